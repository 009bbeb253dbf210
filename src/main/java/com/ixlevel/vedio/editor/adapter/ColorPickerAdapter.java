/*
 * Shows each color from ColorPalette.getColors() as a swatch and marks the selected one with a
 * second view on top. Selection changes go through the inherited selectPosition, which redraws the
 * old row and the new row.
 */
package com.ixlevel.vedio.editor.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixlevel.vedio.editor.R;
import com.ixlevel.vedio.editor.util.ColorPalette;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class ColorPickerAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {


    public ColorPickerAdapter(int selectedColorIdx) {
        super(R.layout.item_color, ColorPalette.getColors());
        // The index is stored as given, and getSelectedItem returns null if it lies outside the
        // palette.
        this.selectedPosition = selectedColorIdx;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setBackgroundColor(R.id.qiv2_item1, item);
        QMUIRadiusImageView2 imageView2 = holder.getView(R.id.qiv2_item2);
        int visible = View.GONE;
        // The row's index is found from its value, not from the holder's position.
        if (getItemPosition(item) == selectedPosition) {
            visible = View.VISIBLE;
            // The marker contrasts with the swatch: white on a black swatch, black on any other
            // color.
            if (item == Color.BLACK) {
                imageView2.setBackgroundColor(Color.WHITE);
            } else {
                imageView2.setBackgroundColor(Color.BLACK);
            }
        }
        imageView2.setVisibility(visible);
    }

}
