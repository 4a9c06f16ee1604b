/*
 * Defines four string constants used as event keys for volume adjustment, audio list loading,
 * merging and mixing.
 */
package com.tools.zhjun.audioeditor.utils;

public class Constants {
    public static final String EVENT_KEY_ADJUST_VOLUME_AUDIO = "adjust_volume";
    public static final String EVENT_KEY_GET_AUDIO_LIST = "get_audio_list";
    public static final String EVENT_KEY_MERGE_AUDIO = "merge_audio";
    public static final String EVENT_KEY_MIX_AUDIO = "mix_audio";
}
