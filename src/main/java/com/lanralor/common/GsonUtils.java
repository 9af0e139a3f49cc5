package com.lanralor.common;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public final class GsonUtils {
    private GsonUtils() {
    }

    public static Gson getGson() {
        return com.blankj.utilcode.util.GsonUtils.getGson();
    }
}
