package com.lanralor.imsdk.netty.im;

/**
 * Holds the app's one IM connection.
 */
public final class ImClientBootstrap {
    private static final ImClientBootstrap INSTANCE = new ImClientBootstrap();

    private ImNettyClient client = new ImNettyClient();

    public static ImClientBootstrap getInstance() {
        return INSTANCE;
    }

    public synchronized ImNettyClient getImClient() {
        return client;
    }

    /** Drops the current connection and opens a new one. */
    public synchronized void connect(String address, String token, ImNettyClient.Listener listener) {
        client.close();
        client = new ImNettyClient();
        client.connect(address, token, listener);
    }

    public synchronized void close() {
        client.close();
    }
}
