package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (replaces the app's backend): the data it answers from, read from the JSON
 * files in its data folder (accounts, devices, activation codes and recharge cards, channels, EPG,
 * VOD catalogue, notices, versions, config, keys), kept in memory and changed only by the requests
 * (registration, binding, activation, recharge) or by a test's own helper (standin.StandInPeek
 * among the tests).
 */
public final class StandInData {

    final JsonObject keys;
    final JsonObject accounts;
    final JsonObject devices;
    final JsonObject codes;
    final JsonObject channels;
    final JsonObject epg;
    final JsonObject vod;
    final JsonObject notices;
    final JsonObject versions;
    final JsonObject config;
    final PrivateKey privateKey;
    final String publicKey;

    StandInData(Path dir) throws IOException {
        keys = read(dir, "keys.json");
        accounts = read(dir, "accounts.json");
        devices = read(dir, "devices.json");
        codes = read(dir, "codes.json");
        channels = read(dir, "channels.json");
        epg = read(dir, "epg.json");
        vod = read(dir, "vod.json");
        notices = read(dir, "notices.json");
        versions = read(dir, "versions.json");
        config = read(dir, "config.json");
        publicKey = keys.get("rsa_public_key").getAsString();
        try {
            privateKey = StandInCrypto.privateKey(keys.get("rsa_private_key").getAsString());
        } catch (GeneralSecurityException e) {
            throw new IOException("bad private key in keys.json", e);
        }
    }

    private static JsonObject read(Path dir, String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve(name), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        }
    }

    // ---- accounts ----

    synchronized JsonObject findAccount(String idOrAlias) {
        if (idOrAlias == null || idOrAlias.isEmpty()) {
            return null;
        }
        for (JsonElement e : accounts.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (idOrAlias.equals(str(a, "userID")) || idOrAlias.equalsIgnoreCase(str(a, "alias"))) {
                return a;
            }
        }
        return null;
    }

    synchronized boolean aliasTaken(String alias) {
        return findAccount(alias) != null;
    }

    synchronized JsonObject createAccount(String alias) {
        int id = accounts.get("next_user_id").getAsInt();
        accounts.addProperty("next_user_id", id + 1);
        JsonObject a = new JsonObject();
        a.addProperty("userID", String.valueOf(id));
        a.addProperty("alias", alias == null || alias.isEmpty() ? "user" + id : alias);
        a.addProperty("password", StandInCrypto.randomDigits(6));
        a.addProperty("feature", "u" + id);
        a.addProperty("batch", "B1");
        a.addProperty("max_devices", 2);
        a.addProperty("restricted", false);
        a.add("packages", new JsonArray());
        accounts.getAsJsonArray("accounts").add(a);
        return a;
    }

    /** The packages of an account that are in force today (a trial, like any package, until its end). */
    synchronized List<JsonObject> validPackages(JsonObject account) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (!expired(str(p, "expires"))) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Adds days to the account's package comboId (from today, or from its end if still running):
     * what a usable activation code or recharge card gives.
     */
    synchronized void addPackage(String userID, int comboId, int days) {
        JsonObject account = findAccount(userID);
        if (account == null) {
            throw new IllegalArgumentException("no account " + userID);
        }
        JsonObject target = null;
        for (JsonElement e : account.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("comboId").getAsInt() == comboId && !(p.has("trial") && p.get("trial").getAsBoolean())) {
                target = p;
            }
        }
        LocalDate from = LocalDate.now();
        if (target == null) {
            target = new JsonObject();
            target.addProperty("comboId", comboId);
            target.addProperty("comboType", comboType(comboId));
            target.addProperty("comboName", comboName(comboId));
            account.getAsJsonArray("packages").add(target);
        } else if (!expired(str(target, "expires"))) {
            from = LocalDate.parse(str(target, "expires"));
        }
        target.addProperty("expires", from.plusDays(days).toString());
    }

    /** 0 live, 1 VOD, 2 catch-up: the app picks the package of a screen by it. */
    synchronized int comboType(int comboId) {
        for (JsonElement e : codes.getAsJsonArray("combos")) {
            if (e.getAsJsonObject().get("comboId").getAsInt() == comboId) {
                return e.getAsJsonObject().get("comboType").getAsInt();
            }
        }
        return 0;
    }

    synchronized String comboName(int comboId) {
        for (JsonElement e : codes.getAsJsonArray("combos")) {
            if (e.getAsJsonObject().get("comboId").getAsInt() == comboId) {
                return str(e.getAsJsonObject(), "comboName");
            }
        }
        return "Package " + comboId;
    }

    // ---- devices ----

    synchronized JsonObject device(String mac) {
        for (JsonElement e : devices.getAsJsonArray("devices")) {
            if (e.getAsJsonObject().get("mac").getAsString().equalsIgnoreCase(mac)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized JsonObject deviceOrNew(String mac) {
        JsonObject d = device(mac);
        if (d == null) {
            d = new JsonObject();
            d.addProperty("mac", mac);
            d.add("userID", null);
            d.addProperty("blocked", false);
            devices.getAsJsonArray("devices").add(d);
        }
        return d;
    }

    synchronized int devicesOf(String userID) {
        int n = 0;
        for (JsonElement e : devices.getAsJsonArray("devices")) {
            if (userID.equals(str(e.getAsJsonObject(), "userID"))) {
                n++;
            }
        }
        return n;
    }

    // ---- activation codes and recharge cards ----

    synchronized JsonObject activationCode(String code) {
        for (JsonElement e : codes.getAsJsonArray("activation_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized JsonObject rechargeCard(String number) {
        for (JsonElement e : codes.getAsJsonArray("recharge_cards")) {
            if (e.getAsJsonObject().get("number").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A code or card that is neither used nor past its end date. */
    static boolean usable(JsonObject codeOrCard) {
        return !codeOrCard.get("used").getAsBoolean() && !expired(str(codeOrCard, "expires"));
    }

    // ---- helpers ----

    static boolean expired(String date) {
        return date == null || date.isEmpty() || LocalDate.parse(date).isBefore(LocalDate.now());
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
