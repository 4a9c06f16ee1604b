/*
 * Holds one home-screen entry as three public fields set by the constructor: action id, icon value
 * and display name.
 */
package com.tools.zhjun.audioeditor.bean;

/**
 * 文件 ： HomeFunctionBean
 * 描述 ：首页功能入口，actionID 取 FunctionEnum 的值
 */
public class HomeFunctionBean {

    public int actionID;
    public int actionIcon;
    public String actionName;

    public HomeFunctionBean(int actionID, int actionIcon, String actionName) {
        this.actionID = actionID;
        this.actionIcon = actionIcon;
        this.actionName = actionName;
    }
}
