/*
 * Binds HomeRepository, the same repository type HomeViewModel uses, to AbsViewModel and adds no
 * methods of its own.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tools.zhjun.audioeditor.repository.HomeRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class FilePickerModel extends AbsViewModel<HomeRepository> {
    public FilePickerModel(@NonNull Application application) {
        super(application);
    }
}
