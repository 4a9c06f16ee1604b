/*
 * Lifecycle contract for a recorder: start, pause, resume and stop.
 */
package com.tools.zhjun.audioeditor.recorder.recording;

public interface Recorder {

    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();
}
