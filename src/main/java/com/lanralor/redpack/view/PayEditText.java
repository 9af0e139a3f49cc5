/*
 * A pay-password box row that inflates its layout through view binding into itself. It has only
 * the XML-inflation constructor, for use in layout files.
 */
package com.lanralor.redpack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanralor.im.readpack.databinding.ViewPayEditBinding;

/**
 * The six boxes of a pay password (view_pay_edit).
 */
public class PayEditText extends LinearLayout {

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true makes the boxes children of this LinearLayout.
        ViewPayEditBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
