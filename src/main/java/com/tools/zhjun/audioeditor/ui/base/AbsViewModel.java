/*
 * Generic view model that creates its repository of type T while it is being built, and releases
 * that repository's subscriptions when the view model is cleared.
 */
package com.tools.zhjun.audioeditor.ui.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.tools.zhjun.audioeditor.utils.TUtil;

public class AbsViewModel<T extends AbsRepository> extends AndroidViewModel {

    public T mRepository = TUtil.getNewInstance(this, 0);

    public AbsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRepository != null) {
            mRepository.unDisposable();
        }
    }
}
