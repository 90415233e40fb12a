/*
 * Builds the parameters for fetching configuration, which carry no encrypted payload. They hold
 * only the caller's token and a signature over the endpoint URL, a nonce from randomNonce(8) and
 * the given timestamp.
 */
package app.auth;

import config.ConfigManager;
import util.CryptoUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class ConfigRequest {

    public static Map buildConfigParams(String token, String timestamp) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/Core/GetConfig";
        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timestamp);

        Map params = new HashMap();
        params.put("token", token);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }
}
