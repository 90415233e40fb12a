/*
 * Sends a GET request for the "backhome" request type to the given URL and returns the parsed
 * value, cast to a List.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import com.pelsatro.goddess.NetworkResponse.Request;
import com.google.gson.reflect.TypeToken;

import model.BackHomeItem;

import java.lang.reflect.Type;
import java.util.List;

public class BackHomeServer {

    /**
     * 获取 "backhome" 列表
     */
    public List fetchBackHome(String url) throws Exception {
        Type type = new TypeToken<BackHomeItem>() {
        }.getType();
        return (List) new Request(type) {
        }.GET(url, "backhome").send().getValue();
    }
}
