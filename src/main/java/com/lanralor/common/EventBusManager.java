package com.lanralor.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide events by key: observers of a key hear what is posted under it while they are active.
 */
public final class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }

    public LiveData<Object> getChannel(String key) {
        return with(key);
    }

    /** The key's channel, for values of the type. */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> getTypedChannel(String key, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) with(key);
    }
}
