package auth;

import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.HashMap;
import java.util.Map;

import app.storage.LocalStorage;
import config.ConfigManager;
import util.CryptoUtil;

/**
 * Parameters of v100/User/Reg, made like the activation's: token is the version check's token,
 * the payload (comm_token, the typed code, the device MAC and sign) is encrypted with comm_str.
 * The server answers with the new account (User).
 */
public abstract class RegisterRequest {

    public static Map buildRegisterParams(String token, String code, String timestamp) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/User/Reg";
        String nonce = CryptoUtil.randomNonce(8);
        String deviceMac = LocalStorage.readMacFromSd();
        String sign = CryptoUtil.buildSign(url, nonce, timestamp);

        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String deviceSign = CryptoUtil.md5(new DeviceInfo().getSerial() + deviceMac);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comm_token", comm_token);
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("devicemac", deviceMac);
        jsonObject.addProperty("devicesign", deviceSign);
        jsonObject.addProperty("sign", sign);

        String data = CryptoUtil.encryptWith(jsonObject.toString(), comm_str);

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        return params;
    }
}
