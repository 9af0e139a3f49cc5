package com.lanralor.imsdk.netty.model;

import android.media.MediaMetadataRetriever;

/**
 * A voice message's content: the recording's address and its length in seconds.
 */
public class VoiceMsgContent {
    private String url;
    private int duration;

    /** The recording at the path; its length is read from the file. */
    public static VoiceMsgContent obtain(String path) {
        VoiceMsgContent c = new VoiceMsgContent();
        c.url = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            c.duration = ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            c.duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return c;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
