/*
 * Plays either a film's episode list (video_type 1) or a series of catch-up items (video_type 2)
 * in a full-screen landscape player built on IVideoView. Startup and every change of item go
 * through requestPlayInfo, which picks the user's matching combo, signs a key and sends a switch
 * command through CommandTask to a server on the local loopback address. When that command
 * succeeds, the handler's message 1 starts playback from a local .ts URL and begins a 1.5 s tick
 * that refreshes the clock and progress and checks the network. A ResumeThread fetches the
 * duration from the same local server at the same time. Touch drags, the seek bar and the D-pad
 * all seek through seekToTarget, and getCurrentPosition reports the pending target until the
 * player catches up.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import core.data.store.history.db.FavoriteStore;
import common.app.base.net.auth.UrlSigner;
import common.app.base.net.command.CommandClient;
import common.base.app.util.LogUtil;
import core.base.common.util.TimeUtils;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.device.DeviceInfo;
import com.pelsatro.goddess.publics.entity.BackDateBean;
import com.pelsatro.goddess.publics.entity.ChannelItem;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.CjtvVideoPopWindow;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own gesture, touch, click and radio-group listener, so the gesture callbacks share
 * the seek and touch-state fields below with the key and click handlers.
 */
public class CjtvVideoPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Player view used for all playback; the calls made through stopPlayback, seekToTarget,
     * getCurrentPosition and destroyPlayback reach it only when decodeMode is 1.
     */
    private IVideoView iVideoView;

    /**
     * Root layout; every touch reaches onTouch through it, and its first laid-out size becomes
     * screenWidth and screenHeight.
     */
    private RelativeLayout mainV;

    //进度条
    private SeekBar seekBar = null;

    /**
     * 系统音频控制类
     */
    private AudioManager audioManager;

    /**
     * 解码方式，为 1 时使用 IVideoView 播放
     */
    private int decodeMode;

    /**
     * Created in onCreate with this activity as listener; onTouch feeds it every event after
     * handling ACTION_UP itself.
     */
    private GestureDetector gestureDetector;
    /**
     * Each ResumeThread replaces it with a fresh PageFetcher, and onDestroy clears it.
     */
    private PageFetcher playUrlServer;
    private Context context;

    /**
     * 底部菜单栏控制
     */
    private LinearLayout llBottomController, llProgressView;

    /**
     * Touch overlay made visible on every press in onDown and hidden together with the bottom
     * controller by message 1000.
     */
    private RelativeLayout llBottomTouchView;

    //设置图标
    private ImageView iv_play_state, iv_progress, iv_play_next;

    /**
     * 加载中的动画
     */
    private AnimationDrawable drawable;

    /**
     * 显示播放控制的popWindow
     */
    private CjtvVideoPopWindow popWindow;

    //菜单栏按钮
    public TextView tv_select, tv_setting;

    /**
     * tvNextSetToast announces the next item, or that none is left; tvloadingText shows the
     * unauthorized message from requestPlayInfo.
     */
    private TextView tvTitle, tvNumber, tvTimeSpeed, tvTimeLength,
            tvDateTime, tvloadingText, tvNextSetToast;

    //网速显示
    private TextView loadingSpeed, tvCenterSpeed;

    //拖动时间
    private TextView tvSeekTime;

    /**
     * For video_type 1, onCreate replaces this with the History passed in the intent; saveHistory
     * writes the entry number, duration and position back into it before storing it.
     */
    private History history;
    protected long seekPosition;

    /**
     * Centre overlay icon for the pause, play, fast-forward and rewind states; message 1001 hides
     * it.
     */
    private ImageView pausing = null;

    /**
     * Filled from mainV's size on its first global layout. onScroll uses them to split the screen
     * into fifths and to scale brightness, so they stay 0 until layout has happened.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Brightness base for left-side drags. -1 means it has not yet been read from the window; once
     * read, it stays fixed for the life of the activity.
     */
    private float lightness = -1.0F;

    /**
     * 拖动时间在屏幕上的位置
     */
    private LinearLayout llSeekTime;

    /**
     * Minimum scroll step in dip, vadType for horizontal seeking and vadVal for right-side
     * vertical scrolling; at density 2.0, dipToPx turns 1 into 2 px.
     */
    private int vadType = 1;
    private int vadVal = 1;

    /**
     * 视频电视的list
     */
    private List<SingleSet> list;
    /**
     * Pending seek. seekTarget is where the player was sent and seekDistance is the position read
     * just before; both are -1 when no seek is pending, and getCurrentPosition clears them.
     */
    private long seekTarget = -1L;
    private long seekDistance = -1L;
    /**
     * Trial text taken from the user's combo and shown by the dialog on message 65559.
     */
    private String error = null;
    /**
     * Cached user. When it is null, requestPlayInfo asks UserManager for one and retries from the
     * callback.
     */
    private UserBean user;

    /**
     * 网络判断
     */
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Cleared when the user dismisses the no-network dialog; checkNetworks shows that dialog only
     * while this is true.
     */
    private boolean isNetwork = true;

    /**
     * Current stream id. It is the path of the local .ts URL in playStream and ResumeThread and
     * the filmid of the command, so it must be set before requestPlayInfo runs.
     */
    private String link = null;
    private String socket = null;
    private String title = null;
    private String tvNumberTitle = null;

    /**
     * seek从0起始点
     */
    private long offset = 0, seekToOffset = 0;

    /**
     * False while the player buffers or while a D-pad seek is being built. While false, Enter, the
     * centre key and the play button do nothing, and onSingleTapUp reports the tap as handled.
     */
    private boolean playable = true;
    /**
     * 是否可以判断手势类型
     */
    private boolean isAgainPlaying = false;
    /**
     * 记录播放到哪个位置
     */
    private long lastPlayPosition = 0;

    /**
     * 电视列表的list
     */
    private List<ChannelItem> setWeekDate;
    /**
     * Length in milliseconds behind all seek-bar math. It comes from the History, a stored record
     * or the number ResumeThread fetches, and stays 0 until one of them sets it.
     */
    private long duration = 0;

    /**
     * Catch-up data from the intent for video_type 2; only its items list is read.
     */
    private BackDateBean backDateBean;
    /**
     * 当前数组的位置
     */
    private int currentPosition = 0;

    /**
     * 1 for the episode list, 2 for catch-up items, and -1 until onCreate reads the intent, which
     * defaults to 1; most branches below switch on it.
     */
    private int videoType = -1;
    /**
     * Time of the last Back press that only showed the exit hint; a second press within 2000 ms
     * exits.
     */
    private long lastKeyBack = 0;
    /**
     * Never changed from -1 in this class, so getBufferPercent always takes the player's own
     * percentage.
     */
    private int bufferStatus = -1;
    /**
     * Built once by showNetworkDialog; once it is non-null, no further dialog is created.
     */
    private Dialog networkDialog = null;
    /**
     * Set by onPause after stopping the player. resumePlayer acts only when it is set and then
     * clears it, so being called from both onStart and onResume restarts playback only once.
     */
    private boolean stoppedOnPause = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that AUDIO_SERVICE is looked up on the application context.
        // The AudioManager obtained in initListener is then tied to the application rather than to
        // this activity, and every other service comes from the normal chain.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Builds the views and listeners first, because the intent branches call updateUI and start
     * InitThread, which need them. For video_type 1 the History supplies the episode list, the
     * current entry, the stored duration and the resume position. For video_type 2 the catch-up
     * list and start index come from the intent. Any other video_type leaves nothing playing.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LogUtil.debug("onCreate");
        context = this;
        setContentView(R.layout.cjtvactivity_videoplayer);
        history = new History();
        gestureDetector = new GestureDetector(context, this);
        getResources().getDisplayMetrics();
        //找到控件
        findViews();
        //控件事件初始化
        initListener();
        //启动网速统计
        startNetSpeedTimer();

        //初始化默认配置
        initDef();

        Intent intent = getIntent();
        if (null != intent) {
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 1) {
                //拿到传递过来的值
                history = (History) intent.getSerializableExtra("history");
                list = history.getSingleSets();
                if (list.size() > 0) {
                    SingleSet singleSet = history.getSingleSet();
                    link = singleSet.getChannelUrl();
                    socket = singleSet.getSocket();
                    title = history.getMovieName();
                    tvNumberTitle = singleSet.getChannelName();
                    // currentPosition takes the entry's number from getFiguer, which the next-item
                    // code uses directly as the list index of the following entry; the popup gets
                    // currentPosition - 1 as the selected index.
                    currentPosition = singleSet.getFiguer();
                    //当前节目时间
                    duration = history.getDuration();
                    //记录播放到哪个位置
                    lastPlayPosition = history.getCurrentPosition();
                    //更改视频的名称
                    updateUI();
                }
                // InitThread posts straight back to the UI thread, which then requests the stream;
                // this runs even when the episode list was empty.
                InitThread initThread = new InitThread();
                initThread.start();
            } else if (videoType == 2) {
                backDateBean = (BackDateBean) intent.getSerializableExtra("BackDate");
                currentPosition = intent.getIntExtra("position", 0);
                setWeekDate = backDateBean.getItems();
                InitThread initThread = new InitThread();
                initThread.start();
            }
        }
    }

    /**
     * Stops the speed loop and removes each of the eight message codes the handler uses, so no
     * delayed tick, hide timer or trial timer runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        LogUtil.debug("onDestroy");
        sysSpeedHandler.removeCallbacks(sysSpeedRun);
        handler.removeMessages(2);
        handler.removeMessages(4102);
        handler.removeMessages(1003);
        handler.removeMessages(1000);
        handler.removeMessages(1004);
        handler.removeMessages(1);
        handler.removeMessages(1001);
        handler.removeMessages(65559);

        /**
         * 释放服务
         */
        playUrlServer = null;
        super.onDestroy();
    }

    /**
     * 拖动进度条
     */
    private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        // Reacts only to user drags, and only once a duration is known. The bar uses a per-mille
        // scale, so progress 250 with a 120000 ms duration seeks to 250 * 120000 / 1000 = 30000
        // ms. The tick's own setProgress calls do not seek, because fromUser is false for them.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && getDuration() > 0) {
                seekBar.setSecondaryProgress(getBufferPercent());
                //seekbar移动
                seekFromBar((int) (progress * getDuration() / 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Used by the bar, by the gesture release in onTouch and by rewind; each caller passes
     * milliseconds.
     */
    private void seekFromBar(int progress) {
        LogUtil.debug("cTime:" + progress + ",getDuration:" + getDuration());
        seekTo(progress);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        //事件处理
        tv_select.setOnClickListener(this);
        // Needs findViews to have run first, since every view wired here is looked up there.
        tv_setting.setOnClickListener(this);
        iv_play_next.setOnClickListener(this);
        iv_play_state.setOnClickListener(this);
        mainV.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        mainV.setOnTouchListener(this);
        //音频
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Removes itself on the first call, so the size is read once; a later resize does not
        // update screenWidth and screenHeight.
        mainV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                screenWidth = mainV.getWidth();
                screenHeight = mainV.getHeight();
            }
        });

        iVideoView.setMediaPlayerListener(new IVideoView.MediaPlayerListener() {

            // Once the player is prepared, the loading view and the next-item notice go away and
            // the controls are set to hide in 5 s. infoListener is attached to this MediaPlayer to
            // receive buffering events.
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogUtil.debug("-----android-onPrepared");
                tvNextSetToast.setVisibility(View.GONE);
                hideProgressView();
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000);
                mediaPlayer.setOnInfoListener(infoListener);
            }

            // Advances automatically. For episodes, currentPosition is the finished entry's
            // number, so list.get(currentPosition) is the next entry; when it equals the list
            // size, playback wraps to index 0, so with 4 entries, finishing number 4 plays
            // list.get(0). Catch-up items move toward index 0, and the activity finishes after
            // index 0. playSingleSet then resets currentPosition from the chosen entry.
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.debug("-----android-Complete");
                if (1 == videoType) {
                    if (list.size() == currentPosition) {
                        //播放第一个
                        currentPosition = 0;
                        SingleSet currentSet = list.get(currentPosition);
                        history.setSingleSet(currentSet);
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.are_you_play) + currentSet.getChannelName());
                        playSingleSet(currentSet);
                    } else {
                        LogUtil.debug(currentPosition);
                        SingleSet currentSet = list.get(currentPosition);
                        history.setSingleSet(currentSet);
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.are_you_play) + currentSet.getChannelName());
                        playSingleSet(currentSet);
                    }
                } else if (2 == videoType) {
                    if (currentPosition == 0) {
                        //播放完成，退出
                        finish();
                    } else {
                        currentPosition--;
                        LogUtil.debug(currentPosition);
                        ChannelItem currentSet = setWeekDate.get(currentPosition);
                        //播放回看界面
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.are_you_play) + currentSet.getTime());
                        playBackDateItem(currentSet);
                    }
                }
            }

            // Any player error shows a toast and ends the activity; nothing retries.
            @Override
            public void onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
                LogUtil.debug("----android-onError");
                ToastUtils.show(getResources().getString(R.string.player_failed));
                finish();
            }
        });

        // Keeping the bar out of focus lets D-pad left and right reach onKeyDown instead of moving
        // the thumb.
        seekBar.setOnSeekBarChangeListener(listener);
        seekBar.setFocusable(false);
        seekBar.setFocusableInTouchMode(false);
    }

    /**
     * 找到控件
     */
    private void findViews() {
        // Each cast below must match the view type in the layout.
        mainV = (RelativeLayout) findViewById(R.id.main_video);

        //拖拽时间
        tvSeekTime = (TextView) findViewById(R.id.tv_seek_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        //播放器
        iVideoView = (IVideoView) findViewById(R.id.ivideovview);

        //加载中布局
        llProgressView = (LinearLayout) findViewById(R.id.ll_progress_view);
        iv_progress = (ImageView) findViewById(R.id.iv_progress);
        // The loading image's background must be an AnimationDrawable for this cast;
        // showProgressView and hideProgressView start and stop it.
        drawable = (AnimationDrawable) iv_progress.getBackground();
        loadingSpeed = (TextView) findViewById(R.id.tv_loading_kb);

        tvCenterSpeed = (TextView) findViewById(R.id.tv_center_kb);
        tvCenterSpeed.setVisibility(View.VISIBLE);

        llSeekTime = (LinearLayout) findViewById(R.id.ll_seekBar_time_ivew);

        //菜单栏按钮
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_setting = (TextView) findViewById(R.id.tv_setting);

        //暂停
        iv_play_state = (ImageView) findViewById(R.id.iv_play_state);
        iv_play_next = (ImageView) findViewById(R.id.iv_play_next);

        //暂停
        pausing = (ImageView) findViewById(R.id.pausing);
        pausing.setVisibility(View.GONE);

        //控制布局
        llBottomController = (LinearLayout) findViewById(R.id.ll_bottom_controller);
        //视频名字
        tvTitle = (TextView) findViewById(R.id.tv_title);
        //当前播放时间
        tvTimeSpeed = (TextView) findViewById(R.id.tv_start_time);
        //播放总时长
        tvTimeLength = (TextView) findViewById(R.id.tv_time_lenght);
        //剧集
        tvNumber = (TextView) findViewById(R.id.tv_number);
        //时间
        tvDateTime = (TextView) findViewById(R.id.tv_datatime);
        //提示影片
        tvNextSetToast = (TextView) findViewById(R.id.tv_next_set_toast);

        llBottomTouchView = (RelativeLayout) findViewById(R.id.ll_bottom_touch_view);
        //拖动时间位置
        int playerControlWidth = (int) getResources().getDimension(R.dimen.w175);
        // Shifts the seek-time label left by the w175 dimension until updateSeekTime first places
        // it over the thumb.
        llSeekTime.setX(-playerControlWidth);
        //拖动条位置
        if (lastPlayPosition > 0) seekBar.setProgress((int) (lastPlayPosition * 1000 / duration));
        tvloadingText = (TextView) findViewById(R.id.tv_error);
        initDecodeMode();
    }

    /**
     * 初始化解码方式
     */
    private void initDecodeMode() {
        // The local decodeMode hides the field, and only this.decodeMode is seen by the rest of
        // the class. A stored 0 is replaced by 1, saved and read again. Values 1 and 3 both select
        // IVideoView. Any other value leaves the field at 0, so stopPlayback, seekToTarget,
        // getCurrentPosition and destroyPlayback skip the player.
        int decodeMode = helperSharedPreferences.getInt("decode", TVApplication.getAppContext());
        LogUtil.debug("decode:" + decodeMode);
        //第一次安装解码
        if (decodeMode == 0) {
            helperSharedPreferences.put("decode", 1, TVApplication.getAppContext());
            decodeMode = helperSharedPreferences.getInt("decode", TVApplication.getAppContext());
        }

        if (decodeMode == 1) {
            this.decodeMode = 1;
            showVideoView();
        } else if (decodeMode == 3) {
            this.decodeMode = 1;
            showVideoView();
        }
    }

    /**
     * IVideoView is made visible only here, for decode modes 1 and 3.
     */
    private void showVideoView() {
        iVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * 底部菜单栏的填充值
     */
    private void updateUI() {
        // The episode or date label shows only when there is more than one item to choose from;
        // with a single entry it is blanked.
        tvTitle.setText(title);
        if (1 == videoType) {
            if (list.size() > 1) tvNumber.setText(tvNumberTitle);
            else tvNumber.setText("");
        } else
            if (2 == videoType) {
                if (setWeekDate.size() > 1) tvNumber.setText(tvNumberTitle);
                else tvNumber.setText("");
            }
    }

    //缓冲状态监听
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        // Buffering start marks the player unplayable and shows the loading view only if the stall
        // lasts 3 s. Buffering end cancels that pending message, hides both overlays and, if the
        // controls are up, restarts their 5 s hide timer. Every info code returns false.
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始加载
                    playable = false;
                    //延时显示加载条
                    if (llProgressView.getVisibility() == View.GONE) {
                        handler.sendEmptyMessageDelayed(4102, 3000);
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END: //缓冲完成
                    playable = true;
                    pausing.setVisibility(View.GONE);
                    handler.removeMessages(4102);
                    //隐藏加载条
                    hideProgressView();
                    if (llBottomController.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(1000);
                        handler.sendEmptyMessageDelayed(1000, 5000);
                    }
                    break;
            }
            return false;
        }
    };


    /**
     * 显示服务器连接失败的提示
     */
    private void showTvError(String message) {
        tvloadingText.setVisibility(View.VISIBLE);
        tvloadingText.setText(message);
    }

    /**
     * 请求拉流
     */
    private void requestPlayInfo() {
        //显示loading
        showProgressView();
        // Shows the loading view first. With no loaded user, it asks UserManager for one and
        // re-enters from the callback; with no user data, it stops without a message. It then
        // takes the first combo whose type equals videoType, along with that type's fixed column
        // and vod ids, and shows the unauthorized text when none matches. On success the query map
        // goes to CommandTask, whose true result posts message 1.
        String mac = DeviceInfo.getMac();
        UrlSigner urlSigner = new UrlSigner();
        user = UserManager.getInstance().getUser();
        LogUtil.debug(user);
        if (user == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.requestUser();
            userManager.setUserCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean userBean) {
                    user = userBean;
                    requestPlayInfo();
                }
            });
            return;
        }
        if (user.getUserData() == null) {
            return;
        }
        //column
        int columnId = 0;
        //vod
        int vodId = 0;
        UserDataBean ud = null;
        if (videoType == 1) {
            for (UserDataBean userBean : user.getUserData()) {
                LogUtil.debug(user);
                if (userBean.getComboType() == 1) {
                    ud = userBean;
                    columnId = 172;
                    vodId = 146;
                    break;
                }
            }
        } else if (videoType == 2) {
            for (UserDataBean userBean : user.getUserData()) {
                if (userBean.getComboType() == 2) {
                    ud = userBean;
                    columnId = 431;
                    vodId = 486;
                    break;
                }
            }
        }
        if (ud == null) {
            showTvError(getResources().getString(R.string.unauthorized));
            return;
        }
        if (ud.getProbationType() == 1) {
            //判断试用
            error = ud.getProbationText();
            LogUtil.debug("----时间---" + ud.getProbationTime());
            //到时间显示提示框
            handler.removeMessages(65559);
            // Converts seconds to milliseconds, so a probation time of 600 fires after 600000 ms.
            // Removing the message first keeps a single timer when the stream is requested again.
            handler.sendEmptyMessageDelayed(65559, ud.getProbationTime() * 1000);
        }
        // The key is signed over the MAC, the stream id, the combo id and both fixed ids; the same
        // values are also sent in the query.
        String key = urlSigner.sign(mac, link, ud.getComboId(), columnId, vodId);
        String userName = helperSharedPreferences.getString("feature", TVApplication.getAppContext());
        String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getAppContext());
        // Logs only whether the play key is present, never its value.
        LogUtil.debug("playkey:" + (playKey == null ? "null" : "***"));
        //返回cmd健值对
        Map<String, String> query = new HashMap<>();
        query.put("filmid", link);
        query.put("cmd", "switch_chan");
        query.put("server", socket);
        query.put("link", "");
        query.put("mac", mac);
        query.put("playkey", playKey);
        query.put("username", userName);
        query.put("channelid", "" + ud.getComboId());
        query.put("columnid", columnId + ":" + ud.getComboId());
        query.put("vodid", "" + vodId);
        query.put("key", key);
        // The command runs on a background thread, and updateUI runs right away without waiting
        // for its result.
        new CommandTask(query).execute();
        updateUI();
    }

    /**
     * 播放器开始播放
     */
    private void playStream() {
        //播放地址
        String url = "http://127.0.0.1:9906/" + link + ".ts";
        // Called from message 1 after a successful command. Any exception from the player is
        // printed and swallowed. When a resume position exists, rewind then steps back from it.
        try {
            iVideoView.setVideoPath(url);
            iVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("current:" + lastPlayPosition);
        if (lastPlayPosition > 0) rewind();
        LogUtil.trace();
    }

    /**
     * 充值
     */
    private void overRun() {
        // Opens recharge with sign 1, using request code 1.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Only episode playback is recorded. The entry number, duration, position, episode label and
     * time are written into history. It is stored only when getCurrentPosition returns more than
     * 0, so a session that never got a position leaves the stored record unchanged.
     */
    private void saveHistory() {
        LogUtil.debug("历史记录:" + getCurrentPosition() + ",type:" + videoType);
        if (1 == videoType) {
            history.setFiguer(currentPosition);
            history.setDuration((int) getDuration());
            //记录播放到哪个位置
            history.setCurrentPosition((int) getCurrentPosition());
            history.setTvNumber(tvNumber.getText().toString());
            history.setDateTime(TimeUtils.now());
            if (getCurrentPosition() > 0) {
                FavoriteStore.getInstance(TVApplication.getAppContext()).save(history);
                LogUtil.debug("保存记录成功");
            }
        }
    }

    /**
     * 播放消息处理
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Integer codes drive the UI: 1 starts playback, 2 is the 1500 ms tick, 1003 finishes
            // a D-pad seek, 1000 hides the controls, 1004 shows them, 4102 shows loading, 1001
            // hides the pause icon and 65559 is trial expiry. Senders usually remove a code before
            // sending it again, so one copy stays pending.
            switch (message.what) {
                case 1://开始播放
                    playStream();
                    // Starts the tick loop once the stream is set.
                    handler.sendEmptyMessage(2);
                    break;
                case 2:
                    //在屏幕上显示当前时间
                    updateDateTime();
                    //更新进度条
                    updateProgressUI();
                    // Re-arms itself every 1500 ms. seekBtnClick removes it while a D-pad seek is
                    // being built so the bar is not overwritten, and finishSeek sends it again.
                    Message updatePlayTimeMsg = handler.obtainMessage(2);
                    handler.sendMessageDelayed(updatePlayTimeMsg, 1500);
                    checkNetworks();
                    break;
                case 1003:
                    // Commits the offset that seekBtnClick accumulated.
                    finishSeek(offset);
                    break;
                case 1000://隐藏底部菜单栏
                    llBottomController.setVisibility(View.GONE);
                    llBottomTouchView.setVisibility(View.GONE);
                    break;
                case 4102://显示loading
                    showProgressView();
                    break;
                case 1001://隐藏暂停键
                    pausing.setVisibility(View.GONE);
                    break;
                case 1004://显示底部菜单
                    llBottomController.setVisibility(View.VISIBLE);
                    break;
                case 65559://试用到期
                    LogUtil.debug("试用到期---------------->>>>>>");
                    // Stops the player first. The dialog cannot be cancelled, so the user must
                    // pick recharge or leave.
                    stopPlayback();
                    BurnDialog dialog = new BurnDialog(context);
                    dialog.setText(R.string.system_notification).setContentMessage(error)
                            .setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    //购买会员
                                    overRun();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    //退出
                                    finish();
                                }
                            }).build().setCancelable(false).show();
                    break;
            }
            return true;
        }
    });

    /**
     * Does nothing unless decodeMode is 1.
     */
    private void stopPlayback() {
        if (decodeMode == 1) iVideoView.stopPlayback();
    }

    /**
     * 获取视频缓冲的百分比
     */
    private int getBufferPercent() {
        // Multiplies by 10 to match the per-mille progress scale, so a percentage of 45 becomes
        // 450.
        int percent;
        if (bufferStatus != -1) {
            LogUtil.debug("vlc缓冲");
            percent = 0;
        } else percent = iVideoView.getBufferPercentage();
        return percent * 10;
    }


    /**
     * 更新当前时间的方法
     */
    private void updateDateTime() {
        String curTime = TimeUtils.getClockTime();
        tvDateTime.setText(curTime);
    }

    /**
     * 更新时间进度条的方法
     */
    private void updateProgressUI() {

        // Called by each tick and after a D-pad seek. The bar moves only with a positive position
        // and a non-zero duration, which keeps the division valid: 30000 of 120000 ms gives 1000 *
        // 30000 / 120000 = 250. The time labels and the floating seek label are refreshed either
        // way.
        long duration = getDuration();
        long cTime = getCurrentPosition();

        //播放进度
        if (cTime > 0 && duration != 0) {
            int pos = (int) (1000 * cTime / duration);
            seekBar.setProgress(pos);
        }

        //设置缓冲
        seekBar.setSecondaryProgress(getBufferPercent());


        //开始播放时间
        if (cTime >= 0) tvTimeSpeed.setText(TimeUtils.formatTime(cTime));

        //进度条总时间
        if (duration >= 0) tvTimeLength.setText(TimeUtils.formatTime(duration));

        //拖动时间
        updateSeekTime(duration, cTime);
    }


    /**
     * 从本地中获取已经播放的电影
     */
    private void getFavorite() {
        // For episodes, reloads the stored record whose name equals title and overwrites the
        // label, entry number, duration and resume position; with no stored record, the current
        // values stay.
        if (1 == videoType) {
            History h = FavoriteStore.getInstance(TVApplication.getAppContext()).findByName(title);
            if (h != null) {
                tvNumberTitle = h.getTvNumber();
                currentPosition = h.getFiguer();
                //当前节目时间
                duration = h.getDuration();
                //记录播放到哪个位置
                lastPlayPosition = h.getCurrentPosition();
            }
        }
    }

    /**
     * 隐藏progressView
     */
    private void hideProgressView() {
        // Acts only while the view is visible, so repeated calls change nothing and stop the
        // animation once.
        LogUtil.debug("hideLoadProgressBar");
        if (llProgressView.getVisibility() == View.VISIBLE) {
            llProgressView.setVisibility(View.GONE);
            if (null != drawable) {
                drawable.stop();
            }
        }
    }

    /**
     * 检查网络，无网络时弹出提示
     */
    private void checkNetworks() {
        // Runs on every tick. With no active network, or one that is not available, it asks for
        // the dialog while isNetwork is still true.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.getTypeName();
        } else {
            LogUtil.info("没有可用网络");
            if (isNetwork) {
                showNetworkDialog();
            }
        }
    }

    /**
     * Creates and shows the dialog only the first time. After that networkDialog is non-null and
     * later calls do nothing, even after the dialog is dismissed.
     */
    public void showNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(getResources().getString(R.string.no_network))
                    .setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            isNetwork = false;
                            dialogInterface.dismiss();
                        }
                    }).create();
            networkDialog.show();
        }
    }


    /**
     * Every touch start shortens the hide timer of visible controls to 2 s, or shows hidden
     * controls. It also sets isAgainPlaying so onScroll classifies the new gesture.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        LogUtil.debug("点击屏幕");
        if (llBottomController.isShown()) {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 2000);
        } else {
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1004);
        }
        isAgainPlaying = true;
        llBottomTouchView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        LogUtil.debug("onShowPress");
    }

    /**
     * Reports the tap as handled only while playback is not playable.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        LogUtil.debug("onSingleTapUp");
        return !playable;
    }

    /**
     * distanceX is the previous x minus the current x, so a positive distanceX is a leftward
     * drag, and that rewinds.
     */
    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent motionEvent, float distanceX, float distanceY) {
        final float oldX = firstEvent.getX();
        final float oldY = firstEvent.getY();
        final int newY = (int) motionEvent.getRawY();

        LogUtil.debug(isAgainPlaying);
        LogUtil.debug(oldY);
        LogUtil.debug(screenHeight);
        // Classification happens once per gesture. While isAgainPlaying is true, the first scroll
        // picks horizontal seeking (only when the controls are showing), right-side scrolling in
        // the right two fifths, or brightness in the left two fifths. A vertical start in the
        // middle fifth, or a horizontal one with hidden controls, picks nothing, and the next
        // scroll tries again.
        if (isAgainPlaying && (oldY < screenHeight)) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {

                //横向滑动快进快退
                if (llBottomController.isShown()) {
                    isAgainPlaying = false;
                    touchAction = 1;
                    lastPlayPosition = getCurrentPosition();
                }

            } else {
                // With a 1000 px wide view, the right side starts past x = 600 and the left side
                // ends before x = 400.
                if (oldX > screenWidth * 3.0 / 5) {//右侧
                    isAgainPlaying = false;
                    touchAction = 2;
                } else if (oldX < screenWidth * 2.0 / 5) {//亮度
                    isAgainPlaying = false;
                    touchAction = 3;
                }
            }
        }
        LogUtil.debug(touchAction);
        // Each scroll event of at least vadType dip moves the target 5 s. It is clamped to 0 at
        // the start, and near the end it is set to duration minus 3000, so at 116000 of 120000 ms
        // a forward step gives 117000. Only the bar and labels change here; onTouch commits the
        // seek on ACTION_UP through seekingByGesture.
        if (touchAction == 1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX >= dipToPx(this, vadType)) {
                    //回退
                    if (lastPlayPosition > 5 * 1000) {
                        lastPlayPosition -= 5 * 1000;
                    } else lastPlayPosition = 0;

                } else if (distanceX <= -dipToPx(this, vadType)) {
                    //快进
                    if (lastPlayPosition < getDuration() - 5 * 1000) {
                        lastPlayPosition += 5 * 1000;
                    } else lastPlayPosition = (int) getDuration() - 3000;
                }
                if (lastPlayPosition < 0) {
                    lastPlayPosition = 0;
                }
                seekingByGesture = true;
                // Uses the per-mille scale again: 60000 of 120000 ms gives 500.
                if (lastPlayPosition > 0) seekBar.setProgress((int) (lastPlayPosition * 1000 / getDuration()));
                if (seekPosition >= 0) tvTimeSpeed.setText(TimeUtils.formatTime(lastPlayPosition));
                updateSeekTime((int) getDuration(), (int) lastPlayPosition);
            }
        } else if (touchAction == 2) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (distanceY >= dipToPx(this, vadVal)) {
                    onRightScrollUp();
                } else if (distanceY <= -dipToPx(this, vadVal)) {
                    onRightScrollDown();
                }
            }
        } else if (touchAction == 3) {
            // The window brightness is read once. Zero or below, including the negative value a
            // window holds when it has no brightness override, becomes 0.5.
            if (lightness < 0) {
                lightness = getWindow().getAttributes().screenBrightness;
                if (lightness <= 0.0f) {
                    lightness = 0.5f;
                }
                if (lightness < 0.01f) {
                    lightness = 0.01f;
                }
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // oldY is the first touch's view y and newY the current raw y, so dragging up raises
            // brightness by the dragged fraction of the view height. From a base of 0.5, a drag
            // from 800 to 400 on a 1000 px view gives 0.5 + 400 / 1000 = 0.9, which is then
            // clamped to 0.01 to 1.
            lp.screenBrightness = lightness + (oldY - newY) / screenHeight;
            if (lp.screenBrightness > 1.0f) {
                lp.screenBrightness = 1.0f;
            } else if (lp.screenBrightness < 0.01f) {
                lp.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(lp);
            LogUtil.debug("Brightness:" + (int) (lp.screenBrightness * 100) + "%");

        }
        return false;
    }

    /**
     * Hands the millisecond position and the known duration to seekToTarget.
     */
    protected void seekTo(long current) {
        seekToTarget(current, getDuration());
    }

    /**
     * 拖动的实现
     *
     * @param target
     * @param length
     */
    private void seekToTarget(long target, long length) {
        // Records the target and the position read before the seek, so getCurrentPosition can
        // report the target until the player passes it; the player itself is asked to seek only
        // when decodeMode is 1.
        this.seekTarget = target;

        this.seekDistance = getCurrentPosition();
        //拖动

        if (decodeMode == 1) iVideoView.seekTo((int) target);

    }


    @Override
    public void onLongPress(MotionEvent motionEvent) {
        LogUtil.debug("onLongPress");
    }

    /**
     * Its true result is what onTouch returns for a flung ACTION_UP.
     */
    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent motionEvent, float velocityX, float velocityY) {
        return true;
    }

    /**
     * ACTION_UP is handled before the detector sees the event. It ends the gesture type, commits a
     * drag seek to lastPlayPosition if one was made, and then zeroes lastPlayPosition.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        switch (action) {

            case MotionEvent.ACTION_UP:
                //重新获取值
                touchAction = 0;
                //拖动进度条
                if (seekingByGesture) {
                    LogUtil.debug("--------------" + lastPlayPosition);
                    seekFromBar((int) lastPlayPosition);
                    seekingByGesture = false;
                }
                lastPlayPosition = 0;
                break;
        }
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * 页面恢复了
     */
    @Override
    protected void onResume() {
        // Forces landscape, notifies the application, then resumes playback if onPause stopped it.
        LogUtil.info("onResume");
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        TVApplication.onActivityResumed(context);
        resumePlayer();
    }

    /**
     * 页面停滞了
     */
    @Override
    protected void onPause() {
        // Every pause stops playback outright rather than pausing it, so returning to the activity
        // always requests the stream again.
        LogUtil.info("onPause");
        super.onPause();
        TVApplication.onActivityPaused(context);
        onPauseStop();
    }

    /**
     * 暂停时停止播放
     */
    private void onPauseStop() {
        // The flag set here is what lets resumePlayer restart the stream.
        stopPlayback();
        stoppedOnPause = true;
    }

    /**
     * Runs from both onStart and onResume but acts once per pause. It reloads any stored record
     * first, so an episode resumes from a stored position, then requests the stream and the
     * duration again. Catch-up playback restarts the item at currentPosition.
     */
    private void resumePlayer() {
        if (stoppedOnPause) {
            stoppedOnPause = false;
            getFavorite();
            if (1 == videoType) {
                //重新拉取流
                requestPlayInfo();
                //重新拉流才可以播放
                new ResumeThread(link).start();
            } else if (2 == videoType) {
                ChannelItem currentSet = setWeekDate.get(currentPosition);
                playBackDateItem(currentSet);
            }
        }
    }

    /**
     * 页面启动
     */
    @Override
    protected void onStart() {
        // Calls resumePlayer too; the stoppedOnPause flag keeps the later onResume call from
        // restarting playback again.
        super.onStart();
        LogUtil.info("onStart");
        resumePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info("onStop");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Enter and the centre key toggle play and pause only while playable. Left and right add 10 s
     * back or forward to a pending seek through seekBtnClick. Up and down show the controls and
     * the item popup.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER://确认键
                if (!playable) return true;
                togglePlayPause();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER: //中心键
                LogUtil.debug(playable);
                if (!playable) return true;
                togglePlayPause();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右
                pausing.setVisibility(View.VISIBLE);
                pausing.setImageResource(R.mipmap.cjtvic_speed);
                seekBtnClick(10 * 1000);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://左
                pausing.setVisibility(View.VISIBLE);
                pausing.setImageResource(R.mipmap.cjtvic_retreat);
                seekBtnClick(-10 * 1000);
                break;
            case KeyEvent.KEYCODE_DPAD_UP://上
                handler.sendEmptyMessage(1004);
                showSelectPopup(llBottomController);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: //下
                handler.sendEmptyMessage(1004);
                showSelectPopup(llBottomController);
                break;
            case KeyEvent.KEYCODE_BACK://返回键退出视频播放
                // Back first hides the controls if they are showing. Otherwise the first press
                // shows an exit hint, and a second press within 2000 ms saves history, destroys
                // the player and finishes. Presses at 10000 and 11500 ms exit; at 10000 and 12500
                // ms, the second press only shows the hint again.
                hideProgressView();
                if (llBottomController.isShown()) {
                    handler.sendEmptyMessage(1000);
                    return true;
                }
                if (System.currentTimeMillis() - lastKeyBack > 2000) {
                    showToast(getResources().getString(R.string.exit_player));
                    lastKeyBack = System.currentTimeMillis();
                    return true;
                }
                saveHistory();
                destroyPlayback();
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key-driven toggle that also updates the centre overlay. Pausing shows the pause icon and
     * keeps the controls up; playing hides the controls after 5 s and the overlay after 2 s.
     */
    private void togglePlayPause() {
        //视频播放
        if (iVideoView.isPlaying()) {
            iVideoView.pause();
            pausing.setVisibility(View.VISIBLE);
            pausing.setImageResource(R.mipmap.cjtvic_pause);
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1004);
            LogUtil.debug("---------暂停-----------");
            iv_play_state.setImageResource(R.mipmap.vod_touch_play_icon);
        } else {
            iVideoView.start();
            pausing.setImageResource(R.mipmap.cjtvic_play);
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 5000);
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 2000);
            iv_play_state.setImageResource(R.mipmap.vod_touch_pause_icon);
            LogUtil.debug("---------播放-----------");
        }
    }

    /**
     * 给seekTime赋值
     *
     * @param length
     */
    private void updateSeekTime(long length, long position) {
        // The label shows 00:00 at or below zero, the position up to the length, and the length
        // beyond it. It is moved over the thumb only once a length is known.
        if (position <= 0) {
            tvSeekTime.setText("00:00");
        } else if (position <= length) {
            tvSeekTime.setText(TimeUtils.formatSeekTime(position));
        } else if (position >= length) {
            tvSeekTime.setText(TimeUtils.formatSeekTime(length));
        }

        if (length > 0) {
            float seekBar_x = seekBar.getX();
            llSeekTime.setX(seekBar_x + computeThumbX(seekBar));
        }
    }

    /**
     * 计算seekbar的x位置
     *
     * @param seekBar
     * @return
     */
    private float computeThumbX(SeekBar seekBar) {
        // After the offset is set to 0, the offset read back is 0, so the thumb x is width *
        // progress / max, shifted left by half the label width to centre it. A width of 1000,
        // progress 250, max 1000 and a 100 px label give 250 - 50 = 200.
        seekBar.setThumbOffset(0);
        float thumbOffset = seekBar.getThumbOffset();
        float width = seekBar.getWidth() - thumbOffset * 2;
        float thumbX = width * seekBar.getProgress() / seekBar.getMax() + thumbOffset;
        return thumbX - (llSeekTime.getWidth() / 2f);
    }

    /**
     * 转化
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dipToPx(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds the result; 1 dip gives (int) 2.5 = 2 at density 2.0
        // and (int) 2.0 = 2 at density 1.5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 从记录位置回退5秒后开始播放
     */
    public void rewind() {
        // Resumes 5 s before the saved position, and starts from 0 when fewer than 10 s would
        // remain. With 70000 ms in total, a saved 65000 becomes 60000, leaving 10000, so it is
        // kept; with 68000 in total, 60000 leaves 8000, so playback starts at 0. Nothing happens
        // until a duration is known.
        if ((lastPlayPosition > 0) && (getDuration() > 0))

        {
            long position = lastPlayPosition;
            lastPlayPosition = position - 5000 > 0 ? position - 5000 : 0;
            if ((getDuration() - lastPlayPosition) < 10 * 1000) {
                lastPlayPosition = 0;
            }
            if (decodeMode == 1) seekFromBar((int) lastPlayPosition);
        }
    }

    /**
     * The next button advances like onCompletion but does not wrap. At the last episode, or at
     * catch-up index 0, it hides itself and shows the no-more message; playSingleSet shows it
     * again on the next switch.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_select://频道 和影片选择
                showSelectPopup(llBottomController);
                break;
            case R.id.iv_play_next://切换下一集
                if (1 == videoType) {
                    if (list.size() == currentPosition) {
                        iv_play_next.setVisibility(View.GONE);
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.no_movie));
                    } else {
                        SingleSet currentSet = list.get(currentPosition);
                        history.setSingleSet(currentSet);
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.are_you_play) + currentSet.getChannelName());
                        playSingleSet(currentSet);
                    }
                } else if (2 == videoType) {
                    if (currentPosition == 0) {
                        iv_play_next.setVisibility(View.GONE);
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.no_movie));
                    } else {
                        currentPosition--;
                        LogUtil.debug(currentPosition);
                        ChannelItem currentSet = setWeekDate.get(currentPosition);
                        //播放回看界面
                        tvNextSetToast.setVisibility(View.VISIBLE);
                        tvNextSetToast.setText(getResources().getString(R.string.are_you_play) + currentSet.getTime());
                        playBackDateItem(currentSet);
                    }
                }
                break;
            case R.id.iv_play_state:
                LogUtil.debug("设置播放的状态");
                if (!playable) return;
                togglePlayState();
                break;
            default:
                break;
        }
    }

    /**
     * Touch-button version of togglePlayPause. It updates only the button icon and the control
     * timers, not the centre overlay image.
     */
    private void togglePlayState() {
        if (iVideoView.isPlaying()) {
            iVideoView.pause();
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1004);
            LogUtil.debug("---------暂停-----------");
            iv_play_state.setImageResource(R.mipmap.vod_touch_play_icon);
        } else {
            iVideoView.start();
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 5000);
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 2000);
            iv_play_state.setImageResource(R.mipmap.vod_touch_pause_icon);
            LogUtil.debug("---------播放-----------");
        }
    }

    /**
     * 切换集的操作
     */
    private void playSingleSet(SingleSet singleSet) {
        // Stops the player, takes the label, number and stream id from the entry, and clears the
        // resume and pending-seek state so the new item starts at 0. link must be updated before
        // requestPlayInfo sends it and ResumeThread fetches the new duration. socket keeps its
        // current value; playBackDateItem assigns it before calling.
        stopPlayback();
        if (1 == videoType) tvNumberTitle = singleSet.getChannelName();
        else tvNumberTitle = singleSet.getTime();
        currentPosition = singleSet.getFiguer();
        link = singleSet.getChannelUrl();
        LogUtil.debug(link);
        LogUtil.debug(currentPosition);
        lastPlayPosition = 0;
        seekTarget = -1;
        seekDistance = -1;
        //切换需重新拉流
        requestPlayInfo();
        //重新拉流才可以播放
        new ResumeThread(link).start();
        iv_play_next.setVisibility(View.VISIBLE);
    }


    /**
     * Opens the picker only when there is more than one item, with currentPosition - 1 as the
     * selected index. For episodes that index is also stored in preferences under the title. The
     * list of the other kind is replaced by an empty one, so the popup gets only one kind.
     */
    private void showSelectPopup(View v) {
        if (isPlayerPlaying()) {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 5000);
        }
        //判断当前的状态
        if (1 == videoType) {
            if (list.size() > 1) {
                setWeekDate = new ArrayList<>();
                helperSharedPreferences.put(title, (currentPosition - 1), context);
                popWindow = new CjtvVideoPopWindow(this, v, list, setWeekDate, currentPosition - 1, title);
                popWindow.setListener(new PopItemListener());
            }
        } else if (2 == videoType) {
            if (setWeekDate.size() > 1) {
                list = new ArrayList<>();
                popWindow = new CjtvVideoPopWindow(this, v, list, setWeekDate, currentPosition - 1, title);
                popWindow.setListener(new PopItemListener());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    /**
     * 获取节目时长
     */
    private class ResumeThread extends Thread {
        private String channelId;

        public ResumeThread(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public void run() {
            super.run();
            // Runs off the main thread and fetches the same local URL that playback uses. The text
            // result is parsed as a long and set as the duration on the UI thread; a result that
            // is not a number leaves the duration unchanged.
            String url = "http://127.0.0.1:9906/" + channelId + ".ts";
            playUrlServer = new PageFetcher();
            try {
                final String result = playUrlServer.fetch(url);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.debug(result);
                        if (result != null) {
                            try {
                                setDuration(Long.parseLong(result));
                            } catch (NumberFormatException e) {
                                LogUtil.debug(e.getMessage());
                            }
                        }
                    }
                });


            } catch (Exception e) {
                LogUtil.debug(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Set while a horizontal drag has moved the target; onTouch commits the seek on ACTION_UP and
     * clears the flag.
     */
    private boolean seekingByGesture = false;

    /**
     * Any decode mode other than 1 counts as playing.
     */
    private boolean isPlayerPlaying() {
        return decodeMode == 1 ? iVideoView.isPlaying() : true;
    }

    // 手势类型：0 无，1 拖动进度，2 右侧滑动，3 左侧调节亮度
    private int touchAction;

    /**
     * 网速刷新
     */
    private Handler sysSpeedHandler = new Handler();

    /**
     * 统计当前网速
     */
    private Runnable sysSpeedRun = new Runnable() {
        private long nowTimeMillis = 0;
        private long totalRxBytes = 0;
        private long speed = 0;
        String netSpeed = null;

        @Override
        public void run() {
            // Measures only after startNetSpeedTimer has seeded the previous time and byte count.
            // When the bytes or the time have not changed, netSpeed keeps its previous text, so
            // the labels repeat the last speed.
            if (lastSpeedSec != 0 && lastSpeedTraffic != 0) {
                nowTimeMillis = System.currentTimeMillis();
                totalRxBytes = TrafficStats.getTotalRxBytes();
                if ((nowTimeMillis - lastSpeedSec) != 0 && (totalRxBytes - lastSpeedTraffic) != 0) {
                    // The bytes times 1000 over the milliseconds give bytes per second, then
                    // KB/s. For example, 3,072,000 bytes over 1500 ms gives 2,048,000 / 1024 =
                    // 2000, shown as "1.95Mb/s".
                    speed = (totalRxBytes - lastSpeedTraffic) * 1000 / (nowTimeMillis - lastSpeedSec) / 1024;
                    // Above 1000 KB/s the value is divided by 1024 and shown with up to two
                    // decimals.
                    if (speed > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        double f = (double) speed;
                        netSpeed = df.format(f / 1024) + "Mb/s";
                    } else {
                        netSpeed = speed + "Kb/s";
                    }
                }
            }
            // Both labels show the same text, and the current readings then become the baseline
            // for the next run 1500 ms later; only onDestroy removes the loop.
            loadingSpeed.setText(netSpeed);
            tvCenterSpeed.setText(netSpeed);
            //保存当前的状态
            lastSpeedTraffic = totalRxBytes;
            lastSpeedSec = nowTimeMillis;
            //循环调用当前方法
            sysSpeedHandler.postDelayed(sysSpeedRun, 1500);
        }
    };

    /**
     * 上次统计网速的时间和总流量
     */
    private long lastSpeedSec = 0;
    /**
     * Start values the speed runnable subtracts from; startNetSpeedTimer seeds them.
     */
    private long lastSpeedTraffic = 0;

    /**
     * Seeds the baseline so that the first run measures the traffic of its first 1500 ms.
     */
    public void startNetSpeedTimer() {
        //获取当前的网络总流量
        lastSpeedTraffic = TrafficStats.getTotalRxBytes();
        lastSpeedSec = System.currentTimeMillis();
        sysSpeedHandler.postDelayed(sysSpeedRun, 1500);
    }

    /**
     * True when no D-pad seek is being built. The first key press captures the start position and
     * clears it, and finishSeek sets it back.
     */
    private boolean seekBoolean = true;

    /**
     * Builds a D-pad seek without touching the player. The first press captures the start
     * position, each press adds its keyCode step in milliseconds to offset, and only the bar and
     * label move. Every press stops the tick and restarts a 2 s timer for message 1003, so from
     * 60000 ms, three right presses give an offset of 30000, and 2 s after the last press
     * finishSeek seeks to 90000.
     */
    private void seekBtnClick(int keyCode) {
        playable = false;
        handler.removeMessages(1000);
        handler.sendEmptyMessage(1004);
        LogUtil.debug("-------seekBoolean---------" + seekBoolean + keyCode);
        if (seekBoolean) {
            seekToOffset = getCurrentPosition();
            seekBoolean = false;
        }
        offset += keyCode;
        long progress = seekToOffset + offset;
        long duration = getDuration();

        long cTime = progress;

        //播放进度
        if (cTime > 0 && duration != 0) {
            int pos = (int) (1000 * cTime / duration);
            seekBar.setProgress(pos);
            seekBar.setSecondaryProgress(getBufferPercent());
        }
        updateSeekTime(duration, progress);
        handler.removeMessages(1000);
        handler.removeMessages(2);
        handler.removeMessages(1003);
        handler.sendEmptyMessageDelayed(1003, 2000);
    }

    /**
     * Commits the accumulated seek, restores playable, resets offset and seekBoolean for the next
     * round, and restarts the tick. When the player is paused, it also hides loading and keeps the
     * pause icon; when playing, it hides the icon after 2 s.
     */
    private void finishSeek(long offset) {
        int seekTo = (int) (seekToOffset + offset);
        seekTo(seekTo);
        if (!isPlayerPlaying()) {
            LogUtil.debug("暂停");
            hideProgressView();
            playable = true;
            pausing.setImageResource(R.mipmap.cjtvic_pause);
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 5000);
            handler.removeMessages(1001);
        } else {
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 2000);
        }
        updateProgressUI();
        playable = true;
        seekBoolean = true;
        handler.sendEmptyMessage(2);
        this.offset = 0;
    }

    /**
     * 显示进度条
     */
    private void showProgressView() {
        // Shows the view and starts the animation only when hidden, so repeated calls do not
        // restart it.
        LogUtil.debug("showLoadProgressBar");
        if (llProgressView.getVisibility() == View.GONE) {
            llProgressView.setVisibility(View.VISIBLE);
            if (null != drawable) {
                drawable.start();
            }
        }
    }

    /**
     * 选集弹窗的点击处理
     */
    private class PopItemListener implements CjtvVideoPopWindow.Listener {
        /**
         * Episodes take their number from the entry inside playSingleSet. Catch-up items use the
         * popup position as the index into setWeekDate before playBackDateItem copies it into the
         * new entry.
         */
        @Override
        public void onItemClick(Object object, int position) {
            if (object instanceof SingleSet) {
                playSingleSet((SingleSet) object);
            } else if (object instanceof ChannelItem) {
                currentPosition = position;
                playBackDateItem((ChannelItem) object);
            }
        }
    }

    private void playBackDateItem(ChannelItem currentSet) {
        SingleSet singleSet = new SingleSet();
        if (currentSet.getUrl() != null) {
            String setUrl = currentSet.getUrl();
            int start = setUrl.indexOf("p2p://");
            int end = setUrl.indexOf(".ts");
            //ip/url
            setUrl = setUrl.substring(start + "p2p://".length(), end);
            LogUtil.debug(setUrl);
            int slash = setUrl.indexOf("/");
            //socket地址
            String ip = setUrl.substring(0, slash);
            //频道地址
            String channel = setUrl.substring(slash + 1, setUrl.length());
            singleSet.setSocket(ip);
            singleSet.setChannelName(currentSet.getName());
            singleSet.setChannelUrl(channel);
            singleSet.setFiguer(currentPosition);
            singleSet.setTime(currentSet.getTime());
            //回看
            link = singleSet.getChannelUrl();
            socket = singleSet.getSocket();
            //标记名字
            title = singleSet.getChannelName();
            //日期
            tvNumberTitle = singleSet.getTime();
            currentPosition = singleSet.getFiguer();
            playSingleSet(singleSet);
        }
    }

    /**
     * 初始化默认
     */
    private void initDef() {

    }

    /**
     * Posts straight back to the UI thread, so the first request runs on the main thread like
     * later switches. Episodes request the stream and start a duration fetch; catch-up plays the
     * item at currentPosition.
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            LogUtil.debug("---------初始化SO库-----------");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (1 == videoType) {
                        requestPlayInfo();
                        //重新拉流才可以播放
                        new ResumeThread(link).start();
                    } else if (2 == videoType) {
                        ChannelItem currentOrderKey = setWeekDate.get(currentPosition);
                        playBackDateItem(currentOrderKey);
                    }
                }
            });
        }
    }

    /**
     * Inflates the custom toast layout with the application context and shows it briefly at the
     * bottom, offset 50 px on each axis.
     */
    public void showToast(String name) {
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_toast, null);
        ((TextView) layout.findViewById(R.id.tv_toast)).setText(name);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity((Gravity.BOTTOM), 50, 50);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Sends the switch command from the map built by requestPlayInfo. The user fields travel
     * inside the single userid parameter, separated by $.
     */
    class CommandTask extends AsyncTask<String, Integer, Boolean> {

        private Map<String, String> cmds;

        public CommandTask(Map<String, String> cmds) {
            this.cmds = cmds;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            String url = "http://127.0.0.1:9906/cmd.xml?cmd="+cmds.get("cmd")+"&id="+cmds.get("filmid")+"&server="+cmds.get("server")+"&link="+cmds.get("link")+
                    "&userid="+"$mac="+ cmds.get("mac")+"$playkey="+cmds.get("playkey")+"$username="+cmds.get("username")+"$channelid="+cmds.get("channelid")+
                    "$columnid="+cmds.get("columnid")+"$vodid="+cmds.get("vodid")+"$key="+cmds.get("key");
            // Logs only the command and the id, not the credentials in the full URL.
            LogUtil.debug("cmd.xml?cmd=" + cmds.get("cmd") + "&id=" + cmds.get("filmid"));
            CommandClient commandClient = new CommandClient();
            return commandClient.send(url);
        }

        @Override
        protected void onPostExecute(Boolean haveNew) {
            super.onPostExecute(haveNew);
            if (haveNew) {
                //拉流成功开始播放
                LogUtil.debug("--------------拉流成功开始播放------------------------");
                handler.sendEmptyMessage(1);
            }
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Reports the seek target while a seek is pending, so the bar does not jump back. The pending
     * seek is cleared once the player reports a time past seekTarget in either direction: seeking
     * from 10000 to 40000, a reading of 10500 returns 40000, and a reading of 40200 clears it and
     * returns 40200. With no pending seek and a player time of 0, lastPlayPosition is returned
     * instead.
     */
    public long getCurrentPosition() {
        long time;
        if (decodeMode == 1) {
            time = iVideoView.getCurrentPosition();
        } else {
            time = 0;
        }
        if (seekTarget != -1 && seekDistance != -1) {
            if (seekDistance > seekTarget) {
                if ((time <= seekDistance && time > seekTarget) || (time > seekDistance)) {
                    seekTarget = -1;
                    seekDistance = -1;
                }
            } else {
                if (time > seekTarget) {
                    seekTarget = -1;
                    seekDistance = -1;
                }
            }
        } else if (time == 0) {
            time = (int) lastPlayPosition;
        }

        return seekTarget == -1 ? time : seekTarget;
    }

    /**
     * Used only on the Back exit. It calls the view's destroyStopPlayback rather than
     * stopPlayback, and only when decodeMode is 1.
     */
    private void destroyPlayback() {
        if (decodeMode == 1) {
            iVideoView.destroyStopPlayback();
        }
    }
}
