/*
 * Builds the encrypted parameters for a filtered video search on the /v210/Video/getSearchVar
 * path. It makes a fresh nonce, signs the URL with that nonce and the caller's time, and reads the
 * comm_str key and comm_token from shared preferences. It then puts the video ids and the chosen
 * filters into a JSON body and encrypts that body with comm_str. The result is a new map with
 * token, nonce, timestamp, sign and the encrypted data. The same sign is sent both inside the
 * encrypted body and as its own entry.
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

public class FiltrateMap {

    /**
     * filtrateBean must not be null, because its getters are called without a check. A null
     * videoId gives an empty vs_ids array. time feeds both the sign and the timestamp entry, so
     * the two always carry the same value.
     */
    public static Map<String, String> searchMap(String videoId[], FiltrateBean filtrateBean, int pPkId, int pointer, int row, String time) {
        String baseurl = AppConfig.getConfig().getBaseUrl();
        String url = baseurl + "/v210/Video/getSearchVar";

        String nonce = CryptoUtil.generateNonce(8);
        Logger.log(nonce);
        String sign = CryptoUtil.generateSign(url, nonce, time);
        // comm_str is the key handed to CryptoUtil.encrypt below, while comm_token is returned
        // without encryption as the token entry.
        String comm_str = helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());

        JsonObject searchMap = new JsonObject();

        JsonArray vs_ids = new JsonArray();
        if (videoId != null) {
            for (String s : videoId) {
                vs_ids.add(s);
            }
        }

        JsonArray area = new JsonArray();
        // Only the first area is sent, as a one-element array. A null array or a null first
        // element leaves the array empty. The array needs at least one element, because index 0 is
        // read without a length check.
        if (filtrateBean.getAreas() != null && filtrateBean.getAreas()[0] != null) {
            area.add(filtrateBean.getAreas()[0]);
        }

        JsonArray genre = new JsonArray();//剧情类型
        if (filtrateBean.getGenres() != null && filtrateBean.getGenres()[0] != null) {
            genre.add(filtrateBean.getGenres()[0]);
        }

        JsonObject search_var = new JsonObject();
        search_var.add("area", area);
        search_var.add("genre", genre);
        // Each optional filter is added only when non-null, so an unset filter is absent from
        // search_var rather than sent as a JSON null.
        if (filtrateBean.getRelease_date_extent_start() != null) {
            search_var.addProperty("release_date_extent_start", filtrateBean.getRelease_date_extent_start());
        }
        if (filtrateBean.getRelease_date_extent_end() != null) {
            search_var.addProperty("release_date_extent_end", filtrateBean.getRelease_date_extent_end());
        }
        if (filtrateBean.getRelease_date_order() != null) {
            search_var.addProperty("release_date_order", filtrateBean.getRelease_date_order());
        }
        if (filtrateBean.getScore_order() != null) {
            search_var.addProperty("score_order", filtrateBean.getScore_order());
        }
        if (filtrateBean.getPlay_num() != null) {
            search_var.addProperty("play_num", filtrateBean.getPlay_num());
        }

        searchMap.add("vs_ids", vs_ids);
        searchMap.add("search_var", search_var);
        searchMap.addProperty("pk_id", pPkId);
        searchMap.addProperty("lang", LocaleUtil.getLanguage());
        searchMap.addProperty("pointer", pointer);
        searchMap.addProperty("row", row);
        searchMap.addProperty("sign", sign);
        String searchDataDetail = searchMap.toString();

        String encrypt = CryptoUtil.encrypt(searchDataDetail, comm_str); //加密
        // data_2 holds the plain JSON and is only logged; the returned data entry holds the
        // encrypted form.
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
