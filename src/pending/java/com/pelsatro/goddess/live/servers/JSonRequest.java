package com.pelsatro.goddess.live.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

import json.DateAdapter;
import json.GsonAdapterFactory;
import q6.b0_2;
import q6.z_2;
import utils.HttpClientFactory;

abstract public class JSonRequest<T> extends TypeToken<T> {
    private static final z_2 JSON_MEDIA_TYPE =
            z_2.g("application/json; charset=utf-8");
    private int maxRetries=2;
    private b0_2 httpClient= HttpClientFactory.getClient();
    private Gson gson=new GsonBuilder()
            .registerTypeAdapterFactory(new GsonAdapterFactory())
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

}
