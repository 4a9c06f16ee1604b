/*
 * Binds FileListRepository to AbsViewModel and adds no methods, so any behaviour comes from the
 * base class.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.repository.FileListRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class FileListViewModel extends AbsViewModel<FileListRepository> {

    public FileListViewModel(@NonNull Application application) {
        super(application);
    }
}
