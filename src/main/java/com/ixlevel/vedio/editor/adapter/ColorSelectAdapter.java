/*
 * Shows caller-given colors as swatches. The qiv2_item1 marker is visible only on the row whose
 * index equals selectedPosition.
 */
package com.ixlevel.vedio.editor.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;

import java.util.List;

public class ColorSelectAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public ColorSelectAdapter(List<Integer> data) {
        super(R.layout.item_picture_color, data);
        // Starts with index 0 selected, so a new adapter marks its first color.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setBackgroundColor(R.id.qiv2_item2, item);
        holder.setVisible(R.id.qiv2_item1, getItemPosition(item) == selectedPosition);
    }
}
