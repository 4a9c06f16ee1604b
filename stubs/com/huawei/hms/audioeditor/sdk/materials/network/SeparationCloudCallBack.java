// Part of the separation stand-in (see sdk.HAEAudioSeparationFile), written from its caller
// (ui/activity/ExtractVocalsActivity). Called on the main thread.
package com.huawei.hms.audioeditor.sdk.materials.network;

public interface SeparationCloudCallBack<T> {
    void onFinish(T result);

    void onError(int code);
}
