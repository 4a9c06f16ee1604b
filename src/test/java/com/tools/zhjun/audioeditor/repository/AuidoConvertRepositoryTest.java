package com.tools.zhjun.audioeditor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tools.zhjun.audioeditor.Fixtures;
import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;
import com.tools.zhjun.audioeditor.bean.FormatItemBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Format conversion as the convert screen runs it: the repository hands the file to the kit (ffmpeg). */
@RunWith(RobolectricTestRunner.class)
public class AuidoConvertRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AuidoConvertRepository repository = new AuidoConvertRepository();
    private final List<String> events = new ArrayList<>();
    private final OnTransformCallBack callBack = new OnTransformCallBack() {
        @Override
        public void onProgress(int percent) {
            events.add("progress " + percent);
        }

        @Override
        public void onFail(int code, String message) {
            events.add("fail " + code + " " + message);
        }

        @Override
        public void onSuccess(String outPath) {
            events.add("success " + outPath);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    };
    private File dir;
    private File tone;

    @Before
    public void makeTone() throws Exception {
        dir = context.getExternalFilesDir(null);
        tone = Fixtures.tone(dir, "tone.mp3", 3);
    }

    @Test
    public void convertsToneToEveryListedFormat() throws Exception {
        for (FormatItemBean format : repository.getFormatList()) {
            events.clear();
            File out = new File(dir, "转换_tone." + format.format);
            repository.convertAudio(context, tone.getPath(), out.getPath(), callBack);
            String last = awaitEnd();
            assertEquals("success " + out.getAbsolutePath(), last);
            assertTrue(events.get(events.size() - 2).startsWith("progress "));
            String probe = Fixtures.run("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration", "-of", "csv=p=0", out.getPath());
            assertTrue(probe, probe.startsWith(format.format + ",3."));
        }
    }

    @Test
    public void missingInputFailsWithFfmpegsMessage() throws Exception {
        File out = new File(dir, "转换_none.flac");
        repository.convertAudio(context, new File(dir, "none.mp3").getPath(), out.getPath(), callBack);
        String last = awaitEnd();
        assertTrue(last, last.matches("fail [1-9]\\d* .*none\\.mp3: No such file or directory"));
        assertFalse(out.exists());
    }

    @Test
    public void stopConvertCancelsAndLeavesNoFile() throws Exception {
        File out = new File(dir, "转换_tone.wav");
        repository.convertAudio(context, tone.getPath(), out.getPath(), callBack);
        repository.stopConvert();
        assertEquals("cancel", awaitEnd());
        assertFalse(out.exists());
    }

    /** Lets the kit's worker report on the main looper until it ends the job. */
    private String awaitEnd() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = events.isEmpty() ? "" : events.get(events.size() - 1);
            if (!last.isEmpty() && !last.startsWith("progress ")) {
                return last;
            }
            Thread.sleep(50);
        }
        fail("no end: " + events);
        return null;
    }

}
