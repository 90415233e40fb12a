/*
 * Builds the parameters for the version check call, which are sent without encryption. They
 * include the public key string, app id, version name, package hash, storage MAC, a device
 * signature, a data signature, and the usual nonce, timestamp and URL signature. The static method
 * takes the app id, key and hash from configuration. The instance method takes the app id, key and
 * version from the caller and always hashes the installed package.
 */
package app.auth;

import com.pelsatro.goddess.live.servers.AppVersionUtil;
import com.pelsatro.goddess.publics.TVApplication;

import version.VersionInfo;
import model.AppConfig;
import app.storage.LocalStorage;
import config.ConfigManager;
import util.CryptoUtil;
import util.Logger;
import util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckRequest {

    public static Map buildCheckVerParams(String timestamp) {
        AppConfig appConfig = ConfigManager.getConfig();
        // CryptoHelper.decrypt returns null when decryption fails; that null is then sent as appid
        // and appended to the data signature input as the text null.
        final String appId = CryptoHelper.decrypt(appConfig.getAppIdCipher());

        String url = appConfig.getBaseUrl() + "/v100/core/CheckVer";
        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timestamp);

        String deviceMac = LocalStorage.readMacFromSd();
        String publicStr = PublicKeyHelper.getPublicStr(false);

        Logger.info(url);
        Logger.info("-----------guID:" + appId);
        Logger.info("------publicStr-----:" + publicStr);

        VersionInfo versionInfo = AppVersionUtil.getVersionInfo();
        String fileHash = appConfig.getFileHash();
        // A hash from configuration is used as given; the installed package file is hashed only
        // when that value is empty.
        if (NumberUtils.isEmpty(fileHash)) {
            fileHash = CryptoUtil.fileHash(TVApplication.getInstance().getPackageResourcePath());
        }

        String cpuId = "www";
        cpuId = cpuId + ".baidu.com";

        // The device signature here is the MD5 of the storage MAC followed by a fixed string,
        // unlike the serial-based signature in the auth builders.
        String deviceSign = CryptoUtil.md5(deviceMac + cpuId);

        // datasign is the MD5 of public, appid, appver, apphash, devicemac and devicesign
        // concatenated in this order, so reordering the appends changes the hash.
        StringBuffer buffer = new StringBuffer();
        buffer.append(publicStr).append(appId).append(versionInfo.getVersionName()).append(fileHash)
                .append(deviceMac).append(deviceSign);

        Logger.debug("sign==" + sign);
        Logger.debug("filehash==" + fileHash);


        Map params = new HashMap();
        params.put("public", publicStr);
        params.put("appid", appId);
        params.put("appver", versionInfo.getVersionName());
        params.put("apphash", fileHash);
        params.put("nonce", nonce);
        params.put("devicemac", deviceMac);
        params.put("devicesign", deviceSign);
        params.put("datasign", CryptoUtil.md5(buffer.toString()));
        // Appending an empty string leaves a non-null timestamp unchanged; a null one becomes the
        // text null.
        params.put("timestamp", timestamp + "");
        params.put("sign", sign);
        return params;
    }

    public Map buildCheckVerParamsWithKey(String timestamp, String guId, String key, String version) {
        AppConfig appConfig = ConfigManager.getConfig();
        Logger.debug("-----------guId=" + guId);
        Logger.debug("-----------publicKey=" + key);

        final String appId = guId;
        String url = appConfig.getBaseUrl() + "/v100/core/CheckVer";
        String nonce = CryptoUtil.randomNonce(8);
        String sign = CryptoUtil.buildSign(url, nonce, timestamp);

        String deviceMac = LocalStorage.readMacFromSd();
        String publicStr = PublicKeyHelper.getPublicStr(false, key);
        String fileHash = CryptoUtil.fileHash(TVApplication.getInstance().getPackageResourcePath());

        String cpuId = "www";

        cpuId = cpuId + ".baidu.com";

        String deviceSign = CryptoUtil.md5(deviceMac + cpuId);


        StringBuffer buffer = new StringBuffer();
        buffer.append(publicStr).append(appId).append(version).append(fileHash)
                .append(deviceMac).append(deviceSign);

        Logger.debug("cpu--------------" + deviceSign);

        Map params = new HashMap();
        params.put("public", publicStr);
        params.put("appid", appId);
        params.put("appver", version);
        params.put("apphash", fileHash);
        params.put("nonce", nonce);
        params.put("devicemac", deviceMac);
        params.put("devicesign", deviceSign);
        params.put("datasign", CryptoUtil.md5(buffer.toString()));
        params.put("timestamp", timestamp + "");
        params.put("sign", sign);
        return params;
    }
}
