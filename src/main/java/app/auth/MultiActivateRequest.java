/*
 * Builds parameters for the v200 activation calls, choosing the MActivate or ZActivate endpoint by
 * isMulti and signing whichever URL was chosen. The payload sends the code, storage MAC, device
 * signature, an APK info array and the chosen Wi-Fi MAC, encrypted with the stored comm_str.
 */
package app.auth;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.storage.LocalStorage;
import config.ConfigManager;
import util.CryptoUtil;
import util.Logger;
import model.AppConfig;
import model.LocalSettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class MultiActivateRequest {

    public static Map buildMActivateParams(String token, String submit, JsonArray jsonArray, String timeStamp, boolean isMulti) {
        AppConfig config = ConfigManager.getConfig();
        String url = isMulti ? config.getBaseUrl() + "/v200/User/MActivate" : config.getBaseUrl() + "/v200/User/ZActivate";

        // configured APK infos replace the passed array
        String apkArg[] = config.getApkInfos();
        // Only a non-null, non-empty configured list replaces jsonArray. For example, two
        // configured entries yield a fresh two-element array and the caller's array is ignored,
        // while an empty list keeps the caller's array.
        if (apkArg != null && apkArg.length != 0) {
            jsonArray = new JsonArray();
            for (String arg : apkArg) {
                Logger.debug("配置:" + arg);
                jsonArray.add(arg);
            }
        }
        String nonce = CryptoUtil.randomNonce(8);
        // Signed after the URL is fixed, so the signature covers the MActivate or ZActivate path
        // actually used.
        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);
        String deviceMac = LocalStorage.readMacFromSd();

        LocalSettings settings = LocalStorage.readLocalSettings();

        Logger.debug("------------------------------------------------");
        Logger.debug("cc mac======" + settings);
        Logger.debug("------------------------------------------------");

        String wifiMac = "";
        // Same Wi-Fi MAC choice as LoginRequest: the stored value unless it is null or error, else
        // the storage MAC, upper-cased with Locale.ENGLISH.
        if (settings.getWifiMac() != null && !settings.getWifiMac().equals("error")) {
            wifiMac = settings.getWifiMac().toUpperCase(Locale.ENGLISH);
        } else {
            wifiMac = deviceMac.toUpperCase(Locale.ENGLISH);
        }

        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());

        String deviceSign = CryptoUtil.md5(new DeviceInfo().getSerial() + deviceMac);

        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comm_token", comm_token);
        jsonObject.addProperty("code", submit);
        jsonObject.addProperty("devicemac", deviceMac);
        jsonObject.addProperty("devicesign", deviceSign);
        // If jsonArray is still null here, Gson stores it as JSON null under apkinfo.
        jsonObject.add("apkinfo", jsonArray);
        jsonObject.addProperty("sign", sign);
        jsonObject.addProperty("wifimac", wifiMac);

        String data = CryptoUtil.encryptWith(jsonObject.toString(), comm_str);

        Map params = new HashMap();
        params.put("token", token);
        params.put("timestamp", timeStamp);
        params.put("nonce", nonce);
        params.put("sign", sign);
        params.put("data", data);

        return params;
    }
}
