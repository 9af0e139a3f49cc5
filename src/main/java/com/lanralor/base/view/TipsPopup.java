package com.lanralor.base.view;

import android.content.Context;
import android.widget.TextView;

import com.lanralor.base.R;
import com.lanralor.base.view.custom.CustomPopup;

/**
 * A tip with only the confirm button.
 */
public class TipsPopup extends CustomPopup {

    public TipsPopup(Context context, String title, String content) {
        super(context, title, content);
    }

    /** Replaces the text of the tip on screen. */
    public void setContent(String content) {
        TextView contentView = findViewById(R.id.tv_content);
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setVisibility(GONE);
    }
}
