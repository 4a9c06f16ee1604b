package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The recordings tab and the folder scans keep only files classed as audio; recordings are .wav. */
public class MediaFileUtilsTest {

    private static boolean isAudio(String path) {
        MediaFileUtils.MediaFileType type = MediaFileUtils.getFileType(path);
        return type != null && MediaFileUtils.isAudioFileType(type.fileType);
    }

    @Test
    public void wavAndMp3AreAudioOthersAreNot() {
        assertTrue(isAudio("/music/录音_20240101.wav"));
        assertTrue(isAudio("/music/Song.MP3"));
        assertTrue(isAudio("/music/a.b.flac"));
        assertFalse(isAudio("/movies/clip.mp4"));
        assertFalse(isAudio("/music/notes.txt"));
        assertNull(MediaFileUtils.getFileType("/music/noextension"));
    }
}
