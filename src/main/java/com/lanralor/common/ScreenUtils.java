package com.lanralor.common;

import android.content.Context;

/**
 * Screen size for popups.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The screen's width in pixels. */
    public static int getScreenSize(Context context) {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }
}
