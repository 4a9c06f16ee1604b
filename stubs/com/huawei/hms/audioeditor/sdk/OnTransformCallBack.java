// Replacement for the audio editor kit's callback, written from its callers
// (ui/activity/AudioConvertActivity and the convert repositories). Called on the main thread.
package com.huawei.hms.audioeditor.sdk;

public interface OnTransformCallBack {
    void onProgress(int percent);

    void onFail(int code, String message);

    void onSuccess(String outPath);

    void onCancel();
}
