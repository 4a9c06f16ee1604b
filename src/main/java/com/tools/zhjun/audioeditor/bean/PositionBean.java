/*
 * Pairs an item position with its scroll offset so a list can be restored to both.
 */
package com.tools.zhjun.audioeditor.bean;

/**
 * 文件 ： PositionBean
 * 描述 ：列表滚动位置，返回上级目录时恢复
 */
public class PositionBean {

    public int position;
    public int offset;

    public PositionBean(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }
}
