package com.lanralor.imsdk.netty.im.callback;

/**
 * The IM connection's state, on the main thread.
 */
public interface ImClientConnectStatusCallback {
    void onConnectFailed();

    /** The server took (true) or refused (false) the sign-in. */
    void onConnected(boolean success);

    void onConnecting();

    void onTokenExpired();
}
