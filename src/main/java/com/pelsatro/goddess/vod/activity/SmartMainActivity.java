/*
 * Drives the home launcher screen. It reads the user and config objects from the launching intent,
 * binds the category tiles, and brands or hides tiles by the running package name. A background
 * thread downloads a "$$"-separated home index and parses it into Home categories and Movie picks.
 * The UI thread then fills a horizontal recommendation row or, for one package, opens a category
 * chosen by appType and closes. Clicks go through onClick and then openByView, which picks
 * categories by fixed list index. A timer refreshes the clock and network icon, and an optional
 * update check downloads and installs an APK.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import update.UpdateChecker;
import common.app.base.ui.adapter.BaseRecyclerAdapter;
import app.tv.adapter.MovieAdapter;
import common.base.app.util.LogUtil;
import util.NetworkUtil;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Member;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.huishi.auxc.view.MarqueeText;
import com.huishi.auxc.view.SmoothHorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartMainActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

    private TextView logoText;

    private FrameLayout searchLayout;
    private FrameLayout historyLayout;
    private FrameLayout favouriteLayout;
    private FrameLayout cathUpLayout;
    private FrameLayout vodsLayout;
    private FrameLayout liveLayout;
    private FrameLayout tvLayout;
    private FrameLayout cartoonLayout;
    private FrameLayout documentaryLayout;
    private FrameLayout settingLayout;
    private FrameLayout sportsLayout;

    private TextView cathUpTitle;
    private TextView vodTitle;
    private TextView liveTitle;
    private TextView tvTitle;
    private TextView cartoonTitle;
    private TextView documentaryTitle;
    private TextView settingTitle;
    private TextView sportsTitle;

    /**
     * Returned by getPresenter; nothing in this class assigns it, so callers get whatever
     * BaseActivity or a caller left, otherwise null.
     */
    private ConfigResult presenter;
    /**
     * Backs getUserAccountId, which openUserCenter passes on; this class never assigns it, so it
     * stays null unless set elsewhere.
     */
    private String userId;
    private TextView userIdText;
    private TextView userDayText;
    private ImageView wifiIcon;
    private TextView dateTimeText;

    private TvRecyclerView recyclerView;

    /**
     * Category list filled once by HttpUtils on the UI thread; openByView and the smart-package
     * branch read it by fixed positions 0 to 4.
     */
    private List<Home> homeList = new ArrayList<>();
    /**
     * Recommended movies parsed from index segments that contain "jpg"; the same list instance is
     * handed to the adapter, and item clicks index into it by adapter position.
     */
    private List<Movie> movieList = new ArrayList<>();

    /**
     * Update-check URL taken from the launching intent; when non-null and the network is up,
     * loadData starts an UpdateThread with it.
     */
    private String installApp = null;

    /**
     * Time of the last accepted Back press, in epoch milliseconds; starting at 0 makes the first
     * press always show the exit toast.
     */
    private long lastBackPressTime = 0;

    //登录的用户信息
    private UserBean userBean;
    //关于我们信息
    private AboutUs aboutUsInfo;
    //推送信息
    private PushBean pushInfo;
    // 应用类型
    private String appType;

    /**
     * Only ever reset to 0 when the handler receives code 10015.
     */
    private int retryCount ;


    //更新进度
    private TextView numberProgressText;


    private TextView userCenterText;

    private RelativeLayout progressLayout;
    private RoundCornerProgressBar updateProgressBar;
    private TextView progressText;
    private Member member;
    private RelativeLayout launcherView;

    /**
     * Built once in initViews and drawn over R.id.main_lay; zoomFocus silently does nothing while
     * it is null.
     */
    private FocusBorder focusBorder;
    /**
     * Registered at the end of initViews and unregistered in onDestroy; it stays null when
     * initViews returns early for the smart package.
     */
    private FinishReceiver finishReceiver;
    private Context context;
    /**
     * Tracks whether the history tile holds focus, so the recycler's focus listener keeps the
     * focus border visible while focus moves there.
     */
    private boolean historyFocused;
    /**
     * Background timer that refreshes the clock and network icon; cancelled in onDestroy, and null
     * when initViews returns early.
     */
    private Timer clockTimer;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The content-transition feature must be requested before setContentView, because a window
        // feature cannot be requested once content has been added.
        super.onCreate(savedInstanceState);
        //启用退出转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Explode explode = new Explode();
            getWindow().setExitTransition(explode);
        }
        // The order below matters: initViews looks up every view that setListeners wires, and
        // loadData may call initRecyclerView, which needs the focus border built in initViews.
        setContentView(R.layout.activity_smart_main);
        context=this;

        Intent intent = getIntent();
        if (intent != null){
            userBean = (UserBean) intent.getSerializableExtra("userBean");
            aboutUsInfo = (AboutUs) intent.getSerializableExtra("aboutUs");
            pushInfo = (PushBean) intent.getSerializableExtra("pushBean");
            installApp=intent.getStringExtra("installApp");
            appType=intent.getStringExtra("appType");
        }
        setupScrollView();
        initViews();
        setListeners();
        loadData();
        checkAppPackage();
    }
    /**
     * Applies a horizontal fading edge to the tile scroller, sized from a dimension resource times
     * the screen density.
     */
    private void setupScrollView() {
        float density = getResources().getDisplayMetrics().density;
        SmoothHorizontalScrollView scrollView = (SmoothHorizontalScrollView) findViewById(R.id.test_hscroll);
        // getDimension already returns pixels, so the density factor scales it again; a 100 px
        // dimension at density 1.5 gives a 150 px fade.
        scrollView.setFadingEdge((int) (this.dimenOf(R.dimen.w200) * density));
    }

    private void checkAppPackage() {
        if ("com.pelsatro.smart".equals(getPackageName())) {

        }
    }

    /**
     * Bound to the looper of the thread constructing the activity, which is the main thread, so
     * every case may touch views directly.
     */
    private final Handler messageHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 10011 is sent by openByView when the category list is still empty and shows
                // the load-failure toast.
                case 10011:
                    //获取失败，请重试（Load failure, please try again）
                    ToastUtils.show(getResources().getString(R.string.data_load_failed),0);
                    break;
                case 10012:
                    // Only reads the presenter field; the returned value is discarded.
                    getPresenter();
                    break;
                case 10010:
                    numberProgressText.setVisibility(View.VISIBLE);
                    // Shows download progress as an integer percentage; arg1 = 30 and arg2 = 120
                    // gives 3000 / 120 = 25%, and arg2 must be nonzero.
                    numberProgressText.setText(getResources().getString(R.string.update_download)+":"+(msg.arg1*100/msg.arg2)+"%");
                    break;
                case 10014:
                    LogUtil.log("有新版本："+msg.getData().getString("ylUrl"));
                    break;
                case 10017:
                    ToastUtils.show(getResources().getString(R.string.recharged_failed),0);
                    break;
                case 10015:
                    retryCount = 0;
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * Binds every view, applies package-specific branding, fills the remaining-days text, starts
     * the clock timer and registers the finish receiver. The smart-package branch returns early,
     * so in that case the last three steps are skipped and clockTimer and finishReceiver stay
     * null.
     */
    private void initViews() {
        // The guard keeps the border from being rebuilt if initViews runs again.
        if (this.focusBorder == null) {

            // API 21 and above get a sapphirine border with a white shadow; older versions get a
            // white border with the tm-colour shadow. Width and shadow values are identical in
            // both branches.
            if(Build.VERSION.SDK_INT>= 21)
            {
                ColorFocusBorder.Builder focusBuilder = new FocusBorder.Builder().asColor();
                focusBuilder.borderColor(ContextCompat.getColor(context, R.color.sapphirine));
                focusBuilder.borderWidth(1, 3.0F);
                focusBuilder.shadowColor(ContextCompat.getColor(context, R.color.white));
                focusBuilder.shadowWidth(1, 2.0F);
                this.focusBorder = focusBuilder.build(this, (ViewGroup) this.findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder focusBuilder =new FocusBorder.Builder().asColor();
                focusBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                focusBuilder.borderWidth(1, 3.0F);
                focusBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                focusBuilder.shadowWidth(1, 2.0F);
                this.focusBorder = focusBuilder.build(this, (ViewGroup) this.findViewById(R.id.main_lay));
            }


        }

        View rl_view=findViewById(R.id.rl_view);
        // The top row is hidden for the smart package, and the same package is handled by the
        // early return further down.
        if("com.pelsatro.smart".equals(getPackageName()))
        {
            rl_view.setVisibility(View.GONE);
        }

        this.logoText = (TextView) this.findViewById(R.id.logo);

        this.searchLayout = (FrameLayout) this.findViewById(R.id.ff_search);
        this.historyLayout = (FrameLayout) this.findViewById(R.id.ff_history);

        this.favouriteLayout=(FrameLayout)this.findViewById(R.id.ff_favourite);

        //点播、直播、电视剧等
        this.cathUpLayout = (FrameLayout) this.findViewById(R.id.fl_cath_up_view);
        this.vodsLayout = (FrameLayout) this.findViewById(R.id.fl_vods_view);
        this.liveLayout = (FrameLayout) this.findViewById(R.id.fl_live_view);
        this.tvLayout = (FrameLayout) this.findViewById(R.id.fl_tv_view);
        this.cartoonLayout = (FrameLayout) this.findViewById(R.id.fl_cartoon_view);
        this.documentaryLayout = (FrameLayout) this.findViewById(R.id.fl_documentry_view);
        this.settingLayout = (FrameLayout) this.findViewById(R.id.fl_setting_view);
        this.sportsLayout =(FrameLayout)this.findViewById(R.id.fl_sports_view);


        ImageView catUpIcon = (ImageView) this.findViewById(R.id.iv_cath_up_icon);
        ImageView vodIcon = (ImageView) this.findViewById(R.id.iv_vod_icon);
        ImageView liveIcon = (ImageView) this.findViewById(R.id.iv_live_icon);
        ImageView tvIcon = (ImageView) this.findViewById(R.id.iv_tv_icon);
        ImageView cartoonIcon = (ImageView) this.findViewById(R.id.iv_cartoon_icon);
        ImageView documentryIcon = (ImageView) this.findViewById(R.id.iv_documentry_icon);

        this.cathUpTitle =(TextView)this.findViewById(R.id.tv_cath_up_title);
        this.vodTitle = (TextView) this.findViewById(R.id.tv_vod_title);
        this.liveTitle = (TextView) this.findViewById(R.id.tv_live_title);
        this.tvTitle = (TextView) this.findViewById(R.id.tv_tv_title);
        this.cartoonTitle = (TextView) this.findViewById(R.id.tv_cartoon_title);
        this.documentaryTitle = (TextView) this.findViewById(R.id.tv_documentry_title);
        this.settingTitle =(TextView)this.findViewById(R.id.tv_setting_title);
        this.sportsTitle =(TextView)this.findViewById(R.id.tv_sports_title);

        this.wifiIcon = (ImageView) this.findViewById(R.id.iv_wifi);

        this.dateTimeText = (TextView) this.findViewById(R.id.tv_datetime);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        TextView tv_mac = (TextView) findViewById(R.id.tv_mac);

        MarqueeText tv_upmessage = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView error = (TextView) findViewById(R.id.tv_error);



        numberProgressText =(TextView) findViewById(R.id.tv_numberProgress);
        userCenterText =(TextView) findViewById(R.id.tv_usercen);
        progressLayout =(RelativeLayout) findViewById(R.id.rl_progressbar);
        updateProgressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);

        this.userIdText = (TextView) this.findViewById(R.id.tv_userid);
        this.userDayText = (TextView)this.findViewById(R.id.tv_userday);


        launcherView =(RelativeLayout) this.findViewById(R.id.rl_launcher_view);
        // The launcher panel is forced visible on every run, whatever the layout file declares.
        launcherView.setVisibility(View.VISIBLE);


        // Branding by package name: each branch sets the logo text and the tile visibility. Every
        // branch except the first also shows the user's alias, or the user id when the alias is
        // null. The first branch returns at once, skipping everything after this chain.
        if ("com.pelsatro.smart".equals(getPackageName())) {

            userIdText.setText("");
            logoText.setText("SmartTV");
            return;
        } else if ("com.pelsatro.global".equals(getPackageName())) {

            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.global_name));

            liveLayout.setVisibility(View.GONE);
            cathUpLayout.setVisibility(View.GONE);


        } else if ("com.pelsatro.dreambox".equals(getPackageName())){

            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.dreamvod_name));

            liveLayout.setVisibility(View.GONE);
            cathUpLayout.setVisibility(View.GONE);
        } else if ("com.pelsatro.smartgl".equals(getPackageName())){

            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.smartgl_name));
            cathUpLayout.setVisibility(View.GONE);
            sportsLayout.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);

            User u= UserManager.getUser();
            // Assumes UserManager.getUser() returns a non-null user; a null user would throw here.
            userIdText.setText(u.getAlias()==null?u.getUserID(): u.getAlias() );


        } else if ("com.pelsatro.global.mobile".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.glmobile_name));
            cathUpLayout.setVisibility(View.VISIBLE);
            sportsLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);

            User u= UserManager.getUser();
            userIdText.setText(u.getAlias()==null?u.getUserID(): u.getAlias() );
        }
        else if ("com.pelsatro.beetv".equals(getPackageName())) {
            userIdText.setText("");
            logoText.setText(getResources().getString(R.string.beetv_name));
            cathUpLayout.setVisibility(View.VISIBLE);
            sportsLayout.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
            userDayText.setVisibility(View.GONE);
            User u= UserManager.getUser();
            userIdText.setText(u.getAlias()==null?u.getUserID(): u.getAlias() );
        }
        else {
            logoText.setText("");
            liveLayout.setVisibility(View.GONE);
            cathUpLayout.setVisibility(View.GONE);

            User u= UserManager.getUser();
            userIdText.setText(u.getAlias()==null?u.getUserID(): u.getAlias() );
        }

        // Only the first userData entry counts. A numeric value such as "30" gets the
        // days-remaining suffix; any other text, such as a date, is shown as is; an empty or
        // missing value clears the field.
        if (userBean != null){
            String endTime = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()){
                endTime = userBean.getUserData().get(0).getUserTime();
            }
            if (!TextUtils.isEmpty(endTime)){
                if (DateUtils.isNumeric(endTime)){
                    userDayText.setText(endTime+getResources().getString(R.string.days_remaining));
                }else {
                    userDayText.setText(endTime);
                }
            }else {
                userDayText.setText(endTime);
            }
        }

        // First tick after 5000 ms, then one every 1000 ms on the Timer's own thread. The clock
        // and icon updates therefore reach the views only through runOnUiThread.
        clockTimer =new Timer();
        clockTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                updateDateTime();
                if(NetworkUtil.isNetworkAvailable(context))
                {
                    updateNetworkIcon();
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no network at all, the icon is set to the tm colour resource in
                            // place of a network glyph.
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });
                }
            }
        },5000,1000);

        // Registered last, so it is skipped when the smart-package branch returns earlier in this
        // method.
        registerFinishReceiver();
    }

    /**
     * Builds the horizontal recommendation row over movieList. It is called only from HttpUtils,
     * after movieList has been filled and only when it is non-empty.
     */
    private void initRecyclerView() {
        recyclerView = (TvRecyclerView) findViewById(R.id.rv_main_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing of 22 is applied along the horizontal axis only.
        recyclerView.setSpacingWithMargins(0, 22);
        // The adapter uses the application context, not this activity.
        BaseRecyclerAdapter<Movie> mAdapter = new MovieAdapter(TVApplication.getInstance());
        mAdapter.setData(movieList);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                LogUtil.log("onItemSelected="+position);
                // Selection moves the shared focus border onto the item, with inset 1.0 and a lift
                // of 5, half the lift used for tiles.
                zoomFocus(itemView, 1.0f,5f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                LogUtil.log("点击"+position);
                Movie movie = movieList.get(position);
                // Every movie opened from the home row is stamped type "1" before being sent to
                // the detail screen.
                movie.setType("1");

                openMovie(movie);
            }
        });

        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the border only while the recycler really holds focus. When focus leaves,
                // the border is hidden unless the history tile has just gained focus, which leaves
                // historyFocused set.
                if (recyclerView.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                } else {
                    LogUtil.log("recyclerViewTVImage 没有焦点了");
                    if (!historyFocused) {
                        LogUtil.log("历史记录有焦点,不隐藏移动框");
                        focusBorder.setVisible(hasFocus);
                    }
                }
            }
        });
    }

    /**
     * Starts catch-up TV with the same four extras that openLive sends, so both screens receive
     * the user, about-us, push and app-type data from the launching intent.
     */
    private void openCatchUp() {
        Intent intent = new Intent(this, NewBackMainActivity.class);
        intent.putExtra("userBean",userBean);
        intent.putExtra("aboutUs",aboutUsInfo);
        intent.putExtra("pushBean",pushInfo);
        intent.putExtra("appType",appType);
        startActivity(intent);
    }

    private void openHistory() {
        this.startActivity(new Intent(this, HistoryActivity.class));
    }

    private void openLive() {
        Intent intent = new Intent(this, MLLiveActivity_vs.class);
        intent.putExtra("userBean",userBean);
        intent.putExtra("aboutUs",aboutUsInfo);
        intent.putExtra("pushBean",pushInfo);
        intent.putExtra("appType",appType);
        this.startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", "ptye");
        this.startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs",aboutUsInfo);
        intent.putExtra("appType",appType);
        // Request code 0 is used, and onActivityResult here only delegates to the superclass.
        this.startActivityForResult(intent, 0);
    }

    /**
     * Wires this activity as click and focus listener for every tile. The user-centre text gets
     * click handling and focusability but no focus listener.
     */
    private void setListeners() {
        this.searchLayout.setOnClickListener(this);

        this.historyLayout.setOnClickListener(this);
        this.favouriteLayout.setOnClickListener(this);
        userCenterText.setOnClickListener(this);

        this.liveLayout.setOnClickListener(this);
        this.cathUpLayout.setOnClickListener(this);
        this.vodsLayout.setOnClickListener(this);
        this.tvLayout.setOnClickListener(this);
        this.cartoonLayout.setOnClickListener(this);
        this.documentaryLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        this.sportsLayout.setOnClickListener(this);

        this.searchLayout.setOnFocusChangeListener(this);
        this.historyLayout.setOnFocusChangeListener(this);
        this.favouriteLayout.setOnFocusChangeListener(this);

        this.liveLayout.setOnFocusChangeListener(this);
        this.cathUpLayout.setOnFocusChangeListener(this);
        this.vodsLayout.setOnFocusChangeListener(this);
        this.tvLayout.setOnFocusChangeListener(this);
        this.cartoonLayout.setOnFocusChangeListener(this);
        this.documentaryLayout.setOnFocusChangeListener(this);
        this.settingLayout.setOnFocusChangeListener(this);
        this.sportsLayout.setOnFocusChangeListener(this);

        userCenterText.setFocusableInTouchMode(true);
        userCenterText.setFocusable(true);

        // 遥控不走请求焦点代码
        if("com.pelsatro.smart".equals(getPackageName())     )
        {

        }else {
            searchLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchLayout.requestFocus();
                    zoomFocus(searchLayout, 1.0f,10f);
                }
            },4000);
        }

    }

    /**
     * Starts the home-index download and the optional update check only when a network is
     * available. Otherwise it shows a toast and leaves homeList empty, so category tiles later
     * report a load failure.
     */
    private void loadData() {

        if (NetworkUtil.isNetworkAvailable(this.context)) {

            (new HttpUtils()).start();

            if(installApp!=null)
            {
                UpdateThread thread=new UpdateThread(installApp);
                thread.start();
            }

        } else {
            //没有网络
            ToastUtils.show(getResources().getString(R.string.no_network),0);


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Search, live, catch-up, settings and user centre are handled here. Every click then also
        // goes through openByView, whose ids do not overlap these, so each view opens one screen.
        switch (v.getId()) {
            case R.id.ff_search:
                this.openSearch();
                break;



            case R.id.fl_live_view:
                this.openLive();
                break;

            case R.id.fl_cath_up_view:
                this.openCatchUp();
                break;

            case R.id.fl_setting_view:
                this.openSettings();
                break;

            case R.id.tv_usercen:
                this.openUserCenter();
                break;

            default:

                break;
        }

        openByView(v);
    }

    private void openUserCenter() {

        // Despite its name, MainActivity is the user-centre screen here; it receives the member
        // field, which this class never assigns, and the account id.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("member", member);
        intent.putExtra("userId", getUserAccountId());
        startActivity(intent);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The search, history and favourite tiles move the zoomed focus border. The other tiles
        // only switch their title colour between font_blue on focus and font_secondary on blur.
        switch (v.getId()) {
            case R.id.ff_search:
                if (hasFocus) {
                    zoomFocus(searchLayout, 1.0f,10f);

                }
                break;
            case R.id.ff_history:
                if (hasFocus) {
                    historyFocused = true;
                    // historyFocused must be set before the recycler's focus listener runs, or the
                    // border would be hidden as focus moves from the row to this tile.
                    zoomFocus(historyLayout, 1.0f,10f);

                } else {
                    historyFocused = false;
                }
                break;
            case R.id.ff_favourite:
                if (hasFocus) {
                    zoomFocus(favouriteLayout, 1.0f,10f);
                    focusBorder.setVisible(hasFocus);
                    // Each time the favourite tile gains focus, its down-navigation target is
                    // reset to the live tile.
                    favouriteLayout.setNextFocusDownId(R.id.fl_live_view);

                } else {
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.fl_live_view:
                if (hasFocus) {
                    liveTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    liveTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_cath_up_view:
                if (hasFocus) {
                    cathUpTitle.setTextColor(ContextCompat.getColor(context
                            ,R.color.font_blue));
                } else {
                    cathUpTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;
            case R.id.fl_vods_view:
                if (hasFocus) {
                    vodTitle.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                } else {
                    vodTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;
            case R.id.fl_tv_view:
                if (hasFocus) {
                    tvTitle.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;
            case R.id.fl_cartoon_view:
                if (hasFocus) {
                    cartoonTitle.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                } else {
                    cartoonTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;
            case R.id.fl_documentry_view:

                if (hasFocus) {

                    documentaryTitle.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                } else {

                    documentaryTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;
            case R.id.fl_setting_view:

                if (hasFocus) {

                    settingTitle.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                } else {
                    settingTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;
            case R.id.fl_sports_view:

                if (hasFocus) {
                    sportsTitle.setTextColor(ContextCompat.getColor(context,R.color.font_blue));
                } else {
                    sportsTitle.setTextColor(ContextCompat.getColor(context,R.color.font_secondary));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Opens a category screen for the content tiles by fixed index into homeList: films 0, TV 1,
     * documentary 2, cartoon 3, sports 4. The empty check only guards size 0; a shorter list, such
     * as 3 entries for the sports tile, throws IndexOutOfBoundsException.
     */
    private void openByView(View v) {

        switch (v.getId()) {
            case R.id.fl_vods_view:

                if(homeList.size()==0)
                {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }

                int v_position = 0;
                // Disabling the tile for 1500 ms blocks repeated clicks from starting the same
                // screen twice; every tile branch here uses the same pattern.
                vodsLayout.setEnabled(false);
                vodsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vodsLayout.setEnabled(true);
                    }
                }, 1500);
                Home home = homeList.get(v_position);
                // The type code stamped on each Home tells MovieRecyActivity what kind of listing
                // to show: films "1", TV "2", cartoon "3", documentary "4", sports "5".
                home.setType("1");
                this.openHome(home);
                break;
            case R.id.fl_tv_view:
                if(homeList.size()==0)
                {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }

                int t_position = 1;
                tvLayout.setEnabled(false);
                tvLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvLayout.setEnabled(true);
                    }
                }, 1500);
                Home tvHome = homeList.get(t_position);
                tvHome.setType("2");
                this.openHome(tvHome);
                break;
            case R.id.fl_cartoon_view:

                if(homeList.size()==0)
                {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }

                int c_position = 3;
                cartoonLayout.setEnabled(false);
                cartoonLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cartoonLayout.setEnabled(true);
                    }
                }, 1500);
                Home cartoonHome = homeList.get(c_position);
                cartoonHome.setType("3");
                this.openHome(cartoonHome);
                break;

            case R.id.fl_documentry_view:

                if(homeList.size()==0)
                {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }

                int d_position = 2;
                documentaryLayout.setEnabled(false);
                documentaryLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        documentaryLayout.setEnabled(true);
                    }
                }, 1500);
                Home documentHome = homeList.get(d_position);
                documentHome.setType("4");
                this.openHome(documentHome);
                break;

            case R.id.fl_sports_view:

                if(homeList.size()==0)
                {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }

                int s_position = 4;
                sportsLayout.setEnabled(false);
                sportsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sportsLayout.setEnabled(true);
                    }
                }, 1500);
                Home sportHome = homeList.get(s_position);
                sportHome.setType("5");
                this.openHome(sportHome);
                break;
            case R.id.ff_history:
                historyLayout.setEnabled(false);
                historyLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyLayout.setEnabled(true);
                    }
                }, 1500);
                this.openHistory();
                break;
            case R.id.ff_favourite:
                favouriteLayout.setEnabled(false);
                favouriteLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        favouriteLayout.setEnabled(true);
                    }
                }, 1500);
                // The favourite tile opens HistoryActivity, the same screen as the history tile.
                this.openHistory();
                break;
            default:
                break;
        }
    }

    /**
     * A null home is ignored, which lets the smart-package branch in HttpUtils call it with no
     * category selected.
     */
    private void openHome(Home home) {
        if (home == null) {
            return;
        }
        Intent intent = new Intent(this, MovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType",appType);
        this.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovie(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("class", "home");
        intent.putExtra("appType",appType);
        this.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log("onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.log("onDestroy");
        // Pending 10015 and 10016 messages are dropped so they cannot arrive after the activity is
        // gone.
        this.messageHandler.removeMessages(10015);
        this.messageHandler.removeMessages(10016);
        // Both null checks are needed because the smart-package branch of initViews returns before
        // the receiver and timer are created.
        if (finishReceiver != null){
            unregisterReceiver(finishReceiver);
        }
        if (clockTimer!=null)
        {
            // Cancelling stops further ticks, which would otherwise keep posting clock and icon
            // updates to a destroyed activity.
            clockTimer.cancel();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two Back presses within 2000 ms exit. A press at 10000 ms shows the toast; a second at
        // 11500 ms (1500 ms later) runs prepareExit and finishAllActivities and then ends the
        // process. A second press at 12500 ms instead shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
                ToastUtils.show(getResources().getString(R.string.exit_apps),0);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            prepareExit();
            finishAllActivities();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * True only when an active network exists and its legacy type constant equals type; the system
     * service is taken from the application instance.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager connMgr = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == type;
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    private float dimenOf(int id) {
        return this.getResources().getDimension(id);
    }




    /**
     * Runs on the timer thread, so each icon change is posted with runOnUiThread. The checks are
     * ordered: ethernet, then VPN, then mobile, then Wi-Fi with signal strength, so the first
     * match wins, and any other connection shows the local icon.
     */
    private void updateNetworkIcon() {

        if (NetworkUtil.isEthernetConnected(this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });

        } else if (NetworkUtil.isVpnConnected(this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });

        } else if (NetworkUtil.isMobileConnected(this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });

        } else if (isWifiConnected(SmartMainActivity.this)) {


            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels maps RSSI to 0..4, the exact range
            // setWifiLevelIcon handles.
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    setWifiLevelIcon(level);


                }
            });
        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });

        }

    }

    /**
     * Formats the time on the calling timer thread and posts only the finished string to the UI
     * thread.
     */
    private void updateDateTime() {

        final String time = TimeUtils.getCurrentDateTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(time);

            }
        });
    }

    /**
     *     wifi 信号强度，总共5格最好的信号
     * @param level
     */
    public void setWifiLevelIcon(int level) {
        // Level 0, the weakest signal, shows the focused Wi-Fi glyph; levels 1 to 4 each have
        // their own icon, and values outside 0..4 leave the icon unchanged.
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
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

    /**
     * Called once from initViews; calling it again would register a second receiver and lose the
     * reference to the first, which onDestroy could then never unregister.
     */
    public void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        finishReceiver =new FinishReceiver();
        registerReceiver(finishReceiver,filter);
    }


    /**--------------收到广播后关闭页面--------------*/
    private class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast delivered to this receiver closes the home screen.
            finish();
        }

    }

    public ConfigResult getPresenter() {
        return presenter;
    }

    // Named apart from the platform's hidden ContextWrapper.getUserId(), which returns an int.
    public String getUserAccountId() {
        return userId;
    }


    /**
     * 加载首页分类和推荐影片
     */
    private class HttpUtils extends Thread {
        /**
         * Runs off the main thread. It parses into local lists and touches homeList, movieList and
         * views only inside runOnUiThread, so the shared lists are changed on the UI thread alone.
         */
        @Override
        public void run() {
            PageFetcher fetcher = new PageFetcher();
            try {
                String vodUrl = AppConfig.baseUrl;
                String homeDatas = fetcher.fetch(vodUrl);
                LogUtil.log("vodUrl="+vodUrl);
                LogUtil.log(homeDatas);
                if(homeDatas != null && !homeDatas.equals("")) {
                    // Segments are separated by a literal "$$"; each one is trimmed, and a segment
                    // with no "/" is skipped.
                    String[] homes = homeDatas.split("\\$\\$");
                    final List<Home> loadedHomes = new ArrayList<>();
                    final List<Movie> loadedMovies = new ArrayList<>();
                    for (int i = 0; i < homes.length; i++) {
                        homes[i] = homes[i].trim();
                        if (homes[i].indexOf("/") < 0) continue;
                        // The name is the text before the first "/", and the URL runs from that
                        // "/" to the end; "Movies /list/1" gives name "Movies" and url "/list/1".
                        String typeName = homes[i].substring(0, homes[i].indexOf("/")).trim();
                        String url = homes[i].substring(homes[i].indexOf("/"), homes[i].length()).trim();
                        Home home = new Home();
                        home.setName(typeName);
                        home.setUrl(url);
                        LogUtil.log("path:"+url);
                        // A segment containing "jpg" also yields a recommended movie. For "Hot
                        // /img/a.jpg/?s=42", name is "Hot", imageUrl is baseUrl + "img/a.jpg", and
                        // videoUrl is "/?s=42".
                        if (homes[i].contains("jpg")) {
                            Movie movie = new Movie();
                            String hotMovies = homes[i];
                            String name = hotMovies.substring(0, hotMovies.indexOf("/")).trim();
                            String imageUrl = null;
                            if (hotMovies.contains("jpg")) {
                                imageUrl = vodUrl + hotMovies.substring(hotMovies.indexOf("/") + 1, hotMovies.lastIndexOf("jpg") + 3);
                            } else if (hotMovies.contains("JPG")) {
                                imageUrl = vodUrl + hotMovies.substring(hotMovies.indexOf("/") + 1, hotMovies.lastIndexOf("JPG") + 3);
                            }
                            // Such a segment must contain "/?s="; otherwise lastIndexOf returns
                            // -1, substring throws, and the catch below abandons the whole load.
                            String videoUrl = hotMovies.substring(hotMovies.lastIndexOf("/?s="), hotMovies.length());

                            movie.setName(name);
                            movie.setImageUrl(imageUrl);
                            movie.setVideoUrl(videoUrl);

                            loadedMovies.add(movie);

                            home.setMovie(movie);
                        }
                        loadedHomes.add(home);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeList.addAll(loadedHomes);
                            movieList.addAll(loadedMovies);
                            LogUtil.log(homeList.size());

                            //点击logo进入电影分类获取
                            int v_position =0;
                            // On the smart package the screen acts as a router: appType picks one
                            // category by index and type code, opens it, and the activity
                            // finishes. "gblive" opens live instead, leaving home null, and the
                            // openHome(null) call then does nothing.
                            if("com.pelsatro.smart".equals(getPackageName()) ){
                                Home home =null;
                                if ("gbmovie".equals(appType)) {
                                    home =homeList.get(v_position);
                                    home.setType("1");
                                }else if ("gbseries".equals(appType)) {
                                    home =homeList.get(1);
                                    home.setType("2");
                                }else if ("gbvariety".equals(appType)) {
                                    home =homeList.get(2);
                                    home.setType("4");
                                }else if("gbcartoon".equals(appType)) {
                                    home =homeList.get(3);
                                    home.setType("3");
                                }else if("gbsprots".equals(appType)) {
                                    home =homeList.get(4);
                                    home.setType("5");
                                }else if("gblive".equals(appType)) {
                                    openLive();
                                }

                                openHome(home);
                                finish();

                            }else{
                                // Other packages build the recommendation row only when at least
                                // one movie was parsed; an index with no "jpg" segments leaves the
                                // row unset.
                                if(movieList.size()>0)
                                {
                                    initRecyclerView();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure in fetching or parsing ends here; homeList stays empty and the
                // category tiles fall back to the load-failure toast.
                dismissLoading();
                handleException(e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Moves the shared focus border onto view, scaling it by insideWidth on both axes and raising
     * it by tranZ; it does nothing before the border exists.
     */
    protected void zoomFocus(View view, float insideWidth,float tranZ) {
        if (this.focusBorder != null) {
            this.focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(insideWidth, insideWidth, tranZ));
        }
    }

    //更新
    private class UpdateThread extends Thread {
        private String url;
        public UpdateThread(String url){
            this.url =url;
        }
        @Override
        public void run() {
            // The checker reports back through UpdateCallback; that callback may start another
            // UpdateThread with the URL it is handed.
            UpdateChecker checker = new UpdateChecker(context, new UpdateCallback());
            checker.check(url);
        }
    }


    private class UpdateCallback implements UpdateDownloadView {



        @Override
        public void showUpdateInfo(String ylUrl) {
            //更新apk
            UpdateThread thread=new UpdateThread(ylUrl);
            thread.start();
        }

        @Override
        public void showProgress(long total, long current) {
            // Called from the checker with byte counts; the view updates are posted to the UI
            // thread.
            LogUtil.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    updateProgressBar.setMax(total);
                    updateProgressBar.setProgress(current);
                    // Long arithmetic gives a whole-number percentage; 500000 of 2000000 gives
                    // 25%, and total must be nonzero.
                    progressText.setText(getResources().getString(R.string.new_version)+(current*100/total)+"%");
                }
            });
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // Installs the APK expected at filesDir/Apk.apk, which the download is
                    // presumed to have written there.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //获取文件file的URI
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getPackageName()+".fileProvider", file);
                        LogUtil.log("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onFailure(String error) {
            LogUtil.log(error);
        }

        @Override
        public void onException(final Exception e) {
            LogUtil.log(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Exceptions hide the progress panel and show their text in a long toast,
                    // while onFailure and onError only log.
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.show(e.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onError(String msg) {
            LogUtil.log(msg);
        }
    }


}
