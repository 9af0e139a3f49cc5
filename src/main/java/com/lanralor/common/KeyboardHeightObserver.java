package com.lanralor.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells its listener when the soft keyboard opens or closes, with the keyboard's height: the part of
 * the window below the visible frame, less the listener's offset.
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View contentLayout;
    private KeyboardHeightListener listener;
    private boolean open;

    public KeyboardHeightObserver(Activity activity, View contentLayout) {
        this.activity = activity;
        this.contentLayout = contentLayout;
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void release() {
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        if (listener == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int height = decor.getHeight() - frame.bottom - listener.getOffset();
        // Less than a fifth of the window is taken for bars, not a keyboard.
        boolean nowOpen = height > decor.getHeight() / 5;
        if (nowOpen != open) {
            open = nowOpen;
            listener.onKeyboardChanged(open, height);
        }
    }

    public interface KeyboardHeightListener {
        int getOffset();

        void onKeyboardChanged(boolean open, int keyboardHeight);
    }
}
