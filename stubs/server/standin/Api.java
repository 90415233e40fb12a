package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;
import standin.StandInServer.Session;

import static standin.StandInData.str;

/**
 * Stand-in server (replaces the app's backend): the endpoints of the Java generation and how each
 * answer is computed from the data. Error numbers are those the app's screens handle
 * (LoginActivity, RechargeActivity): 10xx version check, 11xx register, 13xx user data,
 * 14xx recharge, 60xx login, 70xx bind, 90xx activate; xx01 = bad sign or timestamp,
 * xx02 = unknown communication token.
 */
final class Api {

    /** How far a request's timestamp may lie from the server's clock, in seconds. */
    private static final long MAX_SKEW = 900;

    private final StandInServer server;
    private final StandInData data;
    private final byte[] stream = StandInMedia.nullTransportStream(2000);

    Api(StandInServer server, StandInData data) {
        this.server = server;
        this.data = data;
    }

    void register(Map<String, Function<Request, Reply>> routes) {
        add(routes, "/v100/com/GetTime", this::time);
        add(routes, "/v100/Core/GetConfig", this::config);
        add(routes, "/v100/core/CheckVer", this::checkVersion);
        add(routes, "/v100/core/KeyAgree", this::keyAgree);
        add(routes, "/v200/Com/GetVerify", this::verifyImage);
        add(routes, "/v100/User/Login", this::login);
        add(routes, "/v100/User/Reg", this::register);
        add(routes, "/v100/User/Activate", this::activate);
        add(routes, "/v200/User/MActivate", this::activateDevice);
        add(routes, "/v200/User/ZActivate", this::activateDevice);
        add(routes, "/v200/User/GetUserDatas", this::userData);
        add(routes, "/v100/User/Push", this::push);
        add(routes, "/v100/core/keep", this::keep);
        add(routes, "/v100/User/Out", this::logout);
        add(routes, "/v210/DeviceUntie/index", this::untie);
        add(routes, "/v100/User/BindDevice", this::bindDevice);
        add(routes, "/v100/User/Recharge", this::recharge);
        add(routes, "/v201/Package/GetPackage", this::packages);
        add(routes, "/v210/live/info", this::liveInfo);
        add(routes, "/v100/link/GetEpg", this::currentEpg);
        add(routes, "/v210/live/epg", this::dayEpg);
        add(routes, "/v201/Back/Get", this::catchUpChannels);
        add(routes, "/v210/live/replay2", this::replays);
        add(routes, "/v210/Video/getFilter", this::vodFilter);
        add(routes, "/v210/Video/getVideoList", this::vodList);
        add(routes, "/v210/Video/getSearchVar", this::vodSearch);
        add(routes, "/v210/Video/getVideoInfo", this::vodInfo);
        add(routes, "/v210/Video/getGatherNameList", this::vodEpisodes);
    }

    private static void add(Map<String, Function<Request, Reply>> routes, String path, Function<Request, Reply> handler) {
        routes.put(path.toLowerCase(Locale.ROOT), req -> {
            req.params.put("_signpath", path);
            return handler.apply(req);
        });
    }

    /** Streams and pictures, which have no fixed path. */
    Function<Request, Reply> fallback(String path) {
        if (path.startsWith("/stream/") && path.endsWith(".ts")) {
            String id = path.substring("/stream/".length(), path.length() - 3);
            return req -> streamExists(id) ? Reply.bytes("video/mp2t", stream) : Reply.status(404, "no stream " + id);
        }
        if (path.startsWith("/uploads/") || path.startsWith("/logo/") || path.startsWith("/qr/")) {
            return req -> Reply.bytes("image/png", StandInMedia.picture(path, 160, 90));
        }
        return null;
    }

    // ---- checks shared by the endpoints ----

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The sign is MD5(url + nonce + timestamp) with the url as the app builds it; the timestamp must be recent. */
    private boolean signOk(Request req) {
        String sign = req.param("sign"), nonce = req.param("nonce"), ts = req.param("timestamp");
        if (sign == null || nonce == null || ts == null) {
            return false;
        }
        try {
            if (Math.abs(now() - Long.parseLong(ts.trim())) > MAX_SKEW) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        for (String p : new String[]{req.path, req.param("_signpath")}) {
            if (sign.equalsIgnoreCase(StandInCrypto.md5("http://" + req.host + p + nonce + ts))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks sign and token, finds the session, decrypts {@code data} under its key and checks the
     * sign inside it. Returns null when all holds, else the error reply.
     */
    private Reply open(Request req, String prefix, boolean needAccount) {
        if (!signOk(req)) {
            return Reply.error(prefix + "01", "operation not permitted");
        }
        Session s = req.param("token") == null ? null : server.sessions.get(req.param("token"));
        if (s == null || s.commStr == null || needAccount && s.account == null) {
            return Reply.error(prefix + "02", "communication token error");
        }
        req.session = s;
        String cipher = req.param("data");
        if (cipher != null && !cipher.isEmpty()) {
            String plain = StandInCrypto.aesDecrypt(cipher, s.commStr);
            if (plain == null) {
                return Reply.envelope(4040, "application communication key error", "data does not decrypt");
            }
            req.data = com.google.gson.JsonParser.parseString(plain).getAsJsonObject();
            String inner = str(req.data, "sign");
            if (inner != null && !inner.equalsIgnoreCase(req.param("sign"))) {
                return Reply.error(prefix + "01", "operation not permitted");
            }
            String commToken = str(req.data, "comm_token");
            if (commToken != null && !commToken.equals(s.commToken)) {
                return Reply.error(prefix + "02", "communication token error");
            }
        }
        return null;
    }

    /** 2000 with the payload encrypted under the session's agreed key. */
    private static Reply ok(Session s, JsonObject payload) {
        try {
            return Reply.envelope(2000, StandInCrypto.aesEncrypt(payload.toString(), s.commStr), "success");
        } catch (GeneralSecurityException e) {
            return Reply.envelope(4040, "application communication key error", e.getMessage());
        }
    }

    private static String mac(String raw) {
        return raw == null ? "" : raw.replace(":", "").replace("-", "").trim().toUpperCase(Locale.ROOT);
    }

    // ---- start-up ----

    private Reply time(Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 2000);
        o.addProperty("time", now());
        o.addProperty("timestamp", String.valueOf(now()));
        o.addProperty("date", LocalDate.now().toString());
        return Reply.json(o);
    }

    private Reply config(Request req) {
        if (!signOk(req)) {
            return Reply.error("1001", "operation not permitted");
        }
        JsonObject c = data.config.deepCopy();
        c.remove("_comment");
        for (String k : new String[]{"QR", "beijing", "qidong", "codenm"}) {
            if (c.has(k) && str(c, k).startsWith("/")) {
                c.addProperty(k, req.absolute(str(c, k)));
            }
        }
        return Reply.plain(c);
    }

    private Reply checkVersion(Request req) {
        if (!signOk(req)) {
            return Reply.error("1001", "operation not permitted");
        }
        String pub = req.param("public"), appId = req.param("appid"), appVer = req.param("appver");
        String hash = req.param("apphash"), deviceMac = req.param("devicemac"), deviceSign = req.param("devicesign");
        String dataSign = StandInCrypto.md5(pub + appId + appVer + hash + deviceMac + deviceSign);
        if (!dataSign.equalsIgnoreCase(req.param("datasign"))) {
            return Reply.error("1001", "operation not permitted");
        }
        if (appId == null || appId.isEmpty() || "null".equals(appId)) {
            return Reply.error("1002", "no matching application");
        }
        int[] version = parseVersion(appVer);
        if (version == null) {
            return Reply.error("1004", "no matching version");
        }
        for (JsonElement w : data.versions.getAsJsonArray("withdrawn")) {
            if (w.getAsString().equals(appVer)) {
                return Reply.error("1005", "the matching version is no longer valid");
            }
        }
        if (!StandInCrypto.md5(data.publicKey).equalsIgnoreCase(pub)) {
            return Reply.error("1006", "no RSA key for this version");
        }
        JsonObject latest = data.versions.getAsJsonObject("latest");
        String appUrl = req.absolute(str(latest, "appurl"));
        if (compare(version, parseVersion(str(data.versions, "minimum"))) < 0) {
            JsonObject forced = new JsonObject();
            forced.addProperty("apptype", "App_Forced_Update");
            forced.addProperty("appver", str(latest, "appver"));
            forced.addProperty("appurl", appUrl);
            return Reply.plain(forced);
        }
        Session s = new Session();
        s.appToken = StandInCrypto.random(32);
        s.agreed = StandInCrypto.random(16);
        s.mac = mac(deviceMac);
        server.sessions.put(s.appToken, s);
        JsonObject payload = new JsonObject();
        payload.addProperty("token", s.appToken);
        payload.addProperty("agreed", s.agreed);
        if (compare(version, parseVersion(str(latest, "appver"))) < 0) {
            payload.addProperty("apptype", "App_Update");
            payload.addProperty("appver", str(latest, "appver"));
            payload.addProperty("appurl", appUrl);
        }
        try {
            return Reply.envelope(2000, StandInCrypto.rsaPrivateEncrypt(payload.toString(), data.privateKey), "success");
        } catch (GeneralSecurityException e) {
            return Reply.status(500, e.toString());
        }
    }

    private static int[] parseVersion(String v) {
        if (v == null || !v.matches("\\d+(\\.\\d+)*")) {
            return null;
        }
        String[] parts = v.split("\\.");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Integer.parseInt(parts[i]);
        }
        return out;
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private Reply keyAgree(Request req) {
        if (!signOk(req)) {
            return Reply.error("1001", "operation not permitted");
        }
        Session s = req.param("token") == null ? null : server.sessions.get(req.param("token"));
        if (s == null || s.agreed == null) {
            return Reply.error("1007", "unknown application token");
        }
        String plain = req.param("data") == null ? null : StandInCrypto.rsaPrivateDecrypt(req.param("data"), data.privateKey);
        if (plain == null) {
            return Reply.error("1008", "key agreement does not decrypt");
        }
        JsonObject o = com.google.gson.JsonParser.parseString(plain).getAsJsonObject();
        String commStr = str(o, "comm_str");
        if (!s.agreed.equals(str(o, "agree_str")) || !req.param("sign").equalsIgnoreCase(str(o, "sign"))) {
            return Reply.error("1008", "key agreement does not match");
        }
        if (commStr == null || !(commStr.length() == 16 || commStr.length() == 24 || commStr.length() == 32)) {
            return Reply.error("1008", "communication key of wrong length");
        }
        if (s.commToken != null) {
            server.sessions.remove(s.commToken);
        }
        s.commStr = commStr;
        s.commToken = StandInCrypto.random(32);
        server.sessions.put(s.commToken, s);
        JsonObject payload = new JsonObject();
        payload.addProperty("comm_token", s.commToken);
        return ok(s, payload);
    }

    private Reply verifyImage(Request req) {
        if (!signOk(req)) {
            return Reply.status(403, "operation not permitted");
        }
        Session s = req.param("token") == null ? null : server.sessions.get(req.param("token"));
        if (s == null) {
            return Reply.status(403, "unknown token");
        }
        s.captcha = StandInCrypto.randomDigits(4);
        return Reply.bytes("image/png", StandInMedia.captcha(s.captcha));
    }

    // ---- account ----

    private Reply login(Request req) {
        Reply err = open(req, "60", false);
        if (err != null) {
            return err;
        }
        Session s = req.session;
        String mac = mac(req.field("devicemac"));
        if (mac.isEmpty()) {
            return Reply.error("6003", "MAC check failed");
        }
        JsonObject device = data.device(mac);
        if (device != null && device.get("blocked").getAsBoolean()) {
            return Reply.error("6011", "device invalid");
        }
        String bound = str(device, "userID");
        String name = req.field("username");
        if (name == null || name.isEmpty()) {
            if (bound != null) {
                return Reply.envelope(4060, bound, "log in as the device's account");
            }
            return Reply.error("6004", "verification code needed");
        }
        JsonObject account = data.findAccount(name);
        if (account == null) {
            return Reply.error("6006", "wrong user or password");
        }
        String userId = str(account, "userID");
        String pwd = req.field("userpwd");
        boolean passwordOk = pwd != null && pwd.equalsIgnoreCase(StandInCrypto.md5(str(account, "password")));
        boolean deviceLogin = (pwd == null || pwd.isEmpty() || pwd.equalsIgnoreCase(StandInCrypto.md5("")))
                && userId.equals(bound);
        if (!passwordOk && !deviceLogin) {
            return Reply.error("6006", "wrong user or password");
        }
        if (account.get("restricted").getAsBoolean()) {
            return Reply.error("6005", "user restricted");
        }
        if (bound != null && !bound.equals(userId)) {
            return Reply.error("6008", "this user may not use this device");
        }
        if (bound == null && data.devicesOf(userId) >= account.get("max_devices").getAsInt()) {
            return Reply.error("6007", "too many devices for this user");
        }
        data.deviceOrNew(mac).addProperty("userID", userId);
        String newStr = StandInCrypto.random(24), newToken = StandInCrypto.random(32);
        JsonObject payload = new JsonObject();
        payload.addProperty("comm_str", newStr);
        payload.addProperty("token", newToken);
        payload.addProperty("feature", str(account, "feature"));
        Reply reply = ok(s, payload);
        server.sessions.remove(s.commToken);
        s.commStr = newStr;
        s.commToken = newToken;
        s.mac = mac;
        s.account = account;
        server.sessions.put(newToken, s);
        return reply;
    }

    private Reply register(Request req) {
        Reply err = open(req, "11", false);
        if (err != null) {
            return err;
        }
        Session s = req.session;
        String code = req.field("code", "verify", "verifycode", "verify_code");
        if (s.captcha == null || !s.captcha.equals(code)) {
            return Reply.error("1103", "wrong verification code");
        }
        s.captcha = null;
        String mac = mac(req.field("devicemac", "mac"));
        if (mac.isEmpty()) {
            return Reply.error("1104", "MAC check failed");
        }
        JsonObject device = data.device(mac);
        if (device != null && device.get("blocked").getAsBoolean()) {
            return Reply.error("1106", "this device may not register");
        }
        if (device != null && str(device, "userID") != null) {
            return Reply.envelope(4000, "1107", "_CURRENT_");
        }
        String alias = req.field("alias", "username");
        if (alias != null && !alias.isEmpty()) {
            if (alias.length() < 2 || alias.length() > 16) {
                return Reply.error("1108", "alias length");
            }
            if (data.aliasTaken(alias)) {
                return Reply.error("1109", "alias in use");
            }
        }
        JsonObject account = data.createAccount(alias);
        data.deviceOrNew(mac).addProperty("userID", str(account, "userID"));
        JsonObject user = new JsonObject();
        user.addProperty("userID", str(account, "userID"));
        user.addProperty("password", str(account, "password"));
        user.addProperty("alias", str(account, "alias"));
        user.add("bindpklist", new JsonArray());
        return ok(s, user);
    }

    /** v100/User/Activate: an activation code adds its package to the account. */
    private Reply activate(Request req) {
        Reply err = open(req, "90", false);
        if (err != null) {
            return err;
        }
        if (mac(req.field("devicemac")).isEmpty()) {
            return Reply.error("9003", "MAC check failed");
        }
        JsonObject code = data.activationCode(String.valueOf(req.field("code")));
        if (code == null || !StandInData.usable(code)) {
            return Reply.error("9010", "code not valid");
        }
        JsonObject account = data.findAccount(req.field("username"));
        String pwd = req.field("userpwd");
        if (account == null || pwd == null || !pwd.equalsIgnoreCase(StandInCrypto.md5(str(account, "password")))) {
            return Reply.error("9004", "device check failed");
        }
        code.addProperty("used", true);
        data.addPackage(str(account, "userID"), code.get("comboId").getAsInt(), code.get("days").getAsInt());
        return ok(req.session, new JsonObject());
    }

    /** MActivate / ZActivate: the code from the verification image registers the device with a new account. */
    private Reply activateDevice(Request req) {
        Reply err = open(req, "90", false);
        if (err != null) {
            return err;
        }
        Session s = req.session;
        String mac = mac(req.field("devicemac"));
        if (mac.isEmpty()) {
            return Reply.error("9003", "MAC check failed");
        }
        if (s.captcha == null || !s.captcha.equals(req.field("code"))) {
            return Reply.error("9010", "wrong verification code");
        }
        s.captcha = null;
        JsonObject device = data.device(mac);
        if (device != null && device.get("blocked").getAsBoolean()) {
            return Reply.error("9006", "this device may not be checked");
        }
        if (device != null && str(device, "userID") != null) {
            return Reply.error("9014", "account or device exists");
        }
        JsonObject account = data.createAccount(null);
        data.deviceOrNew(mac).addProperty("userID", str(account, "userID"));
        JsonObject user = new JsonObject();
        user.addProperty("userName", str(account, "userID"));
        user.addProperty("name", str(account, "alias"));
        user.addProperty("pssword", str(account, "password"));
        JsonObject payload = new JsonObject();
        payload.add("user", user);
        return ok(s, payload);
    }

    private Reply userData(Request req) {
        Reply err = open(req, "13", true);
        if (err != null) {
            return err;
        }
        JsonObject account = req.session.account;
        List<JsonObject> valid = data.validPackages(account);
        if (valid.isEmpty() && account.getAsJsonArray("packages").size() > 0) {
            return Reply.error("1303", "the package has ended");
        }
        JsonArray fips = new JsonArray();
        JsonObject fip = new JsonObject();
        fip.addProperty("ip", req.serverIp());
        fip.addProperty("port", req.serverPort());
        fips.add(fip);
        JsonArray userData = new JsonArray();
        for (JsonObject p : valid) {
            boolean trial = p.has("trial") && p.get("trial").getAsBoolean();
            JsonObject u = new JsonObject();
            u.addProperty("comboId", p.get("comboId").getAsInt());
            u.addProperty("comboType", p.get("comboType").getAsInt());
            u.addProperty("comboName", str(p, "comboName"));
            u.add("fips", fips.deepCopy());
            u.addProperty("probationType", trial ? 1 : 0);
            u.addProperty("probationTime", trial ? p.get("probationTime").getAsInt() : 0);
            u.addProperty("probationText", trial ? str(p, "probationText") : "");
            String expires = str(p, "expires");
            u.addProperty("userTime", expires == null ? "" : expires);
            u.addProperty("userDay", expires == null ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expires)));
            userData.add(u);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("userID", str(account, "userID"));
        bean.addProperty("alias", str(account, "alias"));
        bean.addProperty("username", str(account, "alias"));
        bean.addProperty("batch", str(account, "batch"));
        bean.add("fips", fips);
        bean.add("userData", userData);
        return ok(req.session, bean);
    }

    private Reply push(Request req) {
        Reply err = open(req, "15", true);
        if (err != null) {
            return err;
        }
        JsonArray list = new JsonArray();
        for (JsonElement n : data.notices.getAsJsonArray("notices")) {
            list.add(n.deepCopy());
        }
        JsonObject payload = new JsonObject();
        payload.add("msglits", list);
        return ok(req.session, payload);
    }

    private Reply keep(Request req) {
        Reply err = open(req, "16", true);
        if (err != null) {
            return err;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("feature", str(req.session.account, "feature"));
        payload.addProperty("time", now());
        return ok(req.session, payload);
    }

    private Reply logout(Request req) {
        Reply err = open(req, "17", true);
        if (err != null) {
            return err;
        }
        Session s = req.session;
        Reply reply = ok(s, new JsonObject());
        server.sessions.remove(s.commToken);
        server.sessions.remove(s.appToken);
        return reply;
    }

    private Reply untie(Request req) {
        Reply err = open(req, "18", true);
        if (err != null) {
            return err;
        }
        Session s = req.session;
        JsonObject device = data.device(s.mac);
        if (device != null && str(s.account, "userID").equals(str(device, "userID"))) {
            device.add("userID", null);
        }
        Reply reply = ok(s, new JsonObject());
        server.sessions.remove(s.commToken);
        return reply;
    }

    /** Binding by a bind string needs one the server handed out; it hands out none, so each is refused. */
    private Reply bindDevice(Request req) {
        Reply err = open(req, "70", false);
        if (err != null) {
            return err;
        }
        if (mac(req.field("devicemac")).isEmpty()) {
            return Reply.error("7004", "device token error");
        }
        return Reply.error("7003", "bind token error");
    }

    private Reply recharge(Request req) {
        Reply err = open(req, "14", true);
        if (err != null) {
            return err;
        }
        String number = req.field("card_number", "cardnum", "card", "number");
        String password = req.field("card_password", "cardpwd", "card_pwd", "password");
        JsonObject card = number == null ? null : data.rechargeCard(number.trim());
        if (card == null || password == null || !password.trim().equals(str(card, "password"))) {
            return Reply.error("1402", "no such recharge card");
        }
        if (!StandInData.usable(card)) {
            return Reply.error("1404", "recharge card not valid");
        }
        card.addProperty("used", true);
        data.addPackage(str(req.session.account, "userID"), card.get("comboId").getAsInt(), card.get("days").getAsInt());
        return ok(req.session, new JsonObject());
    }

    // ---- live, EPG, catch-up ----

    /** The package ids in force for the session's account; a requested one must be among them. */
    private List<Integer> combos(Request req) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject p : data.validPackages(req.session.account)) {
            ids.add(p.get("comboId").getAsInt());
        }
        String wanted = req.field("pk_id", "pkid", "comboId", "combo_id", "pkId");
        if (wanted != null && wanted.matches("\\d+")) {
            ids.retainAll(List.of(Integer.parseInt(wanted)));
        }
        return ids;
    }

    private JsonArray groupsFor(List<Integer> combos, boolean replayOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement ge : data.channels.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            Integer combo = null;
            for (JsonElement c : g.getAsJsonArray("combos")) {
                if (combos.contains(c.getAsInt())) {
                    combo = c.getAsInt();
                    break;
                }
            }
            if (combo == null) {
                continue;
            }
            JsonObject copy = g.deepCopy();
            copy.remove("combos");
            JsonArray children = new JsonArray();
            for (JsonElement ce : g.getAsJsonArray("children")) {
                JsonObject ch = ce.getAsJsonObject().deepCopy();
                if (replayOnly && !ch.get("is_replay").getAsBoolean()) {
                    continue;
                }
                ch.addProperty("c_pk", combo);
                children.add(ch);
            }
            copy.add("children", children);
            out.add(copy);
        }
        return out;
    }

    private Reply packages(Request req) {
        Reply err = open(req, "20", true);
        if (err != null) {
            return err;
        }
        List<Integer> combos = combos(req);
        if (combos.isEmpty()) {
            return Reply.error("2003", "no package in force");
        }
        JsonObject payload = new JsonObject();
        payload.add("data", groupsFor(combos, false));
        return ok(req.session, payload);
    }

    private JsonObject channel(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement ge : data.channels.getAsJsonArray("groups")) {
            for (JsonElement ce : ge.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject ch = ce.getAsJsonObject();
                if (id.equals(str(ch, "c_id")) || id.equals(str(ch, "filmid"))) {
                    return ch;
                }
            }
        }
        return null;
    }

    private boolean allowed(Request req, JsonObject channel) {
        List<Integer> combos = combos(req);
        for (JsonElement ge : data.channels.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            if (g.get("group_id").getAsInt() == channel.get("groud_id").getAsInt()) {
                for (JsonElement c : g.getAsJsonArray("combos")) {
                    if (combos.contains(c.getAsInt())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Reply liveInfo(Request req) {
        Reply err = open(req, "21", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id", "vod_id"));
        if (ch == null || !allowed(req, ch)) {
            return Reply.error("2104", "no such channel in your package");
        }
        JsonObject info = ch.deepCopy();
        info.addProperty("play_url", req.absolute("/stream/" + str(ch, "filmid") + ".ts"));
        JsonObject payload = new JsonObject();
        payload.add("info", info);
        return ok(req.session, payload);
    }

    /** The programmes of a channel on a day, laid out from its group's template. */
    private JsonArray programmes(JsonObject channel, LocalDate day) {
        JsonArray template = data.epg.getAsJsonObject("templates").getAsJsonArray(str(channel, "groud_id"));
        JsonArray out = new JsonArray();
        ZoneId zone = ZoneId.systemDefault();
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        for (int i = 0; template != null && i < template.size(); i++) {
            JsonArray entry = template.get(i).getAsJsonArray();
            LocalDateTime start = day.atTime(LocalTime.parse(entry.get(0).getAsString()));
            LocalDateTime end = i + 1 < template.size()
                    ? day.atTime(LocalTime.parse(template.get(i + 1).getAsJsonArray().get(0).getAsString()))
                    : day.plusDays(1).atStartOfDay();
            long startSec = start.atZone(zone).toEpochSecond(), endSec = end.atZone(zone).toEpochSecond();
            JsonObject p = new JsonObject();
            p.addProperty("c_id", channel.get("c_id").getAsInt());
            p.addProperty("name", entry.get(1).getAsString());
            p.addProperty("date", day.toString());
            p.addProperty("start", start.format(hm));
            p.addProperty("end", end.format(hm));
            p.addProperty("start_time", startSec);
            p.addProperty("end_time", endSec);
            p.addProperty("filmid", str(channel, "filmid") + "_" + startSec);
            out.add(p);
        }
        return out;
    }

    private Reply currentEpg(Request req) {
        Reply err = open(req, "22", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id", "index"));
        if (ch == null || !allowed(req, ch)) {
            return Reply.error("2204", "no such channel in your package");
        }
        long t = now();
        JsonArray list = new JsonArray();
        JsonArray today = programmes(ch, LocalDate.now());
        for (JsonElement p : programmes(ch, LocalDate.now().plusDays(1))) {
            today.add(p);
        }
        for (JsonElement p : today) {
            if (p.getAsJsonObject().get("end_time").getAsLong() > t && list.size() < 2) {
                list.add(p);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("list", list);
        return ok(req.session, payload);
    }

    private Reply dayEpg(Request req) {
        Reply err = open(req, "23", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id"));
        if (ch == null || !allowed(req, ch)) {
            return Reply.error("2304", "no such channel in your package");
        }
        String date = req.field("date", "day");
        LocalDate day = date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(date) : LocalDate.now();
        JsonObject payload = new JsonObject();
        payload.add("epgLists", programmes(ch, day));
        return ok(req.session, payload);
    }

    private int catchUpDays() {
        return data.epg.get("catchup_days").getAsInt();
    }

    private Reply catchUpChannels(Request req) {
        Reply err = open(req, "24", true);
        if (err != null) {
            return err;
        }
        List<Integer> combos = combos(req);
        if (combos.isEmpty()) {
            return Reply.error("2403", "no package in force");
        }
        String group = req.field("groupID", "group_id", "groupId");
        JsonArray list = new JsonArray();
        for (JsonElement g : groupsFor(combos, true)) {
            if (group == null || group.isEmpty() || group.equals(str(g.getAsJsonObject(), "group_id"))) {
                for (JsonElement ch : g.getAsJsonObject().getAsJsonArray("children")) {
                    list.add(ch);
                }
            }
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < catchUpDays(); i++) {
            days.add(LocalDate.now().minusDays(i).toString());
        }
        int page = parseInt(req.field("page"), 1), size = 20;
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            slice.add(list.get(i));
        }
        JsonObject payload = new JsonObject();
        payload.add("list", slice);
        payload.add("days", days);
        payload.addProperty("page", page);
        payload.addProperty("total", list.size());
        return ok(req.session, payload);
    }

    private Reply replays(Request req) {
        Reply err = open(req, "25", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id"));
        if (ch == null || !allowed(req, ch) || !ch.get("is_replay").getAsBoolean()) {
            return Reply.error("2504", "no catch-up for this channel");
        }
        String date = req.field("date", "day");
        LocalDate day = date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(date) : LocalDate.now();
        if (day.isBefore(LocalDate.now().minusDays(catchUpDays() - 1)) || day.isAfter(LocalDate.now())) {
            return Reply.error("2505", "day outside the catch-up window");
        }
        JsonArray list = new JsonArray();
        for (JsonElement p : programmes(ch, day)) {
            if (p.getAsJsonObject().get("end_time").getAsLong() <= now()) {
                JsonObject o = p.getAsJsonObject();
                o.addProperty("play_url", req.absolute("/stream/" + str(o, "filmid") + ".ts"));
                list.add(o);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("list", list);
        return ok(req.session, payload);
    }

    private boolean streamExists(String id) {
        if (channel(id) != null) {
            return true;
        }
        int underscore = id.lastIndexOf('_');
        if (underscore > 0 && channel(id.substring(0, underscore)) != null) {
            // catch-up: a programme start inside the window that has already ended
            long start = parseLong(id.substring(underscore + 1), -1);
            return start > now() - catchUpDays() * 86400L && start < now();
        }
        for (JsonElement v : data.vod.getAsJsonArray("videos")) {
            for (JsonElement e : v.getAsJsonObject().getAsJsonArray("episodes")) {
                if (id.equals(str(e.getAsJsonObject(), "filmid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- VOD ----

    private List<JsonObject> videos(Request req) {
        List<Integer> combos = combos(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement ve : data.vod.getAsJsonArray("videos")) {
            JsonObject v = ve.getAsJsonObject();
            for (JsonElement c : v.getAsJsonArray("combos")) {
                if (combos.contains(c.getAsInt())) {
                    JsonObject copy = v.deepCopy();
                    copy.remove("combos");
                    copy.addProperty("pic", req.absolute(str(v, "pic")));
                    out.add(copy);
                    break;
                }
            }
        }
        return out;
    }

    private Reply page(Request req, List<JsonObject> items) {
        int page = parseInt(req.field("pointer", "page"), 1), row = parseInt(req.field("row", "size"), 20);
        page = Math.max(page, 1);
        row = Math.max(row, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * row; i < Math.min(items.size(), page * row); i++) {
            JsonObject v = items.get(i).deepCopy();
            v.remove("episodes");
            list.add(v);
        }
        JsonObject payload = new JsonObject();
        payload.add("list", list);
        payload.addProperty("page", page);
        payload.addProperty("total", items.size());
        return ok(req.session, payload);
    }

    private Reply vodFilter(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        JsonObject payload = new JsonObject();
        payload.add("types", data.vod.getAsJsonArray("types").deepCopy());
        for (Map.Entry<String, JsonElement> e : data.vod.getAsJsonObject("filters").entrySet()) {
            payload.add(e.getKey(), e.getValue().deepCopy());
        }
        return ok(req.session, payload);
    }

    private Reply vodList(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        String type = req.field("t_id", "type", "typeId");
        String exclude = req.field("v_id", "videoId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos(req)) {
            if ((type == null || type.isEmpty() || type.equals(str(v, "t_id"))) && !String.valueOf(exclude).equals(str(v, "v_id"))) {
                items.add(v);
            }
        }
        return page(req, items);
    }

    private Reply vodSearch(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        String text = req.field("keyword", "name", "text", "search");
        String type = req.field("t_id", "type"), area = req.field("area"), year = req.field("year");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos(req)) {
            if (text != null && !text.isEmpty() && !str(v, "v_name").toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (type != null && !type.isEmpty() && !type.equals(str(v, "t_id"))
                    || area != null && !area.isEmpty() && !area.equals(str(v, "area"))
                    || year != null && !year.isEmpty() && !year.equals(str(v, "year"))) {
                continue;
            }
            items.add(v);
        }
        return page(req, items);
    }

    private JsonObject video(Request req) {
        String id = req.field("v_id", "videoId", "id");
        for (JsonObject v : videos(req)) {
            if (str(v, "v_id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    private Reply vodInfo(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        JsonObject v = video(req);
        if (v == null) {
            return Reply.error("2604", "no such video in your package");
        }
        JsonObject payload = new JsonObject();
        payload.add("info", v);
        return ok(req.session, payload);
    }

    private Reply vodEpisodes(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        JsonObject v = video(req);
        if (v == null) {
            return Reply.error("2604", "no such video in your package");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject().deepCopy();
            ep.addProperty("play_url", req.absolute("/stream/" + str(ep, "filmid") + ".ts"));
            list.add(ep);
        }
        JsonObject payload = new JsonObject();
        payload.add("list", list);
        return ok(req.session, payload);
    }

    private static int parseInt(String s, int fallback) {
        return (int) parseLong(s, fallback);
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
