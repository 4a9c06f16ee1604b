/*
 * Exposes the list of HomeFunctionBean items by delegating to the inherited HomeRepository.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.bean.HomeFunctionBean;
import com.tools.zhjun.audioeditor.repository.HomeRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

import java.util.List;

public class HomeViewModel extends AbsViewModel<HomeRepository> {

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the repository's list as is, so callers get whatever list object the repository
     * hands back.
     */
    public List<HomeFunctionBean> getFunctionList() {
        return mRepository.getFunctionList();
    }
}
