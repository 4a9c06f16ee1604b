/*
 * Wraps one AudioBean, given at construction, as an event object that passes that item between
 * components.
 */
package com.tools.zhjun.audioeditor.event;

import com.tools.zhjun.audioeditor.bean.AudioBean;

/**
 * 文件 ： UpdataPlayAudio
 */
public class UpdataPlayAudio {

    public AudioBean audioBean;

    public UpdataPlayAudio(AudioBean audioBean) {
        this.audioBean = audioBean;
    }


}
