/*
 * Wraps one AudioBean as a search result; the no-argument constructor leaves mAudioBean null, so
 * receivers need to check for that.
 */
package com.tools.zhjun.audioeditor.event;

import com.tools.zhjun.audioeditor.bean.AudioBean;

/**
 * 文件 ： SearchResurtEvent
 * 描述 ：搜索结果
 */
public class SearchResurtEvent {

    public AudioBean mAudioBean;

    public SearchResurtEvent() {
    }

    public SearchResurtEvent(AudioBean audioBean) {
        this.mAudioBean = audioBean;
    }
}
