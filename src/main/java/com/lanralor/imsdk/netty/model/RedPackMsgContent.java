package com.lanralor.imsdk.netty.model;

/**
 * A red packet message's content: the packet's id.
 */
public class RedPackMsgContent {
    private String redId;

    public String getRedId() {
        return redId;
    }
}
