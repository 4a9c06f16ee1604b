/*
 * Collects audio files into AudioBean lists from three sources: the app's own music folder, the
 * MediaStore audio table, and a recursive walk over primary and removable storage. getAllAudioList
 * merges the first two and sorts them newest first with AudioComparator. getDeepScanAudioList
 * drives the recursive walk, which posts progress and per-file events on RxBus as it goes. Beans
 * built from files come from createAudioBean, which rejects anything MediaFileUtils does not
 * classify as audio.
 */
package com.tools.zhjun.audioeditor.utils;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.ScanEvent;
import com.tools.zhjun.audioeditor.event.ScanProgressEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanAudioUtils {

    /**
     * Walks the app's music folder, then the whole primary external storage, then the removable
     * volume if SDCardUtils finds one. All three feed the same list in that order, and scan is
     * true so every step posts events.
     */
    public static List<AudioBean> getDeepScanAudioList() {
        List<AudioBean> allSourceList = new ArrayList<>();
        File selfAudioFile = new File(SDCardUtils.getAduioPath());
        getAudioFile(allSourceList, selfAudioFile, true);

        File file = Environment.getExternalStorageDirectory();
        getAudioFile(allSourceList, file, true);
        String secondaryStorage = SDCardUtils.getSecondStorageDirectory(AppApplication.getInstance());
        if (!TextUtils.isEmpty(secondaryStorage)) {
            file = new File(secondaryStorage);
            if (file != null && file.exists()) {
                getAudioFile(allSourceList, file, true);
            }
        }

        return allSourceList;
    }

    /**
     * Recursive walk that uses listFiles with a filter only for its side effects: the filter adds
     * beans to listFile and the returned array is discarded. An entry counts as audio purely by
     * the text after its last dot. Entries without a dot are descended into if they are
     * directories, so a folder named like "my.music" is not entered, and any other dotted file is
     * ignored. Returns null for a missing start file, otherwise the same list that was passed in.
     */
    public static List<AudioBean> getAudioFile(final List<AudioBean> listFile, File file, boolean scan) {
        if (file == null || !file.exists()) return null;
        if (scan) {
            RxBus.get().post(new ScanProgressEvent(file.getAbsolutePath()));
        }
        file.listFiles(pathname -> {
            String fileName = pathname.getName();
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex != -1) {
                // The suffix keeps its dot and the comparison ignores case, so "Song.MP3" gives
                // ".MP3" and matches ".mp3".
                String suffix = fileName.substring(dotIndex);
                if (suffix.equalsIgnoreCase(".mp3") || suffix.equalsIgnoreCase(".flac") || suffix.equalsIgnoreCase(".aac")
                        || suffix.equalsIgnoreCase(".wav") || suffix.equalsIgnoreCase(".m4a") || suffix.equalsIgnoreCase(".amr")
                        || suffix.equalsIgnoreCase(".ogg") || suffix.equalsIgnoreCase(".wma")) {
                    AudioBean audioBean = createAudioBean(pathname);
                    if (audioBean != null) {
                        listFile.add(audioBean);
                    }
                    if (scan) {
                        // Posted even when createAudioBean rejected the file, so ScanEvent
                        // subscribers can receive a null bean.
                        RxBus.get().post(new ScanEvent(audioBean));
                    }
                    return true;
                }
            } else if (pathname.isDirectory()) {
                getAudioFile(listFile, pathname, scan);
            }
            return false;
        });
        return listFile;
    }

    /**
     * Merges the app's own files with the MediaStore rows; a source that comes back null or empty
     * is simply left out.
     */
    public static List<AudioBean> getAllAudioList() {
        List<AudioBean> allList = new ArrayList<>();
        List<AudioBean> listForSelf = getAudioListForSelf();
        List<AudioBean> listForSd = getAudioListForSdcard();
        if (listForSelf != null) {
            allList.addAll(listForSelf);
        }
        if (listForSd != null) {
            allList.addAll(listForSd);
        }
        if (!allList.isEmpty()) {
            sort(allList);
        }
        return allList;
    }

    public static void sort(List<AudioBean> list) {
        Collections.sort(list, new AudioComparator());
    }

    /**
     * Newest first.
     */
    public static class AudioComparator implements Comparator<AudioBean> {

        /**
         * Orders by lastModified descending and compares the values instead of subtracting them,
         * so large timestamps cannot overflow; for 200 and 100 it returns -1, putting the 200 bean
         * first.
         */
        @Override
        public int compare(AudioBean o1, AudioBean o2) {
            long time1 = o1.lastModified;
            long time2 = o2.lastModified;
            if (time1 < time2) {
                return 1;
            } else if (time1 == time2) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Reads every MediaStore audio row ordered by TITLE_KEY. Any exception, including one from a
     * null cursor, is caught, so the caller gets whatever rows were read so far, and the finally
     * block closes the cursor in every case.
     */
    public static List<AudioBean> getAudioListForSdcard() {
        Cursor cursor = null;
        List<AudioBean> audioBeans = new ArrayList<>();
        try {
            cursor = AppApplication.getInstance().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                // Format is the text after the last dot of the display name: "track.m4a" gives
                // "m4a", and a name with no dot gives "unknow".
                int lastIndexOf = name.lastIndexOf('.');
                String format;
                if (lastIndexOf < 0) {
                    format = "unknow";
                } else {
                    format = name.substring(lastIndexOf + 1);
                }
                AudioBean audioBean = new AudioBean(filePath, name, DurationUtils.stringForTime(duration),
                        FileUtils.formatFileSize(AppApplication.getInstance(), size), format, size);
                audioBeans.add(audioBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return audioBeans;
    }

    /**
     * Lists only the top level of the app's music folder, skipping subfolders. Returns null when
     * the folder does not exist and an empty list when it holds no audio.
     */
    public static List<AudioBean> getAudioListForSelf() {
        String audioPath = SDCardUtils.getAduioPath();
        File file = new File(audioPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            List<AudioBean> listFile = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (File sourceFile : files) {
                    if (sourceFile.isDirectory()) continue;
                    AudioBean audioBean = createAudioBean(sourceFile);
                    if (audioBean != null) {
                        listFile.add(audioBean);
                    }
                }
            }
            return listFile;
        }
        return null;
    }

    /**
     * Returns null for a null or missing file and for any file MediaFileUtils does not type as
     * audio. Otherwise it fills the path, name, duration and size, the extension-derived format as
     * in getAudioListForSdcard, and lastModified, which AudioComparator sorts on.
     */
    public static AudioBean createAudioBean(File file) {
        AudioBean audioBean = null;
        if (file != null && file.exists()) {
            MediaFileUtils.MediaFileType fileType = MediaFileUtils.getFileType(file.getPath());
            if (fileType == null || !MediaFileUtils.isAudioFileType(fileType.fileType)) {
                return null;
            }
            audioBean = new AudioBean();
            audioBean.filePath = file.getAbsolutePath();
            audioBean.fileName = file.getName();
            audioBean.duration = ConvertMp3Utils.getAudioDuration(file.getAbsolutePath());
            audioBean.fileSize = FileUtils.getFileSize(file);
            int lastIndexOf = audioBean.fileName.lastIndexOf('.');
            String format;
            if (lastIndexOf < 0) {
                format = "unknow";
            } else {
                format = audioBean.fileName.substring(lastIndexOf + 1);
            }
            audioBean.format = format;
            audioBean.lastModified = file.lastModified();
        }
        return audioBean;
    }
}
