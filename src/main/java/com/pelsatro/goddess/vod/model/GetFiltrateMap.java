/*
 * Builds the signed, encrypted parameters for the /v210/Video/getFilter path, whose body carries
 * only the current language and the sign. The caller's time feeds both the sign and the timestamp
 * entry. The body is encrypted with the stored comm_str, and comm_token is returned as the token
 * entry alongside the nonce, the sign and the encrypted data.
 */
package com.pelsatro.goddess.vod.model;

import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import util.CryptoUtil;
import locale.LocaleUtil;

public class GetFiltrateMap {

    public static Map<String, String> searchMap( String time) {
        String baseurl = AppConfig.getConfig().getBaseUrl();
        String url = baseurl + "/v210/Video/getFilter";

        String nonce = CryptoUtil.generateNonce(8);
        Logger.log(nonce);
        String sign = CryptoUtil.generateSign(url, nonce, time);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject searchMap = new JsonObject();
        searchMap.addProperty("lang", LocaleUtil.getLanguage());
        searchMap.addProperty("sign", sign);
        // The JSON is turned into text before encryption, and the encrypted string, not this JSON,
        // becomes the data entry.
        String paramsJson = searchMap.toString();

        String encrypt = CryptoUtil.encrypt(paramsJson, comm_str); //加密

        String data_2 = "data" + "=" + searchMap;
        Logger.log(data_2);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", comm_token);
        headerMap.put("nonce", nonce);
        headerMap.put("timestamp", time);
        headerMap.put("sign", sign);
        headerMap.put("data", encrypt);

        return headerMap;
    }
}
