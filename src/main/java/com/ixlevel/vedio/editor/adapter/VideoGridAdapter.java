/*
 * Shows each DataModel as a grid cell with its image loaded by Glide, its name, and a learner
 * count.
 */
package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.entity.DataModel;

import java.util.List;
import java.util.Random;

public class VideoGridAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public VideoGridAdapter(List<DataModel> data) {
        super(R.layout.item_video1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataModel info) {
        // The launcher icon is shown until the image has loaded.
        Glide.with(getContext()).load(info.getImg())
                .placeholder(R.mipmap.ic_launcher)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, info.getName());
        // The count is random on every bind, from 0 to 49 followed by 万次学习, so a cell scrolled
        // back into view can show a different number.
        String num = new Random().nextInt(50) + "万次学习";
        holder.setText(R.id.num, num);
    }

}
