package unnamed;

import com.lanralor.im.chat.R;
import com.lanralor.imsdk.cache.file.FileUtil;

/**
 * A file's type as the screens badge it: its extension's label and an icon.
 */
public final class FileTypeUtils {
    private FileTypeUtils() {
    }

    public static String getTypeLabel(String fileName) {
        String ext = FileUtil.getExtension(fileName);
        return ext.isEmpty() ? "?" : ext.toUpperCase();
    }

    public static int getIconRes(String fileName) {
        return R.drawable.ic_file_type;
    }
}
