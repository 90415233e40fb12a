package model;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.TVApplication;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The app configuration that config.AppConfig keeps in LocalStorage (Java serialization, pref
 * "configFile"): built from the config_* string resources, or read from the remote app.json.
 * The server base URL is the system property {@code pelsatro.api.url} when set, else the string
 * resource config_api_url; with use-backup-api "true" the backup API replaces it.
 */
public class AppConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** System property that points the app at another server, e.g. http://127.0.0.1:8480 */
    public static final String API_URL_PROPERTY = "pelsatro.api.url";

    private String debugMode;
    private String useBackupApi;
    private String playerMode;
    private String livePlayerMode;
    private String webKernel;
    private String backupApi;
    private String thirdPartyIconTip;
    private String thirdLevelApi;
    private String[] apkInfos;
    private String appIdCipher;
    private String fileHash;
    private String versionName;

    /**
     * Base URL without a trailing slash; the request builders append "/v100/..." to it.
     */
    public String getBaseUrl() {
        String url;
        if ("true".equals(useBackupApi) && backupApi != null && !backupApi.isEmpty()) {
            url = backupApi;
        } else {
            url = System.getProperty(API_URL_PROPERTY);
            if (url == null || url.isEmpty()) {
                url = TVApplication.getAppResources().getString(R.string.config_api_url);
            }
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The image server the VOD and live cards load their pictures from (the image_base_url
     * setting), without a trailing slash: callers append "/path".
     */
    public String getImageHost() {
        String url = com.pelsatro.goddess.publics.AppConfig.getInstance().getImageBaseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The live channel icons come from the same image server. */
    public String getLiveImageHost() {
        return getImageHost();
    }

    /**
     * The server address: the same as the base URL.
     */
    public String getServerUrl() {
        return getBaseUrl();
    }

    /**
     * The value a usable config must hold: the third-level API key, which every default config
     * sets.
     */
    public String getRequiredValue() {
        return thirdLevelApi;
    }

    /**
     * The app id as the config carries it, AES-encrypted (app.auth.CryptoHelper decrypts it);
     * the string resource config_app_id when the config has none.
     */
    public String getAppIdCipher() {
        if (appIdCipher == null) {
            return TVApplication.getAppResources().getString(R.string.config_app_id);
        }
        return appIdCipher;
    }

    public String[] getApkInfos() {
        return apkInfos;
    }

    public String getFileHash() {
        return fileHash;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getBackupApi() {
        return backupApi;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    public void setUseBackupApi(String useBackupApi) {
        this.useBackupApi = useBackupApi;
    }

    public void setPlayerMode(String playerMode) {
        this.playerMode = playerMode;
    }

    public void setLivePlayerMode(String livePlayerMode) {
        this.livePlayerMode = livePlayerMode;
    }

    public void setWebKernel(String webKernel) {
        this.webKernel = webKernel;
    }

    public void setBackupApi(String backupApi) {
        this.backupApi = backupApi;
    }

    public void setThirdPartyIconTip(String thirdPartyIconTip) {
        this.thirdPartyIconTip = thirdPartyIconTip;
    }

    public void setThirdLevelApi(String thirdLevelApi) {
        this.thirdLevelApi = thirdLevelApi;
    }

    @Override
    public String toString() {
        return "AppConfig{debugMode=" + debugMode + ", useBackupApi=" + useBackupApi + ", playerMode=" + playerMode
                + ", livePlayerMode=" + livePlayerMode + ", webKernel=" + webKernel + ", backupApi=" + backupApi
                + ", thirdPartyIconTip=" + thirdPartyIconTip + ", thirdLevelApi=" + thirdLevelApi
                + ", apkInfos=" + Arrays.toString(apkInfos) + ", fileHash=" + fileHash + ", versionName=" + versionName + "}";
    }
}
