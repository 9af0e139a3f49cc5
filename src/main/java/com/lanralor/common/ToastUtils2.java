package com.lanralor.common;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short and long toasts from a text or a string resource.
 */
public final class ToastUtils2 {
    private ToastUtils2() {
    }

    public static void show(String text) {
        ToastUtils.showShort(text);
    }

    public static void show(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showLong(String text) {
        ToastUtils.showLong(text);
    }

    public static void showLong(int resId) {
        ToastUtils.showLong(resId);
    }
}
