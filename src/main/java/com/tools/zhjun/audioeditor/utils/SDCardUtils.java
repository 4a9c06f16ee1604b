/*
 * Builds the app's storage paths and manages its working folders. The audio, video and picture
 * paths hang off the app-specific external files directories, reached through the application
 * instance, with fixed subfolder names for the audio cache, audio temp and image temp folders.
 * createCacheDirectory makes those folders, and cleanDirectory empties one of them in the
 * background. A reflection-based lookup over the system's storage volumes finds a removable volume
 * for callers that scan beyond primary storage.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.tools.zhjun.audioeditor.app.AppApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * sd卡相关帮助类
 */

public abstract class SDCardUtils {

    /**
     * Subfolder name appended to the external music directory in getAudioCatchPath; TEMP_PATH and
     * TEMP_IMAGE_PATH play the same role for the temp audio and temp image folders.
     */
    public final static String CATCH_PATH = "audio_catch";
    public final static String TEMP_PATH = "audio_temp";
    public final static String TEMP_IMAGE_PATH = "temp_image";

    /**
     * Deletes only the direct children of the directory, on a thread started through ThreadUtils,
     * so the method returns before deletion finishes. File.delete removes a child directory only
     * when it is already empty, and the directory itself is kept. Empty paths and paths that are
     * not existing directories are ignored.
     */
    public static void cleanDirectory(String path) {
        if (TextUtils.isEmpty(path)) return;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            ThreadUtils.startThread(() -> {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            });
        }
    }

    /**
     * mkdirs also creates missing parent folders. Run this before anything writes into the three
     * folders, since the getters only build path strings and never create anything.
     */
    public static void createCacheDirectory() {
        String catchPath = getAudioCatchPath();
        File catchFile = new File(catchPath);
        if (!catchFile.exists()) {
            catchFile.mkdirs();
        }

        String tempPath = getAudioTempPath();
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        String imageTempPath = getImageTempPath();
        File imageTempFile = new File(imageTempPath);
        if (!imageTempFile.exists()) {
            imageTempFile.mkdirs();
        }
    }

    /**
     * Unlike the other getters, this points at internal cache storage, not the external files
     * area.
     */
    public static String getCatchPath() {
        return AppApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    public static String getImageTempPath() {
        return AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + TEMP_IMAGE_PATH;
    }

    public static String getAudioTempPath() {
        return AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + TEMP_PATH;
    }

    public static String getAudioCatchPath() {
        return AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + CATCH_PATH;
    }

    public static String getAduioPath() {
        return AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    }

    public static String getVideoPath() {
        return AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }

    /**
     * Second storage here means the first volume that reports itself removable; the result is null
     * when there is none or the lookup fails.
     */
    public static String getSecondStorageDirectory(Context context) {
        return getStoragePath(context, true);
    }

    /**
     * Returns the path of the first storage volume whose removable flag equals the given value.
     */
    private static String getStoragePath(Context context, final boolean wantRemovable) {
        // getVolumeList, getPath and isRemovable are reached by reflection, so a failure of that
        // lookup ends in the catch blocks and a null result instead of a thrown exception.
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            final Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            final Method getPath = storageVolumeClazz.getMethod("getPath");
            final Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            final Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object storageVolumeElement = Array.get(result, i);
                final String path = (String) getPath.invoke(storageVolumeElement);
                final boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // The first volume in the system's order whose flag matches wins; with
                // wantRemovable true, a list of internal then SD card returns the SD card path.
                if (removable == wantRemovable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached when no volume matches or reflection failed.
        return null;
    }
}
