package com.lanralor.base.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.lanralor.base.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * A confirm dialog: a title (hidden when empty), a message, Cancel and a blue Confirm on the right.
 * Either button closes it; Confirm also tells the listener.
 */
public class CustomRightBluePopup extends CenterPopupView {

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    private final String title;
    private final String content;
    private OnConfirmClickListener listener;

    public CustomRightBluePopup(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_custom_right_blue;
    }

    @Override
    protected void onCreate() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
    }
}
