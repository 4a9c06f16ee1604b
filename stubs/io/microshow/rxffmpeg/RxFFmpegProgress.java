// Replacement, written from the app's callers, for the FFmpeg-on-Android library that no registry
// serves: one report of a running command (progress, finished or cancelled).
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {

    public static final int STATE_PROGRESS = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_CANCEL = 2;

    public int state;
    /** Percent of the first input's duration written so far. */
    public int progress;
    /** Output time written so far, in microseconds. */
    public long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
