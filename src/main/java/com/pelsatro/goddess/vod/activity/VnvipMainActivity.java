/*
 * Builds and drives a TV home screen. It shows a clock and network icon, a row of poster entries
 * on top and a menu row at the bottom. onCreate reads the launch extras, finds the views, starts a
 * timer and, when a network is connected, starts three kinds of work: a worker thread that fetches
 * a "$$"-separated index from AppConfig.baseUrl, dispatch of pushed messages, and an optional
 * update download. The worker parses the index into Home and Movie lists and publishes them on the
 * UI thread, which fills both recyclers. Click and D-pad listeners read the shared homeList and
 * movieList fields to choose the next activity. Pushed text reaches a marquee through a weakly
 * referenced Handler.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import update.UpdateChecker;
import app.core.live.feature.util.AppInfoHelper;
import common.app.core.ui.adapter.HomeAdapter;
import app.tv.adapter.MovieAdapter;
import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import util.NetworkUtil;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.servers.UserService;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.LoadView;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothVorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click and focus listener for the search view only; the LoadView
 * callbacks below have empty bodies, so load results surface through the recyclers instead.
 */
public class VnvipMainActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoadView {

    private ImageView wifiIcon; // 无线信号/连接方式图标
    private TextView dateTimeView; // 日期和时间
    private ImageView bgImage; // 背景图

    private TextView userIdView; // 用户 ID
    private TextView userDayView; // 用户可用天数
    private TextView searchView; // 搜索按钮
    private MarqueeText upMessageView; // 系统滚动提示
    private TvRecyclerView topRecycler; // 首页上部“推荐/广告”列表
    private TvRecyclerView bottomRecycler; // 首页下部功能菜单列表

    private TextView macView; // 底部信息栏上显示 MAC 的位置
    private TextView versionView; // 底部信息栏上显示版本的位置
    private RelativeLayout progressLayout; // 更新下载进度布局
    private RoundCornerProgressBar progressBar; // 新版本下载进度条
    private TextView progressText; // 显示更新下载百分比

    private Context context; // 上下文
    private FocusBorder focusBorder; // 焦点框
    /**
     * Starts empty and is replaced on the UI thread by HomeLoadThread's list; buildBottomMenu then
     * adds the fixed entries, and the bottom row's click and key listeners index into it by
     * adapter position.
     */
    private List<Home> homeList = new ArrayList<Home>(); // 底部菜单数据列表
    /**
     * Replaced on the UI thread by HomeLoadThread's list, after which an ad entry may be inserted
     * at index 0; the top row's click handler and its RIGHT-key limit both read it by position.
     */
    private List<Movie> movieList = new ArrayList<Movie>(); // 顶部推荐或广告数据列表
    /**
     * Posts to the thread that creates the activity, so marquee updates sent through it run on the
     * UI thread.
     */
    private Handler handler = new WeakHandler(this); // 弱引用 Handler，用于消息处理
    private UserBean userBean; // 用户信息实体，包含用户可用天数
    private AboutUs aboutUs; // 后台配置实体，包含广告配置
    private PushBean pushBean; // 推送消息实体，包含单条或多条消息
    /**
     * Comes from the launch intent; when non-null, startBackgroundTasks starts an update check
     * with it, and it is also forwarded unchanged to the live screen.
     */
    private String installApp = null; // 下载并安装的 APK 地址

    /**
     * Created in initViews and cancelled in onDestroy; its task runs on the Timer's own thread, so
     * every view change it makes goes through runOnUiThread.
     */
    private Timer timer = null; // 定时器，用于更新日期和网络图标
    private RecyclerView currentRecycler; // 当前绑定滚动监听的 RecyclerView
    /**
     * Starts at 0, so the first BACK press is always at least 2000 ms after it and only shows the
     * exit toast.
     */
    private long lastBackTime = 0L; // 上一次按返回键的时间（用于双击退出）

    /**
     * One shared instance that bindScrollListener moves between recyclers, so no recycler ever
     * holds it twice; both callbacks are empty.
     */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            };


    /**
     * 刷新底部信息栏，显示版本号和 MAC 地址
     */
    private void refreshFooter() {
        // Reads the version name and MAC each time it is called; buildBottomMenu calls it once the
        // home data has been published.
        AppInfo info = AppInfoHelper.getAppInfo();
        versionView.setText("V" + info.getVersionName());
        String mac = UserManager.getMac();
        // Colons are removed and the rest is upper-cased with Locale.ENGLISH so the result does
        // not depend on the device locale, e.g. "ab:cd:ef:01:02:03" becomes "ABCDEF010203"; a null
        // MAC shows an empty footer.
        macView.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * 打开应用列表页面
     */
    private void openAppActivity() {
        startActivity(new Intent(this, AppActivity.class));
    }

    /**
     * 打开回看主页面
     */
    private void openBackActivity() {
        startActivity(new Intent(this, NewBackMainActivity.class));
    }

    /**
     * 打开历史记录/收藏夹页面
     */
    private void openHistory() {
        startActivity(new Intent(this, HistoryActivity.class));
    }

    /**
     * 打开直播页面（MLLiveActivity_vs）
     */
    private void openLiveActivity() {
        Intent live = new Intent(this, MLLiveActivity_vs.class);
        live.putExtra("userBean", userBean);
        live.putExtra("aboutUs", aboutUs);
        live.putExtra("pushBean", pushBean);
        live.putExtra("installApp", installApp);
        startActivity(live);
    }

    /**
     * 打开搜索页面
     */
    private void openSearch() {
        Intent search = new Intent(this, SearchActivity.class);
        search.putExtra("type", "type");
        startActivity(search);
    }

    /**
     * 打开设置（带返回结果），传递 aboutUs 给设置页面
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        startActivityForResult(intent, 0);
    }


    /**
     * 初始化视图、焦点框和相关控件
     */
    private void initViews() {
        // The border is built only once and attaches to the main_lay container; applyFocusScale
        // and the focus listeners use it, so it must exist before setupListeners runs.
        if (focusBorder == null) {
            // On API 21 and later the border is 2 wide with an 18 shadow in the username color; on
            // older devices it is 4 wide with a 16 shadow in the tm color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder options = new FocusBorder.BorderBuilder().asColor();
                options.borderColor(ContextCompat.getColor(context, R.color.white));
                options.borderWidth(1, 2.0F);
                options.shadowColor(ContextCompat.getColor(context, R.color.username));
                options.shadowWidth(1, 18.0F);
                focusBorder = options.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder options = new FocusBorder.BorderBuilder().asColor();
                options.borderColor(ContextCompat.getColor(context, R.color.white));
                options.borderWidth(1, 4.0F);
                options.shadowColor(ContextCompat.getColor(context, R.color.tm));
                options.shadowWidth(1, 16.0F);
                focusBorder = options.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        SmoothVorizontalScrollView hscroll =
                (SmoothVorizontalScrollView) findViewById(R.id.hscroll_view);
        topRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        bottomRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTimeView = (TextView) findViewById(R.id.tv_datetime);
        userIdView = (TextView) findViewById(R.id.tv_userid);
        userDayView = (TextView) findViewById(R.id.tv_userday);
        searchView = (TextView) findViewById(R.id.tv_search);
        upMessageView = (MarqueeText) findViewById(R.id.tv_upmessage);

        TextView errorView = (TextView) findViewById(R.id.tv_error);
        TextView numberProgressView = (TextView) findViewById(R.id.tv_numberProgress);

        macView = (TextView) findViewById(R.id.tv_footer_mac);
        versionView = (TextView) findViewById(R.id.tv_footer_version);
        bgImage = (ImageView) findViewById(R.id.iv_main_bg);

        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);

        loadBackground(null, bgImage);

        LogUtil.debug("-------------dpi:" + getResources().getString(R.string.dpi));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtil.debug("width:" + dm.widthPixels + ",height:" + dm.heightPixels);

        User user = UserManager.getUser();
        TextView v = userIdView;
        user.getAlias();
        // The ID text comes from UserManager's current user, not from the userBean extra.
        v.setText(user.getUserID());

        // With no userBean extra, the days view keeps its layout text; onResume fetches a bean
        // later, but this method does not run again to show it.
        if (userBean != null) {
            String userTime = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                // Only the first UserData entry counts; a null or empty list leaves userTime
                // empty.
                userTime = ((UserDataBean) userBean.getUserData().get(0)).getUserTime();
            }
            if (TextUtils.isEmpty(userTime)) {
                userDayView.setText(userTime);
            } else {
                // A numeric value gets the days_remaining suffix, e.g. "30" shows as "30" followed
                // by that string; any other text, such as a date, is shown as it is.
                if (DateUtils.isNumeric(userTime)) {
                    userDayView.setText(userTime + getResources().getString(R.string.days_remaining));
                } else {
                    userDayView.setText(userTime);
                }
            }
        }

        // 启动定时器刷新日期和网络状态
        timer = new Timer();
        // First tick after 5000 ms, then one every 1000 ms; every tick updates the clock, and the
        // network icon is refreshed only while a network is connected.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        updateDateTime();
                        // Connectivity is checked on the timer thread each second, so the icon
                        // follows network changes without a broadcast receiver.
                        if (NetworkUtil.isConnected(TVApplication.getContext())) {
                            updateWifiIcon();
                        } else {
                            runOnUiThread(
                                    new Runnable() {
                                        public void run() {
                                            // With no connection the icon is set to the tm color
                                            // resource, which clears the previous network icon.
                                            wifiIcon.setImageResource(R.color.tm);
                                        }
                                    });
                        }
                    }
                },
                5000L,
                1000L);
    }

    /**
     * 构建底部菜单数据（Home list），根据包名决定显示哪些入口
     */
    private void buildBottomMenu() {
        LogUtil.debug("----------------");

        // Runs after HomeLoadThread has placed the fetched categories in homeList, so the fixed
        // entries are inserted around them rather than replacing them.
        Home live = new Home();
        live.setType("直播");
        live.setName(getResources().getString(R.string.vnvipButtonLive));
        live.setDrawahleId(R.drawable.ic_main_live);
        live.setColorId(R.color.silver_gray);
        // Live always goes to index 0, and the bottom click handler opens the live screen for
        // position 0 without checking the entry.
        homeList.add(0, live);

        // For that one package name the back, apps and settings entries are left out, so the
        // bottom row shows only live, the fetched categories and favorites.
        if (!"cy.zzq.vnvip".equals(getPackageName())) {
            Home back = new Home();
            back.setType("回看");
            back.setName(getResources().getString(R.string.tv_back));
            back.setDrawahleId(R.drawable.ic_main_back);
            back.setColorId(R.color.username);
            // Inserted at index 1, right after live and before the fetched categories, e.g. live,
            // back, category A, category B, favorites, apps, settings.
            homeList.add(1, back);
        }

        // The type holds the vod_history_collect resource string while the name is fixed text; the
        // click handler matches this entry by type, so changing the name does not break it.
        Home favorites = new Home();
        favorites.setType(getResources().getString(R.string.vod_history_collect));
        favorites.setName("Bộ sưu tập");
        favorites.setDrawahleId(R.drawable.ic_main_history);
        favorites.setColorId(R.color.b_blue_focusable);
        homeList.add(favorites);

        if (!"cy.zzq.vnvip".equals(getPackageName())) {
            Home apps = new Home();
            apps.setType("应用");
            apps.setName(getResources().getString(R.string.all_app));
            apps.setDrawahleId(R.drawable.ic_app);
            apps.setColorId(R.color.green_dark);
            homeList.add(apps);
        }

        if (!"cy.zzq.vnvip".equals(getPackageName())) {
            Home settings = new Home();
            settings.setType("设置");
            settings.setName(getResources().getString(R.string.setting_btn_text));
            settings.setDrawahleId(R.drawable.ic_main_setting);
            settings.setColorId(R.color.colorPrimaryDark);
            homeList.add(settings);
        }

        // The quit entry appears only for this one package name and, when clicked, ends the
        // process through System.exit.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            Home quit = new Home();
            quit.setType("退出");
            quit.setName(getResources().getString(R.string.quit_app));
            quit.setDrawahleId(R.mipmap.ic_quit);
            quit.setColorId(R.color.font_blue);
            homeList.add(quit);
        }

        // The bottom adapter is built with the application context and is given the very homeList
        // object that the click and key listeners read.
        bottomRecycler.setMenu(true);
        bottomRecycler.setItemActivated(0);
        bottomRecycler.setSpacingWithMargins(15, 20);
        HomeAdapter adapter2 = new HomeAdapter(TVApplication.getContext());
        adapter2.setData(homeList);
        bottomRecycler.setAdapter(adapter2);
        refreshFooter();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        // Search is opened here, and handleClick is then called for every click, whatever the
        // view.
        if (v.getId() == R.id.tv_search) {
            openSearch();
        }
        handleClick(v);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, or the framework throws; the
        // Explode exit transition is what openMovieDetail's scene transition animates out with.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_main);
        context = this;
        Intent intent = getIntent();
        // The extras are read before initViews because initViews shows the days from userBean, and
        // startBackgroundTasks needs pushBean and installApp.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");

        // The order matters: setupListeners uses views and the focus border that initViews
        // creates, and the background tasks fill recyclers that must already be found.
        initViews(); // 初始化界面并启动定时器
        setupListeners(); // 设置搜索/列表等监听器
        startBackgroundTasks(); // 启动后台任务：加载首页数据、处理推送、下载 APK
        setupExtras(); // 预留扩展方法
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removes pending show and hide marquee messages so none reach the handler after the
        // activity is destroyed.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        // Stops the one-second ticks; without this the timer thread would keep posting updates to
        // destroyed views.
        timer.cancel();
        releaseResources();
        releaseViews();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Only a focus gain on the search view scales it by 1.1 and shows the border; losing focus
        // does nothing here.
        if (v.getId() == R.id.tv_search && hasFocus) {
            applyFocusScale(searchView, 1.1F, 0.0F);
            focusBorder.setVisible(hasFocus);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double press to exit: a press at 10000 ms with lastBackTime 0 shows the toast and
            // records 10000; a press at 11500 ms is within 2000 ms and finishes.
            if (System.currentTimeMillis() - lastBackTime > 2000L) {
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackTime = System.currentTimeMillis();
                return true;
            }
            // After finish() the key still falls through to super.onKeyDown rather than returning
            // true.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPause(context);
    }

    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != 0) {
            setRequestedOrientation(-1);
        }

        // Each resume re-reads the bean from the UserService singleton, replacing whatever the
        // launch intent provided.
        userBean = UserService.getInstance().getUserBean();
        LogUtil.debug(userBean);
        // With no bean, a refresh is requested and the callback only stores the result;
        // TVApplication.onActivityResume is then skipped for this resume.
        if (userBean == null) {
            UserService m = UserService.getInstance();
            m.refresh();
            m.setCallback(
                    new UserService.UserCallback() {
                        public void onUserLoaded(final UserBean u) {
                            userBean = u;
                        }
                    });
        } else {
            // Called only when a user bean is present, while onPause calls
            // TVApplication.onActivityPause every time.
            TVApplication.onActivityResume(context);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigResult(ConfigResult result) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showException(Exception e) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    // ---------------- Top message marquee ----------------

    public static class WeakHandler extends Handler {
        /**
         * The class is static and holds the activity only weakly, so a message queued with a
         * 360000 ms delay does not keep a finished activity in memory.
         */
        private WeakReference<VnvipMainActivity> activityRef = null;

        public WeakHandler(VnvipMainActivity a) {
            activityRef = new WeakReference(a);
        }

        public void handleMessage(Message msg) {
            VnvipMainActivity a = activityRef.get();
            // Once the activity has been collected, the message is logged and dropped.
            if (a == null) {
                LogUtil.debug("--------finish--------");
                return;
            }

            switch (msg.what) {
                // A null text ends handling early, so the marquee keeps its previous state.
                case 65553: {
                    LogUtil.debug(msg.obj);
                    if (msg.obj == null) return;
                    a.upMessageView.setVisibility(View.VISIBLE);
                    a.upMessageView.setText(msg.obj.toString());
                    a.handler.removeMessages(65554);
                    // Any pending hide is removed first, so each new text restarts the timer: the
                    // marquee stays for 360000 ms, i.e. 6 minutes, after the latest message.
                    a.handler.sendEmptyMessageDelayed(65554, 360000L);
                    break;
                }
                // Hides the marquee without removing it from the layout, so the space it takes
                // stays reserved.
                case 65554: {
                    a.upMessageView.setVisibility(View.INVISIBLE);
                    a.handler.removeMessages(65554);
                    break;
                }
                // Ends the whole process on receipt; nothing shown in this activity sends this
                // message.
                case 65555: {
                    System.exit(0);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    // ---------------- APK Download & Install ----------------

    private class ApkDownloadThread
            extends Thread {
        /**
         * The URL handed to UpdateChecker.check when the thread runs.
         */
        private String url;

        public ApkDownloadThread(String u) {
            url = u;
        }

        public void run() {
            // The check runs off the UI thread; the callbacks that touch views switch back through
            // runOnUiThread, so they work whichever thread UpdateChecker reports from.
            new UpdateChecker(context, new UpdateCallback()).check(url);
        }
    }

    /**
     * Receives UpdateChecker's results: errors and failures are only logged, an exception hides
     * the progress bar and shows a toast, progress updates the bar, and completion launches the
     * installer.
     */
    private class UpdateCallback
            implements UpdateDownloadView {

        public void onError(final String s) {
            LogUtil.debug(s);
        }

        public void onException(final Exception e) {
            LogUtil.debug(e.toString());
            // The toast shows the exception's toString, which includes its class name.
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            ToastUtils.show(e.toString(), Toast.LENGTH_LONG);
                        }
                    });
        }

        public void onFailure(final String s) {
            LogUtil.debug(s);
        }

        /**
         * Each call shows the progress layout again, so it reappears if an earlier exception hid
         * it.
         */
        public void showProgress(final long total, final long downloaded) {
            LogUtil.debug(total);
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            progressLayout.setVisibility(View.VISIBLE);
                            progressBar.setMax(total);
                            progressBar.setProgress(downloaded);
                            // Multiplying by 100 before dividing keeps integer precision, and long
                            // math avoids overflow on large files, e.g. downloaded 500000 of total
                            // 2000000 gives 50000000 / 2000000 = 25, shown as "25%".
                            progressText.setText(
                                    getResources().getString(R.string.new_version)
                                            + (100L * downloaded) / total + "%");
                        }
                    });
        }

        public void showUpdateInfo(final String s) {
            // Each update-info string starts another thread with a new UpdateChecker, so a
            // reported URL is checked in the same way as installApp was.
            new ApkDownloadThread(s).start();
        }

        public void toInstallApp() {
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            progressLayout.setVisibility(View.GONE);
                            // The installer expects the download at Apk.apk in the app's internal
                            // files directory.
                            File file =
                                    new File(
                                            context.getFilesDir().getAbsolutePath(),
                                            "Apk.apk");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri =
                                        FileProvider.getUriForFile(
                                                context,
                                                context.getPackageName() + ".fileProvider",
                                                file);
                                LogUtil.debug("contentUri:" + uri);
                                i.setDataAndType(uri, "application/vnd.android.package-archive");
                            } else {
                                i.setDataAndType(
                                        Uri.fromFile(file),
                                        "application/vnd.android.package-archive");
                            }
                            startActivity(i);
                        }
                    });
        }
    }

    // ---------------- Home data loading ----------------

    private class HomeLoadThread
            extends Thread {
        public void run() {
            // The network fetch and all parsing run on this worker thread; only the final
            // publishing step touches views.
            PageFetcher f = new PageFetcher();
            // Both lists are built new on this worker thread and handed to the fields on the UI
            // thread inside runOnUiThread.
            final List<Home> homeList = new ArrayList<Home>();
            final List<Movie> movieList = new ArrayList<Movie>();
            try {
                String result = f.fetch(AppConfig.baseUrl);
                LogUtil.debug(result);
                // A null or empty response ends the run silently: no lists are published and the
                // bottom menu is never built.
                if (result != null && !result.equals("")) {
                    // Entries are separated by "$$"; the pattern escapes each $ because split
                    // takes a regular expression.
                    String[] splitHome = result.split("\\$\\$");
                    LogUtil.info("=-=-==--====--length:" + splitHome.length);
                    for (int i = 0; i < splitHome.length; i++) {
                        splitHome[i] = splitHome[i].trim();
                        // Segments without a "/" are skipped and produce neither a category nor a
                        // poster.
                        if (splitHome[i].indexOf("/") < 0) continue;
                        // Text before the first "/" is the title and the rest, slash included, is
                        // the path, e.g. "Cartoon /list/cartoon" gives title "Cartoon" and path
                        // "/list/cartoon".
                        String homeType =
                                splitHome[i].substring(0, splitHome[i].indexOf("/")).trim();
                        String homeUrl =
                                splitHome[i]
                                        .substring(splitHome[i].indexOf("/"),
                                                splitHome[i].length());
                        LogUtil.info("=-=-==--====--name:" + homeType);
                        LogUtil.info("=-=-==--====--path:" + homeUrl);
                        // Only five exact titles become categories, each with its own icon and
                        // color; the title is both name and type, so the bottom click handler
                        // sends them to openMovieList.
                        if (homeType.equals("Phim Lê Movies")) {
                            Home h = new Home();
                            h.setName(homeType);
                            h.setType(homeType);
                            h.setUrl(homeUrl);
                            h.setDrawahleId(R.drawable.ic_main_movie);
                            h.setColorId(R.color.colorPrimary);
                            homeList.add(h);
                        } else if (homeType.equals("Phim Bộ Dramas")) {
                            Home h = new Home();
                            h.setName(homeType);
                            h.setType(homeType);
                            h.setUrl(homeUrl);
                            h.setDrawahleId(R.drawable.ic_main_tv);
                            h.setColorId(R.color.green_light);
                            homeList.add(h);
                        } else if (homeType.equals("Shows Variety")) {
                            Home h = new Home();
                            h.setName(homeType);
                            h.setType(homeType);
                            h.setUrl(homeUrl);
                            h.setDrawahleId(R.drawable.ic_main_variety);
                            h.setColorId(R.color.b_blue);
                            homeList.add(h);
                        } else if (homeType.equals("Cartoon")) {
                            Home h = new Home();
                            h.setName(homeType);
                            h.setType(homeType);
                            h.setUrl(homeUrl);
                            h.setDrawahleId(R.drawable.ic_main_children);
                            h.setColorId(R.color.line);
                            homeList.add(h);
                        } else if (homeType.equals("Thể Thao Sports")) {
                            Home h = new Home();
                            h.setName(homeType);
                            h.setType(homeType);
                            h.setUrl(homeUrl);
                            h.setDrawahleId(R.drawable.ic_main_sports);
                            h.setColorId(R.color.colorAccent);
                            homeList.add(h);
                        } else {
                            // For one package name only, one extra title is accepted, and its
                            // display name comes from a string resource while the type keeps the
                            // raw title.
                            if ("com.pelsatro.qbtv".equals(getPackageName())
                                    && homeType.equals("布袋戏")) {
                                Home h = new Home();
                                h.setName(getResources().getString(R.string.vod_potehi));
                                h.setType(homeType);
                                h.setUrl(homeUrl);
                                h.setDrawahleId(R.drawable.ic_main_variety);
                                h.setColorId(R.color.orange);
                                homeList.add(h);
                            }
                        }
                        // Checked for every segment, so one segment can yield both a category and
                        // a poster entry.
                        if (splitHome[i] != null) {
                            Movie m = new Movie();
                            // Only segments with ".jpg" in them become posters; the check is
                            // case-sensitive.
                            if (splitHome[i].contains(".jpg")) {
                                String content = splitHome[i];
                                LogUtil.debug("path:" + homeUrl + ",==:" + i);
                                String name =
                                        content.substring(0, content.indexOf("/")).trim();
                                String picture = null;
                                String fightType = null;
                                if (content.contains("jpg")) {
                                    // The picture is everything after the first "/" up to and
                                    // including the last "jpg", added to baseUrl, e.g.
                                    // "Name/img/a.jpg/?s=42" gives baseUrl + "img/a.jpg".
                                    picture =
                                            AppConfig.baseUrl
                                                    + content.substring(
                                                    content.indexOf("/") + 1,
                                                    content.lastIndexOf("jpg") + 3);
                                } else if (content.contains("JPG")) {
                                    picture =
                                            AppConfig.baseUrl
                                                    + content.substring(
                                                    content.indexOf("/") + 1,
                                                    content.lastIndexOf("JPG") + 3);
                                }
                                // The video part runs from the last "/?s=" to the end, giving
                                // "/?s=42" in the same example; a poster segment must contain
                                // "/?s=", or substring throws and the catch below ends the whole
                                // load.
                                fightType =
                                        content.substring(
                                                content.lastIndexOf("/?s="), content.length());
                                m.setName(name);
                                m.setImageUrl(picture);
                                m.setVideoUrl(fightType);
                                movieList.add(m);
                                LogUtil.debug("_______________");
                            }
                        }
                    }
                    // Publishing happens on the UI thread so the fields and the adapters are
                    // changed only there, never while a listener reads them.
                    runOnUiThread(
                            new Runnable() {
                                public void run() {
                                    // The local lists replace the fields outright; the earlier
                                    // field lists are dropped rather than merged.
                                    VnvipMainActivity.this.homeList = homeList;
                                    VnvipMainActivity.this.movieList = movieList;
                                    LogUtil.debug(movieList.size());
                                    LogUtil.debug("加载2");
                                    if (aboutUs != null) {
                                        String ad = aboutUs.getAdvertising();
                                        LogUtil.debug(ad);
                                        // The ad needs at least two "$$"-separated parts, the
                                        // image URL and then the target, e.g. "img.png$$page"
                                        // gives image "img.png" and target "page"; any later parts
                                        // are ignored.
                                        if (!TextUtils.isEmpty(ad) && ad.split("\\$\\$").length > 1) {
                                            String[] adArray = ad.split("\\$\\$");
                                            Movie ad_movie = new Movie();
                                            ad_movie.setName("ad");
                                            ad_movie.setImageUrl(adArray[0]);
                                            ad_movie.setVideoUrl(adArray[1]);
                                            // This insert happens after the field was assigned,
                                            // and both refer to the same list, so the field and
                                            // the adapter data both start with the ad and every
                                            // poster shifts by one position.
                                            movieList.add(0, ad_movie);
                                        }
                                    }
                                    topRecycler.setSpacingWithMargins(0, 10);
                                    MovieAdapter adapter =
                                            new MovieAdapter(TVApplication.getContext());
                                    adapter.setData(movieList);
                                    topRecycler.setAdapter(adapter);
                                    topRecycler.setSelectedItemAtCentered(true);

                                    // Built only after the fields are published, because
                                    // buildBottomMenu inserts its entries into the homeList just
                                    // assigned.
                                    buildBottomMenu();
                                }
                            });
                }
            } catch (Exception e) {
                // Any exception thrown while fetching or parsing lands here, and nothing is
                // published.
                showLoadFailed();
                e.printStackTrace();
            }
        }
    }

    // ---------------- Utility helpers ----------------

    /**
     * 处理推送消息实体，逐条分发其中的消息
     *
     * @param pushBean2 推送实体
     */
    public void handlePushBean(PushBean pushBean2) {
        // Null is ignored; only code 2000 dispatches messages, and any other code is just logged.
        if (pushBean2 != null) {
            if (pushBean2.getCode() == 2000) {
                LogUtil.debug("推送成功");
                LogUtil.debug("pushBean" + pushBean2.toString());
                List<MsgTypeBean> list = pushBean2.getMsglits();
                // The messages are dispatched in list order, so a later marquee text replaces an
                // earlier one.
                for (MsgTypeBean msgBean : list) {
                    LogUtil.debug("msglits:" + list.toString());
                    dispatchPushMessage(msgBean);
                }
                return;
            }
            LogUtil.debug("处理推送失败:" + pushBean2.getCode());
        }
    }

    /**
     * 设置WiFi信号等级图标
     */
    public void setWifiLevelIcon(int wifi) {
        // The argument is expected in 0..4, as calculateSignalLevel with 5 levels gives; any other
        // value leaves the current icon unchanged.
        switch (wifi) {
            case 0:
                System.out.println("----wifi=" + wifi);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                return;
            case 1:
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                return;
            case 2:
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                return;
            case 3:
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                return;
            case 4:
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                return;
            default:
                return;
        }
    }

    /**
     * 根据消息类型分发处理：
     * <ul>
     *   <li>0、2、3 - 弹窗通知</li>
     *   <li>1 - 滚动提示</li>
     * </ul>
     *
     * @param msgTypeBean 单条消息实体
     */
    private void dispatchPushMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        // Types 0, 2 and 3 all open the same dialog, 1 goes to the marquee, and any other type is
        // ignored.
        int msgType = msgTypeBean.getType();
        if (msgType == 0) {
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (msgType == 1) {
            showMarqueeMessage(msgTypeBean);
        } else if (msgType == 2) {
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (msgType == 3) {
            showNotificationDialog(msgTypeBean.getMsg());
        }
    }

    /**
     * 通过 Handler 显示滚动播出消息
     *
     * @param msgTypeBean 消息实体
     */
    private void showMarqueeMessage(MsgTypeBean msgTypeBean) {
        LogUtil.debug("--------msgTypeBean-------");
        // The text travels as msg.obj to the handler's 65553 case, which shows it and schedules
        // the hide.
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }

    /**
     * 构建并显示系统通知弹窗
     *
     * @param text 通知文本内容
     */
    private void showNotificationDialog(String text) {
        // The built dialog is made non-cancelable before show, so it is left through its confirm
        // button.
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(text)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * 打开 WebView（用于广告跳转等），链接为空则直接返回
     *
     * @param url 目标网页地址
     */
    private void openWebView(String url) {
        // Only null is rejected; an empty URL still opens the web view.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    /**
     * 通用点击处理入口
     */
    private void handleClick(View v) {
        v.getId();
    }

    /**
     * 打开电影/栏目列表（点击底部菜单项后进入 MovieRecyActivity）
     */
    private void openMovieList(Home home) {
        // The whole Home entry, path included, goes to the list screen as the "home" extra.
        Intent intent = new Intent(this, MovieRecyActivity.class);
        intent.putExtra("home", home);
        startActivity(intent);
    }

    /**
     * 判断当前活动网络是否为指定类型
     *
     * @param networkType 网络类型常量（{@link ConnectivityManager}）
     */
    public static boolean isNetworkType(Context context, int networkType) {
        // The network is read through TVApplication's context rather than the argument; with no
        // active network the result is false for every type.
        ConnectivityManager connMgr =
                (ConnectivityManager)
                        TVApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info != null) {
            return info.getType() == networkType;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    /**
     * 打开电影详情页（点击顶部推荐项时调用）
     *
     * @param movie 选中的 Movie 实体
     */
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivity.class);
        intent.putExtra("movie", movie);
        // The scene transition is used only above API 21, i.e. from 22 on; on API 21 and below the
        // detail screen opens without it.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * 应用焦点放大效果到指定 View
     *
     * @param view 被聚焦的 View
     * @param x    水平和垂直放大系数
     * @param y    传给焦点框选项的第三个参数
     */
    protected void applyFocusScale(View view, float x, float y) {
        // Before initViews builds the border this does nothing, so early focus events cannot throw
        // here.
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.AnimatorFactory.create(x, x, y));
        }
    }

    protected void bindScrollListener(RecyclerView v) {
        // Binding the same recycler twice is a no-op, and switching recyclers first detaches the
        // listener from the old one.
        if (currentRecycler != v) {
            if (currentRecycler != null) {
                currentRecycler.removeOnScrollListener(scrollListener);
            }
            v.addOnScrollListener(scrollListener);
            currentRecycler = v;
        }
    }

    private void setupExtras() {
    }

    /**
     * 启动后台任务：加载首页数据、处理推送、下载应用 APK
     */
    private void startBackgroundTasks() {
        // With no connection at creation time, nothing is loaded, no push is handled and no update
        // is checked, and nothing here tries again later.
        if (NetworkUtil.isConnected(TVApplication.getContext())) {
            new HomeLoadThread().start();
            handlePushBean(pushBean);
            if (installApp != null) {
                new ApkDownloadThread(installApp).start();
            }
        }
    }

    /**
     * 设置各种监听器（搜索框、顶部列表、底部列表的焦点与点击）
     */
    private void setupListeners() {
        // The search view is the only view that uses the activity's own onClick and onFocusChange.
        searchView.setOnClickListener(this);
        searchView.setOnFocusChangeListener(this);
        // Focus moves to search 2000 ms after setup, which also makes the border appear there
        // through onFocusChange.
        searchView.postDelayed(
                new Runnable() {
                    public void run() {
                        searchView.requestFocus();
                        searchView.setFocusable(true);
                    }
                },
                2000L);

        bindScrollListener(topRecycler);

        topRecycler.setOnItemListener(
                new SimpleOnItemListener() {
                    public void onItemPreSelected(
                            TvRecyclerView v, View itemView, int position) {
                        // The title is hidden on the item losing selection and shown on the newly
                        // selected one, so only the focused poster shows its title.
                        itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                    }

                    public void onItemSelected(TvRecyclerView v, final View itemView, int position) {
                        applyFocusScale(itemView, 1.1F, 0.0F);
                        itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                        // The key listener is set again on every selection and captures that
                        // selection's position, replacing any earlier listener on the same item
                        // view.
                        itemView.setOnKeyListener(
                                new View.OnKeyListener() {
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                    // Returning true consumes the key, so LEFT on the
                                                    // first poster and RIGHT on the last one leave focus
                                                    // where it is instead of leaving the row.
                                                    if (position == 0) return true;
                                                    break;
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    if (position == movieList.size() - 1)
                                                        return true;
                                                    break;
                                            }
                                        }
                                        return false;
                                    }
                                });
                    }

                    public void onItemClick(final TvRecyclerView v, View itemView, int position) {
                        Movie movie = movieList.get(position);
                        // The entry named "ad" is the one inserted from aboutUs; for one package
                        // name it opens the live screen, and otherwise its second "$$" part is
                        // opened as a web page.
                        if ("ad".equals(movie.getName())) {
                            if ("com.pelsatro.istream".equals(getPackageName())) {
                                openLiveActivity();
                            } else {
                                openWebView(movie.getVideoUrl());
                            }
                        } else {
                            openMovieDetail(movie);
                        }
                    }
                });
        topRecycler.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View child, boolean hasFocus) {
                        // The border is shown when focus enters the row; hiding it is left to
                        // other code paths.
                        if (topRecycler.hasFocus() && hasFocus) {
                            focusBorder.setVisible(hasFocus);
                        }
                    }
                });

        bottomRecycler.setOnItemListener(
                new SimpleOnItemListener() {
                    public void onItemSelected(TvRecyclerView v, final View itemView, int position) {
                        applyFocusScale(itemView, 1.1F, 0.0F);
                        itemView.setOnKeyListener(
                                new View.OnKeyListener() {
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                            switch (keyCode) {
                                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                                    // LEFT is consumed at positions 0, 6, 12 and so on,
                                                    // and RIGHT at position 5 or at the last entry, e.g.
                                                    // with 8 entries RIGHT is blocked at 5 and 7.
                                                    if (position % 6 == 0) return true;
                                                    break;
                                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                                    if (position == 5
                                                            || position == homeList.size() - 1)
                                                        return true;
                                                    break;
                                            }
                                        }
                                        return false;
                                    }
                                });
                    }

                    public void onItemClick(TvRecyclerView v, View itemView, int position) {
                        Home h = homeList.get(position);
                        // Position 0 always holds the live entry because buildBottomMenu inserts
                        // it there.
                        if (position == 0) {
                            openLiveActivity();
                        } else if (getResources().getString(R.string.tv_back).equals(h.getName())) {
                            openBackActivity();
                        } else if (getResources()
                                .getString(R.string.vod_history_collect)
                                .equals(h.getType())) {
                            openHistory();
                        } else if (getResources()
                                .getString(R.string.all_app)
                                .equals(h.getName())) {
                            openAppActivity();
                        } else if (getResources()
                                .getString(R.string.setting_btn_text)
                                .equals(h.getName())) {
                            openSettings();
                        } else if (getResources()
                                .getString(R.string.quit_app)
                                .equals(h.getName())) {
                            // Ends the process at once without finishing the activity first.
                            System.exit(0);
                        } else {
                            // Every fetched category reaches this branch and opens its list with
                            // its path.
                            openMovieList(h);
                        }
                    }

                    public void onItemPreSelected(TvRecyclerView v, View itemView, int position) {
                    }
                });
        bottomRecycler.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    public void onFocusChange(View child, boolean hasFocus) {
                        if (bottomRecycler.hasFocus() && hasFocus) {
                            focusBorder.setVisible(hasFocus);
                        }
                    }
                });
    }

    /**
     * Runs on the timer thread; it checks ethernet, VPN, Wi-Fi and mobile in that order, so the
     * first match decides the icon, and only the icon change is posted to the UI thread.
     */
    private void updateWifiIcon() {
        if (isEthernet(this)) {
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            wifiIcon.setImageResource(R.mipmap.ic_loca);
                        }
                    });
        } else if (isVpnNetwork(this)) {
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            wifiIcon.setImageResource(R.mipmap.ic_vpn);
                        }
                    });
        } else if (isWifiNetwork(this)) {
            WifiManager wifiMgr =
                    (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The RSSI is mapped to one of 5 levels, 0 to 4, which setWifiLevelIcon turns into an
            // icon.
            int level =
                    WifiManager.calculateSignalLevel(
                            wifiMgr.getConnectionInfo().getRssi(), 5);
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            setWifiLevelIcon(level);
                        }
                    });
        } else if (isMobileNetwork(this)) {
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            wifiIcon.setImageResource(R.mipmap.ic_mobile);
                        }
                    });
        } else {
            runOnUiThread(
                    new Runnable() {
                        public void run() {
                            wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                        }
                    });
        }
    }

    /**
     * 每秒更新一次日期时间显示
     */
    private void updateDateTime() {
        // The time text is formatted on the timer thread and only the setText is posted, so each
        // tick shows the time it was taken.
        String currentDateTime = TimeUtils.getCurrentDateTime();
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        dateTimeView.setText(currentDateTime);
                    }
                });
    }

    /**
     * 判断是否处于以太网（LAN）环境
     */
    public static boolean isEthernet(Context context) {
        // True only when the active network's getType() equals 9.
        return isNetworkType(context, 9);
    }

    /**
     * 判断是否为移动网络（2G/3G/4G）环境
     */
    public static boolean isMobileNetwork(Context context) {
        // True only when the active network's getType() equals 0.
        return isNetworkType(context, 0);
    }

    /**
     * 判断是否为 VPN 环境
     */
    public static boolean isVpnNetwork(Context context) {
        // True only when the active network's getType() equals 17.
        return isNetworkType(context, 17);
    }

    /**
     * 判断是否为 WiFi 网络
     */
    public static boolean isWifiNetwork(Context context) {
        // True only when the active network's getType() equals 1.
        return isNetworkType(context, 1);
    }
}
