/*
 * Names the six audio formats as lowercase strings, such as "mp3" or "flac", and groups them under
 * the source-only FormatType annotation so lint can check annotated String values against this
 * set.
 */
package com.tools.zhjun.audioeditor.enumtype;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义音频格式类型
 */
public class FormatEnum {

    public static final String FORMAT_FLAC = "flac";

    public static final String FORMAT_MP3 = "mp3";

    public static final String FORMAT_WMA = "wma";

    public static final String FORMAT_WAV = "wav";

    public static final String FORMAT_M4A = "m4a";

    public static final String FORMAT_AAC = "aac";

    /**
     * 确定存储类型
     */
    @StringDef({
            // The order here differs from the declaration order, which does not matter because
            // StringDef checks only membership.
            FORMAT_WAV,
            FORMAT_MP3,
            FORMAT_M4A,
            FORMAT_WMA,
            FORMAT_FLAC,
            FORMAT_AAC}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormatType {
    }
}
