// Replacement, written from the app's callers, for the 2.x status-bar library that no registry
// serves: collects the settings and hands them on to the served immersionbar 3.2.2
// (com.gyf.immersionbar.ImmersionBar) when init() is called.
package com.gyf.barlibrary;

import android.app.Activity;

public class ImmersionBar {

    private final Activity mActivity;
    private boolean mFits;
    private int mStatusBarColorRes;
    private boolean mDarkFont;
    private BarHide mBarHide;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Keeps the content below the status bar, which takes the colour resource statusBarColorRes. */
    public ImmersionBar fitsSystemWindows(boolean fits, int statusBarColorRes) {
        mFits = fits;
        mStatusBarColorRes = statusBarColorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        mDarkFont = dark;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(mActivity)
                .statusBarDarkFont(mDarkFont);
        if (mFits) {
            bar.fitsSystemWindows(true, mStatusBarColorRes);
        }
        if (mBarHide != null) {
            bar.hideBar(mBarHide.served);
        }
        bar.init();
    }

    /** The served library releases its per-activity state when the activity is destroyed. */
    public void destroy() {
    }
}
