package com.tools.zhjun.audioeditor.utils;

import java.util.Locale;

/**
 * 时长格式化工具类
 */
public abstract class DurationUtils {

    /**
     * Milliseconds to "mm:ss", or "h:mm:ss" from one hour up, the same format as
     * PlayMusicViewModel.stringForTime; TimeUtils.getMsFromTime reads it back (leftover
     * milliseconds dropped).
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
