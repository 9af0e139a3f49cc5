package com.lanralor.im;

import static org.junit.Assert.assertTrue;

import com.lanralor.login.SignInStandIn;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import replacement.backend.BackendServer;
import unnamed.AppConfigManager;

/**
 * Starts the replacement servers on loopback and points the app's settings at them.
 */
public final class TestServers {
    public final BackendServer backend = new BackendServer();

    /** Starts the servers; the app will sign in as alice. */
    public static TestServers start() throws Exception {
        TestServers servers = new TestServers();
        AppConfigManager.getInstance().setBaseUrl(servers.backend.start());
        AppConfigManager.getInstance().setLoginModel(null);
        SignInStandIn.setAccount("alice", "alice123");
        return servers;
    }

    public void stop() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
