/*
 * Runs a TV video-on-demand home screen. onCreate reads the user, about-info, push and install
 * extras from the launching intent, builds the views, and creates a VodLoader that reports back
 * through the VodCallback methods onTaskReady, onGroupsLoaded and onMoviesLoaded. Server groups
 * are classified into movieGroups and padded with fixed entries such as live, playback, history,
 * apps and settings, while movies fill a horizontal row that can have an ad entry prepended. A
 * Timer refreshes the clock and network icon every second, and a MessageHandler shows and later
 * hides a marquee for push messages. Clicks start other activities, and an UpdateChecker path can
 * download a package and open the system installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import util.DateUtil;
import util.Logger;
import util.NetworkUtil;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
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
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.model.Movie;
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

import app.storage.LocalStorage;
import app.timesync.TimeListener;
import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.MovieGroupCardAdapter;
import app.tv.adapter.MovieAdapter;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.RIconDrawable;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import config.CommonUtils;

import version.VersionInfo;
import time.TimeData;
import locale.LocaleHelper;
import com.pelsatro.goddess.publics.servers.UserManager;
import data.DataSourceFactory;
import helper.ActivityProvider;
import util.ToastUtil;
import update.UpdateChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vod首页
 */
public class MlTVActivity extends BaseActivity implements
        View.OnFocusChangeListener, VodCallback, View.OnClickListener {

    /**
     * Static handler that reaches the activity only through a WeakReference, so messages still
     * queued do not keep a finished activity reachable.
     */
    public static class MessageHandler extends Handler {

        /**
         * Raw WeakReference, which is why handleMessage casts the result of get() back to
         * MlTVActivity.
         */
        private WeakReference activityRef = null;

        public MessageHandler(MlTVActivity mlTVActivity) {

            activityRef = new WeakReference(mlTVActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, get() returns null, and the message is
            // logged and dropped without touching any view.
            final MlTVActivity activity = (MlTVActivity) activityRef.get();
            if (null == activity) {
                Logger.log("--------finish--------");
                return;
            }
            // What 65553 puts msg.obj into the marquee and schedules a 65554, which hides it
            // again. What 65555 ends the process.
            switch (msg.what) {
                case 65553:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.marqueeView.setVisibility(View.VISIBLE);
                            activity.marqueeView.setText(msg.obj.toString());
                            // Any hide that is still pending is removed before a new one is
                            // posted, so a second message restarts the full 6 * 60 * 1000 = 360000
                            // ms display window instead of being hidden early by the first
                            // message's timer.
                            activity.messageHandler.removeMessages(65554);
                            activity.messageHandler.sendEmptyMessageDelayed(65554,
                                    6 * 60 * 1000);
                        }
                    });
                    break;
                case 65554:
                    // Hides the marquee and clears any other queued hide, so only one pending hide
                    // exists at a time.
                    activity.marqueeView.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(65554);
                    break;
                case 65555:
                    // System.exit(0) stops the whole process at once, without running the
                    // remaining activity lifecycle callbacks.
                    System.exit(0);
                    break;

            }
            super.handleMessage(msg);
        }
    }

    /**
     * Worker thread that runs the UpdateChecker off the main thread. Results come back through
     * UpdateListener, which moves each view change onto the UI thread.
     */
    private class UpdateThread extends Thread {

        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            // Uses the activity's context field, which onCreate assigns before initTaskAndPush can
            // start this thread.
            new UpdateChecker(context, new UpdateListener()).check(url);
        }
    }

    /**
     * Receives UpdateChecker callbacks on the worker thread. Each method that touches views wraps
     * that work in runOnUiThread.
     */
    private class UpdateListener implements UpdateDownloadView {

        @Override
        public void onError(String msg) {

            Logger.log(msg);
        }

        @Override
        public void onException(Exception e) {

            Logger.log(e.toString());
            // Hides the download panel and shows the exception text in a long toast, so a failed
            // download does not leave a stale progress bar on screen.
            runOnUiThread(() -> {
                progressLayout.setVisibility(View.GONE);
                ToastUtil.show(e.toString(), Toast.LENGTH_LONG);
            });
        }

        @Override
        public void onFailure(String msg) {

            Logger.log(msg);
        }

        @Override
        public void showProgress(final long total, final long current) {

            // The percentage below uses long integer division, so fractions are truncated rather
            // than rounded.
            Logger.log(total);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Shows the panel on every progress tick and sets max and progress from the
                    // raw byte counts passed in by the checker.
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(current);
                    // Example: total 2000 and current 500 give 500 * 100 / 2000 = 25, so the label
                    // reads the downloading text followed by "25%".
                    progressText.setText(getResources().getString(
                            StringRes.downloading)
                            + (current * 100 / total) + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String desc) {
            // Treats the description as the next address to check and starts a fresh UpdateThread
            // with it, so the checker can be re-entered with the new value.
            new UpdateThread(desc).start();
        }

        @Override
        public void toInstallApp() {

            // Runs on the UI thread because it hides the progress panel and starts the installer
            // activity.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is expected as Apk.apk directly inside the app's
                    // internal files directory.
                    File file = new File(context.getFilesDir()
                            .getAbsolutePath(), "Apk.apk");

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        // setFlags replaces every flag on the intent, so read-URI permission is
                        // the only flag set here.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".fileProvider", file);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }

    private AboutUs aboutUs;
    private TextView aliasView;
    /**
     * Combo identifier set by applyCombo. It is passed to loadCombo, loadMovies, openMovieList and
     * openSearch, and stays 0 until a type-1 combo is applied.
     */
    private int comboId;
    private TextView accountView;
    /**
     * 1 while an ad Movie sits at index 0 of movies, 0 otherwise. It is recomputed in
     * onMoviesLoaded, given to MovieAdapter, and checked by the item callbacks that toggle
     * ad_mark.
     */
    private int adState = 1;
    /**
     * Returned by isActive and cleared in onDestroy, so the loader can tell whether callbacks
     * still have a live screen.
     */
    private boolean active = true;
    /**
     * The RecyclerView that currently holds scrollListener, letting attachScrollListener move the
     * listener instead of adding it twice.
     */
    private RecyclerView lastScrollView;
    /**
     * Together with playbackEnabled, decides in initMovieGroups whether the live and playback
     * entries are inserted at the head of the group grid.
     */
    private boolean liveEnabled = true;
    private TvRecyclerView movieList;
    /**
     * Raw list of VodMovieGroup backing the group adapter. Indexes here match adapter positions,
     * which both click dispatch and the right-edge key check rely on.
     */
    private List movieGroups = new ArrayList<>();
    /**
     * Raw list of Movie backing the movie row. onMoviesLoaded replaces it, and click and key
     * handlers index into it by adapter position.
     */
    private List movies = new ArrayList<>();
    /**
     * Time of the last back press that showed the "press again" toast, used by the two-press exit
     * in onKeyDown.
     */
    private long lastBackTime = 0;
    private Context context;
    private TextView dayView;
    private TextView timeView;
    private FocusBorder focusBorder;
    private TvRecyclerView groupList;
    private ImageView signalIcon;
    /**
     * Value of the "installApp" extra. When it is non-null and a network is available,
     * initTaskAndPush starts an UpdateThread with it.
     */
    private String installUrl = null;
    private MarqueeText marqueeView;
    /**
     * Created during field initialisation on the main thread, so this Handler is bound to the main
     * Looper and handleMessage runs on the UI thread.
     */
    private MessageHandler messageHandler = new MessageHandler(MlTVActivity.this);
    private LoadingDialog loadingDialog;
    private TextView versionView;
    private ImageView logoIcon;
    private boolean pendingFlag = false;
    private PushBean pushBean;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private TextView searchButton;
    /**
     * Value of the "appType" extra. It is forwarded to child activities and compared with the part
     * of a combo name after "-" in loadUserInfo.
     */
    private String appType;
    /**
     * Created in initViews and cancelled in onDestroy. Its tasks run on the Timer's own background
     * thread.
     */
    private Timer timer = null;
    private TextView titleView;
    private TextView subtitleView;
    private UserBean userBean;
    /**
     * Remaining-days text taken from the first UserDataBean in initViews. onActivityResult reuses
     * it to relabel the day view after a locale change.
     */
    private String userDay = null;
    /**
     * Loader created in initTaskAndPush with this activity as its VodCallback. It is cancelled in
     * onDestroy.
     */
    private VodLoader presenter;
    /**
     * Set through onTaskReady. applyCombo and onGroupsLoaded register time listeners on it, so it
     * must be set before either of them runs.
     */
    private VodHomeTask movieTask;

    private boolean playbackEnabled = true;

    /**
     * 滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            };


    /**
     * Type 1 goes to the delayed marquee. Types 0, 2 and 3 each open a notice dialog. Any other
     * type, or a null bean, is ignored.
     */
    private void handlePushMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            if (type == 0) {
                showNoticeMessage(msgTypeBean.getMsg());
            } else if (type == 1) {
                showMarqueeMessage(msgTypeBean);
            } else if (type == 2) {
                showNoticeMessage(msgTypeBean.getMsg());
            } else if (type == 3) {
                showNoticeMessage(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Called from the Timer thread, so every icon change is posted with runOnUiThread. The checks
     * run in order ethernet, VPN, Wi-Fi, mobile, then no network. Each test compares the same
     * active network's type, so at most one of them matches.
     */
    private void updateNetworkIcon() {
        if (isEthernet(MlTVActivity.this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconEthernet);
                }
            });
        } else {
            if (isVpnNetwork(MlTVActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signalIcon.setImageResource(RIconDrawable.iconVpn);

                    }
                });
            } else if (isWifiNetwork(MlTVActivity.this)) {
                // WifiManager object
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // calculateSignalLevel maps RSSI into 0 to numberOfLevels - 1, here 0 to 4, which
                // matches the five cases handled in setSignalLevel.
                int numberOfLevels = 5;
                // 获得信号强度值
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                // 根据获得的信号强度更新图标
                final int level = WifiManager.calculateSignalLevel(
                        wifiInfo.getRssi(), numberOfLevels);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSignalLevel(level);
                    }
                });
            } else {
                if (isMobileNetwork(MlTVActivity.this)) {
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
        }
    }


    private void applyCombo(UserDataBean userDataBean) {
        // Only combo type 1 is applied: its id is stored, published as the application's page
        // index, and used by a time listener that loads the combo once time data arrives.
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            TVApplication.setPageIndex(comboId);
            Logger.log("套餐" + userDataBean);
            movieTask.setTimeListener(new TimeListener() {
                @Override
                public void onTime(TimeData timeData) {
                    // Runs when movieTask delivers time data, reading comboId at that moment
                    // rather than at registration.
                    movieTask.loadCombo(timeData, comboId);
                }
            });
        }
    }

    private void updateTime() {
        // The date string is built on the Timer thread, and only the setText call is posted to the
        // UI thread.
        final String date = DateUtil.getDate();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeView.setText(date);
            }
        });
    }

    private void setupListeners() {
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        // Focus moves to the search button 2000 ms after listeners are attached, giving the lists
        // time to be laid out before focus is claimed.
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchButton.requestFocus();
                searchButton.setFocusable(true);
            }
        }, 2000);
        // Puts the shared empty scroll listener on the movie row through attachScrollListener,
        // which tracks which view currently owns it.
        attachScrollListener(movieList);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // An entry named "ad" is the one prepended in onMoviesLoaded; its videoUrl opens
                // in a WebView. Any other entry opens the movie detail page.
                Movie movie = (Movie) movies.get(position);
                if ("ad".equals(movie.getName())) {
                    openWebView(((Movie) movies.get(position)).getVideoUrl());
                    return;
                }
                openMovie(movie);
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // When adState is 0, ad_mark is hidden as an item loses selection and shown again
                // in onItemSelected as it gains it.
                if (adState == 0) {
                    itemView.findViewById(ResourceIds.ad_mark).setVisibility(View.GONE);
                }
                animateScale(itemView, 1.0f, DrawableIds.item_normal_color);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                animateScale(itemView, 1.1f, DrawableIds.focus_color);
                if (adState == 0) {
                    itemView.findViewById(ResourceIds.ad_mark).setVisibility(View.VISIBLE);
                }
                // A new key listener is attached on each selection with that item's position
                // captured. It consumes DPAD_LEFT on item 0 and DPAD_RIGHT on the last item, so
                // focus cannot slide out of the row sideways.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                if (position == 0) {
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                                    && position == movies.size() - 1) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        });
        groupList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = (VodMovieGroup) movieGroups.get(position);
                Logger.log("movieGroup:" + movieGroup.getStrings());
                // Dispatch by type string. "-11" opens the live player with video_type 0, "-12"
                // playback, "-13" history, "-14" apps, "-15" settings, and "-16" ends the process.
                // Every other type, such as the "1" to "5" set by classifyGroup, opens the movie
                // list for that group.
                if ("-11".equals(movieGroup.getType())) {
                    openActivity(IjkVideoPlayerActivity.class);
                } else if ("-12".equals(movieGroup.getType())) {
                    openPlayback();
                } else if ("-13".equals(movieGroup.getType())) {
                    openHistory();
                } else if ("-14".equals(movieGroup.getType())) {
                    openApps();
                } else if ("-15".equals(movieGroup.getType())) {
                    openSettings();
                } else if ("-16".equals(movieGroup.getType())) {
                    System.exit(0);
                } else {
                    openMovieList(movieGroup);
                }
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView,
                 int position) {
                animateScale(itemView, 1.0f, DrawableIds.group_normal_color);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                animateScale(itemView, 1.1f, DrawableIds.focus_color);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // The grid is treated as rows of five. position % 5 == 0 blocks
                                // left at a row start, and % 5 == 4 or the last index blocks
                                // right. For example, position 9 blocks right, while position 7
                                // passes the key on.
                                if (position % 5 == 0) {
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if ((position % 5 == 4) || position == movieGroups.size() - 1) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        });
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is shown only when the list really holds focus and the event is a
                // gain. A loss event does not hide it here.
                if (movieList.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (groupList.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    private void initTaskAndPush() {
        // The loader is created whatever the network state. User info, push messages and the
        // update check run only when a network is available at this moment.
        presenter = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            loadUserInfo();
            // Handles the push payload that came in with the launching intent.
            onPushResult(pushBean);
            if (installUrl != null) {
                new UpdateThread(installUrl).start();
            }
        }
    }

    private void setupExtras() {
    }

    private void loadUserInfo() {
        // Returns early without user data. Otherwise it builds the inherited pageTitle, pageUrl
        // and pageTag, which onKeyDown shows in the exit dialog, and then applies at most one
        // combo.
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }
        // Prefers the stored user and falls back to LocalStorage.readUserInfo when loadUser
        // returns null.
        User user = LocalStorage.getInstance().loadUser();
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }
        if (user.getAlias() == null) {
            // The title shows the alias when one is set and the user ID otherwise, prefixed with
            // the localized account label.
            pageTitle = user.getUserID();
        } else {
            pageTitle = user.getAlias();
        }
        pageTitle = getResources().getString(StringRes.account) + ":" + pageTitle;
        pageUrl = getResources().getString(StringRes.password_label) + user.getPassword();
        String userDay = "";
        if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
            UserDataBean userDataBean = userBean.getUserData().get(0);
            userDay = userDataBean.getUserDay();
        }
        //在套餐过期到天数内显示天数
        if (CommonUtils.matchesCondition(userDay, aboutUs.getDaytime())) {
            pageTag = getResources().getString(StringRes.remaining_days) + ":" + userDay + getResources().getString(StringRes.day_unit);
        } else {
            pageTag = "";
        }

        // Scans combos in order and applies the first type-1 combo that qualifies, then returns.
        for (UserDataBean userDataBean : userBean.getUserData()) {
            if (userDataBean.getComboType() == 1) {

                if (userDataBean.getComboName().contains("-")) {
                    String comboName = userDataBean.getComboName();
                    // Example: "basic-glbvods" splits to ["basic", "glbvods"], so split[1] matches
                    // "glbvods" and the combo is applied. A combo name without "-" is applied
                    // directly.
                    String[] split = comboName.split("-");
                    if ("glbvods".equals(split[1])) {
                        Logger.log("进入套餐" + userDataBean.getComboName());
                        applyCombo(userDataBean);
                        return;
                    } else if (appType.equals(split[1])) {
                        applyCombo(userDataBean);
                        return;
                    }
                } else {
                    applyCombo(userDataBean);
                    return;
                }
            }
        }
    }

    private void initViews() {
        // The focus border is built only once and attached to main_root. It draws the focus color
        // outline and shadow around whichever view holds focus.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .setup()
                    .focusColor(ContextCompat.getColor(context, DrawableIds.focus_color))
                    .borderWidth(1, 2.0f)
                    .shadowColor(ContextCompat.getColor(context, DrawableIds.shadow_color))
                    .shadowWidth(1, 16.0f)
                    .attachTo(MlTVActivity.this, (ViewGroup) findViewById(ResourceIds.main_root));
        }
        movieList = (TvRecyclerView) findViewById(ResourceIds.rv_movies);
        groupList = (TvRecyclerView) findViewById(ResourceIds.rv_groups);
        signalIcon = (ImageView) this.findViewById(ResourceIds.iv_signal);
        timeView = (TextView) this.findViewById(ResourceIds.tv_time);
        aliasView = (TextView) this.findViewById(ResourceIds.tv_alias);
        dayView = (TextView) this.findViewById(ResourceIds.tv_user_day);
        searchButton = (TextView) findViewById(ResourceIds.tv_search);
        marqueeView = (MarqueeText) this.findViewById(ResourceIds.tv_marquee);
        titleView = (TextView) this.findViewById(ResourceIds.tv_title);
        subtitleView = (TextView) this.findViewById(ResourceIds.tv_subtitle);
        accountView = (TextView) this.findViewById(ResourceIds.tv_mac);
        accountView.setVisibility(View.INVISIBLE);
        versionView = (TextView) this.findViewById(ResourceIds.tv_version);
        logoIcon = (ImageView) this.findViewById(ResourceIds.iv_logo);
        progressLayout = (RelativeLayout) this.findViewById(ResourceIds.rl_progress);
        progressBar = (RoundCornerProgressBar) this.findViewById(ResourceIds.pb_download);
        progressText = (TextView) this.findViewById(ResourceIds.tv_progress);
        setBackgroundImage(null, logoIcon);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Logger.log("width:" + displayMetrics.widthPixels + "," + "height:"
                + displayMetrics.heightPixels);

        // For this one package name the alias, account and version views are blanked or hidden.
        // Any other package shows the alias, falling back to the user ID.
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            aliasView.setText("");
            accountView.setText("");
            accountView.setVisibility(View.INVISIBLE);

            versionView.setVisibility(View.GONE);
        } else {
            User user1 = LocalStorage.getInstance().loadUser();
            if (user1 == null) {
                user1 = LocalStorage.readUserInfo();
            }
            aliasView.setText(user1.getAlias() == null ? user1.getUserID() : user1.getAlias());
        }
        //在套餐过期到天数内显示天数
        if (userBean != null) {
            // Resets userDay to empty and then takes it from the first UserDataBean, if any, so a
            // missing list leaves an empty label.
            userDay = "";
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                UserDataBean userDataBean = userBean.getUserData().get(0);
                userDay = userDataBean.getUserDay();
            }

            Logger.info("-----天数---" + userDay);
            // An empty value is shown as is. An all-digit value gets the day unit appended, for
            // example "15" becomes "15" plus the localized unit. Any other text is shown
            // unchanged.
            if (TextUtils.isEmpty(userDay)) {
                dayView.setText(userDay);
            } else {
                if (CommonUtils.isDigits(userDay)) {
                    String day = userDay + context.getString(StringRes.day_unit);
                    dayView.setText(day);
                } else {
                    dayView.setText(userDay);
                }
            }
            //在套餐过期到天数内显示天数
            String daytime = aboutUs.getDaytime();
            Logger.info("--------about-----" + daytime);
            // The day view is visible only when the same matchesCondition rule used for pageTag
            // accepts the value.
            if (CommonUtils.matchesCondition(userDay, daytime)) {
                dayView.setVisibility(View.VISIBLE);
            } else {
                dayView.setVisibility(View.GONE);
            }
        }
        timer = new Timer();
        // First run after 500 ms, then every 1000 ms. Each tick refreshes the clock and then the
        // network icon, or shows the no-network icon when no network is available.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTime();
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    //无网络
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalIcon.setImageResource(RIconDrawable.iconNoNetwork);
                        }
                    });

                }

            }
        }, 500, 1000);
        // One-shot task after 2000 ms that shows the confirm dialog with aboutUs' cn text when the
        // application's device id equals "CN".
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("CN".equals(TVApplication.getInstance().getAppDeviceId())) {
                            showConfirmDialog(context, aboutUs.getCn());
                        }
                    }
                });
            }
        }, 2000);
    }


    /**
     * The context argument is not used; the application's ConnectivityManager is queried instead.
     * The method returns false when no network is active, and otherwise compares the active
     * network's legacy type with the one asked for.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == networkType;
    }

    public static boolean isEthernet(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiNetwork(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }


    /**
     * VodCallback hook that hides the movie row.
     */
    @Override
    public void hideMovieList() {
        movieList.setVisibility(View.GONE);
    }

    @Override
    public void onTaskReady(Object movieTask) {
        // The loader hands over its task as Object, which is cast to VodHomeTask here.
        // setMovieTask rejects null through Preconditions with a NullPointerException.
        setMovieTask((VodHomeTask) movieTask);
    }

    /**
     * 根据 wifi 信号等级设置图标
     */
    public void setSignalLevel(int level) {
        // Levels 0 to 4 each pick a Wi-Fi icon. Any other value leaves the current icon unchanged.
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
     * 展示加载框
     */
    private void showLoadingDialog() {
        // Each call builds a new dialog and replaces the field. It closes itself after 3000 ms
        // through a main-looper Handler, whatever the loading state.
        loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.loading), false);
        loadingDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismissLoadingDialog();
        }, 3000);
    }

    private void dismissLoadingDialog() {
        // Checks isShowing so that a dialog already dismissed, or never shown, is not dismissed
        // again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showMarqueeMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        // Queues what 65553 with the message text, delayed 3000 ms. The handler then shows it and
        // schedules the hide.
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        messageHandler.sendMessageDelayed(msg, 3000);
    }

    private void showNoticeMessage(String message) {
        // The notice dialog cannot be cancelled with back, so the confirm button is the way to
        // close it.
        new BurnDialog(context).setText(StringRes.notice_title).setContentMessage(message)
                .setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
    }

    /**
     * 更新版本信息
     */
    private void updateVersionInfo() {
        VersionInfo version = AppVersionUtil.getVersionInfo();
        versionView.setText("V" + version.getVersionName());
        String macAddress = LocalStorage.readMacFromSd();
        // Colons are stripped and the text is uppercased with Locale.ENGLISH so the device locale
        // cannot change letter casing. For example, "a1:b2:c3" becomes "A1B2C3". A missing value
        // gives an empty label.
        accountView.setText(macAddress != null ? macAddress.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * 展示内容
     */
    private void initMovieGroups() {
        Logger.info("------tv_live----------" + context.getString(StringRes.tv_live));
        Configuration resConfig = TVApplication.getAppResources().getConfiguration();
        Locale systemLocale = resConfig.locale;
        Logger.info("语言:" + systemLocale.getCountry());
        // For this one package name both the live and playback entries are left out of the grid.
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            liveEnabled = false;
            playbackEnabled = false;
        }
        // Live goes in at index 0 and playback at index 1, ahead of the server groups that
        // onGroupsLoaded already added. For example, server groups [A, B] become [Live, Playback,
        // A, B, History, Apps, Settings].
        if (liveEnabled) {
            VodMovieGroup liveGroup = new VodMovieGroup();
            liveGroup.setColorId(DrawableIds.live_group_color);
            liveGroup.setDrawableId(StringIds.live_icon);
            liveGroup.setGroupName(context.getString(StringRes.live_tv));
            liveGroup.setGroupNcn(context.getString(StringRes.live_tv));
            liveGroup.setGroupNtw(context.getString(StringRes.live_tv));
            liveGroup.setGroupNen(context.getString(StringRes.live_tv));
            liveGroup.setType("-11");
            movieGroups.add(0, liveGroup);
        }

        if (playbackEnabled) {
            VodMovieGroup playbackGroup = new VodMovieGroup();
            playbackGroup.setColorId(DrawableIds.shadow_color);
            playbackGroup.setDrawableId(StringIds.playback_icon);
            playbackGroup.setGroupName(context.getString(StringRes.playback));
            playbackGroup.setGroupNcn(context.getString(StringRes.playback));
            playbackGroup.setGroupNtw(context.getString(StringRes.playback));
            playbackGroup.setGroupNen(context.getString(StringRes.playback));
            playbackGroup.setType("-12");
            movieGroups.add(1, playbackGroup);
        }
//    添加历史记录
        final VodMovieGroup movieGroup = new VodMovieGroup();
        movieGroup.setType("历史记录");
        movieGroup.setGroupName(context.getString(StringRes.history));
        movieGroup.setGroupNcn(context.getString(StringRes.history));
        movieGroup.setGroupNtw(context.getString(StringRes.history));
        movieGroup.setGroupNen(context.getString(StringRes.history));
        movieGroup.setDrawableId(StringIds.history_icon);
        movieGroup.setColorId(DrawableIds.history_group_color);
        // The later setType wins, so this entry carries "-13", the type the group click dispatch
        // matches.
        movieGroup.setType("-13");
        movieGroups.add(movieGroup);

//    添加应用
        final VodMovieGroup appGroup = new VodMovieGroup();
        appGroup.setType("应用");
        appGroup.setGroupName(context.getString(StringRes.apps));
        appGroup.setGroupNcn(context.getString(StringRes.apps));
        appGroup.setGroupNtw(context.getString(StringRes.apps));
        appGroup.setGroupNen(context.getString(StringRes.apps));
        appGroup.setDrawableId(StringIds.apps_icon);
        appGroup.setColorId(DrawableIds.app_group_color);
        appGroup.setType("-14");
        movieGroups.add(appGroup);
        //添加设置
        final VodMovieGroup shezhiGroup = new VodMovieGroup();
        shezhiGroup.setType("设置");
        shezhiGroup.setGroupName(context.getString(StringRes.settings));
        shezhiGroup.setGroupNcn(context.getString(StringRes.settings));
        shezhiGroup.setGroupNtw(context.getString(StringRes.settings));
        shezhiGroup.setGroupNen(context.getString(StringRes.settings));
        shezhiGroup.setDrawableId(StringIds.settings_icon);
        shezhiGroup.setColorId(DrawableIds.setting_group_color);
        shezhiGroup.setType("-15");
        movieGroups.add(shezhiGroup);
        //添加退出
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup tuichuGroup = new VodMovieGroup();
            tuichuGroup.setType("退出");
            tuichuGroup.setGroupName(context.getString(StringRes.exit));
            tuichuGroup.setGroupNcn(context.getString(StringRes.exit));
            tuichuGroup.setGroupNtw(context.getString(StringRes.exit));
            tuichuGroup.setGroupNen(context.getString(StringRes.exit));

            tuichuGroup.setDrawableId(RIconDrawable.iconExit);
            tuichuGroup.setColorId(DrawableIds.exit_group_color);
            tuichuGroup.setType("-16");
            movieGroups.add(tuichuGroup);
        }
        groupList.setSpacingWithMargins(15, 20);
        // A new adapter is built on every call and given the shared movieGroups list, so the grid
        // always reflects the list as rebuilt here.
        BaseCardAdapter groupAdapter = new MovieGroupCardAdapter(this);
        groupAdapter.setItems(movieGroups);
        groupList.setAdapter(groupAdapter);

        // Version and MAC labels are refreshed each time the groups are rebuilt.
        updateVersionInfo();

    }

    private void classifyGroup(VodMovieGroup movieGroup) {
        // The language code decides whether Malay English names replace the group's English name
        // for sorts 1, 3, 4 and 5.
        String languageCode = LocaleHelper.getLanguage(context);
        Logger.info("-------" + languageCode);

        // Sorts 1 to 5 each get a color, an icon and a type from "1" to "5", and are appended to
        // movieGroups. A group with any other sort value, including -1, is not added to the grid.
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(DrawableIds.group_sort1_color);
            movieGroup.setDrawableId(StringIds.group_sort1_icon);
            if ("en-MY".equals(languageCode)) {
                movieGroup.setGroupNen("Filem");
            }
            movieGroup.setType("1");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(DrawableIds.item_normal_color);
            movieGroup.setDrawableId(StringIds.group_sort2_icon);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(DrawableIds.group_sort3_color);
            movieGroup.setDrawableId(StringIds.group_sort3_icon);
            if ("en-MY".equals(languageCode)) {
                movieGroup.setGroupNen("Dokumentari");
            }
            movieGroup.setType("3");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(DrawableIds.group_sort4_color);
            movieGroup.setDrawableId(StringIds.group_sort4_icon);
            if ("en-MY".equals(languageCode)) {
                movieGroup.setGroupNen("Kartun");
            }
            movieGroup.setType("4");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(DrawableIds.group_sort5_color);
            movieGroup.setDrawableId(StringIds.apps_icon);
            if ("en-MY".equals(languageCode)) {
                movieGroup.setGroupNen("Sukan");
            }
            movieGroup.setType("5");
            movieGroups.add(movieGroup);
        }
    }

    /**
     * 展示按电影组加对应电影内容
     */
    private void refreshMovieList() {
        // May be called from the loader's thread, so all view work is posted. A new MovieAdapter
        // is built with the current adState, and the row is hidden when movies is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(movies);
                Logger.log("加载2");
                if (movies.size() == 0) {
                    movieList.setVisibility(View.GONE);
                } else {
                    movieList.setVisibility(View.VISIBLE);
                }
                movieList.setSpacingWithMargins(0, 15);
                MovieAdapter movieAdapter = new MovieAdapter(context, adState);
                movieAdapter.setItems(movies);
                movieList.setAdapter(movieAdapter);
                // Keeps the selected item centered as focus moves along the row.
                movieList.setSelectedItemAtCentered(true);

            }
        });

    }

    /**
     * webView 内容展示
     */
    private void openWebView(String url) {
        // A null address is ignored. Otherwise the URL is passed as "webUrl" along with a fixed
        // "title" extra.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(MlTVActivity.this,
                WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    /**
     * 初始化拿到的菜单内容
     */
    @Override
    public void onMoviesLoaded(final RecMovie movies) {
        // A null result hides the row. Code "4040" shows a failure toast and keeps the old list,
        // removing an ad left at index 0 so the ad step below does not add a second one. Any other
        // code replaces movies with the loaded list.
        if (movies == null) {
            movieList.setVisibility(View.GONE);
            return;
        } else if (movies.getCode().equals("4040")) {
            ToastUtil.show("加载失败", Toast.LENGTH_SHORT);
            if (adState == 1 && !this.movies.isEmpty()) {
                this.movies.remove(0);
            }
        } else {
            this.movies = movies.getMovies().getMovieList();
        }
        //广告推送 加到movies最前
        if (aboutUs != null) {
            String advertising = aboutUs.getAdvertising();
            Logger.log(advertising);
            // The advertising text is split on a literal "$$" (escaped for the regex) and needs at
            // least two parts. For example, "img$$target" gives picPath "img" and videoUrl
            // "target" on an entry named "ad" placed first.
            if (!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1) {
                adState = 1;
                String[] split = advertising.split("\\$\\$");

                Movie ad = new Movie();
                ad.setName("ad");
                ad.setPicPath(split[0]);
                ad.setVideoUrl(split[1]);
                this.movies.add(0, ad);
            } else {
                adState = 0;
            }

        } else {
            adState = 0;
        }
        // The row is rebuilt after adState is final, because the adapter receives adState when it
        // is constructed.
        refreshMovieList();
    }

    public void setMovieTask(VodHomeTask t) {
        movieTask = Preconditions.checkNotNull(t);
    }

    /**
     * 电影组内容
     */
    @Override
    public void onGroupsLoaded(final VodGroup vodGroup) {
        // Any earlier groups are cleared first. If the server list is null the method returns,
        // leaving the grid list empty without calling initMovieGroups.
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
            // A group with sort -1 registers a time listener that loads movies for its first
            // string and the current comboId. classifyGroup then drops it, because -1 is not one
            // of the sorts it adds.
            if (movieGroup.getGroupSort() == -1) {
                Logger.log("==============" + movieGroup.getGroupSort());
                movieTask.setTimeListener(new TimeListener() {
                    @Override
                    public void onTime(TimeData timeData) {
                        movieTask.loadMovies(timeData, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });
                classifyGroup(movieGroup);
            } else {
                classifyGroup(movieGroup);
            }
        }
        // initMovieGroups touches views, so it is posted to the UI thread after every server group
        // has been classified.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMovieGroups();
            }
        });
    }

    /**
     * 绑定滚动监听
     */
    protected void attachScrollListener(RecyclerView recyclerView) {
        // Moves the single scrollListener to the new view, removing it from the previous one.
        // Passing the same view again does nothing.
        if (lastScrollView != recyclerView) {
            if (lastScrollView != null) {
                lastScrollView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            lastScrollView = recyclerView;
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回处理
        Logger.info("requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Request code 0 is the settings screen started by openSettings, and -1 is
        // Activity.RESULT_OK. On that result the locale is reapplied to context, the labels are
        // rebuilt with the new strings, and user info is reloaded.
        if (requestCode == 0 && resultCode == -1) {
            context = LocaleHelper.applyLocale(context);
            showLoadingDialog();
            dayView.setText(userDay + context.getString(StringRes.day_unit));
            searchButton.setText(context.getString(StringRes.search));
            loadUserInfo();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search view opens the search screen; every click is then also passed to
        // handleViewId.
        if (id == ResourceIds.tv_search) {
            openSearch();
        }
        handleViewId(v);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //进退场动画
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());//设置退出动画

        setContentView(LayoutRes.activity_ml_tv);
        context = this;
        Intent intent = getIntent();
        // The extras are read before initViews, which uses userBean and aboutUs, and before
        // initTaskAndPush, which uses pushBean and installUrl.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        initViews();
        setupListeners();
        initTaskAndPush();
        setupExtras();

        String voiceText = intent.getStringExtra("voice");
        // A non-empty "voice" extra starts a voice search once the screen is built.
        if (!TextUtils.isEmpty(voiceText)) {

            handleVoiceSearch(voiceText);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing active and cancelling the loader stops further VodCallback work. Removing the
        // marquee messages keeps the handler from changing views after teardown.
        active = false;
        if (presenter != null) {
            presenter.cancel();
        }
        messageHandler.removeMessages(65553);
        messageHandler.removeMessages(65554);
        // Cancelling the Timer stops the per-second clock and network updates that post to this
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        stopBackgroundAndClear();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();
        // Only the search view is handled here, and only focus gain shows the border; losing focus
        // does not hide it.
        if (id == ResourceIds.tv_search) {
            if (hasFocus) {
                focusBorder.setVisible(hasFocus);
            }
        }
    }

    @Override
    public void showError(String error) {

    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When aboutUs' tcyy equals "是", back opens an exit dialog showing pageTitle, pageUrl
            // and pageTag built by loadUserInfo, and the key is consumed.
            if ("是".equals(aboutUs.getTcyy())) {
                new NoticeDialog(context, LayoutRes.dialogNotice)
                        .setTitle(StringRes.exit_dialog_title)
                        .initViewTextExitApp(pageTitle, pageUrl, pageTag)
                        .setNegativeButton(StringRes.cancel)
                        .setPositiveButton(StringRes.confirm, new NoticeDialog.DialogListener() {
                            @Override
                            public void onClick(View view, Dialog dialog) {
                                dialog.dismiss();
                                Logger.log("退出播放器");
                                Logger.log("-------------如果是单独直播版本直接退出app------------------");
                                ActivityProvider.exitApp(context);
                                finish();
                            }
                        }).showMed();
                return true;
            }
            //两次退出功能
            if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
                ToastUtil.show(getResources().getString(StringRes.press_back_again), Toast.LENGTH_LONG);
                lastBackTime = System.currentTimeMillis();
                return true;
            }
            // On the second press the app is exited and this activity finished, and the key is
            // still passed on to super.onKeyDown.
            ActivityProvider.exitApp(context);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(context);
    }

    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            // Only code 2000 is processed. Each message is handled in list order, so several
            // marquee messages each post after 3000 ms and the last one's text stays shown.
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    handlePushMessage(msgTypeBean);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unless the screen is locked to landscape, the requested orientation is released so the
        // system decides.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        //跳回数据未被加载判断
        userBean = UserManager.getInstance().getUser();
        Logger.log(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.refresh();
            userManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    MlTVActivity.this.userBean = userBean;
                }
            });
            return;
        }
        TVApplication.initCrashReporter(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void openApps() {
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openPlayback() {
        // Playback receives the same push, about, user and app-type data that this screen was
        // launched with.
        Intent intent = new Intent(this, ItvConchPlayBackMainActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        // Started with video_type 0, which the live group click uses for the player activity.
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    private void openMovie(Movie movie) {
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        // Above API 21 the detail page opens with a scene transition, which relies on content
        // transitions being requested in onCreate.
        if (Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        // The movie list receives the clicked group plus comboId and appType, so it can load that
        // group's content for the applied combo.
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        //跳转搜索参数
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);

    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        // Started for a result with request code 0, the value onActivityResult checks before
        // reapplying the locale.
        startActivityForResult(intent, 0);
    }

    private void handleViewId(View v) {
        int id = v.getId();
    }
}
