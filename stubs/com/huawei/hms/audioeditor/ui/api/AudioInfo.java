// Replacement for the audio editor kit's AudioInfo, written from its callers
// (utils/HuaWeiAudioEditorUtils, ui/activity/SearchAudioActivity, ui/fragment/adapter/AudioListAdapter):
// one audio file of the editor stand-in, with its shown name.
package com.huawei.hms.audioeditor.ui.api;

import java.io.File;

public class AudioInfo {
    private final String audioPath;
    private String audioName;

    public AudioInfo(String audioPath) {
        this.audioPath = audioPath;
        this.audioName = new File(audioPath).getName();
    }

    public String getAudioPath() {
        return audioPath;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }
}
