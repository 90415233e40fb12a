package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Test-side view of the stand-in's VOD detail API (BoxDetailApi): the reports an account sent. */
public final class VodDetailPeek {
    private VodDetailPeek() {
    }

    /** The playback/progress or playback/feedback bodies [username] sent, oldest first. */
    public static List<JsonObject> reports(StandInServer server, String username, String path) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = BoxDetailApi.BY_API.get(server.box).reports.getOrDefault(username, List.of());
        synchronized (all) {
            for (JsonObject o : all) if (path.equals(o.get("path").getAsString())) out.add(o);
        }
        return out;
    }
}
