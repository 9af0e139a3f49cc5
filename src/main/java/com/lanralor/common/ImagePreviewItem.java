package com.lanralor.common;

import java.io.Serializable;

/**
 * One picture of the preview: the image's address, or for a video its thumbnail's and the video's.
 */
public class ImagePreviewItem implements Serializable {
    public final String thumbUrl;
    public final String url;
    public final boolean isVideo;

    public ImagePreviewItem(String thumbUrl, String url, boolean isVideo) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.isVideo = isVideo;
    }
}
