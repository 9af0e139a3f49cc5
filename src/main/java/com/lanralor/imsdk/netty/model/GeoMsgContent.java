package com.lanralor.imsdk.netty.model;

/**
 * A location message's content: the place's name and address, and the map picture's address.
 */
public class GeoMsgContent {
    private String name;
    private String details;
    private String url;

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getUrl() {
        return url;
    }
}
