/*
 * Sets a TextView's text and puts one drawable on a single side, clearing the other three compound
 * drawables.
 */
package com.tools.zhjun.audioeditor.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * TextView 工具类
 */
public abstract class TextViewUtils {

    /**
     * 设置文字和图标，direction：0 左、1 上、2 右、3 下
     */
    public static void setDrawable(TextView textView, int drawableRes, String text, int direction) {
        textView.setText(text);
        Drawable drawable = textView.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic size is
        // set here.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Drawable[] drawables = new Drawable[4];
        // A direction outside 0..3 throws ArrayIndexOutOfBoundsException after the text has
        // already been set.
        drawables[direction] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
