/*
 * Both public methods hand their work to the IO pool of ThreadUtils and reply through the listener
 * from onSuccess; cacheDirs supplies the folders, the internal one always and the external one
 * only when the system reports it.
 */
package com.lanralor.common;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

/**
 * The size of the app's cache folders (internal and external), and clearing them. Work runs off
 * the main thread; the listeners hear on it.
 */
public final class CacheUtils {
    private CacheUtils() {
    }

    public interface CacheSizeListener {
        void onSizeLoaded(String size);
    }

    public interface CacheClearListener {
        void onCacheCleared();
    }

    public static void getCacheSize(Context context, CacheSizeListener listener) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                long size = 0;
                for (File dir : cacheDirs(context)) {
                    // Sums each folder's total length, then formats the bytes with two decimal
                    // places in the unit that fits them.
                    size += FileUtils.getLength(dir);
                }
                return ConvertUtils.byte2FitMemorySize(size, 2);
            }

            @Override
            public void onSuccess(String size) {
                listener.onSizeLoaded(size);
            }
        });
    }

    /** Deletes what the cache folders hold, then turns cache writing (SettingsManager) back on. */
    public static void clearCache(Context context, CacheClearListener listener) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                boolean cleared = true;
                for (File dir : cacheDirs(context)) {
                    // The &= keeps going through every folder even after one fails, so a failed
                    // delete does not stop the next folder from being emptied.
                    cleared &= FileUtils.deleteAllInDir(dir);
                }
                return cleared;
            }

            @Override
            public void onSuccess(Boolean cleared) {
                SettingsManager.getInstance().setEnabled(true);
                listener.onCacheCleared();
            }
        });
    }

    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable; the folder is then
        // left out rather than passed on as null.
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }
}
