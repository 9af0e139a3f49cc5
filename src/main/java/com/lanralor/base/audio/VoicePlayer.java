/*
 * Keeps one MediaPlayer in a process-wide singleton. play replaces any current clip, sets up audio
 * routing and prepares the new clip asynchronously. Once prepared it starts and posts progress to
 * the listener every 200 ms on the main thread. Completion, errors and failed setup all go through
 * finish, which stops and tells the listener only if the player is still the current one.
 */
package com.lanralor.base.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.lanralor.common.VoicePlayListener;

/**
 * Plays one voice message at a time (a file path or web address) on the loudspeaker or the earpiece.
 * Starting another ends the one playing, whose listener hears onComplete.
 */
public final class VoicePlayer {
    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private VoicePlayListener listener;
    private String url;
    private AudioManager audio;
    /**
     * Reposts itself while the clip plays and stops once it ends or stop removes it.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && player.getDuration() > 0) {
                // Percent uses integer math: 3000 ms into a 12000 ms clip gives 25.
                listener.onProgress(url, player.getCurrentPosition() * 100 / player.getDuration());
                main.postDelayed(this, 200);
            }
        }
    };

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    public void play(VoicePlayListener l, String fp, String url, Context context, boolean useSpeaker) {
        // The old listener is saved before stop so it can be told its clip ended, with the old
        // url.
        if (player != null && listener != null) {
            VoicePlayListener previous = listener;
            stop();
            previous.onComplete(this.url);
        }
        listener = l;
        this.url = url;
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Earpiece playback uses communication mode with the speakerphone off; stop puts the mode
        // back to normal.
        audio.setMode(useSpeaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audio.setSpeakerphoneOn(useSpeaker);
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        // Progress polling starts only once preparing has finished, since the duration is not
        // known before that.
        mp.setOnPreparedListener(p -> {
            p.start();
            l.onStart(url);
            progress.run();
        });
        mp.setOnCompletionListener(p -> finish(p, l, url));
        mp.setOnErrorListener((p, what, extra) -> finish(p, l, url));
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            finish(mp, l, url);
        }
    }

    private boolean finish(MediaPlayer p, VoicePlayListener l, String url) {
        // Ignores callbacks from a player that has since been replaced, so a late end of an old
        // clip cannot stop the new one.
        if (p == player) {
            stop();
            l.onComplete(url);
        }
        // Returning true from the error listener marks the error as handled, so MediaPlayer does
        // not also call the completion listener.
        return true;
    }

    public void stop() {
        main.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
            // audio is set in play together with player, so it is non-null whenever player is.
            audio.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void onDestroy() {
        stop();
        listener = null;
    }
}
