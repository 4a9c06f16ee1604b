// Replacement, written from the app's callers, for the shape/selector helper library that no registry
// serves: a pressed-state background (StateListDrawable) and, optionally, pressed-state text colours
// (colour resource ids), applied to a view by into(View).
package com.luliang.shapeutils.selector;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.luliang.shapeutils.DevShapeUtils;

public class DevSelector {

    private final Drawable mNormal;
    private final Drawable mPressed;
    private ColorSelector mTextColor;

    public DevSelector(Drawable normal, Drawable pressed) {
        mNormal = normal;
        mPressed = pressed;
    }

    /** Text colours of a TextView: colour resource ids for the normal and the pressed state. */
    public DevSelector selectorColor(int normal, int pressed) {
        mTextColor = ColorSelector.getInstance().selectorColor(DevShapeUtils.getContext().getColor(normal),
                DevShapeUtils.getContext().getColor(pressed));
        return this;
    }

    public void into(View view) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, mPressed);
        background.addState(new int[]{}, mNormal);
        view.setBackground(background);
        if (mTextColor != null && view instanceof TextView) {
            ((TextView) view).setTextColor(mTextColor.build());
        }
    }
}
