package com.lanralor.common;

import com.lanralor.base.http.HttpExceptionHandler;

/**
 * The answer of one request, delivered on the main thread. T is the type the reply is parsed into.
 */
public abstract class HttpCallback<T> {

    public HttpCallback(RequestTag<?> tag) {
    }

    public abstract void onSucceed(T result);

    /** Default handling of a failed request: tells the user why. */
    public void onFail(Exception e) {
        HttpExceptionHandler.resolveException(e);
    }
}
