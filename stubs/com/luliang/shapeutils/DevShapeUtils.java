// Replacement, written from the app's callers, for the shape/selector helper library that no registry
// serves: builds GradientDrawable shapes and pressed-state selectors. Colours are colour resource ids,
// resolved with the Context given to init(Application).
package com.luliang.shapeutils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.luliang.shapeutils.selector.DevSelector;
import com.luliang.shapeutils.shape.DevShape;

public final class DevShapeUtils {

    private static Context sContext;

    private DevShapeUtils() {
    }

    /** Called once from the Application's onCreate. */
    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }

    /** gradientShape: a GradientDrawable shape constant, e.g. GradientDrawable.RECTANGLE. */
    public static DevShape shape(int gradientShape) {
        return new DevShape(gradientShape);
    }

    /** Background that shows colour resource normal, and pressed while pressed. */
    public static DevSelector selectorBackground(int normal, int pressed) {
        return selectorBackground(new DevShape(DevShape.RECTANGLE).solid(normal).build(),
                new DevShape(DevShape.RECTANGLE).solid(pressed).build());
    }

    public static DevSelector selectorBackground(Drawable normal, Drawable pressed) {
        return new DevSelector(normal, pressed);
    }
}
