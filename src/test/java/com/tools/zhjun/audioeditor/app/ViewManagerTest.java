/*
 * Exercises ViewManager.finishActivity(Class) in two tests. With two live Picker screens and one
 * Other screen, every Picker is finished and Other keeps running. Called from a plain thread, it
 * finishes nothing at once; the work goes to the main looper, and the screen reports finishing
 * only after that looper is idled.
 */
package com.tools.zhjun.audioeditor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens close the picker (and the editor kit's screens) under them by class, also from SDK threads. */
@RunWith(RobolectricTestRunner.class)
public class ViewManagerTest {

    /**
     * These empty activity types exist only as distinct classes to finish by.
     */
    public static class Picker extends Activity {
    }

    public static class Other extends Activity {
    }

    @Test
    public void finishesEveryLiveActivityOfTheClassOnly() {
        Picker picker1 = Robolectric.buildActivity(Picker.class).setup().get();
        Picker picker2 = Robolectric.buildActivity(Picker.class).setup().get();
        Other other = Robolectric.buildActivity(Other.class).setup().get();

        ViewManager.getInstance().finishActivity(Picker.class);

        assertTrue(picker1.isFinishing());
        assertTrue(picker2.isFinishing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void callFromWorkerThreadFinishesOnMainThread() throws InterruptedException {
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();

        Thread worker = new Thread(() -> ViewManager.getInstance().finishActivity(Picker.class));
        worker.start();
        worker.join();
        // The worker has already ended here, so the finish can only be waiting as a posted
        // main-thread message.
        assertFalse(picker.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
    }
}
