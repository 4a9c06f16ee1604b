/*
 * Runs AuidoMergeRepository.audioMerge on a list whose first entry points at a file that does not
 * exist and whose second is a one-second 440 Hz tone. It then waits for the merge_error toast and
 * checks that no file was left at the target path.
 */
package com.tools.zhjun.audioeditor.repository;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.tone;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The merge's failure branch as the repository runs it (FFmpegUtils' command through the rxffmpeg
 * replacement); the jobs themselves and their cancel are tested from their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FFmpegRepositoriesTest {

    @Test
    public void mergeOfAMissingFileReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        File loud = tone(dir, "loud.wav", "sine=frequency=440:duration=1");
        File out = new File(dir, "failed.wav");
        new AuidoMergeRepository().audioMerge(Arrays.asList(bean(new File(dir, "missing.wav")), bean(loud)), out.getPath());
        String failed = app.getString(R.string.merge_error);
        // The failure arrives asynchronously, so the test polls until the latest toast is the
        // merge error.
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(out.exists());
    }

    /**
     * Only path, name and format are filled; any other AudioBean fields keep their defaults.
     */
    private static AudioBean bean(File file) {
        AudioBean bean = new AudioBean();
        bean.filePath = file.getPath();
        bean.fileName = file.getName();
        bean.format = "wav";
        return bean;
    }
}
