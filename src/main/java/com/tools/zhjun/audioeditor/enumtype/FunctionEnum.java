/*
 * Assigns an integer id to each action the editor offers, from extracting and converting audio to
 * file actions such as share, rename and delete. The ids run from 1 to 19 with no gaps and no
 * repeats, though MERGE_INPUT (15) is declared after BLAND_INPUT (16). CLIP and CLIP_HOME are
 * separate ids, 7 and 8, so code can tell the two entry points apart. The FunctionType annotation
 * lets lint check that an annotated int holds one of these ids; it is kept only in source, so
 * nothing checks the values at run time.
 */
package com.tools.zhjun.audioeditor.enumtype;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能枚举
 */
public class FunctionEnum {

    /**
     * 提取音频
     */
    public static final int FUNCTION_ID_EXTRACT = 1;

    /**
     * 格式转换
     */
    public static final int FUNCTION_ID_FORMAT = 2;

    /**
     * 设置背景音乐
     */
    public static final int FUNCTION_ID_BACKGROUND = 3;

    /**
     * 合并
     */
    public static final int FUNCTION_ID_MERGE = 4;

    /**
     * ai
     */
    public static final int FUNCTION_ID_AI = 5;

    /**
     * 录音
     */
    public static final int FUNCTION_ID_RECORD = 6;

    /**
     * 剪辑
     */
    public static final int FUNCTION_ID_CLIP = 7;

    /**
     * 剪辑
     */
    public static final int FUNCTION_ID_CLIP_HOME = 8;

    /**
     * 分享
     */
    public static final int FUNCTION_ID_SHARE = 9;

    /**
     * 导出
     */
    public static final int FUNCTION_ID_EXPORT = 10;

    /**
     * 打开方式
     */
    public static final int FUNCTION_ID_OPEN_TYPE = 11;

    /**
     * 重命名
     */
    public static final int FUNCTION_ID_RENAME = 12;

    /**
     * 删除
     */
    public static final int FUNCTION_ID_DELETE = 13;

    /**
     * 混音
     */
    public static final int FUNCTION_ID_BLAND = 14;

    /**
     * 混音-添加
     */
    public static final int FUNCTION_ID_BLAND_INPUT = 16;

    /**
     * 合并-添加
     */
    public static final int FUNCTION_ID_MERGE_INPUT = 15;

    /**
     * 变声
     */
    public static final int FUNCTION_ID_CHANGE_VOICE = 17;

    /**
     * 渐强渐弱
     */
    public static final int FUNCTION_ID_FADE_IN_OUT = 18;

    /**
     * 调音
     */
    public static final int FUNCTION_ID_ADJUST_VOICE = 19;


    /**
     * All 19 constants are listed, so each id passes lint where FunctionType is applied; a new id
     * must also be added here, or lint will reject it.
     */
    @IntDef({
            FUNCTION_ID_EXTRACT,
            FUNCTION_ID_FORMAT,
            FUNCTION_ID_BACKGROUND,
            FUNCTION_ID_MERGE,
            FUNCTION_ID_AI,
            FUNCTION_ID_RECORD,
            FUNCTION_ID_CLIP,
            FUNCTION_ID_CLIP_HOME,
            FUNCTION_ID_SHARE,
            FUNCTION_ID_EXPORT,
            FUNCTION_ID_OPEN_TYPE,
            FUNCTION_ID_RENAME,
            FUNCTION_ID_DELETE,
            FUNCTION_ID_BLAND,
            FUNCTION_ID_BLAND_INPUT,
            FUNCTION_ID_MERGE_INPUT,
            FUNCTION_ID_CHANGE_VOICE,
            FUNCTION_ID_FADE_IN_OUT,
            FUNCTION_ID_ADJUST_VOICE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionType {
    }
}
