package com.lanralor.base.oss;

import com.google.gson.reflect.TypeToken;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.oss.core.UploadResult;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import unnamed.AppConfigManager;
import unnamed.HttpExecutor;

/**
 * Uploads local files to the server's file store (/oss/upload, the file's bytes as the body). Every
 * registered listener hears each outcome, on the main thread.
 */
public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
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
        HttpExecutor.<HttpData<UploadResult>>send(builder,
                TypeToken.getParameterized(HttpData.class, UploadResult.class).getType(),
                (reply, error) -> {
                    for (UploadListener listener : listeners) {
                        if (error == null) {
                            listener.onSuccess(fileName, reply.getData());
                        } else {
                            listener.onFail(fileName, error);
                        }
                    }
                });
    }
}
