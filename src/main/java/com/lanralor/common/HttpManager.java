package com.lanralor.common;

import android.app.Activity;
import android.content.Intent;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the HTTP client, cancels a host's requests, and ends the session on account events.
 */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private final OkHttpClient client = new OkHttpClient();
    private final RequestManager requestManager = new RequestManager();
    private final AccountHandler accountHandler = new AccountHandler();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public AccountHandler getAccountHandler() {
        return accountHandler;
    }

    public final class RequestManager {
        /** Cancels the queued and running requests tagged with this host. */
        public void cancel(Object tag) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (call.request().tag() == tag) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (call.request().tag() == tag) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * After these events the stored login is void: it is cleared, the IM connection is closed, and
     * the app goes back to its start.
     */
    public static final class AccountHandler {
        public void onLoggedOut(Activity activity) {
            ImClient.getInstance().disconnect();
            AppConfigManager.getInstance().setLoginModel(null);
            Intent start = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(start);
            activity.finish();
        }

        public void onPasswordChanged(Activity activity) {
            onLoggedOut(activity);
        }

        public void onAccountClosed(Activity activity) {
            onLoggedOut(activity);
        }
    }
}
