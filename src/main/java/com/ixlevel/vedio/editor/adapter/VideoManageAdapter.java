/*
 * Lists media files, each with a Glide thumbnail loaded from its path, its name and its info, and
 * reports row taps and deletions to an optional VideoActionListener. Tapping a row passes its
 * MediaModel to the listener. Tapping the delete view opens a confirm dialog, and confirming
 * removes the media store entry, the file and the row, then calls onDeleted.
 */
package com.ixlevel.vedio.editor.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaStoreUtils;

import java.util.List;

public class VideoManageAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * Null until setListener is called. Every callback checks for null, so the adapter works
     * without a listener.
     */
    private VideoActionListener listener;

    public VideoManageAdapter(List<MediaModel> data) {
        super(R.layout.item_my_video, data);
    }

    /**
     * 处理列表项的点击事件
     */
    private void handleItemClick(MediaModel item, View v) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * 确认删除视频，并处理后续操作
     */
    private void confirmDelete(MediaModel item, QMUIDialog dialog, int index) {
        // The dialog is dismissed, then the media store entry is removed, then the file itself is
        // deleted, then remove(item) runs. The listener is told only after all of these have run.
        dialog.dismiss();
        MediaStoreUtils.deleteMedia(getContext(), item.getPath());
        FileUtils.deleteFile(item.getPath());
        // The row is removed by item rather than by index, so it is found in the current data even
        // if positions have shifted since the dialog opened.
        remove(item);
        if (listener != null) {
            listener.onDeleted();
        }
    }

    /**
     * 显示删除视频的确认对话框
     */
    private void showDeleteDialog(MediaModel item, View v) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setMessage("确定要删除此视频吗？");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        // The lambda captures the tapped item, so confirming deletes that item and no other.
        builder.addAction("确定", (dialog, index) -> confirmDelete(item, dialog, index));
        builder.show();
    }



    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView imageView = holder.getView(R.id.iv_item);
        com.bumptech.glide.Glide.with(getContext()).load(item.getPath()).into(imageView);
        holder.setText(R.id.tv_item1, item.getName());
        holder.setText(R.id.tv_item2, item.getInfo());
        // Both click listeners are set on every bind, so a recycled holder acts on the item it now
        // shows and not the one it first showed.
        holder.itemView.setOnClickListener(v -> handleItemClick(item, v));
        holder.getView(R.id.tb_item).setOnClickListener(v -> showDeleteDialog(item, v));
    }

    public interface VideoActionListener {
        void onItemClick(MediaModel item);

        void onDeleted();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VideoManageAdapter setListener(VideoActionListener listener) {
        this.listener = listener;
        return this;
    }
}
