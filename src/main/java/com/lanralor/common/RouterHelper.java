package com.lanralor.common;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * Intents to screens known only by their class name.
 */
public final class RouterHelper {
    private RouterHelper() {
    }

    public static Intent buildIntent(String className) {
        return new Intent().setClassName(Utils.getApp(), className);
    }
}
