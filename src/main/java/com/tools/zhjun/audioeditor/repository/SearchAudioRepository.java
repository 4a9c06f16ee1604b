/*
 * Scans device storage for audio off the main thread and broadcasts the result on RxBus. Both
 * public methods share the same RxJava pipeline. The scan runs on the io scheduler, the list is
 * delivered on the main thread, and the subscription is registered through addDisposable. The two
 * methods differ only in the ScanAudioUtils call, a deep scan versus the full audio list. Results
 * go out as an AudioListEvent with an empty type string.
 */
package com.tools.zhjun.audioeditor.repository;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.RxBus;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.event.AudioListEvent;
import com.tools.zhjun.audioeditor.ui.base.AbsRepository;
import com.tools.zhjun.audioeditor.utils.ScanAudioUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchAudioRepository extends AbsRepository {




    public void getDeepScanAudioList(AppCompatActivity activity) {
        Observable.create(new ObservableOnSubscribe<List<AudioBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AudioBean>> emitter) throws Exception {
                List<AudioBean> audioBeanList = ScanAudioUtils.getDeepScanAudioList();
                // If the scan returns null, RxJava 2's emitter raises a NullPointerException
                // through onError instead of delivering onNext.
                emitter.onNext(audioBeanList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AudioBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription through AbsRepository's addDisposable.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<AudioBean> audioBeans) {
                        // Runs on the main thread because of observeOn above.
                        RxBus.get().post(new AudioListEvent("", audioBeans));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same pipeline as getDeepScanAudioList, but the list comes from
     * ScanAudioUtils.getAllAudioList.
     */
    public void getAduoList(Context context) {
        Observable.create(new ObservableOnSubscribe<List<AudioBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<AudioBean>> emitter) throws Exception {
                List<AudioBean> audioBeanList = ScanAudioUtils.getAllAudioList();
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
                        RxBus.get().post(new AudioListEvent("", audioBeans));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
