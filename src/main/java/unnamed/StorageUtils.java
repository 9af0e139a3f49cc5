package unnamed;

import com.blankj.utilcode.util.Utils;

/**
 * Free room where downloads are kept.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean hasFreeSpace(long bytes) {
        return Utils.getApp().getExternalFilesDir(null).getUsableSpace() >= bytes;
    }
}
