package com.tools.zhjun.audioeditor.recorder.recording;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * What an AudioRecord is opened with, and what the WAV header describes.
 */
public interface AudioRecordConfig {

    int audioSource();

    int audioEncoding();

    int channelPositionMask();

    int frequency();

    int bitsPerSample();

    /**
     * 16 kHz mono 16-bit PCM from the microphone, the format WavHeader's worked numbers use.
     */
    class Default implements AudioRecordConfig {

        @Override
        public int audioSource() {
            return MediaRecorder.AudioSource.MIC;
        }

        @Override
        public int audioEncoding() {
            return AudioFormat.ENCODING_PCM_16BIT;
        }

        @Override
        public int channelPositionMask() {
            return AudioFormat.CHANNEL_IN_MONO;
        }

        @Override
        public int frequency() {
            return 16000;
        }

        @Override
        public int bitsPerSample() {
            return 16;
        }
    }
}
