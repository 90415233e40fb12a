package com.pelsatro.goddess.live.servers;

import java.util.concurrent.TimeUnit;

import q6.b0_2;
import q6.d0_2;

public class HttpCallClient {
    private b0_2 client;
    public HttpCallClient(){
        client = new b0_2()
                 .x()
                .c(30,TimeUnit.SECONDS)
                .N(30, TimeUnit.SECONDS)
                .L(30, TimeUnit.SECONDS)
                .b();
    }
    public void sendRequest(String url, String token, q6.f_2 callback) {

        d0_2 request = new d0_2.a_2()
                .h(url)
                .b();
        client.a(request).enqueue(callback);
    }
}
