/*
 * Posts a signed JSON request to the /v200/Com/GetVerify endpoint and returns the raw response
 * body bytes. The call is synchronous and blocks the calling thread until it completes or fails.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.NetworkResponse.HttpClients;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.IOException;

import config.AppConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.CryptoUtil;
import util.Logger;

public class VerifyCodeFetcher {

    private OkHttpClient client;

    public VerifyCodeFetcher() {
        this.client = HttpClients.createHttpClient();
    }

    public byte[] fetchVerifyCode(String token, String timestamp) throws IOException {
        String hostname = AppConfig.getConfig().getBaseUrl() + "/v200/Com/GetVerify";
        String nonce = CryptoUtil.randomString(8);
        // The sign covers the full endpoint URL, a fresh 8-character nonce and the caller's
        // timestamp, and is sent alongside them in the body.
        String sign = CryptoUtil.sign(hostname, nonce, timestamp);

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("token", token);
        jsonBody.addProperty("nonce", nonce);
        jsonBody.addProperty("timestamp", timestamp);
        jsonBody.addProperty("sign", sign);

        MediaType JSON = MediaType.get("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonBody.toString(), JSON);

        Request.Builder requestBuilder = new Request.Builder()
                .url(hostname)
                .method("POST", requestBody);
        // The body and URL are saved through TVApplication and shared preferences before sending,
        // so they are kept even when the call fails.
        TVApplication.getInstance().savePostJson(jsonBody.toString());
        helperSharedPreferences.putString("hostname", hostname, TVApplication.getInstance());

        Request request = requestBuilder.build();
        // Network errors from execute() propagate to the caller as IOException.
        Response response = client.newCall(request).execute();
        // On a non-2xx status this 256-byte array of zeros is returned unchanged instead of null,
        // and trackEventDetail records the status code and message.
        byte[] verifyCodeBytes =new byte[256];
        Logger.e("code="+response.code());
        if(response.isSuccessful()){
            verifyCodeBytes=response.body().bytes();
        }else {
            TVApplication.getInstance().trackEventDetail("-1",response.code()+"",response.message());
            response.close();
        }
        Logger.e("result="+verifyCodeBytes);

        return verifyCodeBytes;
    }
}
