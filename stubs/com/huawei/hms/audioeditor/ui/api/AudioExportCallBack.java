// Replacement for the audio editor kit's export callback, written from its caller
// (utils/HuaWeiAudioEditorUtils). The editor stand-in calls it on the main thread.
package com.huawei.hms.audioeditor.ui.api;

public interface AudioExportCallBack {
    void onAudioExportSuccess(AudioInfo audioInfo);

    void onAudioExportFailed(int errorCode);
}
