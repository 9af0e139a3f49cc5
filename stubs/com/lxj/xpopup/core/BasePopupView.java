/*
 * Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served): a popup laid over its
 * activity's content, with the content layout of getImplLayoutId() placed by getGravity() or under atView.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.function.Consumer;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int popupWidth;
    public int popupHeight;
    /** An attached popup opens under this view; null places it by getGravity(). */
    public View atView;
    public Consumer<BasePopupView> dismissCallback;
    public int offsetX;
    public int offsetY;
    private View content;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /** Called once, after the content is inflated. */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (content == null) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams params = new LayoutParams(content.getLayoutParams());
            params.gravity = getGravity();
            if (popupWidth > 0) {
                params.width = Math.min(popupWidth, getResources().getDisplayMetrics().widthPixels);
            }
            if (popupHeight > 0) {
                params.height = Math.min(popupHeight, getResources().getDisplayMetrics().heightPixels);
            }
            // An attached popup always opens under atView here; XPopup's attach popups open above
            // it when there is too little room below.
            if (atView != null) {
                int[] at = new int[2];
                int[] root = new int[2];
                atView.getLocationInWindow(at);
                ActivityUtils.getActivityByContext(getContext()).findViewById(android.R.id.content).getLocationInWindow(root);
                params.gravity = Gravity.TOP | Gravity.START;
                params.leftMargin = at[0] - root[0] + offsetX;
                params.topMargin = at[1] - root[1] + atView.getHeight() + offsetY;
            }
            content.setClickable(true);
            addView(content, params);
            setBackgroundColor(hasShadowBg ? 0x80000000 : 0);
            setOnClickListener(v -> {
                if (dismissOnTouchOutside) {
                    dismiss();
                }
            });
            onCreate();
        }
        // Shown with no animation and no back-key handling, unlike XPopup, which animates popups
        // and by default dismisses them on back.
        if (!isShow()) {
            Activity activity = ActivityUtils.getActivityByContext(getContext());
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public void dismiss() {
        if (isShow()) {
            ((ViewGroup) getParent()).removeView(this);
            // Runs at once here; XPopup waits for its dismiss animation.
            onDismiss();
            if (dismissCallback != null) {
                dismissCallback.accept(this);
            }
        }
    }
}
