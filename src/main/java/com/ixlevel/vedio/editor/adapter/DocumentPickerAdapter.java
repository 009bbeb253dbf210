/*
 * Lists files, each with an icon chosen by its name ending, its name, its folder and a check box.
 * The adapter handles its own item clicks so that at most one file is selected. selectedFile is
 * the only state; it is read through getSelectedFile, and clicking the selected file clears it.
 */
package com.ixlevel.vedio.editor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;

import java.io.File;

/**
 * Desc: 文档选择
 */
public class DocumentPickerAdapter extends BaseQuickAdapter<File, BaseViewHolder> implements OnItemClickListener {

    /**
     * Compared by reference, not equals, in both convert and onItemClick; null means nothing is
     * selected.
     */
    private File selectedFile;

    public DocumentPickerAdapter() {
        super(R.layout.item_picker_document);
        this.setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, File item) {
        ImageView imageView = holder.getView(R.id.iv_item);
        String name = item.getName();
        // The suffix checks are case-sensitive and do not include the dot, so a name such as
        // "a.TXT" shows the PDF icon.
        int iconId = R.mipmap.ic_document_pdf;
        if (name.endsWith("txt")) {
            iconId = R.mipmap.ic_document_txt;
        } else if (name.endsWith("doc") || name.endsWith("docx")) {
            iconId = R.mipmap.ic_document_doc;
        } else if (name.endsWith("ppt") || name.endsWith("pptx")) {
            iconId = R.mipmap.ic_document_ppt;
        }
        imageView.setImageResource(iconId);

        holder.setText(R.id.tv_item1, name);
        // The folder of the file, e.g. "/sdcard/a/b.pdf" gives "/sdcard/a".
        String path = item.getAbsoluteFile().getParent();
        holder.setText(R.id.tv_item2, path);

        CheckBox cb = holder.getView(R.id.cb_item);
        cb.clearFocus();
        // The check state is set on every bind, so a recycled row does not keep an old tick.
        cb.setChecked(selectedFile == item);
        // Hides the divider on the last data row: with 3 files, positions 0 and 1 show it and
        // position 2 does not.
        holder.setVisible(R.id.v_item, getItemPosition(item) != getDefItemCount() - 1);
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        File item = getItem(position);
        int oldPosition = -1;
        // Clicking the selected file deselects it and leaves oldPosition at -1, so only the
        // clicked row is redrawn.
        if (selectedFile == item) {
            selectedFile = null;
        } else {
            File oldFile = selectedFile;
            oldPosition = getItemPosition(oldFile);
            selectedFile = item;
        }
        // The previously selected row is redrawn only if its index lies within the data, which
        // clears its tick.
        if (oldPosition >= 0 && oldPosition < getDefItemCount()) {
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(position);
    }
}
