/*
 * Builds parameters for the device unbind call in two variants that differ only in the stored
 * preferences they read. The account variant uses comm_str, feature and comm_token, and the QR
 * variant uses their QR-suffixed counterparts. Each encrypts the feature and signature with that
 * comm_str and sends the matching comm_token as the token, plus the app version name.
 */
package app.auth;

import com.pelsatro.goddess.live.servers.AppVersionUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import config.ConfigManager;
import util.CryptoUtil;
import util.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class UntieRequest {

    public static Map buildUntieParams(String timeStamp) {
        Logger.debug("注销账号");
        String versionname = AppVersionUtil.getVersionInfo().getVersionName();

        String url = ConfigManager.getConfig().getBaseUrl() + "/v210/DeviceUntie/index";
        String nonce = CryptoUtil.randomNonce(8);
        // The signature covers the v210 DeviceUntie URL, the new nonce and the caller's timestamp,
        // and is repeated inside the payload and as a plain parameter.
        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);

        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        String ftr = helperSharedPreferences.getString("feature", TVApplication.getInstance());

        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject model = new JsonObject();
        model.addProperty("feature", ftr);
        model.addProperty("sign", sign);

        String data = CryptoUtil.encryptWith(model.toString(), comm_str);

        Map params = new HashMap();
        // The token comes from storage, not from an argument, so unbinding acts on whichever
        // comm_token was saved last.
        params.put("token", comm_token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        params.put("version", versionname);
        return params;
    }

    public static Map buildQrUntieParams(String timeStamp) {
        Logger.info("注销账号");
        String versionname = AppVersionUtil.getVersionInfo().getVersionName();

        String url = ConfigManager.getConfig().getBaseUrl() + "/v210/DeviceUntie/index";
        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);

        String comm_str = helperSharedPreferences.getString("comm_strQR", TVApplication.getInstance());
        // featureQR is read under its own key, so the QR flow sends the feature stored for it
        // rather than the account feature.
        String ftr = helperSharedPreferences.getString("featureQR", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_tokenQR", TVApplication.getInstance());

        JsonObject model = new JsonObject();
        model.addProperty("feature", ftr);
        model.addProperty("sign", sign);

        String data = CryptoUtil.encryptWith(model.toString(), comm_str);


        Map params = new HashMap();
        params.put("token", comm_token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        params.put("version", versionname);
        return params;
    }
}
