package com.ixlevel.vedio.editor.adapter;

import android.widget.ImageView;

import com.bumptech.glide.b;
import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.entity.DataModel;

public class InfoAdapter extends a<DataModel, BaseViewHolder> {
    public InfoAdapter() {
        // Takes no list because the data always comes from DataModel.getData(). R.mipmap.ic_qs is
        // passed to both k and P0.
        super(R.layout.item_zx, DataModel.getData());
    }

    @Override
    protected void j(BaseViewHolder helper, DataModel model) {
        b.t(q()).r(model.getImg())
                .k(R.mipmap.ic_qs)
                .P0(R.mipmap.ic_qs)
                .o1((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv1, model.getName());

    }
}
