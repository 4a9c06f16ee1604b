/*
 * Saves, reads and deletes single Java-serialized objects in the app's private internal files,
 * addressed by a plain file name rather than a path. All three reach storage through the
 * application instance and report failure through return values instead of exceptions. They share
 * closeIO so that streams are closed even after an error.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;

import com.tools.zhjun.audioeditor.app.AppApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeHelper {

    /**
     * MODE_PRIVATE replaces any existing file of that name, and any exception makes the method
     * return false. Closing the object stream first flushes and closes the file stream under it,
     * so the second close is only a fallback.
     */
    public static boolean saveObject(Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = AppApplication.getInstance().openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(oos);
            closeIO(fos);
        }
    }

    /**
     * Returns null when the file is absent or cannot be read; callers must cast the result to the
     * type they saved.
     */
    public static Serializable readObject(String file) {
        Context context = AppApplication.getInstance();
        if (!isExistDataCache(context, file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable ser = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            ser = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败- 删除缓存文件
            if (e instanceof InvalidClassException) {
                // An InvalidClassException means the stored class no longer matches the current
                // one, so the file is deleted and later reads return null at once instead of
                // failing again.
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            closeIO(ois);
            closeIO(fis);
        }
        return ser;
    }

    /**
     * Returns true when there is nothing to delete, so false means a file existed and could not be
     * removed.
     */
    public static boolean deleteObjest(String file) {
        File data = AppApplication.getInstance().getFileStreamPath(file);
        if (data != null && data.exists()) {
            return data.delete();
        } else {
            return true;
        }
    }


    private static boolean isExistDataCache(Context context, String cachefile) {
        if (context == null) {
            return false;
        }
        File data = context.getFileStreamPath(cachefile);
        return data != null && data.exists();
    }

    private static void closeIO(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
