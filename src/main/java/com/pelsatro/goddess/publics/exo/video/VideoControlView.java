/*
 * Abstract FrameLayout overlay that drives a video player's on-screen controls: every constructor
 * calls initViews, which inflates the subclass layout from getLayoutId and binds bars, side
 * panels, recyclers and gesture views by resource id. Subclasses supply the layout, seekTo, the
 * thumbnail list and hooks that hide, show and refresh their own UI, while this class handles lock
 * toggling, animated bar and panel transitions, volume and brightness steps, seek preview and a
 * minute/second seek dialog. An integer currentState, set through setCurrentState, gates both the
 * lock button and the auto-hide timer. Delayed work uses Runnables posted on this view, each
 * removed before it is posted again so only one of each is pending.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.fragment.VoiceDialogFragment;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.res2.DialogStyleIds;
import app.storage.LocalStorage;

import util.DateUtil;
import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.view.VideoProgressBar;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import config.CommonUtils;

import java.util.List;
import java.util.Objects;

import helper.ActivityProvider;
import ui.AnimationHelper;
import util.ToastUtil;

/**
 * 视频播放控制层
 */
public abstract class VideoControlView extends FrameLayout {
    /**
     * Holds the Activity from getActivityContext when one is found, otherwise the constructor's
     * context; outside edit mode initViews casts it to Activity, so it must be one there.
     */
    protected Context context;

    /**
     * Starts at -1 until setCurrentState runs; a value of 7 blocks the lock button, and 1, 2, 5 or
     * 7 stop autoHideRunnable from hiding the controls.
     */
    protected int currentState = -1;

    /** 控制面板自动隐藏时间（毫秒），默认 2500ms */
    protected int dismissControlTime = 2500;

    /** 底部进度条 */
    protected SeekBar seekBar;
    /** 当前播放时间 */
    protected TextView seekTimeView;
    /** 总时长 */
    protected TextView durationView;
    /** Loading View */
    protected View loadingView;
    /** 右侧剧集列表 */
    protected TvRecyclerView episodeRecycler;
    /** 右侧剧集面板 */
    protected View episodeListPanel;
    /** 片名/剧名 */
    protected TextView titleView;
    /** 集名 */
    protected TextView subtitleView;
    /** 更多按钮 */
    protected ImageView moreIcon;
    /** 左侧面板 */
    protected TvRecyclerView leftRecycler;
    /** 右侧面板 */
    protected TvRecyclerView rightRecycler;
    /**
     * Read from display metrics in initViews only outside edit mode, so both stay 0 in layout
     * previews.
     */
    protected int screenWidth, screenHeight;
    /** 底部进度 */
    protected SeekBar bufferSeekBar;
    /**
     * The Activity window's own attributes object; the brightness gesture edits it and then hands
     * it back through setAttributes.
     */
    private WindowManager.LayoutParams layoutParams;
    protected AudioManager audioManager;
    /**
     * Upper bound for the volume gesture and the base of its step, which is maxVolume / 12.
     */
    protected int maxVolume;
    /**
     * Last position parsed by the seek input dialog, in milliseconds.
     */
    protected long seekPositionMs = 0;

    protected TextView currentTimeView;
    protected TextView totalTimeView;
    protected ImageView previewImage;
    protected ImageView previewArrow;

    /**
     * Notified after the lock button has toggled, with the new value of locked.
     */
    protected LockClickListener lockClickListener;
    protected ImageView lockButton;
    protected boolean locked;
    protected boolean needLockFull;

    protected TvRecyclerView speedRecycler;
    protected TvRecyclerView qualityRecycler;
    protected TvRecyclerView trackRecycler;

    /**
     * Set by showControlsTemporarily and cleared by cancelAutoHide; autoHideRunnable reposts
     * itself only while this is true.
     */
    protected boolean autoHideEnabled = false;
    protected boolean isPrepared = false;
    protected boolean isFullScreen = false;

    protected int seekTipHideDelay;
    /**
     * Each dismiss method below nulls its dialog after closing it, so repeated calls are no-ops.
     */
    protected Dialog qualityDialog;
    protected Dialog trackDialog;
    protected Dialog speedDialog;

    protected View tipPanel;
    protected TextView tipText;


    protected MovieInfoView movieInfoPanel;


    protected View rightPanel;


    /**
     * Start point of the current touch gesture, recorded by startGesture.
     */
    protected float downX;
    protected float downY;

    protected float lastDeltaX;
    protected GestureDetector gestureDetector;

    protected int panelDistance = 80; // 面板进出距离
    protected ImageView volumeIcon;
    protected ProgressBar gestureProgress;
    protected View gestureOverlay;
    protected View seekTipView;



    protected VideoProgressBar videoProgressBar;

    protected int pendingSeekOffset = 0;
    private VoiceDialogFragment voiceFragment = null;

    protected int lastSeekIndex = 0;
    protected int seekStep = 0;
    /**
     * Created anew on each showSeekInputDialog call unless an earlier one is still showing.
     */
    protected Dialog seekInputDialog;

    protected ViewGroup topControlBar;

    protected ViewGroup bottomControlBar;

    protected float playbackSpeed = 1.0f;

    protected boolean showSeekBar = true;
    protected boolean showTopBar = true;
    protected boolean showBottomBar = true;
    protected boolean gesturesEnabled = true;

    /**
     * Cancel-button target: closes the dialog without seeking.
     */
    private void dismissSeekInputDialog(View v) {
        seekInputDialog.dismiss();
    }

    /**
     * Builds milliseconds as (minutes * 60 + seconds) * 1000, so 2 minutes and 5 seconds give
     * 125000; the duration argument is compared directly with that millisecond value.
     */
    private void onSeekInputConfirm(EditText etMinute, EditText etSecond, int durationSeconds, View v) {
        String minuteStr = etMinute.getText().toString();
        String secondStr = etSecond.getText().toString();
        // An empty minute field ignores the click and leaves the dialog open.
        if (minuteStr.length() == 0) return;

        int minuteInt = Integer.parseInt(minuteStr);
        // An empty second field counts as 0, so "3" and "" seek to 180000 ms.
        int secondInt = secondStr.length() > 0 ? Integer.parseInt(secondStr) : 0;

        // 转换为毫秒
        seekPositionMs = (minuteInt * 60 + secondInt) * 1000;
        Logger.debug("秒:" + seekPositionMs);

        // 0:00 gives 0 ms and is rejected with a toast; the dialog stays open for correction.
        if (seekPositionMs < 1) {
            ToastUtil.show("您输入的时间太少啦！");
            return;
        }

        // Only a value strictly above the duration is rejected, so seeking to exactly the end is
        // allowed.
        if (seekPositionMs > durationSeconds) {
            ToastUtil.show("您输入的时间大于总时间啦！");
            return;
        }

        // The dialog closes only after a successful seek; every rejection path returns earlier and
        // keeps it open.
        seekTo((int) seekPositionMs);
        seekInputDialog.dismiss();
    }


    protected boolean isSeekInputShown = false;

    protected boolean isDialogShown = false;

    protected float brightnessLevel = -1f;


    /**
     * startGesture sets isGestureActive and gestureEnded to true and clears the four *Started
     * flags at the start of each gesture.
     */
    protected boolean isGestureActive = false;
    protected boolean volumeGestureStarted = false;
    protected boolean brightnessGestureStarted = false;
    protected boolean seekGestureStarted = false;
    protected boolean progressGestureStarted = false;
    protected boolean gestureEnded = false;

    /**
     * All three constructors route through initViews, so views are bound whichever constructor
     * inflation uses.
     */
    public VideoControlView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Receives the millisecond position entered in the seek input dialog.
     */
    protected abstract void seekTo(int to);

    /**
     * Layout inflation must precede every findViewById; seekTipView and movieInfoPanel are
     * dereferenced at once, so the layout must contain them.
     */
    protected void initViews(Context context) {
        // Window attributes and dialogs need an Activity, so the Activity found by
        // ActivityProvider takes priority over the constructor's context.
        if (getActivityContext() != null) {
            this.context = getActivityContext();
        } else {
            this.context = context;
        }
        inflateLayout(this.context);
        lockButton = findViewById(ResourceIds.lock_button);
        topControlBar = findViewById(ResourceIds.top_control_bar);
        bottomControlBar = findViewById(ResourceIds.bottom_control_bar);

        seekBar = findViewById(ResourceIds.seek_bar);
        // The seek bar only displays progress set in code, so it is kept out of key focus.
        seekBar.setFocusable(false);
        bufferSeekBar = findViewById(ResourceIds.buffer_seek_bar);
        seekTimeView = findViewById(ResourceIds.seek_time_text);
        durationView = findViewById(ResourceIds.duration_text);
        loadingView = findViewById(ResourceIds.loading_view);

        episodeRecycler = findViewById(ResourceIds.episode_recycler);
        episodeListPanel = findViewById(ResourceIds.episode_list_panel);
        tipPanel = findViewById(ResourceIds.tip_panel);
        tipText = findViewById(ResourceIds.tip_text);
        movieInfoPanel = findViewById(ResourceIds.movie_info_panel);
        rightPanel = findViewById(ResourceIds.right_panel);
        leftRecycler = findViewById(ResourceIds.left_recycler);
        rightRecycler = findViewById(ResourceIds.right_recycler);
        titleView = findViewById(ResourceIds.title_text);
        subtitleView = findViewById(ResourceIds.subtitle_text);
        moreIcon = findViewById(ResourceIds.more_icon);
        speedRecycler = findViewById(ResourceIds.speed_recycler);
        qualityRecycler = findViewById(ResourceIds.quality_recycler);
        trackRecycler = findViewById(ResourceIds.track_recycler);

        currentTimeView = findViewById(ResourceIds.current_time_text);
        totalTimeView = findViewById(ResourceIds.total_time_text);
        videoProgressBar = findViewById(ResourceIds.video_progress_bar);

        previewImage = findViewById(ResourceIds.preview_image);
        previewArrow = findViewById(ResourceIds.preview_arrow);
        gestureOverlay = findViewById(ResourceIds.gesture_overlay);
        seekTipView = findViewById(ResourceIds.seek_tip_view);
        volumeIcon = findViewById(ResourceIds.volume_icon);
        gestureProgress = findViewById(ResourceIds.gesture_progress);
        // The seek tip stays hidden until a volume or brightness gesture shows it.
        seekTipView.setVisibility(View.GONE);
        movieInfoPanel.setFocusable(false);
        movieInfoPanel.setFocusableInTouchMode(false);

        // Layout previews have no Activity window or audio service, so those lookups run only at
        // runtime.
        if (!isInEditMode()) {
            this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            this.screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
            this.audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A live reference, not a copy: brightness changes write into it before it is
            // reapplied to the window.
            this.layoutParams = ((Activity) this.context).getWindow().getAttributes();
            // The lock button is optional in the layout, but toggleLock and updateLockIcon use it
            // without a null check, so they need it present.
            if (lockButton != null) {
                lockButton.setVisibility(GONE);
                lockButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In state 7 clicks are ignored; otherwise the toggle runs first so the
                        // listener receives the new locked value.
                        if (currentState != 7) {
                            toggleLock();
                            if (lockClickListener != null) {
                                lockClickListener.onLockClick(v, locked);
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Inflates the subclass layout directly into this FrameLayout.
     */
    protected void inflateLayout(Context context) {
        try {
            View.inflate(context, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            // The original exception is only printed; the rethrown one carries just the message.
            throw new InflateException("请添加你的布局layout");
        }
    }

    /**
     * Called from the constructor chain through initViews, before subclass field initialisers run,
     * so implementations must not depend on subclass instance fields.
     */
    public abstract int getLayoutId();

    /**
     * Installs a border key listener on the right recycler.
     */
    protected void setupRecyclers() {
        rightRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, int position, KeyEvent event) {
                //按键按下检测
                event.getRepeatCount();

                // Returning false leaves border key events unconsumed, so normal handling
                // continues.
                return false;
            }
        });
    }

    /**
     * 显示提示面板
     */
    protected void showTipText(String text) {
        Logger.info("显示");
        // A null text falls back to the app's default tip string.
        if (text != null) {
            this.tipText.setText(text);
        } else {
            this.tipText.setText(TVApplication.getAppResources().getString(StringRes.default_tip));
        }
        // The text is replaced even when the panel is already up; the slide-in animation runs only
        // when it is hidden.
        if (isTipPanelShowing()) return;
        AnimationHelper helper = new AnimationHelper();
        // Offset 80 mirrors the translateFrom(tipPanel, 80) used by hideTipPanel.
        helper.translateTo(tipPanel, 80);
        helper.startShow(tipPanel);
        tipPanel.setVisibility(VISIBLE);
    }

    protected void showSeekInputDialog(final int totalTimeDuration) {
        // A second call while the dialog is showing returns without building another dialog.
        if (seekInputDialog != null && seekInputDialog.isShowing()) return;

        LayoutInflater inflater = LayoutInflater.from(getActivityContext());
        View dialogView = inflater.inflate(LayoutRes.dialog_seek_input, null);

        EditText etMinute = dialogView.findViewById(ResourceIds.minute_input);
        EditText etSecond = dialogView.findViewById(ResourceIds.second_input);
        Button btnCancel = dialogView.findViewById(ResourceIds.cancel_button);
        Button btnConfirm = dialogView.findViewById(ResourceIds.confirm_button);
        TextView tvTotalTime = dialogView.findViewById(ResourceIds.total_time_text);
        // Shows the total duration formatted by DateUtil.formatDuration next to the total-duration
        // label.
        tvTotalTime.setText(TVApplication.getAppResources().getString(StringRes.total_duration) + " " + DateUtil.formatDuration(totalTimeDuration));

        seekInputDialog = new Dialog(getActivityContext(), DialogStyleIds.seek_dialog_style);
        seekInputDialog.setContentView(dialogView);
        if (!seekInputDialog.isShowing()) {
            seekInputDialog.show();
        }
        Window window = seekInputDialog.getWindow();
        // Throws NullPointerException if the dialog has no window, before any size is applied.
        Objects.requireNonNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        seekInputDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = seekInputDialog.getWindow().getAttributes();
        DisplayMetrics dm = getActivityContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The dialog is sized after show(): 40% of screen width, and 55% of height when
        // CommonUtils.isXiaomi() is true, else 45%; on 1920x1080 that gives 768 by 594 or 768 by
        // 486.
        layoutParams.width = (int) (screenWidth * 0.4);
        if (CommonUtils.isXiaomi()) {
            layoutParams.height = (int) (screenHeight * 0.55);
        } else {
            layoutParams.height = (int) (screenHeight * 0.45);
        }
        seekInputDialog.getWindow().setAttributes(layoutParams);

        seekInputDialog.getWindow().setBackgroundDrawableResource(StringIds.dialog_background);

        // The cancel and confirm listeners are attached after show(), which is fine because clicks
        // arrive later on the same thread.
        btnCancel.setOnClickListener(v -> dismissSeekInputDialog(v));
        btnConfirm.setOnClickListener(v -> onSeekInputConfirm(etMinute, etSecond, totalTimeDuration, v));
    }

    protected abstract void onUnlocked();

    /**
     * Unlocking swaps the icon and calls onUnlocked; locking hides the controls and then shows the
     * locked UI.
     */
    protected void toggleLock() {
        if (locked) {
            // 解锁
            lockButton.setImageResource(StringIds.ic_unlock);
            locked = false;
            onUnlocked();
        } else {
            lockButton.setImageResource(StringIds.ic_lock);
            locked = true;
            hideControlsUi();
            showLockedUi();
        }
    }

    /**
     * 隐藏 控制片
     */
    protected void hideControlBars() {
        // Each visible bar slides out by its own height, the bottom one down and the top one up,
        // and turns INVISIBLE only when its animation ends, so it keeps its layout space.
        if (bottomControlBar.getVisibility() == VISIBLE) {
            AnimationHelper helper = new AnimationHelper();
            helper.translateTo(bottomControlBar, bottomControlBar.getHeight());
            helper.startHide(bottomControlBar);
            helper.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // Visibility changes only here, so during the animation getVisibility is still
                    // VISIBLE.
                    bottomControlBar.setVisibility(INVISIBLE);
                }
            });
        }
        if (topControlBar.getVisibility() == VISIBLE) {
            AnimationHelper helper = new AnimationHelper();
            helper.translateTo(topControlBar, -topControlBar.getHeight());
            helper.startHide(topControlBar);
            helper.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    topControlBar.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /**
     * 显示 控制片
     */
    protected void showControlBars() {
        // One helper drives both bars; a bar that is already visible is skipped, and the others
        // become VISIBLE as their slide-in starts.
        AnimationHelper helper = new AnimationHelper();
        if (bottomControlBar.getVisibility() != VISIBLE) {
            helper.translateFrom(bottomControlBar, bottomControlBar.getHeight());
            helper.startShow(bottomControlBar);
            bottomControlBar.setVisibility(View.VISIBLE);
        }
        if (topControlBar.getVisibility() != VISIBLE) {
            helper.translateFrom(topControlBar, -topControlBar.getHeight());
            helper.startShow(topControlBar);
            topControlBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-safe so optional views can be hidden without checks.
     */
    protected void setViewVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /**
     * Shows the gesture tip, hides both bars and moves one step per call; x equal to 2 selects
     * volume, any other value selects brightness.
     */
    protected void adjustVolumeOrBrightness(int x, float deltaY) {
        seekTipView.setVisibility(View.VISIBLE);
        setViewVisibility(topControlBar, INVISIBLE);
        setViewVisibility(bottomControlBar, INVISIBLE);
        // A positive deltaY raises the level, zero or negative lowers it.
        boolean up = deltaY > 0;
        if (x == 2) {
            volumeIcon.setImageResource(StringIds.ic_volume);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = maxVolume;
            // With maxVolume 15 the step is 1; when maxVolume is below 12 integer division gives 0
            // and the volume cannot change.
            int step = max / 12;
            int newVolume = up ? Math.min(current + step, max) : Math.max(current - step, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            // Progress is a percentage of the maximum, for example 8 of 15 gives 53.
            gestureProgress.setProgress((int) ((float) newVolume / max * 100));
        } else {
            volumeIcon.setImageResource(StringIds.ic_brightness);
            // Starting from -1 (the window's default brightness), a raise gives -0.94, which the
            // clamp below lifts to 0.02.
            float value = layoutParams.screenBrightness;
            float step = 0.06f;
            float newValue = up ? value + step : value - step;
            // Keeps brightness within 0.02 to 1 so the screen never goes fully dark.
            newValue = Math.max(0.02f, Math.min(1f, newValue));
            layoutParams.screenBrightness = newValue;
            ((Activity) context).getWindow().setAttributes(layoutParams);
            gestureProgress.setProgress((int) (newValue * 100));
        }
        // The tip hides 1200 ms after the last step of a gesture.
        scheduleSeekTipHide();
    }

    /**
     * Removing before posting debounces the hide, so each call restarts the 1200 ms wait.
     */
    private void scheduleSeekTipHide() {
        removeCallbacks(hideSeekTipRunnable);
        postDelayed(hideSeekTipRunnable, 1200);
    }

    private void hideSeekTip() {
        seekTipView.setVisibility(View.GONE);
    }

    Runnable hideSeekTipRunnable = new Runnable() {
        @Override
        public void run() {
            hideSeekTip();
        }
    };

    /**
     * Updates the seek overlay for a position; the overlay is revealed on the first call, and
     * later calls only refresh text, progress and the preview.
     */
    protected void updateSeekPreview(float x, long seekTimePosition, int totalTimeDuration) {

        // First call only: hides the time labels and slides the bottom bar in over 200 ms.
        if (!gestureOverlay.isShown()) {
            gestureOverlay.setVisibility(View.VISIBLE);
            setTopViewsVisible(false);
            AnimationHelper helper = new AnimationHelper();
            if (bottomControlBar.getVisibility() != VISIBLE) {
                helper.translate(bottomControlBar, bottomControlBar.getHeight(), 0);
                helper.startShowWithDuration(bottomControlBar, 200);
                bottomControlBar.setVisibility(View.VISIBLE);
            }
        }

        // The top bar is hidden on every call, even when the overlay was already up.
        setViewVisibility(topControlBar, INVISIBLE);


        // 显示时间文本
        String formatCurrentTimePosition = ActivityProvider.formatTime((int) seekTimePosition);
        String formatTotalTimeDuration = ActivityProvider.formatTime(totalTimeDuration);
        this.currentTimeView.setText(formatCurrentTimePosition);
        this.seekTimeView.setText(formatCurrentTimePosition);
        totalTimeView.setText(" / " + formatTotalTimeDuration);
        Logger.info("totalTimeDuration=" + totalTimeDuration);
        // 预览图显示逻辑
        if (totalTimeDuration > 0) {
            // With a duration of 0 or less only the time text changes, which avoids dividing by
            // zero below.
            previewImage.setVisibility(View.VISIBLE);
            previewArrow.setVisibility(View.GONE);
            // Both bars show the position as a percentage, for example 30000 of 120000 gives 25.
            videoProgressBar.setProgress((float) (seekTimePosition * 100) / totalTimeDuration);
            seekBar.setProgress((int) ((100 * seekTimePosition) / totalTimeDuration));
            // Half the duration is the split point; the list is split at size / 2 and only the
            // half matching the position is searched.
            long total = totalTimeDuration / 2;
            List<ThumbnailInfo> imageUrl = getImageUrl();
            // getImageUrl must not return null, since isEmpty is called on the result.
            if (!imageUrl.isEmpty()) {
                // 自定义预览图
                int size = imageUrl.size();
                // With 10 thumbnails, a duration of 100000 and a position of 70000, entries 5 to 9
                // are searched; if no entry there covers the position, the previous bitmap stays
                // on screen.
                int index = size / 2;
                Logger.info("seekTimePosition >= total=" + total + ",totalTimeDuration:" + totalTimeDuration + ",size:" + size + ",index:" + index);
                if (seekTimePosition >= total) {
                    // 查找时间区间包含当前位置的预览图
                    for (int i = index; i < imageUrl.size(); i++) {
                        ThumbnailInfo thumbnailInfo = imageUrl.get(i);
                        if (thumbnailInfo.getStartTime() <= seekTimePosition && thumbnailInfo.getEndTime() >= seekTimePosition) {
                            previewImage.setImageBitmap(thumbnailInfo.getBitmap());
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < index; i++) {
                        ThumbnailInfo thumbnailInfo = imageUrl.get(i);
                        if (thumbnailInfo.getStartTime() <= seekTimePosition && thumbnailInfo.getEndTime() >= seekTimePosition) {
                            previewImage.setImageBitmap(thumbnailInfo.getBitmap());
                            break;
                        }
                    }
                }
            } else {
                // Without thumbnails an arrow replaces the image, pointing forward only for x
                // greater than 0.
                Logger.info("deltaX=" + x);
                // 没有自定义图使用方向箭头
                previewImage.setVisibility(View.GONE);
                previewArrow.setVisibility(View.VISIBLE);
                if (x > 0) {
                    previewArrow.setBackgroundResource(StringIds.ic_seek_forward);
                } else {
                    previewArrow.setBackgroundResource(StringIds.ic_seek_backward);
                }
            }
        }
    }

    /**
     * Thumbnails are expected in time order, since updateSeekPreview searches only the half of the
     * list that matches the position.
     */
    protected abstract List<ThumbnailInfo> getImageUrl();

    /**
     * A no-op unless the overlay is shown; otherwise it restores the time labels and leaves both
     * bars INVISIBLE.
     */
    protected void hideGestureOverlay() {
        if (gestureOverlay.isShown()) {
            gestureOverlay.setVisibility(View.GONE);
            setTopViewsVisible(true);
            setViewVisibility(bottomControlBar, INVISIBLE);
            setViewVisibility(topControlBar, INVISIBLE);
        }
    }


    /**
     * 显示剧集列表
     */
    protected void showEpisodeList() {
        Logger.debug("显示");
        AnimationHelper helper = new AnimationHelper();
        helper.translateFrom(episodeListPanel, 300);
        helper.startShow(episodeListPanel);
        episodeListPanel.setVisibility(VISIBLE);
        // Focus is requested in a post so it runs after the visibility change; hideEpisodeList
        // makes the recycler non-focusable again.
        episodeListPanel.post(new Runnable() {
            @Override
            public void run() {
                episodeRecycler.setFocusable(true);
                episodeRecycler.requestFocus();
            }

        });
    }

    /**
     * In states 1, 2, 5 and 7 the runnable neither hides nor reposts, so the loop stops until
     * showControlsTemporarily posts it again.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // 状态检查
            if (currentState != 2
                    && currentState != 7
                    && currentState != 5
                    && currentState != 1) {
                // The UI hooks run only while an Activity is reachable, but the repost below still
                // happens without one.
                if (getActivityContext() != null) {
                    hideControlsUi();
                    updateUi();
                    showLockedUi();
                    setViewVisibility(lockButton, GONE);
                }
                // While enabled, the hide repeats every dismissControlTime milliseconds.
                if (autoHideEnabled) {
                    postDelayed(this, dismissControlTime);
                }
            }
        }
    };

    protected abstract void hideControlsUi();

    protected abstract void updateUi();

    /**
     * Called both when locking and on each auto-hide pass.
     */
    protected abstract void showLockedUi();

    protected void showControlsTemporarily() {
        Logger.debug("播放显示2500毫秒后消失");
        // Cancelling first keeps a single pending timer; with the default, controls hide 2500 ms
        // after the last call.
        cancelAutoHide();
        autoHideEnabled = true;
        postDelayed(autoHideRunnable, dismissControlTime);
    }


    /**
     * Only channel view styles 3 and 5 auto-hide the episode list; other styles schedule nothing.
     */
    protected void scheduleAutoHideEpisodes() {
        Logger.info("播放成功3秒后隐藏节目列表");
        int viewStyle = LocalStorage.getChannelViewStyle();
        if (viewStyle == 3) {
            cancelHideEpisodes();
            postDelayed(hideEpisodeRunnable, 3000);
        }
        if (viewStyle == 5) {
            cancelHideEpisodes();
            postDelayed(hideEpisodeRunnable, 3000);
        }

    }

    /**
     * Delegates to the subclass hook three seconds after scheduleAutoHideEpisodes.
     */
    Runnable hideEpisodeRunnable = new Runnable() {
        @Override
        public void run() {
            hideEpisodeListDelayed();
        }
    };

    protected abstract void hideEpisodeListDelayed();

    /**
     * Sends an in-process broadcast with only an action set and no extras.
     */
    protected void sendScalePhoneBroadcast() {
        Logger.debug("发送广播SCALE_PHONE");
        Intent intent = new Intent();
        intent.setAction("com.pelsatro.scale.phone.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Resets per-gesture state so movement is measured from the new start point.
     */
    protected void startGesture(float startX, float startY) {
        this.isGestureActive = true;
        this.downX = startX;
        this.downY = startY;
        this.lastDeltaX = 0;
        this.volumeGestureStarted = false;
        this.brightnessGestureStarted = false;
        this.seekGestureStarted = false;
        this.progressGestureStarted = false;
        this.gestureEnded = true;
    }

    /**
     * Exceptions from the audio service are printed and swallowed so the caller continues.
     */
    protected void volumeDown() {
        try {
            this.audioManager.adjustStreamVolume(3, -1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void volumeUp() {
        try {
            this.audioManager.adjustStreamVolume(3, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDismissControlTime() {
        return dismissControlTime;
    }

    /**
     * INVISIBLE rather than GONE keeps the row's layout stable while the overlay covers it.
     */
    protected void setTopViewsVisible(boolean visible) {
        seekTimeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        durationView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The divider is looked up on every call, so the layout must contain time_divider.
        findViewById(ResourceIds.time_divider).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clearing the flag first also stops a self-repost if the runnable is already queued.
     */
    protected void cancelAutoHide() {
        autoHideEnabled = false;
        removeCallbacks(autoHideRunnable);
    }

    /**
     * Removal depends on the current stored style, so a runnable posted under style 3 or 5 stays
     * pending if the style has changed since.
     */
    protected void cancelHideEpisodes() {
        int viewStyle = LocalStorage.getChannelViewStyle();
        if (viewStyle == 3) {
            removeCallbacks(hideEpisodeRunnable);
        }
        if (viewStyle == 5) {
            removeCallbacks(hideEpisodeRunnable);
        }
    }

    /**
     * Nulling after dismissal makes later calls no-ops.
     */
    protected void dismissTrackDialog() {
        if (trackDialog != null) {
            trackDialog.dismiss();
            trackDialog = null;
        }
    }


    /**
     * Returns early when hidden; during the slide-out the panel is still VISIBLE until the end
     * listener sets GONE, so isTipPanelShowing stays true meanwhile.
     */
    protected void hideTipPanel() {
        Logger.debug("隐藏");
        if (!isTipPanelShowing()) return;
        AnimationHelper helper = new AnimationHelper();
        helper.translateFrom(tipPanel, 80);
        helper.startHide(tipPanel);
        helper.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                tipPanel.setVisibility(GONE);
            }
        });

    }

    /**
     * Exceptions from dismissing are printed and swallowed, and the field is then left as it was.
     */
    protected void dismissSpeedDialog() {
        try {
            if (speedDialog != null) {
                speedDialog.dismiss();
                speedDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the panel out by its width; GONE, loss of focusability and the onEpisodeHidden hook
     * all happen only when the animation ends.
     */
    protected void hideEpisodeList() {
        Logger.debug("隐藏");
        AnimationHelper helper = new AnimationHelper();
        helper.translateTo(episodeListPanel, episodeListPanel.getWidth());
        helper.startHide(episodeListPanel);
        helper.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                episodeListPanel.setVisibility(GONE);
                episodeRecycler.setFocusable(false);
                onEpisodeHidden();
            }
        });
    }

    /**
     * May return null; initViews and autoHideRunnable both check for that.
     */
    protected Context getActivityContext() {
        return ActivityProvider.getActivity(getContext());
    }

    protected abstract void onEpisodeHidden();

    protected void dismissQualityDialog() {
        if (qualityDialog != null) {
            qualityDialog.dismiss();
            qualityDialog = null;
        }
    }

    /**
     * Default progress dialog layout that subclasses may override.
     */
    protected int getProgressDialogLayoutId() {
        return LayoutRes.dialog_progress;
    }

    /**
     * Every state change is logged along with the new value.
     */
    protected void setCurrentState(int state) {
        this.currentState = state;
        Logger.debug("mCurrentState-----" + currentState);
    }

    /**
     * Same slide-out pattern as the episode list; the panel becomes GONE and non-focusable at the
     * end of the animation.
     */
    protected void hideMovieInfoPanel() {
        Logger.debug("隐藏");
        AnimationHelper helper = new AnimationHelper();
        helper.translateTo(movieInfoPanel, movieInfoPanel.getWidth());
        helper.startHide(movieInfoPanel);
        helper.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                movieInfoPanel.setVisibility(GONE);
                movieInfoPanel.setFocusable(false);
            }
        });
    }

    /**
     * Slides the panel out by its width and sets GONE when the animation ends.
     */
    protected void hideRightPanel() {
        Logger.debug("隐藏");
        AnimationHelper helper = new AnimationHelper();
        helper.translateTo(rightPanel, rightPanel.getWidth());
        helper.startHide(rightPanel);
        helper.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rightPanel.setVisibility(GONE);
            }
        });

    }

    /**
     * Affects the next post only; an auto-hide already pending keeps its old delay.
     */
    public void setDismissControlTime(int ms) {
        dismissControlTime = ms;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    /**
     * Syncs the icon with locked without running the lock or unlock hooks, unlike toggleLock.
     */
    protected void updateLockIcon() {
        if (locked) {
            lockButton.setImageResource(StringIds.ic_lock);
        } else {
            lockButton.setImageResource(StringIds.ic_unlock);
        }
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    /**
     * View.isShown is true only when the panel and all its ancestors are visible.
     */
    protected boolean isTipPanelShowing() {
        return tipPanel.isShown();
    }

    protected boolean isMovieInfoShowing() {
        return movieInfoPanel.isShown();
    }

    /**
     * Turns false only once hideEpisodeList's end listener has set the panel GONE.
     */
    protected boolean isEpisodeListShowing() {
        return episodeListPanel.isShown();
    }
}
