package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.NetworkResponse.HttpClients;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.io.IOException;

import config.AppConfig;
import q6.b0_2;
import q6.d0_2;
import q6.e0_2;
import q6.f0_2;
import q6.z_2;
import util.CryptoUtil;
import utils.Logger;

public class VerifyCodeFetcher {

    private b0_2 client;

    public VerifyCodeFetcher() {
        this.client = HttpClients.createHttpClient();
    }

    public byte[] fetchVerifyCode(String token, String timestamp) throws IOException {
        String hostname = AppConfig.getConfig().getBaseUrl() + "/v200/Com/GetVerify";
        String nonce = CryptoUtil.randomString(8);
        String sign = CryptoUtil.sign(hostname, nonce, timestamp);

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("token", token);
        jsonBody.addProperty("nonce", nonce);
        jsonBody.addProperty("timestamp", timestamp);
        jsonBody.addProperty("sign", sign);

        z_2 JSON = z_2.g("application/json;charset=utf-8");
        e0_2 requestBody = e0_2.create(jsonBody.toString(), JSON);

        d0_2.a_2 requestBuilder = new d0_2.a_2()
                .h(hostname)
                .e("POST", requestBody);
        TVApplication.getInstance().savePostJson(jsonBody.toString());
        helperSharedPreferences.putString("hostname", hostname, TVApplication.getInstance());

        d0_2 request = requestBuilder.b();
        f0_2 response = client.a(request).execute();
        byte[] verifyCodeBytes =new byte[256];
        Logger.e("code="+response.i());
        if(response.N()){
            verifyCodeBytes=response.a().bytes();
        }else {
            TVApplication.getInstance().trackEventDetail("-1",response.i()+"",response.O());
        }
        Logger.e("result="+verifyCodeBytes);

        return verifyCodeBytes;
    }
}
