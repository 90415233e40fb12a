package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.publics.AppConfig;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import core.base.common.model.AppInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.Logger;

/**
 * Checks the login server's addresses before the login starts, and reads the published app
 * version from the server when none answers. Blocking: runs on a worker thread.
 */
public class ServerClient {

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private String address;

    /**
     * Takes the first of the addresses that answers as the address in use; null means the
     * configured server address.
     *
     * @return true when one of them answered
     */
    public boolean setAllowAddresses(List<String> addresses) {
        List<String> candidates = addresses;
        if (candidates == null) {
            candidates = new ArrayList<>();
            candidates.add(AppConfig.getInstance().getServerUrl());
        }
        for (String candidate : candidates) {
            if (isReachable(candidate)) {
                address = candidate;
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the info the server publishes under this name ({@code <server>/<name>}, JSON with
     * the version and the download URL), or null when it can't be read.
     */
    public AppInfo getAppInfo(String name) {
        String base = AppConfig.getInstance().getServerUrl();
        Request request = new Request.Builder().url(join(base, name)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), AppInfo.class);
        } catch (IOException | RuntimeException e) {
            Logger.debug("app info " + name + ": " + e);
            return null;
        }
    }

    private boolean isReachable(String url) {
        try {
            Request request = new Request.Builder().url(url).head().build();
            try (Response response = client.newCall(request).execute()) {
                return response.code() < 500;
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.debug("server " + url + ": " + e);
            return false;
        }
    }

    private static String join(String base, String name) {
        return base.endsWith("/") ? base + name : base + "/" + name;
    }
}
