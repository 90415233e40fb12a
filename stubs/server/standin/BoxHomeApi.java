// Stand-in server (replaces the app's backend, which no registry serves): the hot row, search and shared devices of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The homes' catalogue calls of /api/box/v1 (hot row, search), computed from the Java generation's VOD catalogue
 * (data/vod.json: its videos as the items), and the share-device calls of the Corex homes (the account's open
 * sessions of box.json's API).
 */
final class BoxHomeApi {
    private final JsonObject vod;
    private final BoxApi boxApi;

    private BoxHomeApi(BoxApi api) {
        this.boxApi = api;
        try {
            this.vod = api.load("vod.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(BoxApi api) {
        BoxHomeApi h = new BoxHomeApi(api);
        api.on("GET", "home/hot", h::hot);
        api.on("GET", "search", h::search);
        api.on("GET", "share/config", h::shareConfig);
        api.on("GET", "share/devices", h::shareDevices);
        api.on("POST", "share/devices/delete", h::shareDelete);
        api.on("POST", "share/reset-code", h::shareResetCode);
    }

    /**
     * The share config of the signed-in account: its login code (the account's recovery code), the devices allowed
     * (max_devices) and where the device list is read.
     */
    private Object shareConfig(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = boxApi.signedIn(req);
        JsonObject o = new JsonObject();
        o.addProperty("id", configId(account));
        o.addProperty("code", BoxApi.str(account, "recovery_code"));
        o.addProperty("limit", account.has("max_devices") ? account.get("max_devices").getAsInt() : 1);
        o.addProperty("endpoint", "share/devices");
        return o;
    }

    /** The devices signed in to the account (its open sessions, pushed-out ones left out). */
    private Object shareDevices(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = boxApi.signedIn(req);
        String user = BoxApi.str(account, "username");
        JsonArray devices = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        boxApi.sessions.values().forEach(s -> {
            if (s.username.equals(user) && !s.kicked && seen.add(s.deviceId)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", deviceNumber(s.deviceId));
                d.addProperty("name", s.deviceId);
                d.addProperty("deviceId", s.deviceId);
                devices.add(d);
            }
        });
        JsonObject o = new JsonObject();
        o.add("devices", devices);
        o.addProperty("limit", account.has("max_devices") ? account.get("max_devices").getAsInt() : 1);
        o.addProperty("configId", configId(account));
        return o;
    }

    /** Pushes a device of the account out (its sessions end); a stale config id is refused (4001). */
    private Object shareDelete(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = boxApi.signedIn(req);
        if (req.longField("config_id", -1) != configId(account)) {
            throw new BoxApi.BoxError(4001, "share config changed");
        }
        String user = BoxApi.str(account, "username");
        long device = req.longField("device_id", -1);
        boxApi.sessions.values().removeIf(s -> s.username.equals(user) && deviceNumber(s.deviceId) == device);
        return new JsonObject();
    }

    /** A new login code for the account; the old one stops working. */
    private Object shareResetCode(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = boxApi.signedIn(req);
        String code = Long.toString(Math.abs(new java.security.SecureRandom().nextLong()) % 1_000_000_000L, 36).toUpperCase(Locale.ROOT);
        account.addProperty("recovery_code", code);
        return new JsonObject();
    }

    private static long configId(JsonObject account) {
        return Math.abs((long) BoxApi.str(account, "username").hashCode()) + 1;
    }

    private static long deviceNumber(String deviceId) {
        return Math.abs((long) deviceId.hashCode()) + 1;
    }

    /** The best-rated videos, at most twelve. */
    private Object hot(BoxApi.BoxRequest req) {
        List<JsonObject> videos = new ArrayList<>();
        vod.getAsJsonArray("videos").forEach(e -> videos.add(e.getAsJsonObject()));
        videos.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        JsonArray out = new JsonArray();
        for (JsonObject v : videos.subList(0, Math.min(12, videos.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", v.get("v_id").getAsLong());
            o.addProperty("title", BoxApi.str(v, "v_name"));
            o.addProperty("posterUrl", picture(v, req));
            o.addProperty("coverUrl", picture(v, req));
            o.addProperty("isSeries", v.getAsJsonArray("episodes").size() > 1);
            o.addProperty("year", v.get("year").getAsInt());
            o.addProperty("score", v.get("score").getAsDouble());
            o.addProperty("episodeCount", v.getAsJsonArray("episodes").size());
            out.add(o);
        }
        return out;
    }

    /** Titles, actors or directors holding the words (any case). */
    private Object search(BoxApi.BoxRequest req) {
        String q = req.field("q") == null ? "" : req.field("q").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (q.isEmpty()) {
            return out;
        }
        for (JsonElement e : vod.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            String hay = (BoxApi.str(v, "v_name") + " " + BoxApi.str(v, "actor") + " " + BoxApi.str(v, "director")).toLowerCase(Locale.ROOT);
            if (hay.contains(q)) {
                out.add(item(v, req));
            }
        }
        return out;
    }

    private JsonObject item(JsonObject v, BoxApi.BoxRequest req) {
        JsonObject o = new JsonObject();
        int episodes = v.getAsJsonArray("episodes").size();
        o.addProperty("id", v.get("v_id").getAsLong());
        o.addProperty("title", BoxApi.str(v, "v_name"));
        o.addProperty("year", v.get("year").getAsInt());
        o.addProperty("contentType", episodes > 1 ? "series" : "movie");
        o.addProperty("posterUrl", picture(v, req));
        o.addProperty("coverUrl", picture(v, req));
        o.addProperty("rating", v.get("score").getAsDouble());
        o.addProperty("actors", BoxApi.str(v, "actor"));
        o.addProperty("director", BoxApi.str(v, "director"));
        o.addProperty("description", BoxApi.str(v, "intro"));
        o.addProperty("episodeCount", episodes);
        o.addProperty("totalEpisodes", episodes);
        return o;
    }

    private static String picture(JsonObject v, BoxApi.BoxRequest req) {
        return "http://" + req.query.get("_host") + BoxApi.str(v, "pic");
    }
}
