/*
 * View model for the about screen that binds AboutRepository as its base repository type and adds
 * nothing beyond the constructor.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import com.tools.zhjun.audioeditor.repository.AboutRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class AboutViewModel extends AbsViewModel<AboutRepository> {

    public AboutViewModel(Application application){
        super(application);
    }

}
