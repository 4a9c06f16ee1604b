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
        FFmpegJob job = new FFmpegJob(new File(outDir, outName + ".mp3"), "-i", videoPath, "-vn");
        extractJob = job.start(new FFmpegJob.Listener() {
            @Override
            public void onProgress(int percent) {
                callBack.onProgress(percent);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(job.getOut().getAbsolutePath());
            }

            @Override
            public void onFail(int code, String message) {
                callBack.onFail(code);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    public void cancelExtractAudio() {
        if (extractJob != null) {
            extractJob.cancel();
        }
    }

    /** Converts {@code inPath} to the format that {@code outPath}'s extension names (mp3, flac, wav, m4a, aac…). */
    public void transformAudio(Context context, String inPath, String outPath, OnTransformCallBack callBack) {
        FFmpegJob job = new FFmpegJob(new File(outPath), "-i", inPath, "-vn");
        transformJob = job.start(new FFmpegJob.Listener() {
            @Override
            public void onProgress(int percent) {
                callBack.onProgress(percent);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(job.getOut().getAbsolutePath());
            }

            @Override
            public void onFail(int code, String message) {
                callBack.onFail(code, message);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    public void cancelTransformAudio() {
        if (transformJob != null) {
            transformJob.cancel();
        }
    }
}
