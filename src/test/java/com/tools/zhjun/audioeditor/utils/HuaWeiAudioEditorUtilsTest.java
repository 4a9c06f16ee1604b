package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tools.zhjun.audioeditor.Fixtures;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;
import com.huawei.hms.audioeditor.ui.editor.export.AudioExportActivity;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.ui.activity.AudioFilePickerActivity;
import com.tools.zhjun.audioeditor.ui.activity.PlayMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Editing through the kit's editor (stand-in): open it on a file, add one from the app's picker, export. */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiAudioEditorUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void exportOfEditedFilesOpensPlayerOnJoinedFileAndClosesEditor() throws Exception {
        File dir = app.getExternalFilesDir(null);
        File a = Fixtures.tone(dir, "a.mp3", 2);
        File b = Fixtures.tone(dir, "b.mp3", 3);
        HuaWeiAudioEditorUtils.startHuaWeiEditorActivity(host, new ArrayList<>(List.of(new AudioInfo(a.getPath()))));
        AudioClipsActivity clips = Robolectric.buildActivity(AudioClipsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        clips.findViewById(android.R.id.button2).performClick(); // 添加音频
        Intent pick = shadowOf(clips).getNextStartedActivity();
        assertEquals(AudioFilePickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        shadowOf(clips).receiveResult(pick, 200,
                new Intent().putStringArrayListExtra("audio_path_list", new ArrayList<>(List.of(b.getPath()))));

        clips.findViewById(android.R.id.button1).performClick(); // 导出
        AudioExportActivity export = Robolectric.buildActivity(AudioExportActivity.class,
                shadowOf(clips).getNextStartedActivity()).setup().get();
        export.findViewById(android.R.id.button1).performClick(); // 开始导出
        Intent play = null;
        for (int i = 0; i < 600 && play == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            play = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("export gave no callback", play);
        assertEquals(PlayMusicActivity.class.getName(), play.getComponent().getClassName());
        AudioBean bean = (AudioBean) play.getBundleExtra(PlayMusicActivity.KEY_INTENT_BUNDLE)
                .getSerializable(PlayMusicActivity.KEY_INTENT_FILE_PATH);
        assertEquals(SDCardUtils.getAduioPath(), new File(bean.filePath).getParent());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", bean.filePath).start();
        String duration = new String(probe.getInputStream().readAllBytes()).trim();
        assertTrue(duration, duration.startsWith("5."));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(export.isFinishing());
        assertTrue(clips.isFinishing());
    }

    @Test
    public void missingFileShowsLoadErrorAndOpensNoEditor() {
        HuaWeiAudioEditorUtils.startHuaWeiEditorActivity(host,
                new ArrayList<>(List.of(new AudioInfo(new File(app.getExternalFilesDir(null), "gone.mp3").getPath()))));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(app.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

}
