package com.lanralor.common;

/**
 * An action chosen in a popup, with its data if any.
 */
public interface PopupActionListener {
    void onAction(int action, String data);
}
