/*
 * Runs a TV video-on-demand home screen. It reads user, about and push data from the launching
 * intent and fills a header with account, days left, version, MAC, a clock and a network icon. It
 * also shows two remote-navigable rows: one of groups and one of recommended movies. Data arrives
 * through VodCallback: onVodLoaded hands over the repository, onGroupsLoaded styles the server
 * groups and appends fixed local entries, and onRecMovies fills the movie row, optionally with an
 * ad tile first. onCreate must run initViews before bindListeners and initData, since both read
 * the views and fields set there. A Timer refreshes the header every second, and a weak Handler
 * shows pushed notices and hides them later.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.ActivityOptions;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.adapter.VodHomeGroupAdapter;
import app.tv.adapter.MovieAdapter;
import helper.ActivityProvider;
import util.ToastUtil;
import data.DataSourceFactory;
import locale.LocaleHelper;
import locale.LocaleUtil;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.RIconDrawable;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import update.UpdateChecker;
import com.pelsatro.goddess.publics.servers.UserManager;
import util.DateUtil;
import util.Logger;
import util.NetworkUtil;
import version.VersionInfo;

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
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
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

import config.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Hke360Activityhs extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {
    /**
     * Movie items shown in the movie row. onRecMovies replaces the list wholesale and may put an
     * "ad" Movie at index 0. Listener positions index straight into it, so refreshMovieList must
     * rebuild the adapter after every change.
     */
    private List movies = new ArrayList();
    /**
     * VodMovieGroup items for the group row. Server groups styled by assignGroupStyle come first,
     * then the fixed entries added by buildGroups. Clicks dispatch on each entry's type string.
     */
    private List groups = new ArrayList();
    private Context context;
    /**
     * Owns the notice-marquee messages. It holds the activity only through a weak reference, so
     * delayed messages still queued do not keep it alive.
     */
    private Handler messageHandler = new WeakMessageHandler(this);
    private TextView infoText;
    private TextView searchButton;
    private MarqueeText noticeMarquee;
    private TextView dateText;
    private TextView versionLabel;
    private TextView macText;
    private ImageView signalIcon;
    private TextView daysLeftText;
    private TextView userNameText;
    private ImageView avatarImage;
    private TextView titleText;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressLayout;
    /**
     * Update package URL from the "installApp" extra. When it is non-null and the network is up,
     * initData starts an UpdateThread to download it.
     */
    private String installAppUrl = null;
    private UserBean userBean;
    private AboutUs aboutUs;
    private Timer clockTimer = null;
    private VodHomeGroupAdapter groupAdapter;
    private TvRecyclerView movieList;
    private PushBean pushBean;
    /**
     * Days-left text taken from the first user-data entry. onActivityResult reuses it when the
     * locale changes.
     */
    private String userDay = null;
    private TvRecyclerView groupList;
    private boolean pendingLoad = false;
    /**
     * Set only through setVodRepository, from onVodLoaded. applyCombo and onGroupsLoaded use it
     * for time fetches and content loads, so it must be set before they run.
     */
    private VodHomeTask vodRepository;
    private VerticalGridView gridList;
    /**
     * Reported through isActive and set to false in onDestroy.
     */
    private boolean active = true;
    /**
     * Combo id chosen by applyCombo; it stays 0 until a comboType 1 entry is applied. It is passed
     * to page loads, to the movie list screen and to search.
     */
    private int comboId = 0;
    /**
     * 1 when the movie row starts with an ad tile, 0 otherwise. onRecMovies sets it from the
     * aboutUs advertising text. The row's selection listener and each new MovieAdapter read it.
     */
    private int adFlag = 1;
    /**
     * showFirstGroup and showSecondGroup decide whether the video (-11) and playback (-12) entries
     * head the group row. buildGroups clears both for two package names; the two are always
     * changed together.
     */
    private boolean showFirstGroup = true;
    private boolean showSecondGroup = true;
    /**
     * Created in initData with this activity as its callback, and cancelled in onDestroy.
     */
    private VodLoader vodLoader;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int dy) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };
    private String appType;
    /**
     * Time of the back press that last showed the "press again" toast. A second press within 2000
     * ms of it exits.
     */
    private long lastBackPressTime = 0;

    /**
     * 判断当前连接的网络是否在给定的网络类型中
     */
    public static boolean isNetworkType(Context context, int networkType) {
        // Uses the application's connectivity service; the context parameter is not read. With no
        // active network it returns false, so all four wrappers below report false when offline.
        // Because only one active network type is compared, at most one wrapper can be true at a
        // time.
        ConnectivityManager manager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == networkType;
    }

    /**
     * Each of these four wrappers compares one ConnectivityManager type constant with the active
     * network through isNetworkType.
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Dispatches one pushed message by its type. Types 0, 2 and 3 open a blocking dialog with the
     * text; type 1 goes to the marquee through the handler. Other types and a null bean are
     * ignored.
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            if (type == 0) {
                showMessageDialog(msgTypeBean.getMsg());
            } else if (type == 1) {
                postMessageBean(msgTypeBean);
            } else if (type == 2) {
                showMessageDialog(msgTypeBean.getMsg());
            } else if (type == 3) {
                showMessageDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Picks the header network icon in a fixed order: ethernet, VPN, Wi-Fi, mobile, else the
     * no-network icon. It is called from the Timer thread, so each branch posts the image change
     * with runOnUiThread. The Wi-Fi branch reads the signal level first, on the calling thread.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconEthernet);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signalIcon.setImageResource(RIconDrawable.iconVpn);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);//获得wifi系统管理
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();//获得wifi信息
            // Asking for 5 levels maps the RSSI onto 0..4, which matches the five cases in
            // setWifiSignal. For example, an RSSI of -50 dBm is at or above the top threshold and
            // gives level 4.
            final int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);//获得信号等级
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiSignal(level);
                }
            });
        } else if (isMobileConnected(this)) {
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
     * Acts only on comboType 1 entries. It stores the combo id both here and through
     * TVApplication.setPageIndex. It then fetches the time first and calls loadCombo inside the
     * time callback, because loadCombo needs the TimeData. comboId is read when the callback
     * fires, not when it is created.
     */
    private void applyCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            Logger.log("套餐" + userDataBean);
            TVApplication.setPageIndex(comboId);

            vodRepository.fetchTime(new TimeListener() {
                @Override
                public void onTime(TimeData time) {
                    vodRepository.loadCombo(time, comboId);
                }
            });
        }
    }

    /**
     * Formats the date on the calling Timer thread and posts only the TextView update to the UI
     * thread.
     */
    private void updateDateText() {
        String date = DateUtil.getDate();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateText.setText(date);
            }
        });
    }

    /**
     * Wires click, focus and remote-key handling for the search button and both rows. It reads
     * view fields, so it must run after initViews.
     */
    private void bindListeners() {

        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        // Two seconds after start-up the search button takes focus, so remote navigation begins
        // there.
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchButton.requestFocus();
                searchButton.setFocusable(true);
            }
        }, 2000);
        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // De-selecting an item scales it back to 1.0 with the normal item color. In no-ad
                // mode (adFlag 0) the item's info view is hidden here and shown again on
                // selection.
                animateScale(itemView, 1.0f, DrawableIds.colorItemNormal);
                if (adFlag == 0) {
                    itemView.findViewById(ResourceIds.movieItemInfo).setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                animateScale(itemView, 1.1f, DrawableIds.colorSelected);
                if (adFlag == 0) {
                    itemView.findViewById(ResourceIds.movieItemInfo).setVisibility(View.VISIBLE);
                }
                //按键监听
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
                                    if (position == movies.size() - 1) {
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
                // position indexes movies directly. It matches the adapter only because
                // refreshMovieList builds a new adapter from this same list after every change.
                Movie movie = (Movie) movies.get(position);
                // The ad tile built in onRecMovies is recognized by its name "ad". For one package
                // name it opens the video player; otherwise it opens its URL in the web view. Any
                // other movie opens the detail page.
                if ("ad".equals(movie.getName())) {

                    if ("com.pelsatro.istream".equals(getPackageName())) {
                        openVideoActivity(IjkVideoPlayerActivity.class);

                    } else {
                        openWebPage(movie.getVideoUrl());
                    }


                } else {
                    //打开详情界面
                    openMovieDetail(movie);
                }
            }
        });
        movieList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


            }

        });
        groupList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                animateScale(itemView, 1.0f, DrawableIds.colorGroupNormal);


            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                animateScale(itemView, 1.1f, DrawableIds.colorSelected);

                // The same per-selection key listener, for the group row. The checks treat the
                // grid as five items per line: position % 5 == 0 is the left column and % 5 == 4
                // the right column. With 7 groups, position 5 blocks LEFT, position 4 blocks RIGHT
                // as the end of the first line, and position 6 blocks RIGHT as the last item.
                itemView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (position % 5 == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (position % 5 == 4 || position == groups.size() - 1) {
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
                // Negative type strings mark the local entries from buildGroups: -11 video, -12
                // playback, -13 history, -14 apps, -15 settings, -16 exit. Server groups carry
                // "1".."5" from assignGroupStyle and fall through to the movie list.
                VodMovieGroup movieGroup = (VodMovieGroup) groups.get(position);
                Logger.log("movieGroup:" + movieGroup.getStrings());
                if ("-11".equals(movieGroup.getType())) {
                    openVideoActivity(IjkVideoPlayerActivity.class);
                } else if ("-12".equals(movieGroup.getType())) {
                    openPlaybackActivity();
                } else if ("-13".equals(movieGroup.getType())) {
                    openHistoryActivity();
                } else if ("-14".equals(movieGroup.getType())) {
                    openAppActivity();
                } else if ("-15".equals(movieGroup.getType())) {
                    openSettings();
                } else if ("-16".equals(movieGroup.getType())) {
                    //退出
                    System.exit(0);
                } else {
                    openMovieList(movieGroup);
                }

            }
        });
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


            }
        });
    }

    /**
     * Creates the VodLoader with this activity as its callback. Only if the network is available
     * does it then apply the user's combo, handle any push bean from the intent and start
     * downloading installAppUrl. With no network none of these three steps run, and nothing here
     * retries them.
     */
    private void initData() {
        vodLoader = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            applyUserCombos();
            onPushResult(pushBean);
            if (installAppUrl != null) {
                new UpdateThread(installAppUrl).start();
            }
        }
    }

    private void setupOptional() {
    }

    /**
     * Applies the first comboType 1 entry that qualifies, then stops. A name without "-" qualifies
     * directly. A name with "-" qualifies only if its second part is "glbvods" or equals appType.
     * With appType "tv", "Gold-tv" and "Gold-glbvods" are applied, while "Gold-box" is skipped and
     * the loop moves on.
     */
    private void applyUserCombos() {

        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }


        for (UserDataBean userDataBean : userBean.getUserData()) {

            if (userDataBean.getComboType() == 1) {
                if (userDataBean.getComboName().contains("-")) {
                    // split("-") on "A-B-C" gives three parts, and only names[1] is compared.
                    String[] names = userDataBean.getComboName().split("-");
                    if ("glbvods".equals(names[1])) {
                        Logger.log("进入套餐" + userDataBean.getComboName());
                        applyCombo(userDataBean);
                        return;
                    } else if (appType.equals(names[1])) {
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

    /**
     * Looks up all header and list views, fills the account header from the stored user, sets the
     * days-left text from userBean and starts the clock Timer. bindListeners and initData depend
     * on the fields set here.
     */
    private void initViews() {
        movieList = (TvRecyclerView) findViewById(ResourceIds.movieList);
        groupList = (TvRecyclerView) findViewById(ResourceIds.groupList);
        gridList = (VerticalGridView) findViewById(ResourceIds.gridList);
        signalIcon = (ImageView) findViewById(ResourceIds.signalIcon);
        dateText = (TextView) findViewById(ResourceIds.dateText);
        userNameText = (TextView) findViewById(ResourceIds.userNameText);
        daysLeftText = (TextView) findViewById(ResourceIds.daysLeftText);
        searchButton = (TextView) findViewById(ResourceIds.searchButton);
        noticeMarquee = (MarqueeText) findViewById(ResourceIds.noticeMarquee);
        infoText = (TextView) findViewById(ResourceIds.infoText);
        titleText = (TextView) findViewById(ResourceIds.titleText);

        macText = (TextView) findViewById(ResourceIds.macText);
        versionLabel = (TextView) findViewById(ResourceIds.versionLabel);
        avatarImage = (ImageView) findViewById(ResourceIds.avatarImage);
        progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
        progressBar = (RoundCornerProgressBar) findViewById(ResourceIds.progressBar);
        progressText = (TextView) findViewById(ResourceIds.progressText);
        setBackgroundImage(null, avatarImage);


        // Package-name checks select a branding variant. Two variants blank the user name and MAC
        // and hide the version, one hides the days-left text, and all others show the user name.
        boolean issodabox = "com.pelsatro.sodabox".equals(getPackageName());
        boolean idissllbox = "com.pelsatro.sllbox".equals(getPackageName());
        boolean isbeetv = "com.pelsatro.beetv".equals(getPackageName());
        // Takes the user from LocalStorage's loaded instance and falls back to readUserInfo when
        // that is null.
        User user = LocalStorage.getInstance().loadUser();
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }
        // The alias is preferred; the user id is used when the alias is null. pageTitle, pageUrl
        // and pageTag are later passed to the exit dialog in onKeyDown.
        pageTitle = user.getAlias() == null ? user.getUserID() : user.getAlias();


        if (issodabox || idissllbox) {
            userNameText.setText("");
            macText.setText("");
            macText.setVisibility(View.INVISIBLE);
            versionLabel.setVisibility(View.GONE);

        } else if (isbeetv) {
            daysLeftText.setVisibility(View.GONE);


        } else {
            userNameText.setText(pageTitle);
        }
        // The header has already received the bare name. After that, pageTitle gets the account
        // label prefix for the exit dialog, and pageUrl holds the password label followed by the
        // password.
        pageTitle = getResources().getString(StringRes.labelAccount) + ":" + pageTitle;
        pageUrl = getResources().getString(StringRes.labelPassword) + user.getPassword();
        if (userBean != null) {

            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                // Only the first user-data entry is used for the days left; a null or empty list
                // gives "".
                userDay = userBean.getUserData().get(0).getUserDay();
            } else {
                userDay = "";
            }
            if (TextUtils.isEmpty(userDay)) {
                daysLeftText.setText(userDay);
            } else {
                // A digits-only value gets the localized days unit appended, so "30" becomes "30"
                // plus the unit. Any other text is shown as it is.
                if (CommonUtils.isDigits(userDay)) {
                    daysLeftText.setText(userDay + getResources().getString(StringRes.unitDays));
                } else {
                    daysLeftText.setText(userDay);
                }
            }
            String daytime = aboutUs.getDaytime();
            Logger.info("--------about-----" + daytime);

            // CommonUtils.matchesCondition decides from the days left and aboutUs' daytime value
            // whether expiry is shown. When it holds, the days-left text is visible and pageTag
            // carries the expiry line for the exit dialog. Otherwise the text is hidden and
            // pageTag is empty.
            if (CommonUtils.matchesCondition(userDay, daytime)) {
                daysLeftText.setVisibility(View.VISIBLE);
                pageTag = getResources().getString(StringRes.labelExpiry) + ":" + userDay + getResources().getString(StringRes.unitDays);
            } else {
                daysLeftText.setVisibility(View.GONE);
                pageTag = "";
            }
        }
        // One Timer runs two tasks. The header refresh starts after 5000 ms and repeats every 1000
        // ms. A one-shot task at 2000 ms may show a confirmation dialog. Both touch views only
        // through runOnUiThread, and onDestroy cancels this Timer.
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateDateText();


                //获取网络模式
                if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalIcon.setImageResource(RIconDrawable.iconNoNetwork);
                        }
                    });
                }
            }
        }, 5000, 1000);

        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog appears only when the app's device id equals "CN"; its text
                        // comes from aboutUs.
                        if ("CN".equals(TVApplication.getInstance().getAppDeviceId())) {
                            showConfirmDialog(context, aboutUs.getCn());
                        }
                    }
                });
            }
        }, 2000);

    }

    /**
     * Wraps the notice text in message code 65553. WeakMessageHandler turns that into a visible
     * marquee and schedules it to hide later.
     */
    private void postMessageBean(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message msg = new Message();
        msg.what = 65553;
        msg.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(msg);

    }

    private void handleViewClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Maps server groupSort 1..5 to a color, an icon and the type string "1".."5", then appends
     * the group to groups. Any other sort, including -1, is not added. Under locale en_MY, sorts
     * 1, 3, 4 and 5 also get a replacement English-name text.
     */
    private void assignGroupStyle(VodMovieGroup VodMovieGroup) {
        String language = LocaleUtil.getLocale();
        Logger.log("-------" + language);
        Logger.log("getGroupSort:" + VodMovieGroup.getGroupSort());
        if (VodMovieGroup.getGroupSort() == 1) {

            VodMovieGroup.setColorId(DrawableIds.colorFilmGroup);
            VodMovieGroup.setDrawableId(StringIds.drawableFilmGroup);

            if ("en_MY".equals(language)) {
                VodMovieGroup.setGroupNen("Filem");
            }

            VodMovieGroup.setType("1");
            groups.add(VodMovieGroup);
        } else if (VodMovieGroup.getGroupSort() == 2) {
            VodMovieGroup.setColorId(DrawableIds.colorItemNormal);
            VodMovieGroup.setDrawableId(StringIds.drawableSort2Group);

            VodMovieGroup.setType("2");
            groups.add(VodMovieGroup);

        } else if (VodMovieGroup.getGroupSort() == 3) {
            VodMovieGroup.setColorId(DrawableIds.colorDocumentaryGroup);
            VodMovieGroup.setDrawableId(StringIds.drawableDocumentaryGroup);
            if ("en_MY".equals(language)) {
                VodMovieGroup.setGroupNen("Dokumentari");
            }
            VodMovieGroup.setType("3");
            groups.add(VodMovieGroup);
        } else if (VodMovieGroup.getGroupSort() == 4) {
            VodMovieGroup.setColorId(DrawableIds.colorCartoonGroup);
            VodMovieGroup.setDrawableId(StringIds.drawableCartoonGroup);
            if ("en_MY".equals(language)) {
                VodMovieGroup.setGroupNen("Kartun");
            }
            VodMovieGroup.setType("4");
            groups.add(VodMovieGroup);
        } else if (VodMovieGroup.getGroupSort() == 5) {
            VodMovieGroup.setColorId(DrawableIds.colorSportsGroup);
            VodMovieGroup.setDrawableId(StringIds.drawableSportsGroup);
            if ("en_MY".equals(language)) {
                VodMovieGroup.setGroupNen("Sukan");
            }
            VodMovieGroup.setType("5");
            groups.add(VodMovieGroup);
        }
    }

    /**
     * Runs on the UI thread after onGroupsLoaded has filled groups with server entries. It inserts
     * video at index 0 and playback at index 1 when enabled. It then appends history, apps,
     * settings and, for one package, exit, and binds a new adapter to the full list.
     */
    private void buildGroups() {
        Logger.log("----------------");

        if ("com.corex.crm".equals(getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }

        if ("com.pelsatro.mltv".equals(getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }

        if (showFirstGroup) {
            VodMovieGroup itvGroup = new VodMovieGroup();
            itvGroup.setColorId(DrawableIds.colorVideoGroup);
            itvGroup.setDrawableId(StringIds.drawableVideoGroup);
            itvGroup.setGroupName(context.getString(StringRes.groupVideo));
            itvGroup.setGroupNcn(context.getString(StringRes.groupVideo));
            itvGroup.setGroupNtw(context.getString(StringRes.groupVideo));
            itvGroup.setGroupNen(context.getString(StringRes.groupVideo));
            itvGroup.setType("-11");
            groups.add(0, itvGroup);
        }
        if (showSecondGroup) {
            VodMovieGroup liveGroup = new VodMovieGroup();
            liveGroup.setColorId(DrawableIds.colorPlaybackGroup);
            liveGroup.setDrawableId(StringIds.drawablePlaybackGroup);
            liveGroup.setGroupName(context.getString(StringRes.groupPlayback));
            liveGroup.setGroupNcn(context.getString(StringRes.groupPlayback));
            liveGroup.setGroupNtw(context.getString(StringRes.groupPlayback));
            liveGroup.setGroupNen(context.getString(StringRes.groupPlayback));
            liveGroup.setType("-12");
            // Index 1 puts playback directly after the video entry inserted at index 0 just above.
            groups.add(1, liveGroup);
        }
        VodMovieGroup historyGroup = new VodMovieGroup();

        // The text type is overwritten by setType("-13") below, and only that final value is
        // checked by the click handler. The same applies to the apps, settings and exit entries.
        historyGroup.setType("历史记录");
        historyGroup.setGroupName(context.getString(StringRes.groupHistory));
        historyGroup.setGroupNcn(context.getString(StringRes.groupHistory));
        historyGroup.setGroupNtw(context.getString(StringRes.groupHistory));
        historyGroup.setGroupNen(context.getString(StringRes.groupHistory));
        historyGroup.setDrawableId(StringIds.drawableHistoryGroup);
        historyGroup.setColorId(DrawableIds.colorHistoryGroup);
        historyGroup.setType("-13");
        groups.add(historyGroup);

        VodMovieGroup appGroup = new VodMovieGroup();
        appGroup.setType("应用");
        appGroup.setGroupName(context.getString(StringRes.groupApps));
        appGroup.setGroupNcn(context.getString(StringRes.groupApps));
        appGroup.setGroupNtw(context.getString(StringRes.groupApps));
        appGroup.setGroupNen(context.getString(StringRes.groupApps));
        appGroup.setDrawableId(StringIds.drawableAppGroup);
        appGroup.setColorId(DrawableIds.colorAppGroup);
        appGroup.setType("-14");
        groups.add(appGroup);

        VodMovieGroup settingsGroup = new VodMovieGroup();
        settingsGroup.setType("设置");
        settingsGroup.setGroupName(context.getString(StringRes.groupSettings));
        settingsGroup.setGroupNcn(context.getString(StringRes.groupSettings));
        settingsGroup.setGroupNtw(context.getString(StringRes.groupSettings));
        settingsGroup.setGroupNen(context.getString(StringRes.groupSettings));

        settingsGroup.setDrawableId(StringIds.drawableSettingsGroup);
        settingsGroup.setColorId(DrawableIds.colorSettingsGroup);
        settingsGroup.setType("-15");
        groups.add(settingsGroup);


        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            //退出
            VodMovieGroup exitGroup = new VodMovieGroup();
            exitGroup.setType("退出");
            exitGroup.setGroupName(context.getString(StringRes.groupExit));
            exitGroup.setGroupNcn(context.getString(StringRes.groupExit));
            exitGroup.setGroupNtw(context.getString(StringRes.groupExit));
            exitGroup.setGroupNen(context.getString(StringRes.groupExit));
            exitGroup.setDrawableId(RIconDrawable.iconExit);
            exitGroup.setColorId(DrawableIds.colorExitGroup);
            exitGroup.setType("-16");
            groups.add(exitGroup);
        }
        // A new adapter is built each time from the whole groups list. updateVersionInfo then
        // refreshes the version and MAC labels.
        groupList.setSpacingWithMargins(15, 20);
        groupAdapter = new VodHomeGroupAdapter(TVApplication.getInstance());
        groupAdapter.setItems(groups);
        groupList.setAdapter(groupAdapter);
        updateVersionInfo();
    }

    /**
     * Posts to the UI thread. It hides the row when movies is empty and shows it otherwise. It
     * always binds a fresh MovieAdapter built with the current adFlag, so the adapter and the
     * click listener see the same list and ad mode.
     */
    private void refreshMovieList() {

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
                MovieAdapter movieAdapter = new MovieAdapter(TVApplication.getInstance(), adFlag);
                movieAdapter.setItems(movies);
                movieList.setAdapter(movieAdapter);
                movieList.setSelectedItemAtCentered(true);
            }
        });

    }

    /**
     * One package shows a blank version and MAC. Others show "V" plus the version name, and the
     * stored MAC with colons removed and upper-cased in an English locale, so "aa:bb:cc:dd:ee:ff"
     * becomes "AABBCCDDEEFF". Locale.ENGLISH keeps the case mapping independent of the device
     * language.
     */
    private void updateVersionInfo() {
        VersionInfo versionInfo = AppVersionUtil.getVersionInfo();
        boolean issodabox = "com.pelsatro.sodabox".equals(getPackageName());

        if (issodabox) {
            versionLabel.setText("");
            macText.setText("");
        } else {
            versionLabel.setText("V" + versionInfo.getVersionName());
            String mac = LocalStorage.readMacFromSd();
            if (mac != null) {
                macText.setText(mac.replace(":", "").toUpperCase(Locale.ENGLISH));
            } else {
                macText.setText("");
            }
        }
    }

    /**
     * setCancelable(false) stops the back key from dismissing this dialog.
     */
    private void showMessageDialog(String content) {
        new BurnDialog(context)
                .setText(StringRes.dialogTitle)
                .setContentMessage(content)
                .setPositiveButton(StringRes.ok)
                .build()
                .setCancelable(false)
                .show();
    }

    private void openAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
    }

    /**
     * Passes on the same userBean, aboutUs, pushBean and appType this screen received.
     */
    private void openPlaybackActivity() {
        Intent intent = new Intent(this, ItvConchPlayBackMainActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private void openHistoryActivity() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Any activity class can be opened here, always with the extra video_type set to 0.
     */
    private void openVideoActivity(Class cls) {

        Intent intent = new Intent(this, cls);
        intent.putExtra("video_type", 0);
        startActivity(intent);
    }

    private void openMovieDetail(Movie movie) {
        Intent openTab = new Intent(this, MovieContentActivityHs.class);
        openTab.putExtra("movie", movie);
        openTab.putExtra("appType", appType);
        // The scene transition is used only above API 21; it pairs with the Explode exit
        // transition set in onCreate.
        if (Build.VERSION.SDK_INT > 21) {
            // 用ActivityOptions.makeSceneTransitionAnimation来包装Bundle对象
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(this).toBundle();
            // 使用包装后的Bundle对象启动Activity，产生转换动画
            startActivity(openTab, bundle);
        } else {
            startActivity(openTab);
        }


    }

    private void openMovieList(VodMovieGroup movieGroup) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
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

    private void openSettings() {

        Intent openSet = new Intent(this, SettingActivity.class);
        openSet.putExtra("aboutUs", aboutUs);
        openSet.putExtra("appType", appType);
        // Started for a result with request code 0. onActivityResult re-applies the locale when
        // the result is RESULT_OK.
        startActivityForResult(openSet, 0);
    }

    private void openWebPage(String url) {
        // A null URL does nothing. For the ad tile, the URL comes from the aboutUs advertising
        // text.
        if (url == null) {
            return;
        }
        Intent openTab = new Intent(this, WebViewActivity.class);
        openTab.putExtra("webUrl", url);
        openTab.putExtra("title", "title");

        startActivity(openTab);


    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void hideList() {
        movieList.setVisibility(View.GONE);

    }

    @Override
    public void onVodLoaded(Object vodLoader) {
        setVodRepository((VodHomeTask) vodLoader);
    }

    /**
     * Maps Wi-Fi levels 0..4 to five icons; any other value leaves the icon unchanged.
     * updateNetworkIcon calls it on the UI thread.
     */
    public void setWifiSignal(int signal) {

        switch (signal) {
            case 0:
                System.out.println("----wifi=" + signal);
                signalIcon.setImageResource(RIconDrawable.iconWifi0);
                break;
            case 1:
                signalIcon.setImageResource(RIconDrawable.iconWifi1);
                break;
            case 2:
                signalIcon.setImageResource(RIconDrawable.iconWifi2);
                break;
            case 3:
                signalIcon.setImageResource(RIconDrawable.iconWifi3);
                break;
            case 4:
                signalIcon.setImageResource(RIconDrawable.iconWifi4);
                break;
            default:


        }

    }

    @Override
    public void onRecMovies(RecMovie recMovie) {

        Logger.log(recMovie);
        if (recMovie == null) {
            movieList.setVisibility(View.GONE);
            return;
        } else {
            if (recMovie.getCode().equals("4040")) {
                ToastUtil.show("加载失败", Toast.LENGTH_SHORT);
                if (adFlag == 1 && !movies.isEmpty()) {
                    movies.remove(0);
                }
            } else {
                movies = recMovie.getMovies().getMovieList();
            }

        }
        if (aboutUs != null) {

            String advertising = aboutUs.getAdvertising();
            Logger.log(advertising);
            // split takes a regex, so "$$" is escaped. "a$$b" gives picPath "a" and videoUrl "b".
            // "a$$b$$c" also qualifies, and only the first two parts are used.
            if (!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1) {
                adFlag = 1;
                String[] advertisingArray = advertising.split("\\$\\$");
                Movie mAd = new Movie();
                mAd.setName("ad");
                mAd.setPicPath(advertisingArray[0]);
                mAd.setVideoUrl(advertisingArray[1]);
                movies.add(0, mAd);
            } else {
                adFlag = 0;
            }
        } else {
            adFlag = 0;
        }
        refreshMovieList();
    }

    public void setVodRepository(VodHomeTask vodRepository) {
        // Guava's checkNotNull throws NullPointerException on null, so this never stores null.
        this.vodRepository = Preconditions.checkNotNull(vodRepository);
    }

    @Override
    public void onGroupsLoaded(VodGroup recMovieGroups) {
        // Drops the previous groups first. If the server list is null it returns before
        // buildGroups, so the adapter is not rebound.
        if (groups.size() >= 1) {
            groups.clear();
        }
        if (recMovieGroups.getVodMovieGroupList() == null) {
            return;
        }

        for (int i = 0; i < recMovieGroups.getVodMovieGroupList().size(); i++) {
            final VodMovieGroup movieGroup = recMovieGroups.getVodMovieGroupList().get(i);
            // For each server group with sort -1, a time fetch is started. Its callback calls
            // loadPage with the group's first string, the current comboId and the fixed arguments
            // 1 and 10. assignGroupStyle then skips the group, so it never appears in the row.
            if (movieGroup.getGroupSort() == -1) {
                Logger.log("==============" + movieGroup.getGroupSort());
                vodRepository.fetchTime(new TimeListener() {
                    @Override
                    public void onTime(TimeData time) {


                        vodRepository.loadPage(time, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });

            }
            assignGroupStyle(movieGroup);
        }
        // The row is assembled on the UI thread because this callback may arrive on another thread
        // and buildGroups touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buildGroups();
            }
        });

    }

    @Override
    public boolean isActive() {
        return active;
    }


    /**
     * Receives download events from UpdateChecker. Every view change is posted with runOnUiThread,
     * so these callbacks can come from the download thread.
     */
    private class UpdateListener implements UpdateDownloadView {
        @Override
        public void onError(String error) {
            Logger.log(error);
        }

        @Override
        public void onException(Exception e) {
            Logger.log(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    ToastUtil.show(e.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onFailure(String error) {
            Logger.log(error);
        }

        @Override
        public void showProgress(final long total, final long progress) {
            Logger.log(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);

                    // The percentage is integer math on longs, with the multiply before the
                    // divide. Progress 512 of 2048 gives 51200 / 2048 = 25, shown as "25%".
                    progressText.setText(getResources().getString(StringRes.downloadProgress) + progress * 100 / total + "%");
                }
            });


        }

        @Override
        public void showUpdateInfo(String data) {
            // A new update URL starts another UpdateThread with its own listener.
            new UpdateThread(data).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressLayout.setVisibility(View.GONE);
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= 24) {
                        //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                        Logger.log("contentUri:" + contentUri);

                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }

                    startActivity(intent);//启动安装程序
                }
            });

        }
    }

    /**
     * Runs UpdateChecker.download off the UI thread with a fresh UpdateListener.
     */
    private class UpdateThread extends Thread {
        private String url;

        public UpdateThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new UpdateChecker(context,
                    new UpdateListener()).download(this.url);
        }
    }

    /**
     * Static class holding the activity weakly; if the activity is gone, the message is dropped.
     * Code 65555 exits the process. Code 65553 shows msg.obj in the marquee and schedules 65554
     * after 360000 ms (6 minutes). Code 65554 hides the marquee.
     */
    public static class WeakMessageHandler extends Handler {
        private WeakReference activityRef = null;

        public WeakMessageHandler(Hke360Activityhs mainActivity) {
            activityRef = new WeakReference(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            Hke360Activityhs activity = (Hke360Activityhs) activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65555:
                    System.exit(0);
                    break;
                case 65553:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.noticeMarquee.setVisibility(View.VISIBLE);
                    activity.noticeMarquee.setText(msg.obj.toString());
                    // Removing any pending 65554 before rescheduling restarts the six-minute hide
                    // timer. Without it, an earlier notice's hide could cut a new notice short.
                    activity.messageHandler.removeMessages(65554);
                    activity.messageHandler.sendEmptyMessageDelayed(65554, 360000L);

                    break;
                case 65554:

                    activity.noticeMarquee.setVisibility(View.INVISIBLE);
                    activity.messageHandler.removeMessages(msg.what);


                    break;

            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the settings screen. On RESULT_OK the locale is re-applied to context,
        // the days and search texts are reloaded from it, and the combo is applied again. userDay
        // is reused as stored, not re-read from userBean.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            context = LocaleHelper.applyLocale(context);
            daysLeftText.setText(userDay + context.getString(StringRes.unitDays));
            searchButton.setText(context.getString(StringRes.searchLabel));
            applyUserCombos();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // The search button is the only view whose click does anything; handleViewClick has no
        // cases.
        if (view.getId() == ResourceIds.searchButton) {
            openSearch();
        }

        handleViewClick(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView or Android throws. It enables the content
        // transitions behind the Explode exit transition used by openMovieDetail.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Explode());
        setContentView(LayoutRes.activityMain);
        // context is set before initViews because the dialogs and string lookups in the later
        // steps use it.
        context = this;

        Intent intent = getIntent();
        // These extras must be read before initViews and initData, which read userBean, aboutUs,
        // pushBean, installAppUrl and appType.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installAppUrl = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        bindListeners();
        initData();

        setupOptional();

        // A non-empty "voice" extra is passed to handleVoiceSearch after all other setup.
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            handleVoiceSearch(voice);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("main_onDestroy");

        // Marks the screen inactive and cancels the loader. It drops pending marquee messages so
        // the handler will not touch views, and stops both Timer tasks.
        active = false;
        if (vodLoader != null) {
            vodLoader.cancel();
        }
        messageHandler.removeMessages(65553);
        messageHandler.removeMessages(65554);
        //取消时钟
        if (clockTimer != null) {
            clockTimer.cancel();
        }

        stopBackgroundAndClear();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When aboutUs' tcyy equals "是", the back key opens an exit dialog with the account
            // lines prepared in initViews and is consumed. Otherwise a double press is required:
            // presses at t=0 and t=1500 ms show the toast and then exit. Presses at t=0 and t=2500
            // ms show the toast twice.
            if ("是".equals(aboutUs.getTcyy())) {
                new NoticeDialog(context, LayoutRes.dialogNotice)
                        .setTitle(StringRes.exitDialogTitle)
                        .initViewTextExitApp(pageTitle, pageUrl, pageTag)
                        .setNegativeButton(StringRes.cancel)
                        .setPositiveButton(StringRes.ok, new NoticeDialog.DialogListener() {
                            @Override
                            public void onClick(View rootView, final Dialog dialog) {

                                dialog.dismiss();
                                Logger.log("退出播放器");
                                Logger.log("-------------如果是单独直播版本直接退出app------------------");
                                ActivityProvider.exitApp(context);
                                finish();
                            }
                        }).showMed();
                return true;
            } else {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtil.show(getResources().getString(StringRes.pressBackAgain), Toast.LENGTH_LONG);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    // In this exit path the key still goes on to super.onKeyDown below.
                    ActivityProvider.exitApp(context);
                    finish();
                }

            }

        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are initialized on every pause, and the crash reporter on every resume.
        TVApplication.initAnalytics(context);
    }

    /**
     * Only code 2000 is processed: each message in msglits goes to handleMsgType in list order.
     * Other codes are only logged, and a null bean does nothing.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    handleMsgType(msgTypeBean);
                }

            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Refreshes userBean from UserManager on every resume. If none is available, it registers
        // a callback that sets the field once loading finishes, then starts the load. The header
        // is not redrawn here.
        userBean = UserManager.getInstance().getCurrentUser();

        Logger.log(userBean);
        if (userBean == null) {
            UserManager.getInstance()
                    .addCallback(new UserManager.UserCallback() {
                        @Override
                        public void onUserLoaded(UserBean user) {
                            userBean = user;
                        }
                    })
                    .load();
        }
        TVApplication.initCrashReporter(context);
    }

    @Override
    public boolean onSearchRequested() {
        Logger.log("onSearchRequested----");
        return true;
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
