/*
 * Base for data sources behind view models. Subclasses report progress through loadState, collect
 * RxJava subscriptions so they can be released together, and publish results through LiveBus under
 * a key object and an optional tag. unDisposable releases the collected subscriptions when the
 * owner ends.
 */
package com.tools.zhjun.audioeditor.ui.base;

import androidx.lifecycle.MutableLiveData;

import com.tools.zhjun.audioeditor.event.LiveBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class AbsRepository {

    /**
     * Written with postValue, so any thread may report a state, and observers see only the latest
     * value if several arrive before the main thread runs.
     */
    public MutableLiveData<String> loadState = new MutableLiveData<>();

    private CompositeDisposable mCompositeDisposable;

    protected void postState(String key) {
        if (loadState != null) {
            loadState.postValue(key);
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    protected void postData(Object key, Object value) {
        postData(key, null, value);
    }

    protected void postData(Object key, String tag, Object value) {
        LiveBus.getDefault().postEvent(key, tag, value);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // clear rather than dispose leaves the container reusable, so addDisposable keeps
            // working after a release.
            mCompositeDisposable.clear();
        }
    }
}
