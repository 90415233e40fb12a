package auth;

import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.Map;

import app.storage.LocalStorage;
import util.CryptoUtil;

/**
 * Parameters of v100/User/Reg, made like the activation's: token is the version check's token,
 * the payload (comm_token, the typed code, the device MAC and sign) is encrypted with comm_str.
 * The server answers with the new account (User).
 */
public abstract class RegisterRequest {

    public static Map buildRegisterParams(String token, String code, String timestamp) {
        String deviceMac = LocalStorage.readMacFromSd();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comm_token", helperSharedPreferences.getString("comm_token", TVApplication.getInstance()));
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("devicemac", deviceMac);
        jsonObject.addProperty("devicesign", CryptoUtil.md5(new DeviceInfo().getSerial() + deviceMac));
        return SessionEnvelope.build("/v100/User/Reg", jsonObject, timestamp, token);
    }
}
