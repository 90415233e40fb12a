/*
 * Builds the signed, encrypted parameters for fetching one video's details from
 * /v210/Video/getVideoInfo. The video id is sent as v_id together with the language and the sign.
 * The JSON is encrypted with the stored comm_str, and the method returns token, nonce, timestamp,
 * sign and the encrypted data in a new map.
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

public class MovieInfoMap {

    /**
     * ppId is sent as a string under v_id, and a null ppId becomes a JSON null through Gson's
     * addProperty. The same time string feeds both the sign and the timestamp entry.
     */
    public static Map<String, String> getMovieInfoMap(String ppId, String time) {
        String baseurl = AppConfig.getConfig().getBaseUrl();
        String url = baseurl + "/v210/Video/getVideoInfo";
        String nonce = CryptoUtil.generateNonce(8);
        Logger.log(nonce);
        String sign = CryptoUtil.generateSign(url, nonce, time );
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        JsonObject Mapparam1 = new JsonObject();
        Mapparam1.addProperty("v_id", ppId);
        Mapparam1.addProperty("lang",LocaleUtil.getLanguage());
        Mapparam1.addProperty("sign",sign);
        String paramsJson = Mapparam1.toString();
        // 加密请求参数
        String encryptedData = CryptoUtil.encrypt(paramsJson, comm_str);

        String data_2 = "data" + "=" + Mapparam1;
        Logger.log(data_2);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token",comm_token);
        headerMap.put("nonce",nonce);
        headerMap.put("timestamp",time);
        headerMap.put("sign",sign);
        headerMap.put("data",encryptedData);

        return headerMap;
    }
}
