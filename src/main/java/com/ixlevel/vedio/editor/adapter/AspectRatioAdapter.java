/*
 * Lists a fixed set of six crop ratios, free first, each drawn as a plain TextView built in code
 * rather than inflated from a layout. selectedPosition decides which row is tinted. A tap moves
 * it, redraws the old and new rows, and then calls the listener. Ratios are never added or removed
 * after construction.
 */
package com.ixlevel.vedio.editor.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.vedio.editor.entity.AspectRatio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of crop aspect ratios (free first). The selected one shows in the colour set with
 * setSelectedColor; a tap selects a ratio and hands it to the listener set with
 * setOnRatioSelectedListener.
 */
public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.Holder> {
    private final List<AspectRatio> ratios = new ArrayList<>(Arrays.asList(
            new AspectRatio("自由"), new AspectRatio(1, 1), new AspectRatio(3, 4), new AspectRatio(4, 3), new AspectRatio(9, 16), new AspectRatio(16, 9)));
    private int selectedColor = Color.YELLOW;
    /**
     * Starts at 0, the free ratio, so that ratio shows as selected before any tap; the listener is
     * not called for this initial choice.
     */
    private int selectedPosition;
    private OnRatioSelectedListener listener;

    public interface OnRatioSelectedListener {
        void onRatioSelected(AspectRatio ratio);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    /**
     * The text colour of the selected ratio.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    public void setOnRatioSelectedListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }

    public AspectRatio getItem(int position) {
        return ratios.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        // Padding is 12dp turned into pixels with truncation: at density 2.625, 12 × 2.625 = 31.5
        // becomes 31 px.
        int padding = (int) (12 * density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        holder.text.setText(ratio.getLabel());
        holder.text.setTextColor(position == selectedPosition ? selectedColor : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time instead of using the bound position, because the
            // holder may have moved since binding. NO_POSITION means the row is being removed, so
            // the tap is ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = clicked;
            // Both rows are refreshed so the old one returns to white. Tapping the already
            // selected row notifies it twice and still calls the listener.
            notifyItemChanged(old);
            notifyItemChanged(clicked);
            if (listener != null) {
                listener.onRatioSelected(ratios.get(clicked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }
}
