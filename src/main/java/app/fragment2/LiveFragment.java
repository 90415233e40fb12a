/*
 * Hosts a live-TV player view inside a fragment and ties the player to the fragment's lifecycle.
 * onCreateView inflates the layout and keeps the player view. onViewCreated stores the activity as
 * context, reads several extras from the activity's intent and makes the player focusable. After
 * that, onStart prepares the media player, onResume starts playback, and onStop stops and releases
 * it. startPlayback uses the user's combo list from the intent to decide whether channel groups
 * must be refreshed before channels load. The host forwards key presses and full-screen switches
 * through handleKeyDown and setFullScreen.
 */
package app.fragment2;

import base.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import util.Logger;

import java.util.List;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import databinding.LiveBinding;
import helper.ActivityProvider;

/**
 * 直播内核
 */
public class LiveFragment extends BaseFragment {
    private final String TAG = "GoodLiveActivity";
    private LiveBinding binding;
    private String videoUrl;
    private UserBean userBean;
    private PushBean pushBean;
    private String appType;
    private boolean fullScreen = false;
    private FrameLayout container;
    private PlayerExoView player;
    private boolean ready = false;// 当前直播的状态
    private FipsBean fipsBean = null;
    private int orientation = 0;
    private AboutUs aboutUs;
    private Context context;
    private boolean released = false;
    private String installApp;

    public LiveFragment() {
    }

    /**
     * Only this constructor sets videoUrl; with the no-argument constructor the url is still null
     * when startPlayback passes it to loadLiveChannels.
     */
    public LiveFragment(String url) {
        videoUrl = url;
    }


    /**
     * 获得intent中的参数
     *
     */
    private void readIntentExtras() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // runs from onViewCreated, when an activity exists; each extra is null when the intent
        // lacks it.
        Intent intent = requireActivity().getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        installApp = intent.getStringExtra("installApp");
    }

    /**
     * @return 播放器控制条是否可见
     */
    public boolean isControlVisible() {
        // Reads player without a null check, so onCreateView must already have run.
        if (player.isControlVisible()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 让播放器可以获得焦点
     */
    public void enableFocus() {
        player.setFocusable(true);
    }


    /**
     * 开始播放直播
     */
    public void startPlayback() {
        // Resets the video type to 0 on every start, since onResume calls this each time the
        // fragment comes back.
        player.resetVideoType(0);
        // The player lists the saved groups of the live package (and asks with its id): they are
        // loaded from the server first.
        List<UserDataBean> combos = userBean == null ? null : userBean.getUserData();
        // Only the first combo with type 0 is used, and the loop returns after scheduling it; with
        // no user, no combos or no type-0 combo, channels load at once. Example: combos of types
        // [1, 0, 0] pick the one at index 1.
        for (int i = 0; combos != null && i < combos.size(); i++) {
            final UserDataBean combo = combos.get(i);
            if (combo.getComboType() == 0) {
                TVApplication.setPageTotal(combo.getComboId());
                final LiveChannelManager channelManager = LiveChannelManager.getChannelManager();
                // In this branch channels load only after both the time request and the group
                // refresh call back, so loadLiveChannels runs later rather than before this method
                // returns.
                channelManager.requestTime(time -> channelManager.refreshGroups(time, combo.getComboId(),
                        () -> player.loadLiveChannels(videoUrl, -1)));
                return;
            }
        }
        player.loadLiveChannels(videoUrl, -1);
    }

    public void initPlayer() {
        // onStart calls this after onCreateView has set player, and before onResume starts
        // playback.
        player.prepareMediaPlayer(getActivity());
    }


    public void exitPlayer() {
        // player is null only if the view was never created; the exit then uses the context stored
        // in onViewCreated.
        if (player != null) {
            player.destroyPlayer();
        }
        Logger.debug("退出播放器");
        Logger.debug("-------------如果是单独直播版本直接退出app------------------");
        ActivityProvider.exitApp(context);
    }


    /**
     * 按键控制
     * <p>
     * 这里Activity或fragment都可以使用
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        //非全屏时按返回键退出播放器。
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.fullScreen) {
            // Back in the small window exits; in full screen nothing happens here. The method
            // returns false in every case, so the caller still sees the key as unhandled.
            exitPlayer();
        }
        return false;
    }


    /**
     * 切换 全屏和水滴
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        Logger.info("------是否小屏-----" + fullScreen);
        // The root gives up focus so that in full screen only the player takes it; in the small
        // window the player is neither focusable nor shows controls.
        binding.getRoot().setFocusable(false);
        player.setFocusable(fullScreen);
        if (fullScreen) {
            player.requestFocus();
        }
        player.setControlsEnabled(fullScreen);
    }


    /**
     * 改变状态
     */
    public void setLiveState(String data, boolean ready) {
        this.ready = ready;
    }


    /**
     * 播放Url
     *
     * @param url
     */
    public void changeSource(String url) {
        // Always goes through the player's small-window path, whatever fullScreen is.
        player.playMiniWindow(url);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = LiveBinding.inflate(getLayoutInflater(), container, false);
        this.container = binding.container;
        player = binding.playerView;
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("onPause");
        // player is null only if onCreateView never ran.
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
        // Any requested orientation other than landscape is reset to unspecified, while a
        // landscape request is kept.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (player != null) {
            // Playback restarts on every resume, after onStart has prepared the player.
            startPlayback();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Logger.debug("onStart");
        // onStop releases the player, so each stop and start cycle prepares it again here.
        initPlayer();
    }


    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("-----onStop------");
        if(player != null){
            // Stop comes before release, and both run on every stop.
            player.stopPlayer();
            player.releasePlayer();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // exitPlayer relies on this context, which stays null until this point.
        context = getActivity();
        readIntentExtras();
        // setFullScreen later switches focusability with the screen mode.
        enableFocus();
    }


}
