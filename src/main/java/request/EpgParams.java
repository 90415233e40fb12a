package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the EPG requests, in the session envelope: current and next programme of every
 * channel (v100/link/GetEpg) and the programme list (v210/live/epg).
 */
public abstract class EpgParams {

    public static Map<String, String> buildLinkEpg(int index, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("index", index);
        return SessionEnvelope.build("/v100/link/GetEpg", payload, timestamp);
    }

    public static Map<String, String> buildLiveEpg(int delay, int source, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("delay", delay);
        payload.addProperty("source", source);
        return SessionEnvelope.build("/v210/live/epg", payload, timestamp);
    }
}
