// Replacement, written from the app's callers, for the FFmpeg-on-Android library that no registry
// serves: an ffmpeg argument list that begins with "ffmpeg", "-y" (overwrite the output).
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
