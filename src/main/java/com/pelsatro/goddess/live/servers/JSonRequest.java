/*
 * Holds shared JSON request settings: a UTF-8 JSON media type, a retry limit of 2, the OkHttp
 * client from HttpClientFactory, and a Gson set up with custom adapters.
 */
package com.pelsatro.goddess.live.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

import adapter.DateAdapter;
import adapter.GsonAdapterFactory;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import utils.HttpClientFactory;

/**
 * Extending TypeToken lets an anonymous subclass capture T at runtime.
 */
abstract public class JSonRequest<T> extends TypeToken<T> {
    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.get("application/json; charset=utf-8");
    private int maxRetries=2;
    private OkHttpClient httpClient= HttpClientFactory.getClient();
    private Gson gson=new GsonBuilder()
            .registerTypeAdapterFactory(new GsonAdapterFactory())
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

}
