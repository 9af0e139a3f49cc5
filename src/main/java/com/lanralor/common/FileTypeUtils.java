package com.lanralor.common;

import com.blankj.utilcode.util.FileUtils;
import com.lanralor.im.chat.R;

/**
 * How a file is shown by its name: its type label (the extension in capitals) and icon.
 */
public final class FileTypeUtils {
    private FileTypeUtils() {
    }

    public static String getTypeLabel(String fileName) {
        return FileUtils.getFileExtension(fileName).toUpperCase();
    }

    public static int getIconRes(String fileName) {
        return R.drawable.ic_chat_file;
    }
}
