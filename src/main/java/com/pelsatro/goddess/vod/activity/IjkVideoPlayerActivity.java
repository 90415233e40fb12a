/*
 * Full-screen player screen that hosts a PlayerExoView and chooses a playback mode from the
 * launching intent. onCreate sets the AutoSize design size for the current orientation, inflates
 * the layout and finds the player view. initIntentData then starts history playback (type 1), a
 * playback-channel list (type 2) or live channels (type 0). It also builds the account, password
 * and days strings that the exit dialog shows. The lifecycle methods pass pause and resume to the
 * player and destroy it on exit. Back needs a second press within 2 seconds to leave, except in
 * live mode with the tcyy flag set, where a confirmation dialog is shown instead.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.util.UnstableApi;

import com.pelsatro.goddess.NetworkResponse.NetworkResponseManager;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseAppCompatActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.model.History;

import config.CommonUtils;
import mediaplayback.OrientationUtils;
import helper.ActivityProvider;
import helper.ActivityTracker;
import util.ToastUtil;
import playback.PlayHistoryHolder;
import mode.AppMode;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.storage.LocalStorage;
import util.Logger;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

@UnstableApi
public class IjkVideoPlayerActivity extends BaseAppCompatActivity {
    private static String TAG = "IjkVideoPlayerActivity";
    private List backChannels;
    private Context context;
    private History history;
    /**
     * Starting at 0 means the first Back press always falls into the toast branch, because the
     * current time minus 0 is far above 2000 ms.
     */
    private long lastBackPressTime = 0L;
    private PlayerExoView playerView;
    private int position = 0;
    private String voice;
    /**
     * Stays -1 until initIntentData runs; an intent without "video_type" then gives 1.
     */
    private int videoType = -1;

    /**
     * Destroys the player first and, for one specific package with a page size of 0, clears the
     * activity stack and kills the process. After that it sets result code 1001 and finishes.
     */
    private void exitPlayer() {
        PlayerExoView playerExoView = this.playerView;
        if (playerExoView != null) {
            playerExoView.destroyPlayer();
        }
        Logger.debug("退出播放器");
        if ("com.pelsatro.global.box".equals(getPackageName())) {
            if (TVApplication.getPageSize() == 0) {
                Logger.debug("-------------如果是单独直播版本直接退出app------------------");
                ActivityProvider.clearActivities(this.context);
                ActivityProvider.killProcess(this.context);
            }
        }
        setResult(1001, new Intent());
        finish();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 1, so a bare intent is treated as history playback.
            this.videoType = intent.getIntExtra("video_type", 1);
            this.voice = intent.getStringExtra("voice");
            // Used only by live mode; its default is -1 here, while mode 2 reads the same key with
            // a default of 0.
            int liveGroupPosition = intent.getIntExtra("groupPosition", -1);
            Logger.info("------------播放模式----------" + this.videoType);
            // Requires playerView to be set already, which is why onCreate calls initViews before
            // initIntentData.
            this.playerView.prepareMediaPlayer(this);
            if (this.videoType == 1) {
                // Takes the history from the static holder and clears it, so a later launch cannot
                // replay the same entry; this replaces the placeholder made in onCreate.
                this.history = PlayHistoryHolder.history;
                PlayHistoryHolder.history = null;
                Logger.info(TAG + "---history---:" + this.history);
                this.playerView.restoreHistory(this.history, this.videoType);
                this.playerView.refreshPlayback();
            } else if (this.videoType == 2) {
                this.backChannels = (List) intent.getSerializableExtra("BackChannel");
                this.position = intent.getIntExtra("position", 0);
                int backGroupPosition = intent.getIntExtra("groupPosition", 0);
                Channel channel = (Channel) intent.getSerializableExtra("channel");
                // The channel list, start index and group index go to the player before
                // refreshPlayback starts it.
                this.playerView.setupPlayList(this.backChannels, this.videoType, this.position, backGroupPosition);
                this.playerView.refreshPlayback();
            } else if (this.videoType == 0) {
                this.playerView.resetVideoType(0);
                this.playerView.loadLiveChannels(this.voice, liveGroupPosition);
            }
        }
        // Runs even when there is no intent, because the dialog strings are always needed; the
        // stored user falls back to readUserInfo when loadUser returns null.
        User loadUser = LocalStorage.getInstance().loadUser();
        if (loadUser == null) {
            loadUser = LocalStorage.readUserInfo();
        }
        // The alias is preferred and the user ID is used when there is no alias, giving for
        // example "<aliasLabel>:<ID>".
        accountInfo = loadUser.getAlias() == null ? loadUser.getUserID() : loadUser.getAlias();
        accountInfo = getResources().getString(Strings.aliasLabel) + ":" + accountInfo;
        passwordInfo = getResources().getString(Strings.passwordLabel) + loadUser.getPassword();
        UserBean userBean = TVApplication.getUserBean();
        // The day value comes from the first UserDataBean only, and is an empty string when the
        // list is null or empty.
        String userDay = userBean.getUserData() != null && !userBean.getUserData().isEmpty() ? ((UserDataBean) userBean.getUserData().get(0)).getUserDay() : "";
        // daysInfo is filled only when matchesCondition accepts the day value against the AboutUs
        // daytime; otherwise the dialog gets an empty string.
        if (CommonUtils.matchesCondition(userDay, TVApplication.getAboutUs().getDaytime())) {
            this.daysInfo = getResources().getString(Strings.dayLabel) + ":" + userDay + getResources().getString(Strings.dayUnit);
        } else {
            this.daysInfo = "";
        }
    }

    private void initPlayerSetup() {
    }

    private void initViews() {
        this.playerView = (PlayerExoView) findViewById(Ids.video_view);
    }

    private void initListeners() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("onStart");
    }

    @Override
    protected void onResume() {
        Logger.info("onResume");
        super.onResume();
        PlayerExoView playerExoView = this.playerView;
        if (playerExoView != null) {
            // The player resumes on onResume, matching the pause on onPause.
            playerExoView.onResume();
        }
        // Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE; any other requested orientation is reset
        // to -1 (unspecified), so the system picks it again.
        if (getRequestedOrientation() != 0) {
            setRequestedOrientation(-1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("onPause");
        PlayerExoView playerExoView = this.playerView;
        if (playerExoView != null) {
            playerExoView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
        // Tears down in this order: player, then all pending network requests through
        // NetworkResponseManager, then this activity's entry in ActivityTracker.
        if (this.playerView != null) {
            this.playerView.destroyPlayer();
        }
        NetworkResponseManager.getInstance().cancelAll();
        ActivityTracker.getInstance().release(this);
    }

    // Audio service lookups go through the application context.
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                // Every service other than audio resolves through the wrapped base context as
                // usual.
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.debug("检测屏幕旋转：" + configuration);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Only the Back key is handled here.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, keyEvent);
        }
        // While the player controls are visible, Back is consumed and does nothing further.
        if (this.playerView.isControlVisible()) {
            return true;
        }
        AboutUs aboutUs = TVApplication.getAboutUs();
        if (TVApplication.getInstance().getSession() == AppMode.LIVE_MODE) {
            // In live mode a tcyy value of "是" replaces the double-press rule with the dialog; no
            // listener is set on the cancel button here.
            if ("是".equals(aboutUs.getTcyy())) {
                new NoticeDialog(this.context, Layouts.layout_notice_dialog).initViewTextExitApp(accountInfo, passwordInfo, this.daysInfo).setNegativeButton(Strings.cancel).setPositiveButton(Strings.confirm, new NoticeDialog.DialogListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        // Unlike exitPlayer, confirming clears the activities and finishes with
                        // 1001 but does not kill the process.
                        dialog.dismiss();
                        if (IjkVideoPlayerActivity.this.playerView != null) {
                            IjkVideoPlayerActivity.this.playerView.destroyPlayer();
                        }
                        Logger.debug("退出播放器");
                        Logger.debug("-------------如果是单独直播版本直接退出app------------------");
                        ActivityProvider.clearActivities(IjkVideoPlayerActivity.this.context);
                        IjkVideoPlayerActivity.this.setResult(1001, new Intent());
                        IjkVideoPlayerActivity.this.finish();
                    }
                }).showMed();
                return true;
            } else if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                ToastUtil.show(getResources().getString(Strings.exitToast), 1);
                this.lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                exitPlayer();
                return true;
            }
        } else if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            ToastUtil.show(getResources().getString(Strings.exitToast), 1);
            this.lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            exitPlayer();
            return true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.info("onCreate");
        if (OrientationUtils.isPortrait(this)) {
            // Portrait uses a 1080x1920 dp design and landscape 1920x1080, both scaled by width.
            // This changes the shared AutoSizeConfig instance before the layout is inflated.
            AutoSizeConfig.getInstance().setCustomFragment(true).setDesignWidthInDp(1080).setDesignHeightInDp(1920).setLog(true).setBaseOnWidth(true).setUseDeviceSize(false);
        } else {
            AutoSizeConfig.getInstance().setCustomFragment(true).setDesignWidthInDp(1920).setDesignHeightInDp(1080).setLog(true).setBaseOnWidth(true).setUseDeviceSize(false);
        }
        // Kept for the dialog and the ActivityProvider calls, including the one inside the
        // anonymous dialog listener.
        this.context = this;
        setContentView(Layouts.activity_ijk_player);
        // Placeholder; mode 1 replaces it with the value from PlayHistoryHolder.
        this.history = new History();
        initPlayerSetup();
        initViews();
        initListeners();
        initIntentData();
    }
}
