// Replacement for the audio editor kit's HAEUIManager, written from its caller
// (utils/HuaWeiAudioEditorUtils): opens the editor stand-in (editor.clip.AudioClipsActivity) on the
// option's files and keeps the export callback for it.
package com.huawei.hms.audioeditor.ui.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.audioeditor.ui.editor.clip.AudioClipsActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HAEUIManager {

    private static final HAEUIManager INSTANCE = new HAEUIManager();

    private AudioEditorLaunchOption option;
    private AudioExportCallBack callback;

    public static HAEUIManager getInstance() {
        return INSTANCE;
    }

    /** @throws FileNotFoundException when one of the option's files is missing */
    public void launchEditorActivity(Context context, AudioEditorLaunchOption option) throws IOException {
        for (AudioInfo info : option.getFilePaths()) {
            if (!new File(info.getAudioPath()).isFile()) {
                throw new FileNotFoundException(info.getAudioPath());
            }
        }
        this.option = option;
        Intent intent = new Intent(context, AudioClipsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setCallback(AudioExportCallBack callback) {
        this.callback = callback;
    }

    public AudioEditorLaunchOption getOption() {
        return option;
    }

    public AudioExportCallBack getCallback() {
        return callback;
    }
}
