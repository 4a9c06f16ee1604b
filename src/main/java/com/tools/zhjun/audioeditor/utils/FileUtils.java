/*
 * Static helpers for the audio editor's file work. They parse path strings for names and
 * extensions; copy, delete, rename and create local files and folders; check free space on
 * external storage; and share or play files through other apps using ShareFileProvider URIs. User
 * profile data is kept under the single key KEY_USER_INFO through SerializeHelper, and the save
 * runs on a background thread. The delete helpers that go through ThreadUtils return before the
 * work is done, so callers get no result from them. The name helpers build on each other:
 * getFileNameWithoutSuffix first strips the directory, then the last extension.
 */
package com.tools.zhjun.audioeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.UserInfoBean;
import com.tools.zhjun.audioeditor.provider.ShareFileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 文件工具类
 */

public class FileUtils {

    /**
     * Key that saveUserInfo, getUserInfo and deleteUserInfo all use for the same serialized
     * UserInfoBean. If it changes, these methods no longer see data saved under the old key.
     */
    public static final String KEY_USER_INFO = "user_info";

    /**
     * The boolean from renameTo is not passed back; use renameFile when the caller needs to know
     * whether the rename worked.
     */
    public static void rename(String oldPath,String newPath) {
        File oleFile = new File(oldPath);
        File newFile = new File(newPath);
        oleFile.renameTo(newFile);//重命名
    }

    /**
     * The threshold is 10 * 1024 * 1024 = 10,485,760 bytes, and exactly that much free counts as
     * not enough. Unmounted storage reports 0, so it also gives false.
     */
    public static boolean hasAvailableSpace() {
        long availableExternalMemorySize = getAvailableExternalMemorySize();
        if (availableExternalMemorySize <= 10 * 1024 * 1024) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取外部存储器的可用空间大小
     */
    public static long getAvailableExternalMemorySize() throws IllegalArgumentException {
        // When storage is not mounted the method returns 0 without touching StatFs.
        if (externalMemoryAvailable()) {
            // 取得sdcard文件路径
            File file = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(file.getPath());
            //获取SDCard上每个block的SIZE
            long nBlocSize;
            long nAvailaBlock;
            // The long getters exist from API 18 on; older releases use the int variants. Their
            // product is still computed as a long because both local variables are long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                nBlocSize = fs.getBlockSizeLong();
                //获取可供程序使用的Block的数量
                nAvailaBlock = fs.getAvailableBlocksLong();
            } else {
                nBlocSize = fs.getBlockSize();
                //获取可供程序使用的Block的数量
                nAvailaBlock = fs.getAvailableBlocks();
            }
            // Usable free bytes = available blocks × block size, e.g. 1000 blocks of 4096 bytes
            // gives 4,096,000.
            return nAvailaBlock * nBlocSize;
        } else {
            return 0L;
        }
    }

    /**
     * 判断外部存储器是否可用
     */
    public static boolean externalMemoryAvailable() {
        // True only for MEDIA_MOUNTED, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as
        // unavailable.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取当前系统时间
     *
     * @return 时间字符串
     */
    public static String getNowString(DateFormat dateFormat) {
        return millis2String(System.currentTimeMillis(), dateFormat);
    }




    /**
     * 格式化
     *
     * @param millis     时间
     * @param dateFormat 格式
     * @return 格式化后的时间
     */
    public static String millis2String(long millis, DateFormat dateFormat) {
        return dateFormat.format(new Date(millis));
    }

    /**
     * 调用其他播放器
     *
     * @param filePath
     */
    public static void playMusicRorOther(Context context, String filePath) {
        Intent auditoryIntent = new Intent(Intent.ACTION_VIEW);
        auditoryIntent.addCategory(Intent.CATEGORY_DEFAULT);
        auditoryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        final File file = new File(filePath);
        // A missing file returns silently, before any URI is built.
        if (!file.exists()) return;
        // The authority is the app's package name plus ".mFileprovider". This call sits outside
        // the try below, so anything getUriForFile throws reaches the caller.
        Uri uri = ShareFileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".mFileprovider", file);
        auditoryIntent.setDataAndType(uri, "audio/*");
        // No FLAG_ACTIVITY_NEW_TASK is set, so the caller should pass an Activity context. A
        // failure to start, such as no matching app, is printed here and nothing opens.
        try {
            context.startActivity(Intent.createChooser(auditoryIntent, "打开方式"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件类型后缀
     *
     * @param path
     * @return
     */
    public static String getFileSuffix(String path) {
        // Returns the suffix including the dot, e.g. "/a/b.mp3" -> ".mp3", or "" for a path
        // without a dot.
        if (TextUtils.isEmpty(path)) {
            // A null or empty path gives null, unlike a path without a dot, which gives "".
            return null;
        }
        return path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
    }

    /**
     * 获取文件名包含后缀  eg ： /etc/init.d/snmpd ---> snmpd
     */
    public static String getFileNameWithSuffix(String pathandname) {
        // With no slash the input is already a bare name and comes back unchanged; a trailing
        // slash gives "".
        if (TextUtils.isEmpty(pathandname)) {
            return null;
        }
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1);
        }
        return pathandname;
    }

    /**
     * 获取文件名不包含后缀 eg ： /etc/init.d/snmpd ---> snmpd
     */
    public static String getFileNameWithoutSuffix(String pathandname) {
        // Two steps: "/music/a.b.mp3" becomes "a.b.mp3" through getFileNameWithSuffix, then "a.b"
        // through getFileNameByFileName, which cuts only at the last dot.
        if (TextUtils.isEmpty(pathandname)) {
            return null;
        }
        String fileName = getFileNameWithSuffix(pathandname);
        return getFileNameByFileName(fileName);
    }

    /**
     * 根据文件获取文件名
     *
     * @param file
     */
    public static String getFileName(File file) {
        // Delegates to getFileName(String), so the result has no extension: "/x/song.mp3" gives
        // "song".
        if (file == null) return null;
        return getFileName(file.getPath());
    }

    /**
     * Return the extension of file.
     *
     * @param file The file.
     * @return the extension of file
     */
    public static String getExtension(final String file) {
        // Unlike getFileSuffix, the dot is left out: "a.mp3" gives "mp3", and a name ending in a
        // dot gives "". A null argument throws NullPointerException.
        return file.lastIndexOf(".") == -1
                ? ""
                : file.substring(file.lastIndexOf(".") + 1, file.length());
    }

    /**
     * Shares one or more files through a chooser titled with R.string.share_to; a null or empty
     * list does nothing.
     */
    public static void seneAudioFile(Context context, List<File> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        Intent intent = null;
        List<Uri> uriFiles = new ArrayList<>();
        for (File file : files) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriFiles.add(ShareFileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".mFileprovider", file));
            } else {
                uriFiles.add(Uri.fromFile(file));
            }
        }
        if (uriFiles.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setDataAndType(uriFiles.get(0), "*/*");
            // The cast holds only because uriFiles was created as an ArrayList above; changing
            // that list type breaks it at runtime.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<Uri>) uriFiles);

        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setDataAndType(uriFiles.get(0), "*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uriFiles.get(0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0后需要添加临时访问授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.share_to));
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 必须设置，否则Context没有调用startActivity的方法
        context.startActivity(chooserIntent);
    }

    /**
     * 根据文件路径获取不含后缀的文件名
     *
     * @param path
     */
    public static String getFileName(String path) {
        // Strips the directory and the last extension by index arithmetic. For "/a/b.mp3": start =
        // 3, the dot is at 4, length = 1 > 0, so it becomes end index 4 and the result is "b".
        // When no dot follows the last slash, as in "/a/b", length = -1 - 3 = -4, the end falls
        // back to path.length() and the whole name "b" is returned.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Uses android.util.Log directly, so this line logs regardless of the LogerUtils switch.
        Log.d("AudioEditor", "path===========" + path);
        int start = path.lastIndexOf("/") + 1;
        int length = path.lastIndexOf(".") - start;
        if (length <= 0) {
            length = path.length();
        } else {
            length += start;
        }
        return path.substring(start, length);
    }


    /**
     * Returns SerializeHelper's result for removing the KEY_USER_INFO entry.
     */
    public static boolean deleteUserInfo() {
        return SerializeHelper.deleteObjest(KEY_USER_INFO);
    }

    /**
     * 获取用户中心信息
     *
     * @return
     */
    public static UserInfoBean getUserInfo() {
        // Gives null both when nothing is stored and when the stored object is not a UserInfoBean,
        // so callers cannot tell these cases apart.
        Serializable serializable = SerializeHelper.readObject(KEY_USER_INFO);
        if (serializable == null) {
            return null;
        }
        if (!(serializable instanceof UserInfoBean)) {
            return null;
        }
        return (UserInfoBean) serializable;
    }

    /**
     * 存储用户中心信息
     *
     * @param userInfo
     */
    public static void saveUserInfo(final UserInfoBean userInfo) {
        // Null is ignored, so it cannot be used to clear stored data; deleteUserInfo does that.
        if (userInfo == null) return;
        // The write runs on a background thread and this method returns at once, so a getUserInfo
        // called right after may still read the previous value.
        ThreadUtils.startThread(() -> SerializeHelper.saveObject(userInfo, KEY_USER_INFO));
    }


    /**
     * 根据文件名获取文件名
     *
     * @param fileName
     */
    public static String getFileNameByFileName(String fileName) {
        // Cuts at the last dot only: "a.b.mp3" gives "a.b", a name without a dot comes back
        // unchanged, and ".mp3" gives "".
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (fileName.indexOf(".") == -1) {
            return fileName;
        }
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * 更新音频文件
     *
     * @param path
     */

    public static void updataAudio(Context context, String path) {
        // Asks the media scanner to index the path; null MIME types let it infer the type. When
        // the scan completes, the callback re-broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the
        // URI the scanner returned.
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, (newPath, uri) -> {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                context.sendBroadcast(intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 复制到指定文件夹
     */
    public static String copyFileTo(String path, String targetpath) {
        // Copies with FileChannel.transferFrom and overwrites any existing target. Returns the
        // target's absolute path, or null when opening or transferring throws.
        try {
            File srcFile = new File(path);
            File targetFile = new File(targetpath);
            FileChannel in = new FileInputStream(srcFile).getChannel();
            FileChannel out;
            try {
                out = new FileOutputStream(targetFile).getChannel();// 连接两个通道，并且从in通道读取，然后写入out通道
            } catch (FileNotFoundException e) {
                // The source is open already, so it is closed before giving up.
                in.close();
                throw e;
            }
            if (out != null) {
                try {
                    // Transfers the source's full size in one call, starting at target position 0.
                    // The finally below closes both channels whether this succeeds or throws.
                    out.transferFrom(in, 0, in.size());
                    return targetFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies source to target with FileChannel.transferTo, overwriting the target. Errors are only
     * printed, so the caller gets no signal of failure. The finally closes each opened stream and
     * channel in its own try, so one failing close does not skip the rest.
     */
    public static void nioTransferCopy(File source, File target) {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream sourceStream = null;
        FileOutputStream outStream = null;
        try {
            sourceStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            in = sourceStream.getChannel();
            out = outStream.getChannel();
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (sourceStream != null) {
                try {
                    sourceStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件夹下的所有文件 后台执行
     */
    public static void deleteAllFile(String oldPath) {
        // Runs on a background thread and returns at once. Only direct children are deleted: files
        // go, and subdirectories go only if already empty, since File.delete does not recurse. The
        // directory itself is kept.
        ThreadUtils.startThread(() -> {
            File dir = new File(oldPath);
            if (!dir.exists() || !dir.isDirectory()) {
                return;
            }
            File[] files = dir.listFiles();
            // listFiles gives null on an I/O error or when access is denied; that is handled as
            // nothing to delete.
            if (files == null) {
                return;
            }
            if (files.length <= 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        });
    }

    /**
     * 删除文件 后台执行
     *
     * @param path 待删除路径
     */
    public static void deleteFileForBackground(final String path) {
        // Returns before the delete happens, and the result of delete is not reported.
        ThreadUtils.startThread(() -> {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        });
    }

    /**
     * 删除文件
     *
     * @param path 待删除路径
     */
    public static void deleteFile(String path) {
        // Synchronous counterpart of deleteFileForBackground. A missing path does nothing, and a
        // non-empty directory stays in place.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 复制文件
     */
    public static String copyFile(String path, String targetpath) {
        // Byte-stream copy that never overwrites. A missing target is first created empty. An
        // existing one sends the copy to a new name with the current millisecond count inserted
        // before the extension, e.g. "/x/a.mp3" becomes "/x/a<millis>.mp3". The returned string is
        // that possibly changed path.
        try {
            File source = new File(path);
            File target = new File(targetpath);
            if (!target.exists()) {
                target.createNewFile();
            } else {
                // If the existing target path has no dot, lastIndexOf gives -1 and substring
                // throws; the catch below turns that into a null return.
                targetpath = targetpath.substring(0, targetpath.lastIndexOf(".")) + System.currentTimeMillis() + targetpath.substring(targetpath.lastIndexOf("."));
            }
            if (source.exists()) {
                InputStream in = new FileInputStream(path);
                FileOutputStream out = new FileOutputStream(targetpath);
                // Copies in 2048-byte chunks. The finally closes the streams even if a read or
                // write throws, and that exception then reaches the outer catch, which returns
                // null.
                byte[] bytes = new byte[2048];
                int bc = 0;
                try {
                    while ((bc = in.read(bytes)) != -1) {
                        out.write(bytes, 0, bc);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            return targetpath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 处理重命名前判断

     * @return
     */
    public static boolean correctNameWithoutSuff(String fileName) {
        // True only if the whole name is non-empty and contains none of the characters / \ < > * ?
        // | or the double quote. matches() tests the entire string, not a substring.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String regEx = "[^/\\\\<>*?|\"]+";
        return fileName.matches(regEx);
    }

    /**
     * 处理重命名前判断

     * @return
     */
    public static boolean correctName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String regEx = "[^*|\\:\"<>?/]+\\.[^*|\\:\"<>?/一-龥]+";
        return !fileName.matches(regEx);
    }


    /**
     * 重命名文件
     * <p>// 路径不变</p>
     *
     * @param newName 新名稱，文件後缀要和之前的相同
     * @return {@code true}: 重命名成功<br>{@code false}: 重命名失败
     */
    public static boolean renameFile(String newName, String oldpath) {
        // Renames within the same directory: the part of oldpath up to and including its last
        // slash is put before newName, so "/m/a.mp3" with "b.mp3" becomes "/m/b.mp3". Files and
        // directories follow the same path, and newName must carry its own extension. Returns
        // false for an empty name, a missing source, a failed renameTo or any exception.
        if (TextUtils.isEmpty(newName)) {
            return false;
        }
        try {
            File old = new File(oldpath);
            if (old.exists()) {
                String parentPath;
                if (old.isDirectory()) {
                    parentPath = oldpath.substring(0, oldpath.lastIndexOf("/") + 1);
                    File newFile = new File(parentPath + newName);
                    return old.renameTo(newFile);
                } else {
                    parentPath = oldpath.substring(0, oldpath.lastIndexOf("/") + 1);
                    newName = parentPath + newName;
                    File newFile = new File(newName);
                    return old.renameTo(newFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getFileSize(File f) {
        // A null or missing file gives the literal "0" rather than a formatted size; otherwise the
        // length is formatted with the application context.
        if (f == null || !f.exists()) return "0";
        return formatFileSize(AppApplication.getInstance(), f.length());
    }

    public static String getFileSize(String path) {
        return getFileSize(new File(path));
    }

    public static String formatFileSize(Context context, long size) {
        // Formatter.formatFileSize gives a short, locale-aware string with a unit such as KB or
        // MB.
        return Formatter.formatFileSize(context, size);
    }

    public static String getLastModified(File f) {
        String lastModified = null;
        if (f != null && f.exists()) {
            // Null when the file is null or missing; otherwise the text comes from
            // DateUtils.getStrDate.
            lastModified = DateUtils.getStrDate(f.lastModified());
        }
        return lastModified;
    }

    /**
     * 创建文件夹（含父目录）
     */
    public static void makeDirectory(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parent folders; failure is not reported.
            file.mkdirs();
        }
    }

    /**
     * 创建单级文件夹
     */
    public static void makeFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) {
            // mkdir creates only the last segment. It fails without any report when the parent
            // does not exist; makeDirectory covers that case.
            file.mkdir();
        }
    }

    /**
     * Orders files newest first: the arguments are swapped inside Long.compare, so a file modified
     * later sorts ahead. Missing files report lastModified 0 and sort last.
     */
    public static class FileComparator implements Comparator<File> {
        @Override
        public int compare(final File file1, final File file2) {
            // Equal times compare as 0, as the Comparator contract asks.
            return Long.compare(file2.lastModified(), file1.lastModified());
        }
    }

}
