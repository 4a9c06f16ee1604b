package com.tools.zhjun.audioeditor.recorder.recording;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Pulls PCM from an AudioRecord into an output stream and reports each chunk. One transport
 * serves one recording: start() runs on the recorder's worker thread until stop().
 */
public interface PullTransport {

    /**
     * Opens an AudioRecord for config and pulls from it into out on the calling thread, blocking
     * while paused, until stop(). Every chunk read is written before start() returns.
     */
    void start(AudioRecordConfig config, OutputStream out) throws IOException;

    void pause();

    void resume();

    void stop();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk chunk);
    }

    interface OnSilenceListener {
        /**
         * Called when sound returns after a silence that was partly dropped; both times in ms.
         */
        void onSilence(long silenceTime, long discardTime);
    }

    /**
     * Writes every chunk; the chunk listener runs on the worker thread.
     */
    class Default implements PullTransport {

        /**
         * 40 ms of audio per read, so the waveform gets 25 amplitudes a second.
         */
        public static final int CHUNKS_PER_SECOND = 25;

        private final Object lock = new Object();
        private boolean paused;
        private boolean stopped;
        private OnAudioChunkPulledListener onAudioChunkPulledListener;
        protected int bytesPerSecond;

        public Default setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
            onAudioChunkPulledListener = listener;
            return this;
        }

        @Override
        public void start(AudioRecordConfig config, OutputStream out) throws IOException {
            int channels = config.channelPositionMask() == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
            bytesPerSecond = config.frequency() * channels * config.bitsPerSample() / 8;
            byte[] buffer = new byte[bytesPerSecond / CHUNKS_PER_SECOND];
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(config.frequency(),
                    config.channelPositionMask(), config.audioEncoding()), buffer.length * 2);
            AudioRecord audioRecord = new AudioRecord(config.audioSource(), config.frequency(),
                    config.channelPositionMask(), config.audioEncoding(), bufferSize);
            try {
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IOException("AudioRecord not initialized");
                }
                while (awaitPulling(audioRecord)) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        throw new IOException("AudioRecord read error " + read);
                    }
                    if (read > 0) {
                        onChunk(new AudioChunk(Arrays.copyOf(buffer, read)), out);
                    }
                }
            } finally {
                audioRecord.release();
            }
        }

        /**
         * Waits out a pause with the AudioRecord stopped, so nothing heard meanwhile is kept.
         * Returns false once stop() was called.
         */
        private boolean awaitPulling(AudioRecord audioRecord) {
            synchronized (lock) {
                while (paused && !stopped) {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
                if (!stopped && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.startRecording();
                }
                return !stopped;
            }
        }

        protected void onChunk(AudioChunk chunk, OutputStream out) throws IOException {
            out.write(chunk.toBytes());
            if (onAudioChunkPulledListener != null) {
                onAudioChunkPulledListener.onAudioChunkPulled(chunk);
            }
        }

        @Override
        public void pause() {
            synchronized (lock) {
                paused = true;
            }
        }

        @Override
        public void resume() {
            synchronized (lock) {
                paused = false;
                lock.notifyAll();
            }
        }

        @Override
        public void stop() {
            synchronized (lock) {
                stopped = true;
                lock.notifyAll();
            }
        }
    }

    /**
     * Like Default, but a silence longer than two seconds is dropped from the recording (and from
     * the chunk listener) until sound returns.
     */
    class Noise extends Default {

        /**
         * Chunks whose peak stays under this count as silence.
         */
        private static final int SILENCE_AMPLITUDE = 1500;

        private static final long KEPT_SILENCE_MS = 2000;

        private OnSilenceListener onSilenceListener;
        private long silenceTime;
        private long discardTime;

        @Override
        public Noise setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
            super.setOnAudioChunkPulledListener(listener);
            return this;
        }

        public Noise setOnSilenceListener(OnSilenceListener listener) {
            onSilenceListener = listener;
            return this;
        }

        @Override
        protected void onChunk(AudioChunk chunk, OutputStream out) throws IOException {
            long chunkTime = chunk.toBytes().length * 1000L / bytesPerSecond;
            if (chunk.maxAmplitude() < SILENCE_AMPLITUDE) {
                silenceTime += chunkTime;
                if (silenceTime > KEPT_SILENCE_MS) {
                    discardTime += chunkTime;
                    return;
                }
            } else {
                if (discardTime > 0 && onSilenceListener != null) {
                    onSilenceListener.onSilence(silenceTime, discardTime);
                }
                silenceTime = 0;
                discardTime = 0;
            }
            super.onChunk(chunk, out);
        }
    }
}
