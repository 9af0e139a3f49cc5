package com.lanralor.common;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Size limits above which a picked picture or video is sent as a plain file.
 */
public final class MediaSizeUtil {
    public static final long MAX_IMAGE = 20L << 20;
    public static final long MAX_VIDEO = 100L << 20;

    private MediaSizeUtil() {
    }

    public static boolean isVideoOverSize(long bytes) {
        return bytes > MAX_VIDEO;
    }

    public static boolean isImageOverSize(LocalMedia media, long bytes) {
        return bytes > MAX_IMAGE;
    }
}
