/*
 * Covers the fade screen, reached from the home grid through the audio picker. A four-second tone
 * is chosen, the fade-in is set with the plus and minus buttons and the fade-out with its seek
 * bar. A preview is rendered into the temp folder and played, and saving under the offered name
 * opens the player. The saved file must keep the source's length and middle level, while both of
 * its ends must be well below that level.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.launched;
import static com.tools.zhjun.audioeditor.Fixtures.played;
import static com.tools.zhjun.audioeditor.Fixtures.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Fading: home grid → picker → fade screen (± buttons, seek bar, preview, save) → player, with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class FadeInOrOutActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fadeInAndOutFromButtonsAndSeekBarIsPreviewedAndSaved() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        File song = Fixtures.tone(dir, "song.wav", 4); // the screen reckons its length from the bit rate
        tap(Fixtures.home().findViewById(R.id.recyclerView), app.getString(R.string.fade_in_out));
        tap(launched(AudioFilePickerActivity.class).findViewById(R.id.container_pager), "song.wav");
        FadeInOrOutActivity fade = launched(FadeInOrOutActivity.class);
        // Four seconds, shown as hours, minutes and seconds.
        assertEquals("00:00:04", ((TextView) fade.findViewById(R.id.totalTime)).getText().toString());

        // Two increments and one decrement leave the fade-in at one step, which the label below
        // must show as 1.
        tap(fade.findViewById(R.id.fadeintimeadd));
        tap(fade.findViewById(R.id.fadeintimeadd));
        tap(fade.findViewById(R.id.fadeintimeareduce));
        ((SeekBar) fade.findViewById(R.id.outseekbar)).setProgress(1);
        assertEquals(app.getString(R.string.fade_time, "1"), ((TextView) fade.findViewById(R.id.fadeintext)).getText().toString());
        tap(fade.findViewById(R.id.fade_in_out));
        File faded = new File(SDCardUtils.getAudioTempPath(), "FD_song.wav");
        // Preview rendering finishes in the background and reports by toast, so the test waits for
        // the latest toast to carry the completion text.
        await(() -> app.getString(R.string.fade_complete).equals(ShadowToast.getTextOfLatestToast()));
        Fixtures.playable(faded);
        tap(fade.findViewById(R.id.play));
        // While the preview plays, the play button shows the pause icon.
        assertEquals(R.drawable.icon_pause, shadowOf(((ImageView) fade.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());

        tap(fade.findViewById(R.id.savebtn));
        tap(fade.getWindow().getDecorView(), app.getString(R.string.ok)); // the offered name
        await(fade::isFinishing);
        File out = played();
        // The saved file goes to the audio folder, named with a prefix before the source's name.
        assertEquals(new File(dir, "淡出_song.wav"), out);
        assertEquals(4.0, Fixtures.duration(out), 0.05);
        double middle = Fixtures.meanDb(out, 1.5, 1);
        assertEquals(Fixtures.meanDb(song, 1.5, 1), middle, 0.3);
        // The first and last 0.2 s must each be more than 12 dB below the middle, which shows that
        // both fades took effect.
        assertTrue(Fixtures.meanDb(out, 0, 0.2) < middle - 12);
        assertTrue(Fixtures.meanDb(out, 3.8, 0.2) < middle - 12);
    }
}
