package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in server (replaces the app's backend, which no registry serves): a small HTTP server on
 * localhost that answers the Java generation's requests from the data files in its data folder,
 * in the app's envelope. Requests post the form fields {@code token, data, nonce, timestamp, sign}
 * ({@code data} AES-encrypted under the agreed key comm_str); replies are
 * {@code {code, dataCode, msg}} with dataCode encrypted (2000), plain JSON (4030) or an error code
 * (code 4000, dataCode the number the app's screens handle). The endpoints are in {@link Api}.
 * It logs each request (method, path) to stdout and keeps them in {@link #requests()}.
 * <p>
 * Port: system property {@code standin.port} (default 8480); data folder: {@code standin.data}
 * (default {@code stubs/server/data}).
 */
public final class StandInServer {

    public static final int DEFAULT_PORT = 8480;

    private final HttpServer http;
    private final StandInData data;
    private final Api api;
    /** The Kotlin generation's API (/api/box/v1); tests may change its data. */
    public final BoxApi box;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();
    /**
     * Stream lines that are down (set by tests): {@code ch103} is the primary line of stream ch103, {@code ch103?line=2}
     * its backup line (live/streams of the box API); they answer 503.
     */
    public final java.util.Set<String> downLines = ConcurrentHashMap.newKeySet();
    /** Sessions by every token that names them (the app token from CheckVer and the comm_token). */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private StandInServer(int port, Path dataDir) throws IOException {
        data = new StandInData(dataDir);
        api = new Api(this, data);
        api.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext(BoxApi.PREFIX, (box = new BoxApi(dataDir, requests::add))::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts a server on the port and data folder the system properties name. */
    public static StandInServer start() throws IOException {
        return start(Integer.getInteger("standin.port", DEFAULT_PORT),
                Paths.get(System.getProperty("standin.data", "stubs/server/data")));
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        StandInServer server = new StandInServer(port, dataDir);
        server.http.start();
        System.out.println("stand-in server on " + server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** "METHOD /path" of every request so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The data the server answers from; tests may add a package, code or card to it. */
    public StandInData data() {
        return data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        Path dir = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.data", "stubs/server/data"));
        start(port, dir);
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String line = ex.getRequestMethod() + " " + path;
        System.out.println("[standin] " + line);
        requests.add(line);
        Reply reply;
        try {
            Request req = parse(ex);
            Function<Request, Reply> route = routes.get(path.toLowerCase(Locale.ROOT));
            if (route == null) {
                route = api.fallback(path);
            }
            String query = ex.getRequestURI().getQuery();
            if (path.startsWith("/stream/") && downLines.contains(path.substring(8).replace(".ts", "")
                    + (query != null && query.contains("line=2") ? "?line=2" : ""))) {
                route = r -> Reply.status(503, "line down");
            }
            reply = route == null ? Reply.status(404, "not found: " + path) : route.apply(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // no kept-alive connections: a client's pooled one would outlive a stopped server
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.path = ex.getRequestURI().getPath();
        req.host = ex.getRequestHeaders().getFirst("Host");
        if (req.host == null) {
            req.host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        // the VOD builders may send their signed fields as headers
        for (String name : new String[]{"token", "nonce", "timestamp", "sign", "data"}) {
            String v = ex.getRequestHeaders().getFirst(name);
            if (v != null) {
                req.params.putIfAbsent(name, v);
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else {
                decodeForm(text, req.params);
            }
        }
        return req;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /** One request: its form/query/JSON fields, and once checked, its session and decrypted data. */
    static final class Request {
        String path;
        String host;
        final Map<String, String> params = new HashMap<>();
        Session session;
        JsonObject data = new JsonObject();

        String param(String name) {
            return params.get(name);
        }

        /** The first of the names present (as a plain value) in the decrypted data or the plain fields. */
        String field(String... names) {
            for (String n : names) {
                JsonElement e = data.get(n);
                String v = e != null && e.isJsonPrimitive() ? e.getAsString() : null;
                if (v == null) {
                    v = params.get(n);
                }
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        /** A field of the decrypted data as it came (arrays and objects included), or null. */
        JsonElement json(String name) {
            JsonElement e = data.get(name);
            return e == null || e.isJsonNull() ? null : e;
        }

        String serverIp() {
            int colon = host.lastIndexOf(':');
            return colon < 0 ? host : host.substring(0, colon);
        }

        int serverPort() {
            int colon = host.lastIndexOf(':');
            return colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
        }

        String absolute(String path) {
            return path.startsWith("http") ? path : "http://" + host + path;
        }
    }

    /** A client's state between requests: its tokens, the agreed key, device and account. */
    static final class Session {
        String appToken;
        String agreed;
        String commStr;
        String commToken;
        String mac;
        String appId;
        String captcha;
        JsonObject account;
    }

    /** An HTTP reply; the envelope kinds are made by the static factories. */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;

        static Reply json(JsonObject o) {
            Reply r = new Reply();
            r.body = new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply envelope(int code, String dataCode, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("dataCode", dataCode);
            o.addProperty("msg", msg);
            return json(o);
        }

        /** An error the app's screens tell apart by dataCode. */
        static Reply error(String dataCode, String msg) {
            return envelope(4000, dataCode, msg);
        }

        /** 4030: dataCode is the plain JSON payload. */
        static Reply plain(JsonObject payload) {
            return envelope(4030, payload.toString(), "success");
        }

        static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply status(int status, String text) {
            Reply r = bytes("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            r.status = status;
            return r;
        }
    }
}
