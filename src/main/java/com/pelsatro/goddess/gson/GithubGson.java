/*
 * Decodes Base64 text to bytes and builds a string with the platform default charset. It logs that
 * string, parses it as a JSON object with Gson and maps the object onto GithubModel.
 */
package com.pelsatro.goddess.gson;

import util.Logger;

import com.pelsatro.goddess.vod.model.GithubModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bouncycastle.util.encoders.Base64;

public class GithubGson {

    public static GithubModel gitGson(String text){
        byte[] decode_bytes = Base64.decode(text);
        String content = new String(decode_bytes);
        Logger.info("HSLoginActivity---Base64:" + content);

        JsonObject jsonObject = (new Gson()).fromJson(content, JsonObject.class);
        return (new Gson()).fromJson(jsonObject, GithubModel.class);
    }
}
