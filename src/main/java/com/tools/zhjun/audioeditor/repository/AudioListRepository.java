/*
 * Builds the list of audio files in the app's audio folder and hands it to the UI. getAduoList
 * runs getAudioList on an RxJava io thread, where each plain file becomes an AudioBean through
 * createAudioBean and the list is ordered by AudioComparator. The result is then delivered on the
 * main thread through AbsRepository.postData. The subscription is handed to the base class with
 * addDisposable.
 */
package com.tools.zhjun.audioeditor.repository;

import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.utils.ConvertMp3Utils;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioListRepository extends AbsRepository {

    public AudioListRepository() {

    }

    /**
     * Reads the folder on an io thread and posts the list on the main thread under the key
     * AudioListFragment.EVENT_KEY_GET_AUDIO_LIST.
     */
    public void getAduoList(){
        Observable.create((ObservableOnSubscribe<List<AudioBean>>) e -> {
            e.onNext(getAudioList());
            e.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AudioBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the base class, so the repository holds the handle to
                // this background read.
                AudioListRepository.this.addDisposable(d);
            }

            @Override
            public void onNext(List<AudioBean> list) {
                AudioListRepository.this.postData(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST,new AudioListEvent(list));
            }

            // An error posts nothing, so observers of the event key get no update for this call.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns an empty list if the folder is missing or has no files, as RxJava takes no null.
     * Subfolders are skipped, and the result is sorted newest first.
     */
    private List<AudioBean> getAudioList(){
        String path = SDCardUtils.getAduioPath();
        List<AudioBean> data = new ArrayList<>();
        File audioFolder = new File(path);
        if (audioFolder.exists()){
            // File.listFiles returns null when the path is not a directory or an I/O error occurs,
            // hence the null check below.
            File[] files = audioFolder.listFiles();
            if (files != null && files.length > 0){
                for (File file : files) {
                    if (!file.isDirectory()){
                        data.add(createAudioBean(file));
                    }
                }
            }
            Collections.sort(data,new AudioComparator());
        }
        return data;
    }

    /**
     * Returns null for a null or missing file; getAudioList passes files it has just listed, so
     * they exist unless removed in between.
     */
    public static AudioBean createAudioBean(File file){
        if (file == null || !file.exists()){
            return null;
        }
        AudioBean bean = new AudioBean();
        bean.filePath = file.getAbsolutePath();
        bean.fileName = file.getName();
        bean.duration = ConvertMp3Utils.getAudioDuration(file.getAbsolutePath());
        bean.fileSize = FileUtils.getFileSize(file);
        // The format is the text after the last dot: "song.v2.mp3" gives "mp3", a name with no dot
        // gives "unknow", and "a." gives an empty string.
        int lastIndex = bean.fileName.lastIndexOf('.');
        bean.format = lastIndex < 0 ?"unknow":bean.fileName.substring(lastIndex + 1);
        bean.lastModified = file.lastModified();
        return bean;
    }


    public static class AudioComparator implements Comparator<AudioBean> {

        // newest first
        @Override
        public int compare(AudioBean o1, AudioBean o2) {
            // Arguments are swapped to get descending order, and Long.compare avoids the overflow
            // that subtracting longs could cause; o1 at 2000 and o2 at 1000 returns -1, so o1
            // comes first.
            return Long.compare(o2.lastModified, o1.lastModified);
        }
    }

}
