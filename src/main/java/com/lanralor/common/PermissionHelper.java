package com.lanralor.common;

import android.Manifest;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.Collections;
import java.util.List;

/**
 * Asks for the storage permission needed to save into shared storage (from Android 10 on, saving
 * media needs no permission) and for the microphone.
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
        ask(storage, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || PermissionUtils.isGranted(storage), callback);
    }

    /** Asks for the microphone, which recording a voice message needs. */
    public static void requestAudioPermission(Callback callback) {
        String audio = Manifest.permission.RECORD_AUDIO;
        ask(audio, PermissionUtils.isGranted(audio), callback);
    }

    private static void ask(String permission, boolean isGranted, Callback callback) {
        if (isGranted) {
            callback.onGranted(Collections.singletonList(permission));
            return;
        }
        PermissionUtils.permission(permission).callback(new PermissionUtils.FullCallback() {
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
