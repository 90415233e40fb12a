/*
 * Runs the home screen of a TV-style video-on-demand app. On creation it reads user, push and
 * install extras from the launching intent, builds a focus border, wires up focus and click
 * handling for the category tiles and a movie row, and, when a network is up, fetches the base-URL
 * page on a worker thread. That worker parses the page into category and movie entries and
 * publishes both lists together on the UI thread. A timer refreshes the clock and network icon,
 * push messages become dialogs or Handler messages, and an optional update check shows download
 * progress and launches the installer.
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
import android.transition.Explode;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.RecyclerView;

import update.UpdateChecker;
import common.app.base.ui.adapter.BaseRecyclerAdapter;
import app.tv.adapter.MovieAdapter;
import common.base.app.util.LogUtil;
import util.NetworkUtil;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.LoadView;
import com.forcetech.android.ForceTV;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BrBoxActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,LoadView {

    /**
     * Set to this activity in onCreate; the focus border builder, dialogs, the update checker and
     * the FileProvider lookup all use it.
     */
    private Context context;
    /**
     * Comes from the launching intent and is passed unchanged to every activity this screen opens:
     * category list, history and movie detail.
     */
    private String appType;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;


    /**
     * Category entries in the order the fetched page lists them. onClick passes fixed indices to
     * openHome, so the page order decides which category each tile opens. Starts empty and is
     * replaced as a whole on the UI thread.
     */
    private List<Home> homes = new ArrayList<>();
    /**
     * Backs the movie row. onItemClick reads it by adapter position, so it must be the same list
     * that was handed to the adapter, which the load thread ensures by assigning both together.
     */
    private List<Movie> movies = new ArrayList<>();
    private Handler handler;
    private FocusBorder focusBorder;
    private FrameLayout movieFrame = null;
    private FrameLayout varietyFrame = null;
    private FrameLayout cartoonFrame = null;
    private FrameLayout musicFrame = null;
    private FrameLayout operaFrame = null;
    private FrameLayout tvFrame = null, tvRecommendFrame = null, movieRecommendFrame = null, historyRecommendFrame = null;
    private TvRecyclerView movieList;
    private ImageView wifiIcon = null;
    private TextView tvDatetime;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    /**
     * When non-null, loadData starts an update check against this URL.
     */
    private String installAppUrl = null;
    /**
     * Created in initViews and cancelled in onDestroy. Its task runs on the timer's own thread, so
     * every view change it makes goes through runOnUiThread.
     */
    private Timer timer = null;

    /**
     * Time of the last Back press that showed the exit toast. A second press within 2000 ms of it
     * ends the process.
     */
    private long lastBackTime = 0;
    /**
     * Records which list currently holds scrollListener, so rebinding can detach the listener from
     * the old list first.
     */
    private RecyclerView boundRecyclerView;

    /**
     * Creates the handler at construction, so the field is set before any lifecycle callback.
     * MessageHandler holds this activity only through a weak reference.
     */
    public BrBoxActivity() {
        handler = new MessageHandler(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView adds content, or
        // requestFeature throws. The Explode exit transition plays when this screen starts another
        // activity with scene-transition options.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            // 设置退出时的动画
            getWindow().setExitTransition(new Explode());
        }
        // Copies the configured base URL into the static field that LoadHomeThread fetches and
        // prefixes image URLs with, so it must run before loadData.
        AppConfig.baseUrl=AppConfig.getInstance().getBaseUrl();
        setContentView(R.layout.brbox_activity_main);
        context = this;
        // Each extra may be absent and then stays null; loadData and handlePush both check their
        // values for null before use.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // initViews must come before initFocusListeners and loadData, because both use the views
        // it looks up, and the load thread later sets the adapter on movieList.
        initViews();
        initFocusListeners();
        loadData();
        afterInit();
    }

    /**
     * Does nothing without a network: no home load, no push handling and no update check. It is
     * called only from onCreate, so the row stays empty until the activity is created again.
     */
    private void loadData() {
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            (new LoadHomeThread()).start();
            // Push dialogs are shown right away, while the home page is still loading on its
            // worker thread.
            handlePush(pushBean);
            if (installAppUrl != null) {
                new UpdateThread(installAppUrl).start();

            }
        }
    }

    /**
     * 自定义初始化完成后调用
     */
    private void afterInit() {

    }

    /**
     * Builds the focus border only once, guarded by the null check, inside main_lay. Then it looks
     * up the views the rest of the class uses and starts the status timer.
     */
    private void initViews() {
        if (focusBorder == null) {
            // API 21 and newer get a 4-wide orange border with a 12-wide black shadow; older
            // versions get a thinner 2-wide border and an 8-wide shadow in colour tm.
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder builder = new FocusBorder.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.orange));
                builder.borderWidth(1, 4);
                builder.shadowColor(ContextCompat.getColor(context, R.color.black));
                builder.shadowWidth(1, 12);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder builder = new FocusBorder.Builder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.orange));
                builder.borderWidth(1, 2);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(1, 8);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        movieFrame = (FrameLayout) findViewById(R.id.ff_movie);
        tvFrame = (FrameLayout) findViewById(R.id.ff_tv);
        varietyFrame = (FrameLayout) findViewById(R.id.ff_variety);
        musicFrame = (FrameLayout) findViewById(R.id.ff_music);
        cartoonFrame = (FrameLayout) findViewById(R.id.ff_cartoon);
        operaFrame = (FrameLayout) findViewById(R.id.ff_opera);
        movieList = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        tvRecommendFrame = (FrameLayout) findViewById(R.id.ff_tv_recommend);
        movieRecommendFrame = (FrameLayout) findViewById(R.id.ff_movie_recommend);
        historyRecommendFrame = (FrameLayout) findViewById(R.id.ff_history_recommend);

        ImageView movieIcon = (ImageView) findViewById(R.id.iv_movie);
        ImageView tvIcon = (ImageView) findViewById(R.id.iv_tv);
        ImageView varietyIcon = (ImageView) findViewById(R.id.iv_variety);
        ImageView musicIcon = (ImageView) findViewById(R.id.iv_music);
        ImageView cartoonIcon = (ImageView) findViewById(R.id.iv_cartoon);
        ImageView operaIcon = (ImageView) findViewById(R.id.iv_opera);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        TextView oldUserTip = (TextView) findViewById(R.id.tv_update);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);


        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogUtil.log("width:" + dm.widthPixels + ",height:" + dm.heightPixels);

        // First run after 5000 ms, then every 1000 ms. With no network at all the icon background
        // becomes colour tm; otherwise refreshWifiStatus chooses the icon.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                refreshDateTime();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    refreshWifiStatus();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setBackgroundResource(R.color.tm);
                        }
                    });
                }
            }
        }, 5000, 1000);


    }

    /**
     * Formats the time on the timer thread and posts only the setText to the UI thread. The string
     * is final so the Runnable can capture it.
     */
    private void refreshDateTime() {
        final String date= TimeUtils.getDateTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDatetime.setText(date);
            }
        });

    }

    /**
     * Ethernet takes precedence over Wi-Fi. If the active network is neither type, the icon is
     * left as it was.
     */
    private void refreshWifiStatus() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setBackgroundResource(R.mipmap.ic_loca);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            int wifi = wifiManager.getConnectionInfo().getRssi();//获取wifi信号强度
            // The RSSI, in dBm, is mapped to one of 5 levels, 0 to 4. A strong signal gives 4,
            // which shows ic_wifi4; the weakest gives 0, which shows ic_wifi_focused.
            final int level = WifiManager.calculateSignalLevel(wifi, 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevelIcon(level);
                }
            });
        }
    }

    /**
     * All six category tiles and the three recommend tiles use this activity as their click and
     * focus listener. onClick and onFocusChange then dispatch on the view id.
     */
    private void initFocusListeners() {
        tvFrame.setOnFocusChangeListener(this);
        tvFrame.setOnClickListener(this);
        tvFrame.setFocusableInTouchMode(true);
        movieFrame.setFocusable(true);
        varietyFrame.setFocusable(true);
        musicFrame.setFocusable(true);
        cartoonFrame.setFocusable(true);
        operaFrame.setFocusable(true);
        movieFrame.setFocusableInTouchMode(true);
        varietyFrame.setFocusableInTouchMode(true);
        musicFrame.setFocusableInTouchMode(true);
        cartoonFrame.setFocusableInTouchMode(true);
        operaFrame.setFocusableInTouchMode(true);

        movieFrame.setOnClickListener(this);
        varietyFrame.setOnClickListener(this);
        musicFrame.setOnClickListener(this);
        cartoonFrame.setOnClickListener(this);
        operaFrame.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);


        movieFrame.setOnFocusChangeListener(this);
        varietyFrame.setOnFocusChangeListener(this);
        musicFrame.setOnFocusChangeListener(this);
        cartoonFrame.setOnFocusChangeListener(this);
        operaFrame.setOnFocusChangeListener(this);

        tvRecommendFrame.setFocusable(true);
        movieRecommendFrame.setFocusable(true);
        historyRecommendFrame.setFocusable(true);
        tvRecommendFrame.setFocusableInTouchMode(true);
        movieRecommendFrame.setFocusableInTouchMode(true);
        historyRecommendFrame.setFocusableInTouchMode(true);
        movieRecommendFrame.setOnClickListener(this);
        historyRecommendFrame.setOnClickListener(this);
        tvRecommendFrame.setOnClickListener(this);
        tvRecommendFrame.setOnFocusChangeListener(this);
        movieRecommendFrame.setOnFocusChangeListener(this);
        historyRecommendFrame.setOnFocusChangeListener(this);
        // Initial focus goes to the movie tile 2000 ms after setup rather than at once, so the
        // border first appears there.
        movieFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieFrame.requestFocus();
                movieFrame.setFocusable(true);
            }
        }, 2000);

        // Attaches the shared scroll listener; both of its callbacks have empty bodies.
        bindScrollListener(movieList);

        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Puts the border around the selected item, scaled by 1.1 on both axes with no
                // corner rounding.
                moveFocusBorder(itemView, 1.1f, 0);

                /**
                 * 判断是否为第一个, 是就向左聚焦到电视剧推荐.
                 */
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                             if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
                                if (position == 0)
                                    tvRecommendFrame.requestFocus();
                            }
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes movies directly; this holds because the adapter was given this
                // same list.
                Movie movie = movies.get(position);
                openMovieDetail(movie);
            }
        });
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shows the border here; losing focus leaves it as it is.
                if (movieList.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wifi:
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ff_movie_recommend:
                openHome(0);
                break;
            case R.id.ff_tv_recommend:
                openHome(1);
                break;
            case R.id.ff_history_recommend:
                openHistory();
                break;
            case R.id.ff_movie:
                openHome(0);
                break;
            case R.id.ff_tv:
                openHome(1);
                break;
            case R.id.ff_variety:
                openHome(2);
                break;
            case R.id.ff_music:
                openHome(4);
                break;
            case R.id.ff_cartoon:
                openHome(5);
                break;
            case R.id.ff_opera:
                openHome(3);
                break;
        }
    }

    /**
     * Ignores any index past the parsed categories. Because homes starts empty, every tile click
     * before loading finishes does nothing.
     */
    private void openHome(int index) {
        if (index < homes.size()) {
            openMovieList(homes.get(index));
        }
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Pending handler messages are removed so a delayed one cannot run after destruction. A
     * ForceTV.stop failure is printed and swallowed, so the timer and service are still stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        try {
            ForceTV.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops the clock and network refresh; otherwise its thread would keep posting updates to
        // this screen's views.
        timer.cancel();
        stopService(new Intent(this, KeepIntentService.class));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.ff_history_recommend:
                if (hasFocus) {
                    moveFocusBorder(v, 1f, 10);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_movie_recommend:
                if (hasFocus) {
                    moveFocusBorder(v, 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_tv_recommend:
                if (hasFocus) {
                    moveFocusBorder(v, 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_movie:
                if (hasFocus) {
                    moveFocusBorder(findViewById(R.id.iv_movie), 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_tv:

                if (hasFocus) {
                    moveFocusBorder(findViewById(R.id.iv_tv), 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_variety:
                if (hasFocus) {
                    moveFocusBorder(findViewById(R.id.iv_variety), 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_music:
                if (hasFocus) {
                    moveFocusBorder(findViewById(R.id.iv_music), 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_cartoon:
                if (hasFocus) {
                    moveFocusBorder(findViewById(R.id.iv_cartoon), 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            case R.id.ff_opera:
                if (hasFocus) {
                    moveFocusBorder(findViewById(R.id.iv_opera), 1f, 15);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works as a double press. The first press, or one more than 2000 ms after the last,
        // shows a toast and is consumed. A second press within 2000 ms calls System.exit(0). For
        // example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms just toast twice.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Reloads the user on every resume. With no user, it requests one and registers a callback
        // that only stores it. onActivityResume is called only when a user was already present.
        userBean = UserManager.getInstance().getUser();
        LogUtil.log(userBean);
        if (userBean == null) {
            UserManager.getInstance().requestUser();
            UserManager.getInstance().setUserCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    BrBoxActivity.this.userBean = userBean;
                }
            });
        } else {
            TVApplication.onActivityResume(context);
        }
    }

    /**
     * The LoadView callbacks from here down to showNetError have empty bodies, so they change
     * nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showException(Exception e) {

    }

    @Override
    public void onConfigResult(ConfigResult result) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showNetError() {
    }

    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Only response code 2000 is processed, and then each message in the list is handled in order.
     * Any other code is only logged.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                LogUtil.log("推送成功");
                LogUtil.log("pushBean" + pushBean.toString());
                for (MsgTypeBean msgTypeBean : pushBean.getMsglits()) {
                    handleMsgType(msgTypeBean);
                }
            } else {
                LogUtil.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Must run on the UI thread. A level outside 0 to 4 leaves the icon unchanged.
     */
    public void setWifiLevelIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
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
     * Types 0, 2 and 3 show a dialog with the message text, and type 1 goes to the handler. Other
     * types and null entries are ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null)
            return;
        int type = msgTypeBean.getType();

        if (type == 0) {
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (type == 1) {
            sendPushMessage(msgTypeBean);
        } else if (type == 2) {
            showNotificationDialog(msgTypeBean.getMsg());
        } else if (type == 3) {
            showNotificationDialog(msgTypeBean.getMsg());
        }
    }

    /**
     * Builds the dialog as non-cancelable with a single confirm button. Several pushes can open
     * several dialogs at once.
     */
    private void showNotificationDialog(String msg) {
        BurnDialog burnDialog = new BurnDialog(context);
        burnDialog.setText(R.string.system_notification)
                .setContentMessage(msg)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * 把推送消息发送给 Handler
     */
    private void sendPushMessage(MsgTypeBean msgTypeBean) {
        LogUtil.log("--------msgTypeBean-------");
        // Code 65553 carries the message text. MessageHandler reacts by scheduling a delayed
        // 65554.
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }

    /**
     * Compares only the active network's legacy type, and returns false when there is no active
     * network. The manager comes from the application instance, not from the context argument.
     */
    public static boolean isNetworkType(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == type) {
            return true;
        }
        return false;
    }


    private void openMovieList(Home home) {
        Intent intent = new Intent(this, MovieRecyActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("home", home);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(Movie movie) {
        Intent intent = new Intent(this, FMovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        if (Build.VERSION.SDK_INT > 21) {
            //新建一个activity的跳转动画
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }

    }

    /**
     * Fills local lists, so the activity's fields are never changed off the UI thread, and
     * publishes both in a single runOnUiThread step. Any exception during fetch or parsing goes to
     * onLoadError and nothing is published.
     */
    private class LoadHomeThread extends Thread {

        @Override
        public void run() {
            PageFetcher fetcher = new PageFetcher();
            final List<Home> homes = new ArrayList<>();
            final List<Movie> movies = new ArrayList<>();
            String response = null;
            try {
                response = fetcher.fetch(AppConfig.baseUrl);
                if (response != null && !response.equals("")) {
                    // The page is split on the literal "$$". Each trimmed segment without a slash
                    // is skipped. The text before the first slash is the name, and the path runs
                    // from that slash to the end. For example, "Filme /a/b" gives name "Filme" and
                    // path "/a/b".
                    String[] channels = response.split("\\$\\$");
                    for (int i = 0; i < channels.length; i++) {
                        channels[i] = channels[i].trim();
                        if (channels[i].indexOf("/") < 0) continue;
                        String name = channels[i].substring(0, channels[i].indexOf("/")).trim();
                        String path = channels[i].substring(channels[i].indexOf("/"), channels[i].length());
                        LogUtil.log(i);
                        // Only these six exact names become categories, appended in page order,
                        // and that order decides what the tile indices in onClick open.
                        if (name.equals("Filme")) {
                            Home homeItem = new Home();
                            homeItem.setName(name);
                            homeItem.setType(name);
                            homeItem.setUrl(path);
                            LogUtil.log(path);
                            homes.add(homeItem);
                        } else if (name.equals("Série de TV")) {
                            Home homeItem = new Home();
                            homeItem.setName(name);
                            homeItem.setType(name);
                            homeItem.setUrl(path);
                            LogUtil.log(path);
                            homes.add(homeItem);
                        } else if (name.equals("Animação")) {
                            Home homeItem = new Home();
                            homeItem.setName(name);
                            homeItem.setType(name);
                            homeItem.setUrl(path);
                            LogUtil.log(path);
                            homes.add(homeItem);
                        } else if (name.equals("Documentário")) {
                            Home homeItem = new Home();
                            homeItem.setName(name);
                            homeItem.setType(name);
                            homeItem.setUrl(path);
                            LogUtil.log(path);
                            homes.add(homeItem);
                        } else if (name.equals("Film Series")) {
                            Home homeItem = new Home();
                            homeItem.setName(name);
                            homeItem.setType(name);
                            homeItem.setUrl(path);
                            LogUtil.log(path);
                            homes.add(homeItem);
                        } else if (name.equals("Nacional")) {
                            Home homeItem = new Home();
                            homeItem.setName(name);
                            homeItem.setType(name);
                            homeItem.setUrl(path);
                            LogUtil.log(path);
                            homes.add(homeItem);
                        }
                        // This check runs independently of the category match. Any segment
                        // containing ".jpg" also becomes a movie, so one segment can yield both a
                        // category and a movie.
                        if (channels[i] != null) {
                            Movie movie = new Movie();
                            String content = channels[i];
                            if (content.contains(".jpg")) {
                                LogUtil.log("path:" + path + ",==:" + i);
                                path = channels[i];
                                String tempName ;

                                tempName = path.substring(0, path.indexOf("/")).trim();

                                String tempUrl = null;
                                if (path.contains("jpg")) {
                                    // The image URL is the base URL plus the text after the first
                                    // slash, up to and including the last "jpg". For example,
                                    // "Name /img/a.jpg /?s=x" gives base + "img/a.jpg".
                                    tempUrl = AppConfig.baseUrl + path.substring(path.indexOf("/") + 1, path.lastIndexOf("jpg") + 3);
                                } else if (path.contains("JPG")) {
                                    tempUrl = AppConfig.baseUrl + path.substring(path.indexOf("/") + 1, path.lastIndexOf("JPG") + 3);
                                }
                                // The video URL runs from the last "/?s=" to the end, prefix
                                // included; the example above gives "/?s=x". A segment with ".jpg"
                                // but no "/?s=" makes substring throw, which ends the whole parse
                                // through the catch below.
                                String tempVurl = path.substring(path.lastIndexOf("/?s="), path.length());


                                movie.setName(tempName);
                                movie.setImageUrl(tempUrl);
                                movie.setVideoUrl(tempVurl);
                                movies.add(movie);
                                LogUtil.log("_______________");
                            }
                        }
                    }

                    // homes and movies are swapped in within one UI-thread step. The adapter
                    // receives exactly the list that onItemClick indexes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LogUtil.log("加载2" + String.valueOf(aboutUs));
                            BrBoxActivity.this.homes = homes;
                            BrBoxActivity.this.movies = movies;
                            if (movies == null) return;
                            movieList.setSpacingWithMargins(0, 10);
                            BaseRecyclerAdapter movieAdapter = new MovieAdapter(TVApplication.getInstance());
                            movieAdapter.setData(movies);
                            movieList.setAdapter(movieAdapter);
                            movieList.setSelectedItemAtCentered(false);
                        }
                    });
                }
            } catch (Exception e) {
                onLoadError();
                e.printStackTrace();
            }
        }
    }

    /**
     * The weak reference means queued messages do not keep a destroyed activity alive. Once the
     * activity is collected, each message is only logged and then dropped.
     */
    public class MessageHandler extends Handler {
        private WeakReference<BrBoxActivity> activityRef = null;

        public MessageHandler(BrBoxActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BrBoxActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65553:
                    LogUtil.log(msg.obj);
                    if (msg.obj == null) return;
                    activity.handler.removeMessages(65554);
                    // A 65553 message with non-null text restarts a single delayed 65554, 360000
                    // ms (six minutes) later. Removing first means repeated pushes reset the delay
                    // instead of queueing several. When 65554 arrives it only clears any other
                    // pending 65554.
                    activity.handler.sendEmptyMessageDelayed(65554, 360000);
                    break;
                case 65554:
                    activity.handler.removeMessages(65554);
                    break;
                case 65555:
                    System.exit(0);
                    break;
                case 11:
                    if (movies == null) return;
                    break;
                 default:
                    break;
            }
            // Reached by every case except the early returns.
            super.handleMessage(msg);
        }
    }


    /**
     * Runs the update check off the UI thread. The checker reports back through a new
     * DownloadListener.
     */
    private class UpdateThread extends Thread {
        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateChecker uc = new UpdateChecker(context, new DownloadListener());
            uc.check(url);
        }
    }

    /**
     * These callbacks are invoked by UpdateChecker, so every view change is posted with
     * runOnUiThread.
     */
    private class DownloadListener implements UpdateDownloadView {

        @Override
        public void showProgress(final long maxLength, final long progress) {
            LogUtil.log(maxLength);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxLength);
                    progressBar.setProgress(progress);
                    // The percentage uses integer long arithmetic: 512000 of 2048000 gives 25. A
                    // maxLength of zero would throw ArithmeticException inside the posted
                    // Runnable.
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / maxLength + "%");
                }
            });
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    Intent intent;
                    // The installer opens Apk.apk in the app's internal files directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    intent = new Intent(Intent.ACTION_VIEW);
                    //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileProvider",
                                file);
                        LogUtil.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void showUpdateInfo(String downloadUrl) {
            // Starts another UpdateThread, so the check runs again against the download URL.
            new UpdateThread(downloadUrl).start();//下载安装
        }

        @Override
        public void onException(final Exception e) {
            // On an exception the progress panel is hidden and the exception text is shown in a
            // long toast.
            LogUtil.log(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.show(e.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onError(String msg) {
            // onError and onFailure only log; the progress panel is left as it is.
            LogUtil.log(msg);
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.log(msg);
        }

    }


    /**
     * Does nothing if this list already holds the listener; otherwise it moves the one listener
     * instance from the old list to the new one.
     */
    protected void bindScrollListener(RecyclerView recyclerView) {
        if (boundRecyclerView != recyclerView) {
            // unbind
            if (boundRecyclerView != null) {
                boundRecyclerView.removeOnScrollListener(scrollListener);
            }
            //添加滚动监听
            recyclerView.addOnScrollListener(scrollListener);
            boundRecyclerView = recyclerView;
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

    /**
     * Applies the same scale on both axes with the given corner radius. Does nothing if the border
     * was never built.
     */
    protected void moveFocusBorder(final View focusView, float scale, float roundRadius) {
        if (focusBorder != null) {
            focusBorder.onFocus(focusView, FocusBorder.OptionsFactory.get(scale,scale,
                    roundRadius));
        }
    }
}
