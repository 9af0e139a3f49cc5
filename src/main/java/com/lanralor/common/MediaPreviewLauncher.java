/*
 * Shows a full-screen dialog whose only content is a VideoView or an ImageView for the media's
 * address; a tap on it dismisses the dialog.
 */
package com.lanralor.common;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * Shows an image, or plays a video, over the whole screen; a tap closes it.
 */
public final class MediaPreviewLauncher {
    private MediaPreviewLauncher() {
    }

    public static void open(Context context, PreviewMediaEntity media) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view;
        if (media.isVideo) {
            VideoView video = new VideoView(context);
            video.setVideoURI(Uri.parse(media.url));
            // MediaPlayer::start runs once the source is prepared, so playback begins on its own.
            video.setOnPreparedListener(MediaPlayer::start);
            view = video;
        } else {
            ImageView image = new ImageView(context);
            // Takes a local path or an http address, which ImageLoader decodes off the main
            // thread.
            ImageLoader.getInstance().load(media.url).into(image);
            view = image;
        }
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
