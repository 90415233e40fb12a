/*
 * Wraps a fresh OkHttp client with 30-second connect, read and write timeouts and sends plain GET
 * requests through it.
 */
package com.pelsatro.goddess.live.servers;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpCallClient {
    private OkHttpClient client;
    public HttpCallClient(){
        client = new OkHttpClient()
                 .newBuilder()
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }
    public void sendRequest(String url, String token, Callback callback) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once, and the callback later runs on OkHttp's dispatcher thread.
        client.newCall(request).enqueue(callback);
    }
}
