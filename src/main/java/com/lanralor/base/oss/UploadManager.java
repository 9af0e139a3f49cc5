package com.lanralor.base.oss;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.exception.ResultException;
import com.lanralor.base.oss.core.UploadResult;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.AppConfigManager;
import unnamed.GsonUtils;
import unnamed.HttpManager;

/**
 * Uploads local files to the server's file store (/oss/upload, the file's bytes as the body). Every
 * registered listener hears each outcome, on the main thread.
 */
public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<UploadListener> listeners = new CopyOnWriteArrayList<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(UploadListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /** type: 1 avatar, 5 video. */
    public void upload(String path, int type, String fileName) {
        HttpUrl url = HttpUrl.get(AppConfigManager.getInstance().getBaseUrl() + "/oss/upload").newBuilder()
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("fileName", fileName).build();
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(new File(path), MediaType.get("application/octet-stream")));
        String token = AppConfigManager.getInstance().getToken();
        if (token != null) {
            builder.header("token", token);
        }
        HttpManager.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(fileName, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    HttpData<UploadResult> reply = GsonUtils.getGson().fromJson(r.body().string(),
                            TypeToken.getParameterized(HttpData.class, UploadResult.class).getType());
                    if (reply.getCode() != HttpData.SUCCESS) {
                        throw new ResultException(reply);
                    }
                    deliver(fileName, reply.getData(), null);
                } catch (Exception e) {
                    deliver(fileName, null, e);
                }
            }
        });
    }

    private void deliver(String callName, UploadResult result, Exception error) {
        MAIN.post(() -> {
            for (UploadListener listener : listeners) {
                if (error == null) {
                    listener.onSuccess(callName, result);
                } else {
                    listener.onFail(callName, error);
                }
            }
        });
    }
}
