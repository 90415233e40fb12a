package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the source info of a channel (v210/live/info, its play address): the channel id
 * and the page, in the session envelope.
 */
public abstract class LiveInfoParams {

    public static Map<String, String> build(int channelId, int page, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("c_id", channelId);
        payload.addProperty("page", page);
        return SessionEnvelope.build("/v210/live/info", payload, timestamp);
    }
}
