package com.lanralor.common;

import com.lanralor.imsdk.http.HttpData;

/**
 * A forward's result, on the main thread; on a refusal the reply carries the server's code and message.
 */
public interface ForwardCallback {
    void onResult(boolean ok, HttpData response);
}
