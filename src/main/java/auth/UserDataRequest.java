package auth;

import com.google.gson.JsonObject;

import java.util.Map;

import app.storage.LocalStorage;

/**
 * Parameters of v200/User/GetUserDatas (the user's packages, days left and server lines): the
 * session envelope with the device MAC.
 */
public abstract class UserDataRequest {

    public static Map buildParams(String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("devicemac", LocalStorage.readMacFromSd());
        return SessionEnvelope.build("/v200/User/GetUserDatas", payload, timestamp);
    }
}
