/*
 * Builds a selector background on a TextView from four colour resource ids and a radius of 5. It
 * then moves the StateListDrawable through the pressed and enabled states and compares each
 * current GradientDrawable's colour with the resolved resource colour.
 */
package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.tools.zhjun.audioeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The save buttons' look: callers pass colour resource ids, which must come out as their colours. */
@RunWith(RobolectricTestRunner.class)
public class SelectorUtilsTest {

    @Test
    public void roundedSelectorShowsTheResourceColoursPerState() {
        Application app = RuntimeEnvironment.getApplication();
        TextView button = new TextView(app);
        // From the checks below, the first id is the normal fill and the second the pressed fill,
        // 5 becomes the corner radius, and a white id gives the text colour.
        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white, R.color.white, 5, button);

        StateListDrawable background = (StateListDrawable) button.getBackground();
        background.setState(new int[]{android.R.attr.state_pressed});
        GradientDrawable pressed = (GradientDrawable) background.getCurrent();
        assertEquals(app.getColor(R.color.color_FB7208), pressed.getColor().getDefaultColor());
        assertEquals(5f, pressed.getCornerRadius(), 0f);
        background.setState(new int[]{android.R.attr.state_enabled});
        assertEquals(app.getColor(R.color.color_FA5208), ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor());
        assertEquals(app.getColor(R.color.white), button.getCurrentTextColor());
    }
}
