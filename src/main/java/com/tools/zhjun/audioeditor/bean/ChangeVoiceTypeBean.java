/*
 * One voice-change option: the constructor fixes the id, icon value and name, while isChecked
 * starts false and marks the current choice.
 */
package com.tools.zhjun.audioeditor.bean;

/**
 * 文件 ： ChangeVoiceTypeBean
 * 描述 ：变声类型，typeId 取 ChangeVoiceTypeEnum 的值
 */
public class ChangeVoiceTypeBean {

    public int typeId;
    public int typeIcon;
    public String typeName;
    public boolean isChecked;

    public ChangeVoiceTypeBean(int typeId, int typeIcon, String typeName) {
        this.typeId = typeId;
        this.typeIcon = typeIcon;
        this.typeName = typeName;
    }
}
