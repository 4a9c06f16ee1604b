package com.tools.zhjun.audioeditor.event;

/**
 * 文件 ： UpdatePlayAnim
 * 描述 ：修改播放动画的状态
 */
public class UpdatePlayAnim {

    public int state;

    /**
     * No constants bind state here, so any int is accepted.
     */
    public UpdatePlayAnim(int state) {
        this.state = state;
    }
}
