package com.tools.zhjun.audioeditor.recorder.recording;

/**
 * One buffer of 16-bit little-endian PCM pulled from the AudioRecord.
 */
public class AudioChunk {

    private final byte[] bytes;

    AudioChunk(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toBytes() {
        return bytes;
    }

    /**
     * The largest absolute sample value, 0 to 32768.
     */
    public double maxAmplitude() {
        int max = 0;
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            int sample = Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8)));
            if (sample > max) {
                max = sample;
            }
        }
        return max;
    }
}
