package com.pelsatro.goddess.publics;

import com.pelsatro.global.mobile.R;

/**
 * Addresses of the app's servers. The statics are the addresses of the video-on-demand site the
 * home screens read (some packages set their own at run time); the instance holds the login
 * server's address, the API base and the image base. Each address is a setting: a system property
 * when set (e.g. to point the app at a test server), else the string resource.
 */
public class AppConfig {

    /**
     * VOD site the scraped homes read their entry page from, and the lists, details and search
     * they open resolve against (a home that reads a site of its own sets it here).
     */
    public static String baseUrl = setting("pelsatro.vod.url", R.string.vod_base_url);
    /** MagieMainActivity's Cantonese and Mandarin zones (sites of their own). */
    public static final String YUE_URL = setting("pelsatro.vod.yue.url", R.string.vod_yue_url);
    public static final String MANDARIN_URL = setting("pelsatro.vod.mandarin.url", R.string.vod_mandarin_url);
    /** LoveMainActivity's site. */
    public static final String LOVE_URL = setting("pelsatro.vod.love.url", R.string.vod_love_url);

    private static AppConfig instance;

    private final String serverUrl;
    private final String apiBaseUrl;
    private final String imageBaseUrl;

    private AppConfig() {
        serverUrl = setting("pelsatro.server.url", R.string.server_url);
        apiBaseUrl = setting("pelsatro.vod.api.url", R.string.vod_api_url);
        imageBaseUrl = setting("pelsatro.image.url", R.string.image_base_url);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The login server's address; "error" when the setting could not be read. */
    public String getServerUrl() {
        return serverUrl;
    }

    /** The brvod home's site (BrBoxActivity reads its pages there). */
    public String getBaseUrl() {
        return apiBaseUrl;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    private static String setting(String property, int resId) {
        String value = System.getProperty(property);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        try {
            return TVApplication.getAppResources().getString(resId);
        } catch (RuntimeException e) {
            return "error";
        }
    }
}
