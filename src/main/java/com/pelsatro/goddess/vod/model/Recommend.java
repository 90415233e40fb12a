/*
 * Builds the signed, encrypted parameters for the /v210/Video/getVideoList path. Unlike the
 * builders that take an id array, it sends a single id under vs_id, along with pk_id, pointer,
 * row, the language and the sign. The JSON is encrypted with the stored comm_str and returned with
 * comm_token, the nonce, the caller's time and the sign.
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

public class Recommend {

    /**
     * pointer and row are copied into the body as numbers without range checks. A null videoId is
     * sent as a JSON null, and one time string serves for both the sign and the timestamp entry.
     */
    public static Map<String, String> recommendMap(String videoId, int pPkId, int pointer, int row, String time) {
        String baseurl = AppConfig.getConfig().getBaseUrl();
        String url = baseurl + "/v210/Video/getVideoList";
        String nonce = CryptoUtil.generateNonce(8);
        Logger.log(nonce);
        String sign = CryptoUtil.generateSign(url, nonce, time);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject movieMap = new JsonObject();
        movieMap.addProperty("vs_id", videoId);
        movieMap.addProperty("pk_id", pPkId);
        movieMap.addProperty("lang", LocaleUtil.getLanguage());
        movieMap.addProperty("pointer", pointer);
        movieMap.addProperty("row", row);
        movieMap.addProperty("sign", sign);

        String paramsJson = movieMap.toString();
        // 加密请求参数
        String encryptedData = CryptoUtil.encrypt(paramsJson, comm_str);
        String data_2 = "data" + "=" + movieMap;
        Logger.log(data_2);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", comm_token);
        headerMap.put("nonce", nonce);
        headerMap.put("timestamp", time);
        headerMap.put("sign", sign);
        headerMap.put("data", encryptedData);

        return headerMap;
    }
}
