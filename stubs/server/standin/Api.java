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
    private final byte[] stream = StandInMedia.transportStream(4);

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
        add(routes, "/v100/com/Feedback", this::feedback);
        add(routes, "/v201/Package/GetPackage", this::packages);
        add(routes, "/v210/live/info", this::liveInfo);
        add(routes, "/v100/link/GetEpg", this::currentEpg);
        add(routes, "/v210/live/epg", this::dayEpg);
        add(routes, "/v201/Back/Get", this::backDays);
        add(routes, "/v210/live/replay2", this::replays);
        add(routes, "/v210/Video/getFilter", this::vodFilter);
        add(routes, "/v210/Video/getVideoList", this::vodList);
        add(routes, "/v210/Video/getSearchVar", this::vodSearch);
        add(routes, "/v210/Video/getVideoInfo", this::vodInfo);
        add(routes, "/v210/Video/getGatherNameList", this::vodTitles);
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
        if (path.startsWith("/vod/")) {
            return new VodSite(data)::page;
        }
        if (path.equals(str(data.versions.getAsJsonObject("latest"), "appurl"))) {
            // the update the version check offers: a small package made here, under the data's name
            return req -> Reply.bytes("application/vnd.android.package-archive",
                    StandInMedia.updatePackage(str(data.versions.getAsJsonObject("latest"), "appver")));
        }
        if (path.startsWith("/uploads/") || path.startsWith("/logo/") || path.startsWith("/qr/") || path.startsWith("/img/")) {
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
        String ad = str(c, "advertising"); // picture$$target: the picture, as the others, absolute
        if (ad != null && ad.startsWith("/")) {
            c.addProperty("advertising", req.absolute(ad));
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
        s.appId = appId;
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
        JsonObject batch = new JsonObject();
        batch.addProperty("name", str(account, "batch"));
        bean.add("batch", batch);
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
        return ok(s, new JsonObject());
    }

    /**
     * The bind string is the account the login's 4060 named for this device: the bind holds while
     * the data still ties this device (the session's, from the version check) to that account.
     */
    private Reply bindDevice(Request req) {
        Reply err = open(req, "70", false);
        if (err != null) {
            return err;
        }
        String mac = mac(req.field("devicemac"));
        if (mac.isEmpty() || !mac.equals(req.session.mac)) {
            return Reply.error("7004", "device token error");
        }
        String bind = req.field("bind_str");
        if (bind == null || !bind.equals(str(data.device(mac), "userID")) || data.findAccount(bind) == null) {
            return Reply.error("7003", "bind token error");
        }
        return ok(req.session, new JsonObject());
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
        if (card.has("appid") && !str(card, "appid").equals(req.session.appId)) {
            return Reply.error("1403", "recharge card is for another application");
        }
        boolean known = false;
        for (JsonElement combo : data.codes.getAsJsonArray("combos")) {
            known |= combo.getAsJsonObject().get("comboId").equals(card.get("comboId"));
        }
        if (!known) {
            return Reply.error("1408", "the card's package is unknown: the account can't be updated");
        }
        card.addProperty("used", true);
        data.addPackage(str(req.session.account, "userID"), card.get("comboId").getAsInt(), card.get("days").getAsInt());
        return ok(req.session, new JsonObject());
    }

    /**
     * v100/com/Feedback: a problem report of the player (type, url, channel_id or replay_id,
     * username, source or content), answered with {@code {}}.
     */
    private Reply feedback(Request req) {
        Reply err = open(req, "19", true);
        if (err != null) {
            return err;
        }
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

    /** The first of the packages that include a channel group, or null. */
    private static Integer comboOf(JsonObject group, List<Integer> combos) {
        for (JsonElement c : group.getAsJsonArray("combos")) {
            if (combos.contains(c.getAsInt())) {
                return c.getAsInt();
            }
        }
        return null;
    }

    /**
     * The channel groups (ChannelGroup: group_* and children) of the packages; a catch-up package
     * (comboType 2) brings only the channels with catch-up. Each channel carries its id twice, as
     * {@code c_id} and {@code id} (Channel.cId and Channel.id: the live screen sends id, the player
     * c_id), and the package it is served under as {@code c_pk}.
     */
    private JsonArray groupsFor(Request req, List<Integer> combos) {
        JsonArray out = new JsonArray();
        for (JsonElement ge : data.channels.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            Integer combo = comboOf(g, combos);
            if (combo == null) {
                continue;
            }
            boolean replayOnly = data.comboType(combo) == 2;
            JsonObject copy = g.deepCopy();
            copy.remove("combos");
            JsonArray children = new JsonArray();
            for (JsonElement ce : g.getAsJsonArray("children")) {
                JsonObject ch = ce.getAsJsonObject().deepCopy();
                if (replayOnly && !ch.get("is_replay").getAsBoolean()) {
                    continue;
                }
                ch.addProperty("id", ch.get("c_id").getAsInt());
                ch.addProperty("c_pk", combo);
                ch.addProperty("c_logo", req.absolute(str(ch, "c_logo")));
                children.add(ch);
            }
            if (children.size() > 0) {
                copy.add("children", children);
                out.add(copy);
            }
        }
        return out;
    }

    /**
     * The VOD groups (VodMovieGroup) of the packages: the whole catalogue first, then one per
     * catalogue type that holds a video of them; {@code strings} are the source ids (vs_ids) the screens ask for, here the type id.
     * Last, with titles, the recommended group (sort -1).
     */
    private JsonArray vodGroupsFor(Request req, List<Integer> combos) {
        List<JsonObject> videos = videos(req, combos);
        JsonArray out = new JsonArray();
        // group 0: the whole catalogue (the homes open groups 1.. by the type's place)
        JsonObject all = new JsonObject();
        all.addProperty("group_name", "All");
        all.addProperty("group_sort", 0);
        all.addProperty("type", "0");
        all.add("strings", new JsonArray());
        out.add(all);
        int sort = 0; // the types' groups are numbered from 1, or from the package's group_sort_from
        for (JsonElement ce : data.codes.getAsJsonArray("combos")) {
            JsonObject c = ce.getAsJsonObject();
            if (combos.size() == 1 && combos.contains(c.get("comboId").getAsInt()) && c.has("group_sort_from")) {
                sort = c.get("group_sort_from").getAsInt() - 1;
            }
        }
        int before = sort;
        for (JsonElement te : data.vod.getAsJsonArray("types")) {
            JsonObject t = te.getAsJsonObject();
            boolean any = false;
            for (JsonObject v : videos) {
                any |= str(v, "t_id").equals(str(t, "t_id"));
            }
            if (!any) {
                continue;
            }
            JsonObject g = new JsonObject();
            g.addProperty("group_name", str(t, "t_name"));
            g.addProperty("group_ncn", str(t, "t_name"));
            g.addProperty("group_nen", str(t, "t_name"));
            g.addProperty("group_ntw", str(t, "t_name"));
            g.addProperty("group_sort", ++sort);
            g.addProperty("type", str(t, "t_id"));
            JsonArray ids = new JsonArray();
            ids.add(str(t, "t_id"));
            g.add("strings", ids);
            all.getAsJsonArray("strings").add(str(t, "t_id"));
            out.add(g);
        }
        if (sort > before) { // the homes' recommended row (sort -1): the first type's titles
            JsonObject rec = new JsonObject();
            rec.addProperty("group_name", "Recommended");
            rec.addProperty("group_sort", -1);
            rec.addProperty("type", "-1");
            rec.add("strings", all.getAsJsonArray("strings").deepCopy());
            out.add(rec);
        }
        return out;
    }

    /**
     * v201/Package/GetPackage (comboId): the live screens read {@code data} (ConchGroup, GroudBean),
     * the VOD screens {@code vodMovieGroupList} (VodGroup); each holds what the package includes.
     */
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
        payload.add("data", groupsFor(req, combos));
        payload.add("vodMovieGroupList", vodGroupsFor(req, combos));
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

    private JsonObject group(JsonObject channel) {
        for (JsonElement ge : data.channels.getAsJsonArray("groups")) {
            JsonObject g = ge.getAsJsonObject();
            if (g.get("group_id").getAsInt() == channel.get("groud_id").getAsInt()) {
                return g;
            }
        }
        return null;
    }

    /** Whether a live package (comboType 0) in force includes the channel. */
    private boolean allowed(Request req, JsonObject channel) {
        JsonObject g = group(channel);
        for (Integer c : combos(req)) {
            if (g != null && g.getAsJsonArray("combos").contains(new com.google.gson.JsonPrimitive(c)) && data.comboType(c) == 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether a catch-up package (comboType 2) in force includes the channel and it has catch-up. */
    private boolean replayAllowed(Request req, JsonObject channel) {
        JsonObject g = group(channel);
        if (g == null || !channel.get("is_replay").getAsBoolean()) {
            return false;
        }
        for (Integer c : combos(req)) {
            if (g.getAsJsonArray("combos").contains(new com.google.gson.JsonPrimitive(c)) && data.comboType(c) == 2) {
                return true;
            }
        }
        return false;
    }

    /** v210/live/info (c_id): ChannelInfo, {@code info} with the play address. */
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
        info.addProperty("id", ch.get("c_id").getAsInt());
        info.addProperty("c_logo", req.absolute(str(ch, "c_logo")));
        info.addProperty("play_url", req.absolute("/stream/" + str(ch, "filmid") + ".ts"));
        JsonObject payload = new JsonObject();
        payload.add("info", info);
        return ok(req.session, payload);
    }

    /** One programme of a channel's day, laid out from its group's template. */
    private static final class Programme {
        String name;
        LocalDate day;
        LocalDateTime start;
        LocalDateTime end;
        long startSec;
        long endSec;
        String filmid;
    }

    /** The programmes of a channel on a day, laid out from its group's template. */
    private List<Programme> schedule(JsonObject channel, LocalDate day) {
        JsonArray template = data.epg.getAsJsonObject("templates").getAsJsonArray(str(channel, "groud_id"));
        List<Programme> out = new ArrayList<>();
        ZoneId zone = ZoneId.systemDefault();
        for (int i = 0; template != null && i < template.size(); i++) {
            JsonArray entry = template.get(i).getAsJsonArray();
            Programme p = new Programme();
            p.name = entry.get(1).getAsString();
            p.day = day;
            p.start = day.atTime(LocalTime.parse(entry.get(0).getAsString()));
            p.end = i + 1 < template.size()
                    ? day.atTime(LocalTime.parse(template.get(i + 1).getAsJsonArray().get(0).getAsString()))
                    : day.plusDays(1).atStartOfDay();
            p.startSec = p.start.atZone(zone).toEpochSecond();
            p.endSec = p.end.atZone(zone).toEpochSecond();
            p.filmid = str(channel, "filmid") + "_" + p.startSec;
            out.add(p);
        }
        return out;
    }

    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    /** A programme as the EPG beans read it (EpgList, EpgDataBean): name, start and end as HH:mm. */
    private static JsonObject epgEntry(JsonObject channel, Programme p) {
        JsonObject o = new JsonObject();
        o.addProperty("c_id", channel.get("c_id").getAsInt());
        o.addProperty("name", p.name);
        o.addProperty("start", p.start.format(HM));
        o.addProperty("end", p.end.format(HM));
        o.addProperty("start_time", p.startSec);
        o.addProperty("end_time", p.endSec);
        o.addProperty("filmid", p.filmid);
        return o;
    }

    /**
     * v100/link/GetEpg (c_id): EpgBean, {@code list} = EpgListBean: the day's programmes
     * ({@code epg}), the channel's stream id ({@code filmid}, played through the P2P engine:
     * {@code type} 0, {@code p2p} 1).
     */
    private Reply currentEpg(Request req) {
        Reply err = open(req, "22", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id", "index"));
        if (ch == null || !allowed(req, ch)) {
            return Reply.error("2204", "no such channel in your package");
        }
        JsonArray epg = new JsonArray();
        for (Programme p : schedule(ch, LocalDate.now())) {
            epg.add(epgEntry(ch, p));
        }
        JsonObject list = new JsonObject();
        list.add("epg", epg);
        // a channel marked "direct" plays its stream's URL itself (type 1), the others go through ForceTV
        boolean direct = ch.has("direct") && ch.get("direct").getAsBoolean();
        list.addProperty("filmid", direct ? req.absolute("/stream/" + str(ch, "filmid") + ".ts") : str(ch, "filmid"));
        list.addProperty("p2p", "1");
        list.addProperty("type", direct ? 1 : 0);
        JsonObject payload = new JsonObject();
        payload.add("list", list);
        return ok(req.session, payload);
    }

    /** v210/live/epg (c_id, date): Epg, {@code epgLists} = the programmes of the day. */
    private Reply dayEpg(Request req) {
        Reply err = open(req, "23", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id"));
        if (ch == null || !allowed(req, ch)) {
            return Reply.error("2304", "no such channel in your package");
        }
        JsonArray list = new JsonArray();
        for (Programme p : schedule(ch, day(req))) {
            list.add(epgEntry(ch, p));
        }
        JsonObject payload = new JsonObject();
        payload.add("epgLists", list);
        return ok(req.session, payload);
    }

    private static LocalDate day(Request req) {
        String date = req.field("date", "day");
        return date != null && date.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(date) : LocalDate.now();
    }

    private int catchUpDays() {
        return data.epg.get("catchup_days").getAsInt();
    }

    /**
     * A catch-up programme as SingleSet reads it: {@code pg_id} and {@code _id} the channel,
     * {@code start}/{@code end} seconds of the day, {@code start_time}/{@code end_time} HH:mm,
     * {@code data} the day, {@code timestamp} the start in epoch seconds, {@code filmid} its stream.
     */
    private static JsonObject replayEntry(JsonObject channel, Programme p) {
        JsonObject o = new JsonObject();
        int id = channel.get("c_id").getAsInt();
        o.addProperty("pg_id", id);
        o.addProperty("_id", id);
        o.addProperty("name", p.name);
        o.addProperty("start", p.start.toLocalTime().toSecondOfDay());
        o.addProperty("end", p.end.toLocalDate().isAfter(p.day) ? 86400 : p.end.toLocalTime().toSecondOfDay());
        o.addProperty("start_time", p.start.format(HM));
        o.addProperty("end_time", p.end.format(HM));
        o.addProperty("data", p.day.toString());
        o.addProperty("timestamp", String.valueOf(p.startSec));
        o.addProperty("duration", (int) (p.endSec - p.startSec));
        o.addProperty("filmid", p.filmid);
        return o;
    }

    /** The programmes of the day that have begun, as catch-up entries; none on a day the data marks as not recorded. */
    private JsonArray replaysOf(JsonObject ch, LocalDate day) {
        JsonArray sets = new JsonArray();
        JsonArray gaps = data.epg.getAsJsonObject("catchup_gaps").getAsJsonArray(str(ch, "c_id"));
        if (gaps != null && gaps.contains(new com.google.gson.JsonPrimitive(java.time.temporal.ChronoUnit.DAYS.between(day, LocalDate.now())))) {
            return sets;
        }
        for (Programme p : schedule(ch, day)) {
            if (p.startSec < now()) {
                sets.add(replayEntry(ch, p));
            }
        }
        return sets;
    }

    /**
     * v201/Back/Get (groupID = the channel's id, page -1 = every day): DateGroupList, {@code list}
     * = the catch-up days, oldest first, each {@code {date, time, sets[]}}.
     */
    private Reply backDays(Request req) {
        Reply err = open(req, "24", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("groupID", "group_id", "groupId", "c_id"));
        if (ch == null || !replayAllowed(req, ch)) {
            return Reply.error("2403", "no catch-up for this channel in your packages");
        }
        JsonArray days = new JsonArray();
        int page = parseInt(req.field("page"), -1);
        for (int i = catchUpDays() - 1; i >= 0; i--) {
            // page -1 asks for every day; a page n >= 1 for the n-th day back from today
            if (page >= 1 && page - 1 != i) {
                continue;
            }
            LocalDate day = LocalDate.now().minusDays(i);
            JsonObject d = new JsonObject();
            d.addProperty("date", day.toString());
            // the day's start in seconds since 1970, which the day list formats (in GMT+8) as its label
            d.addProperty("time", day.atStartOfDay(ZoneId.of("GMT+8")).toEpochSecond());
            d.add("sets", replaysOf(ch, day));
            days.add(d);
        }
        JsonObject payload = new JsonObject();
        payload.add("list", days);
        return ok(req.session, payload);
    }

    /** v210/live/replay2 (c_id, date): BackDataResult, {@code list} = the day's catch-up entries. */
    private Reply replays(Request req) {
        Reply err = open(req, "25", true);
        if (err != null) {
            return err;
        }
        JsonObject ch = channel(req.field("c_id", "id", "channelId", "channel_id"));
        if (ch == null || !replayAllowed(req, ch)) {
            return Reply.error("2504", "no catch-up for this channel");
        }
        LocalDate day = day(req);
        if (day.isBefore(LocalDate.now().minusDays(catchUpDays() - 1)) || day.isAfter(LocalDate.now())) {
            return Reply.error("2505", "day outside the catch-up window");
        }
        JsonObject payload = new JsonObject();
        payload.add("list", replaysOf(ch, day));
        return ok(req.session, payload);
    }

    private boolean streamExists(String id) {
        if (channel(id) != null) {
            return true;
        }
        int underscore = id.lastIndexOf('_');
        if (underscore > 0 && channel(id.substring(0, underscore)) != null) {
            // catch-up: a programme start inside the window that has already begun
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

    /** The videos of the packages in force (or of the one asked for by pk_id). */
    private List<JsonObject> videos(Request req) {
        return videos(req, combos(req));
    }

    private List<JsonObject> videos(Request req, List<Integer> combos) {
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

    private String typeName(String tId) {
        for (JsonElement t : data.vod.getAsJsonArray("types")) {
            if (str(t.getAsJsonObject(), "t_id").equals(tId)) {
                return str(t.getAsJsonObject(), "t_name");
            }
        }
        return "";
    }

    /** A video as a list entry (Movie). */
    private JsonObject movie(JsonObject v) {
        JsonObject m = new JsonObject();
        m.addProperty("id", v.get("v_id").getAsInt());
        m.addProperty("eId", str(v, "v_id"));
        m.addProperty("name", str(v, "v_name"));
        m.addProperty("title", str(v, "v_name"));
        m.addProperty("type", typeName(str(v, "t_id")));
        m.addProperty("imageUrl", str(v, "pic"));
        // the path the app joins to its image host (image_base_url)
        m.addProperty("picPath", java.net.URI.create(str(v, "pic")).getPath());
        m.addProperty("picPathH", java.net.URI.create(str(v, "pic")).getPath());
        m.addProperty("definition", "HD");
        m.addProperty("grade", str(v, "score"));
        m.addProperty("tvNumber", String.valueOf(v.getAsJsonArray("episodes").size()));
        m.addProperty("dateTime", str(v, "year"));
        m.addProperty("newest", false);
        return m;
    }

    /** RecMovie: {@code movies{count, movieList}}, page {@code pointer} (from 1) of {@code row} entries. */
    private Reply page(Request req, List<JsonObject> items) {
        int page = Math.max(parseInt(req.field("pointer", "page"), 1), 1);
        int row = Math.max(parseInt(req.field("row", "size"), 20), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * row; i < Math.min(items.size(), page * row); i++) {
            list.add(movie(items.get(i)));
        }
        JsonObject movies = new JsonObject();
        movies.addProperty("count", items.size());
        movies.add("movieList", list);
        JsonObject payload = new JsonObject();
        payload.add("movies", movies);
        return ok(req.session, payload);
    }

    /** The source ids (vs_ids: type ids) a request names; empty = every type. */
    private static List<String> sources(Request req) {
        List<String> ids = new ArrayList<>();
        JsonElement e = req.json("vs_ids");
        if (e != null && e.isJsonArray()) {
            for (JsonElement s : e.getAsJsonArray()) {
                if (!s.isJsonNull() && !s.getAsString().isEmpty()) {
                    ids.add(s.getAsString());
                }
            }
        }
        String one = req.field("vs_id");
        if (one != null && !one.isEmpty()) {
            ids.add(one);
        }
        return ids;
    }

    /** v210/Video/getFilter: Filtrate, {@code filtrates{area[], types[]}} of {@code {id, name}}. */
    private Reply vodFilter(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        JsonArray areas = new JsonArray();
        JsonArray area = data.vod.getAsJsonObject("filters").getAsJsonArray("area");
        for (int i = 0; i < area.size(); i++) {
            JsonObject a = new JsonObject();
            a.addProperty("id", i + 1);
            a.addProperty("name", area.get(i).getAsString());
            areas.add(a);
        }
        JsonArray types = new JsonArray();
        for (JsonElement te : data.vod.getAsJsonArray("types")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", te.getAsJsonObject().get("t_id").getAsInt());
            t.addProperty("name", str(te.getAsJsonObject(), "t_name"));
            types.add(t);
        }
        JsonObject filtrates = new JsonObject();
        filtrates.add("area", areas);
        filtrates.add("types", types);
        JsonObject payload = new JsonObject();
        payload.add("filtrates", filtrates);
        return ok(req.session, payload);
    }

    /** v210/Video/getVideoList (vs_id, pk_id, pointer, row): RecMovie of the source's videos. */
    private Reply vodList(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        List<String> sources = sources(req);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos(req)) {
            if (sources.isEmpty() || sources.contains(str(v, "t_id"))) {
                items.add(v);
            }
        }
        return page(req, items);
    }

    /**
     * v210/Video/getSearchVar (vs_ids, search_var, pk_id, pointer, row): RecMovie. search_var is
     * either the text a name must hold, or a filter {area[], genre[] (filter ids),
     * release_date_extent_start/end (years), release_date_order / score_order (asc, desc)}.
     */
    private Reply vodSearch(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        List<String> sources = sources(req);
        JsonElement var = req.json("search_var");
        String text = var != null && var.isJsonPrimitive() ? var.getAsString() : req.field("keyword", "name");
        JsonObject filter = var != null && var.isJsonObject() ? var.getAsJsonObject() : new JsonObject();
        List<String> areas = new ArrayList<>();
        JsonArray areaNames = data.vod.getAsJsonObject("filters").getAsJsonArray("area");
        if (filter.has("area")) {
            for (JsonElement a : filter.getAsJsonArray("area")) {
                if (a.isJsonNull()) {
                    continue; // the "all" entry
                }
                int i = a.getAsInt() - 1;
                if (i >= 0 && i < areaNames.size()) {
                    areas.add(areaNames.get(i).getAsString());
                }
            }
        }
        List<String> genres = new ArrayList<>();
        if (filter.has("genre")) {
            for (JsonElement g : filter.getAsJsonArray("genre")) {
                if (!g.isJsonNull()) {
                    genres.add(g.getAsString());
                }
            }
        }
        // the years of the dates (yyyy-MM-dd) the app sends
        long from = parseLong(year(str(filter, "release_date_extent_start")), Long.MIN_VALUE);
        long to = parseLong(year(str(filter, "release_date_extent_end")), Long.MAX_VALUE);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : videos(req)) {
            long year = v.get("year").getAsLong();
            if (!sources.isEmpty() && !sources.contains(str(v, "t_id"))
                    || text != null && !text.isEmpty() && !str(v, "v_name").toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))
                    || !areas.isEmpty() && !areas.contains(str(v, "area"))
                    || !genres.isEmpty() && !genres.contains(str(v, "t_id"))
                    || year < from || year > to) {
                continue;
            }
            items.add(v);
        }
        sortBy(items, "year", str(filter, "release_date_order"));
        sortBy(items, "score", str(filter, "score_order"));
        return page(req, items);
    }

    private static void sortBy(List<JsonObject> items, String field, String order) {
        if ("asc".equalsIgnoreCase(order) || "1".equals(order)) {
            items.sort((a, b) -> Double.compare(a.get(field).getAsDouble(), b.get(field).getAsDouble()));
        } else if ("desc".equalsIgnoreCase(order) || "2".equals(order)) {
            items.sort((a, b) -> Double.compare(b.get(field).getAsDouble(), a.get(field).getAsDouble()));
        }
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

    private static JsonArray texts(String... values) {
        JsonArray out = new JsonArray();
        for (String s : values) {
            if (s != null && !s.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("text", s);
                out.add(o);
            }
        }
        return out;
    }

    /**
     * v210/Video/getVideoInfo (v_id): MovieInfo, {@code movieAttrList[{details, links, score,
     * datetime}]}; details hold {@code {text}} lists, links the episodes as SingleSet (played by
     * filmid through the P2P engine).
     */
    private Reply vodInfo(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        JsonObject v = video(req);
        if (v == null) {
            return Reply.error("2604", "no such video in your package");
        }
        JsonObject details = new JsonObject();
        details.add("mediaNames", texts(str(v, "v_name")));
        details.add("writers", texts(str(v, "director")));
        details.add("stars", texts(str(v, "actor")));
        details.add("intros", texts(str(v, "intro")));
        details.add("areas", texts(str(v, "area")));
        details.add("columns", texts(typeName(str(v, "t_id"))));
        JsonObject attr = new JsonObject();
        attr.add("details", details);
        attr.add("links", episodes(v));
        attr.addProperty("score", Math.round(v.get("score").getAsDouble() * 10)); // in tenths
        attr.addProperty("datetime", str(v, "year"));
        JsonArray attrs = new JsonArray();
        attrs.add(attr);
        JsonObject payload = new JsonObject();
        payload.add("movieAttrList", attrs);
        return ok(req.session, payload);
    }

    /** The episodes of a video as SingleSet: {@code _id, name, title, filmid, figuer} (from 1). */
    private static JsonArray episodes(JsonObject v) {
        JsonArray links = new JsonArray();
        JsonArray eps = v.getAsJsonArray("episodes");
        for (int i = 0; i < eps.size(); i++) {
            JsonObject e = eps.get(i).getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("_id", e.get("e_id").getAsInt());
            s.addProperty("name", str(e, "e_name"));
            s.addProperty("title", str(e, "e_name"));
            s.addProperty("filmid", str(e, "filmid"));
            s.addProperty("figuer", i + 1);
            links.add(s);
        }
        return links;
    }

    /**
     * v210/Video/getGatherNameList (vs_ids, pk_id): GatherName, {@code list[{id, name}]}: the titles
     * of the sources, one per catalogue type that holds a video of the package; the id is the vs_id
     * getVideoList takes.
     */
    private Reply vodTitles(Request req) {
        Reply err = open(req, "26", true);
        if (err != null) {
            return err;
        }
        List<String> sources = sources(req);
        List<JsonObject> videos = videos(req);
        JsonArray list = new JsonArray();
        for (JsonElement te : data.vod.getAsJsonArray("types")) {
            JsonObject t = te.getAsJsonObject();
            if (!sources.isEmpty() && !sources.contains(str(t, "t_id"))) {
                continue;
            }
            boolean any = false;
            for (JsonObject v : videos) {
                any |= str(v, "t_id").equals(str(t, "t_id"));
            }
            if (any) {
                JsonObject o = new JsonObject();
                o.addProperty("id", t.get("t_id").getAsInt());
                o.addProperty("name", str(t, "t_name"));
                list.add(o);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("list", list);
        return ok(req.session, payload);
    }

    private static int parseInt(String s, int fallback) {
        return (int) parseLong(s, fallback);
    }

    private static String year(String date) {
        return date == null ? null : date.split("-")[0];
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
