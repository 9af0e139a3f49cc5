package com.lanralor.base.view.custom;

import android.content.Context;

/**
 * The confirm popup with its listener as the team screens name it.
 */
public class CustomRightBluePopup extends CustomPopup {

    public interface OnConfirmClickListener extends CustomPopup.OnConfirmClickListener {
        void onConfirmClick();

        @Override
        default void onConfirm() {
            onConfirmClick();
        }
    }

    public CustomRightBluePopup(Context context, String title, String content) {
        super(context, title, content);
    }

    public CustomRightBluePopup(Context context, String confirmText, String title, String content) {
        super(context, confirmText, title, content);
    }
}
