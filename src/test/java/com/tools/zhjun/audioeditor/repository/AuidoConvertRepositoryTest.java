package com.tools.zhjun.audioeditor.repository;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huawei.hms.audioeditor.sdk.OnTransformCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Conversion failing as the convert screen runs it (the kit through ffmpeg); the job and its cancel are tested from the screen. */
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
    @Test
    public void missingInputFailsWithFfmpegsMessage() throws Exception {
        File dir = context.getExternalFilesDir(null);
        File out = new File(dir, "转换_none.flac");
        repository.convertAudio(context, new File(dir, "none.mp3").getPath(), out.getPath(), callBack);
        String last = awaitEnd();
        assertTrue(last, last.matches("fail [1-9]\\d* .*none\\.mp3: No such file or directory"));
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
