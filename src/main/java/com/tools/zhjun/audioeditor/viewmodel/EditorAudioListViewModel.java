/*
 * View model for the editor's audio list that binds EditorAudioListRepository as its base
 * repository type and adds nothing beyond the constructor.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import com.tools.zhjun.audioeditor.repository.EditorAudioListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class EditorAudioListViewModel extends AbsViewModel<EditorAudioListRepository> {
    public EditorAudioListViewModel(Application application){
        super(application);
    }

}
