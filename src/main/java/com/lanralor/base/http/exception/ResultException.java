package com.lanralor.base.http.exception;

import com.lanralor.base.http.HttpData;

/**
 * A reply whose business code is not the success code.
 */
public class ResultException extends Exception {
    private final HttpData<?> httpData;

    public ResultException(HttpData<?> httpData) {
        super(httpData.getMsg());
        this.httpData = httpData;
    }

    public HttpData<?> getHttpData() {
        return httpData;
    }
}
