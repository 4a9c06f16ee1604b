package com.tools.zhjun.audioeditor.recorder.recording;

import com.tools.zhjun.audioeditor.utils.LogerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs the transport on a worker thread into the file. stopRecording() returns once every pulled
 * chunk is written and the file is closed.
 */
public abstract class BaseDataRecorder implements Recorder {

    protected final File file;
    protected final AudioRecordConfig config;
    private final PullTransport pullTransport;
    private Thread pullThread;

    protected BaseDataRecorder(File file, AudioRecordConfig config, PullTransport pullTransport) {
        this.file = file;
        this.config = config;
        this.pullTransport = pullTransport;
    }

    @Override
    public void startRecording() {
        pullThread = new Thread(() -> {
            try (OutputStream out = open(file)) {
                pullTransport.start(config, out);
            } catch (IOException e) {
                LogerUtils.e("录音失败：" + e.getMessage());
            }
        }, "recorder");
        pullThread.start();
    }

    /**
     * Creates or truncates the file; the audio follows whatever this writes first.
     */
    protected OutputStream open(File file) throws IOException {
        return new FileOutputStream(file);
    }

    @Override
    public void pauseRecording() {
        pullTransport.pause();
    }

    @Override
    public void resumeRecording() {
        pullTransport.resume();
    }

    @Override
    public void stopRecording() {
        pullTransport.stop();
        try {
            pullThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
