package com.tools.zhjun.audioeditor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 工具类
 */
public abstract class HandlerUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 切到主线程执行
     */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * A new main-looper Handler each call: callers clear it with removeCallbacksAndMessages(null),
     * which must not drop the posts of post/postDelayed.
     */
    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
