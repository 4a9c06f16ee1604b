package com.tools.zhjun.audioeditor.recorder.recording;

import static org.junit.Assert.assertEquals;

import com.tools.zhjun.audioeditor.Fixtures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** A recording made the way RecorderHelper makes it, from a 440 Hz tone standing in for the microphone. */
@RunWith(RobolectricTestRunner.class)
public class WavRecorderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Next sample of the tone; one sample is two bytes, so reads stay sample-aligned. */
    private final AtomicInteger sampleIndex = new AtomicInteger();

    private static short tone(int i) {
        return (short) (12000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
    }

    @Test
    public void wavHoldsEveryPulledSampleAcrossPauseWithMatchingHeader() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int b = offset; b + 1 < offset + size; b += 2) {
                    short s = tone(sampleIndex.getAndIncrement());
                    data[b] = (byte) s;
                    data[b + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(5); // a microphone blocks until its buffer fills
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        AtomicLong reported = new AtomicLong();
        AtomicInteger loudest = new AtomicInteger();
        File file = new File(folder.getRoot(), "录音.wav");
        Recorder recorder = MsRecorder.wav(file, new AudioRecordConfig.Default(),
                new PullTransport.Default().setOnAudioChunkPulledListener(chunk -> {
                    reported.addAndGet(chunk.toBytes().length);
                    loudest.accumulateAndGet((int) chunk.maxAmplitude(), Math::max);
                }));

        recorder.startRecording();
        Fixtures.await(() -> sampleIndex.get() >= 16000);
        recorder.pauseRecording();
        Thread.sleep(100);
        int atPause = sampleIndex.get();
        Thread.sleep(100);
        assertEquals("nothing is pulled while paused", atPause, sampleIndex.get());
        recorder.resumeRecording();
        Fixtures.await(() -> sampleIndex.get() >= atPause + 8000);
        recorder.stopRecording();

        byte[] wav = Files.readAllBytes(file.toPath());
        int samples = sampleIndex.get();
        assertEquals(44 + 2L * samples, wav.length);
        assertEquals(2L * samples, reported.get());
        assertEquals(12000, loudest.get(), 1);
        ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(wav.length - 8, in.getInt(4));
        assertEquals(16000, in.getInt(24));
        assertEquals(wav.length - 44, in.getInt(40));
        for (int i = 0; i < samples; i++) {
            assertEquals("sample " + i, tone(i), in.getShort(44 + 2 * i));
        }

        assertEquals(samples / 16000.0, Fixtures.duration(file), 0.001);
    }

}
