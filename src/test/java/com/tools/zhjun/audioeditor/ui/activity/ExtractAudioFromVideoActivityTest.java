/*
 * Checks audio extraction from a video, with ffmpeg and ffprobe run as external tools. ffmpeg
 * builds a two-second blue clip with a 1 kHz tone. The home grid opens the gallery, and the test
 * then plays the gallery's part by calling the result listener it registered. The extract screen's
 * start button produces the file that the player opens. The output is checked for its folder, its
 * name pattern, a single audio stream, its length, and a loudness close to the source's.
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
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Extracting the audio of a video: home grid → PictureSelector → extract screen → player, with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class ExtractAudioFromVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedVideoGivesItsAudioTrackAndOpensPlayer() throws Exception {
        File video = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        // The clip has a lavfi colour source and a sine source; -shortest ends the file with the
        // shorter input, at the two seconds the duration check expects.
        Fixtures.run("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=2",
                "-f", "lavfi", "-i", "sine=frequency=1000:duration=2", "-shortest", video.getPath());
        MainActivity main = Fixtures.home();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // PictureSelector's click guard
        // The grid entry is found by its label text, so the string resource must match the shown
        // title.
        tap(main.findViewById(R.id.recyclerView), app.getString(R.string.audio_extract));
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.getComponent().getClassName());

        // The gallery hands the chosen video to the listener that HomeFragment gave forResult.
        LocalMedia chosen = LocalMedia.generateLocalMedia(app, video.getPath());
        // The gallery activity itself is never run: the test calls the listener with the chosen
        // LocalMedia, as the gallery would on confirm.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(chosen)));
        ExtractAudioFromVideoActivity extract = launched(ExtractAudioFromVideoActivity.class);
        assertEquals("clip.mp4", ((TextView) extract.findViewById(R.id.title)).getText().toString()); // the player's title
        tap(extract.findViewById(R.id.start));
        // Extraction runs in the background, and the screen finishes once it has started the
        // player on the result.
        await(extract::isFinishing);

        File out = played();
        assertEquals(SDCardUtils.getAduioPath(), out.getParent());
        // The name must be the prefix, then the source's base name, then a run of digits and the
        // mp3 extension; the assertion message shows the actual name.
        assertTrue(out.getName(), out.getName().matches("提取_clip_\\d+\\.mp3"));
        // ffprobe prints one line per stream, so the single line "audio" means the video track was
        // dropped and one audio stream remains.
        assertEquals("audio\n", Fixtures.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", out.getPath()));
        assertEquals(2.0, Fixtures.duration(out), 0.1);
        // Mean levels of source and output over the same window must agree within 1 dB, so the
        // tone comes through at about its original level.
        assertEquals(Fixtures.meanDb(video, 0.2, 1.5), Fixtures.meanDb(out, 0.2, 1.5), 1);
    }
}
