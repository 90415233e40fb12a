/*
 * Builds the signed, encrypted parameters for a text search on /v210/Video/getSearchVar, the same
 * path FiltrateMap uses. Here search_var is the plain search string rather than a filter object,
 * and the language is a fixed value instead of the locale. The body is encrypted with the stored
 * comm_str and returned in a new map with comm_token, the nonce, the timestamp and the sign.
 */
package com.pelsatro.goddess.vod.model;

import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import util.CryptoUtil;

public class SearchMap {

    /**
     * videoId must not be null, because it is looped over without a check. An empty array sends an
     * empty vs_ids list.
     */
    public static Map<String, String> searchMap(String videoId[], String videoName, int pPkId, int pointer, int row, String time) {
        String baseurl = AppConfig.getConfig().getBaseUrl();
        String url = baseurl + "/v210/Video/getSearchVar";

        String nonce = CryptoUtil.generateNonce(8);
        Logger.log(nonce);
        String sign = CryptoUtil.generateSign(url, nonce, time);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject searchMap = new JsonObject();

        JsonArray vs_ids = new JsonArray();
        for (String s : videoId) {
            vs_ids.add(s);
        }
        Logger.info("搜索所用的语言:" + "zh-CN");

        searchMap.add("vs_ids", vs_ids);
        searchMap.addProperty("search_var", videoName);
        searchMap.addProperty("pk_id", pPkId);
        // This is the same fixed language text written to the log above, so the two lines show the
        // same value only while they are kept alike.
        searchMap.addProperty("lang", "zh-CN");
        searchMap.addProperty("pointer", pointer);
        searchMap.addProperty("row", row);
        searchMap.addProperty("sign", sign);

        String paramsJson = searchMap.toString();
        // 加密请求参数
        String encryptedData = CryptoUtil.encrypt(paramsJson, comm_str);
        String data_2 = "data" + "=" + searchMap;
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
