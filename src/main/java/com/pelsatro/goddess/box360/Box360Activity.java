/*
 * Runs the home screen of a TV or phone player app: a live player fragment in a resizable panel, a
 * horizontal row of content group cards, and buttons that open search, history, catch-up, server
 * settings and movie lists. onCreate reads the user, about and push data from the launching
 * intent, builds the views, focus border and listeners, then enters a content combo, handles push
 * messages, may start an update check, and loads the live fragment. Content data arrives through
 * the VodCallback methods: onTaskResult stores the VodHomeTask and onGroupLoaded rebuilds the card
 * list. A timer refreshes the clock text and network icon each second, and ActivityHandler shows
 * and hides notice text from delayed messages. The fields isFullScreen, isMobileMode and
 * currentType are shared by the full-screen methods, the back-key handler and the scale broadcast
 * receiver.
 */
package com.pelsatro.goddess.box360;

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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.tv.adapter.BaseCardAdapter;
import version.VersionInfo;
import app.tv.adapter.MovieGroupCardAdapter;
import broadcast.BroadcastHelper;
import config.CommonUtils;
import databinding.MainBinding;
import data.DataSourceFactory;
import locale.LocaleHelper;
import app.fragment2.LiveFragment;
import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.RIconDrawable;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import helper.ActivityProvider;
import util.ToastUtil;
import com.pelsatro.goddess.publics.servers.UserManager;
import util.DateUtil;
import util.Logger;
import util.NetworkUtil;

/**
 * Acts as its own click and focus listener, so one onClick and one onFocusChange serve every menu
 * view by switching on the view id.
 */
@UnstableApi
public class Box360Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {
    /**
     * Starts as this activity; onActivityResult replaces it with a locale-wrapped context, so
     * strings read through it afterwards follow the chosen language.
     */
    private Context context;
    private MainBinding binding;
    //=================================数据=========================
    private List movies = new ArrayList<>();
    /**
     * Raw group list from the server; openMovieList passes it along and openGroupAt indexes it
     * directly, separately from the card list.
     */
    private VodGroup vodGroup;
    /**
     * Backing list of the card row. onGroupLoaded clears and refills it, and initMovieGroups then
     * inserts the fixed live and catch-up cards. The item click and right-key edge checks index
     * into it, so it must stay in step with the adapter's positions.
     */
    private List movieGroups = new ArrayList<>();
    /**
     * Queued notice messages keep only a weak reference to this activity through ActivityHandler;
     * onDestroy removes the pending show and hide messages.
     */
    private Handler handler = new ActivityHandler(this);

    /**
     * Created in initViews and cancelled in onDestroy. Its task runs on the timer's own thread,
     * which is why every view change it makes goes through runOnUiThread.
     */
    private Timer timer = null;
    /**
     * Taken from the first user data entry in initViews, then reused in onActivityResult to
     * rebuild the days label with a localized suffix.
     */
    private String userDays = null;
    private boolean isPaused = false;//是否暂停
    private boolean active = true;//是否活跃

    /**
     * Stays 0 until enterCombo accepts a combo of type 1; it is sent to the movie list and search
     * screens.
     */
    private int comboId = 0;
    /**
     * Set to 1 here and not changed anywhere in this class.
     */
    private int pageIndex = 1;

    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String installApp = null;
    private String appType;
    private FocusBorder focusBorder;
    private boolean isFullScreen = false;//是否全屏,默认不是
    /**
     * exitFullScreen checks it against "live" to choose between selecting the first card and
     * focusing the player again.
     */
    private String currentType = null;//当前点击
    private boolean isMobileMode = false;//是否是手机模式窗口小化，默认不是
    private boolean isVodEnabled = true;//是否有点播
    private boolean isLiveEnabled = true;//是否有直播
    private LiveFragment playerController;//播放器首页
    /**
     * Holds only the transaction committed in initPlayerController.
     */
    private FragmentTransaction fragmentTransaction = null;
    private View playerView;
    private TvRecyclerView movieListView;
    private View settingsButton;
    private ImageView signalIcon;
    private TextView ipText;
    private TextView userNameText;
    private TextView daysText;
    private MarqueeText noticeText;
    private TextView infoText;
    private TextView statusText;
    private TextView accountText;
    private TextView versionText;
    private View progressView;
    private View searchButton;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;

    /**
     * Set only through onTaskResult; enterCombo dereferences it, so a combo can only be entered
     * once the loader has delivered the task.
     */
    private VodHomeTask vodTask;
    private ScaleReceiver scaleReceiver;
    private VodLoader vodTaskManager;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * closes the activity.
     */
    private long lastBackTime = 0;
    private LoadingDialog loadingDialog;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * 打开子列表
     *
     * @param vodMovieGroup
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
     * 搜索
     */
    private void openSearch() {
        // The "type" extra carries the literal string "type"; the screen also gets the app type
        // and combo id.
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        intent.putExtra("comboId", comboId);
        this.startActivity(intent);
    }


    /**
     * Used for voice search: only the key is passed, with no app type or combo id, unlike
     * openSearch.
     */
    private void openSearchWithKey(String searchKey) {
        Intent intent = new Intent(this, SearchActivityHs.class);
        intent.putExtra("searchKey", searchKey);
        this.startActivity(intent);
    }


    /**
     * MsgTypeBean
     *
     * @param msgTypeBean
     */
    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        int msgType = msgTypeBean.getType();
        if (0 == msgType) {//处理对话框类型
            showMessageDialog(msgTypeBean.getMsg());
        } else if (1 == msgType) {//处理滚动消息类型
            sendDelayedMessage(msgTypeBean);
        } else if (2 == msgType) {
            showMessageDialog(msgTypeBean.getMsg());
        } else if (3 == msgType) {
            showMessageDialog(msgTypeBean.getMsg());
        }
    }


    /**
     * 加载直播
     */
    private void initPlayerController() {
        // The pending search value is handed to the fragment's constructor, and setPendingSearch
        // may later switch its source as well.
        playerController = new LiveFragment(getPendingSearch());
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();//开始事务
        // Places the fragment inside the playerView container declared in the layout.
        fragmentTransaction.replace(ResourceIds.playerView, playerController);//填充Fragment到占位控件
        fragmentTransaction.commit();//提交事务

        // A pending search sends the player straight to full-screen live mode. Otherwise phone
        // mode uses the small phone layout and TV mode the windowed layout, both with isFocusable
        // false, so nothing grabs focus at startup.
        if (getPendingSearch() != null) {
            enterFullScreen("live");
        } else {
            if (isMobileMode) {//手机小屏
                switchToPhoneLayout(false);
            } else {
                exitFullScreen(false);
            }
        }
    }

    /**
     * 更新网络图标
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
        } else {
            if (isWifiConnected(this)) {
                //获取wifi服务
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                //获取wifi信号强度
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int rssi = wifiInfo.getRssi(); //信号强度为负，数值越大表示信号越好
                //0-4的范围，0信号最差，4信号最好
                int level = WifiManager.calculateSignalLevel(rssi, 5);
                //判断信号强度，调整wifi图标
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSignalIcon(level);
                    }
                });
            } else {
                if (isMobileConnected(this)) {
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

    /**
     * 进入套餐
     *
     * @param userData
     */
    private void enterCombo(UserDataBean userData) {
        // Only combos of type 1 are accepted. comboId is stored on the application as the page
        // index, and a time listener is registered so time data loads for this combo.
        if (userData.getComboType() == 1) {
            comboId = userData.getComboId();
            TVApplication.setPageIndex(comboId);
            Logger.info("套餐" + userData);
            vodTask.setTimeListener(new TimeListener() {
                @Override
                public void onTime(TimeData timeData) {
                    // Reads the comboId field when the callback fires, not when it is registered,
                    // so a later enterCombo call changes which combo this listener loads.
                    vodTask.loadTimeData(timeData, comboId);
                }
            });
        }
    }

    /**
     * 初始化焦点框
     */
    private void initFocusBorder() {
        // Built only when absent. enterFullScreen discards it in TV mode, and the next
        // exitFullScreen or switchToPhoneLayout creates it again; it draws over rootLayout.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder()
                    .setDefaults()
                    .setFocusColor(ContextCompat.getColor(context, DrawableIds.colorFocus))
                    .setBorderWidth(1, 2.0F)
                    .setLabelColor(ContextCompat.getColor(context, DrawableIds.colorLabel))
                    .setLabelSize(1, 18.0F)
                    .build(this, (ViewGroup) this.findViewById(ResourceIds.rootLayout));
        }
    }

    /**
     * 播放器是否在前台显示
     *
     * @return boolean
     */
    private boolean isPlayerShowing() {
        // Reports whether the fragment's control overlay is visible; playerController must already
        // exist, which initPresenterAndData ensures during onCreate.
        if (playerController.isControlVisible()) {
            return true;
        } else {
            return false;
        }
    }

    private void updateIpText() {
        // Writes DateUtil.getCurrentTime() into ipText; the time is read on the calling timer
        // thread and only the setText is posted to the UI thread.
        String time = DateUtil.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ipText.setText(time);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initPresenterAndData() {
        // The loader gets this activity as its VodCallback, so its results come back through
        // onTaskResult, onGroupLoaded and onMovieLoaded.
        vodTaskManager = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);
        // Without a connection, the combo, push and update steps are skipped, but the live player
        // below is still loaded.
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            enterUserCombos();//进入点播套餐
            onPushResult(pushBean);//推送消息
            if (installApp != null) {
                //升级
                new UpdateCheckThread(installApp).start();
            }
        }
        initPlayerController();//进入默认直播
    }

    private void registerScaleReceiver() {
        // Any broadcast with this action, sent through BroadcastHelper, makes the activity enter
        // full screen; onDestroy unregisters the receiver.
        scaleReceiver = new ScaleReceiver();
        BroadcastHelper.getInstance(TVApplication.getInstance()).register(scaleReceiver, new IntentFilter("com.pelsatro.scale.phone.receiver"));
    }

    /**
     * Walks the user's combos and keeps only type 1. For names containing "-", the part after the
     * first dash decides: "glbvods" or a value equal to appType enters the combo and stops the
     * loop, and any other value is skipped. Names without a dash enter the combo but the loop
     * continues, so a later match can override comboId. Example with appType "tv": "a-tv" enters
     * and stops, "a-x" is skipped, and "plain" enters and goes on.
     */
    private void enterUserCombos() {
        if (userBean == null || userBean.getUserData() == null) {
            Logger.info("----------------->>获取内容失败！！！");
            return;
        }
        for (UserDataBean userData : userBean.getUserData()) {
            if (userData.getComboType() == 1) {
                if (userData.getComboName().contains("-")) {
                    String[] strings = userData.getComboName().split("-");
                    if ("glbvods".equals(strings[1])) {
                        Logger.info("进入套餐" + userData.getComboName());
                        enterCombo(userData);
                        break;
                    } else {
                        if (appType.equals(strings[1])) {
                            enterCombo(userData);
                            break;
                        } else {
                            continue;
                        }
                    }
                } else {
                    enterCombo(userData);
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        movieListView = binding.movieListView;
        playerView = binding.playerView;
        settingsButton = binding.settingsButton;
        signalIcon = binding.signalIcon;
        ipText = binding.ipText;
        userNameText = binding.userNameText;
        daysText = binding.daysText;

        searchButton = binding.menuBinding.searchButton;

        noticeText = binding.noticeBinding.noticeText;
        infoText = binding.infoBinding.infoText;
        statusText = binding.statusText;
        accountText = binding.accountText;
        accountText.setVisibility(View.GONE);
        versionText = binding.versionText;
        progressView = binding.progressView;
        progressBar = binding.progressBinding.progressBar;
        progressText = binding.progressBinding.progressText;
        setBackgroundImage(null, binding.backgroundView);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float xdpi = dm.density;
        Logger.debug("CorexActivity---width:" + screenWidth + ",height:" + screenHeight + ",displays:" + xdpi);
        userNameText.setText("");
        accountText.setText("");
        versionText.setVisibility(View.GONE);
        userNameText.setVisibility(View.GONE);
        User user = LocalStorage.getInstance().loadUser();
        // Falls back to the stored user info when no user is cached.
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }
        // Shows the alias when present, otherwise the user id.
        userNameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        if (userBean != null) {
            userDays = "";
            // Only the first user data entry supplies the days; an empty list leaves an empty
            // string.
            if (userBean.getUserData() != null && !userBean.getUserData().isEmpty()) {
                userDays = ((UserDataBean) userBean.getUserData().get(0)).getUserDay();
            }
            Logger.debug("-----天数---" + userDays);
            if (TextUtils.isEmpty(userDays) == false) {
                // A digits-only value gets the localized day suffix, e.g. "30" becomes "30"
                // followed by the suffix; any other text is shown as it is.
                if (CommonUtils.isDigits(userDays)) {
                    daysText.setText(userDays + context.getString(StringRes.stringDaySuffix));
                } else {
                    daysText.setText(userDays);
                }
            } else {
                daysText.setText(userDays);
            }
            // aboutUs must be non-null whenever userBean is, since it is dereferenced here without
            // a check.
            String aboutUsDaytime = aboutUs.getDaytime();
            Logger.debug("--------about-----" + aboutUsDaytime);
            // The days label is shown only when CommonUtils.matchesCondition accepts the user's
            // days against the about-us daytime value.
            boolean isCpMacth = CommonUtils.matchesCondition(userDays, aboutUsDaytime);
            if (isCpMacth) {
                daysText.setVisibility(View.VISIBLE);
            } else {
                daysText.setVisibility(View.GONE);
            }
        }

        // The first run is after 500 ms, then one every 1000 ms. When offline, the disconnected
        // icon is set without checking network types.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateIpText();
                if (NetworkUtil.isConnected(TVApplication.getInstance())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signalIcon.setImageResource(DrawableIds.iconDisconnected);
                        }
                    });
                }
            }
        }, 500, 1000);

    }

    /**
     * Reads the application's ConnectivityManager, so the context argument is not used. It
     * compares the active network's legacy type and returns false when there is no active network.
     */
    public static boolean isNetworkType(Context context, int networkType) {
        ConnectivityManager connectivityManager = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == networkType;
    }

    /**
     * 是否以太网
     *
     * @param context
     * @return boolean
     */
    public static boolean isEthernetConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * 移动网络
     *
     * @param context
     * @return boolean
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * vpn
     *
     * @param context
     * @return boolean
     */
    public static boolean isVpnConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_VPN);
    }

    /**
     * wifi
     *
     * @param context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 跳转应用设置
     *
     * @param view
     */
    private void onSettingsClick(View view) {
        openServer();
    }


    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Queues the message text under code 65553 for 3000 ms later; ActivityHandler then shows it
     * and schedules the hide.
     */
    private void sendDelayedMessage(MsgTypeBean msgTypeBean) {
        Logger.info("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessageDelayed(message, 3000);
    }

    private void setFocusBorderVisible(boolean isVisible) {
        if (focusBorder != null) {
            focusBorder.setVisible(isVisible);
        }
    }

    /**
     * 切换到手机布局
     *
     * @param isFocusable
     */
    private void switchToPhoneLayout(boolean isFocusable) {
        Logger.debug("---------手机小屏----------");
        TVApplication.getInstance().setEnabled(false);
        isFullScreen = false;
        Resources resources = TVApplication.getAppResources();
        int width = (int) resources.getDimension(ColorIds.dimenWidth);
        int height = (int) resources.getDimension(ColorIds.dimenHeight);
        int mleft = (int) resources.getDimension(ColorIds.dimenLeft);
        int mtop = (int) resources.getDimension(ColorIds.dimenTop);
        Logger.debug("适配文件夹:" + TVApplication.getAppResources().getDimension(ColorIds.dimenBase));
        Logger.debug("-----width:" + width + ",height:" + height + ",left:" + mleft + ",top:" + mtop);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        params.leftMargin = mleft;
        params.topMargin = mtop;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        playerView.setLayoutParams(params);
        // Posted so the focus border and fragment update run after the new layout params have been
        // applied.
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                playerController.setFullScreen(false);
                if (isFocusable) {
                    playerView.setFocusable(true);
                    playerView.requestFocus();
                    setFocusBorderVisible(true);
                } else {
                    playerView.setFocusable(false);
                }
            }
        });
    }

    /**
     * 进入全屏
     *
     * @param type
     */
    private void enterFullScreen(final String type) {
        currentType = type;
        isFullScreen = true;
        TVApplication.getInstance().setEnabled(true);//设置框架全屏
        settingsButton.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);//设置外边距
                playerView.setLayoutParams(params);
                playerController.setFullScreen(true);
                if (!isMobileMode) {//兼容手机
                    if (focusBorder != null) {
                        focusBorder.reset();
                        focusBorder.setVisible(false);
                        focusBorder = null;
                    }
                    setFocusableAll(false);
                    if ("live".equals(type)) {
                        playerController.setLiveState("live", true);
                    }
                }
            }
        });
    }

    /**
     * Same steps as enterFullScreen, except that the fragment's source is changed to path before
     * it goes full screen; setPendingSearch uses this with type "live".
     */
    private void enterFullScreenWithMode(String path, String type) {
        currentType = type;
        isFullScreen = true;
        TVApplication.getInstance().setEnabled(true);//设置框架全屏
        settingsButton.setFocusable(false);
        playerView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.setMargins(0, 0, 0, 0);//设置外边距
                playerView.setLayoutParams(params);
                playerController.changeSource(path);
                playerController.setFullScreen(true);
                if (!isMobileMode) {//兼容手机
                    if (focusBorder != null) {
                        focusBorder.reset();
                        focusBorder.setVisible(false);
                        focusBorder = null;
                    }
                    setFocusableAll(false);
                    if ("live".equals(type)) {
                        playerController.setLiveState("live", true);
                    }
                }
            }
        });
    }

    /**
     * 退出全屏
     *
     * @param isFocusable
     */
    private void exitFullScreen(boolean isFocusable) {
        DisplayMetrics dm = TVApplication.getAppResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float xdpi = dm.density;
        Logger.debug("适配文件夹:" + TVApplication.getAppResources().getDimension(ColorIds.dimenBase));
        Logger.debug("width:" + screenWidth + ",height:" + screenHeight + ",density:" + xdpi);
        isFullScreen = false;
        settingsButton.setFocusable(true);

        TVApplication.getInstance().setEnabled(false);
        Resources resources = getResources();
        int width = (int) resources.getDimension(ColorIds.dimenWidth);
        int height = (int) resources.getDimension(ColorIds.dimenHeight);
        int mleft = (int) resources.getDimension(ColorIds.dimenLeft);
        int mtop = (int) resources.getDimension(ColorIds.dimenTop);
        Logger.debug("-----width:" + width + ",height:" + height + ",left:" + mleft + ",top:" + mtop);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
        params.leftMargin = mleft;//设置外边距
        params.topMargin = mtop;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        playerView.setLayoutParams(params);
        // Forces a new measure and layout pass with the restored params.
        playerView.requestLayout();
        playerView.post(new Runnable() {
            @Override
            public void run() {
                initFocusBorder();
                playerController.setFullScreen(false);
                if (isFocusable) {
                    setFocusableAll(true);//全部获取焦点
                    if ("live".equals(currentType)) {
                        // The selection runs as a later, delayed task, after the focusability
                        // changes made just above.
                        movieListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                movieListView.setSelection(0);
                            }
                        }, 20);
                    } else { //其他显示选中样式
                        playerView.requestFocus();
                        setFocusBorderTarget(playerView, 1.0f, 10);
                    }
                    setFocusBorderVisible(true);
                }
            }
        });
    }


    /**
     * Keeps only groups whose sort is 1, 2, 6, 7 or 8, giving each a color, an icon and a type
     * string equal to its sort; any other sort is dropped. None of these types is one that
     * onItemClick handles specially, so these cards all open a movie list.
     */
    private void addMovieGroup(VodMovieGroup movieGroup) {
        // Applies the stored locale before the group is handled.
        LocaleHelper.applyLocale(context);
        Logger.debug("-------" + movieGroup);
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(DrawableIds.colorGroup1);
            movieGroup.setDrawableId(StringIds.iconGroup1);
            movieGroup.setType("1");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(DrawableIds.colorGroup2);
            movieGroup.setDrawableId(StringIds.iconGroup2);
            movieGroup.setType("2");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 6) {
            movieGroup.setColorId(DrawableIds.colorGroup6);
            movieGroup.setDrawableId(StringIds.iconGroup6);
            movieGroup.setType("6");
            movieGroups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 7) {
            movieGroup.setColorId(DrawableIds.colorGroup7);
            movieGroup.setDrawableId(StringIds.iconGroup7);
            movieGroup.setType("7");
            movieGroups.add(movieGroup);

        } else if (movieGroup.getGroupSort() == 8) {
            movieGroup.setColorId(DrawableIds.colorGroup8);
            movieGroup.setDrawableId(StringIds.iconGroup8);
            movieGroup.setType("8");
            movieGroups.add(movieGroup);
        }
    }


    /**
     * Reads the five menu captions again through context, so they follow a locale change made in
     * onActivityResult.
     */
    private void updateLabels() {
        binding.menuBinding.captionOne.setText(context.getString(StringRes.stringCaptionOne));
        binding.menuBinding.captionTwo.setText(context.getString(StringRes.stringCaptionTwo));
        binding.menuBinding.captionThree.setText(context.getString(StringRes.stringCaptionThree));
        binding.menuBinding.captionFour.setText(context.getString(StringRes.stringCaptionFour));
        binding.menuBinding.captionFive.setText(context.getString(StringRes.stringCaptionFive));
    }


    /**
     * Toggles the menu buttons, the player and the card row together; settingsButton is handled
     * separately by the full-screen methods.
     */
    private void setFocusableAll(boolean isFocusable) {
        searchButton.setFocusable(isFocusable);
        playerView.setFocusable(isFocusable);
        binding.menuBinding.groupButton4.setFocusable(isFocusable);
        binding.menuBinding.groupButton2.setFocusable(isFocusable);
        binding.menuBinding.groupButton3.setFocusable(isFocusable);
        binding.menuBinding.historyButton.setFocusable(isFocusable);
        movieListView.setFocusable(isFocusable);
    }

    /**
     * Runs on the UI thread after onGroupLoaded has filled movieGroups. The live card goes to
     * index 0 and the catch-up card to min(3, size). Example: server groups A, B, C, D give Live,
     * A, B, C, D, then Live, A, B, CatchUp, C, D; a single group A gives Live, A, CatchUp. The
     * card row then gets a new adapter over this list.
     */
    private void initMovieGroups() {
        Logger.debug("------tv_live----------" + context.getString(StringRes.stringLiveName));
        Logger.debug("语言:" + TVApplication.getAppResources().getConfiguration().locale.getCountry());
        // One specific package name turns off both the on-demand and live flags.
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            isVodEnabled = false;
            isLiveEnabled = false;
        }
        VodMovieGroup movieGroup = new VodMovieGroup();
        movieGroup.setColorId(DrawableIds.colorGroup1);
        movieGroup.setDrawableId(StringIds.iconLive);
        movieGroup.setType("0");
        movieGroup.setGroupName(context.getString(StringRes.stringLive));
        movieGroup.setGroupNcn(context.getString(StringRes.stringLive));
        movieGroup.setGroupNtw(context.getString(StringRes.stringLive));
        movieGroup.setGroupNen(context.getString(StringRes.stringLive));
        movieGroups.add(0, movieGroup);


        VodMovieGroup catchUpGroup = new VodMovieGroup();
        catchUpGroup.setColorId(DrawableIds.colorGroup3);
        catchUpGroup.setDrawableId(StringIds.iconGroup3);
        catchUpGroup.setGroupName(context.getString(StringRes.stringCatchUp));
        catchUpGroup.setGroupNcn(context.getString(StringRes.stringCatchUp));
        catchUpGroup.setGroupNtw(context.getString(StringRes.stringCatchUp));
        catchUpGroup.setGroupNen(context.getString(StringRes.stringCatchUp));
        catchUpGroup.setType("3");
        movieGroups.add(Math.min(3, movieGroups.size()), catchUpGroup);


        // Another specific package name adds an exit card at the end of the list.
        if ("com.pelsatro.qbtv".equals(getPackageName())) {
            VodMovieGroup group = new VodMovieGroup();
            group.setType("退出");
            group.setGroupName(context.getString(StringRes.stringExit));
            group.setGroupNcn(context.getString(StringRes.stringExit));
            group.setGroupNtw(context.getString(StringRes.stringExit));
            group.setGroupNen(context.getString(StringRes.stringExit));

            group.setDrawableId(RIconDrawable.iconExit);
            group.setColorId(DrawableIds.colorExit);
            // This second setType replaces the first; "-16" is the value onItemClick matches to
            // end the process.
            group.setType("-16");
            movieGroups.add(group);
        }
        int spacing = (int) getResources().getDimension(ColorIds.dimenSpacing);
        movieListView.setSpacingWithMargins(spacing, 0);
        // A new adapter is created on every call, so each group reload replaces the whole card
        // row.
        BaseCardAdapter baseCardAdapter = new MovieGroupCardAdapter(this);
        baseCardAdapter.setItems(movieGroups);
        movieListView.setAdapter(baseCardAdapter);

        updateVersionInfo();
    }

    private void onMoviesLoaded() {
    }

    /**
     * Shows a loading dialog that a main-looper handler closes after 3000 ms. dismissLoadingDialog
     * checks for null, so it does nothing if onDestroy has already cleared the dialog.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this, context.getResources().getString(StringRes.stringLoading), false);
        loadingDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissLoadingDialog(),
                3000);
    }

    private void updateVersionInfo() {
        VersionInfo versionInfo = AppVersionUtil.getVersionInfo();
        // Shows "V" followed by the app's version name.
        versionText.setText("V" + versionInfo.getVersionName());
        String macAddress = LocalStorage.readMacFromSd();
        // Strips colons and upper-cases the stored MAC, e.g. "0a:1b:2c" becomes "0A1B2C"; it is
        // empty when none is stored.
        accountText.setText(macAddress != null ? macAddress.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * The dialog cannot be cancelled and has a single confirm button, so the user has to tap
     * confirm to close it.
     */
    private void showMessageDialog(String message) {

        new BurnDialog(context)
                .setText(StringRes.stringMessageTitle)
                .setContentMessage(message)
                .setPositiveButton(StringRes.stringConfirm)
                .build()
                .setCancelable(false)
                .show();
    }


    /**
     * Passes the push, about-us and user data along with the app type.
     */
    private void openCatchUp() {
        Intent intent = new Intent(this, CatchUPActivity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        intent.putExtra("appType", appType);
        this.startActivity(intent);
    }


    private void openServer() {
        Intent intent = new Intent(this, ServerActivity.class);
        intent.putExtra("appType", appType);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("userBean", userBean);
        // Request code 0 is the value onActivityResult checks to reapply the language and reload
        // the combos.
        this.startActivityForResult(intent, 0);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityHs.class);
        intent.putExtra("appType", appType);
        this.startActivity(intent);
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskResult(Object taskResult) {
        // Preconditions.checkNotNull throws on a null result, and the cast requires the result to
        // be a VodHomeTask.
        setVodTask((VodHomeTask) taskResult);
    }

    @Override
    protected void setPendingSearch(String pendingSearch) {
        Logger.debug("子类方法" + pendingSearch);
        if (pendingSearch != null) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerController == null) {
                        return;
                    }
                    enterFullScreenWithMode(pendingSearch, "live");
                }
            }, 3000);
        }
    }


    /**
     * Runs on the UI thread through updateNetworkIcon; levels outside 0 to 4 leave the icon
     * unchanged.
     */
    public void updateSignalIcon(int level) {
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                signalIcon.setImageResource(RIconDrawable.iconSignal0);
                break;
            case 1:
                signalIcon.setImageResource(RIconDrawable.iconSignal1);
                break;
            case 2:
                signalIcon.setImageResource(RIconDrawable.iconSignal2);
                break;
            case 3:
                signalIcon.setImageResource(RIconDrawable.iconSignal3);
                break;
            case 4:
                signalIcon.setImageResource(RIconDrawable.iconSignal4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onVoiceSearch(String pendingSearch) {
        Logger.debug("接收父类的消息" + pendingSearch);
        searchButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSearchWithKey(pendingSearch);
            }
        }, 3000);
    }

    @Override
    public void onMovieLoaded(RecMovie recMovie) {
        // A null result is ignored. Code "4040" shows a failure toast and keeps the old list;
        // getCode must not be null, because equals is called on it.
        if (recMovie == null) return;
        if (recMovie.getCode().equals("4040")) {
            ToastUtil.show("加载失败", Toast.LENGTH_SHORT);
        } else {
            movies = recMovie.getMovies().getMovieList();
        }
        onMoviesLoaded();
    }

    @Override
    public void onGroupLoaded(VodGroup vodGroup) {
        if (this.movieGroups.size() >= 1) {
            this.movieGroups.clear();
        }
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        this.vodGroup = vodGroup;
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
            addMovieGroup(movieGroup);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMovieGroups();
            }
        });
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void showError(String errorMessage) {

    }

    public void setVodTask(VodHomeTask vodTask) {
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }

    /**
     * 设置焦点框目标
     *
     * @param target 焦点目标
     */
    protected void setFocusBorderTarget(View target, float scaleFactor, float label) {
        if (focusBorder != null) {
            focusBorder.moveTo(target, FocusBorder.FocusBorderStyle.create(scaleFactor, scaleFactor, label));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            context = LocaleHelper.wrapContext(context);
            showLoadingDialog();//显示加载框
            daysText.setText(userDays + context.getString(StringRes.stringDaySuffix));//天
            updateLabels();//更改标签
            enterUserCombos();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openGroupAt(int index) {
        // Indexes the server's raw group list, not movieGroups, and ignores the request when
        // groups are missing or the index is out of range; with 3 groups, openGroupAt(3) does
        // nothing.
        if (vodGroup == null || vodGroup.getVodMovieGroupList() == null || vodGroup.getVodMovieGroupList().size() <= index) {
            return;
        }
        openMovieList(vodGroup.getVodMovieGroupList().get(index));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.searchButton) {
            openSearch();
        } else if (v.getId() == ResourceIds.playerView) {
            // Passing null as the type means the live state is not set, and exitFullScreen will
            // later focus the player rather than the first card.
            enterFullScreen(null);
        } else if (v.getId() == ResourceIds.groupButton4) {
            openGroupAt(4);
        } else if (v.getId() == ResourceIds.groupButton2) {
            openGroupAt(2);
        } else if (v.getId() == ResourceIds.groupButton3) {
            openGroupAt(3);
        } else if (v.getId() == ResourceIds.historyButton) {
            openHistory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this comes before the layout is inflated.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        this.getWindow().setExitTransition(new Explode());
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;
        Intent intent = getIntent();
        // The extras are read before initViews because initViews uses userBean and aboutUs.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // Phone mode applies only to devices without HDMI support that do have the phone feature;
        // it changes how the player is sized and focused throughout.
        if (CommonUtils.supportsHdmi(context) == false) {
            if (CommonUtils.hasPhoneFeature(this)) {
                Logger.info("----------进入手机模式----");
                isMobileMode = true;
            }
        }

        initViews();//初始化视图
        initFocusBorder();//初始化焦点框
        initClickListeners();//初始化点击监听器
        // Must follow initViews and initClickListeners, because loading the player resizes
        // playerView and touches settingsButton.
        initPresenterAndData();//初始化数据
        registerScaleReceiver();//接收大、小屏切换广播
        String voice = intent.getStringExtra("voice");
        if (!TextUtils.isEmpty(voice)) {
            handleVoiceSearch(voice);
        }
    }

    private void initClickListeners() {
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        playerView.setOnClickListener(this);
        playerView.setOnFocusChangeListener(this);
        binding.menuBinding.groupButton4.setOnClickListener(this);
        binding.menuBinding.groupButton4.setOnFocusChangeListener(this);
        binding.menuBinding.groupButton2.setOnClickListener(this);
        binding.menuBinding.groupButton2.setOnFocusChangeListener(this);
        binding.menuBinding.groupButton3.setOnClickListener(this);
        binding.menuBinding.groupButton3.setOnFocusChangeListener(this);
        binding.menuBinding.historyButton.setOnClickListener(this);
        binding.menuBinding.historyButton.setOnFocusChangeListener(this);
        settingsButton.setOnFocusChangeListener(this);
        settingsButton.setOnClickListener(this::onSettingsClick);

        // In TV mode the player takes focus 2000 ms after startup, so the D-pad starts on the
        // player.
        if (!isMobileMode) {
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.requestFocus();
                    playerView.setFocusable(true);
                }
            }, 2000);
        }
        movieListView.setOnItemListener(new SimpleOnItemListener() {//显示焦点选中
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                setFocusBorderTarget(itemView, 1f, 10);
                // A new key listener is set each time an item is selected, and it captures that
                // item's position.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT://左
                                    // Left is consumed on positions that are multiples of 7 (0, 7,
                                    // 14), and right on position 6 or the last item, so focus does
                                    // not move past those cards.
                                    if ((position % 7) == 0) {
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT://右
                                    if (position == 6 || position == movieGroups.size() - 1) {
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
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                VodMovieGroup movieGroup = (VodMovieGroup) movieGroups.get(position);
                Logger.info("movieGroup:" + movieGroup.getStrings());
                // Dispatch by the card's type string: "-15" opens server settings, "-16" ends the
                // process, "0" plays live full screen, "3" opens catch-up, and anything else opens
                // a movie list.
                if ("-15".equals(movieGroup.getType())) {//响应服务设置
                    openServer();
                } else if ("-16".equals(movieGroup.getType())) {//退出应用
                    System.exit(0);
                } else if ("0".equals(movieGroup.getType())) {//直播
                    enterFullScreen("live");
                } else if ("3".equals(movieGroup.getType())) {//高清回看
                    openCatchUp();
                } else {
                    openMovieList(movieGroup);
                }
            }
        });

        movieListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the border again when the card row gains focus.
                if (movieListView.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == ResourceIds.searchButton) {
            if (hasFocus) {
                setFocusBorderTarget(searchButton, 1f, 10);
            }
        } else if (v.getId() == ResourceIds.playerView) {
            if (hasFocus) {
                setFocusBorderTarget(playerView, 1f, 10);
            }
        } else if (v.getId() == ResourceIds.groupButton4) {
            if (hasFocus) {
                setFocusBorderTarget(binding.menuBinding.groupButton4, 1f, 10);
            }
        } else if (v.getId() == ResourceIds.groupButton2) {
            if (hasFocus) {
                setFocusBorderTarget(binding.menuBinding.groupButton2, 1f, 10);
            }
        } else if (v.getId() == ResourceIds.groupButton3) {
            if (hasFocus) {
                setFocusBorderTarget(binding.menuBinding.groupButton3, 1f, 10);
            }

        } else if (v.getId() == ResourceIds.historyButton) {
            if (hasFocus) {
                setFocusBorderTarget(binding.menuBinding.historyButton, 1f, 10);
            }
        } else if (v.getId() == ResourceIds.settingsButton) {
            if (hasFocus) {
                setFocusBorderTarget(settingsButton, 1f, 10);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug("--------onKeyUp------------" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPlayerShowing()) {
                return playerController.handleKeyDown(keyCode, event);
            }
            if (isFullScreen) {
                if (isMobileMode) {
                    switchToPhoneLayout(true);
                } else {
                    exitFullScreen(true);//退出全屏
                }
                return true;
            }

            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackTime > 2000) {
                ToastUtil.show(getResources().getString(StringRes.stringBackPressed), Toast.LENGTH_SHORT);
                lastBackTime = currentTimeMillis;
                return true;
            }
            // The fragment gets the back key before the activity removes itself from
            // ActivityProvider and finishes.
            playerController.handleKeyDown(keyCode, event);
            ActivityProvider.removeActivity(Box360Activity.this);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics are initialized each time the activity pauses.
        TVApplication.initAnalytics(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marked inactive first, so loader callbacks arriving during cleanup see isActive return
        // false.
        active = false;
        if (vodTaskManager != null) {
            vodTaskManager.cancel();
        }
        // Removes pending show and hide messages for the notice text, so they cannot fire after
        // the activity is gone.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        if (timer != null) {
            timer.cancel();
        }
        LocalStorage.setChannelPasswordClose(true);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        unregisterScaleReceiver();
        stopBackgroundAndClear();
    }

    public void unregisterScaleReceiver() {
        BroadcastHelper.getInstance(TVApplication.getInstance()).unregister(scaleReceiver);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than landscape is reset to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Refreshes userBean from UserManager on every resume. If it is null, the manager is
        // cleared and refreshed, and the callback sets the field whenever the user arrives; the
        // crash reporter starts only when a user is already present.
        userBean = UserManager.getInstance().getUserBean();
        Logger.info(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.clear();
            userManager.refreshUser(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    userBean = user;
                }
            });
        } else {
            TVApplication.initCrashReporter(context);
        }
    }


    /**
     * Runs UpdateChecker on a separate thread with this activity's context; showUpdateInfo starts
     * another one with the returned text as the next URL.
     */
    private class UpdateCheckThread extends Thread {
        private String updateUrl;

        public UpdateCheckThread(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        @Override
        public void run() {
            new update.UpdateChecker(context, new UpdateDownloadCallback())
                    .checkUpdate(updateUrl);
        }
    }


    /**
     * Some callbacks change views through runOnUiThread, so they may arrive from a background
     * thread; onError and onFailure only log.
     */
    private class UpdateDownloadCallback implements UpdateDownloadView {

        @Override
        public void onError(String errMsg) {
            Logger.info(errMsg);
        }

        @Override
        public void onException(Exception e) {
            Logger.info(e.toString());
            runOnUiThread(() -> {
                progressView.setVisibility(View.GONE);
                ToastUtil.show(e.toString(), Toast.LENGTH_LONG);
            });

        }

        @Override
        public void onFailure(String msg) {
            Logger.info(msg);

        }

        @Override
        public void showProgress(long total, long progress) {
            Logger.info(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    progressText.setText(getResources().getString(StringRes.stringDownloadProgress)
                            + (progress * 100) / total + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String info) {
            new UpdateCheckThread(info).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                    // The downloaded package is expected at Apk.apk in the app's files directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //版本在7.0以上是不能直接通过uri访问的
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is the package name plus ".fileProvider" and must match a
                        // provider declared in the manifest; the read-permission flag lets the
                        // installer open the content URI.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.info("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Static with only a weak reference, so queued messages do not keep the activity alive;
     * messages that arrive after it is collected are dropped. Created during field initialization,
     * it uses the looper of the thread that builds the activity.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference activityRef = null;

        public ActivityHandler(Box360Activity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Box360Activity activity = (Box360Activity) activityRef.get();
            if (activity == null) {
                Logger.info("--------finish--------");
                return;
            }
            switch (msg.what) {
                // Shows the text, cancels any pending hide and schedules a new hide for 360000 ms
                // (6 minutes) later; a null text is ignored. A newer notice therefore restarts the
                // six-minute window.
                case 65553: {//开始滚动
                    Logger.info(msg.obj);
                    if (msg.obj == null) return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.noticeText.setVisibility(View.VISIBLE);
                            activity.noticeText.setText(msg.obj.toString());
                            activity.handler.removeMessages(65554);
                            activity.handler.sendEmptyMessageDelayed(65554, 360000);
                        }
                    });
                    break;
                }
                case 65554: {
                    // INVISIBLE hides the text but keeps its space in the layout.
                    activity.noticeText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                }
                case 65555: {//退出
                    // Ends the whole process.
                    System.exit(0);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Ignores the intent's contents; every matching broadcast enters full screen with type "1",
     * which is neither "live" nor null.
     */
    private class ScaleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            enterFullScreen("1");
        }
    }

    /**
     * Only code 2000 is processed, with messages handled in list order through handleMsgType.
     * Several type-1 messages each queue their own delayed display, and the last one shown
     * replaces the earlier text. Any other code is only logged.
     */
    public void onPushResult(PushBean pushBean) {
        if (pushBean == null) {
            return;
        }
        if (pushBean.getCode() == 2000) {
            Logger.info("推送成功");
            Logger.info("pushBean" + pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();
            for (MsgTypeBean msg : msglits) {
                Logger.info("msglits:" + msglits.toString());
                handleMsgType(msg);
            }
        } else {
            Logger.info("处理推送失败:" + pushBean.getCode());
        }
    }

}
