package auth;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Parameters of v100/User/Recharge: the card number and its password in the session envelope.
 */
public abstract class RechargeRequest {

    public static Map buildRechargeParams(String cardNumber, String cardPassword, String timestamp) {
        JsonObject payload = new JsonObject();
        payload.addProperty("card_number", cardNumber);
        payload.addProperty("card_password", cardPassword);
        return SessionEnvelope.build("/v100/User/Recharge", payload, timestamp);
    }
}
