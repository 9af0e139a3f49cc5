package com.lanralor.common;

/**
 * An image or video to preview: its thumbnail's and its own address.
 */
public class PreviewMediaEntity {
    public final String thumbUrl;
    public final String url;
    public final boolean isVideo;

    public PreviewMediaEntity(String thumbUrl, String url) {
        this(thumbUrl, url, false);
    }

    public PreviewMediaEntity(String thumbUrl, String url, boolean isVideo) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.isVideo = isVideo;
    }
}
