/*
 * Maps file extensions to audio type codes through a table filled once when the class loads.
 * getFileType upper-cases a path's extension and looks it up, and isAudioFileType checks that a
 * code lies between the first and last audio codes. A new type added to the table needs a code
 * inside that range, or isAudioFileType rejects it.
 */
package com.tools.zhjun.audioeditor.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 媒体文件类型工具类：按后缀判断是否为音频
 */
public abstract class MediaFileUtils {

    // 音频
    private static final int FILE_TYPE_MP3 = 1;
    private static final int FILE_TYPE_M4A = 2;
    private static final int FILE_TYPE_WAV = 3;
    private static final int FILE_TYPE_AMR = 4;
    private static final int FILE_TYPE_AWB = 5;
    private static final int FILE_TYPE_WMA = 6;
    private static final int FILE_TYPE_OGG = 7;
    private static final int FILE_TYPE_AAC = 8;
    private static final int FILE_TYPE_MKA = 9;
    private static final int FILE_TYPE_FLAC = 10;
    private static final int FILE_TYPE_OPUS = 11;
    /**
     * These two bounds define what counts as audio: a code added after FILE_TYPE_OPUS is rejected
     * unless LAST_AUDIO_FILE_TYPE moves with it.
     */
    private static final int FIRST_AUDIO_FILE_TYPE = FILE_TYPE_MP3;
    private static final int LAST_AUDIO_FILE_TYPE = FILE_TYPE_OPUS;

    public static class MediaFileType {
        public int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    /**
     * Keys are stored in upper case only, so getFileType must upper-case before it looks up:
     * "song.Mp3" gives "MP3".
     */
    private static final HashMap<String, MediaFileType> sFileTypeMap = new HashMap<>();

    private static void addFileType(String extension, int fileType) {
        sFileTypeMap.put(extension, new MediaFileType(fileType));
    }

    static {
        addFileType("MP3", FILE_TYPE_MP3);
        addFileType("M4A", FILE_TYPE_M4A);
        addFileType("WAV", FILE_TYPE_WAV);
        addFileType("AMR", FILE_TYPE_AMR);
        addFileType("AWB", FILE_TYPE_AWB);
        addFileType("WMA", FILE_TYPE_WMA);
        addFileType("OGG", FILE_TYPE_OGG);
        // Two extensions can share one code: OGA maps to the same type as OGG.
        addFileType("OGA", FILE_TYPE_OGG);
        addFileType("AAC", FILE_TYPE_AAC);
        addFileType("MKA", FILE_TYPE_MKA);
        addFileType("FLAC", FILE_TYPE_FLAC);
        addFileType("OPUS", FILE_TYPE_OPUS);
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
    }

    /**
     * By the extension after the last dot, case-insensitive; null when there is none or it is
     * not an audio type.
     */
    public static MediaFileType getFileType(String path) {
        // Locale.ROOT keeps the upper-casing free of locale rules, such as the Turkish dotted i,
        // that would change the key.
        return sFileTypeMap.get(FileUtils.getExtension(path).toUpperCase(Locale.ROOT));
    }
}
