package com.lanralor.base.view.custom;

import android.content.Context;

/**
 * The confirm popup with its listener as the team screens name it.
 */
public class CustomRightBluePopup extends CustomPopup {

    /** One listener under both names, so a lambda picks this one. */
    public interface OnConfirmClickListener extends CustomPopup.OnConfirmClickListener {
        void onConfirmClick();

        @Override
        default void onConfirm() {
            onConfirmClick();
        }
    }

    public CustomRightBluePopup(Context context, String confirmText, String title, String content) {
        super(context, confirmText, title, content);
    }

    public CustomRightBluePopup(Context context, String title, String content) {
        super(context, title, content);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        super.setOnConfirmClickListener(listener);
    }
}
