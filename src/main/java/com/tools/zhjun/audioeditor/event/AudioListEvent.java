/*
 * Carries a list of AudioBean items, optionally labelled with a source string, as one event
 * object; any field a constructor does not set stays null.
 */
package com.tools.zhjun.audioeditor.event;

import com.tools.zhjun.audioeditor.bean.AudioBean;

import java.util.List;

/**
 * 文件 ： AudioListEvent
 */
public class AudioListEvent {

    public String source;
    public List<AudioBean> list;

    public AudioListEvent() {
    }

    public AudioListEvent(List<AudioBean> list) {
        this.list = list;
    }

    public AudioListEvent(String source, List<AudioBean> list) {
        this.source = source;
        this.list = list;
    }
}
