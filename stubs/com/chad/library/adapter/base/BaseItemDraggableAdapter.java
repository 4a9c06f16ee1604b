// Replacement, written from the app's callers, for the 2.x list adapter helper that no registry serves:
// an adapter whose rows callback.ItemDragAndSwipeCallback can reorder by dragging.
package com.chad.library.adapter.base;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Moves the row at from to to, one swap at a time, so mData keeps the order on screen. */
    public void onItemDragMoving(int from, int to) {
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            Collections.swap(mData, i, i + step);
        }
        notifyItemMoved(from, to);
    }
}
