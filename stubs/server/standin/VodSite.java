// Stand-in server (replaces the app's backend, which no registry serves): the plain-text VOD site (/vod/) that the scraped homes read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

import static standin.StandInData.str;

/**
 * The plain-text VOD site under {@code /vod/} that the scraped homes read (AppConfig.baseUrl),
 * computed from the same catalogue (vod.json) as the v210/Video API:
 * <ul>
 * <li>{@code /vod/}: the home, entries split by {@code $$}: {@code <page_type>/?s=type/<t_id>/order/addtime}
 * per type (and the same under each of its other {@code names}), then a tile {@code <name>/uploads/poster/<id>.jpg/?s=<id>} per video;</li>
 * <li>{@code ?s=type/<t_id>/order/addtime}: the type's categories (the type, then its areas);</li>
 * <li>{@code ?s=type/<t_id>[/area/<a>]/p/<n>.html}: page n (10 a page) of a category: {@code 共N部影片},
 * {@code 最后一页/?s=type/<t>/p/<last>.html}, then {@code <name>/<pic>/?s=detail/<id>.html <score>//<episodes>};</li>
 * <li>{@code ?s=video/search/wd/<word>/id/<t_id>}: the titles holding the word, as a type page (20 a page);</li>
 * <li>{@code ?s=<id>} or {@code ?s=detail/<id>.html}: the detail, {@code name$$pic$$director$$actor$$area|type$$year$$score$$$$intro$$}
 * then {@code <episode>!!p2p://<host>/<filmid>.ts$$} per episode and an end mark;</li>
 * <li>{@code /vod/uploads/...}: the poster pictures.</li>
 * </ul>
 * Under {@code /vod/<site>/} the same pages of another home's site ({@code sites} in vod.json): its own
 * type names, or only the titles of one area (a language zone).
 */
final class VodSite {

    static final int PAGE = 10;

    private final StandInData data;
    /** The site's entry in vod.json's "sites" (empty for the main site). */
    private JsonObject site = new JsonObject();

    VodSite(StandInData data) {
        this.data = data;
    }

    Reply page(Request req) {
        String[] segs = req.path.split("/");
        if (segs.length > 2 && data.vod.getAsJsonObject("sites").has(segs[2])) {
            site = data.vod.getAsJsonObject("sites").getAsJsonObject(segs[2]);
        }
        if (req.path.contains("/uploads/")) {
            return Reply.bytes("image/png", StandInMedia.picture(req.path, 160, 90));
        }
        String s = req.param("s");
        if (s == null || s.isEmpty()) {
            return text(home());
        }
        if (s.startsWith("video/search/wd/")) {
            return text(search(s));
        }
        if (s.startsWith("type/")) {
            String[] p = s.split("/");
            if (s.endsWith("/order/addtime")) {
                return text(categories(p[1]));
            }
            String area = "area".equals(p[2]) ? p[3] : null;
            int page = s.contains("/p/") ? Integer.parseInt(s.substring(s.indexOf("/p/") + 3).replace(".html", "")) : 1;
            return text(list(p[1], area, page));
        }
        String id = s.replace("detail/", "").replace(".html", "");
        JsonObject v = video(id);
        return v == null ? Reply.status(404, "no video " + id) : text(detail(v, req.host));
    }

    private String home() {
        List<String> entries = new ArrayList<>();
        for (JsonElement te : data.vod.getAsJsonArray("types")) {
            JsonObject t = te.getAsJsonObject();
            entries.add(typeName(t) + "/?s=type/" + str(t, "t_id") + "/order/addtime");
            if (site.size() == 0 && t.has("names")) { // the other homes' names of the type
                for (JsonElement name : t.getAsJsonArray("names")) {
                    entries.add(name.getAsString() + "/?s=type/" + str(t, "t_id") + "/order/addtime");
                }
            }
        }
        for (JsonElement ve : videos()) {
            JsonObject v = ve.getAsJsonObject();
            entries.add(str(v, "v_name") + pic(v) + "/?s=" + str(v, "v_id"));
        }
        return String.join("$$", entries);
    }

    /**
     * The channel page of a type: its categories, {@code <page_type>/index.php?s=type/<t>/order/addtime}
     * for the whole type, then {@code <area>/index.php?s=type/<t>/area/<area>/order/addtime} per area
     * holding titles of the type.
     */
    private String categories(String typeId) {
        List<String> entries = new ArrayList<>();
        for (JsonElement te : data.vod.getAsJsonArray("types")) {
            if (str(te.getAsJsonObject(), "t_id").equals(typeId)) {
                entries.add(typeName(te.getAsJsonObject()) + "/index.php?s=type/" + typeId + "/order/addtime");
            }
        }
        for (JsonElement a : data.vod.getAsJsonObject("filters").getAsJsonArray("area")) {
            String area = a.getAsString();
            for (JsonElement ve : videos()) {
                JsonObject v = ve.getAsJsonObject();
                if (str(v, "t_id").equals(typeId) && str(v, "area").equals(area)) {
                    entries.add(area + "/index.php?s=type/" + typeId + "/area/" + area + "/order/addtime");
                    break;
                }
            }
        }
        return String.join("$$", entries);
    }

    private String list(String typeId, String area, int page) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonElement ve : videos()) {
            JsonObject v = ve.getAsJsonObject();
            if (str(v, "t_id").equals(typeId) && (area == null || str(v, "area").equals(area))) {
                of.add(v);
            }
        }
        String base = area == null ? typeId : typeId + "/area/" + area;
        int last = Math.max(1, (of.size() + PAGE - 1) / PAGE);
        List<String> entries = new ArrayList<>();
        entries.add("共" + of.size() + "部影片");
        entries.add("最后一页/?s=type/" + base + "/p/" + last + ".html");
        for (int i = (page - 1) * PAGE; i < Math.min(of.size(), page * PAGE); i++) {
            entries.add(tile(of.get(i)));
        }
        return String.join("$$", entries);
    }

    /** video/search/wd/<word>/id/<t_id or empty>[/p/<n>.html]: the titles holding the word, 20 a page. */
    private String search(String s) {
        String rest = s.substring("video/search/wd/".length());
        int p = rest.indexOf("/p/");
        int page = p < 0 ? 1 : Integer.parseInt(rest.substring(p + 3).replace(".html", ""));
        String base = p < 0 ? rest : rest.substring(0, p);
        String word = base.substring(0, base.indexOf("/id/")).toLowerCase();
        String typeId = base.substring(base.indexOf("/id/") + 4).replace("/", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement ve : videos()) {
            JsonObject v = ve.getAsJsonObject();
            if (str(v, "v_name").toLowerCase().contains(word) && (typeId.isEmpty() || str(v, "t_id").equals(typeId))) {
                found.add(v);
            }
        }
        int last = Math.max(1, (found.size() + 19) / 20);
        List<String> entries = new ArrayList<>();
        entries.add("共" + found.size() + "部影片");
        entries.add("最后一页/?s=video/search/wd/" + base + "/p/" + last + ".html");
        for (int i = (page - 1) * 20; i < Math.min(found.size(), page * 20); i++) {
            entries.add(tile(found.get(i)));
        }
        return String.join("$$", entries);
    }

    /** A list entry: {@code <name>/<pic>/?s=detail/<id>.html <score>//<episodes>}. */
    private static String tile(JsonObject v) {
        return str(v, "v_name") + pic(v) + "/?s=detail/" + str(v, "v_id") + ".html "
                + str(v, "score") + "//" + v.getAsJsonArray("episodes").size();
    }

    private String detail(JsonObject v, String host) {
        StringBuilder b = new StringBuilder();
        String typeName = "";
        for (JsonElement te : data.vod.getAsJsonArray("types")) {
            if (str(te.getAsJsonObject(), "t_id").equals(str(v, "t_id"))) {
                typeName = typeName(te.getAsJsonObject());
            }
        }
        b.append(str(v, "v_name")).append("$$").append(pic(v).substring(1)).append("$$")
                .append(str(v, "director")).append("$$").append(str(v, "actor")).append("$$")
                .append(str(v, "area")).append('|').append(typeName).append("$$")
                .append(str(v, "year")).append("$$").append(str(v, "score")).append("$$$$")
                .append(str(v, "intro")).append("$$");
        JsonArray eps = v.getAsJsonArray("episodes");
        for (JsonElement ee : eps) {
            JsonObject e = ee.getAsJsonObject();
            b.append(str(e, "e_name")).append("!!p2p://").append(host).append('/')
                    .append(str(e, "filmid")).append(".ts$$");
        }
        return b.append("end").toString();
    }

    /** The type's name on this site: the site's own, else page_type. */
    private String typeName(JsonObject t) {
        JsonObject names = site.getAsJsonObject("types");
        return names != null && names.has(str(t, "t_id")) ? str(names, str(t, "t_id")) : str(t, "page_type");
    }

    /** The catalogue's videos this site shows: those of its area, if it names one. */
    private List<JsonElement> videos() {
        List<JsonElement> of = new ArrayList<>();
        for (JsonElement ve : data.vod.getAsJsonArray("videos")) {
            if (!site.has("area") || str(site, "area").equals(str(ve.getAsJsonObject(), "area"))) {
                of.add(ve);
            }
        }
        return of;
    }

    /** The poster path under the site, "/uploads/poster/<id>.jpg". */
    private static String pic(JsonObject v) {
        return str(v, "pic");
    }

    private JsonObject video(String id) {
        for (JsonElement ve : videos()) {
            if (str(ve.getAsJsonObject(), "v_id").equals(id)) {
                return ve.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply text(String body) {
        return Reply.bytes("text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
