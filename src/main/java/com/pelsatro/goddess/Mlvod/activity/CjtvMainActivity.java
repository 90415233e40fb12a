/*
 * Runs the TV home screen: it reads user, about, push and install extras from the launching
 * intent, builds a three-row left list (history and collect, home, settings) that decides which of
 * three right-hand layouts is visible, and scales focused tiles behind a focus border. A timer
 * refreshes the clock and network icon once a second from a background thread and posts every view
 * change to the UI thread. When the network is up, loadData applies the user's packages: a combo
 * of type 1 asks the presenter for a session, and that session loads VOD groups, which arrive in
 * showVodGroup and back the tile clicks by fixed index. Push messages either open a dialog or go
 * through a weak-referenced handler that shows a marquee and hides it six minutes later. onDestroy
 * removes those pending messages and cancels the timer.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import update.UpdateChecker;
import app.core.live.feature.util.AppInfoHelper;
import core.tv.app.home.adapter.ClassifyAdapter;
import core.tv.app.home.contract.MainPresenter;
import core.tv.app.home.contract.MainView;
import core.tv.app.home.contract.PushPresenter;
import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import core.base.common.util.NetworkUtils;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.data.UserCache;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.activity.AboutUsActivity;
import com.pelsatro.goddess.vod.activity.HistoryActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.MyPlaySettingActivity;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.ListViewTV;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电视版首页
 */
public class CjtvMainActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, MainView, ClassifyAdapter.Callback {

    /**
     * Set to this activity in onCreate before anything else runs; used for colors, dialogs, the
     * update checker and the FileProvider lookup.
     */
    private Context context;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    /**
     * When non-null and the network is up, loadData hands this string to an update check thread;
     * it is also forwarded to the live activity.
     */
    private String installApp = null;
    /**
     * Created in initViews and cancelled in onDestroy, so the background refresh stops with the
     * activity.
     */
    private Timer timer = null;
    /**
     * Parallel lists: icon i and title i make list row i, and that order must match the switch in
     * onItemSelected (0 history, 1 home, 2 settings).
     */
    private List<Integer> classifyIcons = new ArrayList<Integer>();
    private List<String> titles = new ArrayList<String>();
    /**
     * Replaced by showVodGroup; onClick reads fixed indexes 1 to 4 from it and guards each with a
     * size check.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();
    /**
     * Stays -1 until the list reports a selection; onFocusChange reads it to restore the highlight
     * when the list regains focus.
     */
    private int selectedPosition = -1;
    private String appType;
    /**
     * Cleared in onDestroy and reported through isActive.
     */
    private boolean active = true;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit toast.
     */
    private long lastBackPressTime = 0;

    private LinearLayout mainLayout;//首页布局
    private RelativeLayout liveLayout; //直播
    private RelativeLayout moviesLayout; //电影
    private FrameLayout varietyLayout; //综艺
    private FrameLayout childrenLayout; //儿童
    private RelativeLayout seriesLayout; //电视剧
    private RelativeLayout backLookLayout; //回看
    private RelativeLayout collectLayout;// 历史播放，收藏布局
    private FrameLayout playHistoryLayout; //历史播放
    private FrameLayout myCollectLayout; //我的收藏
    private LinearLayout settingLayout; //设置
    private RelativeLayout searchLayout; // 搜索
    private FrameLayout internetSettingLayout; //网络设置
    private FrameLayout grooveSettingLayout; //播放设置
    private FrameLayout updateAppLayout; //检查更新
    private FrameLayout aboutLayout; //关于我们
    private TextView usernameText; //用户名
    private TextView userTimeText; // 用户使用天数
    private TextView userVersionText; //APP版本号
    private TextView userIdText; //用户ID
    private TextView userDayText; // 用户使用天数
    private TextView datetimeText; //时间
    private ListViewTV classifyList; //左边
    /**
     * mainFocusBorder follows the right-hand tiles and listFocusBorder follows the left list; both
     * draw inside the main_lay container.
     */
    private FocusBorder mainFocusBorder;
    private FocusBorder listFocusBorder;

    private ImageView wifiIcon;

    /**
     * Built during construction, so it is bound to the thread that creates the activity; it keeps
     * only a weak reference to this activity.
     */
    private Handler handler = new MessageHandler(this);
    private RelativeLayout progressLayout; //下载进度
    private RoundCornerProgressBar progressBar;
    private TextView progressText;

    private MainPresenter presenter; //主界面
    private PushPresenter pushPresenter; //推送界面
    /**
     * Set by applyCombo and passed both to loadVodGroups and to every movie list that opens.
     */
    private int comboId = 0; //套餐id
    private MarqueeText marqueeText;

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise
        // requestFeature throws; this is why the transition setup comes first.
        if (Build.VERSION.SDK_INT >= 21) {
            // 启用内容过渡动画
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            // 退出时使用爆炸式过渡
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_cjtv_main);
        context = this;
        Intent intent = getIntent();
        // Any missing extra leaves its field null; a null userBean here only skips the
        // remaining-days text below.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // initViews must run first because bindListeners and loadData use the views it assigns;
        // loadData can reach presenter, so setPresenter must already have been called by then.
        initViews();
        bindListeners();
        loadData();
        initExtras();
    }

    private void initExtras() {

    }

    private void initViews() {

        liveLayout = findViewById(R.id.ff_live); //直播布局
        moviesLayout = findViewById(R.id.ff_movies); //电影布局
        varietyLayout = findViewById(R.id.ff_variety); //综艺布局
        childrenLayout = findViewById(R.id.ff_children); //儿童布局
        seriesLayout = findViewById(R.id.ff_series); //电视剧布局
        backLookLayout = findViewById(R.id.ff_backlook); //回看布局

        collectLayout = findViewById(R.id.layout_collect); //收藏布局
        playHistoryLayout = findViewById(R.id.ff_playhistory); //播放历史
        myCollectLayout = findViewById(R.id.ff_mycollect); //我的收藏

        settingLayout = findViewById(R.id.layout_setting); //设置布局
        internetSettingLayout = findViewById(R.id.ff_interneet_setting); //网络设置布局
        grooveSettingLayout = findViewById(R.id.ff_groove_setting); //播放设置布局
        updateAppLayout = findViewById(R.id.ff_updateapp); //检查更新布局
        aboutLayout = findViewById(R.id.ff_about); //关于我们布局

        usernameText = findViewById(R.id.tv_username); //用户名
        mainLayout = findViewById(R.id.layout_main); //首页布局
        collectLayout = findViewById(R.id.layout_collect);//收藏布局
        settingLayout = findViewById(R.id.layout_setting); //设置布局
        userTimeText = findViewById(R.id.tv_usertime); //到期时间
        userVersionText = findViewById(R.id.tv_userversion); //APP版本号

        // The username label shows the user ID held in UserCache, not an alias.
        usernameText.setText(UserCache.getUser().getUserID());
        AppInfo info = AppInfoHelper.getAppInfo();
        String versionName = info.getVersionName();
        // Label is the version string resource followed by the version name from AppInfoHelper.
        userVersionText.setText(getResources().getString(R.string.version) + versionName);

        // Three rows in total; adding a row here also needs a title, and a case in onItemSelected
        // to show a layout for it.
        classifyIcons.add(R.mipmap.cjtv_main_history_notfocus);
        classifyIcons.add(R.mipmap.cjtv_main_meili_notfocus);
        classifyIcons.add(R.drawable.ic_setting);

        titles.add(getString(R.string.history_collect));
        titles.add(getString(R.string.glamour_video));
        titles.add(getString(R.string.setting));

        classifyList = findViewById(R.id.lv_leftclassify); //左边列表
        // The adapter gets the application instance as its context and reports back to this
        // activity through the Callback interface.
        ClassifyAdapter listAdapter = new ClassifyAdapter(TVApplication.getInstance(), classifyIcons, titles);
        listAdapter.setCallback(this);
        classifyList.setAdapter(listAdapter);

        //创建焦点边框，包括主页面跟分类列表
        if (mainFocusBorder == null) { //主页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0+版本
                ColorFocusBorder.Builder mShapeBorderBuilder = new FocusBorder.BorderBuilder().asColor();
                mShapeBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                mShapeBorderBuilder.borderWidth(1, 2.0f);
                mShapeBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                mShapeBorderBuilder.shadowWidth(1, 1.0f);

                mainFocusBorder = mShapeBorderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else { //5.0以下版本
                ColorFocusBorder.Builder mShapeBorderBuilder = new FocusBorder.BorderBuilder().asColor();
                mShapeBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                mShapeBorderBuilder.borderWidth(1, 4.0f);
                mShapeBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                mShapeBorderBuilder.shadowWidth(1, 16.0f);

                mainFocusBorder = mShapeBorderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        // The list border uses the tm color for both border and shadow, while the main border uses
        // white for its border.
        if (listFocusBorder == null) { //分类列表
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0+版本
                ColorFocusBorder.Builder mShapeBorderBuilder = new FocusBorder.BorderBuilder().asColor();
                mShapeBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.tm));
                mShapeBorderBuilder.borderWidth(1, 1.0f);
                mShapeBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                mShapeBorderBuilder.shadowWidth(1, 1.0f);

                listFocusBorder = mShapeBorderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else { //5.0以下版本
                ColorFocusBorder.Builder mShapeBorderBuilder = new FocusBorder.BorderBuilder().asColor();
                mShapeBorderBuilder.borderColor(ContextCompat.getColor(context, R.color.tm));
                mShapeBorderBuilder.borderWidth(1, 4.0f);
                mShapeBorderBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                mShapeBorderBuilder.shadowWidth(1, 16.0f);

                listFocusBorder = mShapeBorderBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        wifiIcon = findViewById(R.id.iv_wifi); // wifi

        datetimeText = findViewById(R.id.tv_datetime); // 时间
        userIdText = findViewById(R.id.tv_userid); //用户ID
        userDayText = findViewById(R.id.tv_userday); // 用户使用天数

        searchLayout = findViewById(R.id.tv_search); //搜索框
        marqueeText = findViewById(R.id.tv_upmessage); //消息推送
        TextView errorText = findViewById(R.id.tv_error);
        TextView numProgressText = findViewById(R.id.tv_numberProgress);
        ImageView bgImgView = findViewById(R.id.iv_main_bg); //背景图

        progressLayout = findViewById(R.id.rl_progressbar); //下载进度布局
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar); //下载进度
        progressText = (TextView) findViewById(R.id.tv_text);

        //电视密度
        String dpi = this.getResources().getString(R.string.dpi);
        LogUtil.log("-------------dpi:" + dpi);

        //屏幕密度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //屏幕的宽和高
        LogUtil.log("width:" + dm.widthPixels + ",height:" + dm.heightPixels);

        User user = UserCache.getUser();
        user.getAlias();
        userIdText.setText(user.getUserID()); //用户ID

        //显示用户剩余天数
        if (userBean != null) {
            String userTime = ""; //用户到期时间
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                UserDataBean userData = userBean.getUserData().get(0);
                userTime = userData.getUserTime();
            }
            if (TextUtils.isEmpty(userTime)) {
                userDayText.setText(userTime);
            } else if (DateUtils.isDayCount(userTime)) {
                userDayText.setText(userTime + getResources().getString(R.string.days_remaining));
            } else {
                userDayText.setText(userTime);
            }

        }

        //通过timer定时更新时间
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDateTime();
                if (NetworkUtils.isConnected(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no connection the icon is set to the tm color resource instead
                            // of an image.
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000, 1000);
    }

    //绑定监听事件
    private void bindListeners() {
        // Focus starts on the list and row 1 (home) is selected, so onItemSelected shows the home
        // layout first.
        classifyList.requestFocus();
        classifyList.setSelection(0x1);
        classifyList.setFocusable(true);
        classifyList.setFocusableInTouchMode(true);
        /////搜索//////////////////////////////////////
        searchLayout.setOnClickListener(this);
        searchLayout.setOnFocusChangeListener(this);

        //////////////////////////////////////////////////////////////////////
        liveLayout.setOnFocusChangeListener(this); //直播
        moviesLayout.setOnFocusChangeListener(this); //电影
        varietyLayout.setOnFocusChangeListener(this); //综艺
        childrenLayout.setOnFocusChangeListener(this); //儿童
        seriesLayout.setOnFocusChangeListener(this); //电视剧
        backLookLayout.setOnFocusChangeListener(this); //回看

        playHistoryLayout.setOnFocusChangeListener(this); //播放历史
        myCollectLayout.setOnFocusChangeListener(this); //我的收藏
        //网络设置，播放设置，检查更新，关于我们
        internetSettingLayout.setOnFocusChangeListener(this); //网络设置
        grooveSettingLayout.setOnFocusChangeListener(this); //播放设置
        updateAppLayout.setOnFocusChangeListener(this); //检查更新
        aboutLayout.setOnFocusChangeListener(this); //关于我们
        //////////
        internetSettingLayout.setOnClickListener(this);
        grooveSettingLayout.setOnClickListener(this);
        updateAppLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        //////////////////////////////////////////////////////////////////////////////
        liveLayout.setOnClickListener(this); //直播
        moviesLayout.setOnClickListener(this); //电影
        varietyLayout.setOnClickListener(this); //综艺
        childrenLayout.setOnClickListener(this); //儿童
        seriesLayout.setOnClickListener(this); //电视剧
        backLookLayout.setOnClickListener(this); //回看

        playHistoryLayout.setOnClickListener(this); //历史播放
        myCollectLayout.setOnClickListener(this); //我的收藏

        //播放历史，设置监听事件
        playHistoryLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    classifyList.requestFocus();
                    classifyList.setSelection(0);
                    LogUtil.log("播放历史按左");
                }
                return false;
            }
        });

        // Lets onFocusChange restore the list highlight from selectedPosition when focus comes
        // back.
        classifyList.setOnFocusChangeListener(this);

        classifyList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the switch so a later regain of focus can restore this row.
                selectedPosition = position;
                LogUtil.log("mPosition=" + selectedPosition);
                ImageView iv_icon = null;
                TextView tv_title = null;
                if (view != null) {
                    iv_icon = view.findViewById(R.id.iv_icon);
                    tv_title = view.findViewById(R.id.tv_title);
                    // The selected row grows to 1.2, larger than the 1.1 used when focus returns
                    // to the list.
                    scaleListFocus(view, 1.2f, 0);
                }

                // Each case makes exactly one of the collect, home and settings layouts visible
                // and hides the other two.
                switch (position) {
                    case 0: //播放历史
                        collectLayout.setVisibility(View.VISIBLE); //显示收藏与播放历史
                        mainLayout.setVisibility(View.GONE); //首页布局
                        settingLayout.setVisibility(View.GONE); //设置
                        iv_icon.setImageResource(R.drawable.cjtv_vod_main_history_bg);
                        tv_title.setTextColor(ContextCompat.getColorStateList(context, R.color.cjtv_vod_main_font));
                        break;
                    case 1: //首页
                        mainLayout.setVisibility(View.VISIBLE); //首页布局
                        collectLayout.setVisibility(View.GONE); //显示收藏与播放历史
                        settingLayout.setVisibility(View.GONE); //设置
                        iv_icon.setImageResource(R.drawable.cjtv_video_select_bg);
                        tv_title.setTextColor(ContextCompat.getColorStateList(context, R.color.cjtv_vod_main_font));
                        break;
                    case 2: //设置
                        mainLayout.setVisibility(View.GONE); //首页布局
                        collectLayout.setVisibility(View.GONE); //显示收藏与播放历史
                        settingLayout.setVisibility(View.VISIBLE); //设置
                        iv_icon.setImageResource(R.drawable.cjtv_setting_select_bg);
                        tv_title.setTextColor(ContextCompat.getColorStateList(context, R.color.cjtv_vod_main_font));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Click dispatch is by view id; all these views registered this activity as their click
        // listener in bindListeners.
        switch (v.getId()) {
            case R.id.ff_interneet_setting: //网络设置
                //设置-》网络设置
                Intent intent_wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent_wifi);
                break;
            case R.id.ff_groove_setting: //播放设置
                openPlaySetting();
                break;
            case R.id.ff_updateapp: //检查更新
                // The check-update tile only shows a toast; it starts no check.
                ToastUtils.show(getResources().getString(R.string.newversion), Toast.LENGTH_LONG);
                break;
            case R.id.ff_about: //关于我们
                Intent intent_about = new Intent(this, AboutUsActivity.class);
                intent_about.putExtra("aboutUs", aboutUs);
                startActivity(intent_about);
                break;
            case R.id.ff_live: //直播
                openLive();
                break;
            case R.id.ff_movies: //点播电影
                // Tiles map to fixed group indexes: movies 1, series 2, variety 3, children 4, and
                // index 0 backs none of them. Each click needs more groups than its index, so with
                // three groups movies and series open while variety and children do nothing.
                if (movieGroups.size() > 1) {
                    VodMovieGroup movieGroup = movieGroups.get(1);
                    openMovieList(movieGroup);
                }
                break;
            case R.id.ff_variety: //点播综艺
                if (movieGroups.size() > 3) {
                    VodMovieGroup movieGroup = movieGroups.get(3);
                    openMovieList(movieGroup);
                }
                break;
            case R.id.ff_children: //点播儿童
                if (movieGroups.size() > 4) {
                    VodMovieGroup movieGroup = movieGroups.get(4);
                    openMovieList(movieGroup);
                }
                break;
            case R.id.ff_series: //点播电视剧
                if (movieGroups.size() > 2) {
                    VodMovieGroup movieGroup = movieGroups.get(2);
                    openMovieList(movieGroup);
                }
                break;
            case R.id.ff_backlook: //回看
                openBackLook();
                break;
            case R.id.ff_playhistory: //播放记录
                openHistory();
                break;
            case R.id.ff_mycollect: //我的收藏
                openCollect();
                break;
            case R.id.tv_search: // 搜索
                openSearch();
                break;
            default:
                break;
        }
        onViewTapped(v);
    }

    private void onViewTapped(View view) {
        view.getId();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each tile that gains focus is scaled to 1.1 and the border shown; only live, play
        // history, network setting and search hide the border when they lose focus, the others
        // leave it to the next focused view.
        switch (v.getId()) {
            case R.id.ff_live: //直播
                if (hasFocus) {
                    scaleMainFocus(liveLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                } else {
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_movies: //电影
                if (hasFocus) {
                    scaleMainFocus(moviesLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_variety: //综艺
                if (hasFocus) {
                    scaleMainFocus(varietyLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_children: //儿童
                if (hasFocus) {
                    scaleMainFocus(childrenLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_series: //电视剧
                if (hasFocus) {
                    scaleMainFocus(seriesLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_backlook: //回看
                if (hasFocus) {
                    scaleMainFocus(backLookLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_playhistory: //播放历史
                if (hasFocus) {
                    scaleMainFocus(playHistoryLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                } else {
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_mycollect: //我的收藏
                if (hasFocus) {
                    scaleMainFocus(myCollectLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_interneet_setting: //网络设置
                if (hasFocus) {
                    scaleMainFocus(internetSettingLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                } else {
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_groove_setting: //播放设置
                if (hasFocus) {
                    scaleMainFocus(grooveSettingLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_updateapp: //检查更新
                if (hasFocus) {
                    scaleMainFocus(updateAppLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_about: //关于我们
                if (hasFocus) {
                    scaleMainFocus(aboutLayout, 1.1f, 0);
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.tv_search: // 搜索
                if (hasFocus) {
                    // Search is the only tile scaled with an offset of 30 instead of 0.
                    scaleMainFocus(searchLayout, 1.1f, 30);
                    mainFocusBorder.setVisible(hasFocus);
                } else {
                    mainFocusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.lv_leftclassify:
                LogUtil.log("mpsition=" + selectedPosition);
                if (hasFocus) {
                    // ViewGroup.getChildAt returns null for -1, so before any selection the border
                    // is not shown here.
                    View view = classifyList.getChildAt(selectedPosition);
                    classifyList.setSelection(selectedPosition);
                    LogUtil.log("mpsition hasFocus=" + selectedPosition);
                    if (view != null) {
                        scaleListFocus(view, 1.1f, 0);
                        listFocusBorder.setVisible(hasFocus);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The presenter's error and recommended-movie callbacks have empty bodies, so they change
     * nothing on this screen.
     */
    @Override
    public void showError(String error) {

    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

    }

    @Override
    public void showVodGroup(VodGroup vodGroup) { //点播分组
        // Empties the old list first, so a reply without groups leaves no groups and every movie
        // tile click is ignored.
        int size = movieGroups.size();
        if (size >= 1) {
            movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        // The reply's own list replaces the field; clicks read it from here on.
        movieGroups = vodGroup.getVodMovieGroupList();
    }

    //用于左侧列表的动态边框
    protected void scaleListFocus(View focusView, float scale, float offset) {
        // Both null checks cover calls made before initViews has built the borders; scale is
        // applied equally on x and y.
        if (listFocusBorder != null) {
            listFocusBorder.onFocus(focusView, FocusBorder.AnimatorFactory.create(scale, scale, offset));
        }
    }

    //用于首页布局的动态边框
    protected void scaleMainFocus(View focusView, float scale, float offset) {
        if (mainFocusBorder != null) {
            mainFocusBorder.onFocus(focusView, FocusBorder.AnimatorFactory.create(scale, scale, offset));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape every time the screen returns to the front.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The user from UserManager replaces any userBean from the intent on each resume.
        userBean = UserManager.getInstance().getUserBean();
        LogUtil.log(userBean);
        // With no user yet, a refresh starts and the callback only stores the result; the early
        // return skips the expiry text and TVApplication.onActivityResumed, so both wait for a
        // later resume.
        if (userBean == null) {
            final UserManager userManager = UserManager.getInstance();
            userManager.refresh();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    userBean = user;
                }
            });
            return;
        } else {
            String userTime = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                UserDataBean userData = userBean.getUserData().get(0);
                userTime = userData.getUserTime();
            }

            // Same three-way rule as in initViews, but written to the expiry-time label.
            if (TextUtils.isEmpty(userTime)) {
                userTimeText.setText(userTime);
            } else if (DateUtils.isDayCount(userTime)) {
                userTimeText.setText(userTime + getResources().getString(R.string.days_remaining));
            } else {
                userTimeText.setText(userTime);
            }
        }

        TVApplication.onActivityResumed(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms end the process. Example: a press at 10000 shows the
        // toast, a press at 11500 (1500 apart) exits, but one at 12500 (2500 apart) shows the
        // toast again.
        int spaceTime = 2000;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > spaceTime) {
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with TVApplication.onActivityResumed, which onResume skips when it returns early.
        TVApplication.onActivityPaused(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marked inactive first so isActive reports false to any late callers.
        active = false;
        if (pushPresenter != null) {
            pushPresenter.detach();
        }
        // Pending show and hide messages are removed so the handler does not touch the marquee
        // after destroy.
        handler.removeMessages(65553); //显示推送消息
        handler.removeMessages(65554); //隐藏推送消息
        if (timer != null) {
            timer.cancel();
        }

        cancelRequests();
        releaseResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Levels 0 to 4 each have an icon; any other value leaves the current icon unchanged.
     */
    public void setWifiLevel(int wifiLevel) {
        switch (wifiLevel) {
            case 0: //信号0
                System.out.println("----wifi=" + wifiLevel);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
            case 1: //信号1
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            case 2: //信号2
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            case 3: //信号3
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            case 4: //信号4
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
            default:
                break;
        }
    }

    /***
     * 更新时间日期
     */
    private void updateDateTime() {
        // Runs on the Timer thread; the time string is built there and only setText is posted to
        // the UI thread.
        final String time = TimeUtils.getDateTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                datetimeText.setText(time);
            }
        });
    }

    //WiFi 以太网 VPN 流量
    private void updateNetworkIcon() {
        // Checks run in a fixed order (Ethernet, VPN, Wi-Fi, mobile), and all of them test the
        // type of the same active network, so at most one branch matches; none matching shows the
        // fallback icon.
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // Buckets the RSSI into 5 levels, 0 to 4, which is exactly the range setWifiLevel maps
            // to icons.
            final int wifiLevel = WifiManager.calculateSignalLevel(info.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(wifiLevel);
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
     * 判断当前网络是否为以太网
     *
     * @param context 上下文
     * @return true:是否以太网
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 判断当前网络是否为移动网络
     *
     * @param context 上下文
     * @return true:是否移动网络
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 判断当前网络是否为vpn
     *
     * @param context 上下文
     * @return true:是否vpn
     */
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * 判断当前网络是否为WiFi
     *
     * @param context 上下文
     * @return true:是否WiFi
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断网络类型
     *
     * @param context     上下文
     * @param networkType 网络类型
     * @return true:是否是某种网路类型
     */
    public static boolean isNetworkType(Context context, int networkType) {
        // Uses the application's ConnectivityManager rather than the passed context; with no
        // active network the result is false.
        NetworkInfo networkInfo = ((ConnectivityManager) TVApplication.getInstance().getSystemService(
            Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.getType() == networkType);
    }

    /**
     * 后台处理更新信息
     */
    private class UpdateCheckThread extends Thread {

        private String mUpdateInfo;

        public UpdateCheckThread(String info) {
            mUpdateInfo = info;
        }

        @Override
        public void run() {
            UpdateChecker updateChecker = new UpdateChecker(context, new UpdateDownloadListener());
            updateChecker.check(mUpdateInfo);
        }
    }

    private class UpdateDownloadListener implements UpdateDownloadView {

        @Override
        public void showUpdateInfo(String updateInfo) {
            // Each update info report starts another check thread with that info.
            new UpdateCheckThread(updateInfo).start();
        }

        @Override
        public void showProgress(final long totalSize, final long completedSize) {
            LogUtil.log(totalSize);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(totalSize);
                    progressBar.setProgress(completedSize);
                    // Percent uses long integer division: 2,500,000 of 10,000,000 bytes gives
                    // 250,000,000 / 10,000,000 = 25.
                    progressText.setText(getResources().getString(R.string.new_version) + completedSize * 100 / totalSize + "%");
                }
            });
        }

        @Override
        public void onFailure(String failure) {
            LogUtil.log(failure);
        }

        @Override
        public void onException(Exception e) {
            LogUtil.log(e.toString());
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is expected as Apk.apk in the app's private files
                    // directory.
                    File apk = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // From API 24 passing a file URI to another app throws
                    // FileUriExposedException, so a FileProvider content URI with a read grant is
                    // used; the authority is the package name plus .fileProvider.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {//适配安卓7.0
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
                        LogUtil.log("contentUri:" + contentUri);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    }
                    startActivity(install);
                }
            });
        }

        @Override
        public void onError(String message) {
            LogUtil.log(message);
        }
    }

    public static class MessageHandler extends Handler {

        /**
         * A weak reference lets a delayed message outlive the activity without keeping it in
         * memory; a cleared reference only logs and drops the message.
         */
        private WeakReference<CjtvMainActivity> activityRef = null;

        public MessageHandler(CjtvMainActivity activity) {
            activityRef = new WeakReference<CjtvMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CjtvMainActivity cjtvMainActivity = activityRef.get();
            if (cjtvMainActivity == null) {
                LogUtil.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65554: //隐藏推送消息
                    cjtvMainActivity.marqueeText.setVisibility(View.INVISIBLE);
                    // Hides the marquee and drops any other pending hide.
                    cjtvMainActivity.handler.removeMessages(65554);
                    break;
                case 65553: //显示推送消息
                    LogUtil.log(msg.obj);
                    // A show message without text is dropped before the marquee changes.
                    if (msg.obj == null) {
                        return;
                    }
                    cjtvMainActivity.marqueeText.setVisibility(View.VISIBLE);
                    cjtvMainActivity.marqueeText.setText(msg.obj.toString());
                    // Each new message removes the pending hide and schedules a new one 60 * 1000
                    // * 6 = 360000 ms (six minutes) later, so the newest message gets the full
                    // time.
                    cjtvMainActivity.handler.removeMessages(65554);
                    cjtvMainActivity.handler.sendEmptyMessageDelayed(65554, 60 * 1000 * 6);
                    break;
                case 65555: //退出
                    // Exits the whole process, not just this activity.
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public void handlePush(PushBean pushBean) { //处理推送消息
        if (pushBean != null) {

            // Only code 2000 is handled; every entry in the message list is then dispatched in
            // order, and any other code is only logged.
            if (pushBean.getCode() == 2000) {
                LogUtil.log("推送成功");
                LogUtil.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msg : msglits
                ) {
                    LogUtil.log("msglits:" + msglits.toString());
                    handleMsgType(msg);
                }
            } else {
                LogUtil.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    //处理不同消息类型
    private void handleMsgType(MsgTypeBean mtb) {
        if (mtb == null) {
            return;
        }
        int type = mtb.getType();

        // Type 1 goes to the marquee; types 0, 2 and 3 each open the same dialog, and any other
        // type is ignored.
        if (type == 0) {
            showNotificationDialog(mtb.getMsg());
        } else if (type == 1) {
            sendMessageToHandler(mtb);
        } else if (type == 2) {
            showNotificationDialog(mtb.getMsg());
        } else if (type == 3) {
            showNotificationDialog(mtb.getMsg());
        }
    }

    private void showNotificationDialog(String msg) {
        BurnDialog dialog = new BurnDialog(context);
        // The dialog cannot be cancelled, so it closes only through its confirm button.
        dialog.setText(R.string.system_notification)
            .setContentMessage(msg)
            .setPositiveButton(R.string.confirm)
            .build()
            .setCancelable(false)
            .show();
    }

    private void sendMessageToHandler(MsgTypeBean msgTypeBean) {
        LogUtil.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553; //显示推送消息
        // The handler shows this text and schedules its own hide.
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Applies every user data entry in list order. A null user or list only logs and returns.
     */
    private void applyUserData() { //获取用户套餐
        if (userBean == null || userBean.getUserData() == null) {
            LogUtil.log("----------------->>获取内容失败！！！");
            return;
        }
        // Each entry goes through applyCombo, so several type-1 entries each start a session
        // request.
        for (UserDataBean ud : userBean.getUserData()
        ) {
            applyCombo(ud);
        }
    }

    private void applyCombo(UserDataBean userData) {
        int comboType = userData.getComboType();
        // Only combo type 1 loads data; the combo id becomes both the page index in TVApplication
        // and the id used for loading.
        if (comboType == 0x01) {
            //根据套餐id请求数据
            comboId = userData.getComboId();
            TVApplication.setPageIndex(comboId);
            LogUtil.log("套餐" + userData);
            presenter.requestSession(new PresenterCallback() {
                @Override
                public void onSession(ConchSession conchSession) {
                    // Reads comboId when the session arrives, so it uses whatever value the field
                    // holds at that moment.
                    presenter.loadVodGroups(conchSession, comboId);
                }
            });

        }

    }

    /**
     * Loads app info and the cached user; it runs only from loadData when the network is up.
     */
    private void initSdk() {
        AppInfoHelper.getAppInfo();
        UserCache.load();

    }

    private void loadData() { //加载数据
        // The push presenter is created even offline, so onDestroy always has one to detach; all
        // the other loading is skipped offline and not retried here.
        pushPresenter = new PushPresenter(AppModule.provideRepository(getApplicationContext()), this);
        if (NetworkUtils.isConnected(TVApplication.getInstance())) {
            applyUserData(); //用户数据
            handlePush(pushBean); //消息推送
            initSdk();

            // The install string is checked on a background thread so that network or file work
            // stays off the UI thread.
            if (installApp != null) { //升级版本
                UpdateCheckThread mThread = new UpdateCheckThread(installApp);
                mThread.start();
            }
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void setPresenter(MainPresenter presenter) {
        // checkNotNull throws on null, so this setter never stores a null presenter.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    //打开点播列表
    private void openMovieList(VodMovieGroup movieGroup) {
        // The movie list gets the chosen group, the current comboId and the app type.
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }
    private void openLive() {//打开直播
       // Forwards every extra this screen received, including installApp, to the live screen.
       Intent intent = new Intent(CjtvMainActivity.this, MLLiveActivity_vs.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("installApp", installApp);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openBackLook() { //打开回看
        // Forwards the same extras as live except installApp.
        Intent intent = new Intent(CjtvMainActivity.this, MlBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openSearch() { //打开搜索
        Intent intent = new Intent(CjtvMainActivity.this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {//打开历史页面
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openCollect() { //打开收藏页面
        // Opens the same activity as history; the name extra set to collect is the only difference
        // between the two.
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("name", "collect");
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openPlaySetting() { //打开播放设置
        Intent intent = new Intent(this, MyPlaySettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        // Started with request code 0, but onActivityResult only calls super, so the result
        // changes nothing on this screen.
        startActivityForResult(intent, 0);
    }

    RecyclerView.OnScrollListener rvOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

}
