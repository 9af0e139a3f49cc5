package com.lanralor.common;

/**
 * The playback of a voice message (VoicePlayer.play), on the main thread; progress in percent.
 */
public interface VoicePlayListener {
    void onComplete(String url);

    void onStart(String url);

    void onProgress(String url, int progress);
}
