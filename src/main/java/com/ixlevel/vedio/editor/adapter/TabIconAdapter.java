/*
 * Shows a caller-given list of drawable resource ids, one per row, in the img view of item_tab2.
 */
package com.ixlevel.vedio.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;

import java.util.List;

public class TabIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public TabIconAdapter(List<Integer> data) {
        super(R.layout.item_tab2, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer res) {
        // Each Integer item goes straight to setImageResource, so it must be a drawable resource
        // id.
        baseViewHolder.setImageResource(R.id.img, res);
    }
}
