/*
 * Names message cache categories, each paired with a path segment ending in "/" that getType
 * returns.
 */
package com.lanralor.imsdk.cache;

public enum MessageCacheType {

    TYPE_THUMB("thumb/"),
    TYPE_SEND("send/"),
    TYPE_RECEIVE("receive/");

    private String type;

    MessageCacheType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
