/*
 * Binds the title, content and time of each TaibenModel to a row, and shows 今日 in place of the
 * time when it is today's date.
 */
package com.ixlevel.vedio.editor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.entity.TaibenModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TemplateAdapter extends BaseQuickAdapter<TaibenModel, BaseViewHolder> {

    public TemplateAdapter(List<TaibenModel> dataModel) {
        super(R.layout.item_taiben, dataModel);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaibenModel taibenModel) {
        holder.setText(R.id.tv_item1, taibenModel.getTitle());
        holder.setText(R.id.tv_item2, taibenModel.getContent());
        // The stored time is compared as text with today's date in yyyy-MM-dd form, in the
        // device's default time zone. A match shows 今日; anything else shows the stored string
        // unchanged. A time stored in any other format, for example with hours, never matches.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String timeString = format.format(date);
        holder.setText(R.id.time, TextUtils.equals(taibenModel.getTime(), timeString) ? "今日" : taibenModel.getTime());
    }
}
