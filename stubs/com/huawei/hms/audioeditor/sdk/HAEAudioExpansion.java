// Replacement for the audio editor kit's HAEAudioExpansion, written from its callers
// (ui/activity/ExtractAudioFromVideoActivity, repository/AuidoConvertRepository): the work is
// done by Debian's ffmpeg (see FFmpegJob); callbacks arrive on the main thread.
package com.huawei.hms.audioeditor.sdk;

import android.content.Context;

import java.io.File;

public class HAEAudioExpansion {

    private static final HAEAudioExpansion INSTANCE = new HAEAudioExpansion();

    private FFmpegJob extractJob;
    private FFmpegJob transformJob;

    public static HAEAudioExpansion getInstance() {
        return INSTANCE;
    }

    /** Writes the video's audio track to {@code outDir/outName.mp3}. */
    public void extractAudio(Context context, String videoPath, String outDir, String outName, AudioExtractCallBack callBack) {
        extractJob = new FFmpegJob(new File(outDir, outName + ".mp3"), "-i", videoPath, "-vn").start(
                callBack::onProgress, callBack::onSuccess, (code, message) -> callBack.onFail(code), callBack::onCancel);
    }

    public void cancelExtractAudio() {
        if (extractJob != null) {
            extractJob.cancel();
        }
    }

    /** Converts {@code inPath} to the format that {@code outPath}'s extension names (mp3, flac, wav, m4a, aac…). */
    public void transformAudio(Context context, String inPath, String outPath, OnTransformCallBack callBack) {
        transformJob = new FFmpegJob(new File(outPath), "-i", inPath, "-vn").start(
                callBack::onProgress, callBack::onSuccess, callBack::onFail, callBack::onCancel);
    }

    public void cancelTransformAudio() {
        if (transformJob != null) {
            transformJob.cancel();
        }
    }
}
