package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.repository.SelectAudioRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class SelectAudioViewModel extends AbsViewModel<SelectAudioRepository> {
    public SelectAudioViewModel(@NonNull Application application) {
        super(application);
    }

    // 获取音频列表
    public void getAudioList(Context context, String type) {
        // type is passed through unchanged. Nothing is returned here, so results come from
        // the repository.
        mRepository.getAduoList(context, type);
    }
}
