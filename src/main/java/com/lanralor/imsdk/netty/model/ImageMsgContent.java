package com.lanralor.imsdk.netty.model;

/**
 * An image message's content: its address, its thumbnail's and its size in pixels.
 */
public class ImageMsgContent {
    private String url;
    private String thumb;
    private int width;
    private int height;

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
