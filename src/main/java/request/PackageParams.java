package request;

import com.google.gson.JsonObject;

import java.util.Map;

import auth.SessionEnvelope;

/**
 * Parameters of the live channel groups (v201/Package/GetPackage) request, in the session envelope.
 */
public abstract class PackageParams {

    public static Map<String, String> build(int delay, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("delay", delay);
        return SessionEnvelope.build("/v201/Package/GetPackage", payload, timestamp);
    }
}
