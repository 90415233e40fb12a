/*
 * Sends a GET request for the "forshow" request type to the given URL and returns the parsed
 * value, cast to a List.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import com.pelsatro.goddess.NetworkResponse.Request;
import com.google.gson.reflect.TypeToken;

import model.FilmGroup;

import java.lang.reflect.Type;
import java.util.List;

public class ForShowServer {

    /**
     * 获取 "forshow" 列表
     */
    public List fetchForShow(String url) throws Exception {
        Type type = new TypeToken<FilmGroup>() {
        }.getType();
        return (List) new Request(type) {
        }.GET(url, "forshow").send().getValue();
    }
}
