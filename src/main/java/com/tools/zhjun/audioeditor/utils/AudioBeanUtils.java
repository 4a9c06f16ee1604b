/*
 * Scans the directory returned by SDCardUtils.getAduioPath() and turns each regular file in it
 * into an AudioBean. Each bean holds the path, name, formatted duration, size, extension and
 * modification time. getAudioList can first check each file with MediaFileUtils, so that only
 * recognised audio types are kept. sortByDesc then orders a list newest first through
 * AudioComparator. Subdirectories are skipped, not searched.
 */
package com.tools.zhjun.audioeditor.utils;

import com.tools.zhjun.audioeditor.bean.AudioBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioBeanUtils {

    /**
     * Builds beans without the media-type check, so every regular file in the directory is
     * included.
     */
    public static List<AudioBean> getAudioList() {
        return getAudioList(false);
    }

    public static List<AudioBean> getAudioList(boolean checkAvail) {
        String path = SDCardUtils.getAduioPath();
        File file = new File(path);
        if (file.exists()) {
            // listFiles gives null when the path is not a readable directory; the check below
            // turns that into an empty list.
            File[] files = file.listFiles();
            List<AudioBean> audioBeans = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (!f.isDirectory()) {
                        AudioBean audioBean = checkAvail ? createAudioBeanCheckAvail(f) : createAudioBean(f);
                        // The audio check gives null for a file that is not audio, which is left out.
                        if (audioBean != null) {
                            audioBeans.add(audioBean);
                        }
                    }
                }
            }
            return audioBeans;
        }
        // A missing directory gives null rather than an empty list, so callers must check for
        // null; an existing but empty directory gives an empty list.
        return null;
    }

    /**
     * Returns null for a null or missing file, or when MediaFileUtils reports no type or a type
     * that is not audio.
     */
    public static AudioBean createAudioBeanCheckAvail(File file) {
        if (file != null && file.exists()) {
            MediaFileUtils.MediaFileType mediaFileType = MediaFileUtils.getFileType(file.getPath());
            if (mediaFileType != null && MediaFileUtils.isAudioFileType(mediaFileType.fileType)) {
                return createAudioBean(file);
            }
        }
        return null;
    }

    /**
     * Returns null for a null or missing file. The duration comes from
     * ConvertMp3Utils.getAudioDuration, which opens the file with MediaPlayer, so each bean costs
     * a media parse.
     */
    public static AudioBean createAudioBean(File file) {
        AudioBean audioBean = null;
        if (file != null && file.exists()) {
                audioBean = new AudioBean();
                audioBean.filePath = file.getAbsolutePath();
                audioBean.fileName = file.getName();
                audioBean.duration = ConvertMp3Utils.getAudioDuration(file.getAbsolutePath());
                audioBean.fileSize = FileUtils.getFileSize(file);
                // The extension is the text after the last dot, so "a.b.mp3" gives "mp3". A name
                // with no dot gets "unknow", and a trailing dot gives an empty string.
                int index = audioBean.fileName.lastIndexOf('.');
                audioBean.format = (index < 0) ? "unknow" : audioBean.fileName.substring(index + 1);
                audioBean.lastModified = file.lastModified();
        }
        return audioBean;
    }
    public static void sortByDesc(List<AudioBean> audioBeanList) {
        // Sorts in place, so the list must be mutable and hold no null beans, because the
        // comparator reads lastModified directly.
        Collections.sort(audioBeanList, new AudioComparator());
    }

    /**
     * Long.compare with the arguments swapped puts larger timestamps first; equal times return 0,
     * and Collections.sort is stable, so such files keep their order.
     */
    public static class AudioComparator implements Comparator<AudioBean> {

        @Override
        public int compare(AudioBean o1, AudioBean o2) {
            // 按修改时间倒序
            return Long.compare(o2.lastModified, o1.lastModified);
        }
    }
}
