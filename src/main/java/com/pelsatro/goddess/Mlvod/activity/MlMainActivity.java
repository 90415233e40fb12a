/*
 * Runs a TV home screen: category tiles, a horizontally scrolling row of recommended movies, a
 * clock and network icon, and an app-update flow. onCreate reads the user, about and push beans
 * and an update URL from the launching intent. It then builds the views, wires click and focus
 * listeners, starts worker threads and registers receivers. VodLoadThread downloads a catalogue,
 * parses it and hands the lists to the UI thread, where the category tiles pick entries by
 * position and the movie row is built. A Timer refreshes the clock and network icon,
 * UpdateCheckThread drives callbacks that show download progress and launch the installer, and
 * onDestroy cancels the timer and unregisters the receivers.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.transition.Explode;
import android.util.TypedValue;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import update.UpdateChecker;
import lib.app.vod.ui.adapter.BaseRecyclerAdapter;
import lib.app.vod.ui.adapter.MovieAdapter;
import lib.app.vod.ui.contract.VodResult;
import lib.app.vod.ui.contract.VodView;
import core.base.common.util.TimeUtils;
import common.base.app.util.LogUtil;
import core.base.common.util.NetworkUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Member;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.activity.MainActivity;
import com.pelsatro.goddess.vod.activity.SearchActivity;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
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

/**
 * 影视推荐界面
 */

public class MlMainActivity extends BaseActivity implements View.OnClickListener
        , View.OnFocusChangeListener, VodView {
    /**
     * 搜索模块
     */
    private FrameLayout searchLayout;
    /**
     * 历史模块
     */
    private FrameLayout historyLayout;
    /**
     * 收藏模块
     */
    private FrameLayout favouriteLayout;
    /**
     * 回看模块
     */
    private FrameLayout cathUpLayout;
    /**
     * 电影模块
     */
    private FrameLayout vodsLayout;
    /**
     * tv模块
     */
    private FrameLayout tvLayout;
    /**
     * 动漫模块
     */
    private FrameLayout cartoonLayout;
    /**
     * 纪录片模块
     */
    private FrameLayout documentryLayout;
    /**
     * 设置模块
     */
    private FrameLayout settingLayout;
    /**
     * Icons and titles of the navigation tiles; onFocusChange swaps each icon to its focus
     * drawable and its title to the highlight colour while the tile holds focus, then restores
     * them.
     */
    private ImageView cathUpIcon;
    private ImageView vodIcon;
    private ImageView tvIcon;
    private ImageView cartoonIcon;
    private ImageView documentryIcon;
    /**
     * Titles recoloured by onFocusChange in step with the matching icon above.
     */
    private TextView cathUpTitle;
    private TextView vodTitle;
    private TextView tvTitle;
    private TextView cartoonTitle;
    private TextView documentryTitle;
    /**
     * wifi图标
     */
    private ImageView wifiIcon;
    /**
     * 时间
     */
    private TextView dateTimeText;
    /**
     * Returned by getPresenter, which the handler calls on message 10012; nothing in this class
     * assigns it, so it holds whatever the field starts with.
     */
    private ConfigResult presenter;
    /**
     * Root launcher container, made visible in initViews before the timer starts.
     */
    private RelativeLayout launcherView;
    /**
     * 推荐列表
     */
    private TvRecyclerView mainRecyclerView;
    /**
     * 百分比进度
     */
    private TextView progressNumberText;
    /**
     * 下载进度条
     */
    private RoundCornerProgressBar roundProgressBar;
    /**
     * VOD数据集合
     */
    private List<Home> homeList = new ArrayList<>();
    /**
     * Movie集合
     */
    private List<Movie> movieList = new ArrayList<>();
    /**
     * User-centre entry; clicking it opens the VOD main screen via openVodMain, and bindListeners
     * makes it focusable so the remote can reach it.
     */
    private TextView userCenterText;
    /**
     * 用户实体类
     */
    private UserBean userBean;
    /**
     * 应用更新地址
     */
    private String updateUrl = null;
    /**
     * Container for the update download bar, shown by showProgress and hidden again by
     * toInstallApp.
     */
    private RelativeLayout progressLayout;
    private TextView progressText;
    /**
     * Registered in registerFinishReceiver and unregistered in onDestroy only when non-null.
     */
    private FinishReceiver finishReceiver;
    private Context context;
    /**
     * Moving highlight frame shared by the tiles and the recommendation row; built once in
     * initViews and moved by applyFocusBorder.
     */
    private FocusBorder focusBorder;
    /**
     * 历史记录摁钮是否有焦点
     */
    private boolean historyFocused;
    /**
     * Passed on unchanged to the catch-up screen along with userBean and aboutUs.
     */
    private PushBean pushBean;
    private AboutUs aboutUs;
    /**
     * 是否是激活状态
     */
    private boolean active = true;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it to
     * detect a second press within 2000 ms.
     */
    private long lastBackPressTime = 0;
    private Member member;
    /**
     * Set back to zero when message 10015 arrives; no other line here reads or changes it.
     */
    private int retryCount;
    /**
     * Returned by getUserAccountId and sent as the "userId" extra when the VOD main screen opens.
     */
    private String userId;
    private RechargeReceiver rechargeReceiver;
    /**
     * Created in initViews and cancelled in onDestroy so its background thread stops touching
     * views after the activity ends.
     */
    private Timer timer;

    /**
     * Bound to the looper of the thread that creates the activity (the main thread), so its cases
     * may touch views directly; worker code posts message codes here instead of updating the UI
     * itself.
     */
    private final Handler messageHandler = new Handler(Looper.myLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Each code selects one action; codes that match no case are ignored.
            switch (message.what) {//控制更新进度和提醒更新信息
                case 10011:
                    ToastUtils.show(getResources().getString(R.string.data_load_failed), Toast.LENGTH_SHORT);
                    break;
                //更新app的通知
                case 10010:
                    // Reveals the percentage label on the first progress message; arg1 is the
                    // amount done and arg2 the total, so arg1 30 with arg2 120 gives 30*100/120 =
                    // 25, shown as "…:25%".
                    progressNumberText.setVisibility(View.VISIBLE);
                    progressNumberText.setText(getResources().getString(R.string.update_download) + ":" +
                            message.arg1 * 100 / message.arg2 + "%");
                    break;
                case 10015:
                    // Clears the retry counter; onDestroy also drops any pending 10015 so it
                    // cannot fire after teardown.
                    retryCount = 0;
                    break;
                case 10012:
                    // Only fetches the presenter reference; the returned value is discarded.
                    getPresenter();
                    break;
                case 10017:
                    ToastUtils.show(getResources().getString(R.string.recharged_failed), Toast.LENGTH_SHORT);
                    break;
                case 10014:
                    // Logs the URL carried in the message bundle under the "ylUrl" key.
                    LogUtil.log("有新版本：" + message.getData().getString("ylUrl"));
                    break;
                default:
                    break;
            }
            // Returning false tells the Handler the message was not fully handled, so its own
            // handleMessage would also run.
            return false;
        }
    });

    /**
     * 推荐影片滚动控制
     */
    private void initHorizontalFadingEdge() {
        // Screen density factor, e.g. 1.5 on a density of 240 dpi.
        float scale = getResources().getDisplayMetrics().density;
        // Fade width is the w200 dimension, already returned in pixels by getDimension, multiplied
        // once more by density; a dimension of 200 px on a 1.5 density screen yields a 300 px
        // fade.
        SmoothHorizontalScrollView horizontalScrollView = findViewById(R.id.test_hscroll);
        //设置边缘渐隐宽度
        horizontalScrollView.setFadingEdge((int) (getDimenPixels(R.dimen.w200) * scale));
    }

    /**
     * 注册充值广播
     */
    private void registerRechargeReceiver() {
        rechargeReceiver = new RechargeReceiver();
        // Only broadcasts with this exact action reach rechargeReceiver.
        IntentFilter intentFilter = new IntentFilter("com.pelsatro.recharged");
        // Registered on the application-wide local broadcast manager, so onDestroy must unregister
        // through the same instance.
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(rechargeReceiver, intentFilter);
    }

    /**
     * 组件控件初始化
     */
    private void initViews() {
        //焦点框构建
        if (focusBorder == null) {
            // Lollipop and later get a sapphirine border with a white shadow; older systems get a
            // white border with the tm colour as shadow. Both are 3 dp wide with a 2 dp shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder mBuilder = new FocusBorder.BorderBuilder().asColor();
                mBuilder.borderColor(ContextCompat.getColor(context, R.color.sapphirine));
                mBuilder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 3f);
                mBuilder.shadowColor(ContextCompat.getColor(context, R.color.white));
                mBuilder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 2f);
                // The border is drawn inside the main_lay container, so that view must exist in
                // the content layout before initViews runs.
                focusBorder = mBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder mBuilder = new FocusBorder.BorderBuilder().asColor();
                mBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                mBuilder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 3f);
                mBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                mBuilder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 2f);
                focusBorder = mBuilder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        // All lookups rely on setContentView having already inflated mlactivity_main; a missing id
        // would leave the field null and fail later when listeners are bound.
        searchLayout = (FrameLayout) findViewById(R.id.ff_search);
        historyLayout = (FrameLayout) findViewById(R.id.ff_history);
        favouriteLayout = (FrameLayout) findViewById(R.id.ff_favourite);
        cathUpLayout = (FrameLayout) findViewById(R.id.fl_cath_up_view);
        vodsLayout = (FrameLayout) findViewById(R.id.fl_vods_view);
        tvLayout = (FrameLayout) findViewById(R.id.fl_tv_view);
        cartoonLayout = (FrameLayout) findViewById(R.id.fl_cartoon_view);
        documentryLayout = (FrameLayout) findViewById(R.id.fl_documentry_view);
        settingLayout = (FrameLayout) findViewById(R.id.fl_setting_view);
        cathUpIcon = (ImageView) findViewById(R.id.iv_cath_up_icon);
        vodIcon = (ImageView) findViewById(R.id.iv_vod_icon);
        tvIcon = (ImageView) findViewById(R.id.iv_tv_icon);
        cartoonIcon = (ImageView) findViewById(R.id.iv_cartoon_icon);
        documentryIcon = (ImageView) findViewById(R.id.iv_documentry_icon);
        cathUpTitle = (TextView) findViewById(R.id.tv_cath_up_title);
        vodTitle = (TextView) findViewById(R.id.tv_vod_title);
        tvTitle = (TextView) findViewById(R.id.tv_tv_title);
        cartoonTitle = (TextView) findViewById(R.id.tv_cartoon_title);
        documentryTitle = (TextView) findViewById(R.id.tv_documentry_title);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        dateTimeText = (TextView) findViewById(R.id.tv_datetime);
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        TextView macTextView = (TextView) findViewById(R.id.tv_mac);
        MarqueeText contentText = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorTextView = (TextView) findViewById(R.id.tv_error);
        progressNumberText = (TextView) findViewById(R.id.tv_numberProgress);
        userCenterText = (TextView) findViewById(R.id.tv_usercen);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        roundProgressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        launcherView = (RelativeLayout) findViewById(R.id.rl_launcher_view);
        // Forced visible here so the launcher content shows even if the layout starts it hidden.
        launcherView.setVisibility(View.VISIBLE);
        //定时更新时间和wifi信号
        timer = new Timer();
        // TimerTask runs on the Timer's own thread, first after 5000 ms and then every 1000 ms, so
        // every view change inside it is posted to the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDateTime();
                // Checks for any usable network, not just Wi-Fi; updateWifiSignal then separates
                // Wi-Fi from other connection types.
                boolean wifiConnected = NetworkUtils.isNetworkAvailable(context);
                if (wifiConnected) {
                    updateWifiSignal();
                } else {
                    // With no network at all, the icon background becomes the tm colour instead of
                    // a signal image.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setBackgroundResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000, 1000);
        //注册结束广播
        registerFinishReceiver();
    }

    /**
     * 推荐列表初始化
     */
    private void initRecyclerView() {
        // Built only after VodLoadThread has filled movieList, so the adapter starts with data
        // already present.
        mainRecyclerView = (TvRecyclerView) findViewById(R.id.rv_main_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainRecyclerView.setLayoutManager(layoutManager);
        // Applies a margin of 22 between items along the horizontal axis and none vertically.
        mainRecyclerView.setSpacingWithMargins(0, 22);
        // The adapter shares the movieList object itself, so items later added to that list appear
        // only after the adapter is notified.
        BaseRecyclerAdapter<Movie> mainAdapter = new MovieAdapter(TVApplication.getInstance());
        mainAdapter.setDataList(movieList);
        mainRecyclerView.setAdapter(mainAdapter);
        // Keeps the selected poster centred as the user scrolls the row.
        mainRecyclerView.setSelectedItemAtCentered(true);
        mainRecyclerView.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                LogUtil.log("onItemSelected=" + position);
                // Moves the border to the selected poster with no scaling and a value of 5 passed
                // as the third animator argument, lighter than the 10 used for tiles.
                applyFocusBorder(itemView, 1f, 5);
            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int position) {
                LogUtil.log("点击" + position);
                // Position is the adapter index, matching movieList because the adapter was given
                // that same list; the movie is marked type "1" before the detail screen opens.
                Movie movie = movieList.get(position);
                movie.setType("1");
                openMovieContent(movie);
            }
        });
        mainRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the border only when the row both reports focus and the event is a gain.
                if (mainRecyclerView.hasFocus() && hasFocus) {// true 获得焦点，false 失去焦点
                    focusBorder.setVisible(hasFocus);
                } else {
                    LogUtil.log("recyclerViewTVImage 没有焦点了");
                    // On focus loss the border is hidden unless the history tile has just claimed
                    // focus, so the border can stay visible as it moves onto that tile.
                    if (!historyFocused) {
                        LogUtil.log("历史记录有焦点,不隐藏移动框");
                        focusBorder.setVisible(hasFocus);
                    }

                }
            }
        });
    }

    /**
     * 打开回看主界面
     */
    private void openBackMain() {
        // Forwards the three beans received from the launching intent so the catch-up screen gets
        // the same user context.
        Intent intent = new Intent(this, MlBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        startActivity(intent);
    }

    /**
     * 打开播放历史记录界面
     */
    private void openHistory() {
        Intent intent = new Intent(this, MlHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 搜索方法
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Passes the fixed type value the search screen reads from the "type" extra.
        intent.putExtra("type", "ptye");
        startActivity(intent);
    }

    /**
     * 跳转到影吧主界面
     */
    private void openVodMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("member", member);
        // Uses getUserAccountId rather than reading the field directly; see the note on that
        // method.
        intent.putExtra("userId", getUserAccountId());//传入用户id
        startActivity(intent);
    }

    /**
     * 更新wifi 信号
     */
    private void updateWifiSignal() {
        // Called from the timer thread; on Wi-Fi it reads the current RSSI, on any other network
        // type it shows a separate icon.
        if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // Maps the RSSI into five buckets, 0 to 4, which setWifiLevel turns into one of five
            // icons.
            final int level = WifiManager.calculateSignalLevel(wifiManager
                    .getConnectionInfo().getRssi(), 5);
            // The level is captured in a final local so the posted runnable uses the value read on
            // the timer thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevel(level);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setBackgroundResource(R.mipmap.ic_loca);
                }
            });
        }
    }

    /**
     * 更新系统时间
     */
    private void updateDateTime() {
        // Formatted off the UI thread, then posted so only the main thread writes to the TextView.
        final String dateTime = TimeUtils.getDateTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(dateTime);
            }
        });
    }

    /**
     * 事件绑定方法
     */
    private void bindListeners() {
        // One shared listener for every tile; onClick and handleClick branch on the view id.
        searchLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        userCenterText.setOnClickListener(this);
        cathUpLayout.setOnClickListener(this);
        vodsLayout.setOnClickListener(this);
        tvLayout.setOnClickListener(this);
        cartoonLayout.setOnClickListener(this);
        documentryLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        //加入焦点监听
        searchLayout.setOnFocusChangeListener(this);
        historyLayout.setOnFocusChangeListener(this);
        favouriteLayout.setOnFocusChangeListener(this);
        cathUpLayout.setOnFocusChangeListener(this);
        vodsLayout.setOnFocusChangeListener(this);
        tvLayout.setOnFocusChangeListener(this);
        cartoonLayout.setOnFocusChangeListener(this);
        documentryLayout.setOnFocusChangeListener(this);
        settingLayout.setOnFocusChangeListener(this);
        //用户中心可获取焦点
        userCenterText.setFocusableInTouchMode(true);
        // The user-centre text is a TextView, so it must be made focusable explicitly for D-pad
        // navigation to reach it.
        userCenterText.setFocusable(true);
        //延迟让搜索模块获取焦点
        searchLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 4000 ms delay the search tile takes focus and the border jumps to it,
                // giving the remote a starting point once the screen has settled.
                searchLayout.requestFocus();
                applyFocusBorder(searchLayout, 1.0f, 10);
            }
        }, 4000L);
    }

    /**
     * 联系服务端接口
     * 检查更新
     */
    private void startBackgroundTasks() {
        // Both jobs need the network; without it one toast is shown and neither thread starts,
        // with no retry here.
        if (NetworkUtils.isNetworkAvailable(context)) {//true表示网络是可用的，false表示网络不可用
            //获取jpg数据
            new VodLoadThread().start();
            //检查更新
            if (updateUrl != null) {
                // Runs only when the launching intent carried an "installApp" URL.
                new UpdateCheckThread(updateUrl).start();
            }
        } else {//网络不可用
            ToastUtils.show(getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reports the activity as active to the VOD view contract; nothing in this class sets it to
     * false.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * The VodView callbacks below are left empty; catalogue loading here runs through
     * VodLoadThread instead.
     */
    @Override
    public void showResult(VodResult resultItemList) {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showVodGroup(VodGroup vodGroup) {

    }

    @Override
    public void showRecMovie(RecMovie recMovie) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First back press, or one more than 2000 ms after the last, shows the exit toast and
            // consumes the event; e.g. presses at 0 ms and 1500 ms exit, while presses at 0 ms and
            // 2500 ms show the toast twice.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // Ends the whole process rather than finishing only this activity.
                System.exit(0);
            }
        }
        // Non-back keys, and the rare back press that reaches here, use default handling.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Only delegates to the base class; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        // Handles the catch-up, search and user-centre tiles; the remaining ids are handled in
        // handleClick, which runs for every click afterwards. The two id sets do not overlap, so
        // one click opens at most one screen.
        switch (view.getId()) {
            case R.id.fl_cath_up_view:
                openBackMain();
                break;
            case R.id.ff_search:
                openSearch();
                break;
            case R.id.tv_usercen:
                openVodMain();
                break;
        }
        // Runs for every click, including those the switch above already handled.
        handleClick(view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content transitions must be requested before setContentView, otherwise the window
            // rejects the feature request; the exit animation uses an explode effect.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }

        setContentView(R.layout.mlactivity_main);
        // Kept so inner classes and timer code can reach the activity as a Context.
        context = this;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Each extra may be absent, leaving the field null; the beans are only forwarded,
            // never read here.
            userBean = (UserBean) mIntent.getSerializableExtra("userBean");
            aboutUs = (AboutUs) mIntent.getSerializableExtra("aboutUs");
            pushBean = (PushBean) mIntent.getSerializableExtra("pushBean");
            // The update URL; when null, startBackgroundTasks skips the update check.
            updateUrl = mIntent.getStringExtra("installApp");
            mIntent.getStringExtra("appType");
        }
        // Order matters: views must be looked up before listeners are bound, and fields must be
        // set before background threads and receivers can use them.
        initHorizontalFadingEdge();
        initViews();
        bindListeners();
        startBackgroundTasks();
        registerRechargeReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops pending work so nothing touches views after teardown: pending handler messages,
        // the timer thread, and both receivers.
        super.onDestroy();
        LogUtil.log("onDestroy");
        // Drops queued messages with codes 10015 and 10016; other codes already queued can still
        // be delivered.
        messageHandler.removeMessages(10015);
        messageHandler.removeMessages(10016);
        if (timer != null) {
            timer.cancel();
        }
        if (rechargeReceiver != null) {
            // Unregistered through the same application-level manager used in
            // registerRechargeReceiver.
            LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(rechargeReceiver);
        }
        if (finishReceiver != null) {
            // Global receiver registered in registerFinishReceiver, so it is unregistered from the
            // activity itself.
            unregisterReceiver(finishReceiver);
        }
    }

    //处理焦点事件
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Search, history and favourite move the shared border; the five navigation tiles instead
        // swap their own icon and title colour.
        switch (view.getId()) {
            case R.id.ff_search: //搜索
                if (hasFocus) {
                    applyFocusBorder(searchLayout, 1.0f, 10);
                }
                break;
            case R.id.ff_history: //历史
                if (hasFocus) {
                    // Read by the recommendation row's focus listener to decide whether to keep
                    // the border visible.
                    historyFocused = true;
                    applyFocusBorder(historyLayout, 1.0f, 10);
                } else {
                    historyFocused = false;
                }
                break;
            case R.id.ff_favourite: //收藏
                if (hasFocus) {
                    applyFocusBorder(favouriteLayout, 1.0f, 10);
                    // Favourite explicitly shows the border on gain and hides it on loss, unlike
                    // search and history which only move it.
                    focusBorder.setVisible(hasFocus);
                } else {
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.fl_cath_up_view://导航--回看
                if (hasFocus) {
                    // Focus state uses the dedicated focus drawable and blue text; the unfocused
                    // state goes back to the selector drawable and secondary text colour.
                    cathUpIcon.setImageResource(R.drawable.ic_cath_up_focus);
                    cathUpTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    cathUpIcon.setImageResource(R.drawable.ic_cath_up_selector);
                    cathUpTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_vods_view://导航--电影
                if (hasFocus) {
                    vodIcon.setImageResource(R.drawable.ic_movie_focus);
                    vodTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    vodIcon.setImageResource(R.drawable.ic_movie_selector);
                    vodTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_tv_view://导航--电视剧
                if (hasFocus) {
                    tvIcon.setImageResource(R.drawable.ic_tv_drama_focus);
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    tvIcon.setImageResource(R.drawable.ic_tv_drama_selector);
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_cartoon_view://导航--动漫
                if (hasFocus) {
                    cartoonIcon.setImageResource(R.drawable.ic_cartoon_focus);
                    cartoonTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    cartoonIcon.setImageResource(R.drawable.ic_cartoon_selector);
                    cartoonTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
            case R.id.fl_documentry_view://导航--纪录片
                if (hasFocus) {
                    documentryIcon.setImageResource(R.drawable.ic_documentry_focus);
                    documentryTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue));
                } else {
                    documentryIcon.setImageResource(R.drawable.ic_documentry_selector);
                    documentryTitle.setTextColor(ContextCompat.getColor(context, R.color.font_secondary));
                }
                break;
        }
    }

    /**
     * Queries the connectivity service of the application instance; the context argument is not
     * read.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active, otherwise true only if the active network's type equals
        // the requested one.
        return netInfo != null && netInfo.getType() == type;
    }

    public static boolean isWifiConnected(Context context) {
        // True only when the active network is Wi-Fi, so Ethernet or mobile data return false.
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 更新wifi信号
     */
    public void setWifiLevel(int wifiLevel) {
        // Expects the 0 to 4 range from calculateSignalLevel; level 0 uses the ic_wifi_focused
        // image and levels 1 to 4 use ic_wifi1 to ic_wifi4. Any other value leaves the icon
        // unchanged.
        switch (wifiLevel) {
            case 0:
                System.out.println("----wifi=" + wifiLevel);
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi_focused);
                break;
            case 1:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi1);
                break;
            case 2:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi2);
                break;
            case 3:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi3);
                break;
            case 4:
                wifiIcon.setBackgroundResource(R.mipmap.ic_wifi4);
                break;
        }
    }

    /**
     * 注册结束广播
     */
    public void registerFinishReceiver() {
        // Registers finishReceiver with an empty filter; the receiver calls finish when it fires.
        IntentFilter intentFilter = new IntentFilter();
        finishReceiver = new FinishReceiver();
        this.registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * Returns the presenter field as it stands; nothing in this class sets it.
     */
    public ConfigResult getPresenter() {
        return presenter;
    }

    // Named apart from the platform's hidden ContextWrapper.getUserId(), which returns an int.
    public String getUserAccountId() {
        // May be null when no value has been stored, in which case the extra passed to the VOD
        // screen is null.
        return userId;
    }

    /**
     * Returns the dimension already converted to pixels for the current display.
     */
    private float getDimenPixels(int id) {
        return getResources().getDimension(id);
    }

    /**
     * 结束广播
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this activity, which in turn runs onDestroy and its cleanup.
            finish();
        }
    }

    /**
     * 处理点击事件
     *
     * @param view
     */
    private void handleClick(View view) {
        // Each branch disables its tile for 1500 ms before starting the next screen, so a quick
        // second press cannot open two copies.
        switch (view.getId()) {
            case R.id.ff_history: //历史
                // Re-enabled by the delayed runnable; if the activity is destroyed first, the tile
                // simply stays disabled.
                historyLayout.setEnabled(false);
                historyLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyLayout.setEnabled(true);
                    }
                }, 1500L);
                openHistory();
                break;
            case R.id.ff_favourite: //收藏
                favouriteLayout.setEnabled(false);
                favouriteLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        favouriteLayout.setEnabled(true);
                    }
                }, 1500L);
                // The favourite tile starts the same history screen as the history tile.
                openHistory();
                break;
            case R.id.fl_vods_view://导航--电影
                // homeList is empty until VodLoadThread finishes; clicking before then only posts
                // message 10011, which shows the load-failed toast.
                if (homeList.size() == 0) {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }
                vodsLayout.setEnabled(false);
                vodsLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vodsLayout.setEnabled(true);
                    }
                }, 1500L);
                // Tiles choose catalogue entries by position: movies use entry 0 with type "1", TV
                // uses entry 1 with type "2", documentary uses entry 2 with type "4", cartoon uses
                // entry 3 with type "3". Each size check guards the index it reads.
                Home movieHome = homeList.get(0);
                movieHome.setType("1");
                openMovieList(movieHome);
                break;
            case R.id.fl_tv_view://导航--电视剧
                // TV needs at least two entries because it reads index 1.
                if (homeList.size() < 2) {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }
                tvLayout.setEnabled(false);
                tvLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvLayout.setEnabled(true);
                    }
                }, 1500L);
                Home homeTv = homeList.get(1);
                homeTv.setType("2");
                openMovieList(homeTv);
                break;
            case R.id.fl_cartoon_view://导航--动漫
                // Cartoon reads index 3, so it needs four entries; e.g. a catalogue with three
                // entries opens documentary but shows the toast for cartoon.
                if (homeList.size() < 4) {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }
                cartoonLayout.setEnabled(false);
                cartoonLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cartoonLayout.setEnabled(true);
                    }
                }, 1500L);
                // setType changes the shared Home object in homeList, so the type stays on that
                // entry after the screen returns.
                Home homeCartoon = homeList.get(3);
                homeCartoon.setType("3");
                openMovieList(homeCartoon);
                break;
            case R.id.fl_documentry_view://导航--纪录片
                // Documentary reads index 2, so it needs three entries.
                if (homeList.size() < 3) {
                    messageHandler.sendEmptyMessage(10011);
                    return;
                }
                documentryLayout.setEnabled(false);
                documentryLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        documentryLayout.setEnabled(true);
                    }
                }, 1500L);
                // The type string is set just before the Home is sent as an extra, so the list
                // screen receives the updated value.
                Home home = homeList.get(2);
                home.setType("4");
                openMovieList(home);
                break;
        }

    }

    //打开电影列表
    private void openMovieList(Home home) {
        // Home travels as an intent extra, so it must be serializable or parcelable.
        Intent intent = new Intent(this, MlMovieListActivity.class);
        intent.putExtra("home", home);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieContent(Movie movie) {
        Intent intent = new Intent(this, MlMovieContentActivity.class);
        intent.putExtra("movie", movie);
        // Tells the detail screen it was opened from the home page rather than from another list.
        intent.putExtra("class", "home");//从主页进入
        startActivity(intent);
    }

    /**
     * Animates the shared border onto the view, using scale for both axes and passing rotation as
     * the third animator argument; does nothing if the border has not been built yet.
     */
    protected void applyFocusBorder(View v, float scale, float rotation) {
        if (focusBorder != null)
            focusBorder.onFocus(v, FocusBorder.AnimatorFactory.create(scale, scale, rotation));
    }

    /**
     * The lifecycle overrides below only log and delegate to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.log("onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.log("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.log("onStop");
    }


    /**
     * 获取vod影视数据
     */
    private class VodLoadThread extends Thread {

        @Override
        public void run() {
            // Runs off the UI thread because the fetch is a blocking network call.
            PageFetcher pageFetcher = new PageFetcher();
            try {
                // Fetches the page at AppConfig.baseUrl as text; that same base URL is also used
                // as the prefix for poster image addresses below.
                String vodContent = pageFetcher.fetch(AppConfig.baseUrl);
                LogUtil.log("vodUrl=" + AppConfig.baseUrl);
                LogUtil.log(vodContent);
                // A null or empty reply ends the thread quietly, with no toast and no retry.
                if (vodContent != null && !vodContent.equals("")) {
                    // Records are separated by "$$"; the dollar signs are escaped because split
                    // takes a regular expression.
                    String[] strArr = vodContent.split("\\$\\$");
                    final List<Home> loadedHomes = new ArrayList<>();
                    final List<Movie> loadedMovies = new ArrayList<>();
                    for (int i = 0; i < strArr.length; i++) {
                        strArr[i] = strArr[i].trim();
                        // Trims each record first, then skips any record without a slash, since
                        // the name and path are cut at the first slash.
                        if (strArr[i].indexOf("/") < 0) {
                            continue;
                        }
                        // Text before the first slash is the name and everything from that slash
                        // on is the path; e.g. "Drama /img/a.jpg/?s=xyz" gives name "Drama" and
                        // path "/img/a.jpg/?s=xyz".
                        String homeName = strArr[i].substring(0, strArr[i].indexOf("/")).trim();
                        String path = strArr[i].substring(strArr[i].indexOf("/"), strArr[i].length()).trim();
                        Home home = new Home();
                        home.setName(homeName);
                        home.setUrl(path);
                        LogUtil.log("path:" + path);
                        // Only records holding both "jpg" and "/?s=" also become a Movie for the
                        // recommendation row; every record with a slash still becomes a Home.
                        if (strArr[i].contains("jpg") && strArr[i].contains("/?s=")) {
                            Movie movie = new Movie();
                            String movieName;
                            String keyWord = strArr[i];
                            movieName = keyWord.substring(0, keyWord.indexOf("/")).trim();
                            String imageUrl = null;
                            if (keyWord.contains("jpg")) {
                                // Poster URL is the base URL plus the text after the first slash
                                // through the last "jpg"; for the example above that is baseUrl +
                                // "img/a.jpg".
                                imageUrl = AppConfig.baseUrl + keyWord.substring(keyWord.indexOf("/") + 1, keyWord.lastIndexOf("jpg") + 3);
                            } else if (keyWord.contains("JPG")) {
                                imageUrl = AppConfig.baseUrl + keyWord.substring(keyWord.indexOf("/") + 1, keyWord.lastIndexOf("JPG") + 3);
                            }
                            String videoUrl = strArr[i];
                            // Video path runs from the last "/?s=" to the end, giving "/?s=xyz"
                            // for the example record.
                            videoUrl = videoUrl.substring(videoUrl.lastIndexOf("/?s="), videoUrl.length());
                            movie.setName(movieName);
                            movie.setImageUrl(imageUrl);
                            movie.setVideoUrl(videoUrl);
                            loadedMovies.add(movie);
                            // Links the movie to its Home, so an entry that yields a poster also
                            // carries it into the list screen.
                            home.setMovie(movie);
                        }

                        // Homes are kept in catalogue order, which the category tiles rely on when
                        // they pick entries by index.
                        loadedHomes.add(home);
                    }
                    // Results are collected in local lists and published only on the UI thread, so
                    // the adapter and the tiles never see a half-built list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends rather than replaces, so running the loader twice would add
                            // the catalogue twice.
                            homeList.addAll(loadedHomes);
                            movieList.addAll(loadedMovies);
                            LogUtil.log(homeList.size());
                            // Builds the recommendation row only when at least one poster record
                            // was found; otherwise the row is never set up.
                            if (movieList.size() > 0) {
                                initRecyclerView();

                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure during fetch or parsing ends here on the worker thread, before
                // anything has been added to the shared lists.
                dismissLoading();
                handleException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查更新App
     */
    private class UpdateCheckThread extends Thread {

        /**
         * Address checked for a new version; also reused when showUpdateInfo starts a follow-up
         * check.
         */
        private String url;

        public UpdateCheckThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The callback instance receives progress, errors and the install signal from the
            // checker.
            UpdateChecker checker = new UpdateChecker(context, new UpdateDownloadCallback());
            checker.check(url);
        }
    }

    /**
     * 更新App回调
     */
    private class UpdateDownloadCallback implements UpdateDownloadView {
        /**
         * Error, exception and failure callbacks only log; the user sees nothing and no retry
         * follows.
         */
        @Override
        public void onError(String msg) {
            LogUtil.log(msg);
        }

        @Override
        public void onException(Exception e) {
            LogUtil.log(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.log(msg);
        }

        @Override
        public void showProgress(final long total, final long progress) {
            // Called from the download thread, so the bar is updated through runOnUiThread.
            LogUtil.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    // Max is reset on every call, so a total that changes mid-download rescales
                    // the bar.
                    roundProgressBar.setMax(total);
                    roundProgressBar.setProgress(progress);
                    // Percentage uses whole-number division; e.g. 512 of 2048 bytes shows 25%.
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String msg) {
            // Treats the message as a new address and starts another check with it.
            new UpdateCheckThread(msg).start();
        }

        @Override
        public void toInstallApp() {
            // Hides the progress bar and opens the system installer for the downloaded package.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    File dir = context.getFilesDir();
                    String path = dir.getAbsolutePath();
                    // Expects the download at Apk.apk in the app's internal files directory.
                    File file = new File(path, "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予安装程序读取该文件URI的权限
                        // The authority must match a FileProvider entry declared in the manifest
                        // as the package name plus ".fileProvider", or getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName()+".fileProvider",file);
                        LogUtil.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        // Older releases accept a direct file URI.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 充值广播
     */
    private class RechargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "number" extra and only logs it; a missing extra logs null.
            String number = intent.getStringExtra("number");
            LogUtil.log(number);
        }
    }
}
