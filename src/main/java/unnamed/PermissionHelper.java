package unnamed;

import android.Manifest;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Collections;
import java.util.List;

/**
 * Asks for the storage permission needed to save into shared storage. From Android 10 on, saving
 * media needs no permission.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public abstract static class Callback {
        public abstract void onGranted(List<String> granted);

        public void onDenied(List<String> denied, List<String> deniedForever) {
        }
    }

    public static void request(Callback callback) {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.isGranted(storage)) {
            callback.onGranted(Collections.singletonList(storage));
            return;
        }
        PermissionUtils.permission(storage).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                callback.onGranted(granted);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                callback.onDenied(denied, deniedForever);
            }
        }).request();
    }
}
