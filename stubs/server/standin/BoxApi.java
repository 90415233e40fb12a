package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the Kotlin generation's backend: JSON under {@code /api/box/v1/} (one context of {@link StandInServer}).
 * Replies are the envelope {@code {code, msg, data[, retryAfter]}}, code 0 = success; errors carry the codes the
 * app handles (4000 locked, 4012 device authorisation, 4013 expired, 4040 not purchased, 4113 challenge limit,
 * 5030 retry; 4010 not logged in, 4001 refused, 4004 not found). Answers are computed from {@code data/box*.json}.
 * <p>
 * Paths are dispatched by {@link #on(String, String, Handler)}: each area's handlers live in their own class
 * {@code Box<Area>Api} with a {@code static void register(BoxApi api)} that this constructor calls; every path is
 * written in stubs/server/PROTOCOL.md.
 */
public final class BoxApi {

    /** One handler: the request in, the reply's data out (a JsonElement, or null for {}), or a {@link BoxError}. */
    public interface Handler {
        Object handle(BoxRequest req) throws BoxError;
    }

    /** An error reply: envelope code, message, HTTP status and retry-after (seconds, 0 = none). */
    public static final class BoxError extends Exception {
        public final int code;
        public final int status;
        public final long retryAfter;

        public BoxError(int code, String msg) {
            this(code, msg, code == 4010 ? 401 : code == 5030 ? 503 : 200, 0);
        }

        public BoxError(int code, String msg, int status, long retryAfter) {
            super(msg);
            this.code = code;
            this.status = status;
            this.retryAfter = retryAfter;
        }
    }

    /** A request: method, path below /api/box/v1/, query and JSON body fields, token and device id. */
    public static final class BoxRequest {
        public String method;
        public String path;
        public String remoteAddress;
        public String token;
        public String deviceId;
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();

        /** The named field of the query or the body (as text), or null. */
        public String field(String name) {
            String v = query.get(name);
            if (v != null) {
                return v;
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public long longField(String name, long fallback) {
            try {
                String v = field(name);
                return v == null ? fallback : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A signed-in device: account name, device, and whether another login has pushed it out. */
    private static final java.util.concurrent.atomic.AtomicLong OPENED = new java.util.concurrent.atomic.AtomicLong();

    public static final class Session {
        public final String username;
        public final String deviceId;
        public volatile boolean kicked;
        /** The order of sign-ins: the oldest session is pushed out first. */
        final long openedAt = OPENED.incrementAndGet();

        /** The unlock code was given in this session (POST unlock): the locked adult VOD bundle opens. */
        public boolean unlocked;

        Session(String username, String deviceId) {
            this.username = username;
            this.deviceId = deviceId;
        }
    }

    public static final String PREFIX = "/api/box/v1/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Path dataDir;
    /** The data of box.json; tests may change it (give a subscription, add an authorisation code). */
    public final JsonObject data;
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The VOD catalogue (vod.json) that BoxVodApi serves; tests may add titles. */
    public JsonObject vod;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Paths a test marked overloaded: each answers its next n requests with 5030, retry in a second. */
    final Map<String, Integer> busy = new ConcurrentHashMap<>();

    /** Where each request line ("METHOD /path") goes (the server's request log). */
    private final java.util.function.Consumer<String> log;

    public BoxApi(Path dataDir) throws IOException {
        this(dataDir, line -> { });
    }

    public BoxApi(Path dataDir, java.util.function.Consumer<String> log) throws IOException {
        this.log = log;
        this.dataDir = dataDir;
        this.data = load("box.json");
        registerFrame();
        // Each area adds its own line here: Box<Area>Api.register(this);
        BoxBillingApi.register(this);
        BoxHomeApi.register(this);
        BoxChallengeApi.register(this);
        BoxKtvApi.register(this);
        BoxLiveApi.register(this);
        BoxVodApi.register(this);
        BoxEpgApi.register(this);
        BoxDetailApi.register(this);
    }

    /** Reads a data file of this API (box*.json) from the data folder. */
    public JsonObject load(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers a handler for METHOD and a path below /api/box/v1/ (no leading slash). */
    public void on(String method, String path, Handler handler) {
        routes.put(method.toUpperCase(Locale.ROOT) + " " + path, handler);
    }

    // ---- frame: config, login, account, session, notices, upgrade, geo, recovery, trial ----

    private void registerFrame() {
        on("GET", "config", this::config);
        on("POST", "login", this::login);
        on("POST", "login/recovery", this::loginByRecoveryCode);
        on("POST", "logout", this::logout);
        on("GET", "account", this::account);
        on("GET", "session/status", this::sessionStatus);
        on("GET", "notices", req -> sorted(data.getAsJsonArray("notices")));
        on("GET", "upgrade/policy", req -> data.getAsJsonObject("upgrade").get("policy"));
        on("GET", "upgrade/info", this::upgradeInfo);
        on("GET", "upgrade/apk", req -> new Raw("application/vnd.android.package-archive", apk()));
        on("GET", "geo", this::geo);
        on("GET", "recovery-code", this::recoveryCode);
        on("POST", "notify", req -> null);
        // start / login (K1's calls)
        on("POST", "trial", this::registerTrial);
        on("POST", "login/code", this::loginByCode);
        on("POST", "login/email-code", this::sendLoginCode);
        on("POST", "password/reset-code", this::sendLoginCode);
        on("GET", "vod/flag", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("enabled", !"0".equals(str(data.getAsJsonObject("config"), "vods")));
            return o;
        });
        on("POST", "unlock", this::unlock);
    }

    /** Codes sent for email sign-in, by address: {code, sent at}. None is known before a send. */
    final Map<String, String[]> loginCodes = new ConcurrentHashMap<>();
    /** The passes the human-verification challenge gave (challenge/answer); each one goes with one code mail. */
    final java.util.Set<String> passes = ConcurrentHashMap.newKeySet();

    /** A sign-in code to an address (or a reset code), with a pass of the challenge: one a minute (5030 with the seconds left). */
    private Object sendLoginCode(BoxRequest req) throws BoxError {
        String email = req.field("email");
        if (email == null || email.isBlank()) {
            throw new BoxError(4001, "no address");
        }
        if (!passes.remove(String.valueOf(req.field("hv_pass")))) {
            throw new BoxError(4001, "human verification needed");
        }
        String[] last = loginCodes.get(email.trim());
        long now = System.currentTimeMillis();
        if (last != null && now - Long.parseLong(last[1]) < 60_000) {
            throw new BoxError(5030, "code sent recently", 503, (60_000 - (now - Long.parseLong(last[1])) + 999) / 1000);
        }
        loginCodes.put(email.trim(), new String[]{String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000)), String.valueOf(now)});
        return null;
    }

    /**
     * Sign-in by an emailed code (email + email_code, or the code alone: the address it was mailed to) or a
     * provider/activation code: the emailed code must be the one sent (ten minutes) to an account's address; no
     * activation code is shipped, so any other code is refused.
     */
    private Object loginByCode(BoxRequest req) throws BoxError {
        String email = req.field("email");
        String code = email == null ? req.field("code") : req.field("email_code");
        for (Map.Entry<String, String[]> e : loginCodes.entrySet()) {
            if (email == null && code != null && e.getValue()[0].equals(code.trim())) {
                email = e.getKey();
                req.body.addProperty("email", email);
            }
        }
        String[] sent = email == null ? null : loginCodes.get(email.trim());
        if (sent != null && code != null && sent[0].equals(code.trim())
                && System.currentTimeMillis() - Long.parseLong(sent[1]) < 600_000) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                if (email.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) {
                    loginCodes.remove(email.trim());
                    return signIn(e.getAsJsonObject(), req);
                }
            }
            // A checked address that no account has: the trial by e-mail (the device's one trial).
            loginCodes.remove(email.trim());
            return registerTrial(req);
        }
        throw new BoxError(4001, "code refused");
    }

    /** The unlock code of locked content (config unlock_code); none is shipped, so every code is refused. */
    private Object unlock(BoxRequest req) throws BoxError {
        String expected = str(data.getAsJsonObject("config"), "unlock_code");
        String code = req.field("code");
        if (expected.isEmpty() || code == null || !expected.equals(code.trim())) {
            throw new BoxError(4001, "wrong unlock code");
        }
        Session session = req.token == null ? null : sessions.get(req.token);
        if (session != null) session.unlocked = true;
        JsonObject o = new JsonObject();
        o.addProperty("unlocked", true);
        return o;
    }

    private Object config(BoxRequest req) throws BoxError {
        if (bool(data, "require_device_authorization") && !deviceAuthorized(req.deviceId)) {
            throw new BoxError(4012, "device not authorised");
        }
        // "{host}" in a value stands for the address the request came to (this server).
        String host = req.query.get("_host");
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) {
            JsonElement v = e.getValue();
            out.add(e.getKey(), v.isJsonPrimitive() && v.getAsString().contains("{host}")
                    ? new com.google.gson.JsonPrimitive(v.getAsString().replace("{host}", host)) : v);
        }
        return out;
    }

    private Object login(BoxRequest req) throws BoxError {
        JsonObject account = account(req.field("username"));
        if (account == null || !str(account, "password").equals(req.field("password"))) {
            throw new BoxError(4001, "wrong user name or password");
        }
        return signIn(account, req);
    }

    private Object loginByRecoveryCode(BoxRequest req) throws BoxError {
        String code = req.field("code");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (code != null && !str(a, "recovery_code").isEmpty() && str(a, "recovery_code").equalsIgnoreCase(code.trim())) {
                return signIn(a, req);
            }
        }
        throw new BoxError(4001, "unknown recovery code");
    }

    /** Opens a session for the device: a locked account is refused (4000); more devices than allowed push the oldest out. */
    private JsonObject signIn(JsonObject account, BoxRequest req) throws BoxError {
        if (bool(account, "locked")) {
            throw new BoxError(4000, "account locked");
        }
        String user = str(account, "username");
        String device = req.deviceId == null ? "unknown" : req.deviceId;
        sessions.entrySet().removeIf(s -> s.getValue().username.equals(user) && s.getValue().deviceId.equals(device));
        List<String> open = new ArrayList<>();
        sessions.forEach((t, s) -> {
            if (s.username.equals(user) && !s.kicked) {
                open.add(t);
            }
        });
        open.sort(java.util.Comparator.comparingLong(t -> sessions.get(t).openedAt));
        int max = account.has("max_devices") ? account.get("max_devices").getAsInt() : 1;
        for (int i = 0; i <= open.size() - max; i++) {
            sessions.get(open.get(i)).kicked = true;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, device));
        JsonObject reply = accountJson(account);
        reply.addProperty("token", token);
        return reply;
    }

    private Object logout(BoxRequest req) {
        if (req.token != null) {
            sessions.remove(req.token);
        }
        return null;
    }

    private Object account(BoxRequest req) throws BoxError {
        return accountJson(signedIn(req));
    }

    private Object sessionStatus(BoxRequest req) throws BoxError {
        Session s = req.token == null ? null : sessions.get(req.token);
        if (s == null) {
            throw new BoxError(4010, "not logged in");
        }
        JsonObject account = account(s.username);
        String state = s.kicked ? "kicked" : account == null || bool(account, "locked") ? "suspended"
                : !running(account) ? "expired" : "ok";
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        Long end = account == null ? null : endMillis(account);
        o.addProperty("remainingSeconds", end == null ? 0 : Math.max(0, (end - System.currentTimeMillis()) / 1000));
        return o;
    }

    private Object upgradeInfo(BoxRequest req) {
        JsonObject latest = data.getAsJsonObject("upgrade").getAsJsonObject("latest");
        JsonObject o = new JsonObject();
        o.add("versionCode", latest.get("versionCode"));
        o.add("versionName", latest.get("versionName"));
        o.add("force", latest.get("force"));
        o.add("releaseNotes", latest.get("releaseNotes"));
        o.addProperty("apkUrl", "http://" + req.query.getOrDefault("_host", "127.0.0.1:8480") + str(latest, "apk"));
        o.addProperty("apkSha256", sha256(apk()));
        return o;
    }

    private byte[] apk() {
        return StandInMedia.updatePackage(str(data.getAsJsonObject("upgrade").getAsJsonObject("latest"), "versionName"));
    }

    /** The country comes from the setting standin.geo.country, else the data; the address is the caller's. */
    private Object geo(BoxRequest req) {
        JsonObject o = new JsonObject();
        o.addProperty("countryCode", System.getProperty("standin.geo.country", str(data.getAsJsonObject("geo"), "country")));
        o.addProperty("ip", publicAddress(req));
        return o;
    }

    private static String publicAddress(BoxRequest req) {
        return System.getProperty("standin.public.ip", req.remoteAddress == null ? "127.0.0.1" : req.remoteAddress);
    }

    private Object recoveryCode(BoxRequest req) throws BoxError {
        JsonObject account = signedIn(req);
        JsonObject o = new JsonObject();
        o.addProperty("code", str(account, "recovery_code"));
        return o;
    }

    /** One trial per device: a new account whose subscription ends trial_minutes from now. */
    private Object registerTrial(BoxRequest req) throws BoxError {
        String device = req.deviceId == null ? req.field("device_id") : req.deviceId;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (device != null && device.equals(str(e.getAsJsonObject(), "trial_device"))) {
                throw new BoxError(4001, "this device has had its trial");
            }
        }
        JsonObject a = new JsonObject();
        synchronized (data) {
            a.addProperty("username", str(data, "trial_prefix") + (data.getAsJsonArray("accounts").size() + 1));
            a.addProperty("password", String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000)));
            a.addProperty("plan", "Trial");
            a.addProperty("subscription_end", LocalDateTime.now().plusMinutes(data.get("trial_minutes").getAsLong()).format(TIME));
            a.addProperty("locked", false);
            a.addProperty("max_devices", 1);
            a.addProperty("email", req.field("email") == null ? "" : req.field("email"));
            a.addProperty("recovery_code", "");
            a.addProperty("trial_device", device);
            data.getAsJsonArray("accounts").add(a);
        }
        JsonObject reply = signIn(a, req);
        reply.addProperty("password", str(a, "password"));
        return reply;
    }

    // ---- helpers the area classes use too ----

    /** The account of the request's token; 4010 without one, 4012 when another device pushed this one out. */
    public JsonObject signedIn(BoxRequest req) throws BoxError {
        Session s = req.token == null ? null : sessions.get(req.token);
        if (s == null) {
            throw new BoxError(4010, "not logged in");
        }
        if (s.kicked) {
            throw new BoxError(4012, "signed in on another device");
        }
        JsonObject account = account(s.username);
        if (account == null) {
            throw new BoxError(4010, "not logged in");
        }
        return account;
    }

    /** Like {@link #signedIn}, and also 4000 for a locked account and 4013 without a running subscription. */
    public JsonObject subscribed(BoxRequest req) throws BoxError {
        JsonObject account = signedIn(req);
        if (bool(account, "locked")) {
            throw new BoxError(4000, "account locked");
        }
        if (!running(account)) {
            throw new BoxError(4013, "subscription expired");
        }
        return account;
    }

    public JsonObject account(String username) {
        if (username == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            if (username.trim().equals(str(e.getAsJsonObject(), "username"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static Long endMillis(JsonObject account) {
        String end = str(account, "subscription_end");
        if (end.isEmpty()) {
            return null;
        }
        return LocalDateTime.parse(end, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static boolean running(JsonObject account) {
        Long end = endMillis(account);
        return end != null && end > System.currentTimeMillis();
    }

    private JsonObject accountJson(JsonObject account) {
        JsonObject o = new JsonObject();
        o.addProperty("username", str(account, "username"));
        o.addProperty("plan", str(account, "plan"));
        Long end = endMillis(account);
        o.addProperty("expireAt", end);
        o.addProperty("expiry", end == null ? null : str(account, "subscription_end"));
        o.addProperty("status", bool(account, "locked") ? "locked" : running(account) ? "active" : "expired");
        o.addProperty("email", str(account, "email"));
        return o;
    }

    private boolean deviceAuthorized(String deviceId) {
        for (JsonElement e : data.getAsJsonArray("devices")) {
            if (deviceId != null && deviceId.equals(str(e.getAsJsonObject(), "device_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray sorted(JsonArray items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("sortOrder").getAsInt(), b.getAsJsonObject().get("sortOrder").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static boolean bool(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A reply that is not the JSON envelope (a package, plain text). */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    // ---- HTTP ----

    /** The context handler of /api/box/v1/. */
    public void handle(HttpExchange ex) throws IOException {
        BoxRequest req = new BoxRequest();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String full = ex.getRequestURI().getPath();
        System.out.println("[standin] " + req.method + " " + full);
        log.accept(req.method + " " + full);
        req.path = full.startsWith(PREFIX) ? full.substring(PREFIX.length()) : full;
        req.remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        req.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        req.deviceId = ex.getRequestHeaders().getFirst("X-Device-Id");
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                req.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        req.query.put("_host", host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        JsonObject envelope = new JsonObject();
        try {
            if (body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    req.body = json.getAsJsonObject();
                }
            }
            Handler h = routes.get(req.method + " " + req.path);
            if (h == null) {
                throw new BoxError(4004, "not found: " + req.method + " " + full, 404, 0);
            }
            if (busy.getOrDefault(req.path, 0) > 0) {
                busy.merge(req.path, -1, Integer::sum);
                throw new BoxError(5030, "busy", 503, 1);
            }
            Object result = h.handle(req);
            if (result instanceof Raw) {
                type = ((Raw) result).contentType;
                out = ((Raw) result).body;
                envelope = null;
            } else {
                envelope.addProperty("code", 0);
                envelope.addProperty("msg", "ok");
                envelope.add("data", result == null ? new JsonObject()
                        : result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                out = null;
            }
        } catch (BoxError e) {
            status = e.status;
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
            envelope.add("data", JsonNull.INSTANCE);
            if (e.retryAfter > 0) {
                envelope.addProperty("retryAfter", e.retryAfter);
                ex.getResponseHeaders().set("Retry-After", String.valueOf(e.retryAfter));
            }
            out = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope.addProperty("code", 5000);
            envelope.addProperty("msg", String.valueOf(e));
            out = null;
        }
        if (out == null) {
            out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
