package com.lanralor.imsdk.http;

/**
 * The reply envelope the IM side hands to its callers: the base layer's {code, msg, data}.
 */
public class HttpData<T> extends com.lanralor.base.http.HttpData<T> {
}
