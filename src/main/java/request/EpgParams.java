package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the EPG requests, in the session envelope: current and next programme of a
 * channel (v100/link/GetEpg) and a channel's programme list, page by page (v210/live/epg).
 */
public abstract class EpgParams {

    public static Map<String, String> buildLinkEpg(int channelId, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("c_id", channelId);
        return SessionEnvelope.build("/v100/link/GetEpg", payload, timestamp);
    }

    public static Map<String, String> buildLiveEpg(int channelId, int page, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("c_id", channelId);
        payload.addProperty("page", page);
        return SessionEnvelope.build("/v210/live/epg", payload, timestamp);
    }
}
