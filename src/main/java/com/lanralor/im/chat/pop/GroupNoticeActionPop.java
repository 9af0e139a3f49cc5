/*
 * A bottom sheet whose three rows are built in onCreate from the shared list layout. Each row
 * closes the sheet and then calls the matching OnPublishListener method. setOnPublishListener must
 * be called before a row is tapped, because the rows call the listener without a null check.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanralor.im.chat.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * How to publish a group notice: notify the members only, pin it and notify, or pin it only.
 */
public class GroupNoticeActionPop extends BottomPopupView {
    private OnPublishListener listener;

    public interface OnPublishListener {
        void onNotifyOnly();

        void onPinAndNotify();

        void onPinOnly();
    }

    public GroupNoticeActionPop(Context context) {
        super(context);
    }

    public GroupNoticeActionPop setOnPublishListener(OnPublishListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_bottom_list;
    }

    @Override
    protected void onCreate() {
        // The shared list layout carries a title view; this sheet hides it and shows only the
        // rows.
        findViewById(R.id.tv_title).setVisibility(GONE);
        add(R.string.group_notice_notify_only, () -> listener.onNotifyOnly());
        add(R.string.group_notice_pin_notify, () -> listener.onPinAndNotify());
        add(R.string.group_notice_pin_only, () -> listener.onPinOnly());
    }

    private void add(int text, Runnable action) {
        TextView item = (TextView) inflate(getContext(), R.layout.pop_bottom_list_item, null);
        item.setText(text);
        item.setOnClickListener(v -> {
            // Dismissing before running the action means the sheet is already closing when the
            // listener reacts.
            dismiss();
            action.run();
        });
        ((LinearLayout) findViewById(R.id.ll_items)).addView(item);
    }
}
