package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.entity.DataModel;

import java.util.List;

public class VideoListAdapter extends a<DataModel, BaseViewHolder> {
    public VideoListAdapter(List<DataModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void j(BaseViewHolder holder, DataModel info) {
        // Same binding as VideoGridAdapter without the count, so item_video must contain R.id.img
        // and R.id.title.
        b.t(q()).r(info.getImg())
                .P0(R.mipmap.ic_launcher)
                .o1((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, info.getName());
    }
}
