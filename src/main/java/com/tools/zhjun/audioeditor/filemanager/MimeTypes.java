package com.tools.zhjun.audioeditor.filemanager;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.utils.MediaFileUtils;

/**
 * Icon of a file in the file manager, by extension.
 */
public class MimeTypes {

    private MimeTypes() {
    }

    /**
     * ext has no dot ("mp3"). The extensions MediaFileUtils classes as audio get the audio icon;
     * any other returns 0.
     */
    public static int getIconForExt(String ext) {
        MediaFileUtils.MediaFileType type = MediaFileUtils.getFileType("." + ext);
        return type != null && MediaFileUtils.isAudioFileType(type.fileType) ? R.drawable.home_ic_voice : 0;
    }
}
