/*
 * Stand-in for XPopup's PopupPosition (com.lxj.xpopup, not served): where an attached popup opens
 * beside its view.
 */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
