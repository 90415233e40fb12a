/*
 * Builds the signed, encrypted parameters for the /v210/Video/getGatherNameList path from a list
 * of video ids and a pk_id. It makes a fresh nonce and a sign from the URL, nonce and time, then
 * puts vs_ids, pk_id, lang and sign into a JSON body and encrypts it with the stored comm_str. It
 * returns a new map with token, nonce, timestamp, sign and the encrypted data.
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
import locale.LocaleUtil;

public class GatherNameMap {

    /**
     * videoId must not be null, because it is looped over without a check. An empty array sends an
     * empty vs_ids list, and the same time string is used for both the sign and the timestamp
     * entry.
     */
    public static Map<String, String> gatherNameMap(String videoId[], int pPkId,String time) {
        String baseurl = AppConfig.getConfig().getBaseUrl();
        String url = baseurl + "/v210/Video/getGatherNameList";

        String nonce = CryptoUtil.generateNonce(8);
        Logger.log(nonce);
        String sign = CryptoUtil.generateSign(url, nonce, time);
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonArray vsids = new JsonArray();
        for (String s : videoId) {
            vsids.add(s);
        }

        // 构建请求参数
        JsonObject requestBody = new JsonObject();
        requestBody.add("vs_ids", vsids);
        requestBody.addProperty("pk_id", pPkId);
        requestBody.addProperty("lang", LocaleUtil.getLanguage());
        requestBody.addProperty("sign", sign);
        String requestBodyJson = requestBody.toString();

        // 加密请求参数
        String encryptedData = CryptoUtil.encrypt(requestBodyJson, comm_str);

        String data_2 = "data" + "=" + requestBody;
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
