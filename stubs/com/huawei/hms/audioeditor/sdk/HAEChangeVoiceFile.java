// Replacement for the audio editor kit's HAEChangeVoiceFile, written from its caller
// (ui/activity/ChangeVoiceActivity): Debian's ffmpeg applies the option's filter chain (see
// ChangeVoiceOption, FFmpegJob); callbacks arrive on the main thread.
package com.huawei.hms.audioeditor.sdk;

import java.io.File;

public class HAEChangeVoiceFile {

    private ChangeVoiceOption option = new ChangeVoiceOption();
    private FFmpegJob job;

    public void changeVoiceOption(ChangeVoiceOption option) {
        this.option = option;
    }

    /** Writes the voice-changed copy of {@code inPath} to {@code outDir/outName.<input's extension, else mp3>}. */
    public void applyAudioFile(String inPath, String outDir, String outName, ChangeSoundCallback callback) {
        String ext = FFmpegJob.extensionFor(inPath);
        File out = new File(outDir, outName + "." + ext);
        ChangeVoiceOption.VoiceType type = option.getVoiceType();
        FFmpegJob job = type != null ? new FFmpegJob(out, "-i", inPath, "-vn", "-af", type.filter)
                : inPath.toLowerCase().endsWith("." + ext) ? new FFmpegJob(out, "-i", inPath, "-vn", "-c:a", "copy")
                : new FFmpegJob(out, "-i", inPath, "-vn");
        this.job = job.start(callback::onProgress, callback::onSuccess, (code, message) -> callback.onFail(code),
                callback::onCancel);
    }

    /** Ends the running change; the callback then gets onCancel. */
    public void cancel() {
        if (job != null) {
            job.cancel();
        }
    }
}
