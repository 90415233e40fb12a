package auth;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Parameters of v100/User/Push (the notice list of the logged-in user).
 */
public abstract class PushRequest {

    public static Map buildPushParams(String timestamp) {
        return SessionEnvelope.build("/v100/User/Push", new JsonObject(), timestamp);
    }
}
