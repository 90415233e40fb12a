package auth;

import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.HashMap;
import java.util.Map;

import config.ConfigManager;
import util.CryptoUtil;

/**
 * The signed envelope of a request made inside a logged-in session, as the app.auth builders
 * make it: sign = CryptoUtil.buildSign(base url + path, nonce, timestamp); the payload gets
 * the session's feature and the sign and is encrypted with comm_str; token is comm_token.
 */
public abstract class SessionEnvelope {

    public static Map build(String path, JsonObject payload, String timestamp) {
        payload.addProperty("feature", helperSharedPreferences.getString("feature", TVApplication.getInstance()));
        return build(path, payload, timestamp, helperSharedPreferences.getString("comm_token", TVApplication.getInstance()));
    }

    /** The same envelope under another token (before a session, the version check's). */
    static Map build(String path, JsonObject payload, String timestamp, String token) {
        String url = ConfigManager.getConfig().getBaseUrl() + path;
        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timestamp);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        payload.addProperty("sign", sign);
        String data = CryptoUtil.encryptWith(payload.toString(), comm_str);

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }
}
