/*
 * A base FrameLayout for video player controls that subclasses supply with a layout and with
 * behaviour for hiding controls, seeking and unlocking. Construction inflates the subclass layout
 * and binds the shared bars, seek bar, time labels and lock button. A self-reposting runnable
 * hides the controls after dismissControlTime milliseconds. Gesture handlers raise lazily built,
 * non-touchable overlay dialogs for brightness, volume and seek progress, and each dismiss method
 * nulls its dialog so the next show builds a new one. A separate input dialog lets the user type
 * minutes and seconds and then calls seekTo.
 */
package com.pelsatro.goddess.publics.exo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.res2.DialogStyleIds;

import util.DateUtil;
import util.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.exo.video.LockClickListener;

import helper.ActivityProvider;
import util.ToastUtil;

import java.util.Objects;

public abstract class VideoControlViewby extends FrameLayout {

    protected Context context;
    /**
     * Starts at -1, so the auto-hide runnable does nothing until a subclass calls setCurrentState
     * with 1, 2, 5 or 7.
     */
    protected int currentState = -1;
    /**
     * Delay in milliseconds used by postDelayed for both the first auto-hide and every repeat.
     */
    protected int dismissControlTime = 2500;
    protected int gestureDirection;

    protected int gestureMode;
    protected int screenHeight;
    protected int screenWidth;

    protected SeekBar seekBar;
    protected TextView currentTimeText;
    protected TextView totalTimeText;
    protected ViewGroup topBar;
    protected ViewGroup bottomBar;
    protected ImageView lockImage;

    //滑动底部进度显示
    protected Dialog progressDialog;
    //滑动底部进度跳动图标
    protected ImageView progressIcon;
    protected TextView gestureTimeText;
    protected TextView gestureTotalText;
    protected ProgressBar gestureProgressBar;


    //音量变化
    protected Dialog volumeDialog;
    protected ProgressBar volumeProgressBar;
    protected Drawable volumeProgressDrawable;
    protected AudioManager audioManager;
    protected boolean locked;
    protected int seekTimeMs = 0;      //手动设置跳转进度时间
    protected float touchStartX;
    protected float touchStartY;
    protected boolean gestureActive = false;
    protected boolean gestureHandled = false;
    protected float seekOffset;
    protected int seekPosition;
    protected boolean controlsTimerActive = false;
    /**
     * Reset on each changeBrightness call from the window's current value, so -1 only holds before
     * the first brightness gesture.
     */
    protected float startBrightness = -1;

    //亮度调节
    protected Dialog brightnessDialog;
    protected TextView brightnessText;
    protected float speed = 1f;
    protected boolean gestureStarted = false;
    protected boolean gestureSeek = false;
    protected boolean gestureVolume = false;
    protected boolean gestureBrightness = false;
    protected boolean gestureConsumed = false;
    protected boolean gestureReady = false;
    protected boolean showTitle = true;
    protected boolean showBottom = true;
    protected boolean showProgress = true;
    protected boolean showSeek = true;
    protected boolean controlsVisible = false;
    protected boolean fullscreenMode = false;
    protected int gravity = Gravity.BOTTOM;
    protected View progressContainer;

    protected boolean needLockFull;

    protected boolean liveNoView;

    protected LockClickListener lockClickListener;

    public VideoControlViewby(Context context) {
        super(context);
        initView(context);
    }

    public VideoControlViewby(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoControlViewby(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Hides the controls and lock icon only when currentState is 1, 2, 5 or 7 and a host Activity
     * can be found. While controlsTimerActive stays true it posts itself again, so it fires every
     * dismissControlTime ms until hideControls clears the flag.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentState != 2 && currentState != 7 && currentState != 5 && currentState != 1) {
                return;
            }
            if (getActivityContext() != null) {
                hideControlsView();
                setViewVisibility(lockImage, GONE);
            }
            if (controlsTimerActive) {
                postDelayed(this, dismissControlTime);
            }
        }
    };

    /**
     * Stops the auto-hide cycle by clearing the repeat flag and removing any pending post of
     * hideRunnable.
     */
    protected void hideControls() {
        controlsTimerActive = false;
        removeCallbacks(hideRunnable);
    }

    protected void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed. If dismiss throws, progressDialog keeps
     * its old reference.
     */
    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }

    /**
     * May return null when no Activity can be found for this view's context, which callers such as
     * hideRunnable and initView check for.
     */
    protected Context getActivityContext() {
        return ActivityProvider.findActivity(getContext());
    }

    public int getDismissControlTime() {
        return dismissControlTime;
    }

    protected int getProgressDialogLayoutId() {
        return LayoutRes.progressDialog;
    }

    /**
     * Runs from every constructor, so it executes inside the super constructor chain of any
     * subclass: getLayoutId and the other overrides it reaches run before the subclass's own field
     * initializers. The inflated layout must contain the progressSeek view, because seekBar is
     * used without a null check.
     */
    protected void initView(Context context) {
        // The Activity is preferred over the raw context because changeBrightness later casts
        // this.context to Activity to reach its Window.
        if (getActivityContext() != null) {
            this.context = getActivityContext();
        } else {
            this.context = context;
        }
        inflateLayout(this.context);

        lockImage = findViewById(ResourceIds.lockScreen);
        topBar = findViewById(ResourceIds.layoutTop);
        bottomBar = findViewById(ResourceIds.layoutBottom);
        seekBar = findViewById(ResourceIds.progressSeek);

        seekBar.setFocusable(false);

        currentTimeText = findViewById(ResourceIds.currentTime);
        totalTimeText = findViewById(ResourceIds.totalTime);
        progressContainer = findViewById(ResourceIds.progressContainer);

        // Screen metrics, audio service and the lock listener are skipped inside the layout
        // editor, where they are not available.
        if (!isInEditMode()) {
            screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
            audioManager = (AudioManager) this.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (lockImage != null) {
                lockImage.setVisibility(GONE);
                lockImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lock taps are ignored while currentState is 7. Otherwise the lock flips
                        // and the listener gets the new locked value.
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
     * Attaches the subclass layout directly to this view. An inflation failure is printed and
     * rethrown as a new InflateException whose message asks for a layout to be added.
     */
    protected void inflateLayout(Context context) {
        try {
            View.inflate(context, getLayoutId(), this);
        } catch (InflateException e) {
            e.printStackTrace();
            throw new InflateException("请添加你的布局layout");
        }
    }

    /**
     * Only refreshes the icon to match locked and leaves the state unchanged, unlike toggleLock.
     */
    protected void updateLockIcon() {
        if (locked) {
            lockImage.setImageResource(StringIds.lockIcon);
        } else {
            lockImage.setImageResource(StringIds.unlockIcon);
        }

    }

    /**
     * Unlocking hands off to the subclass through unlockScreen, and locking hides the controls
     * through hideControlsView.
     */
    protected void toggleLock() {
        if (locked) {
            lockImage.setImageResource(StringIds.unlockIcon);
            locked = false;
            unlockScreen();
        } else {
            lockImage.setImageResource(StringIds.lockIcon);
            locked = true;
            hideControlsView();
        }
    }

    /**
     * Layout resource inflated into this view during construction.
     */
    public abstract int getLayoutId();

    protected abstract void hideControlsView();

    /**
     * deltaY is added straight to the 0..1 window brightness, so callers must pass a fraction, not
     * pixels. An unset or non-positive value (such as -1) counts as 0.5, and the result is clamped
     * to 0.01..1. For example, -1 with deltaY 0.2 gives 0.5 + 0.2 = 0.7 and shows "70%". The
     * context must be an Activity or the cast fails.
     */
    protected void changeBrightness(float deltaY) {
        startBrightness = ((Activity) context).getWindow().getAttributes().screenBrightness;

        if (startBrightness <= 0f) {
            startBrightness = 0.5f;
        } else if (startBrightness < 0.01f) {
            startBrightness = 0.01f;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

        lp.screenBrightness = startBrightness + deltaY;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        // The dialog is updated before the new attributes are applied to the Activity window.
        showBrightnessDialog(lp.screenBrightness);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    protected void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    //亮度调节
    protected void showBrightnessDialog(float percent) {
        View brightnessRoot;
        if (brightnessDialog == null) {
            brightnessRoot = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.brightnessDialog, null);
            if (brightnessRoot.findViewById(ResourceIds.brightnessPercent) instanceof TextView) {
                brightnessText = brightnessRoot.findViewById(ResourceIds.brightnessPercent);
            }

            brightnessDialog = new Dialog(getActivityContext(), DialogStyleIds.dialogStyle);
            brightnessDialog.setContentView(brightnessRoot);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            brightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = brightnessDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.END | Gravity.TOP;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            brightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        // percent is the 0..1 brightness value, truncated to a whole percent. For example, 0.456
        // shows "45%".
        if (brightnessText != null) brightnessText.setText((int) (percent * 100) + "%");
    }

    protected void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }


    public void setLiveNoView(boolean liveNoView) {
        this.liveNoView = liveNoView;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    /**
     * Receives a position in milliseconds, as built by onConfirmTime.
     */
    protected abstract void seekTo(int position);


    protected abstract void unlockScreen();


    /**
     * Closes the time-input dialog without seeking.
     */
    private void onCancelClick(View vx) {
        seekDialog.dismiss();
    }

    /**
     * Empty minutes cancel silently, and empty seconds count as 0. Both fields go through
     * Integer.parseInt, so their text must be digits. For example, 3 and 15 give 195 s, which
     * becomes 195000 ms. A value of 0 or one beyond totalDuration (in the same millisecond units)
     * shows a toast and keeps the dialog open. Otherwise it seeks and closes the dialog.
     */
    private void onConfirmTime(EditText minutes, EditText seconds, int totalDuration, View v) {
        String mins = minutes.getText().toString();
        String secs = seconds.getText().toString();
        if (mins.length() == 0) return;
        int totalSeconds = Integer.parseInt(mins) * 60 + (secs.length() > 0 ? Integer.parseInt(secs) : 0);
        seekTimeMs = totalSeconds * 1000;
        Logger.e("秒:" + seekTimeMs);
        if (seekTimeMs < 1) {
            ToastUtil.show("您输入的时间太少啦！");
            return;
        }
        if (seekTimeMs > totalDuration) {
            ToastUtil.show("您输入的时间大于总时间啦！");
            return;
        }
        seekTo(seekTimeMs);
        seekDialog.dismiss();
    }

    /**
     * Built lazily and reused like the other overlays, but the window is sized to this whole view
     * with TOP gravity. time only selects the icon: a positive value shows the forward icon, and
     * zero or negative shows the backward icon. Percent progress uses integer division, for
     * example 30000 * 100 / 120000 = 25, and is copied onto the main seekBar too.
     */
    protected void showSeekDialog(float time, String currentPosition, int seekTimePosition, String allsTime, int totalTimeDuration) {

        View brightnessRoot;
        if (progressDialog == null) {
            Logger.e("---deltaX-==----" + time);
            brightnessRoot = LayoutInflater.from(getActivityContext()).inflate(getProgressDialogLayoutId(), null);
            progressIcon = brightnessRoot.findViewById(ResourceIds.seekIcon);
            gestureTimeText = brightnessRoot.findViewById(ResourceIds.seekCurrentTime);
            gestureTotalText = brightnessRoot.findViewById(ResourceIds.seekTotalTime);
            gestureProgressBar = brightnessRoot.findViewById(ResourceIds.seekProgress);
            progressDialog = new Dialog(getActivityContext(), DialogStyleIds.dialogStyle);
            progressDialog.setContentView(brightnessRoot);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(getWidth(), getHeight());
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            progressDialog.getWindow().setAttributes(localLayoutParams);

        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (gestureTimeText != null) {
            gestureTimeText.setText(currentPosition);
            // The main current-time label is mirrored only when the dialog's own time label
            // exists.
            currentTimeText.setText(currentPosition);
        }
        if (gestureTotalText != null)
            gestureTotalText.setText(" / " + allsTime);
        Logger.e("totalTimeDuration=" + totalTimeDuration);
        // Skipped when the total duration is zero or negative, to avoid dividing by zero.
        if (totalTimeDuration > 0 && gestureProgressBar != null) {
            Logger.e("seekTimePosition=" + seekTimePosition);
            gestureProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
            seekBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
        }
        if (time > 0) {
            if (progressIcon != null)
                progressIcon.setBackgroundResource(StringIds.forwardIcon);
        } else {
            if (progressIcon != null)
                progressIcon.setBackgroundResource(StringIds.backwardIcon);
        }

    }

    protected Dialog seekDialog;

    /**
     * Builds a new dialog on every call instead of reusing seekDialog, and replaces the field with
     * it. current is both the total time shown and the upper limit passed to onConfirmTime.
     */
    protected void showTimeInputDialog(final int current) {
        View view = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.seekTimeDialog, null);
        EditText etxMin = view.findViewById(ResourceIds.minuteInput);
        EditText etxSec = view.findViewById(ResourceIds.secondInput);
        Button btn_cancel = view.findViewById(ResourceIds.cancelButton);
        Button btn_confirm = view.findViewById(ResourceIds.confirmButton);
        TextView view_total_time = view.findViewById(ResourceIds.seekTotalTime);
        view_total_time.setText(TVApplication.getAppResources().getString(StringRes.totalTimeLabel) + " " + DateUtil.formatTime(current));

        //弹窗 实现代码部分
        seekDialog = new Dialog(getActivityContext(), DialogStyleIds.dialogStyle);
        seekDialog.setContentView(view);

        if (!seekDialog.isShowing()) {
            seekDialog.show();
        }
        Objects.requireNonNull(seekDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        seekDialog.setCancelable(true);

        //获取窗口对象及参数对象以修改对话框的布局设置, 可以直接调用getWindow(),表示获得

        WindowManager.LayoutParams params = seekDialog.getWindow().getAttributes();

        //设置对话框的大小
        params.width = 520;
        // The width set above (520 px) takes effect only once these attributes are applied to the
        // already shown window.
        seekDialog.getWindow().setAttributes(params);
        //更新背景图片
        seekDialog.getWindow().setBackgroundDrawableResource(StringIds.dialogBackground);

        //对话框消失
        btn_cancel.setOnClickListener(v -> onCancelClick(v));

        // The EditTexts are captured here and read only when confirm is tapped.
        btn_confirm.setOnClickListener(view1 -> onConfirmTime(etxMin, etxSec, current, view1));

    }

    /**
     * Same pattern as the brightness overlay, but aligned START|TOP. volumeProgressDrawable is
     * applied only when the dialog is first built, so it must be set before the first call.
     * volumePercent is passed straight to the progress bar.
     */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(LayoutRes.volumeDialog, null);
            if (localView.findViewById(ResourceIds.volumeProgress) instanceof ProgressBar) {
                volumeProgressBar = localView.findViewById(ResourceIds.volumeProgress);
                if (volumeProgressDrawable != null && volumeProgressBar != null) {
                    volumeProgressBar.setProgressDrawable(volumeProgressDrawable);
                }
            }
            volumeDialog = new Dialog(getActivityContext(), DialogStyleIds.dialogStyle);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.START | Gravity.TOP;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            localLayoutParams.x = location[0];
            localLayoutParams.y = location[1];
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (volumeProgressBar != null) volumeProgressBar.setProgress(volumePercent);
    }

    /**
     * Restarts the auto-hide countdown: cancels any pending hide, re-arms the repeat flag, then
     * schedules hideRunnable.
     */
    protected void showControlsDelayed() {
        hideControls();
        controlsTimerActive = true;
        postDelayed(hideRunnable, dismissControlTime);
    }

    /**
     * Records the touch origin and clears the per-gesture seek, volume, brightness and consumed
     * flags and the seek offset, so each new gesture starts from a clean state.
     */
    protected void onGestureStart(float x, float y) {
        gestureStarted = true;

        touchStartX = x;
        touchStartY = y;
        seekOffset = 0;
        gestureSeek = false;
        gestureVolume = false;
        gestureBrightness = false;
        gestureConsumed = false;
        gestureReady = true;

    }
}
