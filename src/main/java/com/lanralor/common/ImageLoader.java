/*
 * Decodes an image from a local path or an http address on the IO pool, then sets it on an
 * ImageView back on the main thread. A Load holds one request's options, which are set by chained
 * calls before into(). into() tags the view with the request's address, so a result that arrives
 * after the view was given another address is dropped. One shared instance and one main-thread
 * Handler serve every request.
 */
package com.lanralor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.blankj.utilcode.util.ThreadUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image from a URL or a local file into an ImageView, off the main thread.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Decoded results are posted here so that views are only touched on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView view) {
        load(url).into(view);
    }

    public Load load(String url) {
        return new Load(url);
    }

    public static final class Load {
        private final String url;
        private int placeholder;
        private int error;
        private boolean circleCrop;

        Load(String url) {
            this.url = url;
        }

        public Load placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Load error(int resId) {
            error = resId;
            return this;
        }

        public Load circleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public void into(ImageView view) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            // The tag records the address the view last asked for, and the posted block compares
            // against it, so a recycled view shows only its latest request.
            view.setTag(url);
            ThreadUtils.getIoPool().execute(() -> {
                Bitmap bitmap = decode();
                MAIN.post(() -> {
                    // A null url also stops here, which leaves the placeholder, if one was set, in
                    // place.
                    if (url == null || !url.equals(view.getTag())) {
                        return;
                    }
                    if (bitmap != null) {
                        view.setImageDrawable(drawable(view, bitmap));
                    } else if (error != 0) {
                        view.setImageResource(error);
                    }
                });
            });
        }

        /**
         * The bitmap is wrapped so that circleCrop can clip it to a circle; with circleCrop false
         * it is drawn without rounding.
         */
        private Drawable drawable(ImageView view, Bitmap bitmap) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
            drawable.setCircular(circleCrop);
            return drawable;
        }

        private Bitmap decode() {
            if (url == null || url.isEmpty()) {
                return null;
            }
            // Anything not starting with "http" (which also covers "https") is read as a file
            // path; decodeFile gives null when the file can't be decoded.
            if (!url.startsWith("http")) {
                return BitmapFactory.decodeFile(url);
            }
            Request request = new Request.Builder().url(url).build();
            // The call runs synchronously on the IO thread, and try-with-resources closes the
            // response. A non-2xx status or any exception yields null, so into() falls back to the
            // error image.
            try (Response response = HttpManager.getInstance().getClient().newCall(request).execute()) {
                return response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
