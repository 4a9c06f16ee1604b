// Part of the separation stand-in (see sdk.HAEAudioSeparationFile), written from its caller
// (ui/activity/ExtractVocalsActivity): one instrument and, after a task, the file written for it.
package com.huawei.hms.audioeditor.sdk.bean;

public class SeparationBean {
    private final String instrument;
    private final String outAudioPath;

    public SeparationBean(String instrument, String outAudioPath) {
        this.instrument = instrument;
        this.outAudioPath = outAudioPath;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getOutAudioPath() {
        return outAudioPath;
    }
}
