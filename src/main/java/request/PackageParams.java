package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the channel group request (v201/Package/GetPackage) for one of the user's
 * packages (comboId), in the session envelope.
 */
public abstract class PackageParams {

    public static Map<String, String> build(int comboId, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("comboId", comboId);
        return SessionEnvelope.build("/v201/Package/GetPackage", payload, timestamp);
    }
}
