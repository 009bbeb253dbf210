package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.entity.DataModel;

public class InfoAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public InfoAdapter() {
        // Takes no list because the data always comes from DataModel.getData(). R.mipmap.ic_qs is
        // passed to both error and placeholder.
        super(R.layout.item_zx, DataModel.getData());
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel model) {
        Glide.with(getContext()).load(model.getImg())
                .error(R.mipmap.ic_qs)
                .placeholder(R.mipmap.ic_qs)
                .into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv1, model.getName());

    }
}
