/*
 * A number-pad view that inflates its layout through view binding into itself. It has only the
 * XML-inflation constructor, so it is meant to be declared in layout files.
 */
package com.lanralor.redpack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanralor.im.readpack.databinding.ViewKeyboardBinding;

/**
 * The pay-password screen's number pad (view_keyboard).
 */
public class Keyboard extends LinearLayout {

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true makes the layout's views children of this LinearLayout.
        ViewKeyboardBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
