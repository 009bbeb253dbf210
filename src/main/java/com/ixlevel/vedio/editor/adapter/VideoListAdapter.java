/*
 * Shows each DataModel as a list row with its name and its image, which Glide loads with the
 * launcher icon as placeholder. The adapter holds no state and handles no clicks.
 */
package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.entity.DataModel;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public VideoListAdapter(List<DataModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel info) {
        Glide.with(getContext()).load(info.getImg())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, info.getName());
    }
}
