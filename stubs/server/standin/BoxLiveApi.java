// Stand-in server (replaces the app's backend, which no registry serves): live TV of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live TV of the Kotlin generation's API (/api/box/v1/live/..., remote/events): the channel groups and
 * channels of channels.json (the Java generation's catalogue), their streams (/stream/&lt;filmid&gt;.ts of this
 * server), the programmes laid from epg.json, catch-up addresses, the account's favourites and (live/only) the
 * channels of a live-only account; remote/events is
 * the (empty) queue of remote commands. Everything but
 * remote/events needs a running subscription (4013 expired, 4000 locked), as the frame's {@link BoxApi#subscribed}
 * checks. A group with a code (group_pwd) is listed as locked; live/unlock checks the code (4001 wrong).
 */
final class BoxLiveApi {
    private final BoxApi api;
    private final JsonObject channels;
    private final JsonObject epg;
    /** Favourite channel ids by account name. */
    private final Map<String, Set<Long>> favorites = new ConcurrentHashMap<>();

    private BoxLiveApi(BoxApi api) throws IOException {
        this.api = api;
        this.channels = api.load("channels.json");
        this.epg = api.load("epg.json");
    }

    static void register(BoxApi api) throws IOException {
        BoxLiveApi live = new BoxLiveApi(api);
        api.on("GET", "live/categories", live::categories);
        api.on("GET", "live/channels", live::channelList);
        api.on("GET", "live/groups", live::groups);
        api.on("GET", "live/only", live::liveOnly);
        api.on("GET", "live/streams", live::streams);
        api.on("POST", "live/favorite", live::favorite);
        api.on("POST", "live/unlock", live::unlock);
        api.on("GET", "live/epg", live::programs);
        api.on("GET", "live/catchup", live::catchup);
        api.on("GET", "live/timeshift", live::timeshift);
        api.on("POST", "playback-report", req -> {
            api.subscribed(req);
            live.find(req.longField("channel_id", -1));
            return null;
        });
        api.on("GET", "remote/events", req -> {
            api.signedIn(req);
            return new JsonArray();
        });
    }

    private Object categories(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement e : channels.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", g.get("group_id").getAsLong());
            o.addProperty("name", BoxApi.str(g, "group_name"));
            o.addProperty("locked", !BoxApi.str(g, "group_pwd").isEmpty());
            o.addProperty("sortOrder", order++);
            out.add(o);
        }
        return out;
    }

    private Object channelList(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.subscribed(req);
        Set<Long> fav = favorites.getOrDefault(BoxApi.str(account, "username"), Set.of());
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonElement e : channels.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            boolean locked = !BoxApi.str(g, "group_pwd").isEmpty();
            for (JsonElement c : g.getAsJsonArray("children")) {
                JsonObject ch = c.getAsJsonObject();
                long id = ch.get("c_id").getAsLong();
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("name", BoxApi.str(ch, "c_name"));
                o.addProperty("number", ch.get("c_num").getAsInt());
                o.addProperty("sortIndex", index++);
                o.addProperty("logoUrl", "http://" + req.query.get("_host") + BoxApi.str(ch, "c_logo"));
                o.addProperty("categoryId", g.get("group_id").getAsLong());
                o.addProperty("locked", locked);
                o.addProperty("favorite", fav.contains(id));
                o.addProperty("catchupDays", BoxApi.bool(ch, "is_replay") ? epg.get("catchup_days").getAsInt() : 0);
                out.add(o);
            }
        }
        return out;
    }

    /** The categories, each with its channels as live/channels gives them. */
    private Object groups(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonArray out = (JsonArray) categories(req);
        JsonArray list = (JsonArray) channelList(req);
        for (JsonElement g : out) {
            JsonArray items = new JsonArray();
            list.forEach(c -> {
                if (c.getAsJsonObject().get("categoryId").equals(g.getAsJsonObject().get("id"))) {
                    items.add(c);
                }
            });
            g.getAsJsonObject().add("items", items);
        }
        return out;
    }

    /** The channels a live-only account may watch (its live_only ids, as live/channels gives them); [] for any other. */
    private Object liveOnly(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonArray ids = api.subscribed(req).getAsJsonArray("live_only");
        JsonArray out = new JsonArray();
        if (ids != null) {
            ((JsonArray) channelList(req)).forEach(c -> {
                if (ids.contains(c.getAsJsonObject().get("id"))) {
                    out.add(c);
                }
            });
        }
        return out;
    }

    private JsonObject[] find(long channelId) throws BoxApi.BoxError {
        for (JsonElement e : channels.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            for (JsonElement c : g.getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("c_id").getAsLong() == channelId) {
                    return new JsonObject[] {g, c.getAsJsonObject()};
                }
            }
        }
        throw new BoxApi.BoxError(4004, "no such channel");
    }

    private String streamUrl(BoxApi.BoxRequest req, JsonObject ch) {
        return "http://" + req.query.get("_host") + "/stream/" + BoxApi.str(ch, "filmid") + ".ts";
    }

    /** The primary line, then a backup line (the same stream under another query, as a second edge would serve it). */
    private Object streams(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject ch = find(req.longField("channel_id", -1))[1];
        JsonArray out = new JsonArray();
        out.add(streamUrl(req, ch));
        out.add(streamUrl(req, ch) + "?line=2");
        return out;
    }

    private Object favorite(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.subscribed(req);
        long id = req.longField("channel_id", -1);
        find(id);
        Set<Long> fav = favorites.computeIfAbsent(BoxApi.str(account, "username"), k -> ConcurrentHashMap.newKeySet());
        if (Boolean.parseBoolean(req.field("favorite"))) {
            fav.add(id);
        } else {
            fav.remove(id);
        }
        return null;
    }

    private Object unlock(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        long groupId = req.longField("category_id", -1);
        for (JsonElement e : channels.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("group_id").getAsLong() == groupId) {
                String code = BoxApi.str(g, "group_pwd");
                if (code.isEmpty() || code.equals(req.field("code"))) {
                    return null;
                }
                throw new BoxApi.BoxError(4001, "wrong code");
            }
        }
        throw new BoxApi.BoxError(4004, "no such group");
    }

    /** Today's programmes and, for a catch-up channel, those of the past catchup_days days (epoch millis). */
    private Object programs(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject[] gc = find(req.longField("channel_id", -1));
        long channelId = gc[1].get("c_id").getAsLong();
        boolean replay = BoxApi.bool(gc[1], "is_replay");
        JsonArray template = epg.getAsJsonObject("templates").getAsJsonArray(gc[0].get("group_id").getAsString());
        int days = replay ? epg.get("catchup_days").getAsInt() : 0;
        long now = System.currentTimeMillis();
        ZoneId zone = ZoneId.systemDefault();
        JsonArray out = new JsonArray();
        LocalDate today = LocalDate.now(zone);
        for (int back = days; back >= 0; back--) {
            LocalDate day = today.minusDays(back);
            for (int slot = 0; slot < template.size(); slot++) {
                JsonArray entry = template.get(slot).getAsJsonArray();
                long start = day.atTime(LocalTime.parse(entry.get(0).getAsString())).atZone(zone).toInstant().toEpochMilli();
                long end = slot + 1 < template.size()
                        ? day.atTime(LocalTime.parse(template.get(slot + 1).getAsJsonArray().get(0).getAsString())).atZone(zone).toInstant().toEpochMilli()
                        : day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
                JsonObject p = new JsonObject();
                p.addProperty("id", programId(channelId, day, slot));
                p.addProperty("channelId", channelId);
                p.addProperty("title", entry.get(1).getAsString());
                p.addProperty("startMillis", start);
                p.addProperty("endMillis", end);
                p.addProperty("catchupAvailable", replay && end <= now);
                p.addProperty("sortOrder", slot);
                out.add(p);
            }
        }
        return out;
    }

    static long programId(long channelId, LocalDate day, int slot) {
        return (channelId * 100_000L + day.toEpochDay()) * 100L + slot;
    }

    /** A catch-up channel from a start second inside its window: the server's catch-up stream /stream/&lt;filmid&gt;_&lt;start&gt;.ts. */
    private Object timeshift(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject ch = find(req.longField("channel_id", -1))[1];
        long start = req.longField("start_sec", -1);
        long now = System.currentTimeMillis() / 1000L;
        if (!BoxApi.bool(ch, "is_replay") || start >= now || start <= now - epg.get("catchup_days").getAsLong() * 86400L) {
            throw new BoxApi.BoxError(4004, "outside the timeshift window");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", "http://" + req.query.get("_host") + "/stream/" + BoxApi.str(ch, "filmid") + "_" + start + ".ts");
        return o;
    }

    private Object catchup(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject ch = find(req.longField("channel_id", -1))[1];
        long programId = req.longField("program_id", -1);
        if (!BoxApi.bool(ch, "is_replay") || programId / 100L / 100_000L != ch.get("c_id").getAsLong()) {
            throw new BoxApi.BoxError(4004, "no such programme");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", streamUrl(req, ch) + "?program=" + programId);
        return o;
    }
}
