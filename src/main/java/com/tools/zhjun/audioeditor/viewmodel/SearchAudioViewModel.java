/*
 * Forwards audio-list requests to the repository. Both methods return nothing, so any results come
 * from SearchAudioRepository.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tools.zhjun.audioeditor.repository.SearchAudioRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class SearchAudioViewModel extends AbsViewModel<SearchAudioRepository> {
    public SearchAudioViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取深度扫描获取到的音频列表
    public void getDeepScanAudioList(AppCompatActivity activity) {
        mRepository.getDeepScanAudioList(activity);
    }

    // 获取音频列表
    public void getAudioList(Context context) {
        // Calls the repository's getAduoList with only a Context, unlike the deep scan, which
        // takes an AppCompatActivity.
        mRepository.getAduoList(context);
    }
}
