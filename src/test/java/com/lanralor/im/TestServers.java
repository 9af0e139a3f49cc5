package com.lanralor.im;

import static org.junit.Assert.assertTrue;

import com.lanralor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.lanralor.login.SignInStandIn;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import replacement.backend.BackendServer;
import replacement.im.ImServer;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpManager;
import com.lanralor.common.ImClient;
import com.lanralor.common.MessageSender;

/**
 * Starts the replacement servers on loopback and points the app's settings at them.
 */
public final class TestServers {
    public final BackendServer backend = new BackendServer();
    public final ImServer im = new ImServer(backend.state);

    /** Starts the servers; the app will sign in as alice. */
    public static TestServers start() throws Exception {
        TestServers servers = new TestServers();
        AppConfigManager.getInstance().setBaseUrl(servers.backend.start());
        AppConfigManager.getInstance().setImAddress(servers.im.start());
        SignInStandIn.setAccount("alice", "alice123");
        // SPUtils keeps its preferences across tests: sign the last test's user out.
        AppConfigManager.getInstance().setLoginModel(null);
        // FileProvider keeps the first test's file folders (each test has its own): forget them.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        return servers;
    }

    public void stop() {
        // A reply still on its way would reach the next test's main looper.
        try {
            waitFor(() -> HttpManager.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
        ImClient.getInstance().disconnect();
        im.stop();
        backend.stop();
    }

    /** The launcher, signed in, once its IM connection is up. */
    public static MainActivity launcherOnIm() throws InterruptedException {
        boolean[] up = {false};
        ImClientConnectStatusCallback callback = new ImClientConnectStatusCallback() {
            @Override
            public void onConnected(boolean success) {
                up[0] = success;
            }

            @Override
            public void onConnectFailed() {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onTokenExpired() {
            }
        };
        MessageSender.getInstance().addConnectStatusCallback(callback);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> up[0]);
        MessageSender.getInstance().removeConnectStatusCallback(callback);
        return main;
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
