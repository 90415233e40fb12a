/*
 * Builds login parameters for two flows that differ only in which stored key pair they use. The
 * account path reads comm_str and comm_token, and the QR path reads comm_strQR and comm_tokenQR.
 * Each gathers device identity (serial, UUID, Android ID, chosen Wi-Fi MAC, router MAC) and device
 * details into a nested object and adds the credentials. It then signs the endpoint URL with a
 * fresh nonce and the timestamp and encrypts the whole JSON with the chosen comm_str.
 * ResponseParser picks the matching key when it decrypts replies.
 */
package app.auth;

import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.storage.LocalStorage;
import config.ConfigManager;
import util.CryptoUtil;
import util.Logger;
import model.LocalSettings;
import net.WifiUtils;
import launcher.LauncherUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class LoginRequest {

    /**
     * pwd arrives as typed; the method hashes it with MD5 itself and places both forms in the
     * payload.
     */
    public static Map buildLoginParams(String token, String name, String pwd, String timeStamp) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/User/Login";
        String nonce = CryptoUtil.randomNonce(8);
        String deviceMac = LocalStorage.readMacFromSd();

        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);

        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        DeviceInfo deviceInfo = new DeviceInfo();

        LocalSettings settings = LocalStorage.readLocalSettings();

        String magMacNex;

        // The Wi-Fi MAC saved in local settings wins unless it is null or the literal error;
        // otherwise the storage MAC is used. Either way it is upper-cased with Locale.ENGLISH so
        // hex letters convert the same in every locale. The fallback needs readMacFromSd to return
        // non-null.
        if (settings.getWifiMac() != null && !settings.getWifiMac().equals("error")) {
            magMacNex = settings.getWifiMac().toUpperCase(Locale.ENGLISH);
        } else {
            magMacNex = deviceMac.toUpperCase(Locale.ENGLISH);
        }

        // Device identity object. The same instance is later attached under both devicesignb and
        // deviceinfo, so both keys serialize identical content.
        JsonObject jsonDevice = new JsonObject();
        jsonDevice.addProperty("serial", deviceInfo.getSerial());
        jsonDevice.addProperty("uuid", deviceInfo.getUUID());
        jsonDevice.addProperty("androidid", TVApplication.androidId);
        jsonDevice.addProperty("wifimac", magMacNex);
        jsonDevice.addProperty("routermac", WifiUtils.getRouterMac(TVApplication.getInstance()));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_model", deviceInfo.getModel());
        jsonObject.addProperty("manufacturer", deviceInfo.getManufacturer());
        jsonObject.addProperty("product", deviceInfo.getProduct());
        jsonObject.addProperty("release", deviceInfo.getRelease());
        jsonObject.addProperty("launcher", LauncherUtils.getLauncher(TVApplication.getInstance()));
        // Model, manufacturer, product, OS release and launcher are nested under info rather than
        // placed at the top level.
        jsonDevice.add("info", jsonObject);

        Logger.debug("uuid==" + deviceInfo.getUUID());

        // Uses the raw storage MAC, not the upper-cased magMacNex, so the signature matches the
        // one the activation and bind builders compute.
        String deviceSign = CryptoUtil.md5(deviceInfo.getSerial() + deviceMac);
        String pwdMd5 = CryptoUtil.md5(pwd);

        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("comm_token", comm_token);
        jsonObj.addProperty("username", name);
        jsonObj.addProperty("userpwd", pwdMd5);
        jsonObj.addProperty("pwd", pwd);
        jsonObj.addProperty("devicemac", deviceMac);
        jsonObj.addProperty("devicesign", deviceSign);
        jsonObj.add("devicesignb", jsonDevice);
        jsonObj.addProperty("sign", sign);
        jsonObj.add("deviceinfo", jsonDevice);
        // wifimac appears both inside deviceinfo and at the top level with the same value.
        jsonObj.addProperty("wifimac", magMacNex);

        String data = CryptoUtil.encryptWith(jsonObj.toString(), comm_str);

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        return params;
    }

    /**
     * Same payload and steps as buildLoginParams. Only comm_strQR and comm_tokenQR are read, so
     * the encryption key and comm_token belong to the QR flow.
     */
    public static Map buildQrLoginParams(String token, String name, String pwd, String timeStamp) {
        String url = ConfigManager.getConfig().getBaseUrl() + "/v100/User/Login";
        String nonce = CryptoUtil.randomNonce(8);
        String deviceMac = LocalStorage.readMacFromSd();

        String sign = CryptoUtil.buildSign(url, nonce, timeStamp);

        // When the activateQR preference holds the string activateQR, ResponseParser decrypts
        // replies with this same comm_strQR.
        String comm_str = helperSharedPreferences.getString("comm_strQR", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_tokenQR", TVApplication.getInstance());

        DeviceInfo deviceInfo = new DeviceInfo();

        LocalSettings settings = LocalStorage.readLocalSettings();

        String magMacNex;

        // Same MAC choice as the account login.
        if (settings.getWifiMac() != null && !settings.getWifiMac().equals("error")) {
            magMacNex = settings.getWifiMac().toUpperCase(Locale.ENGLISH);
        } else {
            magMacNex = deviceMac.toUpperCase(Locale.ENGLISH);
        }

        JsonObject jsonDevice = new JsonObject();
        jsonDevice.addProperty("serial", deviceInfo.getSerial());
        jsonDevice.addProperty("uuid", deviceInfo.getUUID());
        jsonDevice.addProperty("androidid", TVApplication.androidId);
        jsonDevice.addProperty("wifimac", magMacNex);
        jsonDevice.addProperty("routermac", WifiUtils.getRouterMac(TVApplication.getInstance()));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_model", deviceInfo.getModel());
        jsonObject.addProperty("manufacturer", deviceInfo.getManufacturer());
        jsonObject.addProperty("product", deviceInfo.getProduct());
        jsonObject.addProperty("release", deviceInfo.getRelease());
        jsonObject.addProperty("launcher", LauncherUtils.getLauncher(TVApplication.getInstance()));
        jsonDevice.add("info", jsonObject);

        Logger.debug("uuid==" + deviceInfo.getUUID());

        String deviceSign = CryptoUtil.md5(deviceInfo.getSerial() + deviceMac);
        String pwdMd5 = CryptoUtil.md5(pwd);

        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("comm_token", comm_token);
        jsonObj.addProperty("username", name);
        jsonObj.addProperty("userpwd", pwdMd5);
        jsonObj.addProperty("pwd", pwd);
        jsonObj.addProperty("devicemac", deviceMac);
        jsonObj.addProperty("devicesign", deviceSign);
        jsonObj.add("devicesignb", jsonDevice);
        jsonObj.addProperty("sign", sign);
        jsonObj.add("deviceinfo", jsonDevice);
        jsonObj.addProperty("wifimac", magMacNex);

        String data = CryptoUtil.encryptWith(jsonObj.toString(), comm_str);

        Map params = new HashMap();
        params.put("token", token);
        params.put("data", data);
        params.put("nonce", nonce);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        return params;
    }
}
