package com.lanralor.common;

/**
 * The choice made in a bottom list.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
