/*
 * Supplies the app's configuration object, preferring the copy kept in LocalStorage and otherwise
 * building one from string resources. getConfig falls back to createDefaultConfig whenever nothing
 * is stored or the stored copy lacks its required value, and createDefaultConfig saves what it
 * builds, so later reads find it. fetchRemoteConfig runs asynchronously and overwrites the stored
 * copy on success; initConfig only triggers a read so defaults get seeded at startup.
 */
package config;

import android.content.res.Resources;

import app.storage.LocalStorage;
import app.res2.StringRes;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.publics.TVApplication;

public abstract class AppConfig {
    public static String configName = null;
    public static model.AppConfig getConfig() {
        //从本地存储获取
        model.AppConfig config = LocalStorage.getInstance(TVApplication.getInstance()).loadConfig();
        if (config == null) {
            //默认配置
            return createDefaultConfig();
        }
        // A stored config whose required value is null is treated like no config at all and
        // replaced by freshly saved defaults.
        return config.getRequiredValue() == null ? createDefaultConfig() : config;
    }

    public static void initConfig() {
        Logger.info("ConfigFile--初始化app配置设置");
        getConfig();
    }

    public static model.AppConfig createDefaultConfig() {
        Resources resources = TVApplication.getAppResources();
        model.AppConfig config = new model.AppConfig();
        //是否开启调试
        config.setDebugMode(resources.getString(StringRes.config_debug_mode));
        //是否使用备用接口地址
        config.setUseBackupApi(resources.getString(StringRes.config_use_backup_api));
        //设置播放器的播放模式
        config.setPlayerMode(resources.getString(StringRes.config_player_mode));
        //设置直播播放器的播放模式
        config.setLivePlayerMode(resources.getString(StringRes.config_live_player_mode));
        // 设置web内核内核
        config.setWebKernel(resources.getString(StringRes.config_web_kernel));
        // 设置首页主接口旁边的备用接口
        config.setBackupApi(resources.getString(StringRes.config_backup_api));
        //第三方的图标提示
        config.setThirdPartyIconTip(resources.getString(StringRes.config_third_party_icon));
        //三级接口 根据这个来请求接口
        config.setThirdLevelApi("yueshi_url_2");

        // Persisting here means the next getConfig call reads this copy instead of rebuilding it
        // from resources.
        LocalStorage.getInstance(TVApplication.getInstance()).saveConfig(config);
        return config;
    }

    public static void fetchRemoteConfig() {

        ApiClient.fetchSecondary("http://config.example/appconfig/app.json")
                .subscribe(new NetworkObserver() {
                    public void onConfigLoaded(model.AppConfig config) {
                        Logger.debug("获取调试配置成功：" + config.toString());
                        // The fetched debug mode is overwritten with a fixed string before saving,
                        // so the stored copy never keeps the remote value for that field.
                        config.setDebugMode(".DebugTest");
                        // 保存到本地缓存
                        LocalStorage.getInstance(TVApplication.getInstance()).saveConfig(config);
                    }

                    @Override
                    public void handleError(ApiResponse.ErrorInfo error) {
                        // Failures are only logged; the previously stored config stays in place.
                        Logger.error("获取调试配置错误");
                    }

                    @Override
                    public void onNext(Object o) {
                        // Any emitted object is cast to the config type, so a payload of another
                        // type throws ClassCastException here.
                        onConfigLoaded((model.AppConfig) o);
                    }
                });
    }

}
