package com.lanralor.im.chat.api;

import androidx.annotation.NonNull;

import java.util.HashMap;

import com.lanralor.common.ApiRequest;

/**
 * A request to a path whose body is the given name/value pairs.
 */
public class ChatApi extends HashMap<String, Object> implements ApiRequest {
    private final String path;

    public ChatApi(String path, Object... namesAndValues) {
        this.path = path;
        for (int i = 0; i < namesAndValues.length; i += 2) {
            put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    @NonNull
    @Override
    public String getApi() {
        return path;
    }
}
