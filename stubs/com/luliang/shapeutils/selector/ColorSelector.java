// Replacement, written from the app's callers, for the shape/selector helper library that no registry
// serves: a two-state ColorStateList (pressed / checked / selected colour, else the normal colour).
// Takes colour values, as its caller resolves them first.
package com.luliang.shapeutils.selector;

import android.content.res.ColorStateList;

public class ColorSelector {

    private int mNormal;
    private int mPressed;

    public static ColorSelector getInstance() {
        return new ColorSelector();
    }

    public ColorSelector selectorColor(int normal, int pressed) {
        mNormal = normal;
        mPressed = pressed;
        return this;
    }

    public ColorStateList build() {
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed}, {android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                new int[]{mPressed, mPressed, mPressed, mNormal});
    }
}
