// Replacement, written from the app's callers, for the shape/selector helper library that no registry
// serves: a GradientDrawable builder (fill colour from a colour resource id, corner radius in px).
package com.luliang.shapeutils.shape;

import android.graphics.drawable.GradientDrawable;

import com.luliang.shapeutils.DevShapeUtils;

public class DevShape {

    public static final int RECTANGLE = GradientDrawable.RECTANGLE;

    private final GradientDrawable mDrawable = new GradientDrawable();

    public DevShape(int gradientShape) {
        mDrawable.setShape(gradientShape);
    }

    /** color: a colour resource id. */
    public DevShape solid(int color) {
        mDrawable.setColor(DevShapeUtils.getContext().getColor(color));
        return this;
    }

    /** Corner radius in pixels, not scaled. */
    public DevShape radius(float px) {
        mDrawable.setCornerRadius(px);
        return this;
    }

    public GradientDrawable build() {
        return mDrawable;
    }
}
