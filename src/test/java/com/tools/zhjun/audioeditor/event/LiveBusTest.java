/*
 * Checks LiveBus delivery on one key. Every screen subscribed before a post gets the event, in
 * subscription order, once the main looper runs. A screen that subscribes after the post gets
 * nothing, so the bus does not replay a value it has already sent.
 */
package com.tools.zhjun.audioeditor.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bus that carries the repositories' results (progress, finished files, lists) to the screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveBusTest {

    @Test
    public void screensWaitingOnAKeyGetItsFirstEventAndALaterScreenSkipsTheOneHeld() {
        List<String> got = new ArrayList<>();
        for (String screen : new String[]{"first", "second"}) {
            LiveBus.getDefault().subscribe("live_bus_test", String.class)
                    .observe(screen(), value -> got.add(screen + " " + value));
        }
        LiveBus.getDefault().postEvent("live_bus_test", "done");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first done", "second done"), got);

        LiveBus.getDefault().subscribe("live_bus_test", String.class).observe(screen(), value -> got.add("later " + value));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at two because the late observer was not handed the earlier done.
        assertEquals(2, got.size());
    }

    /**
     * A fresh, set-up activity on each call gives every observer its own lifecycle owner in the
     * resumed state.
     */
    private static ComponentActivity screen() {
        return Robolectric.buildActivity(ComponentActivity.class).setup().get();
    }
}
