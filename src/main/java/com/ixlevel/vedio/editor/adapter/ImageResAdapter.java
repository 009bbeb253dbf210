/*
 * Shows each image resource id from ColorPalette.getImageResources() in the iv_item view of a
 * layout the caller chooses, so the same images can appear in different row layouts.
 */
package com.ixlevel.vedio.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.util.ColorPalette;

public class ImageResAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * The layout passed in must hold an ImageView with id iv_item.
     */
    public ImageResAdapter(int layoutId) {
        super(layoutId, ColorPalette.getImageResources());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer res) {
        holder.setImageResource(R.id.iv_item, res);
    }
}
