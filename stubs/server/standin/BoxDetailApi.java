// Stand-in server (replaces the app's backend, which no registry serves): VOD detail, favourites, play history and the player's reports of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The VOD detail side of the Kotlin generation's API, computed from vod.json (the Java generation's
 * catalogue, as {@link BoxVodApi}): similar titles, the account's favourite titles and play history, and the player's
 * progress and feedback reports (the literal paths of app/vod/UiActionCoroutine.kt). Everything needs a running
 * subscription ({@link BoxApi#subscribed}); an unknown title is 4004. Favourites, history and reports live per account
 * as long as the server runs.
 */
final class BoxDetailApi {
    private final BoxApi api;
    private final JsonObject vod;
    /** Per account: favourite title ids, latest first. */
    private final Map<String, List<Long>> favorites = new ConcurrentHashMap<>();
    /** Per account: watched titles by id (SyncItem fields). */
    private final Map<String, Map<Long, JsonObject>> history = new ConcurrentHashMap<>();
    /** Per account: the progress and feedback reports received, oldest first (each with its "path"). */
    final Map<String, List<JsonObject>> reports = new ConcurrentHashMap<>();

    private BoxDetailApi(BoxApi api) throws IOException {
        this.api = api;
        this.vod = api.load("vod.json");
    }

    /** The instance of each server's API (the tests read its reports). */
    static final Map<BoxApi, BoxDetailApi> BY_API = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void register(BoxApi api) throws IOException {
        BoxDetailApi d = new BoxDetailApi(api);
        BY_API.put(api, d);
        api.on("GET", "vod/similar", d::similar);
        api.on("POST", "vod/favorite", d::favorite);
        api.on("GET", "vod/favorites", d::favoriteList);
        api.on("POST", "vod/history", d::syncHistory);
        api.on("POST", "playback/progress", req -> d.report(req, "playback/progress"));
        api.on("POST", "playback/feedback", req -> d.report(req, "playback/feedback"));
    }

    private JsonObject find(long id) throws BoxApi.BoxError {
        for (JsonElement e : vod.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("v_id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new BoxApi.BoxError(4004, "no such title");
    }

    private static JsonObject card(BoxApi.BoxRequest req, JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.get("v_id").getAsLong());
        o.addProperty("title", BoxApi.str(v, "v_name"));
        o.addProperty("posterUrl", "http://" + req.query.get("_host") + BoxApi.str(v, "pic"));
        if (v.has("year")) o.addProperty("year", v.get("year").getAsInt());
        o.addProperty("area", BoxApi.str(v, "area"));
        return o;
    }

    /** Up to "limit" (12) titles of the same type as "id", those of the same area first; never "id" itself. */
    private Object similar(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject base = find(req.longField("id", -1));
        int limit = (int) Math.max(1, Math.min(50, req.longField("limit", 12)));
        List<JsonObject> sameArea = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : vod.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("v_id").getAsLong() == base.get("v_id").getAsLong()) continue;
            if (v.get("t_id").getAsLong() != base.get("t_id").getAsLong()) continue;
            (BoxApi.str(v, "area").equals(BoxApi.str(base, "area")) ? sameArea : others).add(v);
        }
        sameArea.addAll(others);
        JsonArray out = new JsonArray();
        for (JsonObject v : sameArea.subList(0, Math.min(limit, sameArea.size()))) out.add(card(req, v));
        return out;
    }

    /** {vod_id, favorite}: adds the title at the front of the account's favourites, or removes it. */
    private Object favorite(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.subscribed(req);
        long id = req.longField("vod_id", -1);
        find(id);
        List<Long> list = favorites.computeIfAbsent(BoxApi.str(account, "username"), k -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (list) {
            list.remove(Long.valueOf(id));
            if (Boolean.parseBoolean(req.field("favorite"))) list.add(0, id);
        }
        return null;
    }

    private Object favoriteList(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.subscribed(req);
        JsonArray out = new JsonArray();
        List<Long> list = favorites.getOrDefault(BoxApi.str(account, "username"), List.of());
        synchronized (list) {
            for (long id : list) out.add(card(req, find(id)));
        }
        return out;
    }

    /**
     * {items: [{id, title, posterUrl, episodeIndex, positionMs, updatedAt}]}: keeps the newer entry of each title
     * (unknown titles are refused with 4004) and answers the account's whole history, latest first.
     */
    private Object syncHistory(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.subscribed(req);
        Map<Long, JsonObject> mine = history.computeIfAbsent(BoxApi.str(account, "username"), k -> new LinkedHashMap<>());
        JsonElement items = req.body.get("items");
        synchronized (mine) {
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    long id = item.get("id").getAsLong();
                    find(id);
                    JsonObject known = mine.get(id);
                    long at = item.has("updatedAt") ? item.get("updatedAt").getAsLong() : 0L;
                    if (known == null || known.get("updatedAt").getAsLong() < at) {
                        JsonObject kept = item.deepCopy();
                        kept.addProperty("updatedAt", at);
                        mine.put(id, kept);
                    }
                }
            }
            List<JsonObject> sorted = new ArrayList<>(mine.values());
            sorted.sort((a, b) -> Long.compare(b.get("updatedAt").getAsLong(), a.get("updatedAt").getAsLong()));
            JsonArray out = new JsonArray();
            sorted.forEach(out::add);
            return out;
        }
    }

    /**
     * playback/progress {client_session_id, watched_delta_seconds, ended, position_seconds} and playback/feedback
     * {content_type "vod", content_id, reason, trigger, client_kind "apk", ...}: kept for the account; a feedback on an
     * unknown title is 4004, a progress without its session id 4001.
     */
    private Object report(BoxApi.BoxRequest req, String path) throws BoxApi.BoxError {
        JsonObject account = api.subscribed(req);
        if (path.endsWith("feedback")) {
            find(req.longField("content_id", -1));
            if (req.field("reason") == null || !"apk".equals(req.field("client_kind"))) {
                throw new BoxApi.BoxError(4001, "reason and client_kind are needed");
            }
        } else if (req.field("client_session_id") == null || req.longField("watched_delta_seconds", -1) < 0) {
            throw new BoxApi.BoxError(4001, "client_session_id and watched_delta_seconds are needed");
        }
        JsonObject kept = req.body.deepCopy();
        kept.addProperty("path", path);
        reports.computeIfAbsent(BoxApi.str(account, "username"), k -> Collections.synchronizedList(new ArrayList<>())).add(kept);
        return null;
    }
}
