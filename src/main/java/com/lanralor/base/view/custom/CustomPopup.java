/*
 * Shows a centered confirm dialog built on the XPopup library's CenterPopupView with the
 * pop_custom layout. The constructors only store the texts. onCreate runs once the layout is
 * inflated; it fills the views, hides an empty title or content, and wires both buttons. The
 * three-argument constructor passes a null confirm text, so the layout's own button label stays.
 */
package com.lanralor.base.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanralor.base.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * A confirm popup: a title and a text (each hidden when empty), Cancel and a confirm button (its
 * text given or "OK"). Either button closes it; confirm also tells the listener.
 */
public class CustomPopup extends CenterPopupView {
    private final String confirmText;
    private final String title;
    private final String content;
    /**
     * Not final: it may be set before or after the popup is shown, because the click handler reads
     * it only when confirm is pressed.
     */
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public CustomPopup(Context context, String confirmText, String title, String content) {
        super(context);
        this.confirmText = confirmText;
        this.title = title;
        this.content = content;
    }

    public CustomPopup(Context context, String title, String content) {
        this(context, null, title, content);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmClickListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_custom;
    }

    @Override
    protected void onCreate() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        TextView confirm = findViewById(R.id.tv_confirm);
        // Only a non-empty text replaces the label, so null or an empty string keeps the label
        // from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // dismiss is called before the listener, so a listener that opens another popup does
            // so after this one has started closing.
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onConfirm();
            }
        });
    }
}
