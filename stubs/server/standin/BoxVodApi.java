// Stand-in server (replaces the app's backend, which no registry serves): the VOD catalogue of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The VOD catalogue of the Kotlin generation's API (/api/box/v1/vod/...), computed from vod.json (the Java
 * generation's catalogue): a bundle per type (Movies, Series, Cartoons) whose categories are the areas its
 * videos come from (category id = type id * 100 + the area's place in filters.area + 1); pages and sections
 * of a category; the filters; the detail and episodes of a video, with streams /stream/&lt;filmid&gt;.ts of
 * this server. Everything needs a running subscription (4013 expired, 4000 locked), as the frame's
 * {@link BoxApi#subscribed} checks; an unknown id is 4004. The adult bundle (id 9, its categories 900 + type id, 900
 * all, named after the "love" site's types) is listed with vod/bundles?adult=1 or once the session gave the unlock
 * code (POST unlock); its titles (the catalogue's, of that type) need that unlock: 4003 before it.
 */
final class BoxVodApi {
    private final BoxApi api;
    private final JsonObject vod;

    private BoxVodApi(BoxApi api) throws IOException {
        this.api = api;
        this.vod = api.load("vod.json");
        api.vod = vod;
    }

    static void register(BoxApi api) throws IOException {
        BoxVodApi v = new BoxVodApi(api);
        api.on("GET", "vod/bundles", v::bundles);
        api.on("GET", "vod/category/items", v::categoryItems);
        api.on("GET", "vod/category/sections", v::categorySections);
        api.on("GET", "vod/filters", v::filters);
        api.on("GET", "vod/types", v::types);
        api.on("GET", "vod/detail", v::detail);
        api.on("GET", "vod/episodes", v::episodes);
        api.on("GET", "vod/play", v::play);
        api.on("GET", "vod/home/sections", v::homeSections);
        api.on("GET", "vod/playback-code", v::playbackCode);
        api.on("GET", "vod/sections", v::sections);
        api.on("GET", "vod/featured", v::featured);
        api.on("GET", "vod/quick", v::quick);
    }

    static final long ADULT_BUNDLE = 9;

    private static boolean adult(long categoryId) {
        return categoryId / 100 == ADULT_BUNDLE;
    }

    /** An adult category's titles open only in a session that gave the unlock code. */
    private void unlockedFor(BoxApi.BoxRequest req, long categoryId) throws BoxApi.BoxError {
        if (!adult(categoryId)) return;
        BoxApi.Session session = req.token == null ? null : api.sessions.get(req.token);
        if (session == null || !session.unlocked) throw new BoxApi.BoxError(4003, "locked: the unlock code is needed");
    }

    private List<String> areas() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : vod.getAsJsonObject("filters").getAsJsonArray("area")) out.add(e.getAsString());
        return out;
    }

    private List<JsonObject> videos() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : vod.getAsJsonArray("videos")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The videos of a category: its type, and its area unless the category is the type's "all" (id t * 100). */
    private List<JsonObject> videosOf(long categoryId) {
        if (adult(categoryId)) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : videos()) if (categoryId % 100 == 0 || v.get("t_id").getAsLong() == categoryId % 100) out.add(v);
            return out;
        }
        long type = categoryId / 100;
        int areaIndex = (int) (categoryId % 100) - 1;
        List<String> areas = areas();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos()) {
            if (v.get("t_id").getAsLong() != type) continue;
            if (areaIndex >= 0 && (areaIndex >= areas.size() || !areas.get(areaIndex).equals(BoxApi.str(v, "area")))) continue;
            out.add(v);
        }
        return out;
    }

    private Object bundles(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonArray out = new JsonArray();
        List<String> areas = areas();
        int order = 0;
        for (JsonElement e : vod.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            long typeId = t.get("t_id").getAsLong();
            JsonObject b = new JsonObject();
            b.addProperty("id", typeId);
            b.addProperty("name", BoxApi.str(t, "page_type").isEmpty() ? BoxApi.str(t, "t_name") : BoxApi.str(t, "page_type"));
            b.addProperty("sortOrder", order++);
            JsonArray categories = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", typeId * 100);
            all.addProperty("name", "全部");
            all.addProperty("sortOrder", 0);
            categories.add(all);
            Set<String> present = new LinkedHashSet<>();
            for (JsonObject v : videos()) if (v.get("t_id").getAsLong() == typeId) present.add(BoxApi.str(v, "area"));
            for (int i = 0; i < areas.size(); i++) {
                if (!present.contains(areas.get(i))) continue;
                JsonObject c = new JsonObject();
                c.addProperty("id", typeId * 100 + i + 1);
                c.addProperty("name", areas.get(i));
                c.addProperty("sortOrder", i + 1);
                categories.add(c);
            }
            b.add("categories", categories);
            out.add(b);
        }
        BoxApi.Session session = req.token == null ? null : api.sessions.get(req.token);
        if ("1".equals(req.field("adult")) || (session != null && session.unlocked)) out.add(adultBundle(order));
        return out;
    }

    private JsonObject adultBundle(int order) {
        JsonObject b = new JsonObject();
        b.addProperty("id", ADULT_BUNDLE);
        b.addProperty("name", "成人");
        b.addProperty("sortOrder", order);
        b.addProperty("locked", true);
        JsonArray categories = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", ADULT_BUNDLE * 100);
        all.addProperty("name", "全部");
        categories.add(all);
        JsonObject types = vod.getAsJsonObject("sites").getAsJsonObject("love").getAsJsonObject("types");
        for (String t : types.keySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", ADULT_BUNDLE * 100 + Long.parseLong(t));
            c.addProperty("name", types.get(t).getAsString());
            c.addProperty("sortOrder", Integer.parseInt(t));
            categories.add(c);
        }
        b.add("categories", categories);
        return b;
    }

    private JsonObject item(BoxApi.BoxRequest req, JsonObject v) {
        JsonObject o = new JsonObject();
        int episodes = v.getAsJsonArray("episodes").size();
        boolean movie = v.get("t_id").getAsLong() == 1 && episodes <= 1;
        o.addProperty("id", v.get("v_id").getAsLong());
        o.addProperty("title", BoxApi.str(v, "v_name"));
        if (v.has("year")) o.addProperty("year", v.get("year").getAsInt());
        o.addProperty("contentType", movie ? "movie" : v.get("t_id").getAsLong() == 3 ? "anime" : "tv");
        o.addProperty("status", "completed");
        o.addProperty("totalEpisodes", episodes);
        o.addProperty("latestEpisode", episodes);
        o.addProperty("posterUrl", "http://" + req.query.get("_host") + BoxApi.str(v, "pic"));
        if (v.has("score")) o.addProperty("rating", v.get("score").getAsDouble());
        o.addProperty("area", BoxApi.str(v, "area"));
        o.addProperty("genre", BoxApi.str(v, "genre"));
        o.addProperty("actors", BoxApi.str(v, "actor"));
        o.addProperty("director", BoxApi.str(v, "director"));
        o.addProperty("description", BoxApi.str(v, "intro"));
        o.addProperty("episodeCount", episodes);
        return o;
    }

    /** One page (1-based, page_size items, 50 by default) of a category, of one region and genre (type) if named: {items, total}. */
    private Object categoryItems(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        unlockedFor(req, req.longField("category_id", -1));
        List<JsonObject> all = videosOf(req.longField("category_id", -1));
        String region = req.field("region");
        if (region != null && !region.isEmpty()) all.removeIf(v -> !region.equals(BoxApi.str(v, "area")));
        String genre = req.field("type");
        if (genre != null && !genre.isEmpty()) all.removeIf(v -> !genre.equals(BoxApi.str(v, "genre")));
        int page = (int) Math.max(1, req.longField("page", 1));
        int size = (int) Math.max(1, Math.min(200, req.longField("page_size", 50)));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(item(req, all.get(i)));
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("total", all.size());
        return out;
    }

    /** The sections of a category: "__all__" with every title, then one per year (newest first). */
    private Object categorySections(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        unlockedFor(req, req.longField("category_id", -1));
        List<JsonObject> all = videosOf(req.longField("category_id", -1));
        JsonArray out = new JsonArray();
        out.add(section(req, "__all__", "全部", all));
        TreeSet<Integer> years = new TreeSet<>();
        for (JsonObject v : all) if (v.has("year")) years.add(v.get("year").getAsInt());
        for (Integer year : years.descendingSet()) {
            List<JsonObject> ofYear = new ArrayList<>();
            for (JsonObject v : all) if (v.has("year") && v.get("year").getAsInt() == year) ofYear.add(v);
            out.add(section(req, String.valueOf(year), String.valueOf(year), ofYear));
        }
        return out;
    }

    private JsonObject section(BoxApi.BoxRequest req, String key, String title, List<JsonObject> videos) {
        JsonObject s = new JsonObject();
        s.addProperty("key", key);
        s.addProperty("title", title);
        JsonArray items = new JsonArray();
        for (JsonObject v : videos) items.add(item(req, v));
        s.add("items", items);
        return s;
    }

    /** The regions (areas) and genres (in the order the titles name them) of a category, or of the catalogue without one. */
    private Object filters(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        long categoryId = req.longField("category_id", -1);
        Set<String> regions = new LinkedHashSet<>();
        JsonArray genres = new JsonArray();
        for (JsonObject v : categoryId > 0 ? videosOf(categoryId) : videos()) {
            regions.add(BoxApi.str(v, "area"));
            JsonElement genre = new com.google.gson.JsonPrimitive(BoxApi.str(v, "genre"));
            if (!BoxApi.str(v, "genre").isEmpty() && !genres.contains(genre)) genres.add(genre);
        }
        JsonObject out = new JsonObject();
        JsonArray r = new JsonArray();
        for (String a : areas()) if (regions.contains(a)) r.add(a);
        out.add("regions", r);
        out.add("genres", genres);
        return out;
    }

    /** The type options: the catalogue's types (sub = 1: their areas). */
    private Object types(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonArray out = new JsonArray();
        if ("1".equals(req.field("sub"))) {
            for (String a : areas()) out.add(option(a, a));
        } else {
            for (JsonElement e : vod.getAsJsonArray("types")) {
                JsonObject t = e.getAsJsonObject();
                out.add(option(t.get("t_id").getAsString(), BoxApi.str(t, "t_name")));
            }
        }
        return out;
    }

    private static JsonObject option(String value, String label) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("label", label);
        o.add("children", new JsonArray());
        return o;
    }

    private JsonObject find(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        long id = req.longField("id", -1);
        for (JsonObject v : videos()) if (v.get("v_id").getAsLong() == id) return v;
        throw new BoxApi.BoxError(4004, "no such title");
    }

    private String stream(BoxApi.BoxRequest req, JsonObject episode) {
        return "http://" + req.query.get("_host") + "/stream/" + BoxApi.str(episode, "filmid") + ".ts";
    }

    private Object detail(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject v = find(req);
        JsonObject o = item(req, v);
        JsonArray eps = v.getAsJsonArray("episodes");
        boolean movie = "movie".equals(o.get("contentType").getAsString());
        o.addProperty("playable", eps.size() > 0);
        if (movie && eps.size() > 0) o.addProperty("url", stream(req, eps.get(0).getAsJsonObject()));
        return o;
    }

    private Object episodes(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonObject v = find(req);
        JsonArray out = new JsonArray();
        int index = 1;
        for (JsonElement e : v.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", ep.get("e_id").getAsLong());
            o.addProperty("index", index++);
            o.addProperty("title", BoxApi.str(ep, "e_name"));
            o.addProperty("url", stream(req, ep));
            out.add(o);
        }
        return out;
    }

    /** The address of an episode (the first one when none is named): the stream and a backup line. */
    private Object play(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        long vodId = req.longField("vod_id", -1);
        long episodeId = req.longField("episode_id", -1);
        for (JsonObject v : videos()) {
            if (v.get("v_id").getAsLong() != vodId) continue;
            for (JsonElement e : v.getAsJsonArray("episodes")) {
                JsonObject ep = e.getAsJsonObject();
                if (episodeId <= 0 || ep.get("e_id").getAsLong() == episodeId) {
                    JsonObject out = new JsonObject();
                    out.addProperty("url", stream(req, ep));
                    out.addProperty("backupUrl", stream(req, ep) + "?line=2");
                    return out;
                }
            }
        }
        throw new BoxApi.BoxError(4004, "no such episode");
    }

    /** The VOD home's rows: one per type (the id of its bundle's "全部" category, its bundle's name), with its titles as cards. */
    private Object homeSections(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : vod.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            long typeId = t.get("t_id").getAsLong();
            JsonObject row = new JsonObject();
            row.addProperty("id", typeId * 100);
            row.addProperty("title", BoxApi.str(t, "page_type").isEmpty() ? BoxApi.str(t, "t_name") : BoxApi.str(t, "page_type"));
            JsonArray items = new JsonArray();
            for (JsonObject v : videosOf(typeId * 100)) {
                JsonObject card = new JsonObject();
                card.addProperty("id", v.get("v_id").getAsLong());
                card.addProperty("title", BoxApi.str(v, "v_name"));
                String poster = "http://" + req.query.get("_host") + BoxApi.str(v, "pic");
                card.addProperty("poster", poster);
                card.addProperty("posterUrl", poster);
                if (v.has("year")) card.addProperty("year", v.get("year").getAsInt());
                card.addProperty("area", BoxApi.str(v, "area"));
                if (v.has("score")) card.addProperty("score", v.get("score").getAsDouble());
                card.addProperty("actors", BoxApi.str(v, "actor"));
                card.addProperty("director", BoxApi.str(v, "director"));
                items.add(card);
            }
            row.add("items", items);
            out.add(row);
        }
        return out;
    }

    /** A section of the Aurora VOD screen's recommend buttons: a category, its bundle, "bundle·category" as its name. */
    private static JsonObject recommendSection(JsonObject bundle, JsonObject category) {
        JsonObject o = new JsonObject();
        o.addProperty("id", category.get("id").getAsLong());
        o.addProperty("bundleId", bundle.get("id").getAsLong());
        o.addProperty("name", BoxApi.str(bundle, "name") + "·" + BoxApi.str(category, "name"));
        return o;
    }

    /** Every category of vod/bundles (adult=1: with the adult bundle's) as a recommend section, in bundle order. */
    private Object sections(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonArray out = new JsonArray();
        for (JsonElement b : (JsonArray) bundles(req)) {
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("categories")) {
                out.add(recommendSection(b.getAsJsonObject(), c.getAsJsonObject()));
            }
        }
        return out;
    }

    /** Per type bundle, the area category of its best-rated title (featured) or newest one. */
    private JsonArray picked(BoxApi.BoxRequest req, boolean featured) throws BoxApi.BoxError {
        JsonArray out = new JsonArray();
        for (JsonElement e : (JsonArray) bundles(req)) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("locked")) continue;
            JsonObject best = null;
            for (JsonObject v : videosOf(b.get("id").getAsLong() * 100)) {
                double score = v.get("score").getAsDouble();
                if (best == null) {
                    best = v;
                } else if (featured ? score > best.get("score").getAsDouble()
                        : v.get("year").getAsInt() > best.get("year").getAsInt()
                        || v.get("year").getAsInt() == best.get("year").getAsInt() && score > best.get("score").getAsDouble()) {
                    best = v;
                }
            }
            if (best == null) continue;
            for (JsonElement c : b.getAsJsonArray("categories")) {
                if (BoxApi.str(c.getAsJsonObject(), "name").equals(BoxApi.str(best, "area"))) out.add(recommendSection(b, c.getAsJsonObject()));
            }
        }
        return out;
    }

    /** The featured sections: per type, the area of its best-rated title. */
    private Object featured(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        return picked(req, true);
    }

    /** The quick sections: per type, the area of its newest title (of a year, the best rated). */
    private Object quick(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        return picked(req, false);
    }

    /** A code allowing one title on one client for ten minutes (only with a running subscription). */
    private Object playbackCode(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.subscribed(req);
        String content = req.field("content_id");
        String client = req.field("client_id");
        if (content == null || content.isEmpty() || client == null || client.isEmpty()) {
            throw new BoxApi.BoxError(4001, "content_id and client_id are needed");
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", java.util.UUID.nameUUIDFromBytes((content + "|" + client + "|" + System.currentTimeMillis()).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString());
        out.addProperty("expiresAt", System.currentTimeMillis() + 10 * 60_000L);
        return out;
    }
}
