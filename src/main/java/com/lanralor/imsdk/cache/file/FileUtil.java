package com.lanralor.imsdk.cache.file;

/**
 * File name helpers for message files.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The extension without the dot, lower case; "" when the name has none. */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    // Favourites: the file at a local path.
    public static java.io.File getFile(String path) {
        return new java.io.File(path);
    }
}
