/*
 * Sets up the process on start and holds the app-wide static state the screens share. onCreate
 * stores the object in the static instance, configures AutoSize scaling, loads app config, derives
 * the debug flags from the manifest, creates the AppExecutors and registers the home-key receiver,
 * in that order. The static fields for user, about info, paging, VOD group, channel groups and the
 * foreground flag are plain statics, so the last write wins. Anything that calls getInstance(),
 * getExecutors() or getAppResources() before onCreate gets null or a NullPointerException.
 */
package com.pelsatro.goddess.publics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.pelsatro.goddess.Mlvod.utils.HomeWatcherReceiver;
import com.pelsatro.goddess.NetworkResponse.glide.HttpGlideModule;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.AppVersionUtil;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.huishi.auxc.assist.helperSharedPreferences;

import executor.AppExecutors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.Logger;

import config.AppConfig;

import device.PerformanceUtil;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import resources.R;

import session.AppSession;

public class TVApplication extends MultiDexApplication {
    /**
     * Every thread it makes runs at Thread.MIN_PRIORITY, so work on threadPool is scheduled behind
     * normal-priority threads such as the main thread.
     */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and null before that.
     */
    public static String androidId;
    /**
     * Starts true and is replaced in onCreate by the manifest's debuggable flag, so anything
     * reading it earlier sees true.
     */
    public static boolean debuggable = true;
    /** Same as {@link #debuggable}: the name the screens read. */
    public static boolean debug = true;
    /** Whether a screen of the app is in the foreground (set by the screens' resume and pause). */
    public static boolean ready = false;
    /** Whether the screens show the raw error messages of failed loads. */
    public static boolean showErrorMessages = false;
    /** Whether debug builds watch closed screens for leaks. */
    public static boolean leakCheck = false;
    /** Whether the live screen's custom (password) group is open. */
    public static boolean customGroupOpen = false;
    /** The live channel groups as last loaded. */
    public static List<ChannelGroup> channelGroups = new ArrayList<>();
    /**
     * Set at the start of onCreate; the getters that return it give null to any caller running
     * before that.
     */
    private static TVApplication instance;
    public static UserBean userBean;
    public static AboutUs aboutUs;
    private String deviceId;
    private AppSession session;
    private AppExecutors executors;
    /**
     * Raw map created anew in onCreate, so it is null until then and empty after each process
     * start.
     */
    public static Map cacheMap;
    private boolean enabled = false;
    /**
     * Processor count on high-performance devices, else 2, never below 1; for example 8 cores on a
     * fast device gives 8.
     */
    int threadCount = Math.max(PerformanceUtil.isHighPerformance() ? Runtime.getRuntime().availableProcessors() : 2, 1);
    /**
     * Core size min(2, threadCount), maximum threadCount, idle extra threads kept 2 seconds. With
     * an unbounded LinkedBlockingQueue, new tasks queue once the core threads are busy instead of
     * adding threads, so with threadCount 8 at most 2 run at once.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(Math.min(2, threadCount), threadCount, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
    /**
     * Matched exactly and case-sensitively by isRestrictedSource; regionSources and vipSources
     * below serve isRegionSource and isVipSource the same way.
     */
    String[] restrictedSources = {"love69plus", "love360plus", "hkecr", "sllbox", "love", "banana", "globalwy"};
    private String[] regionSources = {"love69plus", "rztv", "korean", "japan", "love", "vntv", "twtv", "malaysia", "funcanada",
            "funhongkong", "xingchen", "yueyu"};

    private String[] vipSources = {"love69plus", "love", "xingchen", "yueyu"};

    /**
     * Shared paging state set and read through the static setters and getters below, so every
     * screen sees the last value written.
     */
    public static int pageIndex;
    public static int pageTotal;
    public static int pageSize;
    public static VodGroup vodGroup;

    public static void setAboutUs(AboutUs aboutUs) {
        TVApplication.aboutUs = aboutUs;
    }

    public static void setPageTotal(int total) {
        pageTotal = total;
    }
    public static void setPageIndex(int page) {
        pageIndex = page;
    }
    public static void setUserBean(UserBean userBean) {
        TVApplication.userBean = userBean;
    }
    public static void setPageSize(int page) {
        pageSize = page;
    }
    public static void setVodGroup(VodGroup vodGroup) {
        TVApplication.vodGroup = vodGroup;
    }
    public static AboutUs getAboutUs() {
        return aboutUs;
    }
    /**
     * getContext, getAppContext, getApp and getInstance all return the same instance field.
     */
    public static Context getContext() {
        return instance;
    }
    public static Context getAppContext() {
        return instance;
    }
    public static TVApplication getApp() {
        return instance;
    }
    /** A screen came to the foreground. */
    public static void onResumed(Context context) {
        ready = true;
    }
    /** A screen left the foreground. */
    public static void onPaused(Context context) {
        ready = false;
    }
    /**
     * Each of the eight aliases from here on forwards unchanged to onResumed or onPaused, so
     * whichever name a screen uses has the same effect.
     */
    public static void onActivityResumed(Context context) {
        onResumed(context);
    }
    public static void onActivityPaused(Context context) {
        onPaused(context);
    }
    public static void onActivityResume(Context context) {
        onResumed(context);
    }
    public static void onActivityPause(Context context) {
        onPaused(context);
    }
    public static void onResumeActivity(Context context) {
        onResumed(context);
    }
    public static void onPauseActivity(Context context) {
        onPaused(context);
    }
    public static void activityResumed(Context context) {
        onResumed(context);
    }
    public static void activityPaused(Context context) {
        onPaused(context);
    }
    /** The leak watcher of debug builds. */
    public static RefWatcher getRefWatcher(Context context) {
        // The context argument is ignored; every caller gets the single shared watcher.
        return RefWatcher.INSTANCE;
    }
    public static Resources getAppResources() {
        // Goes through getInstance(), so calling it before onCreate throws NullPointerException.
        return getInstance().getResources();
    }
    public static int getPageTotal() {
        return pageTotal;
    }
    public static int getPageIndex() {
        return pageIndex;
    }
    public static TVApplication getInstance() {
        return instance;
    }
    public static UserBean getUserBean() {
        return userBean;
    }
    public static int getPageSize() {
        return pageSize;
    }
    public static VodGroup getVodGroup() {
        return vodGroup;
    }
    public static boolean isDebuggable(Context context){
        try{
            // Masks the ApplicationInfo flags with FLAG_DEBUGGABLE, and a nonzero result means
            // debuggable; any exception, such as from a null context, is caught and gives false.
            int flag = context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
            if(flag != 0) {
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    public static void initCrashReporter(Context context){
        return;
    }
    public void setEnabled(boolean enable){
        this.enabled = enable;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public void setSession(AppSession session) {
        this.session = session;
    }
    public static void reportError(Context context, String data){
        return;
    }
    public void reportParentError(Parent parent) {
        // Reads two codes from parent, so parent must not be null; the message also carries the
        // package name and getAppVersion().
        reportError(instance,"错误代码:" + parent.getCode() + "，" + parent.getDataCode() + ",包名:" + getPackageName() + ",版本:" + getAppVersion());
    }

    public void reportObjectError(Object parent) {
        // A null argument throws NullPointerException at toString() before reportError is reached.
        reportError(instance,"错误代码:" + parent.toString() + ",包名:" + getPackageName() + ",版本:" + getAppVersion());
    }

    public void configureAutoSize() {
        // Order: multi-process init, metric logging, checkAndInit, then the config chain, which
        // sets a 1920 by 1080 dp design size based on width.
        AutoSize.initCompatMultiProcess(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Logger.debug("适配文件夹:" + getResources().getDimension(R.dimen.dp_4));
        Logger.debug("width:" + width + ",height:" + height + ",density:" + dm.densityDpi);
        AutoSize.checkAndInit(this);
        AutoSizeConfig.getInstance().setCustomFragment(true).setExcludeFontScale(true).setDesignWidthInDp(1920).setDesignHeightInDp(1080).setLog(true).setBaseOnWidth(true).setUseDeviceSize(false);

    }
    public static void initAnalytics(Context context) {
        return;
    }

    public void trackEvent(String category, String event) {
        return;
    }

    public void trackEventDetail(String category, String event, String label) {
        return;
    }

    public void trackPageView(String category, String action) {
        return;
    }

    /** Reports what is playing (the switch key and channel), as an analytics event. */
    public void reportPlayInfo(String key, String info) {
        trackEventDetail("play", key, info);
    }

    public AppExecutors getExecutors(){
        return executors;
    }

    /** The device id set at start; named so as not to clash with Context.getDeviceId() (API 34). */
    public String getAppDeviceId() {
        return deviceId;
    }

    public AppSession getSession() {
        return session;
    }

    public String getAppVersion() {
        return AppVersionUtil.getVersionInfo().getVersionName();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that everything later in onCreate, and any code it triggers, can reach this
        // object through the static getters.
        instance = this;
        Logger.debug("-----------------Application--------onCreate---------------------");
        configureAutoSize();
        cacheMap = new HashMap();
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // One fixed package name fetches config remotely; every other package initializes it
        // locally.
        if("com.pelsatro.demo".equals(this.getPackageName())){
            AppConfig.fetchRemoteConfig();
        }else{
            AppConfig.initConfig();
        }
        // debug is copied from debuggable so both names agree, and Logger follows the same flag.
        debuggable = isDebuggable(this);
        debug = debuggable;
        Logger.setDebug(debuggable);
        // The new object is not kept; whatever it does happens in its constructor.
        new HttpGlideModule();
        // Created after config and debug setup, so getExecutors() returns null to anything run
        // earlier, including the LiveBillsViewModel download methods.
        executors = new AppExecutors();
        // Runs last, with instance already set, because registerHomeKeyReceiver passes instance
        // rather than this.
        registerHomeKeyReceiver();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.warn("内存不足");
    }

    @Override
    public void onTerminate() {
        Logger.debug("onTerminate程序终止");
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.warn("内存回收"+level);
        super.onTrimMemory(level);
    }

    public boolean isRegionSource(String source) {
        // Exact, case-sensitive equals against each entry; null or an unlisted name returns false.
        for (String regionSource : regionSources) {
            if (regionSource.equals(source)) return true;
        }
        return false;
    }

    public boolean isVipSource(String source) {
        for (String vipSource : vipSources) {
            if (vipSource.equals(source)) return true;
        }
        return false;
    }

    public boolean isRestrictedSource(String source) {
        for (String restrictedSource : restrictedSources) {
            if (restrictedSource.equals(source)) return true;
        }
        return false;
    }

    public void registerHomeKeyReceiver(){
        Logger.warn("注册registerHomeKeyReceiver");
        HomeWatcherReceiver.register(instance);
    }
    public void savePostJson(String json){
        // Stored under the key post_json; each call overwrites the previous value.
        helperSharedPreferences.putString("post_json",json,getInstance());
    }

    /**
     * Watches objects that should be collected (closed screens): keeps weak references and logs
     * those still alive each time another one is watched.
     */
    public static final class RefWatcher {
        static final RefWatcher INSTANCE = new RefWatcher();
        private final List<WeakReference<Object>> watched = new ArrayList<>();

        public synchronized void watch(Object object) {
            // Walks backward so remove(i) never shifts an entry still to be visited. For example,
            // with [a cleared, b alive], b is logged, a is removed, then the new object is
            // appended, giving [b, new].
            for (int i = watched.size() - 1; i >= 0; i--) {
                Object alive = watched.get(i).get();
                if (alive == null) {
                    watched.remove(i);
                } else {
                    Logger.debug("still alive: " + alive);
                }
            }
            // Added after the scan, so a newly watched object is only reported as alive on a later
            // call.
            watched.add(new WeakReference<>(object));
        }
    }
}
