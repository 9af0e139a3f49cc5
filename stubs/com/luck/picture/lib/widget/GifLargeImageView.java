/*
 * Stand-in for PictureSelector's GifLargeImageView, which the served v3.11.1 lacks: an ImageView
 * that shows a (large or animated) image.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifLargeImageView extends AppCompatImageView {
    public GifLargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
