package com.tools.zhjun.audioeditor.repository;

import static com.tools.zhjun.audioeditor.Fixtures.await;
import static com.tools.zhjun.audioeditor.Fixtures.duration;
import static com.tools.zhjun.audioeditor.Fixtures.meanDb;
import static com.tools.zhjun.audioeditor.Fixtures.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.FFmpegProgressEvent;
import com.tools.zhjun.audioeditor.event.FadeInOrOutEvent;
import com.tools.zhjun.audioeditor.event.LiveBus;
import com.tools.zhjun.audioeditor.ui.fragment.adapter.AudioMergeAdapter;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ffmpeg jobs (merge, volume, fade) as the repositories run them: FFmpegUtils' commands through
 * the rxffmpeg replacement, on tones made here with ffmpeg, outputs checked with ffmpeg/ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
public class FFmpegRepositoriesTest {

    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        SDCardUtils.createCacheDirectory();
    }

    @Test
    public void dragReorderSetsTheMergeOrder() throws Exception {
        File loud = tone(dir, "loud.wav", "sine=frequency=440:duration=1");
        File quiet = tone(dir, "quiet.wav", "aevalsrc=0:d=1:s=44100");
        AudioMergeAdapter adapter = new AudioMergeAdapter(new ArrayList<>(Arrays.asList(bean(loud), bean(quiet))));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(adapter);
        new ItemTouchHelper(callback).attachToRecyclerView(list);

        // What ItemTouchHelper does while the first row is dragged below the second
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals(quiet.getPath(), adapter.getData().get(0).filePath);

        File out = new File(dir, "merged.wav");
        AtomicReference<FFmpegProgressEvent> done = finishedEvent("merge_audio", out);
        new AuidoMergeRepository().audioMerge(adapter.getData(), out.getPath());
        await(() -> done.get() != null);
        assertEquals(2.0, duration(out), 0.05);
        assertTrue(meanDb(out, 0, 0.9) < -80);
        assertTrue(meanDb(out, 1.1, 0.8) > -30);
    }

    @Test
    public void mergeReportsFailureAndCancel() throws Exception {
        File loud = tone(dir, "loud.wav", "sine=frequency=440:duration=1");
        File out = new File(dir, "cancelled.wav");
        AtomicReference<FFmpegProgressEvent> done = finishedEvent("merge_audio", out);
        AuidoMergeRepository repository = new AuidoMergeRepository();

        repository.audioMerge(Arrays.asList(bean(new File(dir, "missing.wav")), bean(loud)), out.getPath());
        String failed = app.getString(R.string.merge_error);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // A pipe no one writes to keeps ffmpeg waiting until the merge screen's stop ends it.
        File pipe = new File(dir, "pipe.wav");
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        repository.audioMerge(Arrays.asList(bean(pipe), bean(loud)), out.getPath());
        CountDownLatch opened = new CountDownLatch(1);
        AtomicReference<OutputStream> writer = new AtomicReference<>();
        new Thread(() -> {
            try {
                writer.set(new FileOutputStream(pipe)); // returns once ffmpeg has opened the pipe
                opened.countDown();
            } catch (Exception ignored) {
            }
        }).start();
        assertTrue(opened.await(20, TimeUnit.SECONDS));
        ConvertMp3Utils.cancelSeparateAudio();
        String canceled = app.getString(R.string.canceled);
        await(() -> canceled.equals(ShadowToast.getTextOfLatestToast()));
        writer.get().close();
        assertNull(done.get());
    }

    @Test
    public void adjustVolumeLowersTheLevelByTheGivenDecibels() throws Exception {
        File in = tone(dir, "tone.wav", "sine=frequency=440:duration=1");
        File out = new File(dir, "quieter.wav");
        AtomicReference<FFmpegProgressEvent> done = finishedEvent("adjust_volume", out);
        new AuidoAdjustVolumeRepository().adjustVolumeAudio(in.getPath(), -6, out.getPath());
        await(() -> done.get() != null);
        assertEquals(meanDb(in, 0, 1) - 6, meanDb(out, 0, 1), 0.3);
    }

    @Test
    public void fadeInThenOutShapesBothEnds() throws Exception {
        File in = tone(dir, "song.wav", "sine=frequency=440:duration=3");
        AtomicReference<FadeInOrOutEvent> done = new AtomicReference<>();
        Object receiver = new Object() {
            @Subscribe(thread = EventThread.MAIN_THREAD)
            public void fadeResult(FadeInOrOutEvent event) {
                done.set(event);
            }
        };
        RxBus.get().register(receiver);
        new FadeInOrOutRepository().fadeInOrOut(in.getPath(), 1, 1, 3);
        await(() -> done.get() != null);
        RxBus.get().unregister(receiver);

        File out = new File(done.get().filePath);
        assertTrue(out.getName().startsWith("FD_"));
        assertEquals(3.0, duration(out), 0.05);
        double middle = meanDb(out, 1.2, 0.6);
        assertEquals(meanDb(in, 1.2, 0.6), middle, 0.3);
        assertTrue(meanDb(out, 0, 0.2) < middle - 12);
        assertTrue(meanDb(out, 2.8, 0.2) < middle - 12);
    }

    /** The repository's finish event for output out (the bus outlives a test). */
    private static AtomicReference<FFmpegProgressEvent> finishedEvent(String key, File out) {
        AtomicReference<FFmpegProgressEvent> done = new AtomicReference<>();
        LiveBus.getDefault().subscribe(key, FFmpegProgressEvent.class).observeForever(e -> {
            if (e.isFinish && out.getPath().equals(e.fielPath)) {
                done.set(e);
            }
        });
        return done;
    }

    private static AudioBean bean(File file) {
        AudioBean bean = new AudioBean();
        bean.filePath = file.getPath();
        bean.fileName = file.getName();
        bean.format = "wav";
        return bean;
    }


}
