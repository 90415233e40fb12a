package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the catch-up list (v210/live/replay2) request, in the session envelope.
 */
public abstract class ReplayParams {

    public static Map<String, String> build(int delay, int source, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("delay", delay);
        payload.addProperty("source", source);
        return SessionEnvelope.build("/v210/live/replay2", payload, timestamp);
    }
}
