package com.lanralor.imsdk.netty.model;

import android.graphics.BitmapFactory;

/**
 * An image message's content: its address, its thumbnail's and its size in pixels.
 */
public class ImageMsgContent {
    private String url;
    private String thumb;
    private int width;
    private int height;

    /** A local picture (its thumbnail path may be null) that is uploaded before sending. */
    public static ImageMsgContent obtain(String path, String thumbPath) {
        return fill(new ImageMsgContent(), path, thumbPath);
    }

    static <T extends ImageMsgContent> T fill(T t, String path, String thumbPath) {
        ImageMsgContent c = t;
        c.url = path;
        c.thumb = thumbPath;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbPath != null ? thumbPath : path, o);
        c.width = Math.max(o.outWidth, 0);
        c.height = Math.max(o.outHeight, 0);
        return t;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
