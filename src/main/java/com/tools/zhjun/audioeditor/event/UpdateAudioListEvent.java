package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： UpdateAudioListEvent
 * 描述 ：通知刷新音频列表
 */
public class UpdateAudioListEvent {

    /**
     * Carries no data; posting it is the whole request to refresh.
     */
    public UpdateAudioListEvent() {
    }
}
