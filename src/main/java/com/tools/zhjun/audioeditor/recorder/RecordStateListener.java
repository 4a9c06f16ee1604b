/*
 * Callback for recording state changes, plus a method for error text.
 */
package com.tools.zhjun.audioeditor.recorder;

public interface RecordStateListener {
    public void onStateChange(RecordState state);

    public void onError(String error);
}
