/*
 * Runs the home screen of a video app: a windowed live player, a row of menu buttons, a grid of
 * content groups, a clock, a network icon and a scrolling notice. onCreate reads the session
 * extras, picks phone or TV layout, binds views and starts a once-per-second timer, then
 * initVodTask picks the user's package in checkCombos, which asks the VodHomeTask presenter for
 * server time and groups; the answer returns through onVodGroupLoaded, which builds the grid. The
 * player moves between windowed and full-screen layouts through the switchTo methods, which share
 * isPlaying, currentTab and focusBorder, and onKeyUp reads that state to route the back key. Push
 * messages become dialogs or delayed marquee text through MainMessageHandler, and an update APK is
 * downloaded on a worker thread and then handed to the system installer.
 */
package com.pelsatro.goddess.corex.vod;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.util.UnstableApi;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.corex.catchUp.CatchUPActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppVersionUtil;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.LoadingDialog;
import com.pelsatro.goddess.vod.activity.HistoryActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityCorex;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodLoader;
import com.pelsatro.goddess.vod.vodTask.VodHomeTask;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import app.tv.adapter.MovieGroupCardAdapter;
import broadcast.BroadcastHelper;
import helper.ActivityProvider;
import util.ToastUtil;
import config.CommonUtils;
import databinding.CorexBinding;
import databinding.ProgressBinding;
import app.tv.adapter.BaseCardAdapter;
import locale.LocaleHelper;
import app.fragment2.LiveFragment;
import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.RIconDrawable;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import data.DataSourceFactory;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import update.UpdateChecker;
import com.pelsatro.goddess.publics.servers.UserManager;
import util.DateUtil;
import util.Logger;
import util.NetworkUtil;
import version.VersionInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home activity that is both the view callback of the VOD loader and the click and focus listener
 * of its menu views; setPresenter must have supplied the VodHomeTask before checkCombos reaches
 * applyCombo, since that call reads vodTaskData.
 */
@UnstableApi
public class CorexActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * Starts as the activity itself and is replaced with a locale-wrapped context after the
     * settings screen returns RESULT_OK, so strings read through it follow the chosen language.
     */
    private Context context;
    private CorexBinding binding;
    private TvRecyclerView movieGroupList;
    private VodGroup vodGroup;//电影列表组
    /**
     * Replaced wholesale by onRecMovieLoaded with the movie list of a successful response.
     */
    private List movies = new ArrayList<>();
    /**
     * Backs the group grid in display order: server groups first, then the optional service and
     * exit entries; grid positions index straight into it for clicks and for the five-column key
     * limits.
     */
    private List<VodMovieGroup> movieGroups = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper.
     */
    private Handler handler = new MainMessageHandler(this);
    private String appType;
    /**
     * Download address from the launch intent; when present and the network is up, an update
     * download starts on a worker thread.
     */
    private String installApp = null;
    /**
     * Ticks every second to refresh the clock and network icon; cancelled in onDestroy so it stops
     * touching views.
     */
    private Timer clockTimer = null;
    private TextView clockText;
    private TextView userNameText;
    private TextView dayText;
    /**
     * Remaining-days text from the first user data entry, kept so the label can be rebuilt in the
     * new language after settings change.
     */
    private String userDay = null;
    private boolean loaded = false;
    /**
     * Reported through isActive(); turned false in onDestroy.
     */
    private boolean isActive = true;
    private View searchView;
    /**
     * Package id chosen by applyCombo and passed on to the movie list and search screens; stays 0
     * until a package with combo type 1 is applied.
     */
    private int comboId = 0;//当前套餐id
    private TextView deviceIdText;
    private ImageView signalIcon;
    /**
     * Built lazily by initFocusBorder, discarded when the player goes full screen in TV mode and
     * rebuilt on return, so every user goes through null checks.
     */
    private FocusBorder focusBorder;

    private TextView versionText;//版本号
    private View playerView;
    private LiveFragment playerController;
    private FragmentTransaction playerFragment = null;
    private MarqueeText marqueeText;//滚动通告

    private TextView accountText;
    private AboutUs aboutUs;//软件相关信息
    private TextView noticeText;

    private View downloadProgressView;
    private RoundCornerProgressBar downloadProgressBar;
    private TextView downloadProgressText;

    /**
     * Presenter that fetches server time and group data; assigned only through setVodTaskData.
     */
    private VodHomeTask vodTaskData;//点播数据管理

    /**
     * Loader created in initVodTask and cancelled in onDestroy.
     */
    private VodLoader vodTask;

    private UserBean userBean;

    private PushBean pushBean;
    private LoadingDialog loadingDialog;

    private int viewMode = 1;
    /**
     * True while the player fills the screen; onKeyUp uses it to send the back key to the windowed
     * layout instead of the exit prompt.
     */
    private boolean isPlaying = false;
    /**
     * Tab passed to the last full-screen switch; "live" makes the TV layout return focus to the
     * live menu button rather than the player.
     */
    private String currentTab = null;
    /**
     * Set in onCreate when the device has no HDMI support but has the phone feature; picks the
     * phone layout and skips the delayed player focus.
     */
    private boolean isPhoneMode = false;
    /**
     * Both flags start true and are cleared only for one specific package name in
     * initGroupAdapter.
     */
    private boolean showServiceMenu = true;
    private boolean showExitMenu = true;

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * closes the screen.
     */
    private long lastBackTime = 0;
    private ScaleReceiver scaleReceiver;

    /**
     * Opens the search screen with the keyword under "searchKey"; onVoiceSearch calls it after a
     * five-second delay.
     */
    private void startSearch(String keyWord) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("searchKey", keyWord);
        startActivity(intent);
    }


    /**
     * Dispatches one push message by type: types 0, 2 and 3 show the same non-cancelable dialog,
     * type 1 is queued for the marquee, and a null message or any other type is ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int msgType = msgTypeBean.getType();
            if (msgType == 0) {
                showBurnDialog(msgTypeBean.getMsg());
            } else if (msgType == 1) {
                sendMessageToast(msgTypeBean);
            } else if (msgType == 2) {
                showBurnDialog(msgTypeBean.getMsg());
            } else if (msgType == 3) {
                showBurnDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Puts a new LiveFragment into the player container, built with the pending search from the
     * base class. With a pending search the player opens full screen on the live tab; otherwise it
     * starts windowed in the current layout and without focus, so the menu keeps the initial
     * focus.
     */
    private void initPlayer() {
        playerController = new LiveFragment(getPendingSearch());
        playerFragment = getSupportFragmentManager().beginTransaction();
        playerFragment.replace(ResourceIds.player_view, playerController);
        playerFragment.commit();
        if (getPendingSearch() != null) {
            switchToPlayer("live");
        } else {
            if (isPhoneMode) {
                switchToPhoneMode(false);
            } else {
                switchToTvMode(false);
            }
        }
    }

    /**
     * Runs on the timer thread, so every icon change is posted to the UI thread. Checks are made
     * in order ethernet, VPN, Wi-Fi, mobile, and only the first match sets the icon; with none the
     * no-network icon is shown.
     */
    private void updateNetworkIcon() {
        if (isEthernet(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconEthernet);
                }
            });
        } else if (isVpn(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconVpn);
                }
            });
        } else if (isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int signalLevel = wifiInfo.getRssi();
            // Folds the raw RSSI into five buckets, 0 for the weakest signal up to 4 for the
            // strongest, matching the cases handled by updateSignalIcon.
            int level = WifiManager.calculateSignalLevel(signalLevel, 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSignalIcon(level);
                }
            });
        } else if (isMobile(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconMobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconNoNetwork);
                }
            });
        }
    }

    /**
     * Only entries with combo type 1 take effect. The package id is stored here and in the
     * application's page index, then server time is requested and the groups for that time and
     * package are loaded; the result comes back through onVodGroupLoaded.
     */
    private void applyCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            TVApplication.setPageIndex(comboId);
            Logger.e("套餐" + userDataBean);
            vodTaskData.requestTime(new TimeListener() {
                @Override
                public void onTime(TimeData timeData) {
                    vodTaskData.loadGroups(timeData, comboId);
                }
            });
        }
    }

    /**
     * Builds the border only once and attaches it to the root layout; later calls do nothing until
     * switchToPlayer has set the field back to null.
     */
    private void initFocusBorder() {
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .asColor()
                    .borderColor(androidx.core.content.ContextCompat.getColor(context, DrawableIds.focus_border))
                    .borderWidth(1, 2.0f)
                    .shadowColor(androidx.core.content.ContextCompat.getColor(context, DrawableIds.focus_shadow))
                    .shadowWidth(1, 18.0f)
                    .build(this, (ViewGroup) findViewById(ResourceIds.root_layout));
        }
    }

    /**
     * While the player's own controls are showing, the back key belongs to the fragment first.
     */
    private boolean isPlayerBackHandled() {
        return playerController.isControlVisible();
    }

    /**
     * The time string is built on the timer thread and only the text change is posted to the UI
     * thread.
     */
    private void updateClockText() {
        String timeStr = DateUtil.getTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clockText.setText(timeStr);
            }
        });
    }

    /**
     * The activity handles clicks and focus for the search, player and menu views. In TV mode the
     * player takes focus after a two-second delay so the layout has settled first. The grid keeps
     * its own item, key and focus listeners.
     */
    private void bindListeners() {
        searchView.setOnClickListener(this);//搜索
        searchView.setOnFocusChangeListener(this);
        playerView.setOnClickListener(this);//播放器
        playerView.setOnFocusChangeListener(this);
        binding.menuLayout.liveView.setOnClickListener(this);//直播
        binding.menuLayout.liveView.setOnFocusChangeListener(this);
        binding.menuLayout.vodView.setOnClickListener(this);//点播
        binding.menuLayout.vodView.setOnFocusChangeListener(this);
        binding.menuLayout.catchUpView.setOnClickListener(this);//回看
        binding.menuLayout.catchUpView.setOnFocusChangeListener(this);
        binding.menuLayout.historyView.setOnClickListener(this);//观看
        binding.menuLayout.historyView.setOnFocusChangeListener(this);
        if (!isPhoneMode) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.requestFocus();
                    playerView.setFocusable(true);
                }
            }, 2000);

        }
        // Grid callbacks: selection moves the focus border and fences the D-pad inside the
        // five-column rows, and clicks open the matching screen.
        movieGroupList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleFocusView(itemView, 1.0f, 10.0f);
                // A fresh key listener replaces the previous one on the selected item view each
                // time, so the captured position is always the current one.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // With five columns, positions 0, 5, 10 … start a row and swallow
                                // LEFT; for example position 5 is the first card of the second
                                // row.
                                if (position % 5 == 0) {
                                    return true;//第一个禁止向左
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // Columns ending at 4, 9, 14 … and the last card swallow RIGHT;
                                // with 7 groups position 6 is last, so RIGHT is blocked there
                                // though it is not in column 4.
                                if (position % 5 == 4 || position == movieGroups.size() - 1) {
                                    return true;//最后一个禁止向右
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = movieGroups.get(position);
                Logger.e("movieGroup:" + movieGroup.getStrings());
                // Types "-15" and "-16" mark the extra entries added in initGroupAdapter; "-15"
                // opens the service screen for a result and "-16" ends the whole process.
                if ("-15".equals(movieGroup.getType())) {
                    openServerForResult();
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                } else {
                    openMovieList(movieGroup);
                }
            }
        });
        // Shows the border only when focus has landed within the grid; loss of focus leaves the
        // border as it is.
        movieGroupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (movieGroupList.hasFocus()) {
                    if (hasFocus) {
                        focusBorder.setVisible(hasFocus);
                    }
                }
            }
        });
    }

    /**
     * The loader gets this activity as its callback. Package selection, push messages and the
     * update download run only when the network is up, while the player is set up in either case
     * so the screen always has its layout.
     */
    private void initVodTask() {
        vodTask = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            checkCombos();
            onPushResult(pushBean);
            if (installApp != null) {
                new UpdateApkThread(installApp).start();
            }
        }
        initPlayer();
    }

    /**
     * Any broadcast with this custom action switches the player to full screen with tab "1"; the
     * receiver is removed in onDestroy.
     */
    private void registerScaleReceiver() {
        scaleReceiver = new ScaleReceiver();
        BroadcastHelper.getInstance(TVApplication.getInstance()).register(scaleReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    /**
     * Applies the first user data entry of combo type 1 that fits this app and then stops. A name
     * without "-" always fits; for a hyphenated name the text after the first "-" must be
     * "glbvods" or equal appType. For example "pack-glbvods" fits, while "pack-xyz" fits only when
     * appType is "xyz". appType must be non-null and hyphenated names need text after the hyphen,
     * as both are read here. With no user data nothing is loaded and only a log line is written.
     */
    private void checkCombos() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.e("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            if (userDataBean.getComboType() == 1) {
                if (userDataBean.getComboName().contains("-")) {
                    String[] strs = userDataBean.getComboName().split("-");
                    if ("glbvods".equals(strs[1])) {
                        Logger.e("进入套餐" + userDataBean.getComboName());
                        applyCombo(userDataBean);
                        return;
                    } else {
                        if (appType.equals(strs[1])) {
                            applyCombo(userDataBean);
                            return;
                        }
                    }
                } else {
                    applyCombo(userDataBean);
                    return;
                }
            }
        }
    }

    /**
     * Binds the view fields, clears the user, device and version labels, and then fills the user
     * name and remaining days from stored data before starting the clock timer.
     */
    private void initViews() {
        movieGroupList = binding.movieGroupList;
        playerView = binding.playerView;
        signalIcon = binding.signalIcon;
        clockText = binding.clockText;

        userNameText = binding.userNameText;
        dayText = binding.dayText;
        searchView = binding.menuLayout.searchView;
        marqueeText = binding.marqueeLayout.marqueeText;
        accountText = binding.accountLayout.accountText;
        noticeText = binding.noticeText;
        deviceIdText = binding.deviceIdText;
        deviceIdText.setVisibility(View.INVISIBLE);
        versionText = binding.versionText;
        downloadProgressView = binding.downloadProgressView;
        ProgressBinding downloadProgressBinding = binding.progressBinding;
        downloadProgressBar = downloadProgressBinding.bar;
        downloadProgressText = downloadProgressBinding.text;
        setupStatusBar(null, binding.statusView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Logger.d("CorexActivity---width:" + screenWidth + ",height:" + screenHeight + ",displays:" + displayMetrics.density);

        userNameText.setText("");
        deviceIdText.setText("");
        deviceIdText.setVisibility(View.INVISIBLE);
        versionText.setVisibility(View.GONE);

        // Falls back to the second storage read when no user was loaded; the alias is shown when
        // set, otherwise the user id.
        User user = LocalStorage.getInstance().loadUser();
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }
        userNameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        if (userBean != null) {
            // Only the first user data entry supplies the days; without user data the text is
            // empty.
            userDay = userBean.getUserData() != null ? userBean.getUserData().get(0).getUserDay() : "";
            Logger.d("-----天数---" + userDay);
            if (!TextUtils.isEmpty(userDay)) {
                // Pure digits get the localized day suffix, e.g. "30" becomes "30" plus the
                // suffix, while other text such as an expiry label is shown as is.
                if (CommonUtils.isDigits(userDay)) {
                    dayText.setText(userDay + context.getString(StringRes.day_suffix));
                } else {
                    dayText.setText(userDay);
                }
            } else {
                dayText.setText(userDay);
            }
            String daytime = aboutUs.getDaytime();
            Logger.d("--------about-----" + daytime);
            // The label is shown or hidden by comparing the days with the day setting from the
            // about-us data, which must be present whenever userBean is.
            if (CommonUtils.matchesCondition(userDay, daytime)) {
                dayText.setVisibility(View.VISIBLE);
            } else {
                dayText.setVisibility(View.GONE);
            }
        }

        clockTimer = new Timer();
        // First tick after 500 ms, then every 1000 ms on the timer's own thread; view updates
        // inside are posted to the UI thread.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateClockText();
                if (NetworkUtil.isConnected(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalIcon.setImageResource(DrawableIds.signal_offline);
                        }
                    });
                }
            }
        }, 500, 1000);
    }

    /**
     * Compares the type of the active network with the given constant, reading the system service
     * from the application instance rather than the passed context; with no active network the
     * result is false.
     */
    public static boolean isNetworkType(Context context, int i) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == i;
    }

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
     * Safe to call when the dialog was never created or is already closed, so the delayed dismiss
     * from showLoadingDialog cannot fail.
     */
    private void dismissLoadingDialog() {
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Wraps the message text in a 65553 message delivered after three seconds; MainMessageHandler
     * then shows it in the marquee.
     */
    private void sendMessageToast(MsgTypeBean typeBean) {
        Logger.e("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = typeBean.getMsg();
        handler.sendMessageDelayed(message, 3 * 1000);
    }

    /**
     * Reads the field once so a null border, as during full-screen playback, is simply skipped.
     */
    private void setFocusBorderShown(boolean visible) {
        FocusBorder border = focusBorder;
        if (border != null) {
            border.setVisible(visible);
        }
    }

    /**
     * Returns the player to its windowed box in the phone layout. Size and offset come from
     * dimension resources and are pinned to the parent's top-left corner. Fragment work is posted
     * so it runs after the new layout params are queued; with focusPlayer false the player is made
     * non-focusable so it does not take focus from the menu.
     */
    private void switchToPhoneMode(boolean focusPlayer) {
        Logger.d("---------手机小屏----------");
        TVApplication.getInstance().setEnabled(false);
        isPlaying = false;
        Resources resources = TVApplication.getAppResources();
        int w = (int) resources.getDimension(ColorIds.player_width);
        int h = (int) resources.getDimension(ColorIds.player_height);
        int x = (int) resources.getDimension(ColorIds.player_left);//距离左上角的x坐标
        int y = (int) resources.getDimension(ColorIds.player_top);//距离左上角的y坐标
        Logger.d("适配文件夹:" + TVApplication.getAppResources().getDimension(ColorIds.adapt_folder));
        Logger.d("-----width:" + w + ",height:" + h + ",left:" + x + ",top:" + y);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(w, h); //view的宽高
        params.leftMargin = x;//距离左上角的x坐标
        params.topMargin = y;//距离左上角的y坐标
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;//相对父控件的左侧对齐
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;//相对父控件的顶部对齐
        playerView.setLayoutParams(params);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                playerController.setFullScreen(false);
                if (focusPlayer) {
                    playerView.setFocusable(true);
                    playerView.requestFocus();
                    setFocusBorderShown(true);
                } else {
                    playerView.setFocusable(false);
                }
            }
        });
    }

    /**
     * Makes the player fill the screen with zero margins. In TV mode the focus border is removed
     * and every menu view made non-focusable so the D-pad stays in the player; the "live" tab also
     * tells the fragment to enter its live state. The app-level enabled flag is turned on here and
     * off by the two windowed switches.
     */
    private void switchToPlayer(String tab) {
        currentTab = tab;
        isPlaying = true;
        TVApplication.getInstance().setEnabled(true);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(params);
                playerController.setFullScreen(true);
                if (!isPhoneMode) {
                    if (focusBorder != null) {
                        focusBorder.reset();
                        focusBorder.setVisible(false);
                        focusBorder = null;
                    }
                    setMenuFocusableState(false);
                    if ("live".equals(tab)) {
                        playerController.setLiveState("live", true);
                    }
                }
            }
        });
    }

    /**
     * Same full-screen switch as switchToPlayer, but the fragment is first told to change source
     * to the given title, so playback starts on that channel.
     */
    private void switchToPlayerWithTitle(String title, String tab) {
        currentTab = tab;
        isPlaying = true;
        TVApplication.getInstance().setEnabled(true);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(params);
                playerController.changeSource(title);
                playerController.setFullScreen(true);
                if (!isPhoneMode) {
                    if (focusBorder != null) {
                        focusBorder.reset();
                        focusBorder.setVisible(false);
                        focusBorder = null;
                    }
                    setMenuFocusableState(false);
                    if ("live".equals(tab)) {
                        playerController.setLiveState("live", true);
                    }
                }
            }
        });
    }

    /**
     * Returns the player to its windowed box in the TV layout, using the same dimension resources
     * as the phone layout but read from the activity's resources. When focusPlayer is true the
     * menu regains focusability and focus goes back to the live button if the live tab was
     * playing, otherwise to the player itself.
     */
    private void switchToTvMode(boolean focusPlayer) {
        DisplayMetrics displayMetrics = TVApplication.getAppResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Logger.d("适配文件夹:" + TVApplication.getAppResources().getDimension(ColorIds.adapt_folder));
        Logger.d("width:" + screenWidth + ",height:" + screenHeight + ",density:" + displayMetrics.density);
        isPlaying = false;
        TVApplication.getInstance().setEnabled(false);
        Resources resources = getResources();
        int w = (int) resources.getDimension(ColorIds.player_width);
        int h = (int) resources.getDimension(ColorIds.player_height);
        int x = (int) resources.getDimension(ColorIds.player_left);//距离左上角的x坐标
        int y = (int) resources.getDimension(ColorIds.player_top);//距离左上角的y坐标
        Logger.d("-----width:" + w + ",height:" + h + ",left:" + x + ",top:" + y);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(w, h); //view的宽高
        params.leftMargin = x;//距离左上角的x坐标
        params.topMargin = y;//距离左上角的y坐标
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;//相对父控件的左侧对齐
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;//相对父控件的顶部对齐
        playerView.setLayoutParams(params);
        playerView.requestLayout();
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                playerController.setFullScreen(false);
                if (focusPlayer) {
                    setMenuFocusableState(true);
                    if ("live".equals(currentTab)) {
                        scaleFocusView(binding.menuLayout.liveView, 1.0f, 10.0f);
                    } else {
                        playerView.requestFocus();
                        scaleFocusView(playerView, 1.0f, 10.0f);
                    }
                    setFocusBorderShown(true);
                }
            }
        });
    }

    /**
     * Gives each server group its color, icon and a type string equal to its sort number; sorts 3,
     * 4, 5 and 7 share the default color. Groups with any other sort value, such as 10, are
     * dropped and never reach the grid. The locale is applied first so localized resources follow
     * the chosen language.
     */
    private void addMovieGroup(VodMovieGroup movieGroup) {
        LocaleHelper.applyLocale(context);
        Logger.d("-------" + movieGroup);
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(DrawableIds.group_sort_1);
            movieGroup.setDrawableId(StringIds.group_icon_1);
            movieGroup.setType("1");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(DrawableIds.group_sort_2);
            movieGroup.setDrawableId(StringIds.group_icon_2);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 6) {
            movieGroup.setColorId(DrawableIds.group_sort_6);
            movieGroup.setDrawableId(StringIds.group_icon_6);
            movieGroup.setType("6");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 7) {
            movieGroup.setColorId(DrawableIds.group_sort_default);
            movieGroup.setDrawableId(StringIds.group_icon_7);
            movieGroup.setType("7");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 8) {
            movieGroup.setColorId(DrawableIds.group_sort_8);
            movieGroup.setDrawableId(StringIds.group_icon_8);
            movieGroup.setType("8");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(DrawableIds.group_sort_default);
            movieGroup.setDrawableId(StringIds.group_icon_3);
            movieGroup.setType("3");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(DrawableIds.group_sort_default);
            movieGroup.setDrawableId(StringIds.group_icon_4);
            movieGroup.setType("4");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(DrawableIds.group_sort_default);
            movieGroup.setDrawableId(StringIds.group_icon_5);
            movieGroup.setType("5");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 9) {
            movieGroup.setColorId(DrawableIds.group_sort_9);
            movieGroup.setDrawableId(StringIds.group_icon_9);
            movieGroup.setType("9");
            movieGroups.add(movieGroup);
        }
    }

    /**
     * Reloads the menu labels through the locale-wrapped context after a language change.
     */
    private void setMenuTexts() {
        binding.menuLayout.liveLabel.setText(context.getString(StringRes.menu_live));
        binding.menuLayout.vodLabel.setText(context.getString(StringRes.menu_vod));
        binding.menuLayout.catchUpLabel.setText(context.getString(StringRes.menu_catch_up));
        binding.menuLayout.historyLabel.setText(context.getString(StringRes.menu_history));
        binding.menuLayout.moreLabel.setText(context.getString(StringRes.menu_more));
    }

    /**
     * Turns focusability on or off for every menu view, the player and the grid together, so
     * full-screen playback can lock the D-pad inside the player.
     */
    private void setMenuFocusableState(boolean focusable) {
        searchView.setFocusable(focusable);
        playerView.setFocusable(focusable);
        binding.menuLayout.liveView.setFocusable(focusable);
        binding.menuLayout.vodView.setFocusable(focusable);
        binding.menuLayout.catchUpView.setFocusable(focusable);
        binding.menuLayout.historyView.setFocusable(focusable);
        movieGroupList.setFocusable(focusable);
    }

    // 追加售后服务（及部分包名下的退出）入口后绑定分组列表
    private void initGroupAdapter() {
        // Appends the service and exit entries after the server groups, sets grid spacing from
        // dimensions, and binds a new adapter on each load.
        Logger.d("------tv_live----------" + context.getString(StringRes.tv_live));
        Logger.d("语言:" + TVApplication.getAppResources().getConfiguration().locale.getCountry());
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showServiceMenu = false;
            showExitMenu = false;
        }
        VodMovieGroup serviceGroup = new VodMovieGroup();
        serviceGroup.setType("售后服务");
        serviceGroup.setGroupName(context.getString(StringRes.after_sales_service));
        serviceGroup.setGroupNcn(context.getString(StringRes.after_sales_service));
        serviceGroup.setGroupNtw(context.getString(StringRes.after_sales_service));
        serviceGroup.setGroupNen(context.getString(StringRes.after_sales_service));
        serviceGroup.setDrawableId(StringIds.service_icon);
        serviceGroup.setColorId(DrawableIds.group_service);
        // The later type replaces the earlier one, so the entry is matched by "-15" in the click
        // handlers.
        serviceGroup.setType("-15");
        if (showServiceMenu) {
            movieGroups.add(serviceGroup);
        }
        // The exit entry exists for one specific package name only; clicking it ends the process.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup exitGroup = new VodMovieGroup();
            exitGroup.setType("退出");
            exitGroup.setGroupName(context.getString(StringRes.exit_app));
            exitGroup.setGroupNcn(context.getString(StringRes.exit_app));
            exitGroup.setGroupNtw(context.getString(StringRes.exit_app));
            exitGroup.setGroupNen(context.getString(StringRes.exit_app));
            exitGroup.setDrawableId(RIconDrawable.iconExit);
            exitGroup.setColorId(DrawableIds.group_exit);
            exitGroup.setType("-16");
            movieGroups.add(exitGroup);
        }
        movieGroupList.setSpacingWithMargins((int) getResources().getDimension(ColorIds.group_spacing_vertical),
                (int) getResources().getDimension(ColorIds.group_spacing_horizontal));
        BaseCardAdapter adapter = new MovieGroupCardAdapter(this);
        adapter.setItems(movieGroups);
        movieGroupList.setAdapter(adapter);
        updateVersionInfo();
    }

    /**
     * Throws NullPointerException for a null task, so vodTaskData is never set to null.
     */
    public void setVodTaskData(VodHomeTask taskData) {
        vodTaskData = Preconditions.checkNotNull(taskData);
    }

    /**
     * The presenter must be a VodHomeTask; any other type throws ClassCastException at the cast.
     */
    @Override
    public void setPresenter(Object presenter) {
        setVodTaskData((VodHomeTask) presenter);
    }

    /**
     * Delays three seconds so the player fragment can be ready, then opens the requested source
     * full screen on the live tab; a null message does nothing.
     */
    @Override
    protected void onPlayRequest(final String message) {
        Logger.d("子类方法" + message);
        if (message != null) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerController == null) return;
                    switchToPlayerWithTitle(message, "live");
                }
            }, 3000);
        }
    }

    /**
     * Maps Wi-Fi levels 0 to 4 to matching icons; any other value leaves the current icon
     * unchanged.
     */
    public void updateSignalIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_0);
                break;
            case 1:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_1);
                break;
            case 2:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_2);
                break;
            case 3:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_3);
                break;
            case 4:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_4);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the search with the spoken text after five seconds.
     */
    @Override
    protected void onVoiceSearch(final String message) {
        Logger.d("接收父类的消息" + message);
        searchView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSearch(message);
            }
        }, 5 * 1000);
    }

    @Override
    public void showLoading() {

    }

    private void onMoviesLoadedEmpty() {

    }

    /**
     * A null result is ignored, code "4040" shows a short load-failure toast, and any other code
     * replaces the movie list.
     */
    @Override
    public void onRecMovieLoaded(RecMovie baseData) {
        if (baseData == null) {
            return;
        } else if (baseData.getCode().equals("4040")) {
            ToastUtil.show("加载失败", Toast.LENGTH_SHORT);
        } else {
            movies = baseData.getMovies().getMovieList();
        }
        onMoviesLoadedEmpty();
    }

    /**
     * The old groups are cleared before the null check, so a response without a group list leaves
     * the list empty without rebuilding the grid. The group container is kept for the movie list
     * intents, and the adapter is built on the UI thread because it touches views.
     */
    @Override
    public void onVodGroupLoaded(VodGroup movieGroup) {
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (movieGroup.getVodMovieGroupList() == null) {
            return;
        }
        this.vodGroup = movieGroup;
        for (int i = 0; i < movieGroup.getVodMovieGroupList().size(); i++) {
            addMovieGroup(movieGroup.getVodMovieGroupList().get(i));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initGroupAdapter();
            }
        });
    }

    /**
     * Moves the border to the view with the given scale and corner radius; does nothing while the
     * border is null.
     */
    protected void scaleFocusView(View view, float scale, float roundRadius) {
        FocusBorder border = focusBorder;
        if (border != null) {
            border.onFocus(view, FocusBorder.Options.get(scale, scale, roundRadius));
        }
    }

    /**
     * Shows a non-cancelable loading dialog that the main looper closes after three seconds.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.loading_test), false);
        loadingDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(this::dismissLoadingDialog, 3 * 1000);
    }

    /**
     * The device id is the stored MAC with colons removed and upper-cased, e.g.
     * "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF"; a fixed locale keeps the upper-casing the same
     * on every device.
     */
    private void updateVersionInfo() {
        VersionInfo versionInfo = AppVersionUtil.getVersionInfo();
        versionText.setText("V" + versionInfo.getVersionName());
        String mac = LocalStorage.readMacFromSd();
        deviceIdText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Dialog cannot be closed with back, so the user must press its button.
     */
    private void showBurnDialog(String msg) {
        new BurnDialog(context).setText(StringRes.text_ok).
                setContentMessage(msg).setPositiveButton(StringRes.exit_button_text).
                build().setCancelable(false).show();
    }

    /**
     * Forwards the push data, about-us data, user and app type to the catch-up screen.
     */
    private void openCatchUp() {
        Intent intent = new Intent(this, CatchUPActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Request code 0 marks the settings screen; onActivityResult treats RESULT_OK from it as a
     * language change.
     */
    private void openServerForResult() {
        Intent intent = new Intent(this, ServerActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        startActivityForResult(intent, 0);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Passes the whole group container plus the chosen group, package id and app type.
     */
    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityCorex.class);
        intent.putExtra("VodGroup", vodGroup);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
    }

    public void unregisterScaleReceiver() {
        BroadcastHelper.getInstance(TVApplication.getInstance()).unregister(scaleReceiver);
    }

    /**
     * After the settings screen returns OK, the context is rewrapped in the chosen locale, a short
     * loading dialog covers the refresh, the day label and menu labels are rebuilt, and the
     * packages are checked again, which reloads the groups.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Logger.d("requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            context = LocaleHelper.wrapContext(context);
            showLoadingDialog();
            if (!TextUtils.isEmpty(userDay) && CommonUtils.isDigits(userDay)) {
                dayText.setText(userDay + context.getString(StringRes.day_suffix));
            } else {
                dayText.setText(userDay);
            }
            setMenuTexts();
            checkCombos();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The player view opens full screen with no tab, so the live state is not set and the TV
        // layout returns focus to the player afterwards.
        if (v.getId() == ResourceIds.search_view) {
            openSearch();
        } else if (v.getId() == ResourceIds.player_view) {
            switchToPlayer(null);
        } else if (v.getId() == ResourceIds.live_view) {
            switchToPlayer("live");
        } else if (v.getId() == ResourceIds.vod_view) {
            // Opens the first group unless the list is empty or starts with the service entry,
            // which happens when the server sent no usable groups.
            if (!movieGroups.isEmpty() && !"-15".equals(movieGroups.get(0).getType())) {
                openMovieList(movieGroups.get(0));
            }
        } else if (v.getId() == ResourceIds.catch_up_view) {
            openCatchUp();
        } else if (v.getId() == ResourceIds.history_view) {
            openHistory();
        }
    }

    /**
     * Each menu view that gains focus gets the same border scale and corner radius; loss of focus
     * is ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == ResourceIds.search_view) {
            if (hasFocus) {
                scaleFocusView(searchView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.player_view) {
            if (hasFocus) {
                scaleFocusView(playerView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.live_view) {
            if (hasFocus) {
                scaleFocusView(binding.menuLayout.liveView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.vod_view) {
            if (hasFocus) {
                scaleFocusView(binding.menuLayout.vodView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.catch_up_view) {
            if (hasFocus) {
                scaleFocusView(binding.menuLayout.catchUpView, 1.0f, 10.0f);
            }
        } else if (v.getId() == ResourceIds.history_view) {
            if (hasFocus) {
                scaleFocusView(binding.menuLayout.historyView, 1.0f, 10.0f);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles back on key release in order: visible player controls first, then full-screen
     * playback, which returns to the windowed layout with focus, and finally a double press to
     * exit. For example a press at 0 ms shows the toast, a second at 1500 ms closes the screen,
     * but one at 2500 ms shows the toast again.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.d("--------onKeyUp------------" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlayerBackHandled()) {
                return playerController.handleKeyDown(keyCode, event);
            } else if (isPlaying) {
                if (isPhoneMode) {
                    switchToPhoneMode(true);
                } else {
                    switchToTvMode(true);
                }
                return true;
            } else {
                if (System.currentTimeMillis() - lastBackTime > 2000) {
                    ToastUtil.show(getResources().getString(StringRes.press_again_to_exit), Toast.LENGTH_SHORT);
                    lastBackTime = System.currentTimeMillis();
                    return true;
                } else {
                    playerController.handleKeyDown(keyCode, event);
                    ActivityProvider.remove(this);
                    finish();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Content transitions are requested before setContentView, as the window needs features before
     * content is set. The intent supplies the user, about-us data, push data, update address and
     * app type; the order after that matters because initViews sets up the views and focus border
     * that bindListeners uses, and initPlayer in initVodTask needs the player view bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());//从一侧炸开：
        binding = CorexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");//关于我们
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");//消息
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Phone layout is used only when the device has no HDMI support and does have the phone
        // feature.
        if (!CommonUtils.supportsHdmi(context) && CommonUtils.hasPhoneFeature(this)) {
            Logger.e("----------进入手机模式----");
            isPhoneMode = true;
        }
        initViews();
        initFocusBorder();
        bindListeners();
        initVodTask();
        registerScaleReceiver();
        String voice = intent.getStringExtra("voice");
        // A non-empty voice extra from the launch intent is passed to the base class's voice
        // handling.
        if (!TextUtils.isEmpty(voice)) {
            handleVoiceSearch(voice);
        }

    }

    /**
     * Stops everything that could touch the finished screen: the loader, queued marquee messages,
     * the clock timer, an open dialog and the scale receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        if (vodTask != null) {
            vodTask.cancel();
        }
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        LocalStorage.setChannelPasswordClose(true);
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        unregisterScaleReceiver();
        stopBackgroundAndClear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(context);
    }

    /**
     * Only code 2000 is processed, each message in list order; the message list is read without a
     * null check, so a response with that code must carry one.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {//记录推送消息
                Logger.e("推送成功");
                Logger.e("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.e("msglits:" + msglits.toString());
                    handleMsgType(msgTypeBean);
                }
            } else {
                Logger.e("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    /**
     * Unlocks orientation unless landscape was requested. The user comes from UserManager; when it
     * has none, a refresh is started and the callback stores the user once it arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        userBean = UserManager.getInstance().getUserBean();
        Logger.e(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.refresh();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean1) {
                    userBean = userBean1;
                }
            });
        } else {
            TVApplication.initCrashReporter(context);
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d("c--onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("c--onStop");
    }

    /**
     * Static with a weak reference, so delayed messages queued for up to six minutes do not keep a
     * finished activity alive; once it is gone messages are dropped. 65553 shows the marquee text
     * and schedules 65554 after 360000 ms (six minutes) to hide it, and 65555 ends the process.
     */
    public static class MainMessageHandler extends Handler {
        private WeakReference<CorexActivity> activityRef = null;

        public MainMessageHandler(CorexActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final CorexActivity activity = activityRef.get();
            if (activity == null) {
                Logger.e("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65555:
                    System.exit(0);
                    break;
                case 65553:
                    Logger.e(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.marqueeText.setVisibility(View.VISIBLE);
                            activity.marqueeText.setText(msg.obj.toString());
                            // Dropping a pending hide first lets each new notice restart the
                            // six-minute display time.
                            activity.handler.removeMessages(65554);
                            activity.handler.sendEmptyMessageDelayed(65554, 360000L);
                        }
                    });
                    break;
                case 65554:
                    activity.marqueeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;

            }

            super.handleMessage(msg);
        }
    }

    /**
     * Runs the update download off the main thread; progress and completion arrive through
     * UpdateDownloadCallback.
     */
    private class UpdateApkThread extends Thread {
        private String apkUrl;

        public UpdateApkThread(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        @Override
        public void run() {
            UpdateChecker checker = new UpdateChecker(context, new UpdateDownloadCallback());
            checker.download(apkUrl);
        }
    }

    /**
     * Any matching broadcast forces the player to full screen with tab "1", which is not "live",
     * so the live state is not set.
     */
    private class ScaleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switchToPlayer("1");
        }
    }

    /**
     * Error paths only log; progress and install steps are posted to the UI thread because the
     * download runs on a worker thread.
     */
    private class UpdateDownloadCallback implements UpdateDownloadView {
        @Override
        public void onError(String msg) {
            Logger.e(msg);

        }

        @Override
        public void onException(Exception e) {
            Logger.e(e.toString());
        }

        @Override
        public void onFailure(String msg) {
            Logger.e(msg);

        }

        @Override
        public void showProgress(final long total, final long progress) {
            Logger.e(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadProgressView.setVisibility(View.VISIBLE);
                    downloadProgressBar.setMax(total);
                    downloadProgressBar.setProgress(progress);
                    // Percent is whole-number long arithmetic, e.g. 25,000,000 of 50,000,000 bytes
                    // gives 50.
                    downloadProgressText.setText(getResources().getString(StringRes.download_progress) + progress * 100 / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String apkUrl) {
            // New update information starts another download thread with the given address.
            new UpdateApkThread(apkUrl).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadProgressView.setVisibility(View.GONE);
                    // The downloaded package is read from the app's files directory under the
                    // fixed name "Apk.apk".
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk" + ".apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android 7 a file URI cannot be handed to another app, so a content URI
                    // with a read grant is used; older versions take the plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.e("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });

        }
    }
}
