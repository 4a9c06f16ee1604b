/*
 * Supplies the SettingItemBean entries for the settings screen.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.bean.SettingItemBean;
import com.tools.zhjun.audioeditor.repository.SettingRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

import java.util.List;

public class SettingViewModel extends AbsViewModel<SettingRepository> {

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public List<SettingItemBean> getSettingList() {
        // Called on the SettingRepository class itself rather than the inherited mRepository
        // instance, so the list cannot depend on that instance's state.
        return SettingRepository.getSettingList();
    }
}
