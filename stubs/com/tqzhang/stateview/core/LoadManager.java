// Replacement, written from the app's callers, for the page-state library that no registry serves:
// wraps an Activity's content (or a View) in a FrameLayout, the load layout, in which the screen's
// content is shown by showSuccess(). The app uses no other state: there is no retry view, so the
// refresh listener is never called and not kept.
package com.tqzhang.stateview.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LoadManager {

    private final FrameLayout mLoadLayout;
    private final View mContent;

    private LoadManager(Builder builder) {
        View content;
        ViewGroup parent;
        if (builder.target instanceof Activity) {
            parent = ((Activity) builder.target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else {
            content = (View) builder.target;
            parent = (ViewGroup) content.getParent();
        }
        mContent = content;
        mLoadLayout = new FrameLayout(content.getContext());
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        mLoadLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mLoadLayout.setLayoutParams(params);
        if (parent != null) {
            parent.addView(mLoadLayout, index, params);
        }
    }

    /** Shows the screen's content. */
    public void showSuccess() {
        mContent.setVisibility(View.VISIBLE);
    }

    /** The FrameLayout around the content; a fragment returns it from onCreateView. */
    public View getLoadLayout() {
        return mLoadLayout;
    }

    public interface OnRefreshListener {
        void onRefresh(View v);
    }

    public static class Builder {
        private Object target;

        /** target: an Activity whose content view is set, or a View. */
        public Builder setViewParams(Object target) {
            this.target = target;
            return this;
        }

        public Builder setListener(OnRefreshListener listener) {
            return this;
        }

        public LoadManager build() {
            return new LoadManager(this);
        }
    }
}
