package com.lanralor.common;

import android.text.TextUtils;

import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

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
            case MessageType.TextMessage_VALUE:
            case MessageType.AtMessage_VALUE:
                return !TextUtils.isEmpty(MsgContentUtil.getTextContent(msg, false).trim());
            case MessageType.WithdrawMessage_VALUE:
                return msg.getBackMsgContent() != null && msg.getBackMsgContent().isShow();
            case MessageType.RemoveMessage_VALUE:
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
        return (s == MsgBean.STATUS_SENT || s == MsgBean.STATUS_DELIVERED || s == MsgBean.STATUS_READ) && isForwardableType(msg.getMessageType());
    }

    public static boolean isForwardableType(int type) {
        switch (type) {
            case MessageType.TextMessage_VALUE:
            case MessageType.ImageMessage_VALUE:
            case MessageType.VideoMessage_VALUE:
            case MessageType.GEOMessage_VALUE:
            case MessageType.VoiceMessage_VALUE:
            case MessageType.FileMessage_VALUE:
            case MessageType.AtMessage_VALUE:
            case MessageType.StickersMessage_VALUE:
            case 18:
            case MessageType.GameStickerMessage_VALUE:
                return true;
            default:
                return false;
        }
    }
}
