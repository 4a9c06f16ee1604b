/*
 * A GridLayoutManager that reports it cannot scroll vertically, so a RecyclerView using it will
 * not scroll its grid vertically by touch. The three constructors pass their arguments straight to
 * GridLayoutManager.
 */
package com.tools.zhjun.audioeditor.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoScrollerLayoutManager extends GridLayoutManager {

    public NoScrollerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollerLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollerLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
