package com.lanralor.base.view.custom;

import android.content.Context;

/**
 * The confirm popup with its listener as the team screens name it.
 */
public class CustomRightBluePopup extends CustomPopup {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public CustomRightBluePopup(Context context, String title, String content) {
        super(context, title, content);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        super.setOnConfirmClickListener(listener::onConfirmClick);
    }
}
