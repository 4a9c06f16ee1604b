/*
 * Defines the integer codes for the voice-change effects, 1 through 8, with 1 meaning no effect.
 * The VoiceType annotation collects them so lint can flag an annotated int that holds any other
 * value. Because the annotation is kept only in source, nothing checks the values at run time.
 */
package com.tools.zhjun.audioeditor.enumtype;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangeVoiceTypeEnum {

    /**
     * 无
     */
    public static final int TYPE_NONE = 1;

    /**
     * 低沉男声
     */
    public static final int TYPE_SEASONED = 2;

    /**
     * 可爱
     */
    public static final int TYPE_CUTE = 3;

    /**
     * 女声
     */
    public static final int TYPE_FEMALE = 4;

    /**
     * 宏亮
     */
    public static final int TYPE_MALE = 5;

    /**
     * 怪物
     */
    public static final int TYPE_MONSTER = 6;

    /**
     * 机器人
     */
    public static final int TYPE_ROBOTS = 7;

    /**
     * 卡通
     */
    public static final int TYPE_CARTOON = 8;

    /**
     * Every constant above appears here; a new effect code must be added to this list too, or lint
     * will reject it wherever VoiceType is used.
     */
    @IntDef({
            TYPE_NONE,
            TYPE_SEASONED,
            TYPE_CUTE,
            TYPE_FEMALE,
            TYPE_MALE,
            TYPE_MONSTER,
            TYPE_ROBOTS,
            TYPE_CARTOON,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceType {
    }
}
