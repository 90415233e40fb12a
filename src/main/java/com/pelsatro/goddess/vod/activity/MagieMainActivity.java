/*
 * Main home screen of a TV video-on-demand client. It shows a row of recommended titles, a
 * category menu, a clock, a network icon and user details, and routes remote-control keys and
 * clicks to other screens. onCreate reads the user, about-us, push and install extras, then runs
 * initViews, bindListeners and loadData in that order. ChannelLoadThread fetches the page at the
 * shared AppConfig.baseUrl on a worker thread and parses it into category and movie lists. On the
 * UI thread it copies them into the homeList and movieList fields, which the adapters show and the
 * click handlers index. A Timer refreshes the clock and network icon, MainHandler shows and hides
 * marquee push text, and DownloadCallback offers an install only when the downloaded package's
 * signatures match this app.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import update.UpdateChecker;
import app.core.live.feature.util.AppInfoHelper;
import common.app.base.ui.adapter.BaseRecyclerAdapter;
import common.app.core.ui.adapter.HomeAdapter;
import app.tv.adapter.MovieAdapter;
import core.base.common.model.AppInfo;
import core.base.common.util.TimeUtils;
import common.base.app.util.LogUtil;
import util.NetworkUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.servers.SessionServer;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.LoadView;
import com.forcetech.android.ForceTV;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click and focus listener for the three zone tabs, and the same methods
 * also carry cases for the search view.
 */
public class MagieMainActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener, LoadView {
    /**
     * Set to this activity in onCreate before initViews, which needs it for the colour lookups
     * that build the focus border; dialogs, animations and the install step use it too.
     */
    private Context context;

    /**
     * Read from the launching intent; initViews and references read its user data list, and it is
     * passed on to the history, movie-list and movie-detail screens.
     */
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;                  //推送消息实体类
    private Timer timer = null;                 //更新时间
    /**
     * Time in milliseconds of the last back press that only showed the exit toast; starting at
     * zero makes the first press always count as the first of a pair.
     */
    private long lastBackTime = 0;              //上次按返回键的时间

    private TvRecyclerView topRecycler;//热门影片电影
    private TvRecyclerView bottomRecycler; //电影分类列表
    /**
     * The list object the top row's adapter is given; ChannelLoadThread refills it in place, so
     * click positions map straight to entries, with the advertising entry, if any, at index 0.
     */
    private List<Movie> movieList = new ArrayList<>();//推荐电影

    /******组件********/
    private ImageView wifiIcon;     //WIFI信号
    private TextView dateTimeText;  //当前时间
    private TextView userIdText;    //用户ID
    private TextView userDayText;   //使用剩余天数

    private ImageView bgImage;      //背景壁纸

    private LinearLayout progressContainer;
    private ImageView progressIcon;
    private AnimationDrawable loadingAnimation;
    /**
     * Category entries for the bottom menu, refilled in place by ChannelLoadThread and read by
     * position in the bottom row's click handler.
     */
    private List<Home> homeList = new ArrayList<>();
    /**
     * footer
     **/
    private TextView footerMacText;

    private TextView footerVersionText;

    private TextView yueyuTab;          //粤语专区标签

    private TextView mandarinTab;       //国语专区标签

    private MarqueeText upMessage;      //提示消息

    private TextView historyTab;        //播放历史标签

    private TextView searchText;        //搜索标签
    /**
     * The zone tab from which DOWN was last pressed; pressing UP on a top-row item returns focus
     * to it.
     */
    private TextView lastFocusedView;

    private TextView progressText;

    private RelativeLayout progressLayout;

    private RoundCornerProgressBar progressBar;


    /**
     * Built once in initViews; scaleFocus does nothing while it is still null.
     */
    private FocusBorder focusBorder;//焦点放大边框

    //handler
    private Handler handler = new MainHandler(this);
    /**
     * Handles marquee messages. The activity is held through a WeakReference, so a pending delayed
     * hide up to six minutes away does not keep a destroyed activity alive, and messages that
     * arrive after it has been collected are only logged.
     */
    public static class MainHandler extends Handler {
        private WeakReference<MagieMainActivity> activityRef = null;

        /**
         * The handler is created during field initialisation, so it is bound to the looper of the
         * thread that constructs the activity, which for an Android activity is the main thread.
         */
        public MainHandler(MagieMainActivity currentModule) {
            activityRef = new WeakReference<MagieMainActivity>(currentModule);
        }

        @Override
        public void handleMessage(Message msg) {
            final MagieMainActivity mainActivity = activityRef.get();
            if (null == mainActivity) {
                LogUtil.log("--------finish--------");
                return;
            }
            switch (msg.what)
            {
                // Posted by postMarqueeMessage with the text in obj; a null obj returns before
                // super.handleMessage runs. Removing any pending hide first restarts the
                // six-minute window: text shown at minute 0 and again at minute 4 is hidden at
                // minute 10, not 6.
                case 65553:     //推送消息
                    LogUtil.log(msg.obj);
                    if (msg.obj==null) return;
                    mainActivity.upMessage.setVisibility(View.VISIBLE);
                    mainActivity.upMessage.setText(msg.obj.toString());
                    mainActivity.handler.removeMessages(65554);
                    //消息显示6分钟
                    mainActivity.handler.sendEmptyMessageDelayed(65554,360000L);
                    break;
                // The delayed hide scheduled by the show case; INVISIBLE rather than GONE keeps
                // the marquee's space in the layout.
                case 65554:
                    mainActivity.upMessage.setVisibility(View.INVISIBLE);
                    mainActivity.handler.removeMessages(65554);
                    break;
                // Ends the whole process at once, without running further lifecycle callbacks.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }
    /**
     * URL extra from the launching intent; when it is non-null and the network is up, loadData
     * starts a download from it.
     */
    private String installApp = null;  //是否更新Apk
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 过渡动画
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // The transition feature is requested before setContentView because window features
            // must be requested before content is added; Explode then plays when this screen is
            // left through a scene-transition launch.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Explode explode = new Explode();
            getWindow().setExitTransition(explode);
        }
        setContentView(R.layout.activity_magiemain);

        this.context = this;

        //获取传入的数据
        Intent intent = getIntent();
        //用户数据
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        // Stores the user in the session singleton before any view reads it; the log on the next
        // line dereferences the extra, so the intent is required to carry it.
        SessionServer.getInstance().setUserBean(userBean);
        LogUtil.log("userBean="+userBean.toString());
        //关于我们数据和广告
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        // initViews must run before bindListeners because the listeners are attached to the views
        // it looks up, and loadData runs last so its worker finds both recyclers in place.
        initViews();
        bindListeners();
        //加载数据
        loadData();
        setupExtras();
    }

    private void setupExtras() {

    }

    /**
     * Pending show and hide marquee messages are dropped so the handler has nothing left to
     * deliver, the Timer is cancelled so its thread stops posting to dead views, and
     * KeepIntentService is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭页面删除消息
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        timer.cancel();
        Intent backGIntent = new Intent(this, KeepIntentService.class);
        stopService(backGIntent);
    }

    /**
     * Acts only when the container is GONE, so a repeated call while it is showing does not
     * restart the animation; hideProgressBar is the only method here that sets GONE again.
     */
    private void showProgressBar() {
        if (progressContainer.getVisibility() == View.GONE) {
            progressContainer.setVisibility(View.VISIBLE);
            if (this.loadingAnimation != null) {
                loadingAnimation.start();
            }
        }

    }


    /**
     * Called on the UI thread by ChannelLoadThread after homeList has been refilled, so each load
     * builds a fresh HomeAdapter over the same list and re-activates item 0 of the menu. It then
     * fills the footer, which is why the version text appears only after a successful load.
     */
    private void loadBottomMenu() {
        LogUtil.log("----------------");
        bottomRecycler.setMenu(true);
        bottomRecycler.setItemActivated(0);
        //设置recyclerView边距
        bottomRecycler.setSpacingWithMargins(15, 20);
        //调用recyclerView适配器
        BaseRecyclerAdapter<Home> mAdapter = new HomeAdapter(TVApplication.getContext());
        mAdapter.setData(homeList);
        bottomRecycler.setAdapter(mAdapter);
        //影视分类菜单加载完给版本号传值
        showVersionInfo();
    }

    /**
     * Shows "V" followed by the version name, so a version name of 1.4 reads V1.4, and the MAC
     * string from UserManager.
     */
    private void showVersionInfo() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        footerVersionText.setText("V" + appInfo.getVersionName());
        footerMacText.setText(UserManager.getMac());
    }

    /**
     * The LoadView callbacks have empty bodies; loading state on this screen is driven by
     * showProgressBar and hideProgressBar instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(Exception e) {

    }

    @Override
    public void onConfigResult(ConfigResult result) {

    }

    private void openAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    /**
     * Only the history, movie-list and movie-detail launches pass the user; search, apps and
     * settings do not.
     */
    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("userBean",userBean);
        startActivity(intent);
    }

    /**
     * The extra value is the literal string "type" under the key "type".
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", "type");
        startActivity(intent);
    }

    /**
     * Launched for a result with request code 0; onActivityResult here only passes the result to
     * super.
     */
    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs",aboutUs);
        startActivityForResult(intent, 0);
    }
    //初始化所有View实例
    private void initViews() {

        // The border is built once. From API 21 it has a 2.0 border width and an 18.0 shadow;
        // below that it has a thicker 4.0 border, a 16.0 shadow and a different shadow colour.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder builder = new FocusBorder.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 2.0f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(1, 18.0f);
                focusBorder = builder.build(this);
            } else {
                ColorFocusBorder.Builder builder = new FocusBorder.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 4.0f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(1, 16.0f);
                focusBorder = builder.build(this);
            }

        }

        ProgressBar mProgressBar = (ProgressBar) this.findViewById(R.id.pb_loading);

        this.progressContainer = (LinearLayout) this.findViewById(R.id.ll_progress_view);
        this.progressIcon = (ImageView) this.findViewById(R.id.iv_progress);
        // The progress icon's background must be an AnimationDrawable in the layout, otherwise
        // this cast throws while the screen is being built.
        this.loadingAnimation = (AnimationDrawable) this.progressIcon.getBackground();
        // Leaves the container GONE, which is the state showProgressBar needs before it will show
        // it.
        hideProgressBar();
        topRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        bottomRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchText = (TextView) findViewById(R.id.tv_search);
        upMessage = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView tvError = (TextView) this.findViewById(R.id.tv_error);
        TextView tvNumberProgress = (TextView)this.findViewById(R.id.tv_numberProgress);
        footerMacText = (TextView) findViewById(R.id.tv_footer_mac);
        footerVersionText = (TextView) findViewById(R.id.tv_footer_version);
        bgImage = (ImageView) findViewById(R.id.iv_main_bg);
        yueyuTab = (TextView) findViewById(R.id.tv_yueyu);
        mandarinTab = (TextView) findViewById(R.id.tv_mandarin);
        historyTab = (TextView) findViewById(R.id.tv_play_history);
        progressLayout = (RelativeLayout)findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar)findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView)findViewById(R.id.tv_text);
        /**控制vip使用时间*/
        TextView tvVideoUserTime = (TextView) findViewById(R.id.vod_tv_day);
        // No user data entry, or an empty or null time string, shows as blank.
        String days = userBean.getUserData() != null && !userBean.getUserData().isEmpty() ? userBean.getUserData().get(0).getUserTime() : null;
        if (TextUtils.isEmpty(days)){
            tvVideoUserTime.setText("");
        }else {
            tvVideoUserTime.setText(days);
        }

        //设置Main背景
        setWindowBackground(null,bgImage);

        LogUtil.log("-------------dpi:"+getResources().getString(R.string.dpi));
        //输出屏幕分辨率
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtil.log("width:"+dm.widthPixels+",height:"+dm.heightPixels);
        // Fills the user ID and days-remaining text; it must run after the views above have been
        // looked up.
        references();
        //延迟5秒后每秒更新一次
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if (NetworkUtil.isConnected(TVApplication.getContext())) updateNetworkIcon();
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5 * 1000, 1000);

    }
    //更新引用
    private void references() {
        // UserManager.getUser must return a user here; its ID is shown as returned.
        User user = UserManager.getUser();
        user.getAlias();
        userIdText.setText(user.getUserID());
        if (userBean!=null){
            // A null or empty user data list shows an empty string. Otherwise the first entry's
            // time is shown followed by the days-remaining text.
            userDayText.setText(userBean.getUserData()!=null&&!userBean.getUserData().isEmpty()?userBean.getUserData().get(0).getUserTime()+getResources().getString(R.string.days_remaining):"");
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        // Each zone tab colours its own label yellow and the other two white to mark the chosen
        // zone, whether or not a reload follows.
        switch (v.getId()) {
            case R.id.tv_yueyu:  //进入粤语专区
                yueyuTab.setTextColor(getResources().getColor(R.color.yellow));  //标签锁定状态
                mandarinTab.setTextColor(getResources().getColor(R.color.white));
                historyTab.setTextColor(getResources().getColor(R.color.white));
                // Clicking the zone that is already loaded only shows a toast and keeps the
                // current rows.
                if (AppConfig.baseUrl.equals(AppConfig.YUE_URL)) {
                    ToastUtils.show("已經是粵語專區的數據",0);
                    LogUtil.log("已经是原声区的数据");
                }else{
                    LogUtil.log("按左加载粤语专区的数据");
                    showProgressBar();
                    // An adapter over a new empty list clears the top row at once; movieList
                    // itself keeps its old entries until the worker replaces them.
                    BaseRecyclerAdapter mAdapter = new MovieAdapter(TVApplication.getContext());
                    List<Movie> datas = new ArrayList<Movie>();
                    mAdapter.setData(datas);
                    topRecycler.setAdapter(mAdapter);
                    // This must be assigned before start(), because the worker reads
                    // AppConfig.baseUrl to fetch the page and again to prefix every icon URL.
                    AppConfig.baseUrl =AppConfig.YUE_URL;
                    new ChannelLoadThread().start();
                }

                break;
            case R.id.tv_mandarin: //进入国语专区
                mandarinTab.setTextColor(getResources().getColor(R.color.yellow));
                yueyuTab.setTextColor(getResources().getColor(R.color.white));
                historyTab.setTextColor(getResources().getColor(R.color.white));
                if (AppConfig.baseUrl.equals(AppConfig.MANDARIN_URL)) {
                    ToastUtils.show("已經是原聲專區的數據",0);
                    LogUtil.log("已经是原声区的数据");
                }else{
                    showProgressBar();
                    BaseRecyclerAdapter mAdapter = new MovieAdapter(TVApplication.getContext());
                    List<Movie> datas = new ArrayList<Movie>();
                    mAdapter.setData(datas);
                    topRecycler.setAdapter(mAdapter);
                    AppConfig.baseUrl=AppConfig.MANDARIN_URL;
                    new ChannelLoadThread().start();
                }

                break;
            case R.id.tv_play_history: //播放历史记录
                // The history tab is marked like a zone tab but opens the history screen instead
                // of reloading.
                historyTab.setTextColor(getResources().getColor(R.color.yellow));
                mandarinTab.setTextColor(getResources().getColor(R.color.white));
                yueyuTab.setTextColor(getResources().getColor(R.color.white));
                openHistory();
                break;

            case R.id.tv_search: //打开搜索界面
                openSearch();
                break;

            default:
                break;
        }

        handleViewFocus(v);
    }

    private void handleViewFocus(View focuse) {
        focuse.getId();
    }



    /**
     * When a zone tab or the search view gains focus, it is scaled by 1.1 with a 10.0 border and
     * the border is shown. The zone tabs also reset their text colour and drop the select
     * background that their DOWN key handler left to mark them while focus was below. Losing focus
     * does nothing here.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {

            case R.id.tv_search:
                if (hasFocus) {
                    this.scaleFocus(searchText, 1.1F, 10.0F);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.tv_yueyu:    //粤语专区
                if (hasFocus)
                {
                    this.scaleFocus(yueyuTab, 1.1F, 10.0F);
                    //锁定标签颜色
                    focusBorder.setVisible(hasFocus);
                    yueyuTab.setTextColor(getResources().getColor(R.color.white));
                    yueyuTab.setBackgroundDrawable(null);
                }


                break;
            case R.id.tv_mandarin: //国语专区
                if (hasFocus)
                {
                    this.scaleFocus(mandarinTab, 1.1F, 10.0F);
                    focusBorder.setVisible(hasFocus);
                    mandarinTab.setTextColor(getResources().getColor(R.color.white));
                    mandarinTab.setBackgroundDrawable(null);
                }
                break;
            case R.id.tv_play_history: //播放历史
                if (hasFocus)
                {
                    this.scaleFocus(historyTab, 1.1F, 10.0F);
                    focusBorder.setVisible(hasFocus);
                    historyTab.setTextColor(getResources().getColor(R.color.white));
                    historyTab.setBackgroundDrawable(null);
                }
                break;
            default:
                break;
        }
    }

    /***
     * 网络类型
     *
     * @param context
     * @param  type
     * @return
     */
    public static boolean isNetworkType(Context context, int type) {
        // Reads the active network through the application context; with no active network it
        // returns false, so every helper below is false while offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) return false;
        return networkInfo.getType() == type;
    }

    /***
     * 判断是否WIFI联网
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /***
     * 判断是否手机联网
     *
     * @param context
     * @return
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /***
     * 是否以太网联网
     *
     * @param context
     * @return
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }
    /***
     * 是否VPN联网
     *
     * @param context
     * @return
     */
    public static boolean isVpnConnected(Context context) {
        // The same check as the helpers above, against the literal type value 17.
        return isNetworkType(context, 17);
    }

    /**更新网络状态**/
    private void updateNetworkIcon() {
        // The checks run in a fixed order and the first match wins: ethernet, then type 17, then
        // Wi-Fi, then mobile, else a fallback image. This is called from the Timer thread, so each
        // icon change is posted to the UI thread.
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        }else if(isVpnConnected(this)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        }else if (isWifiConnected(this)) {
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel with 5 levels maps the RSSI to 0 through 4, the range
            // setWifiLevel handles; the level is computed on the timer thread and captured by the
            // runnable.
            int levelWifi = WifiManager.calculateSignalLevel(manager.getConnectionInfo().getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(levelWifi);
                }
            });
        } else if (isMobileConnected(this)) {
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
     * 根据信号强度设置wifi图标
     *
     * @param i
     */
    public void setWifiLevel( int i) {
        // Must run on the UI thread; any value outside 0 to 4 leaves the current image unchanged.
        switch (i) {
            case 0:
                System.out.println("----wifi="+i);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
            case 1:
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            case 2:
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            case 3:
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            case 4:
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
        }
    }

    /*更新用户时间*/
    private void updateTime() {
        // The time string is built on the timer thread, and only the setText is posted to the UI
        // thread.
        final String time = TimeUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(time);
            }
        });
    }

    /**
     * Sets GONE, the state showProgressBar checks for, and stops the frame animation so it does
     * not keep running while hidden.
     */
    private void hideProgressBar() {
        progressContainer.setVisibility(View.GONE);
        if (this.loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }


    //绑定监听事件
    private void bindListeners() {
        yueyuTab.setOnClickListener(this);
        yueyuTab.setOnFocusChangeListener(this);
        mandarinTab.setOnClickListener(this);
        mandarinTab.setOnFocusChangeListener(this);
        historyTab.setOnClickListener(this);
        historyTab.setOnFocusChangeListener(this);
        // Two seconds after binding, yueyuTab takes focus, so the remote starts on the tab row.
        yueyuTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                yueyuTab.requestFocus();
                yueyuTab.setFocusable(true);
            }
        },2000);
        // Attaches the shared scroll listener to the top row.
        setScrollTarget(topRecycler);
        topRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position indexes movieList directly because it is the same list object the
                // row's adapter shows, with the advertising entry at 0 when one exists.
                Movie clickMovie = movieList.get(position);
                openMovieDetail(clickMovie);

            }
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                //当焦点从当前item上移出时回调
                itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // A selected item is scaled by 1.1 with a 15.0 border and shows its title, which
                // onItemPreSelected hid when focus left the previous item.
                scaleFocus(itemView, 1.1f, 15f);
                if (position==0) {

                }else {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }
                itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                // A new key listener replaces the previous one on each selection and captures this
                // position. At the first or last item, a sideways press plays an edge animation
                // and returns true so focus stays put. Other keys return false and let the row
                // move focus; RIGHT on an item that is not last falls through into DOWN, which
                // only breaks.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (position == 0) {
                                        playFocusAnimation(itemView, R.anim.main_anim_left);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // UP returns to the tab recorded by that tab's DOWN handler.
                                    lastFocusedView.setFocusable(true);
                                    lastFocusedView.requestFocus();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // movieList.size() counts the advertising entry, so nine
                                    // parsed titles plus an ad make index 9 the last.
                                    if (position == movieList.size() - 1) {
                                        playFocusAnimation(itemView, R.anim.main_anim_right);
                                        return true;
                                    }
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    break;
                            }
                        }
                        return false;
                    }
                });

            }
        });

        // The border is shown only when the row itself reports focus while gaining it.
        topRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (topRecycler.hasFocus() && hasFocus){
                    focusBorder.setVisible(hasFocus);
                }
            }
        });

        bottomRecycler
                .setOnFocusChangeListener(
                        new View.OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (bottomRecycler.hasFocus()) {
                                    if (hasFocus)
                                        focusBorder.setVisible(true);
                                }
                            }
                        });

        bottomRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Positions 0 through 6 open a category from homeList by index, so homeList needs
                // at least position plus one entries. Positions 7, 8 and 9 are fixed history, apps
                // and settings entries, and any other position is ignored.
                if (position >= 0 && position <= 6 ) {
                    Home home = homeList.get(position);
                    openMovieList(home);
                }
                else if (position==7) {
                    openHistory();
                }else if (position==8){
                    openAppActivity();
                }else if (position==9){
                    openSettings();
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleFocus(itemView, 1.1f, 15f);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == event.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Positions where position % 6 is 0, such as 0 and 6, count as
                                    // left edges, and 5 and 9 as right edges. Elsewhere LEFT falls
                                    // through to the UP case and RIGHT to DOWN; both only break
                                    // and return false, so the row moves focus normally.
                                    if (position % 6 == 0) {
                                        playFocusAnimation(itemView, R.anim.main_anim_left);
                                        return true;
                                    }
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position == 5 || position==9) {
                                        playFocusAnimation(itemView, R.anim.main_anim_right);
                                        return true;
                                    }
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    break;
                            }
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

        });

        // DOWN from the tab leaves the select background on it and records it as lastFocusedView
        // before focus moves into the rows. This keeps the tab marked and lets UP from the top row
        // return to it, and returning false lets the normal focus move still happen.
        yueyuTab.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            //保留焦点背景
                            yueyuTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_top_btn_select));
                            lastFocusedView = yueyuTab;
                            break;
                    }
                }
                return false;
            }
        });
        // The same DOWN handling as yueyuTab, recording mandarinTab as the tab to return to.
        mandarinTab.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            //保留焦点背景
                            mandarinTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_top_btn_select));
                            lastFocusedView = mandarinTab;
                            break;
                    }
                }
                return false;
            }
        });
        // The same DOWN handling as yueyuTab, recording historyTab as the tab to return to.
        historyTab.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction()==KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            //保留焦点背景
                            historyTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_top_btn_select));
                            lastFocusedView = historyTab;
                            break;
                    }
                }
                return false;
            }
        });


    }

    //加载数据
    private void loadData() {
        // When NetworkUtil reports no connection, nothing loads and no progress is shown, and the
        // push messages and update download are skipped as well.
        if (NetworkUtil.isConnected(TVApplication.getContext())) {
            // Hiding first guarantees the container is GONE, so showProgressBar below really shows
            // it and restarts the animation. The Cantonese zone is the default base URL before the
            // first load.
            hideProgressBar();
            AppConfig.baseUrl = AppConfig.YUE_URL;
            new ChannelLoadThread().start();
            showProgressBar();
            //若有推送消息
            showPushMessages(pushBean);
            if (installApp!=null){
                //自动更新
                new ApkDownloadThread(installApp).start();
            }
        }
    }

    /**
     * 处理推送消息体
     * @param bean
     */
    public void showPushMessages(PushBean bean){
        // A null bean is ignored. Only code 2000 has its messages handled, in list order, each
        // through handleMessageType; any other code is just logged.
        if (bean !=null) {
            //判断推送是否成功
            if (bean.getCode() == 2000) {
                //获取消息
                LogUtil.log("推送成功");
                LogUtil.log("pushBean"+bean.toString());
                List<MsgTypeBean> msglits = bean.getMsglits();
                for (MsgTypeBean msg : msglits) {
                    LogUtil.log("msglits:"+msglits.toString());
                    handleMessageType(msg);
                }
            } else {
                LogUtil.log("处理推送失败:"+bean.getCode());
            }
        }
    }

    private void playFocusAnimation(View view, int animationRes) {
        // Plays a one-shot animation on the view; callers return true right after it so the key
        // does not also move focus.
        Animation anim = AnimationUtils.loadAnimation(this.context, animationRes);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    //通过发送到handler处理或者弹出提示框
    private void handleMessageType(MsgTypeBean msgBean){
        // Types 0, 2 and 3 open the same notice dialog, type 1 goes to the marquee through the
        // handler, and any other type is dropped.
        if (msgBean==null)return;
        switch (msgBean.getType()){
            case 0: // 消息弹窗
                showNotice(msgBean.getMsg());
                break;
            case 1:  // 跑马灯
                postMarqueeMessage(msgBean);
                break;
            case 2:
                showNotice(msgBean.getMsg());
                break;
            case 3:
                showNotice(msgBean.getMsg());
                break;
        }
    }

    //跑马灯消息
    private void postMarqueeMessage(MsgTypeBean msgTypeBean) {
        LogUtil.log("--------msgTypeBean-------");
        // The text travels in obj; sending it through the handler keeps the marquee update on the
        // main thread whichever thread calls this.
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }
    //系统通知对话框
    private void showNotice(String contentMessage){
        // setCancelable(false) keeps the back key and outside touches from dismissing the dialog.
        new BurnDialog(context).setText(R.string.system_notification)
                .setContentMessage(contentMessage)
                .setPositiveButton(R.string.confirm)
                .build().setCancelable(false).show();
    }

    /**
     * Runs on a worker thread and reads AppConfig.baseUrl when it starts fetching. It builds new
     * lists and copies them, on the UI thread, into homeList and movieList, the same lists the
     * adapters are given.
     */
    private class ChannelLoadThread extends Thread {

        @Override
        public void run() {
            // These local lists shadow the fields of the same name. They are filled here off the
            // UI thread and copied into the fields only inside the posted runnable, so the
            // adapters never see a half-built list.
            PageFetcher pageFetcher = new PageFetcher();
            final List<Home> homeList = new ArrayList<>();
            final List<Movie> movieList = new ArrayList<>();
            try {
                String homePage = pageFetcher.fetch(AppConfig.baseUrl);
                // A null or empty page ends the thread without posting anything.
                if (null == homePage || homePage.equals("")) return;
                // The page is split on "$$" into segments of a label, a slash, then a path. For
                // the segment "Label/dir/pic.jpg/?s=42", type is "Label" and url is
                // "/dir/pic.jpg/?s=42". A segment with no slash makes indexOf return -1 and
                // substring throw, which the catch below handles.
                String[] msg = homePage.split("\\$\\$");
                //系统筛选逻辑
                for (int i = 0; i < msg.length; i++) {
                    msg[i] = msg[i].trim();
                    String type = msg[i].substring(0, msg[i].indexOf("/")).trim();
                    String url = msg[i].substring(msg[i].indexOf("/"), msg[i].length());
                    // Only the eight labels matched here become menu categories, each with its own
                    // name string, icon and colour. Other labels add no category, and a repeated
                    // label adds a second entry.
                    if (type.equals("电影")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.movie));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_movie);
                        home.setColorId(R.color.yellow_m);
                        homeList.add(home);
                    } else if (type.equals("电视剧")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.tv_drama));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_tv);
                        home.setColorId(R.color.orange_m);
                        homeList.add(home);
                    } else if (type.equals("综艺")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.variety));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_variety);
                        home.setColorId(R.color.username);
                        homeList.add(home);
                    } else if (type.equals("动漫")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.children));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_children);
                        home.setColorId(R.color.violet);
                        homeList.add(home);
                    } else if (type.equals("体育")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.vod_sports));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_sports);
                        home.setColorId(R.color.green_light);
                        homeList.add(home);
                    }else if (type.equals("戲曲")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.vod_opera));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_history);
                        home.setColorId(R.color.font_red);
                        homeList.add(home);
                    }else if (type.equals("纪录片")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.vod_doce));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_back);
                        home.setColorId(R.color.font_red);
                        homeList.add(home);
                    }else if (type.equals("音乐")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.vod_music));
                        home.setType(type);
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_live);
                        home.setColorId(R.color.blue_link);
                        homeList.add(home);
                    }
                    //插入 推荐电影视频
                    if (msg[i] != null) {
                        Movie movie = new Movie();
                        // Any segment containing ".jpg" also becomes a recommended title, whether
                        // or not it was a category. For the example above, the title is "Label",
                        // the icon is "dir/pic.jpg" prefixed with AppConfig.baseUrl, and the video
                        // is "/?s=42", taken from the last "/?s=" to the end. Without "/?s=",
                        // substring throws and the whole load goes to the catch.
                        if ((msg[i].contains(".jpg"))){
                            String s = msg[i];
                            LogUtil.log("path:"+url+",==:"+i);
                            String movieTitle = s.substring(0,s.indexOf("/")).trim();
                            String iconUrl = null;
                            if (s.contains("jpg")){
                                iconUrl = s.substring(s.indexOf("/")+1,s.lastIndexOf("jpg")+3);
                                iconUrl = AppConfig.baseUrl + iconUrl;
                            }else if ((s.contains("JPG"))){
                                iconUrl = s.substring(s.indexOf("/")+1,s.lastIndexOf("JPG")+3);
                                iconUrl = AppConfig.baseUrl + iconUrl;
                            }
                            String videoUrl =s.substring(s.lastIndexOf("/?s="),s.length());
                            movie.setName(movieTitle);
                            movie.setImageUrl(iconUrl);
                            movie.setVideoUrl(videoUrl);
                            movieList.add(movie);
                            LogUtil.log("_______________");
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log(movieList.size());
                        LogUtil.log("加载2");
                        // If the advertising string has at least two "$$" parts, a nameless entry
                        // using the first part as image and the second as video is put at index 0,
                        // shifting every parsed title up by one.
                        if (aboutUs!=null){
                            String av = aboutUs.getAdvertising();
                            LogUtil.log(av);
                            if (av != null) {
                                String[] Aa = av.split("\\$\\$");
                                if (Aa.length > 1) {
                                Movie movie =  new Movie();
                                movie.setName("");
                                movie.setImageUrl(Aa[0]);
                                movie.setVideoUrl(Aa[1]);
                                movieList.add(0,movie);
                                }
                            }
                        }
                        // Clearing and refilling keeps the same list objects that the click
                        // handlers read by position, so positions and shown items stay in step.
                        MagieMainActivity.this.homeList.clear();
                        MagieMainActivity.this.homeList.addAll(homeList);
                        MagieMainActivity.this.movieList.clear();
                        MagieMainActivity.this.movieList.addAll(movieList);
                        topRecycler.setSpacingWithMargins(0, 10);
                        BaseRecyclerAdapter mAdapter = new MovieAdapter(TVApplication.getContext());
                        mAdapter.setData(MagieMainActivity.this.movieList);
                        LogUtil.log("设置recyclerViewTVImage的Adapter movieList="+movieList.size());
                        topRecycler.setAdapter(mAdapter);
                        topRecycler.setSelectedItemAtCentered(true);
                        //加载影视分类菜单
                        loadBottomMenu();
                        hideProgressBar();
                    }
                });

            } catch (Exception e) {
                // Any exception from fetching or parsing lands here; no list update is posted, and
                // showProgress2Fallback is called instead.
                MagieMainActivity.this.showProgress2Fallback();
                e.printStackTrace();
            }
        }


    }

    /**
     * 下载APK文件的线程
     */
    private class ApkDownloadThread extends Thread{
        /**
         * Address handed to UpdateChecker.download.
         */
        private String url;
        public ApkDownloadThread(String url) {
            this.url = url;
        }
        @Override
        public void run() {
            // The download call is made from this worker thread; the callback methods below that
            // touch views post their work with runOnUiThread.
            new UpdateChecker(context,new DownloadCallback()).download(url);
        }
    }
    /**
     * 下载回调
     */
    private class DownloadCallback implements UpdateDownloadView{

        @Override
        public void onError(String result) {
            // Errors and failures are only logged; exceptions also hide the progress layout and
            // show a long toast.
            LogUtil.log(result);
        }

        @Override
        public void onException(final Exception e) {
            LogUtil.log(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the download progress layout that showProgress made visible.
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.show(e.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onFailure(String errorMsg) {
            LogUtil.log(errorMsg);
        }

        @Override
        public void showProgress(final long total, final long current) {
            // The percentage is integer arithmetic on longs, so it truncates: 734003 of 2000000
            // gives 73400300 / 2000000, shown as 36%.
            LogUtil.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    progressText.setText(MagieMainActivity.this.getResources().getString(R.string.new_version)+current*100/total+"%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String updateDesc) {
            // The string passed in is treated as a download URL and starts another
            // ApkDownloadThread.
            new ApkDownloadThread(updateDesc).start();
        }

        @Override
        public void toInstallApp() {
            // The downloaded file is expected at Apk.apk in the app's files directory, and
            // installation is offered only when isSignedLikeThisApp accepts it; otherwise the
            // attempt is logged and dropped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File apk = new File(context.getFilesDir().getAbsolutePath(),"Apk.apk");
                    if (!isSignedLikeThisApp(apk)) {
                        LogUtil.log("apk package or signature does not match installed app");
                        return;
                    }
                    Intent apkIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT>=24){
                        apkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileProvider",apk);
                        LogUtil.log("contentUri:"+contentUri);
                        apkIntent.setDataAndType(contentUri,"application/vnd.android.package-archive");
                    }else{
                        apkIntent.setDataAndType(Uri.fromFile(apk),"application/vnd.android.package-archive");
                    }
                    startActivity(apkIntent);
                }
            });
        }
    }

    /**
     * Accepts the archive only when it parses, carries at least one signature and declares this
     * app's package name. Its signature array must also equal the installed one element by element
     * in the same order; a missing installed package or any failed check returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) return false;
            if (!getPackageName().equals(archive.packageName)) return false;
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //两秒内连按两次返回键退出app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, a first press at 10000 ms with lastBackTime 0 is more than 2000 ms later,
        // so it only shows the toast and records 10000. A second press at 11500 is 1500 ms later,
        // so it stops ForceTV and exits the process; a press at 12600 instead counts as a new
        // first press. Returning true on the first press keeps the activity from finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if ((secondTime - lastBackTime) > 2 * 1000) {
                ToastUtils.show(getResources().getString(R.string.exit_apps),1);
                lastBackTime = secondTime;
                return true;
            } else {
                LogUtil.log("停止播放器");
                ForceTV.stop();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the application object; onResume reports the matching resume.
        TVApplication.onActivityPaused(context);
    }

    private void openMovieList(Home home) {
        Intent intent = new Intent(this, MovieRecyActivity.class);
        // The category passed is the homeList entry at the clicked position.
        intent.putExtra("home", home);
        intent.putExtra("userBean",userBean);
        startActivity(intent);
    }
    /**
     * 进入电影详情
     * @param movie
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("userBean",userBean);
        // The test is strictly greater than 21, so on API 21 the detail screen starts without the
        // scene transition; from 22 on, the transition pairs with the Explode exit set in
        // onCreate.
        if (Build.VERSION.SDK_INT>21) {
            ActivityOptions activityoptions = ActivityOptions.makeSceneTransitionAnimation(this);
            startActivity(intent,activityoptions.toBundle());
        }else{
            startActivity(intent);
        }
    }

    /**
     * The same factor is applied to both axes, so 1.1 enlarges the view by ten percent, drawn with
     * the given border width.
     */
    protected void scaleFocus(View v, float scale, float borderWidth) {
        if (this.focusBorder != null) {
            this.focusBorder.onFocus(v, FocusBorder.OptionsFactory.get(scale, scale, borderWidth));
        }
    }
    /**
     * The one RecyclerView currently carrying scrollListener.
     */
    private RecyclerView scrollRecycler;

    /**
     * Moves the listener rather than adding it twice: calling with the current target does
     * nothing, and a new target first detaches it from the old one.
     */
    protected void setScrollTarget(RecyclerView recyclerView) {
        if (this.scrollRecycler != recyclerView) {
            if (this.scrollRecycler != null) {
                this.scrollRecycler.removeOnScrollListener(this.scrollListener);
            }

            recyclerView.addOnScrollListener(this.scrollListener);
            this.scrollRecycler = recyclerView;
        }
    }
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // A landscape lock is kept; any other requested orientation is reset to unspecified so the
        // system chooses it.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onActivityResumed(context);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
