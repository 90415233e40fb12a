package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the live source info of the channels (v210/live/info) request, in the session envelope.
 */
public abstract class LiveInfoParams {

    public static Map<String, String> build(int delay, int source, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("delay", delay);
        payload.addProperty("source", source);
        return SessionEnvelope.build("/v210/live/info", payload, timestamp);
    }
}
