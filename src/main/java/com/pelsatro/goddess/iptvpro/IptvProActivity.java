/*
 * Runs the home screen of an IPTV client, with a small embedded live player, a row of content
 * group cards, menu buttons and a status bar showing the time, network icon and remaining account
 * days, and switches the player between a small window and full screen. onCreate reads the user,
 * about, push and install extras, picks phone or TV mode, then sets up views, listeners and data
 * in that order. The network-dependent loading reaches applyCombo, which asks the VodHomeTask for
 * groups, and onVodGroup, the VodCallback entry that receives a VodGroup, fills the card list. The
 * focus border, liveMode and currentChannel are shared state that the layout methods, Back
 * handling and click handlers read and change. A main-thread handler and a one-second timer update
 * the marquee, the time text and the network icon.
 */
package com.pelsatro.goddess.iptvpro;

import android.app.Dialog;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.util.UnstableApi;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.corex.catchUp.CatchUPActivity;
import com.pelsatro.goddess.corex.vod.ServerActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.live.servers.AppVersionUtil;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.LoadingDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.tv.adapter.BaseCardAdapter;
import broadcast.BroadcastHelper;
import config.CommonUtils;
import data.DataSourceFactory;
import databinding.MainBinding;
import app.fragment2.LiveFragment;
import app.tv.adapter.MovieGroupCardAdapter;
import locale.LocaleHelper;
import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.RIconDrawable;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import helper.ActivityProvider;
import util.ToastUtil;
import update.UpdateChecker;
import com.pelsatro.goddess.publics.servers.UserManager;
import util.DateUtil;
import util.Logger;
import util.NetworkUtil;
import version.VersionInfo;

/**
 * Implements VodCallback so the VodHomeTask and VodLoader can hand results to it, and is itself
 * the click and focus listener for the menu buttons and player view, dispatching on the view id.
 */
@UnstableApi
public class IptvProActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {
    //广播接收
    private ScaleReceiver scaleReceiver;
    //焦点放大效果
    private FocusBorder focusScaler;
    //总的对象
    private VodGroup vodGroup;
    //影视 VodHomeTask
    private VodHomeTask movieTask;
    /**
     * Holds the transaction that initPlayerFragment uses to place the LiveFragment; it is only
     * used there.
     */
    private FragmentTransaction fragmentTransaction = null;

    //分组列表
    private List movieGroups = new ArrayList();
    //全局变量
    private Context context;
    //这里使用静态内部类+弱引用的方式来实现Handler
    private Handler messageHandler = new MessageHandler(this);
    //定时刷新网络图标
    private Timer clockTimer = null;

    /**
     * Created in initData with this activity as its callback and cancelled in onDestroy.
     */
    private VodLoader pushTask;
    //显示天数
    private String dayCount = null;
    private boolean loaded = false;
    /**
     * Returned by isActive; onDestroy clears it so isActive reports false once the screen is
     * destroyed.
     */
    private boolean active = true;
    /**
     * Id of the applied combo; stays 0 until applyCombo finds a combo of type 1, and is passed to
     * the group load, the search screen and the movie list screen.
     */
    private int comboId = 0;
    private int startMode = 1;
    //是否播放模式
    private boolean liveMode = false;
    /**
     * Group name from the last playback entry; layoutTvSmall checks it for "live" to decide
     * whether focus returns to the first group card or to the player view.
     */
    private String currentChannel = null;
    /**
     * True when the device lacks HDMI support but has the phone feature; onCreate decides it
     * before views, listeners and the player layout, which all branch on it.
     */
    private boolean phoneMode = false;
    private boolean liveEnabled = true;
    private boolean liveVisible = true;

    /**
     * Time in ms of the last Back press that showed the exit toast; a second press within 2000 ms
     * of it exits.
     */
    private long lastBackPressTime = 0;

    /**
     * Reaches the activity only through a weak reference, so a queued delayed message cannot keep
     * a destroyed activity reachable; a message that arrives after the activity is collected is
     * logged and dropped.
     */
    public static class MessageHandler extends Handler {
        private WeakReference activityRef = null;

        public MessageHandler(IptvProActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final IptvProActivity activity = (IptvProActivity) activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows the marquee with msg.obj as text and ignores a null payload. Any pending
                // hide message is removed first, so each new text restarts the hide delay of 60 *
                // 60 * 100 = 360,000 ms, which is six minutes.
                case 65553:
                    Logger.log(msg.obj);
                    if (msg.obj == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getMarqueeText(activity).setVisibility(View.VISIBLE);
                            getMarqueeText(activity).setText(msg.obj.toString());
                            getMessageHandler(activity).removeMessages(65554);
                            getMessageHandler(activity).sendEmptyMessageDelayed(65554, 60 * 60 * 100);
                        }
                    });
                    break;
                // Hides the marquee when its delay runs out and clears any duplicate hide that is
                // still queued.
                case 65554:
                    getMarqueeText(activity).setVisibility(View.INVISIBLE);
                    getMessageHandler(activity).removeMessages(65554);
                    break;
                // Ends the whole process instead of finishing only this activity.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);

        }
    }

    /**
     * The static accessors below give the handler, the timer task and the anonymous listeners
     * access to private fields through an explicit activity reference.
     */
    private static int getComboId(IptvProActivity activity) {
        return activity.comboId;
    }

    private Context getContext() {
        return context;
    }

    private PushBean pushBean;
    private String installApp = null;
    private String appType;

    /**
     * Registered in registerScaleReceiver and unregistered in onDestroy. Any broadcast switches
     * the player to full screen with group name "1", which is not "live", so setLiveState is
     * skipped and a later return to the small TV layout focuses the player view.
     */
    class ScaleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            enterLivePlayback("1");
        }
    }

    private View playerView;
    private View serverButton;
    private ImageView signalIcon;
    private TextView ipText;
    private TextView aliasText;
    private TextView versionText;
    private TextView deviceIdText;
    private TvRecyclerView groupList;
    private UserBean userBean;
    private AboutUs aboutUs;
    private TextView dayText;
    private View searchButton;
    private MarqueeText marqueeText;
    private View progressLayout;
    private RoundCornerProgressBar downloadProgress;
    private TextView downloadText;
    private LoadingDialog loadingDialog;
    private LiveFragment playerFragment;
    private TextView infoText;
    private TextView timeText;
    private MainBinding binding;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    private static MarqueeText getMarqueeText(IptvProActivity activity) {
        return activity.marqueeText;
    }

    private static Handler getMessageHandler(IptvProActivity activity) {
        return activity.messageHandler;
    }

    @Override
    public void onComplete() {
    }

    /**
     * Receives the VodHomeTask. The cast throws ClassCastException for any other type, and
     * setVodTask rejects null.
     */
    @Override
    public void setPresenter(Object obj) {
        setVodTask((VodHomeTask) obj);
    }

    /**
     * After 3000 ms, switches the player full screen to the given channel in the "live" group, but
     * only if initPlayerFragment has created the fragment by then; a null search schedules
     * nothing.
     */
    @Override
    protected void setPendingSearch(String search) {
        Logger.debug("子类方法" + search);
        if (search != null) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerFragment == null) return;
                    enterPlaybackWithChannel(search, "live");
                }
            }, 3000);
        }
    }

    /**
     * 设置WiFi信号图标
     */
    public void setSignalLevelIcon(int nLevel) {
        // Maps the 0 to 4 level from WifiManager.calculateSignalLevel to its icon; any other value
        // leaves the current icon unchanged.
        switch (nLevel) {
            case 0:
                System.out.println("----wifi=" + nLevel);
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_0);
                return;
            case 1:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_1);
                return;
            case 2:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_2);
                return;
            case 3:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_3);
                return;
            case 4:
                signalIcon.setImageResource(RIconDrawable.ic_wifi_level_4);
                return;
            default:
                return;
        }
    }

    @Override
    public void showError(String text) {
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onRecMovie(RecMovie movie) {
        // A null result is ignored; code "4040" shows a load-failure toast before resetPlayback
        // runs.
        if (movie == null) {
            return;
        } else {
            if (movie.getCode().equals("4040")) {
                ToastUtil.show("加载失败", 0);
            }
        }
        resetPlayback();
    }

    @Override
    protected void onVoiceSearch(String text) {
        Logger.debug("接收父类的消息" + text);
        // Waits 5000 ms before opening the search screen with the recognised text as the key.
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSearchWithKey(text);
            }
        }, 5000);
    }

    private static FocusBorder getFocusScaler(IptvProActivity activity) {
        return activity.focusScaler;
    }

    /**
     * Rebuilds the card list. It clears the old entries, returns with the list left empty when the
     * group list is null, stores the group for openMovieListAt, filters each group through
     * addMovieGroup, and then adds the fixed cards and binds the adapter.
     */
    @Override
    public void onVodGroup(VodGroup vodGroup1) {
        if (movieGroups.size() >= 1) {
            movieGroups.clear();
        }
        if (vodGroup1.getVodMovieGroupList() == null) return;
        vodGroup = vodGroup1;
        for (int i = 0; i < vodGroup1.getVodMovieGroupList().size(); i++) {
            addMovieGroup(vodGroup1.getVodMovieGroupList().get(i));
        }
        // runOnUiThread runs the block at once on the UI thread and posts it from any other
        // thread, so the adapter is only touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initLiveGroups();
            }
        });


    }

    /**
     * Shrinks the player to the small phone window. Size and top-left margins come from dimension
     * resources and the view is anchored to the parent's top-left corner; it also leaves live mode
     * and clears the application flag that the playback entry methods set.
     */
    private void layoutPhoneSmall(boolean requestFocus) {
        Logger.debug("---------手机小屏----------");
        TVApplication.getInstance().setEnabled(false);
        liveMode = false;
        Resources res = TVApplication.getAppResources();
        final int smallWidth = (int) res.getDimension(ColorIds.player_small_width);
        final int smallHeight = (int) res.getDimension(ColorIds.player_small_height);
        final int smallLeft = (int) res.getDimension(ColorIds.player_small_left);
        final int smallTop = (int) res.getDimension(ColorIds.player_small_top);
        Logger.debug("适配文件夹:" + TVApplication.getAppResources().getDimension(ColorIds.adapt_folder));
        Logger.debug("-----width:" + smallWidth + ",height:" + smallHeight + ",left:" + smallLeft + ",top:" + smallTop);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(smallWidth, smallHeight);
        lp.leftMargin = smallLeft;
        lp.topMargin = smallTop;
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        playerView.setLayoutParams(lp);
        // Deferred with post so the new layout params are applied first. It recreates the focus
        // border if it is null, tells the fragment it is no longer full screen, and takes focus
        // only when requested, which Back does; at start-up the player stays unfocusable.
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ensureFocusScalerInstance();
                playerFragment.setFullScreen(false);
                if (requestFocus) {
                    playerView.setFocusable(true);
                    playerView.requestFocus();
                    setFocusScalerVisible(true);
                } else {
                    playerView.setFocusable(false);
                }
            }
        });
    }

    /**
     * Opens the movie list for one group and passes the whole VodGroup with it; vodGroup stays
     * null until onVodGroup has stored a non-null group list.
     */
    private void openMovieList(VodMovieGroup vodMovieGroup) {
        Intent intent = new Intent(this, MovieListActivityCorex.class);
        intent.putExtra("VodGroup", vodGroup);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Switches the player to full screen without changing its source. Making the server button
     * and, on TV, every home widget unfocusable keeps D-pad keys with the player. On TV the focus
     * border is discarded, so scaleFocusView does nothing until a small layout recreates it.
     */
    private void enterLivePlayback(String groupName) {
        currentChannel = groupName;
        liveMode = true;
        TVApplication.getInstance().setEnabled(true);
        serverButton.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                // MATCH_PARENT in both directions with zero margins replaces the small window's
                // size, margins and parent constraints.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                lp.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(lp);
                playerFragment.setFullScreen(true);
                if (!phoneMode) {
                    // on TV, hide focus visuals and hand control to player
                    if (focusScaler != null) {
                        focusScaler.reset();
                        focusScaler.setVisible(false);
                        focusScaler = null;
                    }
                    setFocusableEnabled(false);
                    // Only the "live" group puts the fragment into its live state; callers that
                    // pass null or "1" skip this.
                    if ("live".equals(groupName)) {
                        playerFragment.setLiveState("live", true);
                    }
                }
            }
        });

    }

    /**
     * Works like enterLivePlayback but first tells the fragment to change source to channel.
     * currentChannel records groupName, not channel, so a voice channel passed with "live" still
     * returns focus to the first card later.
     */
    private void enterPlaybackWithChannel(String channel, String groupName) {
        currentChannel = groupName;
        liveMode = true;

        TVApplication.getInstance().setEnabled(true);
        serverButton.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                lp.setMargins(0, 0, 0, 0);
                playerView.setLayoutParams(lp);
                playerFragment.changeSource(channel);
                playerFragment.setFullScreen(true);
                if (!phoneMode) {
                    // on TV, hide focus visuals and hand control to player
                    if (focusScaler != null) {
                        focusScaler.reset();
                        focusScaler.setVisible(false);
                        focusScaler = null;
                    }
                    setFocusableEnabled(false);
                    if ("live".equals(groupName)) {
                        playerFragment.setLiveState("live", true);
                    }
                }
            }
        });

    }


    /**
     * Draws the focus border around view with the given stroke and text size; it does nothing
     * while the border is null, which is the case during full-screen TV playback.
     */
    protected void scaleFocusView(View view, float strokeWidth, float textSize) {
        if (focusScaler != null) {
            focusScaler.onFocus(view, FocusBorder.FocusBorderStyle.create(strokeWidth, strokeWidth, textSize));
        }
    }

    private void setFocusScalerVisible(boolean visible) {
        if (focusScaler != null) {
            focusScaler.setVisible(visible);
        }
    }

    private static List getMovieGroups(IptvProActivity activity) {
        return activity.movieGroups;
    }

    /**
     * Opens catch-up with the push and about beans from onCreate and the current userBean, which
     * onResume may have replaced.
     */
    private void openCatchUp() {
        Intent intent = new Intent(this, CatchUPActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    private static TextView getIpTextView(IptvProActivity activity) {
        return activity.ipText;
    }

    /**
     * Places a new LiveFragment, built with the pending search, into the player container. With a
     * pending search the player opens full screen in the "live" group straight away; otherwise it
     * starts in the small window for the device type without taking focus.
     */
    private void initPlayerFragment() {
        playerFragment = new LiveFragment(getPendingSearch());
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ResourceIds.player_container, playerFragment);
        fragmentTransaction.commit();
        if (getPendingSearch() != null) {
            enterLivePlayback("live");
        } else {
            if (phoneMode) {
                layoutPhoneSmall(false);
            } else {
                layoutTvSmall(false);
            }
        }
    }

    private static ImageView getSignalIcon(IptvProActivity activity) {
        return activity.signalIcon;
    }

    private static RoundCornerProgressBar getDownloadProgress(IptvProActivity activity) {
        return activity.downloadProgress;
    }

    private static View getProgressLayout(IptvProActivity activity) {
        return activity.progressLayout;
    }

    private static TextView getDownloadText(IptvProActivity activity) {
        return activity.downloadText;
    }

    private static void openServerStatic(IptvProActivity activity) {
        activity.openServer();
    }

    private static void openCatchUpStatic(IptvProActivity activity) {
        activity.openCatchUp();
    }

    private static void openMovieListGroup(IptvProActivity activity, VodMovieGroup vodMovieGroup) {
        activity.openMovieList(vodMovieGroup);
    }

    private static VodHomeTask getVodTask(IptvProActivity activity) {
        return activity.movieTask;
    }

    private static String getCurrentChannel(IptvProActivity activity) {
        return activity.currentChannel;
    }

    private static TvRecyclerView getGroupList(IptvProActivity activity) {
        return activity.groupList;
    }

    private static View getPlayerView(IptvProActivity activity) {
        return activity.playerView;
    }

    private static void enterPlayback(IptvProActivity activity, String channel) {
        activity.enterLivePlayback(channel);
    }

    private static void postNetworkIconUpdate(IptvProActivity activity) {
        activity.updateNetworkIcon();
    }

    private static void postIpTextUpdate(IptvProActivity activity) {
        activity.updateIpText();
    }

    /**
     * Voice search passes only the key, while openSearch passes the type, app type and combo id.
     */
    private void openSearchWithKey(String text) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("searchKey", text);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    /**
     * Applies only a combo of type 1. Its id becomes comboId and the application page index, then
     * the task fetches time data and loads that combo's groups with it. movieTask must already be
     * set through setPresenter.
     */
    private void applyCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            this.comboId = userDataBean.getComboId();
            TVApplication.setPageIndex(comboId);
            Logger.log("套餐" + userDataBean);

            //加载套餐数据
            movieTask.loadTime(new TimeListener() {
                @Override
                public void onTime(TimeData data) {
                    // Group loading waits for loadTime to deliver TimeData, and the combo id is
                    // read from the field at that moment.
                    getVodTask(IptvProActivity.this).loadGroups(data, getComboId(IptvProActivity.this));
                }

            });
        }
    }

    static void setUserBean(IptvProActivity activity, UserBean userBean) {
        activity.userBean = userBean;
    }

    /**
     * Builds the texts for the exit dialog and applies the user's combo, stopping with a log when
     * userBean or its data is missing. The stored user comes from LocalStorage, and readUserInfo
     * is the fallback.
     */
    private void loadUserInfo() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }

        User user = LocalStorage.getInstance().loadUser();
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }

        // The title is the account label, ":" and the alias, or the user id when no alias is set.
        pageTitle = user.getAlias() == null ? user.getUserID() : user.getAlias();
        pageTitle = getResources().getString(StringRes.account_label) + ":" + pageTitle;

        pageUrl = getResources().getString(StringRes.password_label) + user.getPassword();


        // Remaining days come from the first UserDataBean, and empty data gives "". The days label
        // is kept only when CommonUtils.matchesCondition accepts those days with the about daytime
        // value; otherwise pageTag is empty.
        String userDay = userBean.getUserData() == null || userBean.getUserData().isEmpty() ? "" : ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
        String daytime = aboutUs.getDaytime();
        if (CommonUtils.matchesCondition(userDay, daytime)) {
            pageTag = getResources().getString(StringRes.remaining_days_label) + ":" + userDay + getResources().getString(StringRes.day_unit);
        } else {
            pageTag = "";
        }

        //访问套餐类型
        for (UserDataBean bean : (List<UserDataBean>) userBean.getUserData()) {
            if (bean.getComboType() == 1) {
                if (bean.getComboName().contains("-")) {
                    String[] pin = bean.getComboName().split("-");
                    if ("glbvods".equals(pin[1])) {
                        Logger.log("进入套餐" + bean.getComboName());
                        applyCombo(bean);
                        break;
                    }

                    //如果是找到对应的版本:
                    if (appType.equals(pin[1])) {
                        applyCombo(bean);
                        break;
                    }

                } else {
                    applyCombo(bean);
                    break;
                }
            }
        }
    }

    /**
     * Creates the push loader with this activity as callback. Only when the network is up does it
     * load user info, handle the push bean and start an update check for the installApp extra. The
     * player fragment is created either way, so a player still appears offline.
     */
    private void initData() {
        DataSourceFactory factory = DataSourceFactory.create(getApplicationContext());
        pushTask = new VodLoader(factory, this);
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            loadUserInfo();
            onPushResult(pushBean);

            if (installApp != null) {
                new UpdateThread(installApp).start();
            }

        }

        initPlayerFragment();

    }

    /**
     * Listens for the scale broadcast through BroadcastHelper on the application instance;
     * onDestroy unregisters the same receiver object.
     */
    private void registerScaleReceiver() {
        scaleReceiver = new ScaleReceiver();
        BroadcastHelper.getInstance(TVApplication.getInstance()).register(scaleReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    public void unregisterScaleReceiver() {
        BroadcastHelper.getInstance(TVApplication.getInstance()).unregister(scaleReceiver);
    }

    /**
     * Makes this activity the click and focus listener for the search button, player view and menu
     * buttons; the server button gets a separate click lambda. On TV the player view is focused
     * 2000 ms later, so start-up focus lands on it.
     */
    private void initListeners() {
        // 搜索
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        // 播放按钮
        playerView.setOnClickListener(this);
        playerView.setOnFocusChangeListener(this);
        binding.menu.groupFourButton.setOnClickListener(this);
        binding.menu.groupFourButton.setOnFocusChangeListener(this);
        binding.menu.groupTwoButton.setOnClickListener(this);
        binding.menu.groupTwoButton.setOnFocusChangeListener(this);
        binding.menu.groupThreeButton.setOnClickListener(this);
        binding.menu.groupThreeButton.setOnFocusChangeListener(this);
        binding.menu.historyButton.setOnClickListener(this);
        binding.menu.historyButton.setOnFocusChangeListener(this);


        serverButton.setOnFocusChangeListener(this);
        serverButton.setOnClickListener(v -> onServerClick(v));

        if (!phoneMode) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPlayerView(IptvProActivity.this).requestFocus();
                    getPlayerView(IptvProActivity.this).setFocusable(true);
                }
            }, 2000L);
        }
        IptvProActivity activity = this;
        // Card clicks dispatch on the type set by addMovieGroup or initLiveGroups. "-15" opens
        // servers, "-16" ends the process, "0" goes full-screen live and "3" opens catch-up. Any
        // other type, such as the sort groups "1", "2", "6", "7" and "8", opens that group's movie
        // list.
        groupList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {
                // Position i indexes movieGroups, the same list that initLiveGroups passes to the
                // adapter.
                VodMovieGroup vodMovieGroup = (VodMovieGroup) getMovieGroups(activity).get(i);
                Logger.log("movieGroup:" + vodMovieGroup.getStrings());
                if ("-15".equals(vodMovieGroup.getType())) {
                    openServerStatic(IptvProActivity.this);
                }else if ("-16".equals(vodMovieGroup.getType())) {
                    System.exit(0);
                } else if ("0".equals(vodMovieGroup.getType())) {
                    enterPlayback(IptvProActivity.this, "live");
                } else if ("3".equals(vodMovieGroup.getType())) {
                    openCatchUpStatic(IptvProActivity.this);
                }
                else{
                    openMovieListGroup(IptvProActivity.this, vodMovieGroup);
                }
            }


            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
            }

            // Moves the focus border to the selected card and installs a new key listener on that
            // card each time it is selected.
            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
                //处理焦点放大
                scaleFocusView(view, 1.0f, 10.0f);

                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left is consumed at every position divisible by 7 (0, 7, 14 and so
                            // on), so it does not move focus from those cards.
                            if (position % 7 == 0) {
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right is consumed only at position 6 and at the last card; with 10
                            // cards, for example, positions 6 and 9 block Right.
                            if (position == 6 || position == getMovieGroups(activity).size() - 1) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        });

        // Shows the border again once the list holds focus. In full-screen TV playback, the only
        // state in which the border is null, setFocusableEnabled(false) has made the list
        // unfocusable.
        groupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (IptvProActivity.getGroupList(activity).hasFocus() && hasFocus) {
                    IptvProActivity.getFocusScaler(activity).setVisible(hasFocus);
                }
            }
        });
    }

    private void onServerClick(View v) {
        openServer();
    }

    /**
     * True while the fragment's controls are shown, in which case Back goes to the fragment first.
     */
    private boolean playerCanGoBack() {
        if (playerFragment.isControlVisible()) {
            return true;
        } else {
            return false;
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Queues the marquee show message with the push text for delivery after 3000 ms.
     */
    private void sendDelayedMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        messageHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Types 0, 2 and 3 open a notice dialog and type 1 scrolls in the marquee; other types and
     * null beans are ignored.
     */
    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            if (type == 0) {
                showNoticeDialog(msgTypeBean.getMsg());
            } else if (type == 1) {
                sendDelayedMessage(msgTypeBean);
            } else if (type == 2) {
                showNoticeDialog(msgTypeBean.getMsg());
            } else if (type == 3) {
                showNoticeDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * Creates the focus border only if none exists, attached to the root layout with border width
     * 2.0 and shadow width 18.0 in the focus colours. onCreate calls it, and both small layouts
     * call it after full-screen TV playback has cleared the border.
     */
    private void ensureFocusScalerInstance() {
        if (focusScaler == null) {
            focusScaler = new FocusBorder.FocusBorderBuilder().asColor().borderColor(ContextCompat.getColor(context, DrawableIds.focus_border_color)).borderWidth(1, 2.0f).shadowColor(ContextCompat.getColor(context, DrawableIds.focus_shadow_color)).shadowWidth(1, 18.0f).build(this, (ViewGroup) findViewById(ResourceIds.root_layout));

        }
    }

    private void showNoticeDialog(String text) {
        // The dialog cannot be cancelled, so it closes only through its confirm button.
        new BurnDialog(context).setText(StringRes.notice_title).setContentMessage(text).setPositiveButton(StringRes.confirm).build().setCancelable(false).show();
    }

    /**
     * Reloads the menu labels from context; onActivityResult replaces context with a
     * locale-applied one before calling this.
     */
    private void setButtonLabels() {
        binding.menu.searchLabel.setText(context.getString(StringRes.menu_search));
        binding.menu.groupTwoLabel.setText(context.getString(StringRes.menu_group_two));
        binding.menu.groupFourLabel.setText(context.getString(StringRes.menu_group_four));
        binding.menu.groupThreeLabel.setText(context.getString(StringRes.menu_group_three));
        binding.menu.historyLabel.setText(context.getString(StringRes.menu_history));
    }

    /**
     * Caches the binding views, fills the alias and remaining-days text, and starts the status
     * timer. userBean, aboutUs and context must already be set, which is why onCreate reads the
     * extras first.
     */
    private void initViews() {
        groupList = binding.groupList;
        playerView = binding.playerContainer;
        serverButton = binding.serverButton;
        signalIcon = binding.signalIcon;
        ipText = binding.ipText;
        aliasText = binding.aliasText;
        dayText = binding.dayText;
        searchButton = binding.menu.searchButton;
        marqueeText = binding.marquee.marqueeText;
        infoText = binding.info.infoText;
        timeText = binding.timeText;
        deviceIdText = binding.deviceIdText;
        deviceIdText.setVisibility(View.GONE);
        versionText = binding.versionText;
        progressLayout = binding.progressLayout;
        downloadProgress = binding.progress.progressBar;
        downloadText = binding.progress.progressText;

        setBackgroundImage(null, binding.background);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        Logger.debug("CorexActivity---width:" + width + ",height:" + height + ",displays:" + density);

        aliasText.setText("");
        deviceIdText.setText("");
        versionText.setVisibility(View.GONE);
        aliasText.setVisibility(View.GONE);

        // The alias uses the stored user, falling back to readUserInfo, and shows the user id when
        // no alias is set.
        User user = LocalStorage.getInstance().loadUser();
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }
        aliasText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());

        if (userBean != null) {

            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                dayCount = ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
            } else {
                dayCount = "";
            }

            Logger.debug("-----天数---" + dayCount);

            // A blank value shows nothing, digits get the day unit appended ("30" becomes "30"
            // followed by the unit string), and any other text is shown as is.
            if (TextUtils.isEmpty(dayCount)) {
                dayText.setText(dayCount);
            } else if (CommonUtils.isDigits(dayCount)) {
                dayText.setText(dayCount + context.getString(StringRes.day_unit));
            } else {
                dayText.setText(dayCount);
            }

            String daytime = aboutUs.getDaytime();
            Logger.debug("--------about-----" + daytime);

            // The days are visible only when CommonUtils.matchesCondition accepts them together
            // with the about daytime value.
            if (CommonUtils.matchesCondition(dayCount, daytime)) {
                dayText.setVisibility(View.VISIBLE);
            } else {
                dayText.setVisibility(View.GONE);
            }
        }

        // The timer runs on its own thread, first after 500 ms and then every 1000 ms. It only
        // reads values there and sends view changes through runOnUiThread, and onDestroy cancels
        // it.
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                postIpTextUpdate(IptvProActivity.this);
                if (NetworkUtil.isConnected(TVApplication.getInstance())) {
                    postNetworkIconUpdate(IptvProActivity.this);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getSignalIcon(IptvProActivity.this).setImageResource(DrawableIds.no_network);
                        }
                    });

                }
            }
        }, 500, 1000);
    }

    /**
     * Compares the active network's legacy type with networkType through the application's
     * ConnectivityManager; when there is no active network, the result is false.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == networkType;
    }


    //判断是否为以太网
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    //判断是否为移动网络
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    //判断是否为VPN
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    //判断是否为WIFI
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Chooses one icon by checking ethernet, VPN, Wi-Fi and mobile in that order, so the first
     * match wins. It runs on the timer thread, so each icon change is sent to the UI thread.
     */
    private void updateNetworkIcon() {
        if (isEthernetConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSignalIcon(IptvProActivity.this).setImageResource(RIconDrawable.iconEthernet);
                }
            });
        } else if (isVpnConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSignalIcon(IptvProActivity.this).setImageResource(RIconDrawable.iconVpn);
                }
            });
        } else if (isWifiConnected(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //根据rssi计算WiFi信号等级(0-4)
            int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSignalLevelIcon(signalLevel);
                }
            });
        } else if (isMobileConnected(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSignalIcon(IptvProActivity.this).setImageResource(RIconDrawable.iconMobile);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getSignalIcon(IptvProActivity.this).setImageResource(RIconDrawable.iconNoNetwork);
                }
            });
        }
    }

    /**
     * Each timer tick writes DateUtil.currentTime() into ipText.
     */
    private void updateIpText() {
        // 在定时器线程取值，回到主线程再更新 UI
        String ip = DateUtil.currentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getIpTextView(IptvProActivity.this).setText(ip);
            }
        });
    }

    /**
     * TV counterpart of layoutPhoneSmall with the same resource-sized small window. It reads
     * getResources(), makes the server button focusable again and calls requestLayout.
     */
    private void layoutTvSmall(boolean requestFocus) {
        DisplayMetrics dm = TVApplication.getAppResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        Logger.debug("适配文件夹:" + TVApplication.getAppResources().getDimension(ColorIds.adapt_folder));
        Logger.debug("width:" + width + ",height:" + height + ",density:" + density);
        liveMode = false;
        //强制放开焦点可用
        serverButton.setFocusable(true);
        TVApplication.getInstance().setEnabled(false);
        Resources res = getResources();
        final int smallWidth = (int) res.getDimension(ColorIds.player_small_width);
        final int smallHeight = (int) res.getDimension(ColorIds.player_small_height);
        final int smallLeft = (int) res.getDimension(ColorIds.player_small_left);
        final int smallTop = (int) res.getDimension(ColorIds.player_small_top);
        Logger.debug("-----width:" + smallWidth + ",height:" + smallHeight + ",left:" + smallLeft + ",top:" + smallTop);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(smallWidth, smallHeight);
        lp.leftMargin = smallLeft;
        lp.topMargin = smallTop;
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        playerView.setLayoutParams(lp);
        playerView.requestLayout();
        // Runs after layout: it recreates the border, shrinks the fragment and, when Back
        // requested focus, re-enables focus on every home widget.
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ensureFocusScalerInstance();
                playerFragment.setFullScreen(false);
                if (requestFocus) {
                    setFocusableEnabled(true);

                    String pendSearch = getCurrentChannel(IptvProActivity.this);

                    // After "live" playback the first card, where initLiveGroups puts the live
                    // card, is selected 20 ms later; after any other entry the player view is
                    // focused and framed.
                    if ("live".equals(pendSearch)) {
                        groupList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getGroupList(IptvProActivity.this).setSelection(0);
                            }
                        }, 20);
                    } else {
                        getPlayerView(IptvProActivity.this).requestFocus();
                        scaleFocusView(getPlayerView(IptvProActivity.this), 1.0f, 10.0f);
                    }

                    setFocusScalerVisible(true);
                }
            }
        });
    }

    /**
     * Started for a result with request code 0, the code that onActivityResult checks for.
     */
    private void openServer() {
        Intent intent = new Intent(this, ServerActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        startActivityForResult(intent, 0);
    }

    /**
     * Toggles focusability of all home widgets together; callers handle the server button
     * separately.
     */
    private void setFocusableEnabled(boolean enabled) {
        searchButton.setFocusable(enabled);
        playerView.setFocusable(enabled);
        binding.menu.groupFourButton.setFocusable(enabled);
        binding.menu.groupTwoButton.setFocusable(enabled);
        binding.menu.groupThreeButton.setFocusable(enabled);
        binding.menu.historyButton.setFocusable(enabled);
        groupList.setFocusable(enabled);
    }

    private void resetPlayback() {

    }

    //刷新版本号
    private void updateVersionText() {
        // The version text is "V" followed by the version name. The device id has its colons
        // removed and is upper-cased, so "aa:bb:cc" shows as "AABBCC", and it is empty when
        // nothing is stored.
        VersionInfo versionInfo = AppVersionUtil.getVersionInfo();
        versionText.setText("V" + versionInfo.getVersionName());
        String device = LocalStorage.readMacFromSd();
        deviceIdText.setText(device != null ? device.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Shows a loading dialog and dismisses it after 3000 ms on the main looper;
     * dismissLoadingDialog checks isShowing, so an earlier dismissal causes no second dismiss.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.loading), false);
        loadingDialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::dismissLoadingDialog, 3000);
    }

    /**
     * Guava's checkNotNull throws NullPointerException for null, so once this has run, movieTask
     * is not null.
     */
    public void setVodTask(VodHomeTask movieTask) {
        this.movieTask = Preconditions.checkNotNull(movieTask);
    }

    /**
     * Keeps only groups whose sort is 1, 2, 6, 7 or 8 and gives each the matching colour, icon and
     * a type equal to its sort as text. Groups with other sorts get no card but stay in vodGroup,
     * which openMovieListAt indexes directly.
     */
    private void addMovieGroup(VodMovieGroup group) {
        LocaleHelper.getLanguage(context);
        Logger.debug("-------" + group);
        if (group.getGroupSort() == 1) {
            group.setColorId(DrawableIds.sort_1_color);
            group.setDrawableId(StringIds.sort_1_icon);
            group.setType("1");
            movieGroups.add(group);
        } else if (group.getGroupSort() == 2) {
            group.setColorId(DrawableIds.sort_2_color);
            group.setDrawableId(StringIds.sort_2_icon);
            group.setType("2");
            movieGroups.add(group);
        } else if (group.getGroupSort() == 6) {
            group.setColorId(DrawableIds.sort_6_color);
            group.setDrawableId(StringIds.sort_6_icon);
            group.setType("6");
            movieGroups.add(group);
        } else if (group.getGroupSort() == 7) {
            group.setColorId(DrawableIds.sort_7_color);
            group.setDrawableId(StringIds.sort_7_icon);
            group.setType("7");
            movieGroups.add(group);
        } else if (group.getGroupSort() == 8) {
            group.setColorId(DrawableIds.sort_8_color);
            group.setDrawableId(StringIds.sort_8_icon);
            group.setType("8");
            movieGroups.add(group);
        }
    }

    private void initLiveGroups() {
        Logger.debug("------tv_live----------" + context.getString(StringRes.tv_live));
        String lang = TVApplication.getAppResources().getConfiguration().locale.getCountry();

        Logger.debug("语言:" + lang);

        if ("com.pelsatro.mltv".equals(getPackageName())) {
            liveEnabled = false;
            liveVisible = false;
        }


        VodMovieGroup group = new VodMovieGroup();
        group.setColorId(DrawableIds.sort_1_color);
        group.setDrawableId(StringIds.live_icon);
        group.setType("0");
        group.setGroupName(context.getString(StringRes.live_group));
        group.setGroupNcn(context.getString(StringRes.live_group));
        group.setGroupNtw(context.getString(StringRes.live_group));
        group.setGroupNen(context.getString(StringRes.live_group));
        // The live card always goes first.
        movieGroups.add(0, group);

        VodMovieGroup group1 = new VodMovieGroup();
        group1.setColorId(DrawableIds.catch_up_color);
        group1.setDrawableId(StringIds.catch_up_icon);
        group1.setGroupName(context.getString(StringRes.catch_up_group));
        group1.setGroupNcn(context.getString(StringRes.catch_up_group));
        group1.setGroupNtw(context.getString(StringRes.catch_up_group));
        group1.setGroupNen(context.getString(StringRes.catch_up_group));
        group1.setType("3");
        // Catch-up goes to index 3, or to the end of a shorter list. With the live card plus 5
        // groups (6 cards) it lands at index 3; with the live card plus 1 group (2 cards), min(3,
        // 2) = 2 appends it.
        movieGroups.add(Math.min(3, movieGroups.size()), group1);

        // For one package name an exit card is appended at the end.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup group2 = new VodMovieGroup();
            group2.setType("退出");
            group2.setGroupName(context.getString(StringRes.exit_group));
            group2.setGroupNcn(context.getString(StringRes.exit_group));
            group2.setGroupNtw(context.getString(StringRes.exit_group));
            group2.setGroupNen(context.getString(StringRes.exit_group));
            group2.setDrawableId(RIconDrawable.iconExit);
            group2.setColorId(DrawableIds.exit_color);
            // This last setType replaces the earlier one, so the click handler sees "-16" and ends
            // the process.
            group2.setType("-16");
            movieGroups.add(group2);
        }
        groupList.setSpacingWithMargins((int) getResources().getDimension(ColorIds.group_spacing), 0);
        BaseCardAdapter cardAdapter = new MovieGroupCardAdapter(this);
        cardAdapter.setItems(movieGroups);
        groupList.setAdapter(cardAdapter);

        //刷新版本号
        updateVersionText();
    }

    /**
     * Dispatches by view id to search, full-screen playback with a null group, the fixed
     * movie-list indexes 4, 2 and 3, or history.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.search_button) {
            openSearch();
        } else if (view.getId() == ResourceIds.player_container) {
            // A null group name skips setLiveState, so a later return to the small TV layout
            // focuses the player view instead of the first card.
            enterPlayback(IptvProActivity.this, null);

        } else if (view.getId() == ResourceIds.group_four_button) {
            openMovieListAt(4);

        } else if (view.getId() == ResourceIds.group_two_button) {
            openMovieListAt(2);
        } else if (view.getId() == ResourceIds.group_three_button) {
            openMovieListAt(3);

        } else if (view.getId() == ResourceIds.history_button) {
            openHistory();
        }
    }

    /**
     * Indexes the raw list from the last onVodGroup, not the filtered cards. It does nothing
     * before groups load or when the list is too short; index 4, for example, needs at least 5
     * entries.
     */
    private void openMovieListAt(int index) {
        VodGroup current = vodGroup;
        if (current == null || current.getVodMovieGroupList() == null || current.getVodMovieGroupList().size() <= index) {
            return;
        }
        openMovieList(current.getVodMovieGroupList().get(index));
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    /**
     * Order matters here. The window feature is requested before setContentView, because Android
     * rejects feature requests after content is set. context and the extras are read before
     * initViews uses them, phoneMode is decided before listeners and the player layout branch on
     * it, and the focus border exists before listeners scale it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(12);
        getWindow().setExitTransition(new Explode());
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        if (!CommonUtils.supportsHdmi(context) && CommonUtils.hasPhoneFeature(this)) {//如果不是TV且是手机
            Logger.log("----------进入手机模式----");
            phoneMode = true;
        }
        initViews();

        ensureFocusScalerInstance();
        initListeners();
        initData();

        //注册广播
        registerScaleReceiver();

        // A non-empty voice extra goes to handleVoiceSearch only after set-up, so the views and
        // player fragment already exist.
        String search = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(search)) {
            handleVoiceSearch(search);
        }
    }

    /**
     * Marks the screen inactive and cancels the push loader. It removes queued marquee messages
     * and cancels the timer so neither touches views after destruction, dismisses a loading dialog
     * that is showing, and unregisters the scale receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.active = false;
        if (pushTask != null) pushTask.cancel();
        messageHandler.removeMessages(65553);
        messageHandler.removeMessages(65554);
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        LocalStorage.setChannelPasswordClose(true);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        unregisterScaleReceiver();
        stopBackgroundAndClear();
    }

    /**
     * Frames whichever known widget gains focus, all with the same stroke and text size; losing
     * focus does nothing here.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == ResourceIds.search_button) {
            if (hasFocus) {
                scaleFocusView(searchButton, 1.0f, 10.0f);
            }
        } else if (view.getId() == ResourceIds.player_container) {
            if (hasFocus) {
                scaleFocusView(playerView, 1.0f, 10.0f);
            }

        } else if (view.getId() == ResourceIds.group_four_button) {
            if (hasFocus) {
                scaleFocusView(binding.menu.groupFourButton, 1.0f, 10.0f);
            }

        } else if (view.getId() == ResourceIds.group_two_button) {
            if (hasFocus) {
                scaleFocusView(binding.menu.groupTwoButton, 1.0f, 10.0f);
            }
        } else if (view.getId() == ResourceIds.group_three_button) {
            if (hasFocus) {
                scaleFocusView(binding.menu.groupThreeButton, 1.0f, 10.0f);
            }

        } else if (view.getId() == ResourceIds.history_button) {
            if (hasFocus) {
                scaleFocusView(binding.menu.historyButton, 1.0f, 10.0f);
            }
        } else if (view.getId() == ResourceIds.server_button) {
            if (hasFocus) {
                scaleFocusView(serverButton, 1.0f, 10.0f);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles Back in order. Visible player controls get the key first; full-screen playback
     * returns to the small layout with focus; otherwise the screen asks to exit, with a dialog
     * when the about tcyy value is "是" and by a double press in any other case.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug("--------onKeyUp------------" + keyCode);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (playerCanGoBack()) {
                return this.playerFragment.handleKeyDown(keyCode, event);
            } else if (this.liveMode) {
                if (phoneMode == true) {
                    layoutPhoneSmall(true);
                } else {
                    layoutTvSmall(true);
                }
                return true;
            } else {
                if ("是".equals(aboutUs.getTcyy())) {
                    new NoticeDialog(context, LayoutRes.dialogNotice).setTitle(StringRes.exit_title).initViewTextExitApp(pageTitle, pageUrl, pageTag).setNegativeButton(StringRes.cancel).setPositiveButton(StringRes.confirm, new NoticeDialog.DialogListener() {
                        @Override
                        public void onClick(View view, Dialog dialog) { //对话框点击事件
                            dialog.dismiss();
                            Logger.log("退出播放器");
                            Logger.log("-------------如果是单独直播版本直接退出app------------------");
                            // Both the dialog confirmation and the double press finish every
                            // activity tracked by ActivityProvider, then this one.
                            ActivityProvider.finishAll(getContext());
                            finish();
                        }
                    }).showMed();
                    return true;
                } else {
                    //如果前一次按了返回键2s以内，再此按返回键肯定退出
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtil.show(getResources().getString(StringRes.press_again_exit), 0);
                        lastBackPressTime = System.currentTimeMillis();
                        return true;
                    } else {
                        playerFragment.handleKeyDown(keyCode, event); //让播放器做一些退出事件
                        ActivityProvider.finishAll(getContext());
                        finish();
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(context);
    }


    /**
     * Processes only code 2000, sending each message in the list through dispatchMessage; other
     * codes are logged, and a null bean is ignored.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        int code = pushBean.getCode();
        if (code == 2000) {

            Logger.log("推送成功");

            Logger.log("pushBean" + pushBean.toString());
            List<MsgTypeBean> mMsglits = pushBean.getMsglits();

            for (MsgTypeBean msgTypeBean : mMsglits) {
                Logger.log("msglits:" + mMsglits.toString());
                dispatchMessage(msgTypeBean);
            }
        } else {
            Logger.log("处理推送失败:" + code);
        }
    }

    /**
     * Releases any orientation request other than landscape to unspecified, then refreshes
     * userBean from UserManager. With no cached user it triggers a refresh, stores the user from
     * the callback, and returns without initialising the crash reporter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // The assignment happens inside the log call, so userBean is replaced on every resume,
        // possibly with null.
        Logger.log(userBean = UserManager.getInstance().getUserBean());
        if (userBean == null) {
            UserManager mUserManager = UserManager.getInstance();
            mUserManager.refresh();
            mUserManager.setCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    setUserBean(IptvProActivity.this, userBean);
                }
            });
            return;
        }
        TVApplication.initCrashReporter(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("c--onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("c--onStop");
    }

    /**
     * Receives download events from UpdateChecker and sends view changes to the UI thread; errors,
     * exceptions and failures are only logged.
     */
    private class DownloadListener implements UpdateDownloadView {
        private DownloadListener() {
        }

        @Override
        public void toInstallApp() {
            IptvProActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getProgressLayout(IptvProActivity.this).setVisibility(View.GONE);
                    // Installs the file Apk.apk from the app's files directory.
                    File apkFile = new File(getContext().getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //Android 7.0及以上使用共享文件的方式授权 Intent.FLAG_GRANT_READ_URI_PERMISSION 授权这个文件的Uri一次读取的权限
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The FileProvider authority is the package name followed by
                        // ".fileProvider"; getUriForFile throws if no provider with that authority
                        // is configured for the file's path.
                        Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", apkFile);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        //Android7.0以下使用原生文件
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void showProgress(final long allSize, final long itemSize) {
            Logger.log(allSize);
            IptvProActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getProgressLayout(IptvProActivity.this).setVisibility(View.VISIBLE);
                    getDownloadProgress(IptvProActivity.this).setMax((float) allSize);
                    getDownloadProgress(IptvProActivity.this).setProgress((float) itemSize);
                    // The percentage uses integer arithmetic on the byte counts, so 512 of 2048
                    // gives 100 * 512 / 2048 = 25.
                    getDownloadText(IptvProActivity.this).setText(IptvProActivity.this.getResources().getString(StringRes.downloading) + ((100 * itemSize) / allSize) + "%");
                }
            });
        }

        @Override
        public void onError(String str) {
            Logger.log(str);
        }

        @Override
        public void onException(Exception exception) {
            Logger.log(exception.toString());
        }

        @Override
        public void onFailure(String str) {
            Logger.log(str);
        }

        @Override
        public void showUpdateInfo(String updateInfo) {
            // New update info starts another check on a new thread.
            new UpdateThread(updateInfo).start();
        }
    }

    /**
     * Runs UpdateChecker.check for the given string off the UI thread and reports to a new
     * DownloadListener.
     */
    private class UpdateThread extends Thread {
        private String url = null;

        public UpdateThread(String updateInfo) {
            this.url = updateInfo;
        }

        @Override
        public void run() {
            new UpdateChecker(getContext(), new DownloadListener()).check(this.url);
        }
    }

    /**
     * Handles a successful return (-1 is Activity.RESULT_OK) from the server screen started with
     * request code 0. It reapplies the locale to context, shows a short loading dialog, and
     * reloads the day text, menu labels and user info.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.debug("requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 0 && resultCode == -1) {

            context = LocaleHelper.applyLocale(context);
            showLoadingDialog();
            dayText.setText(dayCount + context.getString(StringRes.day_unit));

            setButtonLabels();
            loadUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
