/*
 * Opens PictureSelector's gallery for either a single image or up to nine images and videos.
 * Thumbnails are drawn with ImageLoader, and images are shrunk by the class's own JPEG compressor.
 * Results come back through a one-shot ActivityResultRegistry launcher registered for each
 * request, which unregisters itself once it has delivered. Helpers then write a video's first
 * frame as a JPEG and copy a picked item into the cache, so callers get a plain File.
 */
package com.lanralor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.FileIOUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Picks media in PictureSelector's gallery. The gallery answers as an activity result; each picked
 * image is first compressed to a JPEG, halved while its longer side stays at least MAX_SIDE pixels
 * (LocalMedia.getCompressPath).
 */
public final class MediaPicker {
    private static final int MAX_SIDE = 1280;
    /**
     * Gives each registration a unique key, so pickers open at the same time don't share a
     * launcher.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private static final ImageEngine IMAGES = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView view) {
            if (PictureMimeType.isContent(url)) {
                view.setImageURI(Uri.parse(url));
            } else {
                ImageLoader.getInstance().loadImage(context, url, view);
            }
        }

        @Override
        public void loadImage(Context context, ImageView view, String url, int maxWidth, int maxHeight) {
            loadImage(context, url, view);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView view) {
            loadImage(context, url, view);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView view) {
            loadImage(context, url, view);
        }

        @Override
        public void pauseRequests(Context context) {
        }

        @Override
        public void resumeRequests(Context context) {
        }
    };

    private MediaPicker() {
    }

    /** One image from the gallery; the listener hears the picked item, or onCancel. */
    public static void pickImage(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Single-selection mode with at most one item; the result goes to a fresh launcher from
        // register().
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(IMAGES)
                .setCompressEngine(MediaPicker::compress)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .forResult(register(activity, listener));
    }

    /** A one-time launcher whose activity result goes to the listener. */
    @SuppressWarnings("unchecked")
    private static ActivityResultLauncher<Intent> register(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // A one-slot array lets the callback reach the launcher it is assigned to, since a lambda
        // can only capture effectively final locals.
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        // Registering on the registry directly, rather than through registerForActivityResult,
        // also works after the activity has started. The cast requires activity to be a
        // ComponentActivity.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "media_picker_" + REQUESTS.incrementAndGet(), new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Each launcher serves one result, so it is released before the listener runs.
                    launcher[0].unregister();
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        listener.onResult(PictureSelector.obtainSelectorList(result.getData()));
                    } else {
                        listener.onCancel();
                    }
                });
        return launcher[0];
    }

    /** Compresses each source into the cache folder and reports (source, compressed path); null when it can't. */
    private static void compress(Context context, ArrayList<Uri> sources, OnKeyValueResultCallbackListener call) {
        for (Uri source : sources) {
            // A content source is reported by its whole Uri, and a file source by its path.
            String key = "content".equals(source.getScheme()) ? source.toString() : source.getPath();
            File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(source)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                int side = Math.max(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Doubles the sample size while one more halving still leaves the longer side at
                // or above MAX_SIDE. For a 5000 px side: 5000/2 = 2500 ≥ 1280 gives 2, then 5000/4
                // = 1250 < 1280 stops, so the result is about 2500 px. A 2000 px side stays at 1.
                while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap;
                // The stream is opened a second time because the bounds pass consumed the first
                // one.
                try (InputStream in = context.getContentResolver().openInputStream(source)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                }
                call.onCallback(key, out.getAbsolutePath());
            } catch (Exception e) {
                // On any failure, including an image that can't be decoded, the source is reported
                // with a null path.
                call.onCallback(key, null);
            }
        }
    }

    /** Images and videos (each at most maxSizeMb) from the gallery; the listener hears the picked items, or onCancel. */
    public static void openSelector(Activity activity, long maxSizeMb, OnResultCallbackListener<LocalMedia> listener) {
        // Allows images and videos, up to nine items, with the size filter set to maxSizeMb * 1024
        // (for example, 100 becomes 102400).
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(IMAGES)
                .setCompressEngine(MediaPicker::compress)
                .setFilterMaxFileSize(maxSizeMb * 1024)
                .setMaxSelectNum(9)
                .forResult(register(activity, listener));
    }

    /** A JPEG of the video's first frame in the cache folder; null when no frame can be read. */
    public static File createVideoThumbnail(Context context, File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // nanoTime keeps each thumbnail's file name distinct.
        File out = new File(context.getCacheDir(), "thumb_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            retriever.setDataSource(video.getPath());
            // Takes a frame at or near the start. A null frame makes compress throw, which the
            // catch turns into a null result.
            retriever.getFrameAtTime(0).compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out;
        } catch (Exception e) {
            return null;
        } finally {
            // release() is wrapped because it can throw; an error there doesn't change the
            // returned result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A copy of the picked item (its compressed form when there is one) in the app's cache folder. */
    public static File prepareFile(Context context, LocalMedia media) {
        // Prefers the compressed JPEG made by compress() when the gallery recorded one.
        String source = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        File dir = new File(context.getCacheDir(), "media");
        dir.mkdirs();
        // The nanoTime prefix keeps copies of files with the same name apart.
        File out = new File(dir, System.nanoTime() + "_" + new File(source).getName());
        // The source can be a content Uri or a plain path, so the stream is opened through the
        // ContentResolver or as a file to match.
        try (InputStream in = PictureMimeType.isContent(source)
                ? context.getContentResolver().openInputStream(Uri.parse(source)) : new FileInputStream(source)) {
            FileIOUtils.writeFileFromIS(out, in);
        } catch (Exception e) {
            // A failed copy is only logged, and the same File is returned either way.
            Logger.log("prepareFile failed: " + e);
        }
        return out;
    }
}
