/*
 * Static factory with a private constructor that returns a Recorder writing to the given file,
 * either as raw PCM or as WAV, from one config and transport.
 */
package com.tools.zhjun.audioeditor.recorder.recording;

import java.io.File;

public class MsRecorder {

    private MsRecorder() {
    }

    public static Recorder pcm(File file, AudioRecordConfig recordConfig,
                                    PullTransport transport) {
        return new PcmRecorder(file, recordConfig, transport);
    }

    public static Recorder wav(File file, AudioRecordConfig recordConfig,
                                    PullTransport transport) {
        return new WavRecorder(file, recordConfig, transport);
    }
}
