/*
 * Home screen for a TV client. It reads user, about, push, install-URL and app-type extras from
 * its launching intent, builds its views and a focus border, and starts a worker thread. That
 * thread fetches a page from the configured base URL, splits it into category entries and poster
 * entries, and hands both lists to the UI thread, which fills the poster row and then the bottom
 * menu. A timer refreshes the clock and network icon every second. A weak-reference Handler shows
 * and hides the scrolling push message. An optional install URL drives an update check whose
 * listener shows download progress and launches the package installer. onCreate must run initViews
 * before setListeners and loadData, because both read the view fields that initViews assigns.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import app.core.live.feature.util.AppInfoHelper;
import update.UpdateChecker;
import common.app.base.ui.adapter.BaseRecyclerAdapter;
import common.app.core.ui.adapter.HomeAdapter;
import app.tv.adapter.MovieAdapter;
import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import util.NetworkUtil;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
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
import com.pelsatro.goddess.publics.device.DeviceManager;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.LoadView;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,LoadView {

    /**
     * Message codes handled by MainHandler: UPDATE_TEXT shows the marquee text carried in msg.obj,
     * SHOW_TEXT hides the marquee again, and TEST_INFO ends the process.
     */
    private final static int UPDATE_TEXT = 0x00010011;
    private final static int SHOW_TEXT = 0x00010012;
    private final static int TEST_INFO = 0x00010013;

    private FocusBorder focusBorder;
    /**
     * Both lists are replaced wholesale on the UI thread by LoadDataThread. The click and key
     * listeners index into these fields, so their positions line up with the adapter data set at
     * the same moment.
     */
    private List<Home> homeList = new ArrayList<>();
    private List<Movie> movieList = new ArrayList<>();
    private TvRecyclerView movieRecycler, menuRecycler;
    private ImageView bgImage, wifiIcon;
    private TextView datetimeText, userIdText, userDayText, searchText, versionText,macText;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;

    private RecyclerView scrollRecycler;
    private MarqueeText upMessage;
    /**
     * Created during field initialisation, so it binds to the looper of the thread constructing
     * the activity; sendNotice and the delayed SHOW_TEXT are therefore handled there.
     */
    private Handler handler = new MainHandler(this);
    private UserBean userBean;
    private Context context;
    private AboutUs aboutUs;
    private PushBean pushBean;

    /**
     * Update URL taken from the "installApp" extra. When it is non-null and the network is up,
     * loadData starts an ApkDownloadThread with it, and startActivityWithExtras forwards it
     * unchanged.
     */
    private String installApp = null;
    private String appType;
    /**
     * Assigned and started in initViews and cancelled in onDestroy; it drives the once-a-second
     * clock and network-icon refresh.
     */
    private Timer timer = null;

    @Override
    public void onConfigResult(ConfigResult result) {

    }
    /**
     * Static nested class holding the activity through a WeakReference, so a queued message
     * (SHOW_TEXT can wait six minutes) does not keep a finished activity reachable. handleMessage
     * returns early once the activity has been collected.
     */
    public static class MainHandler extends Handler {
        private WeakReference<MainActivity> activityRef = null;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                case UPDATE_TEXT:
                    LogUtil.debug(msg.obj);
                    // A null payload leaves the marquee as it was and schedules no hide.
                    if(msg.obj==null)
                        return;
                    activity.upMessage.setVisibility(View.VISIBLE);
                    activity.upMessage.setText(msg.obj.toString());
                    // Dropping any pending SHOW_TEXT before posting a new one restarts the 360000
                    // ms (six-minute) hide timer. For example, a second push arriving five minutes
                    // after the first moves the hide to eleven minutes instead of six.
                    activity.handler.removeMessages(SHOW_TEXT);
                    activity.handler.sendEmptyMessageDelayed(SHOW_TEXT, 360000);
                    break;

                case TEST_INFO:
                    // Terminates the whole process, not only this activity.
                    System.exit(0);
                    break;

                case SHOW_TEXT:
                    activity.upMessage.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(SHOW_TEXT);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first back
     * press always shows the toast.
     */
    private long lastBackTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double-back to exit. A press more than 2000 ms after the last toast shows the toast
            // again and consumes the key; a press within 2000 ms finishes the activity and then
            // falls through to super. Example: presses at t=10000 and t=11500 differ by 1500, so
            // the second one finishes.
            if(System.currentTimeMillis()-lastBackTime>2000){
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackTime = System.currentTimeMillis();
                return true;
            }else{
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
// 销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info("main_onDestroy");
        // Pending marquee messages are removed so neither show nor hide runs against this
        // activity's views after it is destroyed.
        handler.removeMessages(UPDATE_TEXT);
        handler.removeMessages(SHOW_TEXT);
        // Stops the timer thread that updates the clock and network icon.
        timer.cancel();
        cancelTasks();
        releaseResources();
    }
// 准备好和用户交互 可以获取焦点
    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is re-applied on every resume, but only when the requested orientation
        // differs, to avoid a needless request.
        if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The user is read from the UserManager singleton. If none is cached, a callback is
        // registered and a request made; the callback later overwrites the field, so screens
        // opened before it fires receive a null userBean.
        userBean  = UserManager.getInstance().getUserBean();
        LogUtil.debug(userBean);

        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    MainActivity.this.userBean = userBean;
                }
            });

            userManager.requestUser();
        }
        // Paired with onActivityPaused in onPause; both pass the activity context stored in
        // onCreate.
        TVApplication.onActivityResumed(context);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(Exception e) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
// 暂停 开销较大的任务
    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called from the UI-thread runnable in LoadDataThread after homeList has been replaced by the
     * fetched categories, and adds fixed entries around them. Live is inserted at index 0 (except
     * for one package name), playback at index 1, history, apps and settings are appended, and
     * quit is appended for one package. Example: fetched [Movie, Drama] becomes [Live, Playback,
     * Movie, Drama, History, Apps, Settings].
     */
    private void buildHomeMenu() {
        LogUtil.debug("----------------");
        if(!"com.pelsatro.istream".equals(getPackageName())){
            Home home1 = new Home();
            home1.setType("直播");
            home1.setName(getResources().getString(R.string.tv_live));
            home1.setDrawahleId(R.drawable.ic_main_live);
            home1.setColorId(R.color.silver_gray);
            homeList.add(0, home1);
        }

        Home home2 = new Home();
        home2.setType("回看");
        home2.setName(getResources().getString(R.string.tv_back));
        home2.setDrawahleId(R.drawable.ic_main_back);
        home2.setColorId(R.color.username);
        // Inserted by index, not appended. When the live entry was skipped, playback lands after
        // the first fetched category, e.g. [Movie, Drama] becomes [Movie, Playback, Drama, ...].
        homeList.add(1, home2);

        Home home3 = new Home();
        home3.setType("历史记录");
        home3.setName(getResources().getString(R.string.vod_history_collect));
        home3.setDrawahleId(R.drawable.ic_main_history);
        home3.setColorId(R.color.b_blue_focusable);
        homeList.add(home3);

        Home home4 = new Home();
        home4.setType("应用");
        home4.setName(getResources().getString(R.string.all_app));
        home4.setDrawahleId(R.drawable.ic_app);
        home4.setColorId(R.color.green_dark);
        homeList.add(home4);

        Home home5 = new Home();
        home5.setType("设置");
        home5.setName(getResources().getString(R.string.setting_btn_text));
        home5.setDrawahleId(R.drawable.ic_main_setting);
        home5.setColorId(R.color.colorPrimaryDark);
        homeList.add(home5);

        if("com.pelsatro.qbtv".equals(getPackageName())){
            Home home6 = new Home();
            home6.setType("退出");
            home6.setName(getResources().getString(R.string.quit_app));
            home6.setDrawahleId(R.mipmap.ic_quit);
            home6.setColorId(R.color.font_blue);
            homeList.add(home6);
        }

        // Menu mode is enabled and item 0 is activated before the adapter is attached.
        menuRecycler.setMenu(true);
        menuRecycler.setItemActivated(0);
        menuRecycler.setSpacingWithMargins(15, 20);

        // The adapter receives the final homeList. Menu clicks are resolved by comparing each
        // Home's display name with string resources, so the names set here decide which screen
        // opens.
        BaseRecyclerAdapter<Home> homeAdapter = new HomeAdapter(TVApplication.getInstance());
        homeAdapter.setData(homeList);
        menuRecycler.setAdapter(homeAdapter);

        updateFooter();
    }

    /**
     * For one package both footer fields are blanked. Otherwise the version shows as "V" plus the
     * version name, and the MAC shows with colons removed and upper-cased, e.g.
     * "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". A null MAC shows as empty text.
     */
    private void updateFooter() {
        AppInfo ai = AppInfoHelper.getAppInfo();

        if("com.pelsatro.sodabox".equals(getPackageName())) {
            macText.setText("");
            versionText.setText("");
        }
        else
        {
            String version = "V" + ai.getVersionName();
            versionText.setText(version);

            String mac = DeviceManager.getMac();
            // Locale.ENGLISH keeps the upper-casing independent of the device locale.
            if (mac != null)
                mac = mac.replace(":", "").toUpperCase(Locale.ENGLISH);
            else
                mac = "";
            macText.setText(mac);
        }
    }

    private void openAppList() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    /**
     * One package opens PlaybackActivity and every other one opens NewBackMainActivity. Both
     * receive the same four extras, including a userBean that may still be null if the UserManager
     * request has not completed.
     */
    private void openPlayback() {
        Intent intent;

        if ("com.pelsatro.alltv".equals(getPackageName())) {
            intent = new Intent(MainActivity.this, PlaybackActivity.class);
        }
        else
            intent = new Intent(MainActivity.this, NewBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Started with request code 0; onActivityResult only delegates to super, so nothing is
        // read back from the settings screen.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
// 获取vod数据
    private void loadData() {
        // loadData is called only from onCreate, so when this check fails at start-up, this
        // instance never loads the page, push messages or update.
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            new LoadDataThread().start();
            // Push messages are dispatched right away on the UI thread, independently of the page
            // fetch started on the line above.
            handlePush(pushBean);
            if (installApp != null) {
                new ApkDownloadThread(installApp).start();
            }
        }
    }

    private void initPresenter() {
    }

    /**
     * Moves the shared focus border onto v with an animator that scales both axes by scale and
     * rotates by rotate. It does nothing while the border is null.
     */
    protected void focusView(View v, float scale, float rotate) {
        if (focusBorder != null) {
            focusBorder.onFocus(v, FocusBorder.AnimatorFactory.create(scale, scale, rotate));
        }
    }

    /**
     * Swaps the scroll listener from the previous recycler to the new one. Passing the same
     * recycler again does nothing, so the listener is never attached twice to it.
     */
    protected void setScrollRecycler(RecyclerView scrollRecycler) {
        if (this.scrollRecycler != scrollRecycler) {
            if (this.scrollRecycler != null) {
                this.scrollRecycler.removeOnScrollListener(scrollListener);
            }

            scrollRecycler.addOnScrollListener(scrollListener);
            this.scrollRecycler = scrollRecycler;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

    };
// 创建activity
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestFeature before setContentView. The Explode exit transition is
        // what openMovie's scene-transition start plays when leaving this screen.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }

        setContentView(R.layout.activity_main);
        // Must be set before initViews, which resolves colours through this context.
        context = MainActivity.this;

        Intent intent = getIntent();
        // Each extra is optional; a missing one leaves the field null, and the null checks later
        // in this class handle that.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();

        // 直播，回看，历史，应用，系统设置，退出 等列表项的监听
        setListeners();
        loadData();

        initPresenter();
    }
// 控件初始化
    private void initViews() {
        // The border is built once and attached to the main_lay container. The two branches differ
        // only in padding, shadow colour and corner radius values.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().colorBuilder();
                builder.borderColor(ContextCompat.getColor(context,R.color.white));
                builder.padding(1, 2);

                builder.shadowColor(ContextCompat.getColor(context,R.color.username));
                builder.radius(1, 18);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().colorBuilder();
                builder.borderColor(ContextCompat.getColor(context,R.color.white));
                builder.padding(1, 4);

                builder.shadowColor(ContextCompat.getColor(context,R.color.tm));
                builder.radius(1, 16);

                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        movieRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        menuRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        datetimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchText = (TextView) findViewById(R.id.tv_search);
        upMessage = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView tv_error = (TextView) findViewById(R.id.tv_error);
        TextView tv_numberProgress = (TextView) findViewById(R.id.tv_numberProgress);
        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        bgImage = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        loadBackground(null, bgImage);

        // One package shows no user id. Otherwise the current DeviceManager user is used, falling
        // back to the default user, and the alias is shown in preference to the raw user ID.
        if("com.pelsatro.sodabox".equals(getPackageName())) {
            userIdText.setText("");
        }
        else
        {
            User user = DeviceManager.getInstance().getCurrentUser();
            if (user == null) {
                user = DeviceManager.getDefaultUser();
            }
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        }

        if (userBean != null) {
            String userTime = "";
            // Only the first user-data element is read. An empty or null list leaves userTime
            // empty.
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                // Only the first user-data element is read.
                userTime = ((UserDataBean) userBean.getUserData().get(0)).getUserTime();
            }
            if (!TextUtils.isEmpty(userTime)) {
                // When DateUtils.isDayCount accepts the value, the days_remaining suffix is
                // appended (a value of 30 shows as "30" plus the suffix); otherwise the value is
                // shown as it is.
                if (!DateUtils.isDayCount(userTime)) {
                    userDayText.setText(userTime);
                } else {
                    userDayText.setText(userTime + getResources().getString(R.string.days_remaining));
                }
            } else {
                userDayText.setText(userTime);
            }
        }

        // java.util.Timer runs its tasks on its own background thread: first after 5000 ms, then
        // every 1000 ms. View changes are therefore posted through runOnUiThread in each branch
        // and in the helpers it calls.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                updateDateTime();

                if (NetworkUtil.isConnected(TVApplication.getInstance())) {

                    updateWifiIcon();

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no connection, the icon is set to the tm colour resource
                            // instead of a network image.
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    /**
     * 加载首页分类和电影列表，解析之后在UI线程中显示
     */
    private class LoadDataThread extends Thread {
        /**
         * Runs off the UI thread so the network fetch does not block it. A null or empty page
         * returns without touching the UI, leaving both lists as they were.
         */
        public void run() {
            PageFetcher pageFetcher = new PageFetcher();
            // Both lists are built new on this worker thread and handed to the fields on the UI
            // thread inside runOnUiThread, and buildHomeMenu appends to homeList after that.
            final List<Home> homeList = new ArrayList<>();
            final List<Movie> movieList = new ArrayList<>();
            try {

                String html = pageFetcher.fetch(AppConfig.baseUrl);
                LogUtil.debug(html);
                if (html == null || html.equals("")) return;
                // "$" is a regex metacharacter, so the literal "$$" delimiter is escaped. Each
                // piece is one category or poster entry.
                String[] homeAy = html.split("\\$\\$");

                for (int i = 0; i < homeAy.length; i++) {
                    homeAy[i] = homeAy[i].trim();
                    // Segments with no "/" carry no URL part and are skipped entirely, both as
                    // category and as poster.
                    if (homeAy[i].indexOf("/") < 0) continue;

                    // type is the text before the first slash and url is everything from that
                    // slash on, slash included. Example: "X /abc/list" gives type "X" and url
                    // "/abc/list".
                    String type = homeAy[i].substring(0, homeAy[i].indexOf("/")).trim();

                    String url = homeAy[i].substring(homeAy[i].indexOf("/"), homeAy[i].length());

                    // Only the five fixed labels tested below become menu categories, in the order
                    // they appear in the page. Any other label is ignored except the one extra
                    // label accepted for a single package.
                    if (type.equals("电影")) {
                        Home home1 = new Home();
                        home1.setName(getResources().getString(R.string.vod_movie));
                        home1.setType(type);
                        home1.setUrl(url);
                        home1.setDrawahleId(R.drawable.ic_main_movie);
                        home1.setColorId(R.color.colorPrimary);

                        homeList.add(home1);
                    } else if (type.equals("电视剧")) {
                        Home home2 = new Home();
                        home2.setName(getResources().getString(R.string.vod_tv_drama));
                        home2.setType(type);
                        home2.setUrl(url);
                        home2.setDrawahleId(R.drawable.ic_main_tv);
                        home2.setColorId(R.color.green_light);

                        homeList.add(home2);
                    } else if (type.equals("综艺")) {
                        Home home3 = new Home();
                        home3.setName(getResources().getString(R.string.vod_variety));
                        home3.setType(type);
                        home3.setUrl(url);
                        home3.setDrawahleId(R.drawable.ic_main_variety);
                        home3.setColorId(R.color.b_blue);

                        homeList.add(home3);
                    } else if (type.equals("动漫")) {
                        Home home4 = new Home();
                        home4.setName(getResources().getString(R.string.vod_children));
                        home4.setType(type);
                        home4.setUrl(url);
                        home4.setDrawahleId(R.drawable.ic_main_children);
                        home4.setColorId(R.color.line);

                        homeList.add(home4);
                    } else if (type.equals("体育")) {
                        Home home6 = new Home();
                        home6.setName(getResources().getString(R.string.vod_sports));
                        home6.setType(type);
                        home6.setUrl(url);
                        home6.setDrawahleId(R.drawable.ic_main_sports);
                        home6.setColorId(R.color.colorAccent);
                        homeList.add(home6);
                    }
                    else if("com.pelsatro.qbtv".equals(getPackageName())){
                        if (type.equals("布袋戏")) {
                            Home home7 = new Home();
                            home7.setName(getResources().getString(R.string.vod_potehi));
                            home7.setType(type);
                            home7.setUrl(url);
                            home7.setDrawahleId(R.drawable.ic_main_variety);
                            home7.setColorId(R.color.orange);
                            homeList.add(home7);
                        }
                    }

                    // Checked independently of the category match, so any segment containing
                    // ".jpg" also becomes a poster Movie.
                    if (homeAy[i] != null) {
                        Movie movie = new Movie();
                        if (homeAy[i].contains(".jpg")) {
                            String content = homeAy[i];
                            LogUtil.debug("path:" + url + ",==:" + i);
                            // Poster fields are taken from the segment. Example:
                            // "Title/img/a.jpg/?s=42" gives name "Title", imageUrl of the base URL
                            // plus "img/a.jpg" (up to the last "jpg", with +3 keeping those three
                            // letters), and videoUrl "/?s=42". A poster segment without "/?s="
                            // makes lastIndexOf return -1, and the resulting exception reaches the
                            // catch below.
                            String name = content.substring(0, content.indexOf("/")).trim();
                            String imageUrl = null;
                            if (content.contains("jpg")) {
                                imageUrl = AppConfig.baseUrl + content.substring(content.indexOf("/") + 1, content.lastIndexOf("jpg") + 3);
                            } else if (content.contains("JPG")) {
                                imageUrl = AppConfig.baseUrl + content.substring(content.indexOf("/") + 1, content.lastIndexOf("JPG") + 3);
                            }
                            String videoUrl = content.substring(content.lastIndexOf("/?s="), content.length());

                            movie.setName(name);
                            movie.setImageUrl(imageUrl);
                            movie.setVideoUrl(videoUrl);

                            movieList.add(movie);
                            LogUtil.debug("_______________");
                        }
                    }
                }

                // Both lists were built locally; the fields are replaced only on the UI thread,
                // and the adapters are attached in the same runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.homeList = homeList;
                        MainActivity.this.movieList = movieList;
                        LogUtil.debug(movieList.size());
                        LogUtil.debug("加载2");
                        if (aboutUs != null) {
                            String ads = aboutUs.getAdvertising();
                            LogUtil.debug(ads);
                            // The advertising string must split on "$$" into at least two parts:
                            // "P$$Q" yields an entry with image P and target Q.
                            if (!TextUtils.isEmpty(ads) && ads.split("\\$\\$").length > 1) {
                                String[] arr = ads.split("\\$\\$");
                                Movie movie = new Movie();
                                movie.setName("ad");
                                movie.setImageUrl(arr[0]);
                                movie.setVideoUrl(arr[1]);
                                // The ad goes first. The selection listener never toggles tv_title
                                // at position 0, and onItemClick recognises the entry by its name
                                // "ad".
                                movieList.add(0, movie);
                            }
                        }

                        movieRecycler.setSpacingWithMargins(0, 10);

                        BaseRecyclerAdapter<Movie> movieAdapter = new MovieAdapter(TVApplication.getInstance());
                        movieAdapter.setData(movieList);
                        movieRecycler.setAdapter(movieAdapter);
                        movieRecycler.setSelectedItemAtCentered(true);

                        // Must run after homeList is assigned above, because it adds the fixed
                        // entries to the fetched categories.
                        buildHomeMenu();
                    }
                });

            } catch (Exception e) {
                // Any failure during fetch or parsing skips the UI runnable, so neither list nor
                // adapter is replaced, and handleLoadError is called from this worker thread.
                handleLoadError();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            openSearch();
        }
        onViewClicked(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border is moved and shown only when the search text gains focus; losing focus leaves
        // it alone.
        if (v.getId() == R.id.tv_search) {
            if (hasFocus) {
                focusView(searchText, 1.1f, 0);
                focusBorder.setVisible(hasFocus);
            }
        }
    }

    private void setListeners() {
        searchText.setOnClickListener(this);
        searchText.setOnFocusChangeListener(this);
        // After 2000 ms the search text takes focus, giving D-pad navigation a starting point once
        // the screen has settled.
        searchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchText.requestFocus();
                searchText.setFocusable(true);
            }
        }, 2000);

        setScrollRecycler(movieRecycler);
        movieRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The title of a non-ad item is hidden while it is pre-selected and shown again
                // once it is selected; the ad at position 0 is left as it is.
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                focusView(itemView, 1.1f, 0);

                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }

                // A new key listener is set on each selection, capturing that position. DPAD_LEFT
                // at position 0 and DPAD_RIGHT at the last index are consumed so focus stays
                // inside the row; with 8 posters, right on position 7 is swallowed.
                itemView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (position == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == movieList.size() - 1) {
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A poster named "ad" opens the live screen with extras for one package and
                // otherwise opens its videoUrl in the web view, where a null URL is ignored. Every
                // other poster opens the movie detail screen.
                Movie movie = movieList.get(position);
                if ("ad".equals(movie.getName())) {
                    if("com.pelsatro.istream".equals(getPackageName())){
                        startActivityWithExtras(MLLiveActivity_vs.class);
                    }else{
                        openWebPage(movie.getVideoUrl());
                    }

                } else {
                    openMovie(movie);
                }
            }
        });

        movieRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is shown only when the poster row gains focus while the menu still
                // reports focus.
                if (menuRecycler.hasFocus()) {
                    if (hasFocus) {
                        focusBorder.setVisible(hasFocus);
                    }
                }
            }
        });


        menuRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                focusView(itemView, 1.1f, 0);

                itemView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // DPAD_LEFT is consumed at positions that are multiples of 6
                                    // (0, 6, 12), and DPAD_RIGHT at position 5 or at the last
                                    // item. With 7 items, left is blocked at 0 and 6, and right at
                                    // 5 and 6.
                                    if (position % 6 == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == 5 || position == homeList.size() - 1) {
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Menu items are matched by display name against string resources, so fetched
                // categories fall through to openHome. Live only logs for one package, does
                // nothing for another, and opens MLLiveActivity_vs with extras otherwise; quit
                // ends the process.
                Home home = homeList.get(position);
                if (getResources().getString(R.string.tv_live).equals(home.getName())) {
                    if("com.pelsatro.dream".equals(getPackageName()))
                    {
                        LogUtil.debug("打开DreamTV的直播");
                    }
                    else if (!"com.pelsatro.alltv".equals(getPackageName())) {
                        startActivityWithExtras(MLLiveActivity_vs.class);
                    }
                } else if (getResources().getString(R.string.tv_back).equals(home.getName())) {
                    openPlayback();
                } else if (getResources().getString(R.string.vod_history_collect).equals(home.getName())) {
                    openHistory();
                } else if (getResources().getString(R.string.all_app).equals(home.getName())) {
                    openAppList();
                } else if (getResources().getString(R.string.setting_btn_text).equals(home.getName())) {
                    openSettings();
                } else if(getResources().getString(R.string.quit_app).equals(home.getName())) {
                    System.exit(0);
                }
                else {
                    openHome(home);
                }
            }
        });

        menuRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the poster-row listener: the border shows when the menu gains focus
                // while the poster row still reports focus.
                if (movieRecycler.hasFocus()) {
                    if (hasFocus) {
                        focusBorder.setVisible(hasFocus);
                    }
                }
            }
        });
    }

    /**
     * Runs UpdateChecker.check on its own thread, using a new UpdateListener for the callbacks.
     */
    private class ApkDownloadThread extends Thread {

        private String url;

        public ApkDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            UpdateChecker checker = new UpdateChecker(context, new UpdateListener());

            checker.check(url);
        }
    }

    /**
     * Every callback that touches views posts through runOnUiThread, so it works even when invoked
     * from the checker's thread.
     */
    private class UpdateListener implements UpdateDownloadView {

        @Override
        public void showUpdateInfo(String upInfo) {
            // Treats upInfo as a new URL and starts another check thread with it.
            new ApkDownloadThread(upInfo).start();
        }

        @Override
        public void onException(final Exception e) {
            LogUtil.debug(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.show(e.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onError(String err) {
            LogUtil.debug(err);
        }

        @Override
        public void onFailure(String err) {
            LogUtil.debug(err);
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File apk = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                        LogUtil.debug("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void showProgress(final long max, final long progress) {
            LogUtil.debug(max);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(progress);
                    // The percentage is computed in long arithmetic and truncated: 512 of 2048
                    // shows 25%.
                    progressText.setText(getResources().getString(R.string.new_version) + ((progress * 100 / max)) + "%");
                }
            });
        }
    }

    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            // Only code 2000 is processed, and each message in the list is dispatched in order;
            // any other code is only logged.
            if (pushBean.getCode() == 2000) {
                LogUtil.debug("推送成功");
                LogUtil.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                //遍历msglits，获取每条消息对象列表
                for (MsgTypeBean msgTypeBean : msglits) {
                    LogUtil.debug("msglits:" + msglits.toString());
                    dispatchMessage(msgTypeBean);
                }
            } else {
                LogUtil.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Thin wrappers that test the type of the currently active network through isNetworkType.
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }
    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }
    public static boolean isVpn(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Called on the timer thread. Ethernet, VPN, Wi-Fi and mobile are tested in that order and the
     * first match picks the icon; if none matches, a fallback icon is shown.
     */
    private void updateWifiIcon() {
        if (isEthernet(MainActivity.this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        } else if (isVpn(MainActivity.this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (isWifi(MainActivity.this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With 5 levels, calculateSignalLevel returns 0 to 4, which setWifiLevel maps to
            // icons. The level is computed here on the timer thread and captured by the runnable.
            int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4 + 1);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(level);
                }
            });
        } else if(isMobile(MainActivity.this)){
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });
        }else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                }
            });
        }
    }

    // 当前活动网络是否为给定类型；context 参数未使用，始终查询应用上下文
    public static boolean isNetworkType(Context context, int type) {
        // getActiveNetworkInfo returns null when no network is active, and that case returns
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == type) {
            return true;
        }
        return false;
    }

    private void updateDateTime() {
        // The text is produced on the calling timer thread and only the setText is posted to the
        // UI thread.
        final String dataTime = TimeUtils.getDateTime();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                datetimeText.setText(dataTime);
            }
        });
    }


    /**
     * The scene transition is used only when SDK_INT is strictly above 21, so API 21 itself takes
     * the plain startActivity path.
     */
    @TargetApi(21)
    private void openMovie(Movie movie) {
        Intent intent = new Intent(MainActivity.this, MovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        if (Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void openHome(Home home) {
        // Receives a fetched category, whose url was set in LoadDataThread, together with appType.
        Intent intent = new Intent(MainActivity.this, MovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openWebPage(String url) {
        if (url == null) return;
        Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    /**
     * Levels 0 to 4 each select a Wi-Fi icon; any other value leaves the current icon unchanged.
     */
    public void setWifiLevel(int level) {
        switch (level) {
            case 0: {
                System.out.println("----wifi=" + level);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
            }
            case 1: {
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            }
            case 2: {
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            }
            case 3: {
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            }
            case 4: {
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
            }
        }
    }

    private void onViewClicked(View view) {
        int id = view.getId();
    }

    /**
     * Types 0, 2 and 3 open a blocking dialog, type 1 goes to the marquee through the handler, and
     * other types and null entries are ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        switch (type) {
            case 0://弹窗
                showNotice(msgTypeBean.getMsg());
                break;
            case 1://跑马灯
                sendNotice(msgTypeBean);
                break;
            case 2:
                showNotice(msgTypeBean.getMsg());
                break;
            case 3:
                showNotice(msgTypeBean.getMsg());
                break;
            default:
                break;
        }
    }

    private void sendNotice(MsgTypeBean msgTypeBean) {
        LogUtil.debug("--------msgTypeBean-------");
        // The UPDATE_TEXT message carries the text in obj; MainHandler shows it and schedules the
        // six-minute hide.
        Message msg = new Message();
        msg.what = UPDATE_TEXT;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }

    private void showNotice(String content) {
        // setCancelable(false) prevents dismissal with the back key, so the user must press
        // confirm.
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(content)
                .setPositiveButton(R.string.confirm)
                .build().setCancelable(false)
                .show();
    }

    private void startActivityWithExtras(Class clz) {
        // Forwards all five values this activity holds, including a userBean that onResume may
        // have refreshed since launch.
        Intent intent = new Intent(MainActivity.this,clz);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("installApp", installApp);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

}
