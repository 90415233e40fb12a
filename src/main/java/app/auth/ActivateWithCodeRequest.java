/*
 * Builds activation parameters the same way as ActivateRequest, except that the encryption key
 * comm_str and the comm_token field come from the caller instead of shared preferences. The caller
 * therefore decides which key pair is used.
 */
package app.auth;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.google.gson.JsonObject;

import app.storage.LocalStorage;
import config.ConfigManager;
import util.CryptoUtil;
import util.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class ActivateWithCodeRequest {

    /**
     * question is sent under the JSON name code; problem is always 1 and answer is always empty.
     */
    public static Map buildActivateWithCodeParams(String token, String name, String pwdMd5, String question, String timestamp, String comm_str, String comm_token) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/User/Activate";
        String nonce = CryptoUtil.randomNonce(8);
        String deviceMac = LocalStorage.readMacFromSd();

        String sign = CryptoUtil.buildSign(url, nonce, timestamp);
        String deviceSign = CryptoUtil.md5(new DeviceInfo().getSerial() + deviceMac);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comm_token", comm_token);
        jsonObject.addProperty("code", question);
        jsonObject.addProperty("username", name);
        jsonObject.addProperty("userpwd", pwdMd5);
        jsonObject.addProperty("problem", 1);
        jsonObject.addProperty("answer", "");
        jsonObject.addProperty("devicemac", deviceMac);
        jsonObject.addProperty("devicesign", deviceSign);
        jsonObject.addProperty("sign", sign);

        // The payload is encrypted with the comm_str argument, so the server must hold the same
        // key, for example one delivered through buildKeyAgreeParamsWithKey.
        String data = CryptoUtil.encryptWith(jsonObject.toString(), comm_str);

        Logger.debug("data=" + data);
        Map params = new HashMap();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }
}
