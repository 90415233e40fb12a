/*
 * Runs a full-screen live TV player. It reads the user's packages, loads channel groups through a
 * presenter, restores the last watched channel and plays it. To play a channel it requests a
 * session and loads the channel's EPG. It then either plays the film id as a URL, or sends a
 * switch command to a local streaming service and plays the stream that service exposes. Remote
 * keys, screen taps, the slider menu and the right drawer all update shared position fields
 * (group, page, row), which are saved with the current channel, and timed UI work runs as messages
 * on one handler.
 */
package com.pelsatro.goddess.live.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import core.app.lib.api.ApiClient;
import core.app.lib.api.FeedbackRequest;
import core.app.lib.live.channel.ChannelPresenter;
import core.app.lib.live.channel.ChannelPresenterImpl;
import core.app.lib.live.channel.ChannelView;
import core.app.lib.live.channel.LiveLifecycle;
import app.core.live.feature.util.AppInfoHelper;
import common.app.base.net.command.CommandClient;
import core.app.lib.live.search.ChannelSearcher;
import common.app.base.net.auth.UrlSigner;
import update.UpdateChecker;
import core.app.lib.task.AsyncRunner;
import core.app.lib.task.BackgroundTask;
import core.app.lib.task.ResourceManager;
import core.app.lib.task.ResultTask;
import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import core.base.common.util.StringUtils;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.live.view.HSSlideView;
import com.pelsatro.goddess.live.view.SliderMenuProxy;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.live.view.VSSlideView;
import util.NumberUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.publics.exo.video.HsPlayerControlView;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.publics.servers.UserService;
import com.pelsatro.goddess.publics.track.TrackInfo;
import com.pelsatro.goddess.publics.utils.PasswordDialog;
import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.utils.ScreenUtils;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MarqueeText;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as its own click listener for the drawer buttons, as the ChannelView that the channel
 * presenter reports groups, EPG data and errors to, and as a BroadcastListener for list-refresh
 * broadcasts.
 */
public class MLLiveActivity_vs extends BaseActivity implements
        View.OnClickListener, ChannelView, BroadcastListener {

    /**
     * Bottom-bar speed label; trafficRunnable writes the same text here, to the centre label and
     * to the top label.
     */
    private TextView speedText;

    private RelativeLayout launcherView;//加载view

    private MarqueeText channelNameText;
    private TextView channelNumberText;//频道号
    private TextView nowProgramText;//当前播放
    private TextView nextProgramText;
    private TextView dateTimeText;
    private RoundCornerProgressBar updateProgressBar;//更新下载
    private TextView progressText;
    private ImageView progressImage;
    /**
     * Frame animation taken from progressImage's background in initViews; showLoading starts it
     * and hideLoading stops it, together with the spinner's visibility.
     */
    private AnimationDrawable progressAnimation = null;
    private LinearLayout bottomLayout;//底部信息view
    private MarqueeText upMessageText;//推送消息

    private TextView centerSpeedText;
    private TextView topSpeedText;
    /**
     * Receive-byte counter and wall-clock time of the previous traffic sample; trafficRunnable
     * computes speed from the difference, and a zero in either one skips the calculation for that
     * tick.
     */
    private long lastTrafficTime = 0;
    private long lastTrafficBytes = 0;

    /**
     * Created and started at the end of onCreate, and stopped in onDestroy.
     */
    private LiveLifecycle livePresenter;

    private ImageView launcherBackground;
    private TextView launcherNameText;
    private RelativeLayout updateProgressLayout;

    private TextView versionText;
    private TextView macText;

    /**
     * Does nothing when UserManager reports loading hidden, the same flag that makes showLoading
     * return early, so the two stay paired.
     */
    public void hideLoading() {
        if (!UserManager.isLoadingHidden()) {
            progressImage.setVisibility(View.GONE);
            centerSpeedText.setVisibility(View.GONE);
            if (progressAnimation != null) {
                progressAnimation.stop();
            }
        }
    }

    private TextView contactText;//联系我们

    /**
     * Both come from intent extras in onCreate; pushBean may be null, and initMenuStates
     * dereferences aboutUs without a check.
     */
    private PushBean pushBean;
    private AboutUs aboutUs;

    /**
     * Update source passed in the intent; when it is present in the "live" build, initServices
     * starts an UpdateThread with it.
     */
    private String installApp;
    /**
     * Selects which dash-suffixed combo applies in loadUserChannels, and is the key under which
     * UserManager saves the current channel and favourites.
     */
    private String appType;

    private RelativeLayout liveErrorView;//播放异常提示view

    private TextView usernameText;
    private TextView dayText;

    private TextView timeStatusText;
    private TextView speedStatusText;
    private TextView loadStatusText;
    private TextView customStatusText;//加密
    private TextView screenStatusText; // 显示模式状态文本
    private TextView favoriteStatusText; // 收藏状态文本
    private TextView logoStatusText; // 省流状态文本

    private View sliderMenuButton;
    private TextView sliderStyleText;//菜单样式
    private View rechargeButton;
    private View timeButton;
    private View speedButton;
    private View loadButton;
    private View customButton;
    private View screenButton; // 显示模式按钮
    private View favoriteButton; // 收藏按钮
    private View logoButton; // 省流按钮
    private View feedbackButton; // 反馈按钮
    private View trackButton; // 音轨按钮
    private TextView trackText; // 音轨文本

    private PlayerExoView playerView;

    private UserBean userBean;
    private int screenWidth;
    private TextView errorText;
    private int screenHeight;
    /**
     * Digits typed since the last jump; only the first four of them refresh the on-screen number
     * and restart the jump timer, and jumpToTypedChannel resets it to zero.
     */
    private int keyDigitCount = 0;//数据键编号
    private TextView numberKeyText;//键盘数字
    private TextView decodeHintText;//软解提示

    /**
     * Together with groupPosition, groupId and channelPosition these locate the playing channel;
     * playChannel and restoreCurrentChannel copy them from a channel's Page, and they are handed
     * to the slider menu.
     */
    private int currentPage = 1;//当前分组所在的页数
    private int groupPosition = 0;//当前分组所在的列表位置
    private int groupId = 0;//当前分组id
    private int channelPosition = 0;//当前频道所在的列表位置
    private String macAddress;
    /**
     * Time string of the last session; showEpgPrograms uses it as "now" when testing each
     * program's start and end times.
     */
    private String sessionToken = null;
    /**
     * Collects typed digits; jumpToTypedChannel replaces it with a new empty buffer after every
     * attempt.
     */
    private StringBuffer keyBuffer = new StringBuffer();//缓存键盘输入的内容

    private UserDataBean currentUserData;
    private Channel currentChannel = null;//当前频道

    private TextView menuButton;

    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;//右侧的抽屉菜单

    /**
     * Groups shown in the menu; addFavoriteGroup adds at most one favourites group with id -1,
     * placed at index 0 or at the end depending on the favorite_top preference.
     */
    private List<ChannelGroup> channelGroups = new ArrayList<>();//当前的分组列表
    /**
     * Channels of the group currently selected, or the saved favourites when that group is the
     * favourites group.
     */
    private List<Channel> currentChannels = new ArrayList<>();

    private SliderMenuProxy sliderMenu;
    private ChannelPresenter channelPresenter;

    /**
     * Digits typed so far as text; jumpToTypedChannel compares it with the channel number shown in
     * the bottom bar.
     */
    private String keyInput = "1";
    private Context appContext;

    private String probationText = null;//试用提示
    /**
     * Returned by isActive; exitLive and onDestroy set it to false.
     */
    private boolean alive = true;
    /**
     * Set by detectPackageMode before initViews runs; it reveals the custom, favourite and track
     * buttons and enables password-aware group loading.
     */
    private boolean specialPackage = false;
    /**
     * Set only by MSG_ONREFSH_ACTION, which one package schedules ten seconds after a channel
     * starts; toggleDrawerMenu ignores the menu key for that package until it is true.
     */
    private boolean timeoutReached = false;


    /**
     * AudioManager lookups are answered by the application context, so the returned service is
     * tied to the application and not to this activity instance; every other system service
     * resolves through the base context as usual.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the stream plays, so a TV box does not blank the screen
        // during long viewing without input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_live_hs);
        appContext = this;

        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Must run before initViews, which reads specialPackage to decide which drawer buttons to
        // show.
        detectPackageMode();
        // Views must exist before initServices writes contact, version and user text into them and
        // before bindClickListeners attaches listeners to them.
        initViews();
        initServices();
        bindClickListeners();


        initPresenter();
    }

    /**
     * Two hard-coded package names turn on specialPackage; any other package leaves it false.
     */
    private void detectPackageMode() {
        if ("com.pelsatro.eyuebox".equals(getPackageName())) {
            specialPackage = true;
        } else if ("com.oneyue.tv".equals(getPackageName())) {
            specialPackage = true;
        }
    }

    private void bindClickListeners() {
        // Most drawer buttons route to onClick, which tells them apart by view id; the track and
        // eco buttons get their own lambdas instead. Each button is made focusable so a remote's
        // D-pad can reach it.
        rechargeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
        screenButton.setOnClickListener(this); // 显示模式监听
        favoriteButton.setOnClickListener(this); // 收藏监听
        feedbackButton.setOnClickListener(this); // 反馈监听

        // 音轨监听
        trackButton.setOnClickListener(v -> switchAudioTrack());
        logoButton.setOnClickListener(v -> toggleEcoMode());
        rechargeButton.setFocusable(true);
        timeButton.setFocusable(true);
        speedButton.setFocusable(true);
        loadButton.setFocusable(true);
        customButton.setFocusable(true);
        screenButton.setFocusable(true); // 显示模式按钮可获焦
        favoriteButton.setFocusable(true); // 收藏按钮可获焦
        feedbackButton.setFocusable(true); // 反馈按钮可获焦
        trackButton.setFocusable(true); // 音轨按钮可获焦
        sliderMenuButton.setOnClickListener(this);
        sliderMenuButton.setFocusable(true);
        logoButton.setFocusable(true);
        menuButton.setFocusable(true);

        // A tap on the root view behaves like OK on the remote and opens or refreshes the channel
        // menu.
        View root = findViewById(R.id.fl_view);
        root.setFocusable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScreenClick();
            }
        });
        // Registered last, after all views and listeners exist, because the player callbacks touch
        // the decode hint, track button and loading views.
        setPlayerListener();
    }

    private void initServices() {
        // The P2P engine (ForceTV) the channels play through: started as the screen starts.
        startService(new Intent(this, ForcetvIntentService.class).putExtra("status", "start"));
        // The created object is not kept here; channelPresenter is only assigned in setPresenter,
        // so that callback must have happened before anything calls channelPresenter.
        new ChannelPresenterImpl(AppModule.provideRepository(getApplicationContext()), this);
        // Reads the contact text and the eco-prompt settings that playUrl later uses to schedule
        // the eco dialog.
        applyAboutUs();


        // Push messages and the update check only run when the appType string resource is "live".
        if ("live".equals(getResources().getString(R.string.appType))) {
            handlePush(pushBean); // 处理移动广播
            if (this.installApp != null) {//启动线程
                new UpdateThread(installApp).start();
            }
        }
        showVersionInfo();

        // When no user came with the intent, UserService is asked to load one, and its callback
        // stores the result in userBean.
        if (userBean == null) {//获取套餐
            UserService service = UserService
                    .getInstance();
            service.setCallback(new UserService.UserCallback() {
                @Override
                public void onUser(UserBean bean) {
                    userBean = bean;
                }
            });
            service.loadUser();
        }
        // Fills the username and days text and applies each matching combo, which in turn requests
        // the combo's groups.
        loadUserChannels(userBean);
    }

    /**
     * 更新状态
     */
    private void updateEcoModeLabel() {
        // When eco mode is on, the label shows the eco_mode_close text with the off icon;
        // otherwise it shows eco_mode_open with the on icon. toggleEcoMode calls this after each
        // flip.
        boolean eco = UserManager.isEcoMode();
        logoStatusText.setText(getResources().getString(eco? R.string.eco_mode_close:R.string.eco_mode_open));
        logoStatusText.setBackgroundResource(eco  ? R.drawable.ic_off_right : R.drawable.ic_on_right);
    }

    private void initPresenter() {
        // Created and started only after the views and listeners are set up, at the end of
        // onCreate.
        livePresenter = new LiveLifecycle(this);
        livePresenter.start();
    }

    private void initSliderMenu() {
        // The slider menu picks its layout from appType and reports back through the two listener
        // classes defined below; both pass channel choices, EPG requests and the
        // favourite/password flags to this activity.
        int width = ScreenUtils.getScreenSize(appContext)[0];
        sliderMenu = new SliderMenuProxy();
        sliderMenu.initSlideMenu(this, appType, new VerticalSlideListener(), new HorizontalSlideListener());
    }

    private void initViews() {
        // All view lookups come first; initMenuStates, initSliderMenu and
        // hideTrackButtonIfNoDevice at the end depend on them.
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        errorText = (TextView) findViewById(R.id.tv_error);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        progressImage.setVisibility(View.GONE);//隐藏加载中动画
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        channelNameText = (MarqueeText) findViewById(R.id.tv_channel_name);
        speedText = (TextView) findViewById(R.id.tv_kb);
        topSpeedText = (TextView) findViewById(R.id.tv_top_kb);
        channelNumberText = (TextView) findViewById(R.id.tv_channel_number_now);
        nowProgramText = (TextView) findViewById(R.id.tv_channel_now);
        nextProgramText = (TextView) findViewById(R.id.tv_channel_parade);
        dateTimeText = (TextView) findViewById(R.id.tv_datatime);
        numberKeyText = (TextView) findViewById(R.id.tv_number_key);
        liveErrorView = (RelativeLayout) findViewById(R.id.rl_live_error_view);
        liveErrorView.setVisibility(View.GONE);
        centerSpeedText = findViewById(R.id.tv_center_kb);

        launcherView = findViewById(R.id.rl_launcher_view);//加载view
        launcherView.setVisibility(View.VISIBLE);
        // One package shows a plain black launcher background; every other package gets its
        // background from setLauncherBackground.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            launcherView.setBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), R.color.black));
        } else {
            setLauncherBackground(null, launcherView);
        }

        launcherBackground = findViewById(R.id.iv_launcher_bg);
        launcherBackground.setVisibility(View.GONE);
        launcherNameText = (TextView) findViewById(R.id.tv_launcher_name);
        updateProgressBar = findViewById(R.id.roundCornerProgressBar);//更新下载
        progressText = findViewById(R.id.tv_text);
        updateProgressLayout = findViewById(R.id.rl_progressbar);
        menuButton = (TextView) findViewById(R.id.tv_menu_vs);
        decodeHintText = (TextView) findViewById(R.id.decode_hint);
        decodeHintText.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);
        usernameText = (TextView) drawerLayout.findViewById(R.id.tv_username_text);//用户名称
        dayText = (TextView) drawerLayout.findViewById(R.id.tv_day_text);//剩余天数

        //设置版本号,MAC
        versionText = (TextView) drawerLayout.findViewById(R.id.tv_version_right1);
        macText = (TextView) drawerLayout.findViewById(R.id.tv_mac_right1);
        contactText = (TextView) drawerLayout.findViewById(R.id.tv_contact_us1);
        timeStatusText = (TextView) drawerLayout.findViewById(R.id.tv_time_status1);
        speedStatusText = (TextView) drawerLayout.findViewById(R.id.tv_kb_status1);
        loadStatusText = (TextView) drawerLayout.findViewById(R.id.tv_load_status1);
        ImageView rightIcon = drawerLayout.findViewById(R.id.iv_right_icon);
        customStatusText = (TextView) findViewById(R.id.tv_custom_status1);
        screenStatusText = (TextView) findViewById(R.id.tv_screen_status1); // 绑定显示模式状态文本
        favoriteStatusText = (TextView) findViewById(R.id.tv_favorite_status1); // 绑定收藏状态文本
        logoStatusText = (TextView) findViewById(R.id.tv_logo_status1); // 绑定省流状态文本
        trackText = (TextView) findViewById(R.id.tv_track1);
        rechargeButton = drawerLayout.findViewById(R.id.ll_recharged1);
        timeButton = findViewById(R.id.ll_time_view1);
        speedButton = findViewById(R.id.ll_kb_view1);
        loadButton = findViewById(R.id.ll_load_view1);
        customButton = findViewById(R.id.ll_custom_view1);
        screenButton = findViewById(R.id.ll_screen_view1); // 绑定显示模式按钮
        favoriteButton = findViewById(R.id.ll_favorite_view1); // 绑定收藏按钮
        feedbackButton = findViewById(R.id.ll_feedback1); // 绑定反馈按钮
        trackButton = findViewById(R.id.ll_track1); // 绑定音轨按钮
        logoButton = findViewById(R.id.ll_logo_view1); // 绑定省流按钮

        sliderMenuButton  = findViewById(R.id.ll_slidermenu1);
        sliderStyleText  = findViewById(R.id.tv_slidermenu1);


        // The custom (password group) button starts hidden; only specialPackage reveals it below.
        customButton.setVisibility(View.GONE);
        loadButton.setVisibility(View.VISIBLE);
        rechargeButton.setVisibility(View.VISIBLE);
        sliderMenuButton.setVisibility(View.VISIBLE);
        playerView = (PlayerExoView) findViewById(R.id.player_view);
        // The player view is kept out of focus so D-pad focus lands on the drawer buttons rather
        // than the video surface.
        playerView.setFocusable(false);// 焦点layout
        playerView.setFocusableInTouchMode(false);// 焦点layout
        if (specialPackage) {
            LogUtil.debug("zhe里a");
            customButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            trackButton.setVisibility(View.VISIBLE);
        }

        // In the "vod" build the recharge entry is hidden and the launcher shows open_live; in the
        // "live" build it shows please_wait; any other type leaves the launcher text untouched.
        if ("vod".equals(getResources().getString(R.string.appType))) {
            rechargeButton.setVisibility(View.GONE);
            launcherNameText.setText(getResources().getString(R.string.open_live));
            launcherNameText.setVisibility(View.VISIBLE);
        } else if ("live".equals(getResources().getString(R.string
                .appType))) {
            launcherNameText.setText(getResources().getString(R.string.please_wait));
            launcherNameText.setVisibility(View.VISIBLE);
        }

       // Screen size is read once here and only logged afterwards.
       DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LogUtil.debug("width:" + screenWidth + ",height:" + screenHeight);
        //初始化菜单状态并显示已经打开的功能
        initMenuStates();
        initSliderMenu();
        hideTrackButtonIfNoDevice();
    }

    private void hideTrackButtonIfNoDevice() {
        // A track mode of 1 hides the audio-track button from the start; updateTrackVisibility can
        // still change it once playback becomes ready.
        if (UserManager.getTrackMode() == 1) {
            trackButton.setVisibility(View.GONE);
        }
    }

    /**
     * 按照密码分组
     */
    private void loadGroupsByPasswordSetting() {
        // Resets passwordUnlocked, then either loads only the groups without passwords
        // (custom_open_close false) or loads every group with the merged all-channels group
        // (true). Both paths work in the background and end by adding the favourites group on the
        // UI thread.
        passwordUnlocked = false;
        if (!helperSharedPreferences.getBoolean("custom_open_close", TVApplication.getInstance())) {
            reloadUnlockedGroups();
        } else {
            loadChannelGroups();
        }
    }

    private void setPlayerListener() {
        playerView.setPlayerListener(new PlayerExoView.PlayerListener() {
            @Override
            public void onStateChanged(int playbackState) {
                onPlayerState(playbackState);
            }

            @Override
            public void onError() {
                // On a player error, direct-URL channels (epgType 1) reload currentFilmId as a
                // URL. Other channels re-send the switch command, so the local service restarts
                // the stream and playUrl runs again on success.
                if (epgType == 1) {
                    playUrl(currentFilmId);
                    return;
                }
                LogUtil.debug("播放错误");
                sendSwitchChannelCommand();
            }
        });
    }

    //初始化菜单状态并显示已经打开的功能
    private void initMenuStates() {
        // aboutUs must be non-null here; the register flag "是" shows the recharge entry, "否" hides
        // it, and any other value leaves the visibility set in initViews.
        LogUtil.debug("初始化菜单");
        if ("是".equals(aboutUs.getRegisterBtn())) {
            rechargeButton.setVisibility(View.VISIBLE);
        } else if ("否".equals(aboutUs.getRegisterBtn())) {
            rechargeButton.setVisibility(View.GONE);
        }
        // For time, speed and load, a stored true means the item is switched off: the status shows
        // eco_mode_close with the off icon and the controlled element is hidden. custom_open_close
        // reads the other way round, where true means the password groups are open.
        boolean timeShow = helperSharedPreferences.getBooleanOrDefault("time_show", TVApplication.getInstance());

        LogUtil.debug("timeShow初始化菜单:" + timeShow);

        if (timeShow) {
            timeStatusText.
                    setText(getResources().getString(R.string.eco_mode_close));
            timeStatusText.setBackgroundResource(R.drawable.ic_off_right);
            dateTimeText.setVisibility(View.GONE);// 时间显示状态图标
        } else {
            timeStatusText.
                    setText(getResources().getString(R.string.eco_mode_open));
            timeStatusText.setBackgroundResource(R.drawable.ic_on_right);
            dateTimeText.setVisibility(View.VISIBLE);// 时间显示状态图标
        }
        if (helperSharedPreferences.getBooleanOrDefault("speed_open_close", TVApplication.getInstance())) {
            speedStatusText.setText(getResources().getString(R.string.eco_mode_close));
            speedStatusText.setBackgroundResource(R.drawable.ic_off_right);
            topSpeedText.setVisibility(View.GONE);
        } else {
            speedStatusText.
                    setText(getResources().getString(R.string.eco_mode_open));
            speedStatusText.setBackgroundResource(R.drawable.ic_on_right);
            topSpeedText.setVisibility(View.VISIBLE);
        }
        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            loadStatusText.setText(getResources().getString(R.string.eco_mode_close));
            loadStatusText.setBackgroundResource(R.drawable.ic_off_right);
        } else {
            loadStatusText.
                    setText(getResources().getString(R.string.eco_mode_open));
            loadStatusText.setBackgroundResource(R.drawable.ic_on_right);
        }
        if (helperSharedPreferences.getBoolean("custom_open_close", TVApplication.getInstance())) {
            customStatusText.setText(getResources().getString(R.string.eco_mode_open));
            customStatusText.setBackgroundResource(R.drawable.ic_on_right);
        } else {
            customStatusText.setText(getResources().getString(R.string.eco_mode_close));
            customStatusText.setBackgroundResource(R.drawable.ic_off_right);
        }
        // Screen mode, menu style and eco label are refreshed last, because they read their own
        // stored settings and views set up above.
        applyScreenMode();
        applySliderStyle();//菜单样式
        updateEcoModeLabel();
    }

    // 播放监听
    private void onPlayerState(int playbackState) {
        // Buffering shows the spinner, and READY hides it; the idle and ended states are only
        // logged.
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                LogUtil.debug("没有媒体");
                break;
            case ExoPlayer.STATE_BUFFERING:
                LogUtil.debug("开始缓冲");
                showLoading();
                break;
            case ExoPlayer.STATE_READY:
                if (decodeHintText.getVisibility() == View.VISIBLE) {
                    decodeHintText.setVisibility(View.GONE);
                }
                // trackIndex counts from 1, so trackIndex - 1 is the list index of the track last
                // picked by switchAudioTrack; the label is refreshed here because the track list
                // is only known once playback is ready.
                updateTrackVisibility(trackIndex - 1);//放在开始播放后更新
                hideLoading();
                eventHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                // Restarting the 5000 ms timer makes the info bar hide five seconds after the
                // stream became ready, whatever earlier key press scheduled it.
                eventHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_BAR, 5000);
                break;
            case ExoPlayer.STATE_ENDED:
                LogUtil.debug("完成缓冲");
                break;
        }

    }

    @Override
    public boolean isActive() {
        return alive;
    }

    /**
     * 抽屉菜单的点击事件
     */
    @Override
    public void onClick(View v) {
        // Each toggle reads its stored flag, writes the opposite value back, and updates the
        // status text, icon and the element it controls in one step.
        Boolean customOpenClose = false;
        switch (v.getId()) {
            case R.id.ll_load_view1:
                // A true load_open_close means the spinner is suppressed; switching it on also
                // hides a spinner already on screen, since showLoading will not be used again.
                if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
                    loadStatusText.
                            setText(getResources().getString(R.string.eco_mode_open));
                    loadStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("load_open_close",
                            false, TVApplication.getInstance());
                } else {
                    loadStatusText.
                            setText(getResources().getString(R.string.eco_mode_close));
                    loadStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("load_open_close",
                            true, TVApplication.getInstance());
                    hideLoading();
                }
                break;
            case R.id.ll_kb_view1:
                // A true speed_open_close hides the top speed label; the bottom and centre labels
                // are not affected by this toggle.
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance())) {
                    speedStatusText.
                            setText(getResources().getString(R.string.eco_mode_open));
                    speedStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("speed_open_close"
                            , false, TVApplication.getInstance());
                    topSpeedText.setVisibility(View.VISIBLE);
                } else {
                    speedStatusText.
                            setText(getResources().getString(R.string.eco_mode_close));
                    speedStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("speed_open_close"
                            , true, TVApplication.getInstance());
                    topSpeedText.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_time_view1:
                // A true time_show hides the clock; the toggle flips it and updates the clock's
                // visibility at once.
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance())) {
                    timeStatusText.
                            setText(getResources().getString(R.string.eco_mode_open));
                    timeStatusText.setBackgroundResource(R.drawable.ic_on_right);
                    helperSharedPreferences.put("time_show",
                            false, TVApplication.getInstance());
                    dateTimeText.setVisibility(View.VISIBLE);
                } else {
                    timeStatusText.
                            setText(getResources().getString(R.string.eco_mode_close));
                    timeStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    helperSharedPreferences.put("time_show", true, TVApplication.getInstance());
                    dateTimeText.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_recharged1:
                openRecharge();
                break;
            case R.id.ll_custom_view1:
                // customOpen is read but not consulted; only the boolean flag decides which branch
                // runs.
                customOpenClose = helperSharedPreferences.getBoolean("custom_open_close", TVApplication.getInstance());
                String customOpen = helperSharedPreferences.getString("custom_open", TVApplication.getInstance());
                if (customOpenClose) {
                    customStatusText.
                            setText(getResources().getString(R.string.eco_mode_close));
                    customStatusText.setBackgroundResource(R.drawable.ic_off_right);
                    // Turning password groups off also removes the saved channelID and the saved
                    // channel for appType, so the next restore starts without a saved channel and
                    // then reloads only the unlocked groups.
                    helperSharedPreferences.put("custom_open_close",
                            false, TVApplication.getInstance());
                    helperSharedPreferences.remove("channelID", TVApplication.getInstance());
                    helperSharedPreferences.remove(appType, TVApplication.getInstance());
                    passwordUnlocked = false;
                    TVApplication.customGroupOpen = false;
                    reloadUnlockedGroups();
                } else {
                    // 取带密码分组的密码
                    String password = "";
                    // The loop keeps overwriting, so the password of the last group that has one
                    // wins; if no group has a password, the empty string remains.
                    for (ChannelGroup group : TVApplication.channelGroups) {
                        if (!TextUtils.isEmpty(group.getGroupPassword())) {
                            password = group.getGroupPassword();
                            LogUtil.debug("password found");
                        }
                    }
                    View outerView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_password, null);
                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    // The dialog is shown, and then its window content is replaced with outerView,
                    // so the EditText looked up in outerView is the one on screen.
                    dialog.setView(this.getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
                    dialog.show();
                    dialog.getWindow().setContentView(outerView);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    dialog.setCancelable(true);
                    final EditText et_password = (EditText) outerView.findViewById(R.id.et_password);
                    et_password.setFocusableInTouchMode(true);
                    et_password.setFocusable(true);
                    et_password.requestFocus();
                    et_password.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showKeyboard(view);
                        }
                    });

                    // Copied to a final local because the anonymous watcher can only capture
                    // effectively final values.
                    final String finalPassword = password;
                    et_password.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Comparison starts only at two characters, so a one-character
                            // password never matches. On a match the keyboard is hidden, the flag
                            // is stored and loadChannelGroups rebuilds the list with locked groups
                            // included.
                            if (s.length() > 1) {
                                if (finalPassword.equals(s.toString())) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    dialog.dismiss();
                                    TVApplication.customGroupOpen = true;
                                    customStatusText.
                                            setText(getResources().getString(R.string.eco_mode_open));
                                    customStatusText.setBackgroundResource(R.drawable.ic_on_right);
                                    helperSharedPreferences.put("custom_open_close",
                                            true, TVApplication.getInstance());
                                    loadChannelGroups();//加载所有的节目列表
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
                break;
            case R.id.ll_slidermenu1:
                // Cycles the menu style, then plays the first channel of the first real group:
                // index 1 when favourites are on top (index 0 is the favourites group), otherwise
                // index 0. The channel gets a fresh Page pointing at page 1, row 0.
                sliderMenu.changSliderSylte(this);
                applySliderStyle();
                groupSwitchPending = false;
                if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {
                    if (channelGroups.size() != 0) {
                        Channel channel = channelGroups.get(1).getList().get(0);
                        Page page = new Page();
                        page.setGroupPosition(1);
                        page.setGroupId(channelGroups.get(1).getGroupId());
                        page.setPosition(0);
                        page.setPage(1);
                        channel.setPage(page);
                        playChannel(channel);
                    }
                } else {
                    if (channelGroups.size() != 0) {
                        Channel channel = channelGroups.get(0).getList().get(0);
                        Page page = new Page();
                        page.setGroupPosition(0);
                        page.setGroupId(channelGroups.get(0).getGroupId());
                        page.setPosition(0);
                        page.setPage(1);
                        channel.setPage(page);
                        playChannel(channel);
                    }
                }
                break;
            case R.id.tv_menu_vs:
                toggleDrawerMenu();
                break;
            case R.id.ll_screen_view1: // 显示模式按钮按下事件
                // 切换显示模式
                switchScreenMode();
                break;
            case R.id.ll_favorite_view1: // 收藏按钮按下事件
                // Moves the favourites group to the other end. For example, with favourites on
                // top, [Fav, A, B, C] and groupPosition 1 (A): the position becomes 0, Fav is
                // removed and re-appended as [A, B, C, Fav], and position 0 is still A. Going the
                // other way, position 2 (C) becomes 3 and still points at C.
                boolean flag = helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance());
                // Set first so restoreCurrentChannel knows the list was reordered; the two
                // branches clear it again when they already corrected groupPosition themselves.
                groupSwitchPending = true;//分组位置变化

                if (flag ) {
                    LogUtil.debug("--"+groupPosition);
                    if (groupPosition ==1){
                        groupPosition = 0;
                        groupSwitchPending = false;
                    }
                    // 从列表顶部删除收藏分组
                    channelGroups.remove(0);
                    helperSharedPreferences.put("favorite_top", false, TVApplication.getInstance());
                } else {
                    LogUtil.debug("--"+groupPosition);
                    if (groupPosition ==channelGroups.size()-2){
                        groupPosition = channelGroups.size()-1;
                        groupSwitchPending = false;
                    }
                    // 从列表底部删除收藏分组
                    channelGroups.remove(channelGroups.size()-1);
                    helperSharedPreferences.put("favorite_top", true, TVApplication.getInstance());
                }
                // The page is saved with the adjusted position before addFavoriteGroup re-inserts
                // the favourites group at its new end.
                saveCurrentChannel();//保存当前分组PAGE
                addFavoriteGroup();
                break;
            case R.id.ll_feedback1: // 反馈按钮按下事件
                // The map goes from feedback type key to display label. Values and keys are copied
                // into two lists in the same iteration order, so the dialog index `which` picks
                // the key that belongs to the label the user chose.
                Map<Object, String> feedbackMap = ApiClient.getInstance().getFeedbackTypes();
                if (feedbackMap.isEmpty()) {
                    ToastUtils.show(getResources().getString(R.string.prompt_not_data));
                    return;
                }

                Iterator<Map.Entry<Object, String>> it_fb = feedbackMap.entrySet().iterator();
                final List<String> feedbackValues = new ArrayList<>();
                final List<String> feedbackKeys = new ArrayList<>();
                while (it_fb.hasNext()) {
                    Map.Entry<Object, String> entry = it_fb.next();
                    feedbackValues.add(entry.getValue().toString());
                    feedbackKeys.add(entry.getKey().toString());
                }
                ArrayAdapter<String> feedbackAdapter = new ArrayAdapter<>(this, R.layout.layout_dialog_item, R.id.text1, feedbackValues);
                new BurnDialog(this)
                        .setAdapterO(feedbackAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String key = feedbackKeys.get(which);
                                submitFeedback(key);
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true);
                break;
            default:
                break;
        }
    }

    /**
     * 屏幕点击事件
     */
    public void onScreenClick() {
        // When the menu is hidden, the saved channel and position are restored first so the menu
        // opens on the playing channel; the last setDate argument is true here, while the OK key
        // passes false.
        LogUtil.debug("点击屏幕============");
        if (!sliderMenu.isShow()) {
            restoreCurrentChannel();
            sliderMenu.setDate(channelGroups, currentChannels, currentPage, channelPosition, groupPosition, groupId, true);
            menuButton.setVisibility(View.VISIBLE);
        } else {
            sliderMenu.show();
        }
    }

    public void applySliderStyle() {
        // On first use no style is stored yet, so a default is picked by package name and written
        // to "slidersytle"; after that the stored value only drives the label, and the vertical
        // style "vs" hides the favourite button.
        String slidersystle = helperSharedPreferences.getString("slidersytle",TVApplication.getInstance());
        if (TextUtils.isEmpty(slidersystle)) {
            if ("com.pelsatro.sodabox".equals(getPackageName())) {
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_2));
                helperSharedPreferences.put("slidersytle", "hs2", TVApplication.getInstance());
            } else if ("com.pelsatro.smart".equals(getPackageName())) {
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.dreamlive".equals(getPackageName())) {
                sliderStyleText.setText(getResources().
                        getString(R.string.full_style));
                helperSharedPreferences.put("slidersytle", "full", TVApplication.getInstance());
            } else if ("com.pelsatro.sll".equals(getPackageName())
                    || "com.pelsatro.sllbox".equals(getPackageName())) {
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.soda".equals(getPackageName()) ||
                    "com.pelsatro.sodabox".equals(getPackageName())) {
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else if ("com.pelsatro.tying".equals(getPackageName())) {
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_1));
                helperSharedPreferences.put("slidersytle", "hs", TVApplication.getInstance());
            } else {
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_2));
                helperSharedPreferences.put("slidersytle", "hs2", TVApplication.getInstance());
            }
        } else {
            if ("vs".equals(slidersystle)) {
                favoriteButton.setVisibility(View.GONE);
                sliderStyleText.setText(getResources().
                        getString(R.string.vertical_style));
            } else if ("hs".equals(slidersystle)) {
                favoriteButton.setVisibility(View.VISIBLE);
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_1));
            } else if ("hs2".equals(slidersystle)) {
                favoriteButton.setVisibility(View.VISIBLE);
                sliderStyleText.setText(getResources().
                        getString(R.string.horizontal_style_2));
            } else if ("full".equals(slidersystle)) {
                favoriteButton.setVisibility(View.VISIBLE);
                sliderStyleText.setText(getResources().
                        getString(R.string.full_style));
            }
        }
    }

    public void startTrafficMonitor() {
        // Takes the first sample now; the runnable runs 1500 ms later and then reschedules itself
        // every 2000 ms until onPause or onDestroy removes it.
        lastTrafficBytes = TrafficStats.getTotalRxBytes();
        lastTrafficTime = System.currentTimeMillis();
        trafficHandler.postDelayed(trafficRunnable, 1500);
    }

    // 时间和网络Runnable
    private Handler trafficHandler = new Handler();

    /**
     * Computes download speed from the device-wide receive counter, and also refreshes the clock
     * and reports play info on each tick.
     */
    private final Runnable trafficRunnable = new Runnable() {
        private long nowTimeMillis = 0;
        private long nowRxBytes = 0;
        private long speedKb = 0;
        String speedText = null;

        @Override
        public void run() {

            if (lastTrafficTime != 0 && lastTrafficBytes != 0) {
                nowTimeMillis = System.currentTimeMillis();
                nowRxBytes = TrafficStats.getTotalRxBytes();
                if (nowTimeMillis - lastTrafficTime != 0 && nowRxBytes - lastTrafficBytes != 0) {
                    // Bytes per millisecond times 1000 gives bytes per second, divided by 1024 for
                    // KB/s. For example, 3,072,000 bytes in 1500 ms gives 2000 KB/s, which is
                    // above 1000, so it is shown as 2000 / 1024 = 1.95 with the "Mb/s" suffix.
                    speedKb = (nowRxBytes - lastTrafficBytes) * 1000 / (nowTimeMillis - lastTrafficTime) / 1024;
                    if (speedKb > 1000) {//每秒KB数，超过1000按MB显示
                        speedText = (new DecimalFormat("#.##")).format((double) speedKb / 1024) + "Mb/s";
                    } else {
                        speedText = speedKb + "Kb/s";
                    }
                }
            }
            // When no new bytes arrived, the guard skips the calculation and the previous text is
            // shown again.
            MLLiveActivity_vs.this.speedText.setText(speedText);
            centerSpeedText.setText(speedText);
            topSpeedText.setText(speedText);
            // The sample fields are overwritten even when the guard failed, so the next tick
            // measures from this tick.
            lastTrafficBytes = nowRxBytes;
            lastTrafficTime = nowTimeMillis;
            trafficHandler.postDelayed(trafficRunnable, 2000);
            dateTimeText.setText("" + TimeUtils.getCurrentTime());
            // Once playFilm has produced switchKey, each tick reports play info built as
            // comboId-channelId-encoded film id.
            if (switchKey != null) {
                TVApplication.getInstance().reportPlayInfo(switchKey, currentChannel.getComboId() + "-" + currentChannel.getId() + "-" + StringUtils.encode(currentFilmId));
            }
        }
    };

    /**
     * 设置当前频道并播放
     *
     * @param channel 当前频道
     */
    public void playChannel(Channel channel) {

        // Before switching away, the number of the outgoing channel is stored as the "last
        // channel" that the TV key returns to.
        if (currentChannel != channel) {
            UserManager.with(TVApplication.getInstance()).saveLastChannelNumber("" + currentChannel.getChannelNumber());
        }

        LogUtil.debug(channel.getName());
        LogUtil.debug("频道  Id==" + channel.getId());
        LogUtil.debug("台号==" + channel.getChannelNumber());
        this.stopPlayer();// 停止播放器
        // Clearing queryingEpg makes onEpgLoaded treat the coming EPG as a play request rather
        // than a menu listing.
        queryingEpg = false;//播放状态
        // A channel without a Page keeps the current position fields unchanged.
        if (channel.getPage() != null) {
            this.channelPosition = channel.getPage().getPosition();
            this.currentPage = channel.getPage().getPage();
            groupPosition = channel.getPage().getGroupPosition();
            this.groupId = channel.getPage().getGroupId();
            LogUtil.debug("channelPosition=" + channelPosition + ",nowPage=" + currentPage + ",groupPosition=" + groupPosition);
        }
        currentChannel = channel;
        helperSharedPreferences.put("channelID", Integer
                .valueOf(channel.getChannelNumber()), TVApplication.getInstance());
        System.out.println("---------------------------------------------------------------------------------------------------" +
                " " + String.valueOf(channel.getChannelNumber()) + "台");
        sliderMenu.refreshChanellAdpter();
        showBottomBar();
        showChannelName(channel);//显示频道的名称
        // Playback continues asynchronously: the session leads to loadEpg, whose result arrives in
        // onEpgLoaded, then playFilm, then either playUrl or sendSwitchChannelCommand.
        this.channelPresenter.requestSession(new PresenterCallback() {
            @Override
            public void onSession(ConchSession session) {
                sessionToken = session.getTime();
                channelPresenter.loadEpg(session, channel.getId());
            }
        });
    }

    /**
     * 选中的套餐
     */
    private void applyComboAndFips(UserDataBean combo) {
        // Only combos of type 0 are applied. The server address comes from the combo's first fips
        // entry, falling back to the user's first entry and finally to an empty FipsBean. The
        // combo's groups are then requested and arrive in onGroupsLoaded.
        if (combo.getComboType() == 0) {
            setCurrentUserData(combo);
            List<FipsBean> fips = combo.getFips();
            if (fips != null && !fips.isEmpty()) {
                this.fips = fips.get(0); // 获取当前fips
                LogUtil.debug("套餐：fips");
            } else {
                List<FipsBean> globalFips = userBean.getFips();
                if (globalFips != null && !globalFips.isEmpty()) {
                    this.fips = globalFips.get(0); // 获取当前fips
                } else {
                    this.fips = new FipsBean(); // 兼容处理，避免空指针
                }
                LogUtil.debug("全局：fips");
            }
            // 获取当前套餐EPG
            channelPresenter.requestSession(new PresenterCallback() {
                @Override
                public void onSession(ConchSession session) {
                    LogUtil.debug("time=" + session);
                    channelPresenter.loadComboGroups(session, combo.getComboId());
                }
            });
        }
    }

    /**
     * 如果当前的频道有密码则显示密码弹框
     */
    private void playChannelWithPassword() {
        // For one package this schedules MSG_ONREFSH_ACTION ten seconds ahead; until it fires,
        // toggleDrawerMenu ignores the menu key for that package.
        if ("com.pelsatro.globallive".equals(getPackageName())) {
            Message message = new Message();
            message.what = MSG_ONREFSH_ACTION;
            eventHandler.sendMessageDelayed(message, 10000);
        }
        // A channel without a password plays at once. Otherwise each edit in the dialog is
        // compared with the password, and the channel plays as soon as the text matches exactly.
        if (TextUtils.isEmpty(currentChannel.getChannelPassword())) {
            playChannel(currentChannel);
        } else {
            final PasswordDialog customPasswordDialog = new PasswordDialog();
            customPasswordDialog.show(appContext);
            customPasswordDialog.setWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() == 0) {
                        return;
                    }
                    if (currentChannel.getChannelPassword().equals(s.toString())) {
                        playChannel(currentChannel);
                        customPasswordDialog.dismiss();
                    }
                }
            });
        }
    }

    private void handleMessageType(MsgTypeBean msgTypeBean) {
        // Types 0, 2 and 3 open a blocking notice dialog, type 1 goes to the scrolling marquee,
        // and any other type is ignored.
        if (msgTypeBean == null) {
            return;
        }
        int type = msgTypeBean.getType();
        if (type == 0) {
            showNotice(msgTypeBean.getMsg());
        } else if (type == 1) {
            postMessageToUi(msgTypeBean);
        } else if (type == 2) {
            showNotice(msgTypeBean.getMsg());
        } else if (type == 3) {
            showNotice(msgTypeBean.getMsg());
        }
    }

    /**
     * 处理移动广播
     *
     * @param pushBean 广播bean的实体类
     */
    public void handlePush(PushBean pushBean) {
        // Only code 2000 is processed; each message in the list is dispatched by type, and any
        // other code is just logged.
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                LogUtil.debug("推送成功");
                LogUtil.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    LogUtil.debug("msglits:" + msglits.toString());
                    handleMessageType(msgTypeBean);
                }
            } else {
                LogUtil.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * 处理api的用户信息
     *
     * @param userBean 套餐实体类
     */
    public void handleUserBean(UserBean userBean) {
        // Code "1303" opens recharge. Code "2000" with no combos also opens recharge, and with
        // combos it saves the user and reloads channels. "1301" and "1302" are only logged, and a
        // null bean or code does nothing.
        LogUtil.debug("-------------" + userBean);
        if (userBean != null) {
            if (userBean.getCode() != null) {
                if (userBean.getCode().equals("1301")) {
                    LogUtil.debug("用户数据获取错误");
                } else if (userBean.getCode().equals("1302")) {
                    LogUtil.debug("设备令牌错误");
                } else if (userBean.getCode().equals("1303")) {
                    openRecharge();
                } else if (userBean.getCode().equals("2000")) {
                    LogUtil.debug("-------------获取成功");
                    if (userBean.getUserData().size() == 0) {
                        openRecharge();
                        return;
                    }
                    UserService userService = UserService.getInstance();
                    userService.saveUser(userBean);
                    loadUserChannels(userBean);
                }
            }
        }
    }

    /**
     * 加载用户套餐与频道
     *
     * @param bean 用户实体类
     */
    private void loadUserChannels(UserBean bean) {
        // Both lists are replaced before anything else, so an old group list never mixes with the
        // new user's combos.
        channelGroups = new ArrayList<>();
        currentChannels = new ArrayList<>();
        if (bean.getUserData() == null) {
            LogUtil.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        User user = UserManager.current().getUser();
        if (user == null) {
            user = UserManager.getLocalUser();
        }
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            usernameText.setVisibility(View.GONE);
        } else if ("com.pelsatro.beetv".equals(getPackageName())) {
            dayText.setVisibility(View.GONE);
        }
        usernameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        for (UserDataBean combo : bean.getUserData()) {
            LogUtil.debug("多套餐名：" + combo.getComboName());
            // For one package, combos without a dash are skipped entirely.
            if ("com.pelsatro.sllbox".equals(getPackageName()) && !combo.getComboName().contains("-")) {
                LogUtil.debug("跳出套餐循环继续下次循环..................");
                continue;
            }
            // A dashed combo is applied only when the text after the first dash equals appType;
            // for example "Sports-live" is applied when appType is "live". Dashed combos never
            // reach the plain branch below.
            if (combo.getComboName().contains("-")) {
                if (combo.getComboName().split("-")[1].equals(appType)) {
                    LogUtil.debug("进入套餐" + combo.getComboName());
                    applyComboAndFips(combo);
                }
                continue;
            }
            // Plain combos are applied for every package except one.
            if (!"com.pelsatro.mainfunbox".equals(getPackageName())) {
                applyComboAndFips(combo);
            }
        }
        // The days text comes from the first combo only. For example "30" is numeric and becomes
        // "30" followed by the days_remaining text. An empty value also hides recharge, and any
        // other text is shown as it is.
        String userTime = bean.getUserData().get(0).getUserTime();
        LogUtil.debug("time=" + userTime);
        if (TextUtils.isEmpty(userTime)) {
            dayText.setText(userTime);
            rechargeButton.setVisibility(View.GONE);
        } else if (NumberUtils.isNumeric(userTime)) {
            dayText.setText(userTime + getResources().getString(R.string.days_remaining));
        } else {
            dayText.setText(userTime);
        }
    }

    /**
     * 返回。退出应用
     */
    @Override
    public void onBackPressed() {
        // The slider menu gets the back press before the default handling runs.
        sliderMenu.backPressed();
        super.onBackPressed();
    }

    /**
     * 抽屉菜单中的充值页面
     */
    private void openRecharge() {
        // Request code 1 is the one onActivityResult checks before refreshing the user.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 充值返回后刷新用户信息
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from recharge (request code 1) triggers a user refresh; other
        // results are logged and ignored.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                refreshUserInfo();//充值信息
            }
        }
    }

    private void refreshUserInfo() {
        // The callback passes the refreshed user to handleUserBean, which on code 2000 saves the
        // user and reloads channels.
        UserService service = UserService.getInstance();
        service.setCallback(new UserService.UserCallback() {
            @Override
            public void onUser(UserBean bean) {
                handleUserBean(bean);
            }
        });
        service.refreshUser();
    }

    /**
     * 按下事件
     *
     * @param keyCode 键
     * @param event   事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All key-down handling goes to the slider menu; the activity's own key actions happen in
        // onKeyUp.
        LogUtil.debug("------键值onkeyDowns--------" + keyCode);
        return sliderMenu.onkeyDown(keyCode, event);
    }

    /**
     * 点击屏幕时的监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are only logged; taps on the video are handled by the root view's click listener
        // set in bindClickListeners.
        LogUtil.debug("点击屏幕");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.debug("onKeyUp 点击");
        // The switch runs first for navigation keys, then Back is handled, then keys go to a
        // visible menu, and only then are digits collected.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU://菜单
                toggleDrawerMenu();
                break;
            case KeyEvent.KEYCODE_TV:
                // The TV key jumps to the last channel stored by playChannel or a channel switch.
                restoreSavedChannelNumber();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER://OK
            case KeyEvent.KEYCODE_ENTER://ENTER
                // OK opens the channel menu on the restored channel when it is hidden.
                if (!sliderMenu.isShow()) {
                    restoreCurrentChannel();
                    sliderMenu.setDate(channelGroups, currentChannels, currentPage, channelPosition, groupPosition, groupId, false);
                } else {
                    sliderMenu.show();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP://上键
                // Up goes to the previous channel and Down to the next, unless the menu or drawer
                // is open. Queued channel-name and bar-hide messages are removed first, so a
                // still-pending switch from an earlier press is dropped.
                if (sliderMenu.isShow()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    eventHandler.removeMessages(MSG_SHOW_NEXT_CHANNEL_NAME);
                    eventHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                    showPreviousChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://下键
                if (sliderMenu.isShow()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    eventHandler.removeMessages(MSG_SHOW_NEXT_CHANNEL_NAME);
                    eventHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                    showNextChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://左键
                // Left and Right are passed to the D-pad handlers only while the menu is hidden.
                if (!sliderMenu.isShow()) {
                    onDpadLeft();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右键
                if (!sliderMenu.isShow()) {
                    onDpadRight();
                }
                break;
        }
        // Back closes a visible menu first, then an open drawer, and only on a bare screen exits
        // live playback; it is consumed in all three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sliderMenu.isShow()) {
                sliderMenu.show();
                return true;
            }
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                exitLive();
            }
            return true;
        }
        if (sliderMenu.isShow()) {
            return sliderMenu.onkeyUp(keyCode, event);
        }
        // KEYCODE_0 is 7, so keyCode - 7 is the digit. Pressing 1, 2 and 3 builds "123" and
        // restarts a 3000 ms timer after each press, and jumpToTypedChannel runs once typing
        // pauses. After the fourth digit, more digits still go into the buffer but no longer
        // refresh the display or the timer.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            keyDigitCount++;
            keyInput = keyBuffer.append(keyCode - 7).toString();
            LogUtil.debug(keyInput);
            if (keyDigitCount <= 4) {
                if (numberKeyText.getVisibility() == View.VISIBLE) {
                    numberKeyText.setVisibility(View.GONE);
                    numberKeyText.setText("");
                }
                numberKeyText.setVisibility(View.VISIBLE);
                numberKeyText.setText("" + keyInput);
                eventHandler.removeMessages(MSG_JUMPTO_TYPED_CHANNEL);
                eventHandler.sendEmptyMessageDelayed(MSG_JUMPTO_TYPED_CHANNEL, 3000);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 重新恢复选中项
     */
    private void restoreSavedChannelNumber() {
        // Swaps to the stored last channel. Since onChannelFound first saves the current channel
        // as the new "last", pressing TV twice returns to where you started: watching 5 with last
        // 12, one press plays 12, and the next plays 5.
        if (currentChannels.size() == 0) {
            return;
        }
        String tvNumber = UserManager.with(TVApplication.getInstance()).getLastChannelNumber();//当前频道信息
        final boolean[] channelFound = {false};
        LogUtil.debug("tvNumber=" + tvNumber);
        if (tvNumber != null) {
            ChannelSearcher search = new ChannelSearcher(tvNumber);
            search.setListener(new ChannelSearcher.Listener() {
                @Override
                public void onPage(int page) {
                    currentPage = page;
                }

                @Override
                public void onPosition(int position) {
                    // A position of -1 means the number was not found; the user gets a toast and
                    // the position fields keep their old values.
                    if (position == -1) {
                        showToast(getResources().getString(R.string.no_channel), 0);
                    } else {
                        channelPosition = position;
                    }
                }

                @Override
                public void onGroupPosition(int id) {
                    groupPosition = id;
                }

                @Override
                public void onChannelFound(Channel mChannel) {
                    UserManager.with(TVApplication.getInstance()).saveLastChannelNumber("" + currentChannel.getChannelNumber());
                    currentChannel = mChannel;
                    LogUtil.debug("cid----------" + groupPosition);
                    LogUtil.debug("page----------" + currentPage);
                    LogUtil.debug("pos----------" + channelPosition);
                    channelFound[0] = true;
                    Page page = new Page();
                    page.setPage(currentPage);
                    page.setPosition(channelPosition);
                    page.setGroupPosition(groupPosition);
                    // The group id is stored as 0 here rather than the real id; only page, row and
                    // group index come from the search.
                    page.setGroupId(0);
                    currentChannel.setPage(page);
                    UserManager.with(TVApplication.getInstance()).saveChannel(appType, currentChannel);

                    LogUtil.debug("mChannel=" + currentChannel.toString());
                    stopPlayer();// 停止播放器
                    playChannelWithPassword();//播放频道
                    if (channelFound[0]) {
                        LogUtil.debug("mChannel=" + currentChannel.toString());
                    }
                }
            });
            search.search(channelGroups);//加载所有删选的列表更新currentChannel或者提示
        }
    }


    /**
     * 刷新上次频道列表
     */
    private void refreshChannelList() {
        // Runs on the plain thread started by onBroadcast, so getGroups does not block the UI; the
        // lists are replaced on the UI thread.
        LogUtil.info("异步更新列新");
        GroudBean groudBean = channelPresenter.getGroups();//加载合集容器
        if (groudBean == null) {
            return;
        }
        if (groudBean.getChannelGroudList() == null) {
            return;
        }
        final List<ChannelGroup> loadedGroups = groudBean.getChannelGroudList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelGroups = loadedGroups;//加载所有的节目列表
                TVApplication.channelGroups = loadedGroups;
                addFavoriteGroup();
                if (channelGroups == null) {
                    return;
                }
                if (channelGroups.isEmpty()) {
                    return;
                }
                // With favourites on top, group 0 is the favourites group, so the first real
                // group's channels are at index 1.
                if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {//收藏在最前
                    currentChannels = channelGroups.get(1).getList();
                } else {
                    currentChannels = channelGroups.get(0).getList();
                }
                //按照密码分组
                if (specialPackage) {
                    loadGroupsByPasswordSetting();
                    LogUtil.info("one yue mode");
                }
                //恢复当前频道
                restoreCurrentChannel();
                sliderMenu.setChannelList(currentChannels);//重新更新所有的节目列表
                TextView tvRefreshView = (TextView) findViewById(R.id.tv_refresh_view);
                // The three-dot marker shows that a list refresh was applied;
                // MSG_HIDE_REFRESH_TEXVIEW hides it after 10 seconds.
                tvRefreshView.setText("。。。");

                eventHandler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH_TEXVIEW, 10 * 1000);
            }
        });
    }

    /**
     * 加载所有分组，并把去重排序后的全部频道放入第一个分组
     */
    private void loadChannelGroups() {
        // Rebuilds group 0 as an all-channels group. Its list is cleared first, so it adds nothing
        // in the loop. The channels of all other groups are merged, duplicates removed by
        // uniqueChannels, and the rest sorted by channel number.
        AsyncRunner.run(new BackgroundTask<Object>() {
            @Override
            public void run() {
                GroudBean groudBean = channelPresenter.getGroups();//加载合集容器
                if (groudBean == null) {
                    return;
                }
                if (groudBean.getChannelGroudList() == null) {
                    return;
                }
                List<ChannelGroup> allGroups = groudBean.getChannelGroudList();
                System.out.println("----------------- openChannel channelGroupLists=" + allGroups.size());
                List<Channel> allChannels = new ArrayList<>();
                allGroups.get(0).getList().clear();
                for (int i = 0; allGroups.size() > i; i++) {
                    ChannelGroup channelGroup = allGroups.get(i);
                    LogUtil.debug("size=" + channelGroup.getList().size() + ",i=" + i);
                    allChannels.addAll(channelGroup.getList());
                }
                LogUtil.debug("size=" + allChannels);
                List<Channel> uniqueList = uniqueChannels(allChannels);
                LogUtil.debug("size=" + allChannels.size());
                // Subtracting the channel numbers orders them ascending; for example 12 comes
                // before 105.
                Collections.sort(uniqueList, new Comparator<Channel>() {
                    @Override
                    public int compare(Channel channel, Channel other) {
                        return channel.getChannelNumber() - other.getChannelNumber();
                    }
                });
                allGroups.get(0).getList().addAll(uniqueList);
                channelGroups = new ArrayList<>();
                channelGroups = allGroups;
                LogUtil.info("------------opencsize" + channelGroups.size());
                // channelGroups is assigned on the background thread; the favourites group is
                // added later on the UI thread.
                reloadChannelGroups();
            }
        });
    }

    /**
     * Drops every group that has a password. The i-- after a removal stops the loop from skipping
     * the next group: in [A, P1, P2, B], removing P1 shifts P2 to index 1, and the loop checks
     * index 1 again.
     */
    private void reloadUnlockedGroups() {
        AsyncRunner.run(new BackgroundTask<Object>() {
            @Override
            public void run() {
                GroudBean groudBean = channelPresenter.getGroups();//加载合集容器
                if (groudBean == null) {
                    return;
                }
                if (groudBean.getChannelGroudList() == null) {
                    return;
                }
                List<ChannelGroup> allList = groudBean.getChannelGroudList();
                for (int i = 0; i < allList.size(); i++) {
                    ChannelGroup channelGroup = allList.get(i);
                    LogUtil.debug("size=" + channelGroup.getList().size() + ",i=" + i);
                    if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                        allList.remove(i);
                        i--;
                    }
                }
                channelGroups = new ArrayList<>();
                channelGroups = allList;
                LogUtil.info("------------closelist size" + channelGroups.size());
                reloadChannelGroups();//加载

            }
        });
    }

    /**
     * Only adds the favourites group on the UI thread; the caller has already replaced
     * channelGroups.
     */
    private void reloadChannelGroups() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addFavoriteGroup();
            }
        });
    }

    /**
     * 收藏加入分组状态更改+列表
     */
    private void addFavoriteGroup() {
        // The favourites group is marked with id -1, which restoreCurrentChannel and this method's
        // own check use to recognise it. Its list stays empty, because favourites are read from
        // UserManager.
        ChannelGroup favoriteGroup = new ChannelGroup();
        favoriteGroup.setGroupName(getResources().getString(R.string.collect));
        favoriteGroup.setGroupNcn(getResources().getString(R.string.collect));
        favoriteGroup.setGroupNen(getResources().getString(R.string.collect));
        favoriteGroup.setGroupNtw(getResources().getString(R.string.collect));
        favoriteGroup.setGroupId(-1);
        boolean isContains = false;
        // The check for an existing id -1 makes repeated calls safe: the group is added at most
        // once.
        for (int i = 0; i < channelGroups.size(); i++) {
            if (channelGroups.get(i).getGroupId() == -1) {
                isContains = true;
                break;
            }
        }
        if (!isContains) {// 没有包含收藏夹
            String slidersystle = helperSharedPreferences.getString("slidersytle",TVApplication.getInstance());
            if ("vs".equals(slidersystle)) {
                favoriteButton.setVisibility(View.GONE);
            } else {
                favoriteButton.setVisibility(View.VISIBLE);
            }
            // Placement follows favorite_top: at index 0 when true, appended at the end when
            // false; the status label is updated to match.
            if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())== true) {
                favoriteStatusText.setText(getResources().getString(R.string.favorite_top));
                channelGroups.add(0, favoriteGroup);
            }else{
                favoriteStatusText.setText(getResources().getString(R.string.favorite_bottom));
                channelGroups.add(favoriteGroup);
            }
            LogUtil.debug("没有包含收藏夹");
        }
    }

    /**
     * 保存当前频道及分组位置
     */
    private void saveCurrentChannel() {
        // Records the position fields in a new Page on the current channel and saves it under
        // appType. needClearPassword mirrors passwordUnlocked, so exitLive can drop a record saved
        // while a locked group was open.
        if (currentChannel == null) {
            return;
        }
        Page page = new Page();
        page.setPosition(channelPosition);
        page.setPage(currentPage);
        page.setGroupPosition(groupPosition);
        page.setGroupId(groupId);
        currentChannel.setPage(page);
        if (this.passwordUnlocked) {
            needClearPassword = true;
        } else {
            needClearPassword = false;
        }
        UserManager.with(TVApplication.getInstance()).saveChannel(appType, currentChannel);
    }

    /**
     * needClearPassword is read in exitLive. passwordUnlocked and inFavoriteGroup are also written
     * by the slider listeners. groupSwitchPending marks a favourites reorder that
     * restoreCurrentChannel has not yet resolved.
     */
    private boolean needClearPassword = false; // 退出时是否清除频道记录
    private boolean passwordUnlocked =false; //加密分组已解锁
    private boolean inFavoriteGroup = false; //在收藏分组中
    private boolean groupSwitchPending = false; //是否发生了分组切换

    /**
     * 恢复当前频道
     */
    private void restoreCurrentChannel() {
        // Loads the saved channel's Page into the position fields, resolves which channel list
        // that position means, and chooses the current channel. It does nothing while no groups
        // are loaded.
        if (channelGroups == null) {
            return;
        }
        if (channelGroups.isEmpty()) {
            return;
        }
        Channel eChannel = UserManager.with(TVApplication.getInstance()).getChannel(appType);//当前频道信息

        LogUtil.debug("-----channel----"+eChannel);

        if (eChannel != null) {
           //获取信息
            Page page =eChannel.getPage();
            currentPage = page.getPage();
            channelPosition= page.getPosition();
            groupPosition= page.getGroupPosition();
            groupId= page.getGroupId();
        }else{
            // Without a saved channel there is no old position to correct, so any pending reorder
            // is dropped.
            groupSwitchPending = false;
        }
        if (helperSharedPreferences.getBoolean("favorite_top", TVApplication.getInstance())) {
            //收藏优先
            LogUtil.debug("groupPosition=:" + groupPosition);
            // After a reorder that put favourites on top, a position equal to the last index is
            // the favourites group's old slot and is mapped to 0, its new slot.
            if (channelGroups.size() - 1 == groupPosition && groupSwitchPending) {
                groupPosition = 0;
            }
            ChannelGroup group = channelGroups.get(groupPosition);
            // The favourites channels come from UserManager for appType, not from the group
            // object. If there are none, the first real group (index 1) is used instead.
            if (group.getGroupId() == -1) {
                groupPosition = 0;
                inFavoriteGroup = true;
                currentChannels = UserManager.with(TVApplication.getInstance()).getFavorites(appType);//收藏了
                if (currentChannels.size() == 0) {
                    //避免list删除完了
                    groupPosition = 1;
                    currentChannels = channelGroups.get(1).getList();
                }
            } else {
                inFavoriteGroup = false;
                //检查是否开了密码
                if (!TextUtils.isEmpty(group.getGroupPassword())) {
                    if (passwordUnlocked) {
                        currentChannels = group.getList();
                    }
                } else {
                    currentChannels = group.getList();
                }
            }
        } else {//收藏靠后
            LogUtil.debug("groupPosition=:" + groupPosition);
            // The mirror case for favourites at the bottom: position 0 after a reorder maps to the
            // last index.
            if (groupPosition == 0 && groupSwitchPending) {
                groupPosition = channelGroups.size() - 1;
            }
            ChannelGroup group = channelGroups.get(groupPosition);
            if (group.getGroupId() == -1) {
                // An empty favourites list here falls back to group 0, the first real group when
                // favourites are last.
                groupPosition = channelGroups.size() - 1;
                inFavoriteGroup = true;
                currentChannels = UserManager.with(TVApplication.getInstance()).getFavorites(appType);//收藏了
                if (currentChannels.size() == 0) {
                    //避免list删除完了
                    groupPosition = 0;
                    currentChannels = channelGroups.get(0).getList();
                }
            } else {
                inFavoriteGroup = false;
                //检查是否开了密码
                if (!TextUtils.isEmpty(group.getGroupPassword())) {
                    if (passwordUnlocked) {
                        currentChannels = group.getList();
                    }
                } else {
                    currentChannels = group.getList();
                }
            }
        }
        // Without a saved channel, the first entry of the resolved list becomes current.
        if (eChannel == null) {
            currentChannel = currentChannels.get(0);
        } else {
            currentChannel = eChannel;
        }
        // The slider menu is told whether it is showing favourites and whether locked groups are
        // open.
        sliderMenu.setViewBoolean(inFavoriteGroup, passwordUnlocked);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // Request code 0 with a first result other than PERMISSION_GRANTED (0) shows a
        // non-cancelable dialog whose only button ends the process.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] != 0) {
            LogUtil.warn("-=-=-=--=-=-=-=-=-=-=-===:没授权");
            new BurnDialog(appContext)
                    .setText(R.string.system_notification)
                    .setContentMessage("启动应用必须获取存储权限!")
                    .setPositiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            System.exit(0);
                        }
                    })
                    .build()
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug("-----onStart------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("-----onResume------");
        // Any requested orientation other than landscape is reset to unspecified, so the system
        // picks the orientation.
        if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        }
        // Page analytics, player resume and traffic sampling start together here and are undone in
        // onPause.
        MobclickAgent.onPageStart("LiveActivity");
        MobclickAgent.onResume(appContext);
        playerView.onResume();
        startTrafficMonitor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug("-----onPause------");
        // The traffic runnable is removed so it does not keep sampling and rescheduling while the
        // screen is not visible.
        MobclickAgent.onPageEnd("LiveActivity");
        MobclickAgent.onPause(appContext);
        pausePlayer();
        trafficHandler.removeCallbacks(trafficRunnable);
    }

    //暂停播放器
    private void pausePlayer() {
        // The null check covers a pause that comes before initViews has assigned the player view.
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug("-----onStop------");
    }

    @Override
    protected void onDestroy() {
        LogUtil.debug("onDestroy");
        // Marks the screen inactive for isActive, stops the presenter and removes the listed
        // pending handler messages and the traffic runnable before the base class tears down.
        alive = false;
        livePresenter.stop();
        if (TVApplication.debug) {
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);//内存泄漏检测
        }
        eventHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
        eventHandler.removeMessages(MSG_HIDE_TIP_TEXT);
        eventHandler.removeMessages(MSG_BOTTOM_BAR_TIMEOUT);
        eventHandler.removeMessages(MSG_HIDE_POSITION_HINT);
        eventHandler.removeMessages(MSG_UPDATA_MESSAGE);
        eventHandler.removeMessages(MSG_JUMPTO_TYPED_CHANNEL);
        eventHandler.removeMessages(MSG_SHOW_NEXT_CHANNEL_NAME);
        eventHandler.removeMessages(MSG_PLAY_URL);
        eventHandler.removeMessages(MSG_ON_PROBATION_TIME_OVER);
        eventHandler.removeMessages(MSG_ON_ECO_MODE_CONTINUE);
        eventHandler.removeMessages(MSG_OPEN_DRAWER_MENU);
        eventHandler.removeMessages(MSG_ONREFSH_ACTION);
        eventHandler.removeMessages(MSG_FOCUS_DRAWER_MENU);

        trafficHandler.removeCallbacks(trafficRunnable);
        super.onDestroy();
    }

    /**
     * Message codes for eventHandler; each is handled by one case in MainHandler.handleMessage, so
     * they must stay distinct.
     */
    private static final int MSG_BOTTOM_BAR_TIMEOUT = 65537;
    private static final int MSG_HIDE_POSITION_HINT = 65538;
    private static final int MSG_PLAY_URL = 65539;
    private static final int MSG_HIDE_BOTTOM_BAR = 65540;
    private static final int MSG_UPDATA_MESSAGE = 65552;
    private static final int MSG_HIDE_TIP_TEXT = 65554;
    private static final int MSG_JUMPTO_TYPED_CHANNEL = 65555;
    private static final int MSG_SHOW_NEXT_CHANNEL_NAME = 65557;
    private static final int MSG_ON_CHANNEL_PASSWORD_CLOSE = 65558;
    private static final int MSG_ON_PROBATION_TIME_OVER = 65559;
    private static final int MSG_HIDE_REFRESH_TEXVIEW = 65560;
    private static final int MSG_OPEN_DRAWER_MENU = 65561;
    private static final int MSG_ONREFSH_ACTION = 65568;
    private static final int MSG_FOCUS_DRAWER_MENU = 65569;

    private static final int MSG_ON_ECO_MODE_CONTINUE = 131091;

    /**
     * All delayed UI work is posted here, so onDestroy can cancel it by message code.
     */
    private Handler eventHandler = new MainHandler(this);

    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished activity in memory; a message that arrives after collection is dropped.
     */
    public static class MainHandler extends Handler {

        private WeakReference<MLLiveActivity_vs> activityRef = null;
        public MainHandler(MLLiveActivity_vs activity) {
            activityRef = new WeakReference<MLLiveActivity_vs>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MLLiveActivity_vs activity = activityRef.get();
            if (activity == null) {
                LogUtil.debug("--------finish--------");
                return;
            }
            switch (msg.what) {
                // The message object carries a stream URL and is ignored when null.
                case MSG_PLAY_URL:
                    LogUtil.debug(msg.obj);
                    Object urlObject = msg.obj;
                    if (urlObject != null) {
                        activity.playUrl((String) urlObject);
                    }
                    break;
                case MSG_HIDE_BOTTOM_BAR://底部信息
                    activity.hideBottomBar();
                    break;
                // Shows a pushed text in the marquee and hides it after 6 * 60 * 1000 = 360,000
                // ms; a new message restarts that period.
                case MSG_UPDATA_MESSAGE://推送消息
                    LogUtil.debug(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessageText.setVisibility(View.VISIBLE);
                    activity.upMessageText.setText(msg.obj.toString());
                    activity.eventHandler.removeMessages(MSG_HIDE_TIP_TEXT);
                    activity.eventHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP_TEXT, 6 * 60 * 1000);
                    break;
                case MSG_HIDE_TIP_TEXT://隐藏推送消息
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.eventHandler.removeMessages(MSG_HIDE_TIP_TEXT);
                    break;
                case MSG_JUMPTO_TYPED_CHANNEL://跳转频道
                    activity.jumpToTypedChannel();
                    break;
                // Plays the channel chosen by the up/down handlers. The id written to channelID
                // here is overwritten with the channel number by playChannel right after. A null
                // object only hides the spinner.
                case MSG_SHOW_NEXT_CHANNEL_NAME:

                    LogUtil.debug("mChannel----NEXT-------");

                    Object channelObject = msg.obj;
                    if (channelObject == null) {
                        activity.hideLoading();
                        return;
                    }
                    if (channelObject instanceof Channel) {
                        activity.currentChannel = (Channel) channelObject;
                        activity.eventHandler.removeMessages(MSG_HIDE_BOTTOM_BAR);
                        helperSharedPreferences.put("channelID", Integer.valueOf(activity.currentChannel.getId())
                                , TVApplication.getInstance());
                        activity.playChannel(activity.currentChannel);
                    }
                    break;
                // Used by exitLive: finishes the screen and then ends the whole process.
                case MSG_ON_CHANNEL_PASSWORD_CLOSE:
                    activity.finish();
                    System.exit(0);
                    break;
                // Fires after the probation time set in playFilm. Playback stops, and the dialog
                // offers recharge or cancel and cannot be dismissed otherwise.
                case MSG_ON_PROBATION_TIME_OVER://试用到期
                    LogUtil.debug("试用到期---------------->>>>>>");
                    activity.stopPlayer();// 停止播放器
                    new  BurnDialog(activity.appContext)
                            .setText(R.string.system_notification)
                            .setContentMessage(activity.probationText)
                            .setPositiveButton(R.string.recharge_user, new  DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.openRecharge();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new  DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .setCancelable(false)
                            .show();
                    break;
                case MSG_HIDE_REFRESH_TEXVIEW:
                    activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                    break;
                case MSG_OPEN_DRAWER_MENU:
                    activity.openDrawer();
                    break;
                case MSG_ONREFSH_ACTION:
                    // Unlocks the menu key for the package gated in toggleDrawerMenu.
                    activity.timeoutReached = true;
                    LogUtil.debug("------ 改为true");
                    break;
                case MSG_FOCUS_DRAWER_MENU:
                    activity.focusDrawer();
                    break;
                // Fires shortly before the eco time set in playUrl. Playback stops until the user
                // confirms, and that button replays the current channel.
                case MSG_ON_ECO_MODE_CONTINUE://节能提示时间到
                    activity.stopPlayer();// 停止播放器
                    new  BurnDialog(activity.appContext)
                            .setText(R.string.system_notification)
                            .setContentMessage(activity.ecoText)
                            .setPositiveButton(R.string.contiune_player, new  DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    activity.playChannel(activity.currentChannel);
                                }
                            })
                            .build()
                            .setCancelable(false)
                            .show();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }


    /**
     * Runs the update check off the main thread; UpdateListener receives the results on that same
     * worker thread.
     */
    private class UpdateThread extends Thread {

        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new UpdateChecker(appContext, new UpdateListener()).check(url);
        }
    }

    /**
     * Callbacks arrive off the main thread, so every UI change is posted with runOnUiThread.
     */
    private class UpdateListener implements UpdateDownloadView {

        @Override
        public void onError(String msg) {
            LogUtil.debug(msg);
        }

        @Override
        public void onException(Exception e) {
            LogUtil.debug(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.debug(msg);
        }

        @Override
        public void showProgress(final long total, final long current) {
            LogUtil.debug(total);
            MLLiveActivity_vs.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar();
                    updateProgressLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(total);
                    updateProgressBar.setProgress(current);
                    // The percentage uses long arithmetic, so large sizes do not overflow: 512 of
                    // 2048 bytes gives 512 * 100 / 2048 = 25%.
                    progressText.setText(getResources().getString(R.string.new_version)+ (current * 100L / total) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String url) {
            // A new update source starts another check on a fresh thread.
            new UpdateThread(url).start();
        }

        @Override
        public void toInstallApp() {
            MLLiveActivity_vs.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgressLayout.setVisibility(View.GONE);
                    File file = new File(appContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", file);
                        LogUtil.debug("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    MLLiveActivity_vs.this.startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onBroadcast(Intent intent) {
            LogUtil.debug("接收到广播");
            // An intent with loading=true refreshes the channel list on a new thread. Any other
            // intent only shows the two-dot marker, which is hidden after 10 seconds.
            if (intent == null) {
                return;
            }
            if (intent.getBooleanExtra("loading", false)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        refreshChannelList();
                    }
                }).start();
                return;
            }
            TextView tvRefreshView = (TextView) findViewById(R.id.tv_refresh_view);
            tvRefreshView.setText("。。");
            eventHandler.sendEmptyMessageDelayed(MSG_HIDE_REFRESH_TEXVIEW, 10 * 1000);
    }



    @Override
    public void setPresenter(ChannelPresenter channelPresenter) {
        // The only place channelPresenter is assigned; a null presenter fails here at once rather
        // than on first use.
        this.channelPresenter = Preconditions.checkNotNull(channelPresenter);
    }

    public void setCurrentUserData(UserDataBean currentUserData) {
        this.currentUserData = currentUserData;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * 查询频道EPG数据
     *
     * @param channel 频道
     */
    private void showChannelEpg(final Channel channel) {
        // Setting queryingEpg makes onEpgLoaded hand the program list to the slider menu instead
        // of starting playback.
        this.queryingEpg = true; // 当前为查询EPG状态
        this.channelPresenter.requestSession(new PresenterCallback() {
            @Override
            public void onSession(ConchSession session) {
                sessionToken = session.getTime();
                channelPresenter.loadEpg(session,channel.getId());
            }
        });
    }

    @Override
    public void onGroupsLoaded(GroudBean groudBean) {
        if (groudBean == null) {
            return;
        }
        if (channelGroups.size() == 0) {
            LogUtil.debug("套餐1");
            channelGroups = groudBean.getChannelGroudList();//原始节目列表
            TVApplication.channelGroups = groudBean.getChannelGroudList();
            LogUtil.debug("套餐1" + channelGroups.size());
            //按照密码分组
            if (specialPackage) {
                loadGroupsByPasswordSetting();
            }
            // UI work is posted because this callback may arrive off the main thread. The
            // favourites group is added before restoring, since restore needs it in place. The
            // launcher hides, and playback starts only if the resolved list has channels.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addFavoriteGroup();
                    //恢复当前频道
                    restoreCurrentChannel();
                    launcherView.setVisibility(View.GONE);
                    if (currentChannels.isEmpty()) {
                        return;
                    }
                    playChannelWithPassword();
                }
            });
        }
    }

    @Override
    public void onConchGroupLoaded(ConchGroup conchGroup) {
    }

    /**
     * 播放链接
     *
     * @param url 流链接
     */
    private void playUrl(String url) {
        // The URL is kept in playUrl for feedback reports. Playback errors are printed and not
        // rethrown, so the channel is still saved and the eco timer still set.
        playUrl = url;
        LogUtil.debug(epgType);
        LogUtil.debug(url);
            try {
                startPlayback(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        saveCurrentChannel();
        if(ecoText != null){
            eventHandler.removeMessages(MSG_ON_ECO_MODE_CONTINUE);
            // The eco prompt fires ten seconds before the configured time; with the default 7200
            // seconds that is (7200 - 10) * 1000 = 7,190,000 ms after this play starts.
            int ecoTime = (ecoTimeSeconds-10) * 1000; // 多少毫秒后提示节能
            LogUtil.debug("ecoTime" + ecoTime);
            eventHandler.sendEmptyMessageDelayed(MSG_ON_ECO_MODE_CONTINUE, ecoTime);
        }
    }

    private void startPlayback(String url) {
        // The player is initialised again for every URL and always starts at position 0.
        this.playerView.init(TVApplication.getInstance());
        this.playerView.play(0, url);
    }

    @Override
    public void onEpgLoaded(EpgBean epgBean) {
        LogUtil.debug("处理EPG数据和播放串码");
        // Only code 2000 is handled. The EPG type is stored first, because playFilm and the
        // player's error handler choose their path from it.
        if (epgBean == null) {
            return;
        }
        if (epgBean.getCode() == 2000) {
            LogUtil.debug("获取epg成功");
            EpgListBean data = epgBean.getList();
            LogUtil.debug("p2p="+data.getP2p());
            epgType = data.getType();
            String filmid = data.getFilmid();
            LogUtil.debug("filmid="+filmid);
            // An EPG loaded for the menu is only listed, and nothing is played.
            if (this.queryingEpg) { //查询EPG状态
                // 显示节目单
                sliderMenu.setBillsList(data.getEpg(), sessionToken);
                return;
            }
            playFilm(filmid);
            // 设置下一播
            showEpgPrograms(data);
        }
    }

    /**
     * 播放指定影片
     * @param filmid 影片ID
     */
    private void playFilm(String filmid) {
        LogUtil.debug("调用Fcvs");
        // Stores the film id, builds switchKey from the MAC, film id, combo id, 100 and channel
        // id, and arms the probation timer before choosing how to play.
        this.currentFilmId = filmid;
        String mac_address = UserManager.getMac();
        // 生成的密钥
        this.switchKey = new UrlSigner().sign(mac_address, filmid, currentChannel.getComboId(), 100, currentChannel.getId());

        LogUtil.debug("mChannel=" + currentChannel);
        if (getCurrentUserData().getProbationType() == 1) {
            probationText = currentUserData.getProbationText();
            LogUtil.debug("----时间---" + currentUserData.getProbationTime());
            eventHandler.removeMessages(MSG_ON_PROBATION_TIME_OVER);
            // Probation time is in seconds; for example 300 fires MSG_ON_PROBATION_TIME_OVER after
            // 300,000 ms.
            eventHandler.sendEmptyMessageDelayed(MSG_ON_PROBATION_TIME_OVER, currentUserData.getProbationTime() * 1000);
            findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_new).setVisibility(View.GONE);
        }
        // EPG type 1 means the film id is played directly as a URL, skipping the switch command.
        if(epgType == 1){
            playUrl(filmid);
            return;
        }
        // For one package, a non-null force-URL message replaces playback with a dialog that
        // closes the screen.
        if ("com.pelsatro.smart".equals(getPackageName()) && aboutUs.getIsForceUrl() != null) {
            new BurnDialog(appContext)
                    .setContentMessage(aboutUs.getIsForceUrl())
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .builded();
            return;
        }
        LogUtil.debug("channelNumberTextView 设置台号=" + currentChannel.getChannelNumber() + ",设置名字=" + currentChannel.getName());

        this.sendSwitchChannelCommand();

    }

    /**
     * 发送切换节目命令
     */
    private void sendSwitchChannelCommand() {
        // Packs the film id, server address from fips, MAC, stored token and feature, combo and
        // channel ids and switchKey into a command request, and sends it to a local service on a
        // background thread.
        String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
        String str = this.getMacAddress() + feature + "ip._@";
        String commToken = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        final Map<String, String> params = new HashMap<>();
        params.put("filmid", currentFilmId);
        params.put("cmd", "switch_chan");
        params.put("server", fips.getIp() + ":" + fips.getPort());
        params.put("link", "");
        params.put("mac", this.getMacAddress());
        params.put("playkey", commToken);
        params.put("username", feature);
        params.put("channelid", "" + currentChannel.getComboId());
        params.put("columnid", "100" + ":" + currentChannel.getComboId());
        params.put("vodid", "" + currentChannel.getId());
        params.put("key", switchKey);

        AsyncRunner.runForResult(new ResultTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // The userid value is itself a list of $-separated key=value pairs built from the
                // same params map.
                String url = "http://127.0.0.1:9906/cmd.xml?cmd=" + params.get("cmd")
                        + "&id=" + params.get("filmid")
                        + "&server=" + params.get("server")
                        + "&link=" + params.get("link")
                        + "&userid=$mac=" + params.get("mac") + "$playkey=" + params.get("playkey") + "$username=" + params.get("username") + "$channelid=" + params.get("channelid") + "$columnid=" + params.get("columnid") + "$vodid=" + params.get("vodid") + "$key=" + params.get("key");
                LogUtil.debug("cmd=" + params.get("cmd") + ",id=" + params.get("filmid"));
                CommandClient client = new CommandClient();
                return client.send(url);
            }

            @Override
            public void onResult(Boolean status) {
                // When the service accepts the command, it serves the stream at <filmid>.ts on the
                // same local port, and that URL is played; a failed command plays nothing.
                if (status) {
                    //播放
                    String playUrl = "http://127.0.0.1:9906/" + params.get("filmid") + ".ts";
                    playUrl(playUrl);
                }
            }
        });
    }

    /**
     * Playback state shared by playFilm, sendSwitchChannelCommand, the player's error handler, the
     * traffic report and feedback; epgType comes from the last EPG loaded.
     */
    private String playUrl;
    private String currentFilmId = "";
    private int epgType = 0;
    private String switchKey = null;
    private FipsBean fips = null; // 当前机顶盒

    /**
     * 显示当前及下一个节目
     */
    private void showEpgPrograms(EpgListBean data) {
        // Finds each program whose start and end times surround sessionToken, shows it as the
        // current program and the next list entry as the next one; when the match is the last
        // entry, the next line is blank.
        List<EpgDataBean> epgDataBeans = data.getEpg();
        if (epgDataBeans != null) {
            LogUtil.debug("billsList===" + epgDataBeans.size());
            for (int i = 0; i < epgDataBeans.size(); i++) {
                EpgDataBean billsBean = epgDataBeans.get(i);
                try {
                    if (TimeUtils.isInRange(billsBean.getStartTime(), billsBean.getEndTime(), sessionToken)) {
                        LogUtil.debug(billsBean.getName()); // 当前播放
                        nowProgramText.setText(getResources().getString(R.string.now_player_show) + billsBean.getName());
                        if (epgDataBeans.size() - 1 == i) {
                            nextProgramText.setText("");
                        } else {
                            EpgDataBean mbillsBean = epgDataBeans.get(i + 1); // 下一个节目
                            nextProgramText.setText(getResources().getString(R.string.next_player_show) + mbillsBean.getName());
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            nowProgramText.setText("No data");
            nextProgramText.setText("");
        }
    }

    public UserDataBean getCurrentUserData() {
        // Set by applyComboAndFips; playFilm reads the probation settings from it.
        return this.currentUserData;
    }

    public void focusDrawer() {
        // Called by MSG_FOCUS_DRAWER_MENU after the drawer animation delay.
        drawerLayout.requestFocus();
    }

    /**
     * Cached copy of the stored mode; switchScreenMode reloads it from UserManager before changing
     * it.
     */
    private int screenMode = 1; // 当前显示模式

    /**
     * 应用显示模式到播放器
     */
    public void applyScreenMode() {
        // The stored mode is used directly as an index into SCREEN_MODE_NAMES, so it must stay
        // within that array.
        int mode = UserManager.getScreenMode();
        playerView.setScreenMode(mode);
        screenStatusText.setText(HsPlayerControlView.SCREEN_MODE_NAMES[mode]); // 更新显示模式状态文本
    }

    /**
     * 切换显示模式
     */
    private void switchScreenMode() {
        // Cycles the stored mode 0, 1, 2, 3, 4 and then back to 0. The new mode is saved, named in
        // a toast and applied to the player.
        this.screenMode = UserManager.getScreenMode();
        int mode = this.screenMode;
        if (mode != 0 && mode >= 4) {
            if (mode == 4) {
                this.screenMode = 0;
            }
        } else {
            this.screenMode++;
        }
        UserManager.setScreenMode(this.screenMode);
        ToastUtils.show(HsPlayerControlView.SCREEN_MODE_NAMES[this.screenMode]);
        applyScreenMode();
    }

    /**
     * 切换省流模式
     */
    private void toggleEcoMode() {
        // Flips the stored flag and refreshes the label; playback itself is not touched here.
        if (UserManager.isEcoMode()) {
            UserManager.setEcoMode(false);
        } else {
            UserManager.setEcoMode(true);
        }
        updateEcoModeLabel();
    }

    /**
     * One-based position of the selected audio track; switchAudioTrack advances it and
     * updateTrackVisibility resets it when it is out of range.
     */
    private int trackIndex = 1; // 当前音轨索引

    /**
     * 自动切换音轨
     */
    public void switchAudioTrack() {
        // Cycles through the player's audio tracks. With three tracks and trackIndex 1, presses
        // select index 1 (trackIndex 2), then index 2 (trackIndex 3), then wrap to index 0
        // (trackIndex 1). It returns early while there is no track selector, mapping or track
        // list.
        DefaultTrackSelector trackSelector = playerView.getTrackSelector();
        if(trackSelector == null){
            LogUtil.debug("空空如也");
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        List<TrackInfo> tracks = playerView.getTracks();
        if (tracks == null) {
            return;
        }
        if (tracks.isEmpty()){
            return;
        }
        TrackInfo newTrack;
        int trackSize = tracks.size();
        if ( trackSize > trackIndex){
            newTrack = tracks.get(trackIndex);
            trackIndex++;
        }else if(trackSize == trackIndex){
            trackIndex = 1;
            newTrack = tracks.get(trackIndex-1);
        } else {
            newTrack = tracks.get(0);
        }
        LogUtil.debug("音轨trackIndex:"+trackIndex);
        LogUtil.debug(newTrack.getName() + "=rendererIndex:" + newTrack.getRendererIndex()+",GroupIndex:" +  newTrack.getGroupIndex());
        TrackInfo finalNewTrack = newTrack;
        // The override selects the chosen group within that renderer's track groups and the first
        // track in the group, then the label is updated to its name.
        trackSelector.setParameters(
                trackSelector
                        .buildUponParameters()
                        .setSelectionOverride(finalNewTrack.getRendererIndex(),
                                mappedTrackInfo.getTrackGroups(finalNewTrack.getRendererIndex()),
                                new DefaultTrackSelector.SelectionOverride(finalNewTrack.getGroupIndex(), 0))
        );
        trackText.setText(finalNewTrack.getName());
    }

    /**
     * 根据音轨数量显示音轨按钮
     */
    public void updateTrackVisibility(int index) {
        // Shows the track button only when there are at least two tracks. An index past the end
        // resets trackIndex to 1 and shows the first track's name.
        if (playerView == null) {
            return;
        }
        List<TrackInfo> tracks = playerView.getTracks();
        if (tracks == null) {
            return;
        }
        if (tracks.size() >= 2) {
            trackButton.setVisibility(View.VISIBLE);
            if (index >= tracks.size()) {
                trackIndex = 1;
                index = 0;
            }
            trackText.setText(tracks.get(index).getName());
        } else {
            trackButton.setVisibility(View.GONE);
        }
    }

    /**
     * 700 ms is how long the menu key waits before opening the drawer, and 400 ms how long before
     * focus moves into it. slideCount counts drawer openings for one package.
     */
    private long menuAnimDelay = 700; // 菜单动画点击延迟时间
    private long slideDelay = 400; // 侧边栏动画延迟时间
    private int slideCount = 1; // 菜单
    public void toggleDrawerMenu() {
        // For one package the key is ignored while the slider animates or before timeoutReached.
        // Otherwise an open drawer closes, or an opening is posted 700 ms later with focus set at
        // once. Every other package hides a visible menu and opens the drawer directly.
        if ("com.pelsatro.globallive".equals(getPackageName())) {
            LogUtil.debug("---------"+timeoutReached);
            if(!sliderMenu.isAniming() && timeoutReached){
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    eventHandler.removeMessages(MSG_OPEN_DRAWER_MENU);
                    Message msg = new Message();
                    msg.what = MSG_OPEN_DRAWER_MENU;
                    eventHandler.sendMessageDelayed(msg, menuAnimDelay);// 等待动画执行完毕
                    if ("vod".equals(getResources().getString(R.string.appType))) {
                        timeButton.requestFocus();
                    } else {
                        if (rechargeButton.getVisibility() == View.GONE) {
                            timeButton.requestFocus();
                        } else {
                            rechargeButton.requestFocus();
                        }
                    }
                }
            }
        } else {
            if (sliderMenu.isShow()) {
                sliderMenu.show();
            }
            menuButton.setVisibility(View.GONE);
            openDrawer();
        }
    }

    /**
     * 打开侧边栏
     */
    public void openDrawer() {
        // Focus goes to the recharge entry when visible, otherwise to the time toggle. For one
        // package, only the second opening also posts a drawer focus request after 400 ms.
        drawerLayout.openDrawer(rightDrawer);
        LogUtil.debug("-------openDrawer--------");
        if ("vod".equals(getResources().getString(R.string.appType))) {
            if (rechargeButton.getVisibility() == View.VISIBLE) {
                rechargeButton.requestFocus();
            } else {
                timeButton.requestFocus();
            }
        } else {
            if (rechargeButton.getVisibility() == View.GONE) {
                timeButton.requestFocus();
            } else {
                rechargeButton.requestFocus();
            }
            if ("com.pelsatro.globallive".equals(getPackageName())) {
                // 指定侧边栏默认焦点
                if (slideCount == 2 ){
                    // 等待动画执行完毕
                    Message msg = new Message();
                    msg.what = MSG_FOCUS_DRAWER_MENU;
                    eventHandler.sendMessageDelayed(msg, slideDelay);
                }
                slideCount ++ ;
            }
        }
    }
    // 提交反馈到服务器
    private void submitFeedback(String feedbackType) {
        // The request is built on the UI thread and sent in the background. Any exception is
        // printed and gives a null result, which shows an error toast.
        final FeedbackRequest feedback = new FeedbackRequest();
        feedback.setType(feedbackType);
        feedback.setPlayUrl(playUrl);
        feedback.setChannelId(currentChannel.getId());
        feedback.setUsername(userBean.getUsername());
        feedback.setSource("live");
        AsyncRunner.runForResult(new ResultTask<String>() {
            @Override
            public String doInBackground() {
                String res = null;
                try {
                    res = ApiClient.getInstance().submitFeedback(feedback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return res;
            }

            @Override
            public void onResult(String res) {
                if (res != null) {
                    showFeedbackSuccess();
                } else {
                    ToastUtils.show("Error!");
                }
            }
        });
    }

    /**
     * True only between showChannelEpg and the next playChannel; it routes onEpgLoaded to the menu
     * listing.
     */
    private boolean queryingEpg = false;//是否查询EPG数据包

    private void showFeedbackSuccess() {
        // The success dialog closes itself after 5000 ms if it is still open.
        final androidx.appcompat.app.AlertDialog builded = new BurnDialog(appContext)
                .setContentMessage(TVApplication.getAppContext().getString(R.string.prompt_feedback_successful), R.layout.layout_toast_view)
                .builded();
        int times = 5000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (builded.isShowing()) {
                    builded.dismiss();
                }
            }
        }, times);
    }

    private void showVersionInfo() {
        // The MAC is stored for the switch command and shown without colons in upper case; a null
        // MAC shows an empty string.
        String mac_address = UserManager.getMac();
        setMacAddress(mac_address);
        AppInfo info = AppInfoHelper.getAppInfo();
        if ("com.pelsatro.sllbox".equals(getPackageName())) {
            versionText.setVisibility(View.GONE);
            macText.setVisibility(View.GONE);
        }
        versionText.setText("V" + info.getVersionName());
        macText.setText(mac_address != null ? mac_address.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void applyAboutUs() {
        // The eco time is read only when an eco text exists, and is parsed with Integer.valueOf,
        // so it must be numeric; without it the default below stays.
        if (aboutUs != null) {
            contactText.setText(aboutUs.getContactUs());
            LogUtil.debug(aboutUs.getEcoTime() + ",节能提示：" + aboutUs.getEcoContext());
            if (aboutUs.getEcoContext() != null) {
                ecoText = aboutUs.getEcoContext();
                if (aboutUs.getEcoTime() != null) {
                    ecoTimeSeconds = Integer.valueOf(aboutUs.getEcoTime());
                }
            }
        }
    }

    /**
     * 节能提示
     */
    private String ecoText = null;
    /**
     * Seconds before the eco prompt; playUrl subtracts ten seconds from it.
     */
    private int ecoTimeSeconds = 7200;

    /**
     * Relays events from the vertical slider menu to the activity; only this listener can open the
     * drawer.
     */
    public class VerticalSlideListener implements VSSlideView.LeftViewListener{

        @Override
        public void onClose() {
            menuButton.setVisibility(View.GONE);
        }

        /**
         * 菜单
         */
        @Override
        public void openMenu() {
            toggleDrawerMenu();
        }

        @Override
        public void viewBoolean(boolean inFavoriteGroup, boolean passwordUnlocked) {
            MLLiveActivity_vs.this.inFavoriteGroup = inFavoriteGroup;
            MLLiveActivity_vs.this.passwordUnlocked = passwordUnlocked;
        }

        @Override
        public void findEPG(Channel mChannel) {//根据频道播放EPG节目
            // The stored channelID is compared with the channel number. A match shows a "current
            // channel" toast instead of replaying, and a stored value equal to Integer.MAX_VALUE
            // never counts as a match.
            int id = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (id == mChannel.getChannelNumber() && id != Integer.MAX_VALUE) {
                showToast(getResources().getString(R.string.now_channel), 0);
            } else {
                playChannel(mChannel);
            }
        }

        @Override
        public void showChannelEPG(Channel mChannel) {
            showChannelEpg(mChannel);
        }
    }

    /**
     * Same as the vertical listener, except that it cannot open the drawer and it clears
     * groupSwitchPending after playing a chosen channel.
     */
    private class HorizontalSlideListener implements HSSlideView.LeftViewListener{

        @Override
        public void onClose() {
            menuButton.setVisibility(View.GONE);
        }

        @Override
        public void viewBoolean(boolean inFavoriteGroup, boolean passwordUnlocked) {
            MLLiveActivity_vs.this.inFavoriteGroup = inFavoriteGroup;
            MLLiveActivity_vs.this.passwordUnlocked = passwordUnlocked;
        }

        @Override
        public void findEPG(Channel mChannel) {
            int id = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (id == mChannel.getChannelNumber() && id != Integer.MAX_VALUE) {
                showToast(getResources().getString(R.string.now_channel), 0);
            } else {
                playChannel(mChannel);
                groupSwitchPending = false;
            }
        }

        @Override
        public void showChannelEPG(Channel mChannel) {
            showChannelEpg(mChannel);
        }
    }

    private void showNextChannel() {
        // Stops the player, then ChannelSearcher.next reports the new page, row, group and channel
        // through callbacks. The channel is saved and shown in the bar, and playback is queued
        // through MSG_SHOW_NEXT_CHANNEL_NAME.
        LogUtil.debug("下一个台");
        stopPlayer();// 停止播放器
        ChannelSearcher search = new ChannelSearcher();
        search.setListener(new ChannelSearcher.Listener() {
            @Override
            public void onPage(int page) {
                currentPage = page;
            }

            @Override
            public void onPosition(int position) {
                channelPosition = position;
            }

            @Override
            public void onGroupPosition(int id) {
                groupPosition = id;
                LogUtil.debug("columnArraryId=" + groupPosition);
            }

            @Override
            public void onChannelFound(Channel mChannel) {
                UserManager.with(TVApplication.getInstance()).saveLastChannelNumber("" + currentChannel.getChannelNumber());
                Page page = new Page();
                page.setPage(currentPage);
                page.setPosition(channelPosition);
                page.setGroupPosition(groupPosition);
                mChannel.setPage(page);
                UserManager.with(TVApplication.getInstance()).saveChannel(appType, mChannel);
                LogUtil.debug("mChannel=" + mChannel.toString());
                showBottomBar();
                if (TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
                    channelNameText.setText(mChannel.getNameAS()!=null ?mChannel.getNameAS():mChannel.getName());
                } else if (TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
                    channelNameText.setText(mChannel.getNameTW());
                } else {
                    channelNameText.setText(mChannel.getNameEN());
                }

                // Channel numbers are padded to three digits: 7 shows as 007, 42 as 042, and 123
                // as it is.
                int num = mChannel.getChannelNumber();
                String tvNumber;
                if (num < 10) {
                    tvNumber = "00" + num;
                } else if (num >= 10 && num < 100) {
                    tvNumber = "0" + num;
                } else {
                    tvNumber = "" + num;
                }
                channelNumberText.setText(tvNumber);

                Message msg = new Message();
                msg.what = MSG_SHOW_NEXT_CHANNEL_NAME;
                msg.obj = mChannel;
                eventHandler.sendMessage(msg);//发送播放频道
            }
        });
        search.next(channelGroups, appType);//加载所有删选的列表更新currentChannel或者提示
    }


    /**
     * 隐藏底部信息栏
     */
    private void hideBottomBar() {
        // Hides the info bar; called by the 5-second timer after READY and before showing update
        // progress.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void showBottomBar() {
        // Not shown while the slider menu is visible. If the bar is already shown, its timeout
        // message is cancelled instead.
        if (sliderMenu.isShow()) {
            return;
        }
        if (bottomLayout.isShown()) {
            eventHandler.removeMessages(MSG_BOTTOM_BAR_TIMEOUT);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示频道名称和台号
     */
    private void showChannelName(Channel channel) {
        // The language string resource picks the name variant: "chinese" uses the AS name, falling
        // back to the plain name when it is null; "Fanti" uses the TW name; anything else uses the
        // EN name.
        if (TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
            channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
            channelNameText.setText(channel.getNameTW());
        } else {
            channelNameText.setText(channel.getNameEN());
        }
        int num = channel.getChannelNumber();
        String tvNumber;
        if (num < 10) {
            tvNumber = "00" + num;
        } else if (num >= 10 && num < 100) {
            tvNumber = "0" + num;
        } else {
            tvNumber = "" + num;
        }
        channelNumberText.setText(tvNumber);
    }

    private void postMessageToUi(MsgTypeBean msgTypeBean) {
        // Hands the push text to the handler, which shows it in the marquee and schedules its
        // hiding.
        LogUtil.debug("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = MSG_UPDATA_MESSAGE;
        msg.obj = msgTypeBean.getMsg();
        eventHandler.sendMessage(msg);
    }

    private void showNotice(String message) {
        // Notices cannot be cancelled and close only through the confirm button.
        new BurnDialog(appContext)
                .setText(R.string.system_notification)
                .setContentMessage(message)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    @Override
    public void showError(String error) {
        if (TVApplication.debug) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
        }
    }

    /**
     * 显示lodding
     */
    public void showLoading() {
        // Starts the spinner only when it is currently gone, so repeated buffering events do not
        // restart the animation.
        if (UserManager.isLoadingHidden()) {
            return;
        }
        if (progressImage.getVisibility() == View.GONE) {
            progressImage.setVisibility(View.VISIBLE);
            centerSpeedText.setVisibility(View.VISIBLE);
            if (progressAnimation != null) {
                progressAnimation.start();
            }
        }
    }

    private void stopPlayer() {
        // The null check covers calls that come before initViews has set the player view.
        if (playerView != null) {
            playerView.stop();
        }
    }

    private void showPreviousChannel() {

        LogUtil.debug("加一个台");
        stopPlayer();// 停止播放器
        ChannelSearcher search = new ChannelSearcher();//对象
        search.setListener(new ChannelSearcher.Listener() {
            @Override
            public void onPage(int page) {
                currentPage = page;
            }

            @Override
            public void onPosition(int position) {
                channelPosition = position;
            }

            @Override
            public void onGroupPosition(int id) {
                groupPosition = id;
            }

            @Override
            public void onChannelFound(Channel mChannel) {
                LogUtil.debug("上一节目：" + currentChannel.getChannelNumber());
                UserManager.with(TVApplication.getInstance()).saveLastChannelNumber("" + currentChannel.getChannelNumber());
                Page page = new Page();//保存当前数据
                page.setPage(currentPage);
                page.setPosition(channelPosition);
                page.setGroupPosition(groupPosition);
                mChannel.setPage(page);
                UserManager.with(TVApplication.getInstance()).saveChannel(appType, mChannel);
                showBottomBar();
                if (TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
                    channelNameText.setText(mChannel.getNameAS()!=null ?mChannel.getNameAS():mChannel.getName());
                } else if (TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
                    channelNameText.setText(mChannel.getNameTW());
                } else {
                    channelNameText.setText(mChannel.getNameEN());
                }
                int channelNumber = mChannel.getChannelNumber();
                String numberText = "";
                if (channelNumber < 10) {
                    numberText = "00" + channelNumber;
                } else if (channelNumber >= 10 && channelNumber < 100) {
                    numberText = "0" + channelNumber;
                } else {
                    numberText = "" + channelNumber;
                }
                channelNumberText.setText(numberText);
                Message msg = new Message();
                msg.what = MSG_SHOW_NEXT_CHANNEL_NAME;
                msg.obj = mChannel;
                eventHandler.sendMessage(msg);
            }
        });
        search.previous(channelGroups, appType);//加载所有删选的列表更新currentChannel或者提示
    }


    /**
     * 按数字键跳转到对应的频道
     */
    private void jumpToTypedChannel() {
        // Digits longer than six characters are cut to five before comparing. A match with the
        // displayed number, such as typing 007 while 007 plays, only shows a toast. Otherwise
        // parseInt drops leading zeros ("007" becomes "7") and the searcher looks up that number.
        final List<ChannelGroup> groups = channelGroups;
        if (groups == null) {
            numberKeyText.setText("");
            return;
        }
        if (groups.size() == 0) {
            numberKeyText.setText("");
            return;
        }
        String tvNumber = channelNumberText.getText().toString();
        final boolean[] positionGot = {false};
        LogUtil.debug("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyInput);//台号
        if (tvNumber.length() > 6) {
            tvNumber = tvNumber.substring(0, 5);
        }
        if (keyInput.length() > 6) {
            keyInput = keyInput.substring(0, 5);
        }
        if (!(keyInput.equals(tvNumber))) {
            if (keyInput != null) {
                keyInput = "" + Integer.parseInt(keyInput);
            }
            ChannelSearcher search = new ChannelSearcher(keyInput);
            search.setListener(new ChannelSearcher.Listener() {
                @Override
                public void onPage(int page) {
                    currentPage = page;
                }

                @Override
                public void onPosition(int position) {
                    // An unknown number clears and hides the typed digits and shows a toast.
                    if (position == -1) {
                        numberKeyText.setText("");
                        numberKeyText.setVisibility(View.GONE);
                        showToast(getResources().getString(R.string.no_channel), 0);
                    } else {
                        channelPosition = position;
                    }
                }

                @Override
                public void onGroupPosition(int id) {
                    groupPosition = id;
                }

                @Override
                public void onChannelFound(Channel mChannel) {
                    UserManager.with(TVApplication.getInstance()).saveLastChannelNumber("" + currentChannel.getChannelNumber());
                    currentChannel = mChannel;
                    LogUtil.debug("cid----------" + groupPosition);
                    LogUtil.debug("page----------" + currentPage);
                    LogUtil.debug("pos----------" + channelPosition);
                    positionGot[0] = true;
                    Page page = new Page();
                    page.setPage(currentPage);
                    page.setPosition(channelPosition);
                    page.setGroupPosition(groupPosition);
                    page.setGroupId(0);
                    currentChannel.setPage(page);//更新数据模板
                    UserManager.with(TVApplication.getInstance()).saveChannel(appType, currentChannel);

                    LogUtil.debug("mChannel=" + currentChannel.toString());
                    stopPlayer();// 停止播放器
                    playChannelWithPassword();//播放频道


                    // The typed number slides out with the animation and is hidden when it ends.
                    fadeOutAndHide(numberKeyText, R.anim.main_anim_translate);
                    if (positionGot[0]) {
                        LogUtil.debug("mChannel=" + currentChannel.toString());
                    }
                }
            });
            search.search(groups);//加载所有删选的列表更新currentChannel或者提示
        } else {
            numberKeyText.setText("");
            numberKeyText.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.now_channel), 0);
        }
        // The buffer and count are reset on every path, so the next digit starts a new number.
        keyBuffer = new StringBuffer();
        keyDigitCount = 0;
    }

    /**
     * numberKeyText隐藏
     */
    private void fadeOutAndHide(final View view, int animId) {
        // The view is set to GONE only in onAnimationEnd, so it stays visible while the animation
        // runs.
        Animation fadeOutAnim = AnimationUtils.loadAnimation(appContext, animId);
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOutAnim);
    }

    private void exitLive() {
        // Drops the saved channel when it was saved while locked groups were open or the current
        // group has a password. The shared group list is cleared and resources released, then the
        // process ends or only this screen closes, depending on the app type.
        alive = false;
        boolean hasPassword = false;//判断当前列表是否有加密分组
        if (!channelGroups.isEmpty()) {
            ChannelGroup group = channelGroups.get(groupPosition);
            hasPassword = !TextUtils.isEmpty(group.getGroupPassword());
        }
        if (needClearPassword || hasPassword) {//密码清理调
            needClearPassword = false;
            UserManager.with(TVApplication.getInstance()).clearChannel(appType);
            System.out.println("------------------------清除有密码的频道记录");
        }
        TVApplication.channelGroups.clear();

        ResourceManager.getInstance().release();

        // One hard-coded appType and the "live" build release the player, run the exit steps and
        // end the process through MSG_ON_CHANNEL_PASSWORD_CLOSE; any other build just releases the
        // player and finishes.
        if ("canada".equals(appType)) {
            LogUtil.debug("-------------如果是单独直播版本直接退出app------------------");
            releasePlayer();
            onExitPrepare();
            onExitCleanup();
            MobclickAgent.onProfileSignOff();//退出统计账号
            eventHandler.sendEmptyMessage(MSG_ON_CHANNEL_PASSWORD_CLOSE);
            return;
        }
        if ("live".equals(getResources().getString(R.string.appType))) {
            LogUtil.debug("-------------如果是单独直播版本直接退出app------------------");
            releasePlayer();
            onExitPrepare();
            onExitCleanup();
            MobclickAgent.onProfileSignOff();//退出统计账号
            eventHandler.sendEmptyMessage(MSG_ON_CHANNEL_PASSWORD_CLOSE);
        } else {
            releasePlayer();
            finish();
        }
    }

    /**
     * 释放播放器资源
     */
    private void releasePlayer() {
        // The null check covers an exit before initViews has set the player view.
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * Channels with equal TW names count as duplicates. TreeSet keeps the first one added and
     * orders the result by TW name, so callers that need another order must sort again.
     */
    public static List<Channel> uniqueChannels(List<Channel> channels) {
        Comparator<Channel> c = (Channel m1, Channel m2) -> m1.getNameTW().compareTo(m2.getNameTW());
        Set<Channel> set = new TreeSet<Channel>(c);
        set.addAll(channels);
        return new ArrayList<Channel>(set);
    }



}
