package com.lanralor.common;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.exception.ResultException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.function.BiConsumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request object to the server: the path comes from {@link ApiRequest#getApi()} and the
 * body is the object's non-null fields as JSON. The names below are one call; the reply reaches
 * the callback on the main thread unless the host was destroyed first. Requests are tagged with
 * their host, so {@code HttpManager.getRequestManager().cancel(host)} cancels them.
 */
public final class HttpExecutor {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpExecutor() {
    }

    public static <T> void execute(LifecycleOwner host, ApiRequest api, HttpCallback<T> callback) {
        request(host, api, callback);
    }

    public static <T> void post(LifecycleOwner host, ApiRequest api, HttpCallback<T> callback) {
        request(host, api, callback);
    }

    public static <T> void get(LifecycleOwner host, ApiRequest api, HttpCallback<T> callback) {
        request(host, api, callback);
    }

    public static <T> void fetch(LifecycleOwner host, ApiRequest api, HttpCallback<T> callback) {
        request(host, api, callback);
    }

    /** The same call, with the host's loading dialog shown; the callback hides it. */
    public static <T> void requestWithLoading(LifecycleOwner host, ApiRequest api, HttpCallback<T> callback) {
        if (host instanceof BaseActivity) {
            ((BaseActivity<?>) host).showLoadingDialog("");
        }
        request(host, api, callback);
    }

    public static <T> void request(LifecycleOwner host, ApiRequest api, HttpCallback<T> callback) {
        HttpExecutor.<T>send(builder(api).tag(host), replyType(callback.getClass()), (reply, error) -> {
            if (host.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            if (error == null) {
                callback.onSucceed(reply);
            } else {
                callback.onFail(error);
            }
        });
    }

    /** A request that posts the api's fields as JSON to its path; send sends it. */
    public static Request.Builder builder(ApiRequest api) {
        return new Request.Builder().url(AppConfigManager.getInstance().getBaseUrl() + api.getApi())
                .post(RequestBody.create(GsonUtils.getGson().toJson(api), JSON));
    }

    /**
     * Sends the request with the signed-in user's token and parses the reply into replyType; a reply
     * whose business code is not the success code fails with ResultException. done runs on the main
     * thread with the reply or the error.
     */
    public static <T> void send(Request.Builder builder, Type replyType, BiConsumer<T, Exception> done) {
        String token = AppConfigManager.getInstance().getToken();
        if (token != null) {
            builder.header("token", token);
        }
        HttpManager.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> done.accept(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    T reply = GsonUtils.getGson().fromJson(r.body().string(), replyType);
                    if (reply instanceof HttpData && ((HttpData<?>) reply).getCode() != HttpData.SUCCESS) {
                        throw new ResultException((HttpData<?>) reply);
                    }
                    MAIN.post(() -> done.accept(reply, null));
                } catch (Exception e) {
                    MAIN.post(() -> done.accept(null, e));
                }
            }
        });
    }

    /** The T of the callback's HttpCallback&lt;T&gt;. */
    private static Type replyType(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return HttpData.class;
    }
}
