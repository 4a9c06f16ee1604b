/*
 * Helpers that give views state-dependent text colours and backgrounds. Text colours and the
 * simpler backgrounds are built through the DevShapeUtils library and its ColorSelector. The
 * checked/unchecked drawable pair is built directly as a StateListDrawable. The rounded variant
 * builds two rectangle shapes that differ only in fill colour.
 */
package com.tools.zhjun.audioeditor.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.luliang.shapeutils.DevShapeUtils;
import com.luliang.shapeutils.selector.ColorSelector;
import com.luliang.shapeutils.shape.DevShape;

public class SelectorUtils {

    /**
     * Colour resource ids are resolved through the DevShapeUtils context rather than the view's,
     * and the unchecked colour is passed before the checked one.
     */
    public static void setTextSelector(TextView view, int checked, int unchecked) {
        view.setTextColor(ColorSelector.getInstance().selectorColor(
                DevShapeUtils.getContext().getResources().getColor(unchecked),
                DevShapeUtils.getContext().getResources().getColor(checked)).build());
    }

    /**
     * A state set of minus state_checked matches only when the view is not checked, so the two
     * entries are mutually exclusive and their order does not matter. The swap is visible only on
     * views that report the checked state.
     */
    public static void setBackground(View view, int normalDrawable, int checkedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, view.getContext().getResources().getDrawable(normalDrawable));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, view.getContext().getResources().getDrawable(checkedDrawable));
        view.setBackground(stateListDrawable);
    }

    /**
     * Colours here are colour resource ids, as in the overloads below; DevShapeUtils resolves them.
     */
    public static void selectorBackground(int normalColor, int pressedColor, View view) {
        DevShapeUtils.selectorBackground(normalColor, pressedColor).into(view);
    }

    public static void selectorBackground(int checkedNormalColor, int checkedPressedColor, int unCheckNormalColor, int unCheckPressColor, View view) {
        DevShapeUtils.selectorBackground(checkedNormalColor, checkedPressedColor).selectorColor(unCheckNormalColor, unCheckPressColor).into(view);
    }

    /**
     * Both rectangles share the same radius, converted once to float, and differ only in the
     * checked normal and pressed fill. The unchecked colours are layered on through selectorColor.
     */
    public static void selectorBackground(int checkedNormalColor, int checkedPressedColor, int unCheckNormalColor, int unCheckPressColor, int radius, View view) {
        DevShape normalShape = DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(checkedNormalColor);
        float radiusF = radius;
        DevShapeUtils.selectorBackground(normalShape.radius(radiusF).build(),
                DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(checkedPressedColor).radius(radiusF).build()).selectorColor(unCheckNormalColor, unCheckPressColor).into(view);
    }
}
