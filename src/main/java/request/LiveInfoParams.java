package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the channel source info request (v210/live/info), one page of channels, in the
 * session envelope.
 */
public abstract class LiveInfoParams {

    public static Map<String, String> build(int page, int pageSize, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("page", page);
        payload.addProperty("size", pageSize);
        return SessionEnvelope.build("/v210/live/info", payload, timestamp);
    }
}
