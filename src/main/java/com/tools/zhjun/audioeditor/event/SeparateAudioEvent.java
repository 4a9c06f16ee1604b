/*
 * Reports progress of separating audio as a finish flag, total and current counts, a percentage
 * and a file path. The empty constructor leaves them at false, 0 and null.
 */
package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： SeparateAudioEvent
 * 描述 ：分离音频
 */
public class SeparateAudioEvent {

    public boolean isFinish;
    public int total;
    public int current;
    public int percent;
    public String fielPath;

    public SeparateAudioEvent() {
    }

    public SeparateAudioEvent(boolean isFinish, int total, int current, int percent, String fielPath) {
        this.isFinish = isFinish;
        this.total = total;
        this.current = current;
        this.percent = percent;
        this.fielPath = fielPath;
    }
}
