package com.lanralor.imsdk.netty.model;

/**
 * A system notice's content (type 100): its text and extra value (e.g. the days of a schedule delete).
 */
public class SystemMsgContent {
    private String content;
    private String extra;


    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
