/*
 * Loads an audio list for a requested source off the main thread and posts it on RxBus as an
 * AudioListEvent tagged with that source. getAduoList runs the load on the io scheduler and
 * delivers the result on the main thread. The private getAudioList(Context, String) picks the
 * source by type. "list_recorder" scans the app's own audio folder for audio files and sorts them
 * newest first with AudioComparator. Any other type queries the MediaStore audio table sorted by
 * title key. Each AudioBean carries a path, a name, a formatted duration and size, and a format
 * taken from the file extension.
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.DurationUtils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.MediaFileUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectAudioRepository extends AbsRepository {

    /**
     * The type string both selects the source and is echoed in the event, so listeners can tell
     * which list arrived.
     */
    public void getAduoList(Context context, String type) {
        Observable.create(new ObservableOnSubscribe<List<AudioBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AudioBean>> emitter) throws Exception {
                List<AudioBean> audioBeanList = getAudioList(context, type);
                // When the recorder folder is missing the list is null, and RxJava 2's emitter
                // then signals onError with a NullPointerException instead of onNext.
                emitter.onNext(audioBeanList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AudioBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<AudioBean> audioBeans) {
                        // Delivered on the main thread because of observeOn above.
                        RxBus.get().post(new AudioListEvent(type, audioBeans));
                    }

                    // Failures end here: no event is posted for that type.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * "list_local" and every unrecognised type fall through to the MediaStore query. A null type
     * makes the string switch throw a NullPointerException.
     */
    private List<AudioBean> getAudioList(Context context,String type){
        List<AudioBean> audioBeanList = null;
        switch (type){
            case "list_recorder":
                audioBeanList = getAudioList();
                break;
            case "list_local":
            default:
                audioBeanList = getLocalAudioList();
                break;
        }
        return audioBeanList;
    }

    private List<AudioBean> getLocalAudioList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getAudioListForLessThenQ();
        } else {
            return getAudioListForLessThenQ();
        }
    }

    /**
     * Lists only the top level of the audio folder; subdirectories are skipped, not searched. The
     * result is null when the folder is missing, but an empty list when the folder exists with no
     * audio or listFiles returns null.
     */
    private List<AudioBean> getAudioList(){
        File parent = new File(SDCardUtils.getAduioPath());
        if (!parent.exists()){
            return null ;
        }

        File[] files = parent.listFiles();
        List<AudioBean> audioBeanList = new ArrayList<>();
        if (files != null && files.length > 0){
            for (File file : files) {
                if (!file.isDirectory()){
                    AudioBean bean = createAudioBean(file);
                    // non-audio files yield no bean
                    if (bean != null) {
                        audioBeanList.add(bean);
                    }
                }
            }
        }

        // Orders the list newest first by lastModified, which createAudioBean reads from each
        // file.
        Collections.sort(audioBeanList,new AudioComparator());


        return audioBeanList;
    }

    private List<AudioBean> getAudioListForMoreThenQ(Context context) {
        String columnIds[] = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.SIZE
        };
        Cursor cursor = null;
        try {
            String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
            Uri queryUri = MediaStore.Files.getContentUri("external");
            cursor = context.getContentResolver().query(queryUri,
                    columnIds,
                    null,
                    null,
                    sortOrder);

            List<AudioBean> audioBeanList = new ArrayList<>();
            while (cursor.moveToNext()) {
                //路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(columnIds[0]));
                //名称
                String name = cursor.getString(cursor.getColumnIndexOrThrow(columnIds[1]));
                //id
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(columnIds[2]));
                //时长
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(columnIds[5]));
                //大小
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(columnIds[6]));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  //如果 SDK 版本 >= 29，这么操作
                    path = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString();
                }
                int dotIndex = name.lastIndexOf('.');
                String format;
                if (dotIndex < 0) {
                    format = "unknow";
                } else {
                    format = name.substring(dotIndex + 1);
                }

                AudioBean audioBean = new AudioBean(path,name, DurationUtils.stringForTime(duration), FileUtils.formatFileSize(AppApplication.getInstance(), size),format,size);
                audioBeanList.add(audioBean);
            }
            return audioBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Queries every column of the external MediaStore audio table, ordered by TITLE_KEY. On any
     * exception, including a null cursor, it returns the rows read so far, which may be none. The
     * cursor is closed in finally on every path.
     */
    private List<AudioBean> getAudioListForLessThenQ() {
        Cursor cursor = null;
        List<AudioBean> audioBeanList = new ArrayList<>();
        try {
            ContentResolver cr = AppApplication.getInstance().getContentResolver();
            cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));//路径
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));//名称
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));//大小
                // MediaStore reports duration in milliseconds, which DurationUtils.stringForTime
                // formats for display.
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));//时长

                // The format is the text after the last dot: "a.b.mp3" gives "mp3", and "track",
                // which has no dot, gives "unknow".
                int dotIndex = name.lastIndexOf('.');
                String format;
                if (dotIndex < 0) {
                    format = "unknow";
                } else {
                    format = name.substring(dotIndex + 1);
                }

                // Duration and size are turned into display strings here; the last argument also
                // keeps the raw size in bytes.
                AudioBean audioBean = new AudioBean(path,name, DurationUtils.stringForTime(duration), FileUtils.formatFileSize(AppApplication.getInstance(), size),format,size);
                audioBeanList.add(audioBean);
            }
            return audioBeanList;
        } catch (Exception e) {
            e.printStackTrace();
            return audioBeanList;
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * Returns null unless the file exists and MediaFileUtils classifies its path as an audio type.
     * Duration is read from the file itself through ConvertMp3Utils, not from MediaStore, so every
     * listed file is probed.
     */
    private static AudioBean createAudioBean(File file) {
        if (file != null && file.exists()){
            MediaFileUtils.MediaFileType fileType = MediaFileUtils.getFileType(file.getPath());
            if (fileType != null && MediaFileUtils.isAudioFileType(fileType.fileType)){
                AudioBean bean = new AudioBean();
                bean.filePath = file.getAbsolutePath();
                bean.fileName = file.getName();
                bean.duration = ConvertMp3Utils.getAudioDuration(file.getAbsolutePath());
                bean.fileSize = FileUtils.getFileSize(file);
                int dotIndex = bean.fileName.lastIndexOf('.');
                String format;
                if (dotIndex < 0) {
                    format = "unknow";
                } else {
                    format = bean.fileName.substring(dotIndex + 1);
                }
                bean.format = format;
                // lastModified is the key AudioComparator sorts on.
                bean.lastModified = file.lastModified();
                return bean;
            }
        }
        return null;
    }

    /**
     * Orders beans by lastModified, descending. With times 100 and 200, compare(bean100, bean200)
     * is Long.compare(200, 100), which is positive, so the newer bean comes first. Long.compare,
     * unlike subtraction, cannot overflow.
     */
    public static class AudioComparator implements Comparator<AudioBean> {

        @Override
        public int compare(AudioBean o1, AudioBean o2) {
            return Long.compare(o2.lastModified, o1.lastModified);
        }
    }

}
