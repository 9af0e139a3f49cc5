package com.lanralor.common;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lanralor.imsdk.netty.im.ImClientBootstrap;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.ImFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends read receipts: a MsgBean.obtainUnReadMessages bean names the read messages, each by its fp or
 * by a chat screen's read key "sMsgId_fromRealUid_fp".
 */
public final class ReadReceiptSender {
    private static final ReadReceiptSender INSTANCE = new ReadReceiptSender();

    public static ReadReceiptSender getInstance() {
        return INSTANCE;
    }

    /** False when there is no connection. */
    public boolean send(MsgBean receipt) {
        List<String> fps = new ArrayList<>();
        for (String key : GsonUtils.getGson().<List<String>>fromJson(receipt.getContent(), new TypeToken<List<String>>() {
        }.getType())) {
            fps.add(key.substring(key.lastIndexOf('_') + 1));
        }
        return ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(ImFrame.Kind.READ)
                .setChatId(receipt.getTargetId()).setChatType(receipt.getChatType()).addAllFps(fps).build());
    }
}
