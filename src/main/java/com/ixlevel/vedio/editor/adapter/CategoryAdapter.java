package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.util.ColorPalette;

public class CategoryAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public CategoryAdapter() {
        // Takes no list because the items are always the resource ids from
        // ColorPalette.getTypeImages(). R.mipmap.ic_launcher is the placeholder.
        super(R.layout.item_type, ColorPalette.getTypeImages());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer integer) {
        Glide.with(getContext()).load(integer)
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.findView(R.id.iv));
    }
}
