package com.lanralor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's general preferences file.
 */
public final class SpHelper {
    private SpHelper() {
    }

    public static SharedPreferences getPreferences() {
        return Utils.getApp().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }
}
