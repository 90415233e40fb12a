/*
 * Builds the signed, encrypted parameter map for the /v100/User/Out call from values kept in
 * shared preferences.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.HashMap;
import java.util.Map;

import config.AppConfig;
import util.CryptoUtil;
import util.Logger;

abstract public class OutRequestParams {
    public static Map buildSignedParams(String timestamp){
        String url_withPath=AppConfig.getConfig().getBaseUrl()+"/v100/User/Out";
        String nonce=CryptoUtil.randomString(8);
        // The signature covers the full URL, an 8-character random nonce and the caller's
        // timestamp, and the same value goes into both the encrypted payload and the outer map.
        String sign=CryptoUtil.sign(url_withPath,nonce,timestamp);
        String comm_token=helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        String comm_str=helperSharedPreferences.getString("comm_str", TVApplication.getInstance());
        String feature=helperSharedPreferences.getString("feature", TVApplication.getInstance());
        Logger.e("feature="+feature);
        Map data=new HashMap();
        data.put("feature",feature);
        data.put("sign",sign);
        Gson gson=new Gson();
        String json=gson.toJson(data);
        Logger.e("gson="+json);
        // the payload is encrypted with the stored comm_str key
        String encryData=CryptoUtil.encrypt(json,comm_str);
        Logger.e("data="+encryData);
        // The decrypted copy is only logged, and the map carries encryData.
        String dd= CryptoUtil.decrypt(encryData,comm_str);
        Logger.e("decrypt="+dd);
        // Only feature and sign are encrypted, while token, nonce and timestamp travel in plain
        // form next to them.
        Map maps = new HashMap();
        maps.put("token", comm_token);
        maps.put("data",encryData);
        maps.put("nonce", nonce);
        maps.put("timestamp", timestamp);
        maps.put("sign",sign);
        return maps;
    }
}
