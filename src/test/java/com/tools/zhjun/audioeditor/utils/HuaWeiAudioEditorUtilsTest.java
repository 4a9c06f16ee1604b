/*
 * Robolectric tests of the editing flow. The first goes from the home screen's start button
 * through AudioFilePickerActivity into AudioClipsActivity, adds a second file by asking the picker
 * for a result, and exports in AudioExportActivity. The second goes from a list row's sheet
 * straight to the clips screen. setUp writes the two-second 开场.mp3 into the app's music folder and
 * opens the home activity, so both tests begin with that file.
 */
package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.editor.export.AudioExportActivity;
import com.tools.zhjun.audioeditor.Fixtures;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.ui.activity.AudioFilePickerActivity;
import com.tools.zhjun.audioeditor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Editing in the editor kit's stand-in, reached from the home screen and from the list's sheet. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiAudioEditorUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the app-specific music folder, and exported files must land here too.
     */
    private final File music = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    private File opening;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        opening = Fixtures.tone(music, "开场.mp3", 2);
        main = Fixtures.home();
    }

    @Test
    public void startEditOpensThePickedFileAndExportOpensThePlayerRefreshesTheListAndClosesTheScreens() throws Exception {
        File ending = Fixtures.tone(music, "结尾.mp3", 3);
        Fixtures.tap(main.findViewById(R.id.start_edit));
        AudioFilePickerActivity picker = Fixtures.launched(AudioFilePickerActivity.class);
        Fixtures.tap(picker.getWindow().getDecorView(), "开场.mp3");
        AudioClipsActivity clips = Fixtures.launched(AudioClipsActivity.class);
        assertNotNull(Fixtures.find(clips.getWindow().getDecorView(), "开场.mp3"));

        // 添加音频: the editor asks the app's picker by action, without extras, for a result
        Fixtures.tap(clips.findViewById(android.R.id.button2));
        Intent choose = shadowOf(clips).getNextStartedActivity();
        // A copy of the captured intent is started directly, so the picker sees the same action
        // the editor asked for.
        AudioFilePickerActivity chooser = (AudioFilePickerActivity) Fixtures.start(new Intent(choose));
        Fixtures.tap(chooser.getWindow().getDecorView(), "结尾.mp3");
        assertTrue(chooser.isFinishing());
        // The editor reads result code 200, not RESULT_OK, and the path list under
        // audio_path_list; receiveResult then hands both back to the clips screen.
        assertEquals(200, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals(List.of(ending.getPath()), chosen.getStringArrayListExtra("audio_path_list"));
        shadowOf(clips).receiveResult(choose, 200, chosen);
        assertNotNull(Fixtures.find(clips.getWindow().getDecorView(), "结尾.mp3"));

        Fixtures.tap(clips.findViewById(android.R.id.button1)); // 导出
        AudioExportActivity export = Fixtures.launched(AudioExportActivity.class);
        // This is clicked directly, and the clips and export screens must stay open until the main
        // looper's clock is moved 500 ms further below.
        export.findViewById(android.R.id.button1).performClick(); // 开始导出, the test's clock held
        File exported = Fixtures.played();
        assertEquals(music, exported.getParentFile());
        // Two seconds plus three seconds gives the expected 5.0, within 0.1.
        assertEquals(5.0, Fixtures.duration(exported), 0.1);
        // The picker is already finishing once the export has played, while clips and export
        // finish only after 500 ms of the main looper have run.
        assertTrue(picker.isFinishing());
        assertFalse(clips.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(export.isFinishing());
        assertTrue(clips.isFinishing());
        // The exported file must then appear in the audio tab's list.
        Fixtures.await(() -> Fixtures.find(Fixtures.audioList(main), exported.getName()) != null);
    }

    @Test
    public void listSheetItemEditOpensTheEditorOnThatFile() throws Exception {
        Fixtures.sheet(main, "开场.mp3", app.getString(R.string.audio_extraction_clip));
        AudioClipsActivity clips = Fixtures.launched(AudioClipsActivity.class);
        assertNotNull(Fixtures.find(clips.getWindow().getDecorView(), opening.getName()));
    }
}
