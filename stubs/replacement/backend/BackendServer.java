/*
 * Replacement for the app's HTTP backend, which can't be had here: a small in-memory server on
 * loopback (the JDK's com.sun.net.httpserver). Every reply is {code, msg, data} computed from the
 * request and the state in BackendState; paths are registered by the *Endpoints classes beside it.
 * Parameters are read from the JSON body or the query string; the caller is known by its token header.
 */
package replacement.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int SUCCESS = 10000;

    /** One path's work: returns the reply's data, or throws Failure. */
    public interface Endpoint {
        Object handle(Req req) throws Failure;
    }

    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request: its parameters, its body bytes, and the signed-in user its token names (or null). */
    public static class Req {
        public final JsonObject params;
        public final byte[] body;
        public final BackendState.User user;

        Req(JsonObject params, byte[] body, BackendState.User user) {
            this.params = params;
            this.body = body;
            this.user = user;
        }

        public String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String key, int fallback) {
            String s = str(key);
            return s == null || s.isEmpty() ? fallback : Integer.parseInt(s);
        }

        /** The signed-in user; fails with 401 without a valid token. */
        public BackendState.User me() throws Failure {
            if (user == null) {
                throw new Failure(401, "Please sign in");
            }
            return user;
        }

        /** The signed-in user, who must be the userUid the request names. */
        public BackendState.User self() throws Failure {
            if (!me().userUid.equals(str("userUid"))) {
                throw new Failure(40300, "Not your account");
            }
            return user;
        }
    }

    public final BackendState state = new BackendState();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    /** A file's first 64 KiB are sent at once and the rest once this is free: a test holding it stops a transfer midway. */
    public final Object transfers = new Object();
    public final SignInEndpoints signIn = new SignInEndpoints(this);
    public final BlacklistEndpoints blacklist = new BlacklistEndpoints(this);
    public final ChatEndpoints chat = new ChatEndpoints(this);
    public final GroupEndpoints groups = new GroupEndpoints(this);
    public final CollectEndpoints collect = new CollectEndpoints(this);

    public BackendServer() {
        UserEndpoints.register(this);
        SettingsEndpoints.register(this);
        SecurityEndpoints.register(this);
        TeamEndpoints.register(this);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on a free loopback port; returns the base URL to give the app. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(workers);
        server.start();
        state.baseUrl = getBaseUrl();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        workers.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        byte[] file;
        // Uploads add files under the state's lock.
        synchronized (state) {
            file = state.files.get(path);
        }
        if (file != null) {
            // A file is served whole, or the part a "Range: bytes=from-[to]" asks for, as file servers do.
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = file.length - 1;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            if (range != null) {
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                to = bounds[1].isEmpty() ? to : Math.min(to, Integer.parseInt(bounds[1]));
                exactHeader(exchange.getResponseHeaders(), "Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            }
            exactHeader(exchange.getResponseHeaders(), "Content-Length", String.valueOf(to + 1 - from));
            exchange.sendResponseHeaders(range == null ? 200 : 206, to + 1 - from);
            int head = Math.min(to + 1 - from, 65536);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file, from, head);
                out.flush();
                synchronized (transfers) {
                    // Waits until no test holds the transfers.
                }
                out.write(file, from + head, to + 1 - from - head);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(exchange, 404, ("No such path " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (state) {
            try {
                JsonObject params = params(exchange, body);
                reply.put("data", endpoint.handle(new Req(params, body,
                        state.byToken(exchange.getRequestHeaders().getFirst("token")))));
                reply.put("code", SUCCESS);
                reply.put("msg", "success");
            } catch (Failure f) {
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", 99999);
                reply.put("msg", String.valueOf(e));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject params(HttpExchange exchange, byte[] body) {
        JsonObject params = new JsonObject();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null && contentType.contains("json")) {
            params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /**
     * Download clients look the length up as "Content-Length", as real file servers spell it; this
     * server writes its own names as "Content-length" (needs jdk.httpserver opened to the class path).
     */
    @SuppressWarnings("unchecked")
    private static void exactHeader(Headers headers, String name, String value) {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(headers)).put(name, List.of(value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
