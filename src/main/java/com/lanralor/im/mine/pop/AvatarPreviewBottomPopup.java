/*
 * Shows a bottom sheet whose two action rows close the sheet and then report a fixed number to the
 * listener given at construction, while the cancel row only closes it.
 */
package com.lanralor.im.mine.pop;

import android.content.Context;

import com.lanralor.im.mine.R;
import com.lxj.xpopup.core.BottomPopupView;

import com.lanralor.common.PopupActionListener;

/**
 * The avatar preview's menu: change the avatar (action 1) or save the image (action 2).
 */
public class AvatarPreviewBottomPopup extends BottomPopupView {
    private final PopupActionListener listener;

    public AvatarPreviewBottomPopup(Context context, PopupActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_avatar_preview_bottom;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_change_avatar).setOnClickListener(v -> onAction(1));
        findViewById(R.id.tv_save_image).setOnClickListener(v -> onAction(2));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses first, then calls the listener with the action number and null as its second
     * argument.
     */
    private void onAction(int action) {
        dismiss();
        listener.onAction(action, null);
    }
}
