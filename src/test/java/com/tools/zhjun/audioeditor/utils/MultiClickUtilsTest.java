package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guard every start button rests on: a second tap on the same view within a second is ignored. */
@RunWith(RobolectricTestRunner.class)
public class MultiClickUtilsTest {

    @Test
    public void secondTapOnSameViewIsIgnoredButOtherViewPasses() {
        View start = new View(RuntimeEnvironment.getApplication());
        start.setId(101);
        View other = new View(RuntimeEnvironment.getApplication());
        other.setId(202);
        assertFalse(MultiClickUtils.isMultiClick(start));
        assertTrue(MultiClickUtils.isMultiClick(start));
        assertFalse(MultiClickUtils.isMultiClick(other));
    }
}
