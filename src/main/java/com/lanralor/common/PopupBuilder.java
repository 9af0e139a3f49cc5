package com.lanralor.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanralor.base.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupPosition;

/**
 * Configures and shows popups.
 */
public final class PopupBuilder {
    private PopupBuilder() {
    }

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean hasShadowBg = true;
        private int width;
        private int height;
        private BasePopupView customPopup;
        private View atView;
        private PopupCallback callback;
        private int offsetX;
        private int offsetY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setDismissOnTouchOutside(Boolean dismiss) {
            return dismissOnTouchOutside(dismiss);
        }

        /** The popup show() shows. */
        public Builder setCustomPopup(BasePopupView popup) {
            customPopup = popup;
            return this;
        }

        public BasePopupView show() {
            return asCustom(customPopup).show();
        }

        /** Back is not routed to popups here; kept for callers' configuration. */
        public Builder dismissOnBackPressed(boolean dismiss) {
            return this;
        }

        /** A popup that can't be cancelled stays until it dismisses itself. */
        public Builder setCancelable(boolean cancelable) {
            return dismissOnTouchOutside(cancelable);
        }

        /** Popups here draw no status bar and have one theme; kept for callers' configuration. */
        public Builder lightStatusBar(boolean light) {
            return this;
        }

        public Builder darkTheme(boolean dark) {
            return this;
        }

        public Builder popupCallback(PopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The popup opens under the view. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        /** Attached popups here always open under their view. */
        public Builder popupPosition(PopupPosition position) {
            return this;
        }

        public Builder hasShadowBg(boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        /** Popups are removed from their window on dismiss either way. */
        public Builder destroyOnDismiss(boolean destroy) {
            return this;
        }

        /** Popups here have no drag gesture. */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setContent(BasePopupView popup) {
            return setCustomPopup(popup);
        }

        /** Placement, keyboard and bar options: popups here are laid over the content. */
        public Builder isCenterHorizontal(boolean center) {
            return this;
        }

        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public Builder moveUpToKeyboard(Boolean move) {
            return this;
        }

        public Builder autoOpenSoftInput(Boolean open) {
            return this;
        }

        public Builder hasStatusBar(boolean has) {
            return this;
        }

        public Builder hasNavigationBar(boolean has) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.hasShadowBg = hasShadowBg;
            popup.popupWidth = width;
            popup.popupHeight = height;
            popup.atView = atView;
            popup.dismissCallback = callback == null ? null : callback::onDismiss;
            popup.offsetX = offsetX;
            popup.offsetY = offsetY;
            return popup;
        }

        /** A bottom list of the items in the given layouts; a tap reports the item and closes the list. */
        public BasePopupView asBottomList(String title, String[] items, int[] iconIds, int checkedPosition,
                                          OnSelectListener listener, int layoutId, int itemLayoutId) {
            return asCustom(new BottomPopupView(context) {
                @Override
                protected int getImplLayoutId() {
                    return layoutId;
                }

                @Override
                protected void onCreate() {
                    TextView titleView = findViewById(R.id.tv_title);
                    titleView.setText(title);
                    titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
                    LinearLayout list = findViewById(R.id.ll_items);
                    for (int i = 0; i < items.length; i++) {
                        TextView item = (TextView) inflate(getContext(), itemLayoutId, null);
                        item.setText(items[i]);
                        item.setSelected(i == checkedPosition);
                        int position = i;
                        item.setOnClickListener(v -> {
                            dismiss();
                            listener.onSelect(position, items[position]);
                        });
                        list.addView(item);
                    }
                }
            });
        }

        /** Moves a popup attached to a view. */
        public Builder offsetX(int x) {
            offsetX = x;
            return this;
        }

        public Builder offsetY(int y) {
            offsetY = y;
            return this;
        }
    }
}
