/*
 * Turns dp into pixels with the screen density, rounding to the nearest pixel: 10.3 dp at density
 * 2.0 is 20.6 + 0.5 = 21.1, cut down to 21.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public abstract class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
