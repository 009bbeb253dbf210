/*
 * Base for adapters that mark one row as selected by its index. Subclasses set selectedPosition
 * and read it in convert, and selectPosition moves the selection and redraws both affected rows.
 */
package com.ixlevel.vedio.editor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int selectedPosition;

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public T getSelectedItem() {
        // An index that is negative or past the end yields null instead of an exception.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public boolean selectPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // Only the upper bound is checked: with 5 items, index 5 is rejected.
        if (position > getItemCount() - 1) {
            return false;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are redrawn so the old marker is cleared. The method returns true only when
        // the selection moved.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }

}
