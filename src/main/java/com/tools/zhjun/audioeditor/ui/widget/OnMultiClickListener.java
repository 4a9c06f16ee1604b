/*
 * Click listener that drops clicks arriving within 1000 ms of the last accepted one and forwards
 * the rest to onMultiClick. Example: clicks at 0, 600 and 1100 ms pass the first and third, since
 * the window counts from the last accepted click, not the last click.
 */
package com.tools.zhjun.audioeditor.ui.widget;

import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long curTimeMillis = System.currentTimeMillis();
        if (curTimeMillis - lastClickTime >= 1000L) {
            lastClickTime = curTimeMillis;
            onMultiClick(view);
        }
    }

    public abstract void onMultiClick(View view);
}
