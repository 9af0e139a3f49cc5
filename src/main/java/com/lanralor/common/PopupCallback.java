package com.lanralor.common;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Hears a popup's dismissal (see PopupBuilder.Builder.popupCallback); does nothing unless overridden.
 */
public class PopupCallback {
    public void onDismiss(BasePopupView popupView) {
    }
}
