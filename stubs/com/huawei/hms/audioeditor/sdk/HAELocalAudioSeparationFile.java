// STAND-IN for the audio editor kit's on-device separation, written from its caller
// (ui/activity/ExtractVocalsActivity): does the same filtering as HAEAudioSeparationFile, whose
// top comment says what it is and is not.
package com.huawei.hms.audioeditor.sdk;

import java.util.List;

public class HAELocalAudioSeparationFile {

    private static final HAELocalAudioSeparationFile INSTANCE = new HAELocalAudioSeparationFile();

    private final HAEAudioSeparationFile separation = new HAEAudioSeparationFile();

    public static HAELocalAudioSeparationFile getInstance() {
        return INSTANCE;
    }

    public void setInstruments(List<String> instruments) {
        separation.setInstruments(instruments);
    }

    public void startSeparationTask(String inPath, String outDir, String outName, AudioSeparationCallBack callBack) {
        separation.startSeparationTasks(inPath, outDir, outName, callBack);
    }
}
