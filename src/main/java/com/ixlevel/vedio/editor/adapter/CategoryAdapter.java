package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.util.ColorPalette;

public class CategoryAdapter extends a<Integer, BaseViewHolder> {

    public CategoryAdapter() {
        // Takes no list because the items are always the resource ids from
        // ColorPalette.getTypeImages(). R.mipmap.ic_launcher is passed to P0.
        super(R.layout.item_type, ColorPalette.getTypeImages());
    }

    @Override
    protected void j(BaseViewHolder holder, Integer integer) {
        b.t(q()).q(integer)
                .P0(R.mipmap.ic_launcher)
                .o1((ImageView) holder.findView(R.id.iv));
    }
}
