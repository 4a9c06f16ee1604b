// Replacement for the audio editor kit's callback, written from its caller
// (ui/activity/ChangeVoiceActivity). Called on the main thread.
package com.huawei.hms.audioeditor.sdk;

public interface ChangeSoundCallback {
    void onSuccess(String outPath);

    void onProgress(int percent);

    void onFail(int code);

    void onCancel();
}
