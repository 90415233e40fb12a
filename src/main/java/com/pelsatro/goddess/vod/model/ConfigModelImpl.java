/*
 * Stores the SingleLoadListener passed at construction in a private field, with no null check.
 */
package com.pelsatro.goddess.vod.model;

import listener.SingleLoadListener;

public class ConfigModelImpl {             //配置参数Model层
    private SingleLoadListener singleLoadListener;
    public ConfigModelImpl(SingleLoadListener singleLoadListener) {
        this.singleLoadListener = singleLoadListener;
    }

    public void findConfigData(String url, String token) {
    }
}
