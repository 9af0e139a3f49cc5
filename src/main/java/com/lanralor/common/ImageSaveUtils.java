/*
 * Renders a view into a Bitmap, and writes bitmaps into the shared Pictures collection through
 * MediaStore.
 */
package com.lanralor.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of views, and saving pictures into the device's album.
 */
public final class ImageSaveUtils {
    private ImageSaveUtils() {
    }

    public static Bitmap viewToBitmap(View view) {
        return ImageUtils.view2Bitmap(view);
    }

    /** Saves the bitmap as a new picture of the album; returns its Uri, or null if it was not saved. */
    public static Uri saveToAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                  boolean recycle) {
        // Any format other than JPEG or PNG is stored as webp. The file name is the current time
        // in milliseconds plus that extension.
        String type = format == Bitmap.CompressFormat.JPEG ? "jpeg" : format == Bitmap.CompressFormat.PNG ? "png" : "webp";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "." + type);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + type);
        // RELATIVE_PATH is only available from Android 10 (Q); on earlier versions the system
        // picks the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The stream is null when no row was inserted. Both that case and a failed compress end in
        // the IOException below.
        try (OutputStream out = uri == null ? null : resolver.openOutputStream(uri)) {
            if (out == null || !bitmap.compress(format, quality, out)) {
                throw new IOException("not written");
            }
            return uri;
        } catch (IOException e) {
            // Deletes the half-made entry so that no empty picture stays in the album.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        } finally {
            // This runs on both success and failure, so with recycle true the caller must not use
            // the bitmap after the call.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
