// Stand-in server (replaces the app's backend, which no registry serves): KTV of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * KTV of /api/box/v1 from data/boxktv.json: config, song lists (hot = most played, new = latest added; by region,
 * tag or artist), search, the singers and their songs, and the authorised stream of a song, which needs a purchase (4040 otherwise; none shipped).
 */
final class BoxKtvApi {
    private final BoxApi api;
    private final JsonObject ktv;

    private BoxKtvApi(BoxApi api) {
        this.api = api;
        try {
            this.ktv = api.load("boxktv.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.data.add("ktv_purchases", new JsonArray());
    }

    static void register(BoxApi api) {
        BoxKtvApi k = new BoxKtvApi(api);
        api.on("GET", "ktv/config", k::config);
        api.on("GET", "ktv/songs", k::songs);
        api.on("GET", "ktv/search", k::search);
        api.on("GET", "ktv/state", k::state);
        api.on("GET", "ktv/media", k::media);
        api.on("POST", "ktv/play-report", k::playReport);
        api.on("GET", "ktv/artists", k::artists);
        api.on("GET", "ktv/artist/songs", k::artistSongs);
    }

    /** The singers, narrowed by region and gender, by name; each with the number of its songs. */
    private Object artists(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.signedIn(req);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ktv.getAsJsonArray("artists")) {
            JsonObject a = e.getAsJsonObject();
            if (matches(req.field("region"), a, "region") && matches(req.field("gender"), a, "gender")) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((JsonObject a) -> BoxApi.str(a, "name")));
        int size = (int) Math.max(1, req.longField("size", 50));
        int from = (int) Math.max(0, (req.longField("page", 1) - 1) * size);
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            JsonObject o = list.get(i).deepCopy();
            int count = 0;
            for (JsonElement e : ktv.getAsJsonArray("songs")) {
                if (e.getAsJsonObject().get("artistId").getAsLong() == o.get("id").getAsLong()) {
                    count++;
                }
            }
            o.addProperty("songCount", count);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total", list.size());
        return o;
    }

    /** The songs of one singer, most sung first. */
    private Object artistSongs(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        String artist = String.valueOf(req.longField("artist_id", -1));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ktv.getAsJsonArray("songs")) {
            if (matches(artist, e.getAsJsonObject(), "artistId")) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingInt((JsonObject s) -> s.get("plays").getAsInt()).reversed());
        return page(list, (int) req.longField("page", 1), (int) req.longField("size", 50), user, req);
    }

    private Object config(BoxApi.BoxRequest req) {
        JsonObject o = new JsonObject();
        o.add("enabled", ktv.get("enabled"));
        o.add("regions", ktv.get("regions"));
        o.add("tags", ktv.get("tags"));
        return o;
    }

    private Object songs(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ktv.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (matches(req.field("region"), s, "region") && matches(req.field("tag"), s, "tag")
                    && matches(req.field("artist_id"), s, "artistId")) {
                list.add(s);
            }
        }
        if ("new".equals(req.field("mode"))) {
            list.sort(Comparator.comparing((JsonObject s) -> BoxApi.str(s, "added")).reversed());
        } else {
            list.sort(Comparator.comparingInt((JsonObject s) -> s.get("plays").getAsInt()).reversed());
        }
        return page(list, (int) req.longField("page", 1), (int) req.longField("size", 50), user, req);
    }

    private Object search(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        String q = req.field("q") == null ? "" : req.field("q").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ktv.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (!q.isEmpty() && (BoxApi.str(s, "name") + " " + BoxApi.str(s, "artist")).toLowerCase(Locale.ROOT).contains(q)) {
                list.add(s);
            }
        }
        return page(list, (int) req.longField("page", 1), (int) req.longField("size", 50), user, req);
    }

    /** The stream of a purchased song; 4040 for a song the account has not bought, 4004 for an unknown one. */
    private Object state(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        long id = req.longField("song_id", -1);
        JsonObject song = null;
        for (JsonElement e : ktv.getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                song = e.getAsJsonObject();
            }
        }
        if (song == null) {
            throw new BoxApi.BoxError(4004, "no such song");
        }
        if (!purchased(user, id)) {
            throw new BoxApi.BoxError(4040, "song not purchased");
        }
        JsonObject o = new JsonObject();
        o.addProperty("songId", id);
        o.addProperty("url", "http://" + req.query.get("_host") + BoxApi.PREFIX + "ktv/media?song_id=" + id);
        return o;
    }

    /** A play of a song: counted in its plays (the hot list's order). */
    private Object playReport(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.signedIn(req);
        long id = req.longField("song_id", -1);
        for (JsonElement e : ktv.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsLong() == id) {
                synchronized (s) {
                    s.addProperty("plays", s.get("plays").getAsInt() + 1);
                }
                return null;
            }
        }
        throw new BoxApi.BoxError(4004, "no such song");
    }

    /** A song's stream (a few seconds of MPEG-TS made here); its address is handed out only after a purchase. */
    private Object media(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        long id = req.longField("song_id", -1);
        for (JsonElement e : ktv.getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return new BoxApi.Raw("video/mp2t", StandInMedia.transportStream(4));
            }
        }
        throw new BoxApi.BoxError(4004, "no such song", 404, 0);
    }

    private JsonObject page(List<JsonObject> list, int page, int size, String user, BoxApi.BoxRequest req) {
        int from = Math.max(0, (page - 1) * Math.max(1, size));
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + Math.max(1, size)); i++) {
            JsonObject s = list.get(i);
            JsonObject o = new JsonObject();
            o.add("id", s.get("id"));
            o.add("name", s.get("name"));
            o.add("artist", s.get("artist"));
            o.add("region", s.get("region"));
            o.add("tag", s.get("tag"));
            o.addProperty("coverUrl", "http://" + req.query.get("_host") + "/uploads/ktv/" + s.get("id").getAsLong() + ".jpg");
            o.addProperty("purchased", purchased(user, s.get("id").getAsLong()));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total", list.size());
        return o;
    }

    private boolean purchased(String user, long songId) {
        for (JsonElement e : api.data.getAsJsonArray("ktv_purchases")) {
            JsonObject p = e.getAsJsonObject();
            if (user.equals(BoxApi.str(p, "username")) && p.get("songId").getAsLong() == songId) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String wanted, JsonObject s, String field) {
        return wanted == null || wanted.isBlank() || wanted.equalsIgnoreCase(BoxApi.str(s, field));
    }
}
