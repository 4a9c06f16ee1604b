package com.tools.zhjun.audioeditor.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide bus of MutableLiveData keyed by key plus an optional tag. A value posted under a
 * key reaches every observer of that same LiveData.
 */
public class LiveBus {

    public static class LiveBusData<T> extends MutableLiveData<T> {

        private boolean isFirstSubscribe;

        /**
         * The flag is true only for the first subscribe on a key and is read when observe wraps
         * the observer; while the key holds no value yet, every observer gets the first event.
         */
        LiveBusData(boolean isFirstSubscribe) {
            this.isFirstSubscribe = isFirstSubscribe;
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // The wrapper decides whether the value replayed on attach is delivered. With no value
            // held there is no replay, so nothing may be dropped.
            super.observe(owner, new ObserverWrapper<>(observer, isFirstSubscribe || getValue() == null));
        }

    }

    private final ConcurrentHashMap<Object, LiveBusData<Object>> mLiveBus =
            new ConcurrentHashMap<>();


    /**
     * Volatile so that the double-checked lazy init below publishes a fully built instance.
     */
    private static volatile LiveBus instance;

    private LiveBus() {
    }

    public static LiveBus getDefault() {
        if (instance == null) {
            synchronized (LiveBus.class) {
                if (instance == null) {
                    instance = new LiveBus();
                }
            }
        }
        return instance;
    }

    /**
     * 订阅
     *
     * @param key 订阅的 LiveData 对应的 key
     */
    public <T> MutableLiveData<T> subscribe(@NonNull Object key) {
        return subscribe(key, "");
    }

    /**
     * 订阅
     *
     * @param key 订阅的 LiveData 对应的 key
     * @param tag 订阅的 LiveData 对应的 tag
     */
    public <T> MutableLiveData<T> subscribe(@NonNull Object key, @NonNull String tag) {
        // An empty tag makes the merged key just the key, which must then be a String.
        return (MutableLiveData<T>) subscribe(key, tag, Object.class);
    }

    /**
     * 订阅
     *
     * @param key  订阅的 LiveData 对应的 key
     * @param type 订阅的 LiveData 的类型
     */
    public <T> MutableLiveData<T> subscribe(@NonNull Object key, @NonNull Class<T> type) {
        return subscribe(key, null, type);
    }

    /**
     * 订阅
     *
     * @param key  订阅的 LiveData 对应的 key
     * @param tag  订阅的 LiveData 对应的 tag
     * @param type 订阅的 LiveData 的类型
     */
    public <T> MutableLiveData<T> subscribe(@NonNull Object key, String tag, Class<T> type) {
        String eventKey = mergeEventKey(key, tag);
        // The first subscription creates the entry with the flag true. Any later subscribe,
        // including one made by postEvent, sets it false, so observers attached afterwards skip
        // the value already held. putIfAbsent keeps one LiveData per key across threads.
        LiveBusData<Object> existing = mLiveBus.putIfAbsent(eventKey, new LiveBusData<>(true));
        if (existing != null) {
            existing.isFirstSubscribe = false;
        }
        return (MutableLiveData<T>) mLiveBus.get(eventKey);

    }

    /**
     * 发布一个带内容的消息
     *
     * @param key     发送的 key
     * @param content 发送的消息
     */
    public <T> MutableLiveData<T> postEvent(@NonNull Object key, @NonNull T content) {
        return postEvent(key, null, content);
    }


    /**
     * 发布一个带 tag 和内容的消息
     *
     * @param key     发送的 key
     * @param tag     发送的 tag
     * @param content 发送的消息
     */
    public <T> MutableLiveData<T> postEvent(@NonNull Object key, @Nullable String tag, @Nullable T content) {
        String eventKey = mergeEventKey(key, tag);
        // Goes through subscribe, so posting also creates the entry if absent and clears the
        // first-subscribe flag.
        MutableLiveData<T> liveData = subscribe(eventKey);
        // postValue delivers later on the main thread. Several posts before dispatch reach
        // observers as only the last value.
        liveData.postValue(content);
        return liveData;
    }

    /**
     * With an empty tag the key is cast to String, so a non-String key without a tag throws
     * ClassCastException. For example, key "play" with tag "A" gives "playA".
     */
    private String mergeEventKey(@NonNull Object key, String tag) {
        return !TextUtils.isEmpty(tag) ? key + tag : (String) key;
    }

    /**
     * 清除本地活的数据
     */
    public void clear(Object key) {
        clear(key, null);
    }

    /**
     * 清除本地活的数据
     */
    public void clear(Object key, String tag) {
        if ((mLiveBus != null) && (mLiveBus.size() > 0)) {
            String eventKey = mergeEventKey(key, tag);
            // Removes only the map entry. Observers already attached stay on the removed LiveData
            // and miss posts to the new one created by the next subscribe.
            mLiveBus.remove(eventKey);
        }
    }

    /**
     * 观察者类
     */
    private static class ObserverWrapper<T> implements Observer<T> {

        private Observer<T> observer;
        private boolean isChanged;

        private ObserverWrapper(Observer<T> observer, boolean isChanged) {
            this.observer = observer;
            this.isChanged = isChanged;
        }

        @Override
        public void onChanged(@Nullable T t) {
            // false means the first call, normally the replay on attach, is dropped and only later
            // values pass through.
            if (isChanged) {
                if (observer != null) {
                    observer.onChanged(t);
                }
            } else {
                isChanged = true;
            }
        }
    }
}
