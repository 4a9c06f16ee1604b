/*
 * Drives the volume screen end to end against real ffmpeg output. The first test picks a
 * two-second tone and sets the level with the seek bar and the plus button. It renders and plays a
 * preview, saves under the offered name, and checks the saved file's length and its mean level
 * against the source. The second test saves under a name too long for the file system and expects
 * save_error with no wait dialog left.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.launched;
import static com.tools.zhjun.audioeditor.Fixtures.played;
import static com.tools.zhjun.audioeditor.Fixtures.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Volume: home grid → picker → volume screen (seek bar, ± buttons, preview, save) → player, with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class AudioAdjustVolumeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loweredByChosenDecibelsIsPreviewedAndSaved() throws Exception {
        File dir = new File(SDCardUtils.getAduioPath());
        File song = Fixtures.tone(dir, "song.wav", 2);
        tap(Fixtures.home().findViewById(R.id.recyclerView), app.getString(R.string.audio_adjust_volume));
        tap(launched(AudioFilePickerActivity.class).findViewById(R.id.container_pager), "song.wav");
        AudioAdjustVolumeActivity volume = launched(AudioAdjustVolumeActivity.class);

        ((SeekBar) volume.findViewById(R.id.seekBar)).setProgress(15);
        // The seek bar at 15 followed by four plus presses must yield the -6 label, and the
        // loudness check at the end relies on that same -6.
        for (int i = 0; i < 4; i++) {
            tap(volume.findViewById(R.id.speedadd));
        }
        assertEquals(app.getString(R.string.volume_db, "-6"), ((TextView) volume.findViewById(R.id.speed)).getText().toString());
        tap(volume.findViewById(R.id.adjust));
        // The preview goes to the temp folder under the source name with a prefix, and it must
        // exist and play before the play button is tried.
        File adjusted = new File(SDCardUtils.getAudioTempPath(), "音量_song.wav");
        await(() -> app.getString(R.string.add_volume_complete).equals(ShadowToast.getTextOfLatestToast()));
        Fixtures.playable(adjusted);
        tap(volume.findViewById(R.id.play));
        // Playing swaps the button image to the pause icon, which is read back through the
        // drawable's source resource id.
        assertEquals(R.drawable.icon_pause, shadowOf(((ImageView) volume.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());

        tap(volume.findViewById(R.id.savebtn));
        tap(volume.getWindow().getDecorView(), app.getString(R.string.ok)); // the offered name
        await(volume::isFinishing);
        File out = played();
        // Saving places the file in the audio folder under the same prefixed name and opens the
        // player on it.
        assertEquals(new File(dir, "音量_song.wav"), out);
        assertEquals(2.0, Fixtures.duration(out), 0.05);
        // Over the first 2 s, the mean level must equal the source's minus 6 dB, give or take 0.3
        // dB.
        assertEquals(Fixtures.meanDb(song, 0, 2) - 6, Fixtures.meanDb(out, 0, 2), 0.3);
    }

    @Test
    public void aSaveThatCannotCopyIsToldAndLeavesNoWaitDialog() throws Exception {
        Fixtures.tone(new File(SDCardUtils.getAduioPath()), "song.wav", 1);
        tap(Fixtures.home().findViewById(R.id.recyclerView), app.getString(R.string.audio_adjust_volume));
        tap(launched(AudioFilePickerActivity.class).findViewById(R.id.container_pager), "song.wav");
        AudioAdjustVolumeActivity volume = launched(AudioAdjustVolumeActivity.class);
        // No level change is made here, since only the save path is under test once a preview
        // exists.
        tap(volume.findViewById(R.id.adjust));
        await(() -> app.getString(R.string.add_volume_complete).equals(ShadowToast.getTextOfLatestToast()));

        tap(volume.findViewById(R.id.savebtn));
        Fixtures.type(volume, "长".repeat(90)); // 270 bytes: longer than a file name may be
        tap(volume.getWindow().getDecorView(), app.getString(R.string.ok));
        await(() -> app.getString(R.string.save_error).equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone is not enough, because a failed save must also leave no wait dialog up,
        // which Fixtures.dialog reports as null.
        assertNull(Fixtures.dialog(WaitDialog.class));
    }
}
