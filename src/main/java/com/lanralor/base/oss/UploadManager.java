/*
 * Sends a local file as a streamed octet-stream POST to the server's upload endpoint, with the
 * upload type and file name as query parameters. The five-argument upload builds the URL and a
 * RequestBody that reads the file in chunks and posts progress to the main thread. It then hands
 * the request to HttpExecutor and maps the reply to its UploadResult data or to the error. The
 * three-argument upload wraps it and passes the outcome to every listener registered on the shared
 * singleton.
 */
package com.lanralor.base.oss;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.oss.core.UploadResult;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpExecutor;

/**
 * Uploads local files to the server's file store (/oss/upload, the file's bytes as the body). Every
 * registered listener hears each outcome of upload(path, type, fileName), on the main thread.
 */
public final class UploadManager {
    /**
     * One shared instance, so listeners registered anywhere hear every three-argument upload.
     */
    private static final UploadManager INSTANCE = new UploadManager();
    private static final MediaType OCTET = MediaType.get("application/octet-stream");
    /**
     * Bound to the main looper, so progress callbacks run on the UI thread whatever thread writes
     * the body.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may register or unregister while an outcome loop is iterating
     * without a ConcurrentModificationException.
     */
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

    /** type: 1 avatar, 5 video, 0 other chat files. */
    public void upload(String path, int type, String fileName) {
        // Progress is null here, so listeners hear only the final outcome: onSuccess when the
        // error is null, otherwise onFail.
        upload(path, type, fileName, null, (result, error) -> {
            for (UploadListener listener : listeners) {
                if (error == null) {
                    listener.onSuccess(fileName, result);
                } else {
                    listener.onFail(fileName, error);
                }
            }
        });
    }

    /** Uploads the file; progress (may be null) hears (total, sent) bytes, done the result or the error; on the main thread. */
    public void upload(String path, int type, String fileName, BiConsumer<Long, Long> progress,
                       BiConsumer<UploadResult, Exception> done) {
        // The base URL is read from AppConfigManager on each call, and the query builder
        // percent-encodes the type and file name, so names with spaces or non-ASCII characters are
        // escaped.
        HttpUrl url = HttpUrl.get(AppConfigManager.getInstance().getBaseUrl() + "/oss/upload").newBuilder()
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("fileName", fileName).build();
        File file = new File(path);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET;
            }

            @Override
            public long contentLength() {
                // Read again on every call; File.length gives 0 for a file that does not exist.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // try-with-resources closes the file source even when the write fails part way
                // through.
                try (Source source = Okio.source(file)) {
                    long sent = 0;
                    // Reads at most 8192 bytes per pass straight into the sink's buffer until read
                    // returns -1 at end of file; a 20000-byte file read in full chunks goes out as
                    // 8192, 8192 and 3616 bytes.
                    for (long n; (n = source.read(sink.getBuffer(), 8192)) != -1; ) {
                        // Pushes each chunk on at once, so the running total counts bytes handed
                        // to the network rather than bytes held in the buffer.
                        sink.emit();
                        // The posted lambda needs a final value, so now copies the running total,
                        // which keeps changing after the post.
                        long now = sent += n;
                        if (progress != null) {
                            // Posted rather than called, so the progress callback never runs on
                            // the writing thread; file.length() is passed as the total each time.
                            MAIN.post(() -> progress.accept(file.length(), now));
                        }
                    }
                }
            }
        };
        // The reply type HttpData<UploadResult> is built at run time so the parsed data comes out
        // typed; on success done gets the reply's data, on error a null result with the error.
        HttpExecutor.<HttpData<UploadResult>>send(new Request.Builder().url(url).post(body),
                TypeToken.getParameterized(HttpData.class, UploadResult.class).getType(),
                (reply, error) -> done.accept(error == null ? reply.getData() : null, error));
    }
}
