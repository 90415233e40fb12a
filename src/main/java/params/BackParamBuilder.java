package params;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of a channel's catch-up days (v201/Back/Get): the channel id as groupID and the
 * page (-1 every day), in the session envelope.
 */
public abstract class BackParamBuilder {

    public static Map<String, String> build(int groupID, int page, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("groupID", groupID);
        payload.addProperty("page", page);
        return SessionEnvelope.build("/v201/Back/Get", payload, timestamp);
    }
}
