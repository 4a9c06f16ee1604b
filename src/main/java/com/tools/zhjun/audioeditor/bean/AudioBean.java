package com.tools.zhjun.audioeditor.bean;

import com.tools.zhjun.audioeditor.utils.TimeUtils;

import java.io.Serializable;

/**
 * 文件 ： AudioBean
 * 描述 ：一个音频文件。Serializable so it travels in Bundles; ordered by length so
 * Collections.max gives the longest track.
 */
public class AudioBean implements Serializable, Comparable<AudioBean> {

    //路径
    public String filePath;
    //名称（带后缀）
    public String fileName;
    //时长 mm:ss 或 h:mm:ss
    public String duration;
    //大小（已格式化）
    public String fileSize;
    //格式，不带点
    public String format;
    //大小，字节
    public long size;
    public long lastModified;
    public boolean isChecked;
    //混音时的开始时间，秒
    public int startTime;
    //混音音量 0-100，默认 100
    public int voice = 100;

    public AudioBean() {
    }

    public AudioBean(String filePath, String fileName, String duration, String fileSize, String format, long size) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.duration = duration;
        this.fileSize = fileSize;
        this.format = format;
        this.size = size;
    }

    /**
     * 时长，毫秒
     */
    public long getAudioTime() {
        return TimeUtils.getMsFromTime(duration);
    }

    @Override
    public int compareTo(AudioBean o) {
        return Long.compare(getAudioTime(), o.getAudioTime());
    }
}
