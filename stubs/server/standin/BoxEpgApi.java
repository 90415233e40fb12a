// Stand-in server (replaces the app's backend, which no registry serves): the programme guide and timeshift of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * The programme guide and timeshift of the Kotlin generation's API (/api/box/v1/epg/...): the programmes
 * of a channel by day, laid from epg.json's templates the way the Java generation's catch-up lays them (today, and
 * for a channel with is_replay the past catchup_days days, none on a day catchup_gaps marks as not recorded), and
 * the timeshift window of a catch-up channel. Both need a running subscription ({@link BoxApi#subscribed}).
 */
final class BoxEpgApi {
    private final JsonObject channels;
    private final JsonObject epg;

    private BoxEpgApi(BoxApi api) throws IOException {
        this.channels = api.load("channels.json");
        this.epg = api.load("epg.json");
    }

    static void register(BoxApi api) throws IOException {
        BoxEpgApi guide = new BoxEpgApi(api);
        api.on("GET", "epg/programs", req -> {
            api.subscribed(req);
            return guide.programs(req.longField("channel_id", -1), req.field("day"));
        });
        api.on("GET", "epg/timeshift-window", req -> {
            api.subscribed(req);
            return guide.window(req.longField("channel_id", -1), req.longField("start_sec", 0));
        });
    }

    /** The channel's group and the channel; 4004 for an unknown id. */
    private JsonObject[] find(long channelId) throws BoxApi.BoxError {
        for (JsonElement e : channels.getAsJsonArray("groups")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                if (c.getAsJsonObject().get("c_id").getAsLong() == channelId) {
                    return new JsonObject[] {e.getAsJsonObject(), c.getAsJsonObject()};
                }
            }
        }
        throw new BoxApi.BoxError(4004, "no such channel");
    }

    /** The programmes of [day] (yyyy-MM-dd; null or empty: every day of the guide), in epoch millis. */
    private JsonArray programs(long channelId, String day) throws BoxApi.BoxError {
        JsonObject[] gc = find(channelId);
        boolean replay = BoxApi.bool(gc[1], "is_replay");
        JsonArray template = epg.getAsJsonObject("templates").getAsJsonArray(gc[0].get("group_id").getAsString());
        JsonArray gaps = epg.getAsJsonObject("catchup_gaps").getAsJsonArray(String.valueOf(channelId));
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (int back = replay ? epg.get("catchup_days").getAsInt() : 0; back >= 0; back--) {
            LocalDate date = today.minusDays(back);
            boolean gap = back > 0 && gaps != null && gaps.contains(new JsonPrimitive(back));
            if (gap || (day != null && !day.isEmpty() && !day.equals(date.toString()))) {
                continue;
            }
            for (int slot = 0; slot < template.size(); slot++) {
                long start = date.atTime(LocalTime.parse(template.get(slot).getAsJsonArray().get(0).getAsString()))
                        .atZone(zone).toInstant().toEpochMilli();
                long end = slot + 1 < template.size()
                        ? date.atTime(LocalTime.parse(template.get(slot + 1).getAsJsonArray().get(0).getAsString())).atZone(zone).toInstant().toEpochMilli()
                        : date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
                JsonObject p = new JsonObject();
                p.addProperty("id", BoxLiveApi.programId(channelId, date, slot));
                p.addProperty("channelId", channelId);
                p.addProperty("title", template.get(slot).getAsJsonArray().get(1).getAsString());
                p.addProperty("startMillis", start);
                p.addProperty("endMillis", end);
                p.addProperty("catchupAvailable", replay && end <= now);
                p.addProperty("sortOrder", slot);
                out.add(p);
            }
        }
        return out;
    }

    /**
     * The timeshift window (epoch seconds): from [startSec], but no earlier than the catch-up days keep, up to now
     * (the live edge; live stays available). 4004 for a channel without catch-up.
     */
    private JsonObject window(long channelId, long startSec) throws BoxApi.BoxError {
        JsonObject ch = find(channelId)[1];
        if (!BoxApi.bool(ch, "is_replay")) {
            throw new BoxApi.BoxError(4004, "no timeshift on this channel");
        }
        long now = System.currentTimeMillis() / 1000L;
        JsonObject o = new JsonObject();
        o.addProperty("startSec", Math.max(startSec, now - epg.get("catchup_days").getAsLong() * 86400L + 1));
        o.addProperty("edgeSec", now);
        o.addProperty("liveAvailable", true);
        return o;
    }
}
