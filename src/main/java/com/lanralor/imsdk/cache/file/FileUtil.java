package com.lanralor.imsdk.cache.file;

import com.blankj.utilcode.util.Utils;
import com.lanralor.imsdk.cache.MessageCacheType;

import java.io.File;

/**
 * File name helpers and folders for message files.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The extension without the dot, lower case; "" when the name has none. */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /** The app's folder for the kind of message file (thumbnails, sent, received). */
    public static File getFolder(MessageCacheType type) {
        return new File(Utils.getApp().getFilesDir(), "im/" + type.getType());
    }
}
