package com.edmodo.cropper.g;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edmodo.cropper.i.a;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of crop aspect ratios (free first). The selected one shows in the colour set with h;
 * a tap selects a ratio and hands it to the listener set with i.
 */
public class b extends RecyclerView.Adapter<b.Holder> {
    private final List<a> ratios = new ArrayList<>(Arrays.asList(
            new a("自由"), new a(1, 1), new a(3, 4), new a(4, 3), new a(9, 16), new a(16, 9)));
    private int selectedColor = Color.YELLOW;
    private int selectedPosition;
    private OnRatioSelectedListener listener;

    public interface OnRatioSelectedListener {
        void onRatioSelected(a ratio);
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
    public void h(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    public void i(OnRatioSelectedListener listener) {
        this.listener = listener;
    }

    public a getItem(int position) {
        return ratios.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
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
        a ratio = ratios.get(position);
        holder.text.setText(ratio.getLabel());
        holder.text.setTextColor(position == selectedPosition ? selectedColor : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            int old = selectedPosition;
            selectedPosition = clicked;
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
