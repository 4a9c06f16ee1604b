/*
 * Callback that receives each pulled audio chunk's raw bytes and its peak amplitude.
 */
package com.tools.zhjun.audioeditor.recorder;

public interface RecordDataListener {
    public void onData(byte[] data);
    public void onAudioAmp(int amplitude);
}
