package com.lanralor.imsdk.netty.model;

/**
 * A video message's content: the video's address, its cover (thumb) and its size in pixels.
 */
public class VideoMsgContent extends ImageMsgContent {
}
