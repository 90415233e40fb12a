package com.pelsatro.goddess.NetworkResponse;

import config.ConfigManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and keeps the Retrofit instances the API classes extend from. The primary one talks to
 * the configured server base URL, the secondary one to the configured backup API and the tertiary
 * one again to the base URL with the short-timeout client; the last two are used with absolute
 * addresses. reset() drops the cached instances, so the next call reads the config again.
 */
public abstract class RetrofitFactory {

    private static Retrofit primary;
    private static Retrofit secondary;
    private static Retrofit tertiary;

    public static synchronized Retrofit primaryRetrofit() {
        if (primary == null) {
            primary = build(ConfigManager.getConfig().getBaseUrl(), true);
        }
        return primary;
    }

    public static synchronized Retrofit secondaryRetrofit() {
        if (secondary == null) {
            secondary = build(ConfigManager.getConfig().getBackupApi(), false);
        }
        return secondary;
    }

    public static synchronized Retrofit tertiaryRetrofit() {
        if (tertiary == null) {
            tertiary = build(ConfigManager.getConfig().getBaseUrl(), false);
        }
        return tertiary;
    }

    /**
     * The shared instance of the API classes that do not pick a host: the primary one.
     */
    public static Retrofit getRetrofit() {
        return primaryRetrofit();
    }

    public static synchronized void reset() {
        primary = null;
        secondary = null;
        tertiary = null;
    }

    /**
     * Request paths are relative ("v100/com/GetTime"), so the base gets the trailing slash
     * Retrofit needs; the signing code appends "/v100/..." to the base without one.
     */
    private static Retrofit build(String baseUrl, boolean redirects) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(redirects ? HttpClients.createHttpClient() : HttpClients.createShortTimeoutClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
