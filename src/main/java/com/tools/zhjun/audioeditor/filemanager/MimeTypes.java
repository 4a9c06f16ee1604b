package com.tools.zhjun.audioeditor.filemanager;

import com.tools.zhjun.audioeditor.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Icon of a file in the file manager, by extension.
 */
public class MimeTypes {

    private static final List<String> AUDIO = Arrays.asList(
            "mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma", "ape", "opus");

    private MimeTypes() {
    }

    /**
     * ext has no dot ("mp3"). Returns 0 for an extension without an icon of its own.
     */
    public static int getIconForExt(String ext) {
        if (AUDIO.contains(ext.toLowerCase(Locale.ROOT))) {
            return R.drawable.home_ic_voice;
        }
        return 0;
    }
}
