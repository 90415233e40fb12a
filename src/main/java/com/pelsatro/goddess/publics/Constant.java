package com.pelsatro.goddess.publics;

/** Fixed addresses of the VOD homes: the site's home page, whose text lists the categories. */
public final class Constant {

    public static final String HOME_URL = AppConfig.baseUrl;

    private Constant() {
    }
}
