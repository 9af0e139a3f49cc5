package com.lanralor.imsdk.netty.model;

/**
 * A video message's content: the video's address, its cover (thumb) and its size in pixels.
 */
public class VideoMsgContent extends ImageMsgContent {
    /** A local video and its cover picture. */
    public static VideoMsgContent obtain(String path, String thumbPath) {
        return fill(new VideoMsgContent(), path, thumbPath);
    }
}
