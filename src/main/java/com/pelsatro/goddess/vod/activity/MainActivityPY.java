/*
 * Home screen of a landscape TV app with a row of featured titles (top list) and a row of menu
 * tiles (bottom list). At creation it reads the user, about-us, push and update extras, builds
 * views and listeners, then, if online, starts a background page fetch, handles push messages and
 * may start an update download. The fetch thread parses the page into category tiles and movie
 * cards and hands both lists to the UI thread, which fills the two lists and appends the fixed
 * menu tiles. A timer refreshes the clock and network icon every second, and a weakly held handler
 * shows and later hides a scrolling notice.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.data.AccountData;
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

/**
 * 主界面
 */
public class MainActivityPY extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoadView {
    /**
     * Upper list of movie cards; its adapter and data are set only after the fetch thread
     * finishes.
     */
    private TvRecyclerView topRecycler;
    /**
     * Lower menu list; its adapter is set in initHomeMenu from homeList.
     */
    private TvRecyclerView bottomRecycler;

    private Context context;
    private TextView searchView;
    /**
     * Replaced as a whole by the fetch thread's list on the UI thread; initHomeMenu then adds the
     * fixed tiles into that new list, so click handlers index into it.
     */
    private List<Home> homeList = new ArrayList<>();
    /**
     * Replaced by the fetch thread's list; the key listener on the top list uses its size to find
     * the last position, and item clicks index into it.
     */
    private List<Movie> movieList = new ArrayList<>();
    /**
     * Handles the notice messages 0x10011 (show), 0x10012 (hide) and 0x10013 (exit); onDestroy
     * removes pending show and hide messages.
     */
    private Handler handler = new MainHandler(this);
    private MarqueeText upMessage;
    private UserBean userBean;
    private AboutUs aboutUs;
    /**
     * Download URL passed in by the launching screen; when set and the device is online, an update
     * download starts at creation.
     */
    private String installApp = null;
    private PushBean pushBean;
    private String appType;

    private FocusBorder focusBorder;
    private RoundCornerProgressBar progressBar;
    private RelativeLayout progressLayout;
    private TextView progressText;
    private ImageView bgImage;
    private TextView versionText;
    private TextView macText;
    /**
     * Created in initViews and cancelled in onDestroy; its task runs on the timer's own thread, so
     * every view change it makes goes through runOnUiThread.
     */
    private Timer timer = null;
    private ImageView wifiIcon;
    private TextView dateTime;
    private TextView userIdText;
    private TextView userDayText;
    /**
     * Time of the last Back press that showed the exit toast, used by onKeyDown to require a
     * second press within 2000 ms.
     */
    private long lastBackTime = 0;


    /**
     * 当前挂载滚动监听的RecyclerView，滚动监听本身为空实现
     */
    private RecyclerView currentRecycler;
    /**
     * A single listener instance, moved between lists by setScrollListener so that no more than
     * one list carries it at a time.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * Order matters: the window feature must be requested before setContentView, the extras must
     * be read before initViews uses userBean, and initListeners must run before
     * startBackgroundTasks so the lists have listeners when data arrives.
     */
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content transitions must be requested before the content view is set; the Explode
            // exit transition pairs with the scene transition used by openMovieDetail.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_main);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        initListeners();
        startBackgroundTasks();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置横屏方式
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Refreshes the user from UserManager on every resume; when none is cached it registers a
        // callback that stores the loaded user into the field and asks UserManager to fetch it.
        userBean = UserManager.getInstance().getUserBean();
        LogUtil.debug(userBean);
        if (userBean == null) {
            UserManager instance = UserManager.getInstance();
            instance.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBeans) {
                    userBean = userBeans;
                }
            });
            instance.requestUser();
        }

        TVApplication.onActivityResumed(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info("main_onDestroy");
        // Drops pending show and hide notice messages so the handler does not touch views after
        // destruction.
        handler.removeMessages(0x10011);
        handler.removeMessages(0x10012);
        // Stops the clock and network-icon task; it would otherwise keep firing once a second on
        // its timer thread.
        timer.cancel();

        releaseResources();
        releaseViews();
    }

    /**
     * Receives events from UpdateChecker on the download thread; each step that changes views
     * posts its work through runOnUiThread.
     */
    private class DownloadCallback implements UpdateDownloadView {


        @Override
        public void onError(final String msg) {
            LogUtil.debug(msg);
        }

        /**
         * On an exception the progress panel is hidden and the exception text is shown in a long
         * toast.
         */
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
        public void onFailure(final String msg) {
            LogUtil.debug(msg);
        }

        @Override
        public void showProgress(final long total, final long current) {
            LogUtil.debug(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);

                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressText.setText(getResources().getString(R.string.new_version)
                            + (current * 100 / total) + "%");
                }
            });
        }

        /**
         * Treats the received info as a download URL and starts a new background download thread
         * with it.
         */
        @Override
        public void showUpdateInfo(String info) {
            new UpdateThread(info).start();
        }

        @Override
        public void toInstallApp() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);

                    File filePath = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // The authority is the package name plus ".fileProvider", so it must match
                        // the provider declared in the manifest.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", filePath);
                        LogUtil.debug("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Runs UpdateChecker.download off the main thread; results come back through a fresh
     * DownloadCallback.
     */
    private class UpdateThread extends Thread {
        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new UpdateChecker(context, new DownloadCallback()).download(url);
        }
    }

    @Override
    public void onClick(View view) {
        // The search view is the only view with a specific action here; handleClick is still
        // called for every click.
        if (view.getId() == R.id.tv_search) {
            openSearch();
        }
        handleClick(view);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the search view reacts: gaining focus scales it by 1.1 with square corners and
        // shows the focus border; losing focus does nothing here.
        if (v.getId() == R.id.tv_search) {
            if (hasFocus) {
                scaleFocus(searchView, 1.1f, 0f);
                focusBorder.setVisible(hasFocus);
            }
        }
    }

    /**
     * For one listed package name both footer fields are blanked; otherwise it shows "V" plus the
     * version name and the MAC with colons removed and upper-cased, e.g. "aa:bb:cc:dd:ee:ff"
     * becomes "AABBCCDDEEFF", or empty when there is no MAC.
     */
    private void updateFooter() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            versionText.setText("");
            macText.setText("");
        } else {
            versionText.setText("V" + appInfo.getVersionName());
            String mac = AccountData.getMacAddress();
            macText.setText(mac == null ? "" : mac.replace(":", "").toUpperCase(Locale.ENGLISH));
        }
    }

    private void openAppList() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    /**
     * Chooses the playback screen by package name and forwards the user, about-us, push and
     * app-type extras so the next screen does not need to load them again.
     */
    private void openBack() {
        Intent intent;
        if ("com.pelsatro.alltv".equals(getPackageName())) {
            intent = new Intent(this, PlaybackActivity.class);
        } else {
            intent = new Intent(this, NewBackMainActivity.class);
        }
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("appType", appType);

        startActivity(intent);
    }

    private void openSearch() {

        // The "type" extra carries the literal value "type".
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);

        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Opened for a result with request code 0; onActivityResult only passes the result to the
        // superclass.
        startActivityForResult(intent, 0);
    }

    /**
     * Runs only when the device is online; if offline at creation, no data is fetched, no push is
     * handled and no update starts, and the menus stay empty.
     */
    private void startBackgroundTasks() {
        boolean isNetworkConnected = NetworkUtil.isConnected(TVApplication.getContext());
        if (isNetworkConnected) {
            new LoadDataThread().start();
            handlePush(pushBean);
            if (installApp != null) {
                new UpdateThread(installApp).start();
            }

        }
    }

    private void initViews() {
        // The border is built once; the two branches differ only in border width, shadow colour
        // and shadow width for API 21 and up versus older systems.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder borderBuilder = new FocusBorder.BorderBuilder().asColorBorder();
                borderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                borderBuilder.borderWidth(1, 2.0f);
                borderBuilder.shadowColor(ContextCompat.getColor(context, R.color.username));
                borderBuilder.shadowWidth(1, 18.0f);
                focusBorder = borderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder borderBuilder = new FocusBorder.BorderBuilder().asColorBorder();
                borderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                borderBuilder.borderWidth(1, 4.0f);
                borderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                borderBuilder.shadowWidth(1, 16.0f);
                focusBorder = borderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        topRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        bottomRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTime = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchView = (TextView) findViewById(R.id.tv_search);
        upMessage = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorText = (TextView) findViewById(R.id.tv_error);
        TextView numberProgressText = (TextView) findViewById(R.id.tv_numberProgress);

        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        bgImage = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        // The background image is registered with the focus border framework with no initial view.
        setFocusBorder(null, bgImage);
        // One listed package name shows no user ID; others show the alias, falling back to the
        // user ID, using a default user when no account is stored.
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            userIdText.setText("");
        } else {
            User user = AccountData.getInstance().getUser();
            if (user == null) {
                user = AccountData.getDefaultUser();
            }
            userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        }
        // Remaining time comes from the first UserData entry; a numeric value gets the
        // days_remaining text appended, e.g. "30" plus that text, while empty or non-numeric
        // values are shown as they are.
        if (userBean != null) {
            String userTime = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                UserDataBean userDataBean = userBean.getUserData().get(0);
                userTime = userDataBean.getUserTime();
            }

            if (TextUtils.isEmpty(userTime)) {
                userDayText.setText(userTime);
            } else {
                if (DateUtils.isNumeric(userTime)) {
                    userTime = userTime + getResources().getString(R.string.days_remaining);
                    userDayText.setText(userTime);
                } else {
                    userDayText.setText(userTime);
                }
            }
        }
        // First run after 5000 ms, then every 1000 ms; each run updates the clock and picks the
        // network icon, using a transparent colour resource when there is no connection.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if (NetworkUtil.isConnected(TVApplication.getContext())) {
                    updateWifiIcon();
                } else {
                    //没网
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    /**
     * Builds the fixed menu tiles into homeList, which at this point already holds the category
     * tiles from the fetch, then binds the bottom list and fills the footer.
     */
    private void initHomeMenu() {
        final Resources resources = getResources();
        LogUtil.debug("----------------");
        // For one listed package name the live and playback tiles are left out; otherwise they are
        // inserted at positions 0 and 1, ahead of the fetched categories.
        if (!"com.brpad.crm".equals(getPackageName())) {
            // 直播
            Home home = new Home();
            home.setType("直播");
            home.setName(resources.getString(R.string.tv_live));
            home.setDrawahleId(R.drawable.ic_main_live);
            home.setColorId(R.color.silver_gray);
            homeList.add(0, home);
        }


        if (!"com.brpad.crm".equals(getPackageName())) {
            // 回看
            Home homes = new Home();
            homes.setType("回看");
            homes.setName(resources.getString(R.string.tv_back));
            homes.setDrawahleId(R.drawable.ic_main_back);
            homes.setColorId(R.color.username);
            homeList.add(1, homes);
        }
        // 播放历史
        Home history = new Home();
        history.setType("历史记录");
        history.setName(resources.getString(R.string.vod_history_collect));
        history.setDrawahleId(R.drawable.ic_main_history);
        history.setColorId(R.color.b_blue_focusable);
        homeList.add(history);
        // 应用
        Home application = new Home();
        application.setType("应用");
        application.setName(resources.getString(R.string.all_app));
        application.setDrawahleId(R.drawable.ic_app);
        application.setColorId(R.color.green_dark);
        homeList.add(application);
        // 设置
        Home setting = new Home();
        setting.setType("设置");
        setting.setName(resources.getString(R.string.setting_btn_text));
        setting.setDrawahleId(R.drawable.ic_main_setting);
        setting.setColorId(R.color.colorPrimaryDark);
        homeList.add(setting);

        // Only one listed package name gets an exit tile, appended last.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            // 退出软件
            Home close = new Home();
            close.setType("退出");
            close.setName(resources.getString(R.string.quit_app));
            close.setDrawahleId(R.mipmap.ic_quit);
            close.setColorId(R.color.font_blue);
            homeList.add(close);
        }
        // Marks the bottom list as a menu and activates position 0, then sets the item spacing and
        // binds a fresh adapter over homeList.
        bottomRecycler.setMenu(true);
        bottomRecycler.setItemActivated(0);

        //垂直间距
        bottomRecycler.setSpacingWithMargins(15, 20);
        BaseRecyclerAdapter<Home> homeAdapter = new HomeAdapter(TVApplication.getContext());
        homeAdapter.setData(homeList);
        bottomRecycler.setAdapter(homeAdapter);
        updateFooter();
    }


    /**
     * The LoadView callbacks below have empty bodies, so these events cause no visible change on
     * this screen.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void onConfigResult(ConfigResult configResult) {

    }

    @Override
    public void showException(Exception e) {
    }

    @Override
    public void showError(String err) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void initData() {

    }

    /**
     * 是否为以太网
     */
    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 是否为移动网络
     */
    public static boolean isMobile(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 是否为VPN
     */
    public static boolean isVpn(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 是否为wifi
     */
    public static boolean isWifi(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 根据网络类型显示相应图标
     */
    private void updateWifiIcon() {
        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        } else if (isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (isWifi(this)) {

            // Reads the current RSSI and maps it to one of 5 levels, 0 to 4, which setWifiLevel
            // turns into an icon.
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(WIFI_SERVICE);
            //获得信号强度值
            int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo()
                    .getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(level);
                }
            });
        } else if (isMobile(this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                }
            });
        }
    }

    /**
     * Must run on the UI thread. Levels 4 to 1 choose wifi icons 4 to 1; level 0 logs the value
     * and uses the focused wifi icon; any other value leaves the icon unchanged.
     */
    public void setWifiLevel(int level) {
        //调整图标
        switch (level) {
            case 4://满格
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
            case 3:
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            case 2:
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            case 1:
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
        }
    }

    /**
     * Formats the time on the timer thread and posts only the text update to the UI thread.
     */
    private void updateTime() {
        String time = TimeUtils.getDateTime();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTime.setText(time);
            }
        });
    }

    private void initListeners() {
        searchView.setOnClickListener(this);
        searchView.setOnFocusChangeListener(this);

        // Search gets focus 2000 ms after setup, once the layout has settled.
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.requestFocus();
                searchView.setFocusable(true);
            }
        }, 2000);

        setScrollListener(topRecycler);
        topRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {
                // 预选中时隐藏标题
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                //焦点缩放
                scaleFocus(itemView, 1.1f, 0f);

                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }

                // A new key listener is set on each selection; Left at position 0 and Right at the
                // last movie position are consumed so focus cannot leave the row sideways, and
                // other keys pass on.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                int index = position;
                                if (index == 0)
                                    return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                int index = position;
                                if (index == movieList.size() - 1)
                                    return true;
                            }

                        }
                        return false;
                    }
                });

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Movie movie = movieList.get(position);
                if ("ad".equals(movie.getName())) {
                    if ("com.pelsatro.istream".equals(getPackageName())) {
                        openActivity(MLLiveActivity_vs.class);
                    } else {
                        openWebUrl(movie.getVideoUrl());
                    }
                } else {
                    openMovieDetail(movie);
                }
            }
        });

        topRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // The border is shown only when this list gains focus while the bottom list also
                // reports focus.
                if (bottomRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });

        bottomRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                scaleFocus(itemView, 1.1f, 0f);
                // Left is consumed at positions 0, 6, 12 and so on; Right is consumed at position
                // 5 or at the last tile, e.g. with 8 tiles Right stops at 5 and 7.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                int index = position;
                                if (index % 6 == 0)
                                    return true;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                int index = position;
                                if (index == 5 || index == homeList.size() - 1)
                                    return true;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Tiles are matched by display name against string resources; names that match
                // none, such as fetched category names, open the category screen.
                Home home = homeList.get(position);
                if (getResources().getString(R.string.tv_live).equals(home.getName())) {
                    // Live tile: one listed package only logs, another listed package does
                    // nothing, and any other opens the live screen.
                    if ("com.pelsatro.dream".equals(getPackageName())) {
                        LogUtil.debug("打开DreamTV的直播");
                    } else if (!"com.pelsatro.alltv".equals(getPackageName())) {
                        openActivity(MLLiveActivity_vs.class);
                    }
                } else if (getResources().getString(R.string.tv_back).equals(home.getName())) {
                    openBack();
                } else if (getResources().getString(R.string.vod_history_collect).equals(home.getName())) {
                    openHistory();
                } else if (getResources().getString(R.string.all_app).equals(home.getName())) {
                    openAppList();
                } else if (getResources().getString(R.string.setting_btn_text).equals(home.getName())) {
                    openSettings();
                } else if (getResources().getString(R.string.quit_app).equals(home.getName())) {
                    // Terminates the whole process at once instead of finishing the activity.
                    System.exit(0);
                } else {
                    openHomeCategory(home);
                }
            }
        });

        bottomRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Mirror of the top list rule: the border shows only when this list gains focus
                // while the top list also reports focus.
                if (topRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    /**
     * Only a result code of 2000 is processed; each message in its list goes to handleMsg, while
     * any other code is just logged.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean == null) return;
        int code = pushBean.getCode();
        if (code == 2000) {
            LogUtil.debug("推送成功");
            LogUtil.debug("pushBean" + pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();
            for (MsgTypeBean msgTypeBean : msglits) {
                LogUtil.debug("msglits:" + msglits.toString());
                handleMsg(msgTypeBean);
            }
        } else {
            LogUtil.debug("处理推送失败:" + code);
        }
    }

    /**
     * Types 0, 2 and 3 show a blocking dialog; type 1 goes to the scrolling notice through the
     * handler; any other type and a null message are ignored.
     */
    private void handleMsg(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }

        int type = msgTypeBean.getType();
        if (type == 0) {
            //提示消息
            showNotice(msgTypeBean.getMsg());
        } else if (type == 1) {
            //跳动通知
            sendMsgToHandler(msgTypeBean);
        } else if (type == 2) {
            //提示消息
            showNotice(msgTypeBean.getMsg());
        } else if (type == 3) {
            //提示消息
            showNotice(msgTypeBean.getMsg());
        }
    }

    /**
     * Sends 0x10011 with the message text so the notice is updated on the handler's thread.
     */
    private void sendMsgToHandler(MsgTypeBean msgTypeBean) {
        LogUtil.debug("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 0x10011;

        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }

    /**
     * Static, and holds the activity through a weak reference so queued messages do not keep a
     * destroyed activity alive; if it has been collected the message is dropped.
     */
    public static class MainHandler extends Handler {
        private WeakReference<MainActivityPY> activityRef = null;

        public MainHandler(MainActivityPY activity) {
            this.activityRef = new WeakReference<MainActivityPY>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivityPY activity = activityRef.get();
            if (activity == null) {
                LogUtil.debug("--------finish--------");
                return;
            }

            switch (msg.what) {
                // A null payload is ignored; otherwise the notice is shown with the text, any
                // pending hide is cancelled, and a new hide is scheduled 6*60*1000 = 360000 ms
                // later, so each new notice restarts the six-minute window.
                case 0x10011:
                    LogUtil.debug(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessage.setVisibility(View.VISIBLE);
                    activity.upMessage.setText(msg.obj.toString());

                    activity.handler.removeMessages(0x10012);
                    //消息过6分钟自动消失
                    activity.handler.sendEmptyMessageDelayed(0x10012, 6 * 60 * 1000);
                    break;
                case 0x10012:
                    activity.upMessage.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(0x10012);
                    break;
                case 0x10013:
                    System.exit(0);
                    break;
            }
        }

    }

    /**
     * The dialog cannot be dismissed with Back; only its confirm button closes it.
     */
    private void showNotice(String msg) {
        new BurnDialog(context).setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm).build().setCancelable(false).show();
    }

    /**
     * Forwards every extra this screen received, including the update URL, to the started screen.
     */
    private void openActivity(Class<?> aClass) {
        Intent intent = new Intent(this, aClass);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("installApp", installApp);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Has no cases yet, so every click ends in the default branch and does nothing.
     */
    private void handleClick(View view) {

        switch (view.getId()) {
            default:

                break;
        }
    }

    private void openHomeCategory(final Home home) {
        Intent intent = new Intent(this, MovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", appType);

        startActivity(intent);
    }

    private void openWebUrl(final String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");

        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(final Movie movie) {
        Intent intent = new Intent(this, MovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        // Scene transitions are used only on API levels above 21; older systems start the detail
        // screen without options.
        if (Build.VERSION.SDK_INT > 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        } else
            startActivity(intent);
    }

    /**
     * 判断当前活动网络是否为指定类型
     */

    public static boolean isNetworkType(Context context, int networkType) {
        // The active network is read through the application context, not the context argument;
        // with no active network the result is false for every type.
        NetworkInfo networkInfo = ((ConnectivityManager) TVApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == networkType;
    }

    /**
     * 为获得焦点的View显示缩放焦点框
     */
    protected void scaleFocus(View v, float scale, float roundPx) {
        // Does nothing until initViews has built the border; otherwise it animates the border onto
        // the view, scaling x and y equally with the given corner radius.
        if (focusBorder != null) {
            focusBorder.onFocus(v, FocusBorder.AnimatorFactory.create(scale, scale, roundPx));
        }
    }

    protected void setScrollListener(RecyclerView recyclerView) {
        // Moves the one shared listener: it is removed from the previously used list before being
        // added to the new one, and passing the same list again changes nothing.
        if (currentRecycler != recyclerView) {
            if (null != currentRecycler) {
                currentRecycler.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            currentRecycler = recyclerView;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two-press exit: e.g. with lastBackTime 0, a press at 10000 ms shows the toast
                // and is consumed; a second press at 11500 ms is within 2000 ms, so the screen
                // finishes and the key still goes to the superclass.
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtils.show(getResources().getString(R.string.exit_apps),1);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                }else {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches and parses the home page off the main thread into local lists, then swaps them into
     * the activity and binds the views on the UI thread in one step.
     */
    private class LoadDataThread extends Thread {
        @Override
        public void run() {
            PageFetcher pageFetcher = new PageFetcher();
            // 数据加载
            final List<Home> homeList = new ArrayList<>();
            final List<Movie> movieList = new ArrayList<>();
            try {
                final String html = pageFetcher.fetch(AppConfig.baseUrl);
                LogUtil.debug(html);
                // A null or empty page leaves both lists unbound and skips initHomeMenu, so
                // neither list is filled.
                if (html == null || html.equals(""))
                    return;

                // The page is split on "$$"; each trimmed segment without "/" is skipped, and the
                // rest split at the first "/", e.g. "Filme /filmes/" gives type "Filme" and path
                // "/filmes/".
                String[] list = html.split("\\$\\$");
                for (int i = 0; i < list.length; i++) {
                    String data = list[i].trim();
                    if (data.indexOf("/") < 0)
                        continue;
                    String type = data.substring(0, data.indexOf("/")).trim();
                    String path = data.substring(data.indexOf("/"), data.length());
                    // Only six exact type names make category tiles, each with its own icon and
                    // colour; other types make no tile, though the same segment may still become a
                    // movie card below.
                    if (type.equals("Filme")) {
                        Home home = new Home();
                        home.setName(type);
                        home.setType(type);
                        home.setUrl(path);
                        home.setDrawahleId(R.drawable.ic_main_movie);
                        home.setColorId(R.color.colorPrimary);
                        homeList.add(home);
                    } else if (type.equals("Série de TV")) {
                        Home home = new Home();
                        home.setName("Série de TV");
                        home.setType(type);
                        home.setUrl(path);
                        home.setDrawahleId(R.drawable.ic_main_tv);
                        home.setColorId(R.color.green_light);
                        homeList.add(home);
                    } else if (type.equals("Documentário")) {
                        Home home = new Home();
                        home.setName(type);
                        home.setType(type);
                        home.setUrl(path);
                        home.setDrawahleId(R.drawable.ic_main_variety);
                        home.setColorId(R.color.b_blue);
                        homeList.add(home);
                    } else if (type.equals("Animação")) {
                        Home home = new Home();
                        home.setName(type);
                        home.setType(type);
                        home.setUrl(path);
                        home.setDrawahleId(R.drawable.ic_main_children);
                        home.setColorId(R.color.line);
                        homeList.add(home);
                    } else if (type.equals("Film Series")) {
                        Home home = new Home();
                        home.setName("Film Series");
                        home.setType(type);
                        home.setUrl(path);
                        home.setDrawahleId(R.drawable.ic_main_sports);
                        home.setColorId(R.color.colorAccent);
                        homeList.add(home);
                    } else if (type.equals("Nacional")) {
                        Home home = new Home();
                        home.setName(type);
                        home.setType(type);
                        home.setUrl(path);
                        home.setDrawahleId(R.drawable.ic_main_back);
                        home.setColorId(R.color.orange);
                        homeList.add(home);
                    }
                    // Movie cards are parsed only when the page has more than 6 segments; the
                    // second test is always true, since split never yields null entries.
                    if (list.length > 6 && list[6] != null) {
                        Movie movie = new Movie();
                        String movieInfo = data;
                        // A segment becomes a card only if it has both ".jpg" and "/?s=", e.g.
                        // "Title /img/a.jpg/?s=abc" gives name "Title", image baseUrl plus
                        // "img/a.jpg", and video URL "/?s=abc".
                        if (movieInfo.contains(".jpg") && movieInfo.contains("/?s=")) {
                            LogUtil.debug("path:" + path + ",==:" + i);
                            // 拿到电影名字
                            String name = movieInfo.substring(0, movieInfo.indexOf("/")).trim();
                            // 获取图片地址
                            String imagePath = null;
                            if (movieInfo.contains("jpg")) {
                                imagePath = AppConfig.baseUrl + movieInfo.substring(movieInfo.indexOf("/") + 1,
                                        movieInfo.lastIndexOf("jpg") + 3);
                            } else if (movieInfo.contains("JPG")) {
                                imagePath = AppConfig.baseUrl + movieInfo.substring(movieInfo.indexOf("/") + 1,
                                        movieInfo.lastIndexOf("JPG") + 3);
                            }
                            // 获取视频播放地址
                            String videoUrl = movieInfo.substring(movieInfo.lastIndexOf("/?s="), movieInfo.length());
                            movie.setName(name);
                            movie.setImageUrl(imagePath);
                            movie.setVideoUrl(videoUrl);
                            movieList.add(movie);
                            LogUtil.debug("_______________");
                        }
                    }
                }
                //推荐列表
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are replaced here on the UI thread, after parsing is done, so
                        // the click and key listeners never see a half-built list.
                        MainActivityPY.this.homeList = homeList;
                        MainActivityPY.this.movieList = movieList;
                        LogUtil.debug(movieList.size());
                        LogUtil.debug("加载2");
                        // A non-empty advertising value is split on "$$": the first part is the
                        // image URL, the second if present is the video URL, and the card is put
                        // at position 0 under the name "ad".
                        if (aboutUs != null) {
                            String advertising = aboutUs.getAdvertising();
                            LogUtil.debug(advertising);
                            if (!TextUtils.isEmpty(advertising)) {
                                String[] split = advertising.split("\\$\\$");
                                Movie movie = new Movie();
                                movie.setName("ad");
                                movie.setImageUrl(split[0]);
                                movie.setVideoUrl(split.length > 1 ? split[1] : null);
                                movieList.add(0, movie);
                            }
                        }

                        //水平间距
                        topRecycler.setSpacingWithMargins(0, 10);
                        BaseRecyclerAdapter adapter = new MovieAdapter(TVApplication.getContext());
                        adapter.setData(movieList);
                        topRecycler.setAdapter(adapter);
                        topRecycler.setSelectedItemAtCentered(true);

                        // Must run after homeList is replaced, since it appends the fixed tiles to
                        // the fetched categories.
                        initHomeMenu();
                    }
                });



            } catch (Exception e) {
                // Any exception while fetching or parsing goes to onLoadError, and neither list is
                // bound.
                onLoadError();
                e.printStackTrace();
            }
        }
    }

}
