/*
 * Builds FFmpeg argument arrays with RxFFmpegCommandList for a gain change, a fade in, a fade out
 * and concatenation. No command is run here; each returned String[] is for the caller to execute.
 */
package com.tools.zhjun.audioeditor.utils;

import com.tools.zhjun.audioeditor.bean.AudioBean;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.util.List;

public class FFmpegUtils {

    /**
     * Applies the volume filter with gain in decibels, where a negative gainCount lowers the
     * level. For example, 6 gives the arguments -i in -filter:a "volume = 6dB" out.
     */
    public static String[] getAddVolume(String inputFilePath , int gainCount,String outFilePath) {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(inputFilePath);
        cmdlist.append("-filter:a");
        cmdlist.append("volume = " + gainCount + "dB");
        cmdlist.append(outFilePath);

        return cmdlist.build();
    }

    /**
     * In afade, st and d are in seconds, so start=40 and duration=6 ramp up from 40 s to 46 s.
     */
    public static String[] audioFadeIn(String inputFilePath, String outputFilePath, int start, int duration) {
        // ffmpeg -i input.mp3 -filter_complex "afade=t=in:st=40:d=6" output.mp3

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();

        cmdlist.append("-i");
        cmdlist.append(inputFilePath);
        cmdlist.append("-filter_complex");
        cmdlist.append("afade=t=" + "in" + ":st=" + start + ":d=" + duration);
        cmdlist.append(outputFilePath);
        return cmdlist.build();
    }
    /**
     * In afade, st and d are in seconds, so start=40 and duration=6 ramp down from 40 s to 46 s.
     */
    public static String[] audioFadeOut(String inputFilePath, String outputFilePath, int start, int duration) {
        // ffmpeg -i input.mp3 -filter_complex "afade=t=out:st=40:d=6" output.mp3

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();

        cmdlist.append("-i");
        cmdlist.append(inputFilePath);
        cmdlist.append("-filter_complex");
        cmdlist.append("afade=t=" + "out" + ":st=" + start + ":d=" + duration);
        cmdlist.append(outputFilePath);
        return cmdlist.build();
    }

    /**
     * Adds one -i per bean in list order, and [i:0] takes stream 0 of each input, so that stream
     * must be audio. Two beans give "[0:0][1:0]concat=n=2:v=0:a=1[a]", and -map [a] writes the
     * joined audio to mergeAduioPath.
     */
    public static String[] getMergeAudio(List<AudioBean> audioBeans, String mergeAduioPath) {
        // ffmpeg -i gain.mp3 -i gcn.mp3 -filter_complex "[0:0] [1:0] concat=n=2:v=0:a=1" c.mp3
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        String mapStr = "";
        for (int i = 0; i < audioBeans.size(); i++) {
            AudioBean audioBean = audioBeans.get(i);
            cmdlist.append("-i");
            cmdlist.append(audioBean.filePath);

            mapStr += "[" + i + ":" + 0 + "]";
        }

        String concatStr = "concat=n=" + audioBeans.size() + ":v=" + 0 + ":a=" + 1 + "[a]";
        cmdlist.append("-filter_complex");
        cmdlist.append(mapStr + concatStr);

        cmdlist.append("-map");
        cmdlist.append("[a]");
        cmdlist.append(mergeAduioPath);
        return cmdlist.build();
    }
}
