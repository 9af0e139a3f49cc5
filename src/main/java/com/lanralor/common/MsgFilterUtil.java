package com.lanralor.common;

import android.text.TextUtils;

import com.lanralor.imsdk.netty.model.MsgBean;

/**
 * Which messages the chat shows and which can be forwarded.
 */
public final class MsgFilterUtil {
    private MsgFilterUtil() {
    }

    /**
     * False for what never shows as a row: server deletes (9), read receipts, hidden withdraw notices,
     * the reload and schedule-delete system messages (100 with displayType 4 / 2321), empty texts.
     */
    public static boolean isDisplayable(MsgBean msg) {
        switch (msg.getMessageType()) {
            case 0:
            case 10:
                return !TextUtils.isEmpty(MsgContentUtil.getTextContent(msg, false).trim());
            case 8:
                return msg.getBackMsgContent() != null && msg.getBackMsgContent().isShow();
            case 9:
            case MsgBean.TYPE_READ_RECEIPT:
                return false;
            case 100:
                return msg.getDisplayType() != 4 && msg.getDisplayType() != 2321;
            default:
                return true;
        }
    }

    /** Delivered (status 2, 3, 4) and of a type that can be forwarded. */
    public static boolean isForwardable(MsgBean msg) {
        int s = msg.getSendStatus();
        return (s == 2 || s == 3 || s == 4) && isForwardableType(msg.getMessageType());
    }

    public static boolean isForwardableType(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
            case 12:
            case 18:
            case 21:
                return true;
            default:
                return false;
        }
    }
}
