package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

/**
 * Pictures of views, and saving pictures into the device's album.
 */
public final class ImageSaveUtils {
    private ImageSaveUtils() {
    }

    public static Bitmap viewToBitmap(View view) {
        return ImageUtils.view2Bitmap(view);
    }

    /** Saves the bitmap as a new picture of the album; returns its file, or null if it was not saved. */
    public static Object saveToAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                     boolean recycle) {
        return ImageUtils.save2Album(bitmap, format, quality, recycle);
    }
}
