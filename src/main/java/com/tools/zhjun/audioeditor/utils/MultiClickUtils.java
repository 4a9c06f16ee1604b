package com.tools.zhjun.audioeditor.utils;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 多次点击工具类
 */

public class MultiClickUtils {

    private final static int MIN_CLICK_DELAY_TIME = 1000;
    private static final Map<Integer, Long> mViews = new HashMap<>();

    /**
     * Returns true if the same view was already clicked within MIN_CLICK_DELAY_TIME;
     * only the first click in that interval is recorded.
     */
    public static boolean isMultiClick(View view) {
        int viewId = view.getId();
        long currentTime = System.currentTimeMillis();
        long lastClickTime = getLastClickTime(viewId);
        // Clicks are keyed by view id, so views that share an id, or have none, share one 1000 ms
        // window.
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        put(viewId, currentTime);
        return false;
    }

    public static void put(int id, long time) {
        // Once more than 20 ids are stored, the whole map is dropped, so the next click on any
        // view passes.
        if (mViews.size() > 20) {
            mViews.clear();
        }
        mViews.put(id, time);
    }

    private static long getLastClickTime(int id) {
        return mViews.containsKey(id) ? mViews.get(id) : 0;
    }
}
