package com.pelsatro.goddess.Mlvod.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import core.data.store.history.db.FavoriteStore;
import common.app.base.model.channel.BackChannel;
import common.app.base.net.command.CommandClient;
import common.app.base.net.auth.UrlSigner;
import common.app.base.ui.popup.ChannelSelectorPopup;
import common.app.base.ui.popup.EpisodeSelectorPopup;
import common.base.app.util.LogUtil;
import core.base.common.util.TimeUtils;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.device.DeviceInfo;
import com.pelsatro.goddess.publics.entity.ChannelItem;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, gesture and touch listener, so view callbacks and the
 * GestureDetector all route back into the methods below.
 */
public class MlVideoPlayerActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Handler 消息码
	 */
	private static final int START_PLAY = 1;
	/**
	 * SHOW_PROGRESS re-posts itself every 1500 ms, so a caller that needs the refresh loop halted,
	 * such as fastSeekByKey, must remove it from the queue.
	 */
	private static final int SHOW_PROGRESS = 2;
	private static final int HIDEBOTTOMLAYOUT = 1000;
	private static final int DISMISSDLG = 1001;
	private static final int SEEK_TO = 1003;
	private static final int SHOWBOTTOMLAYOUT = 1004;
	private static final int SHOWLOADPROGRESSBAR = 4102;
	private static final int PLAY_LOCAL_STREAM = 4104;
	/**
	 * Sent 3000 ms after the last back channel finishes, to close the player.
	 */
	private static final int FINISH_PLAYER = 65555;
	/**
	 * Scheduled for the user's probation time in seconds times 1000; on firing, playback stops and
	 * a recharge dialog appears.
	 */
	private static final int PROBATION_EXPIRED = 65559;

	/**
	 * onScroll picks one drag mode at the start of a gesture, and onTouch resets it to
	 * DRAGMODE_NONE on ACTION_UP.
	 */
	private static final int DRAGMODE_NONE = 0;
	private static final int DRAGMODE_TIME = 1;
	private static final int DRAGMODE_VOLUME = 2;
	private static final int DRAGMODE_LIGHT = 3;

	/**
	 * 自定义播放器
	 */
	private IVideoView videoView;
	private Context context; // 上下文
	/**
	 * 用户历史记录实体类
	 */
	private History history;
	private NetworkInfo activeNetworkInfo;
	/**
	 * Built once by showNoNetworkDialog; while it is non-null, no second network dialog is
	 * created.
	 */
	private Dialog dialog = null;
	private LinearLayout progressView;
	/**
	 * 暂停、快进、快退的提示图标
	 */
	private ImageView pauseIcon = null;
	/**
	 * 显示缓冲速度的控件
	 */
	private TextView loadingSpeedText = null;
	private TextView centerSpeedText = null;
	/**
	 * 标题头的文字
	 */
	private TextView titleText = null;

	/**
	 * 视频进度条
	 */
	private SeekBar seekBar = null;

	/**
	 * Episode identifier for type 1. It goes into the signed command and is also the .ts file name
	 * requested from the local server.
	 */
	private String channelUrl = null;

	/**
	 * Value sent as the "server" parameter in type 1 play commands.
	 */
	private String socketAddress = null;
	/**
	 * 电影的名称
	 */
	private String movieName = null;
	/**
	 * Text for numberText: the episode name in type 1, or the channel's formatted start time in
	 * type 2.
	 */
	private String tvNumber = null;
	/**
	 * Type 1 takes this from SingleSet.getFiguer. Type 2 uses it as the position in backChannels
	 * and decrements it to move to the next channel.
	 */
	private int currentIndex = 0;
	/**
	 * Milliseconds added by arrow keys since the burst began. seekToAndResume clears it after
	 * applying it.
	 */
	private long seekDelta = 0;
	/**
	 * Playback position captured at the first arrow press of a burst; each press in the burst is
	 * added to this base.
	 */
	private long seekBase = 0;
	/**
	 * True when the next arrow press should start a new burst and capture a new seekBase.
	 */
	private boolean firstSeek = true;
	private int dragMode;
	/**
	 * False while the player is buffering or an arrow-key seek is pending. Center, Enter, the play
	 * button and taps are then ignored.
	 */
	private boolean playReady = true;
	/**
	 * Length in milliseconds, taken from history or fetched by DurationFetchThread. While it is 0,
	 * the per-mille progress calculations are skipped.
	 */
	private long duration;
	/**
	 * Holds several values over time: the resume point from history, the target of a time drag,
	 * and the minute dialog's target.
	 */
	private long currentPosition = 0;
	protected long seekPosition;
	/**
	 * Seek target in ms; -1 means no seek is in flight. Together with pendingSeekTarget, it lets
	 * getCurrentPosition report the target until the player gets there.
	 */
	private long pendingSeekPosition = -1;
	/**
	 * Player position recorded just before the pending seek was issued; -1 when no seek is
	 * pending.
	 */
	private long pendingSeekTarget = -1;
	/**
	 * While -1, the buffer percentage is read from videoView; any other value makes
	 * getBufferPercent report 0.
	 */
	private int vlcBufferFlag = -1;

	/**
	 * 手势判别
	 */
	private GestureDetector gestureDetector;
	/**
	 * In dp, and converted per scroll event by dpToPx. A scroll step smaller than this leaves the
	 * time or volume unchanged.
	 */
	private int horizontalThreshold = 1;
	private int verticalThreshold = 1;

	/**
	 * 1 for episode playback, 2 for back-channel playback; -1 until onCreate reads the intent,
	 * which defaults to 1.
	 */
	private int videoType = -1;
	/**
	 * Set only by onPause. The next onStart then restarts the stream, while the first onStart
	 * leaves startup to onCreate.
	 */
	private boolean isResumeFromHome = false;
	/**
	 * 底部控制的view
	 */
	private LinearLayout bottomController;
	public TextView selectButton;
	/**
	 * 设置按钮
	 */
	public TextView settingButton;
	/**
	 * 点播的id
	 */
	private int vodId;
	/**
	 * 下一集的文字
	 */
	private TextView nextSetToast;
	/**
	 * 下一集的按钮
	 */
	private ImageView nextButton;
	/**
	 * 播放暂停的状态
	 */
	private ImageView playStateIcon;
	/**
	 * 视频区域的宽度和高度
	 */
	private int videoWidth;
	/**
	 * Both come from the container's first layout and stay 0 until then. They split the screen
	 * into volume and brightness zones and scale brightness changes.
	 */
	private int videoHeight;
	/**
	 * 选集的数据集合
	 */
	private List<SingleSet> singleSets;
	/**
	 * Passed empty to the episode popup each time it is built.
	 */
	private List<ChannelItem> channelItems;
	/**
	 * 控制显示底部布局的手势背景View
	 */
	private RelativeLayout bottomTouchView;
	/**
	 * 开始播放时间视图
	 */
	private TextView startTimeText;
	/**
	 * 现在时间的View
	 */
	private TextView dateTimeText;
	/**
	 * 持续时间的View
	 */
	private TextView durationText;
	/**
	 * 选集指示编号TextView
	 */
	private TextView numberText;
	/**
	 * 手势是否起作用
	 */
	private boolean gestureActive = false;
	/**
	 * SeekBar缩略图上方的时间视图
	 */
	private LinearLayout seekTimeLayout;
	/**
	 * 经过滑动是否改变了时间
	 */
	private boolean seekDragged = false;
	/**
	 * 加载进度条
	 */
	private ProgressBar loadingProgress;
	private TextView errorText;
	/**
	 * 网络设备的管理类
	 */
	private ConnectivityManager connectivityManager;
	/**
	 * Receives every touch on the video area, forwarding it to onTouch and from there to the
	 * GestureDetector.
	 */
	private RelativeLayout videoContainer;
	/**
	 * 声音管理
	 */
	private AudioManager audioManager;

	/**
	 * -1 makes the next brightness drag re-read the window's current brightness as its starting
	 * point.
	 */
	private float brightness = -1;
	/**
	 * 总的接收字节数，包含mobile和Wi-Fi等
	 */
	private long lastRxBytes = 0;
	/**
	 * 上次刷新的时间
	 */
	private long lastSpeedTime = 0;
	/**
	 * Read from the intent with a default of 1. prepareChannelPlay arms the probation timer only
	 * when it equals 1.
	 */
	private int comboId;
	private int channelGroupId;
	/**
	 * 是否弹出断网提示的对话框
	 */
	private boolean isShowNetErrorDialog = true;
	List<BackChannel> backChannels;
	/**
	 * The channel at the intent's position, played first in type 2.
	 */
	BackChannel currentBackChannel;
	/**
	 * 解码方式
	 */
	private int decodeMode;
	private String macAddress;
	/**
	 * 签名的key
	 */
	private String signKey;
	/**
	 * Supplies the server ip:port for type 2 commands.
	 */
	private FipsBean fipsBean;

	/**
	 * Dialog text shown when PROBATION_EXPIRED fires.
	 */
	private String probationText = null;
	/**
	 * 用户数据
	 */
	private UserDataBean userData;

	/**
	 * Cached user; when null, checkAuthorization requests it and retries through a callback.
	 */
	private UserBean userBean;
	private ChannelSelectorPopup channelSelector;
	private EpisodeSelectorPopup setSelector;
	/**
	 * Film id of the current back channel. It also names the .ts file that startLocalPlayback
	 * requests.
	 */
	private String filmid = "";

	/**
	 * Cleared in onDestroy so that a DurationFetchThread finishing afterwards drops its result.
	 */
	private boolean activityAlive = true;

	/**
	 * Bound to the main looper, so every message code runs on the UI thread and can update views
	 * directly.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(),
			msg -> {
				switch (msg.what) {
					// obj is the filmid that SwitchChannelTask passes in. After playback starts,
					// the 1500 ms refresh loop begins.
					case START_PLAY:
						LogUtil.debug(msg.obj);
						if (msg.obj != null) {
							startLocalPlayback((String) msg.obj);
						}
						MlVideoPlayerActivity.this.handler.sendEmptyMessage(SHOW_PROGRESS);
						break;
					// Refreshes the clock and progress, re-posts itself 1500 ms later, and checks
					// the network on every tick.
					case SHOW_PROGRESS:
						updateCurrentTime();
						updateProgress();
						Message sendToMessage = MlVideoPlayerActivity.this.handler.obtainMessage(SHOW_PROGRESS);
						MlVideoPlayerActivity.this.handler.sendMessageDelayed(sendToMessage,
								1500);
						checkNetwork();
						break;
					// Hides both the controller and the touch overlay that onDown makes visible.
					case HIDEBOTTOMLAYOUT:
						bottomController.setVisibility(View.GONE);
						bottomTouchView.setVisibility(
								View.GONE);
						break;
					case DISMISSDLG:
						pauseIcon.setVisibility(View.GONE);
						break;
					// Runs 2000 ms after the last arrow key, because each key press cancels and
					// re-posts it; it applies seekBase plus seekDelta.
					case SEEK_TO:
						seekToAndResume(seekDelta);
						break;
					case SHOWBOTTOMLAYOUT:
						bottomController.setVisibility(View.VISIBLE);
						break;
					case SHOWLOADPROGRESSBAR:
						showLoadProgressBar();
						break;
					// Sent by PlayRequestTask when the type 1 play command succeeds.
					case PLAY_LOCAL_STREAM:
						startLocalStream();
						MlVideoPlayerActivity.this.handler.sendEmptyMessage(SHOW_PROGRESS);
						break;
					case FINISH_PLAYER:
						finish();
						break;
					// Stops the video and shows a dialog the user cannot cancel: recharge opens
					// RechargeActivity, and cancel closes the player.
					case PROBATION_EXPIRED:
						LogUtil.debug("试用到期---------------->>>>>>");
						stopPlayback();
						BurnDialog dialog = new BurnDialog(context);
						dialog
								.setText(R.string.system_notification)
								.setContentMessage(probationText)
								.setPositiveButton(
										R.string.recharge_user,
										(dialog1, which) -> {
											dialog1.dismiss();
											openRecharge();
										}).setNegativeButton(
								R.string.cancel,
								(dialog12, which) -> {
									dialog12.dismiss();
									finish();
								}).build().setCancelable(false)
								.show();
						break;
					default:
						break;
				}
				// Returning true marks every code as handled, unknown ones included.
				return true;
			});

	/**
	 * 设置SeekBar
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar bar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {

		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fb) {
			// fb 在拖动引起变化时为true，否则为false
			if (fb) {
				// Only drag changes are handled. The per-mille progress is converted to
				// milliseconds of the duration before it is passed to seekTo.
				if (progress > 0)
					bar.setProgress(progress);
				// getBufferPercent has already multiplied by 10, so it fits the seek bar's 0–1000
				// scale.
				bar.setSecondaryProgress(getBufferPercent());
				// For example, progress 250 on a 600000 ms video seeks to 150000 ms; with duration
				// 0, every drag seeks to 0.
				seekTo((int) (progress * getDuration() / 1000));
			}
		}
	};

	/**
	 * 网速获取的计时器
	 */
	private Handler speedHandler = new Handler();

	// 实现计时器
	private Runnable speedRunnable = new Runnable() {
		// now and rx last between runs. When the sampling guard is skipped, their previous values
		// become the new baseline below.
		private long now = 0;
		private long rx = 0;
		private long speed = 0;
		String speedText = null;

		@Override
		public void run() {
			// Skips the sample while either baseline is still 0.
			if (lastSpeedTime != 0 && lastRxBytes != 0) {
				// 当前时间
				now = System.currentTimeMillis();
				// 接收字节
				rx = TrafficStats.getTotalRxBytes();
				// 防止除0
				if (now - lastSpeedTime != 0 && rx - lastRxBytes != 0) {
					// Bytes times 1000 over the milliseconds gives bytes per second, and dividing by
					// 1024 gives KB/s. For example, 300000 bytes over 1500 ms is 200 * 1000 / 1024
					// = 195 Kb/s. Above 1000 the value is shown divided by 1024, so 2048 shows as
					// "2Mb/s".
					speed = ((rx - lastRxBytes) * 1000 / (now - lastSpeedTime))
							/ 1024;
					if (speed > 1000) {
						DecimalFormat df = new DecimalFormat("#.##");
						speedText = df.format((double) speed / (double) 1024)
								+ "Mb/s";
					} else {
						speedText = speed + "Kb/s";
					}
				}
			}
			// speedText keeps its last value when no new sample was taken; before the first sample
			// it is null.
			loadingSpeedText.setText(speedText);
			centerSpeedText.setText(speedText);
			// The sample just taken becomes the baseline for the next 1500 ms interval.
			lastRxBytes = rx;
			lastSpeedTime = now;
			// Re-posts itself indefinitely; only onDestroy's removeCallbacks ends the chain.
			speedHandler.postDelayed(speedRunnable, 1500);
		}
	};


	//播放暂停时的逻辑
	private void stopPlaybackOnPause() {
		// The flag must be set here so that onStart, through resumePlayback, knows to restart the
		// stream that this call stops.
		isResumeFromHome = true;
		stopPlayback();
	}

	/**
	 * start触发的重新播放逻辑
	 */
	private void resumePlayback() {

		// Does nothing on the first onStart, because onCreate's LibraryInitThread already starts
		// playback.
		if (isResumeFromHome) {
			isResumeFromHome = false;
			// For type 1, reloads the stored history by movieName so the restart uses the saved
			// episode and position.
			loadHistory();
			switch (videoType) {
				case 1:
					checkAuthorization();
					// The duration is fetched again in parallel with re-authorization.
					new DurationFetchThread(channelUrl)
							.start();
					break;
				case 2:
					// Type 2 replays the channel at currentIndex. playChannel resets the position
					// to 0, so the channel starts over.
					playChannel(backChannels.get(currentIndex));
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Used by the Center and Enter keys, and also drives the pauseIcon overlay. Pausing keeps the
	 * controls visible with no hide timer; resuming hides them after 5000 ms and the icon after
	 * 2000 ms.
	 */
	private void togglePlayPause() {
		if (videoView.isPlaying()) {
			videoView.pause();
			pauseIcon.setVisibility(View.VISIBLE);
			pauseIcon.setImageResource(R.mipmap.ic_pause);
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
			LogUtil.debug("---------暂停-----------");
			playStateIcon.setImageResource(R.mipmap.vod_touch_play_icon);
		} else {
			videoView.start();
			pauseIcon.setImageResource(R.mipmap.ic_play);
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
					5000);
			handler.removeMessages(DISMISSDLG);
			handler.sendEmptyMessageDelayed(DISMISSDLG, 2000);
			playStateIcon.setImageResource(R.mipmap.vod_touch_pause_icon);
			LogUtil.debug("---------播放-----------");
		}
	}

	/**
	 * Used by the on-screen play button. It matches togglePlayPause but leaves pauseIcon
	 * unchanged.
	 */
	private void toggleVideoPlayback() {
		if (videoView.isPlaying()) {
			videoView.pause();
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
			LogUtil.debug("---------暂停-----------");
			playStateIcon.setImageResource(R.mipmap.vod_touch_play_icon);
		} else {
			videoView.start();
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
					5000);
			handler.removeMessages(DISMISSDLG);
			handler.sendEmptyMessageDelayed(DISMISSDLG, 2000);
			playStateIcon.setImageResource(R.mipmap.vod_touch_pause_icon);
			LogUtil.debug("---------播放-----------");
		}
	}

	/**
	 * Order matters: bindViews finds the views and runs initDecoder, so decodeMode is set before
	 * setupListeners attaches callbacks and before any playback starts.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LogUtil.debug("onCreate");
		this.context = this;
		setContentView(R.layout.mlactivity_videoplayer);
		history = new History();
		gestureDetector = new GestureDetector(context, this);
		getResources().getDisplayMetrics();
		bindViews();
		setupListeners();
		startTrafficMonitor();
		initPlaceholder();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra is treated as episode playback (type 1).
			videoType = intent.getIntExtra("video_type", 1);
			switch (videoType) {
				case 1:
					// Replaces the empty History built above with the one from the intent.
					history = (History) intent.getSerializableExtra("history");
					singleSets = history.getSingleSets();
					// With an empty episode list, the URL, name and position fields stay null or
					// 0, and the title is not set.
					if (singleSets.size() > 0) {
						SingleSet mSingleSet = history.getSingleSet();
						channelUrl = mSingleSet.getChannelUrl();
						socketAddress = mSingleSet.getSocket();
						movieName = history.getMovieName();
						tvNumber = mSingleSet.getChannelName();
						// currentIndex is the episode's figuer value, which onClick and
						// onCompletion use as the list index of the next episode.
						currentIndex = mSingleSet.getFiguer();
						setDuration(history.getDuration());
						currentPosition = history.getCurrentPosition();
						updateTitle();
					}
					new LibraryInitThread().start();
					break;
				case 2:
					// Type 2 reads the channel list and start position; a position outside the
					// list makes the get below throw.
					backChannels = (List<BackChannel>) intent
							.getSerializableExtra("BackChannel");
					currentIndex = intent.getIntExtra("position", 0);
					comboId = intent.getIntExtra("comboId", 1);
					channelGroupId = intent.getIntExtra("channelGroudId", 0);
					fipsBean = (FipsBean) intent.getSerializableExtra("fipsBean");
					LogUtil.info("=-=-=-=---====---=--=" + "comboId:" + comboId);
					LogUtil.info("=-=-=-=---====---=--=" + "channelGroudId:"
							+ channelGroupId);
					currentBackChannel = backChannels.get(currentIndex);
					new LibraryInitThread().start();
					break;
			}
		}
	}


	/**
	 * Decode 初始化
	 */
	private void initDecoder() {
		// A stored value of 0 counts as unset: it is written back as 1 and read again.
		int decode = helperSharedPreferences.getInt("decode", TVApplication.getAppContext());
		LogUtil.debug("decode:" + decode);
		if (decode == 0) {
			helperSharedPreferences.put("decode", 1, TVApplication.getAppContext());
			decode = helperSharedPreferences.getInt("decode", TVApplication.getAppContext());
		}
		// Both 1 and 3 select decodeMode 1 and show the video view. Any other value leaves
		// decodeMode 0, so stopPlayback, seeks and position reads skip the view, and
		// isPlayerPlaying returns true.
		if (decode == 1) {
			decodeMode = 1;
			showVideoView();
		} else if (decode == 3) {
			decodeMode = 1;
			showVideoView();
		}
	}


	/**
	 * Cancels the speed sampler and the handler's pending messages so that no delayed callback
	 * runs against views after destruction.
	 */
	@Override
	protected void onDestroy() {
		LogUtil.debug("onDestroy");
		// Cleared first, so a DurationFetchThread that completes during teardown returns without
		// posting.
		activityAlive = false;
		speedHandler.removeCallbacks(speedRunnable);
		handler.removeMessages(SHOW_PROGRESS);
		handler.removeMessages(SHOWLOADPROGRESSBAR);
		handler.removeMessages(SEEK_TO);
		handler.removeMessages(HIDEBOTTOMLAYOUT);
		handler.removeMessages(SHOWBOTTOMLAYOUT);
		handler.removeMessages(START_PLAY);
		handler.removeMessages(PLAY_LOCAL_STREAM);
		handler.removeMessages(DISMISSDLG);
		handler.removeMessages(PROBATION_EXPIRED);
		super.onDestroy();
	}

	/**
	 * On each touch start, the controls are either kept visible for another 2000 ms or shown.
	 * gestureActive lets the first scroll of this gesture choose a drag mode.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		LogUtil.debug("点击屏幕");
		if (bottomController.isShown()) {
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
					2000);
		} else {
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
		}
		gestureActive = true;

		bottomTouchView.setVisibility(View.VISIBLE);
		return false;
	}

	/**
	 * Flings are consumed and have no effect.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogUtil.debug("onLongPress");
	}

	/**
	 * Stops the stream and flags it for restart in onStart.
	 */
	@Override
	protected void onPause() {
		LogUtil.info("onPause");
		super.onPause();
		TVApplication.onActivityPause(context);
		stopPlaybackOnPause();
	}

	/**
	 * Forces landscape on every resume if another orientation was requested.
	 */
	@Override
	protected void onResume() {
		LogUtil.info("onResume");
		super.onResume();
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		TVApplication.onActivityResume(context);

	}

	/**
	 * The drag mode is fixed by the first qualifying scroll. A mostly horizontal scroll selects
	 * time, but only while the controls are shown. A vertical scroll selects volume in the right
	 * two-fifths and brightness in the left two-fifths; with width 1000 these zones are x > 600
	 * and x < 400, and the middle band selects nothing. The touch must start above videoHeight.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		float oldX = e1.getX();
		float oldY = e1.getY();
		int y = (int) e2.getRawY();
		LogUtil.debug(gestureActive);
		LogUtil.debug(oldY);
		LogUtil.debug(videoHeight);
		if (gestureActive && oldY < videoHeight) {
			if (Math.abs(distanceX) >= Math.abs(distanceY)) {
				if (bottomController.isShown()) {
					gestureActive = false;
					dragMode = DRAGMODE_TIME;
					currentPosition = getCurrentPosition();
				}
			} else {
				if (oldX > videoWidth * 3.0 / 5) {
					gestureActive = false;
					dragMode = DRAGMODE_VOLUME;
				} else if (oldX < videoWidth * 2.0 / 5) {
					gestureActive = false;
					dragMode = DRAGMODE_LIGHT;
					brightness = -1;
				}
			}
		}

		LogUtil.debug(dragMode);

		switch (dragMode) {
			case DRAGMODE_TIME:
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					// distanceX is the previous x minus the current x, so a positive value means
					// the finger moved left. Each such step rewinds 5000 ms, and from 3000 ms it
					// lands on 0.
					if (distanceX >= dpToPx(this, horizontalThreshold)) {
						if (currentPosition > 5 * 1000) {
							currentPosition = currentPosition - 5 * 1000;
						} else {
							currentPosition = 0;
						}

					} else if (distanceX <= -dpToPx(this, horizontalThreshold)) {
						// A rightward step adds 5000 ms. Close to the end, the position is set to
						// 3000 ms before the end: with duration 600000 and position 597000, it
						// becomes 597000.
						if (currentPosition < getDuration() - 5 * 1000) {
							currentPosition = currentPosition + 5 * 1000;
						} else {
							currentPosition = (int) getDuration() - 3 * 1000;
						}
					}
					if (currentPosition < 0) {
						currentPosition = 0;
					}
					seekDragged = true;

					// Per-mille progress: 150000 ms of 600000 gives 250. The actual seek waits for
					// ACTION_UP in onTouch.
					if (currentPosition > 0)
						seekBar.setProgress((int) ((currentPosition) * 1000 / getDuration()));

					if (seekPosition >= 0) {

						updateTimeLabels((int) getDuration(),
								(int) currentPosition);
					}
				}
				break;
			case DRAGMODE_VOLUME:
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					// distanceY is positive when the finger moves up, which raises the volume;
					// moving down lowers it.
					if (distanceY >= dpToPx(this, verticalThreshold)) {
						increaseVolume();
					} else if (distanceY <= -dpToPx(this, verticalThreshold)) {
						decreaseVolume();
					}
				}
				break;
			case DRAGMODE_LIGHT:
				// Read once per gesture. A system-default or zero window brightness starts at 0.5.
				if (brightness < 0) {
					brightness = getWindow().getAttributes().screenBrightness;
					if (brightness <= 0.00f) {
						brightness = 0.50f;
					}
					if (brightness < 0.01f) {
						brightness = 0.01f;
					}
				}
				WindowManager.LayoutParams attributes = getWindow().getAttributes();
				// Adds the vertical drag distance divided by the container height: from 0.5, a
				// rise of 270 px in a 1080 px container gives 0.75. The result is clamped to
				// 0.01–1.
				attributes.screenBrightness = brightness + (oldY - y) / videoHeight;
				if (attributes.screenBrightness > 1.0f) {
					attributes.screenBrightness = 1.0f;
				} else if (attributes.screenBrightness < 0.01f) {
					attributes.screenBrightness = 0.01f;
				}
				getWindow().setAttributes(attributes);
				LogUtil.debug("Brightness:"
						+ (int) ((attributes.screenBrightness * 100)) + "%");
				break;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtil.debug("onShowPress");
	}

	/**
	 * Consumes the tap while buffering or while a key seek is pending.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtil.debug("onSingleTapUp");
		if (!playReady) {
			return true;
		}
		return false;
	}

	/**
	 * Restarts playback only if onPause stopped it earlier.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.info("onStart");
		resumePlayback();
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.info("onStop");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_select:
				showChannelSelector(bottomController);
				break;
			// Type 1 plays the set at currentIndex; when currentIndex equals the list size,
			// nothing follows, so the button hides and a no-more message shows. Type 2 moves one
			// position lower in backChannels and stops at 0.
			case R.id.iv_play_next:
				if (1 == videoType) {
					if (singleSets.size() == currentIndex) {
						nextButton.setVisibility(View.GONE);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.no_movie));
					} else {
						SingleSet singleSet = singleSets.get(currentIndex);
						history.setSingleSet(singleSet);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.are_you_play) + singleSet.getChannelName());
						playSingleSet(singleSet);
					}
				} else if (2 == videoType) {
					if (currentIndex == 0) {
						nextButton.setVisibility(View.GONE);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.no_movie));
					} else {
						currentIndex -= 1;
						LogUtil.debug(currentIndex);
						BackChannel channel = backChannels.get(currentIndex);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.are_you_play) + channel.getName());
						playChannel(channel);
					}
				}
				break;
			// Ignored while buffering or while a key seek is pending.
			case R.id.iv_play_state:
				LogUtil.debug("设置播放的状态");
				if (!playReady) {
					return;
				}
				toggleVideoPlayback();
				break;
			default:
				break;
		}
	}

	private void showVideoView() {
		videoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Progress is per mille of the duration: 90000 ms of 3600000 gives 25. It is skipped while
	 * either value is 0, but the buffer bar and time labels still update.
	 */
	private void updateProgress() {
		// 获取当前总时间
		long duration = getDuration();
		// 获取当前播放时间
		long current = getCurrentPosition();
		if (current > 0 && duration != 0) {
			int progress = (int) ((current) * 1000 / duration);
			seekBar.setProgress(progress);
		}
		seekBar.setSecondaryProgress(getBufferPercent());
		if (current >= 0 && duration >= 0) {
			durationText.setText(TimeUtils.formatDuration(duration));
		}
		updateTimeLabels(duration, current);
	}


	/**
	 * Called only on the Back-key exit path. It releases the surface, then stops and tears down
	 * the view.
	 */
	private void releaseVideoView() {
		if (decodeMode == 1) {
			videoView.getHolder().getSurface().release();
			videoView.destroyStopPlayback();
		}
	}

	/**
	 * 播放回放频道
	 */
	private void playBackChannel() {
		// The channel group id is passed as the column id, and vodId is also what
		// SwitchChannelTask later matches against.
		prepareChannelPlay(filmid, comboId, channelGroupId, vodId);
	}

	/**
	 * 获取缓冲百分比
	 *
	 * @return
	 */
	private int getBufferPercent() {
		// The player reports a percentage, and multiplying by 10 puts it on the seek bar's
		// per-mille scale: 45% becomes 450.
		int bufferPercentage;
		if (vlcBufferFlag != -1) {
			LogUtil.debug("vlc缓冲");
			bufferPercentage = 0;
		} else {
			bufferPercentage = videoView.getBufferPercentage();
		}
		return bufferPercentage * 10;
	}

	/**
	 * 更新当前的时间
	 */
	private void updateCurrentTime() {
		// Wall-clock time refreshed by each SHOW_PROGRESS tick.
		String currentTime = TimeUtils.getCurrentTime();
		dateTimeText.setText(currentTime);
	}

	/**
	 * 加载历史的视频信息
	 * type=1的时候有历史记录
	 */
	private void loadHistory() {
		// Looks the saved record up by movieName; when nothing is found, the current fields stay
		// as they are.
		if (1 == videoType) {
			History mHistory = FavoriteStore.getInstance(TVApplication.getAppContext())
					.findHistory(movieName);
			if (mHistory != null) {
				tvNumber = mHistory.getTvNumber();
				currentIndex = mHistory.getFiguer();
				setDuration(mHistory.getDuration());
				currentPosition = mHistory.getCurrentPosition();
			}
		}
	}


	/**
	 * 隐藏loading进度栏
	 */
	private void hideLoadProgressBar() {
		LogUtil.debug("hideLoadProgressBar");
		loadingProgress.setVisibility(View.GONE);
		centerSpeedText.setVisibility(View.GONE);
	}

	/**
	 * 显示loading进度栏
	 */
	private void showLoadProgressBar() {
		LogUtil.debug("showLoadProgressBar");
		loadingProgress.setVisibility(View.VISIBLE);
		centerSpeedText.setVisibility(View.VISIBLE);
	}

	/**
	 * 输入分钟数跳转播放进度的对话框
	 */
	private void showSeekToDialog() {
		// Takes whole minutes: 12 becomes 720000 ms. Empty input is ignored, 0 shows a too-little
		// toast, and anything beyond the duration shows an over-limit toast. Seeks here go
		// straight to videoView, skipping the pending-seek bookkeeping.
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_seekto_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(view);
		dialog.setCancelable(true);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Fixed width in pixels, applied after show so the window exists.
		attributes.width = 600;
		dialog.getWindow().setAttributes(attributes);

		final EditText et_time = (EditText) view.findViewById(R.id.et_time);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.removeMessages(HIDEBOTTOMLAYOUT);
				handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
						5000);
				dialog.dismiss();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.removeMessages(HIDEBOTTOMLAYOUT);
				handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
						5000);
				dialog.dismiss();
				String time = et_time.getText().toString();
				if (time.length() == 0) {
					return;
				}
				int mTime = Integer.valueOf(time);
				currentPosition = mTime * 60 * 1000;

				if (currentPosition < 1) {
					ToastUtils.show(getResources().getString(R.string.too_little_time));
				} else if (currentPosition > getDuration()) {
					ToastUtils.show(getResources().getString(R.string.is_greater_than_the_total_time));
				} else {
					videoView.seekTo((int) currentPosition);
				}
			}
		});
	}

	/**
	 * Builds the type 2 play command. The "key" value is the signKey field, so prepareChannelPlay
	 * must sign before this runs.
	 */
	private void switchChannel() {
		Map<String, String> mParams = new HashMap<>();
		mParams.put("filmid", filmid);
		mParams.put("cmd", "switch_chan");
		mParams.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
		mParams.put("link", "");
		mParams.put("mac", getMacAddress());
		String userId = helperSharedPreferences.getString(
				"feature", TVApplication.getAppContext());
		String signKey = getMacAddress() + userId + "ip._@";
		String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getAppContext());
		mParams.put("playkey", playKey);
		mParams.put("username", userId);
		mParams.put("channelid", "" + comboId);
		mParams.put("columnid", "100:" + comboId);
		mParams.put("vodid", "" + vodId);
		mParams.put("key", this.signKey);
		// vodId is passed in so the task can ignore a reply that arrives after the user has
		// switched to another channel.
		new SwitchChannelTask(mParams, vodId)
				.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Type 1 plays channelUrl as a .ts stream from the local server. A saved position is then
	 * applied 5 s earlier by seekBackFiveSeconds.
	 */
	private void startLocalStream() {
		String url = "http://127.0.0.1:9906/" + channelUrl + ".ts";
		try {
			videoView.setVideoPath(url);
			videoView.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug("current:" + currentPosition);
		if (currentPosition > 0) {
			seekBackFiveSeconds();
		}
		LogUtil.trace();
	}

	/**
	 * Opens recharge with request code 1 and sign extra 1.
	 */
	private void openRecharge() {
		Intent intent = new Intent(this, RechargeActivity.class);
		intent.putExtra("sign", 1);
		startActivityForResult(intent, 1);
	}

	/**
	 * Center and Enter toggle play; Left and Right step 10 s into a deferred seek; Up and Down
	 * open the selector; Menu opens the minute dialog. Back first hides the controls and only
	 * exits on the next press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			LogUtil.debug(playReady);
			if (!playReady) {
				return true;
			}
			togglePlayPause();
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (!playReady) {
				return true;
			}
			togglePlayPause();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { //快进
			pauseIcon.setVisibility(View.VISIBLE);
			pauseIcon.setImageResource(R.mipmap.ic_speed);
			int seekStep = 10 * 1000;
			fastSeekByKey(seekStep);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//快退
			pauseIcon.setVisibility(View.VISIBLE);
			pauseIcon.setImageResource(R.mipmap.ic_retreat);
			int seekStep = 10 * 1000 * -1;
			fastSeekByKey(seekStep);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
			showChannelSelector(bottomController);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
			showChannelSelector(bottomController);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideLoadProgressBar();
			if (bottomController.isShown()) {
				handler.sendEmptyMessage(HIDEBOTTOMLAYOUT);
			} else {
				saveHistory();
				releaseVideoView();
				finish();
			}
			// Returning true keeps super from also handling Back. Every other key falls through to
			// super.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
			showSeekToDialog();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 停止视频的播放
	 */
	private void stopPlayback() {
		// With any other decode mode, no player is stopped here.
		if (decodeMode == 1) {
			videoView.stopPlayback();
		}
	}

	/**
	 * 保存点播的历史记录
	 */
	private void saveHistory() {
		// Only type 1 is saved, and only when the position is above 0. The episode label is read
		// from numberText's current text.
		LogUtil.debug("历史记录:" + getCurrentPosition() + ",type:" + videoType);
		if (1 == videoType) {
			history.setFiguer(currentIndex);
			history.setDuration((int) getDuration());
			history.setCurrentPosition((int) getCurrentPosition());
			history.setTvNumber(numberText.getText().toString());
			history.setDateTime(TimeUtils.getDateTime());
			if (getCurrentPosition() > 0) {
				FavoriteStore.getInstance(TVApplication.getAppContext()).saveHistory(history);
				LogUtil.debug("保存记录成功");
			}
		}
	}

	/**
	 * 校验用户授权后开始拉流
	 */
	private void checkAuthorization() {
		// Type 1 runs this with the videoType already set by onCreate, type 2 through playChannel.
		// The loading bar shows first and stays up on the early returns below.
		showLoadProgressBar();
		String mac = DeviceInfo.getMac();
		UrlSigner urlSigner = new UrlSigner();
		userBean = UserManager.getInstance().getUser();
		LogUtil.debug(userBean);
		// With no cached user, a load is requested and this method returns; the callback stores
		// the user and calls back in.
		if (userBean == null) {
			UserManager userManager = UserManager.getInstance();
			userManager.requestUser();
			userManager.setUserCallback(new UserManager.UserCallback() {
				@Override
				public void onUserLoaded(UserBean user) {
					userBean = user;
					checkAuthorization();
				}
			});
			return;
		}
		UserDataBean mUserData = null;
		// With no entitlement list, the method returns without an error message.
		if (userBean.getUserData() == null) {
			return;
		}
		int comboId = 0;
		int channelId = 0;

		// Picks the first entitlement whose combo type equals videoType. These locals shadow the
		// fields of the same names, so the fields are left unchanged.
		switch (videoType) {
			case 1:
				for (UserDataBean userData : userBean.getUserData()) {

					LogUtil.debug(userBean);
					if (userData.getComboType() == 1) {
						mUserData = userData;
						comboId = 172;
						channelId = 146;
						break;
					}
				}
				break;
			case 2:
				for (UserDataBean userData : userBean.getUserData()) {

					if (userData.getComboType() == 2) {

						mUserData = userData;
						break;
					}
				}
				break;
		}
		// With no matching entitlement, an unauthorized message is shown and nothing plays.
		if (mUserData == null) {
			showError(getResources().getString(R.string.unauthorized));
			return;
		}
		// Probation time is in seconds: 600 arms the timer for 600000 ms. Removing the previous
		// message first keeps only one timer.
		if (mUserData.getProbationType() == 1) {
			probationText = mUserData.getProbationText();
			LogUtil.debug("----时间---"
					+ mUserData.getProbationTime());
			handler.removeMessages(PROBATION_EXPIRED);
			handler.sendEmptyMessageDelayed(PROBATION_EXPIRED,
					mUserData.getProbationTime() * 1000);
		}
		if (1 == videoType) {
			startAuthorizedPlay(mac, urlSigner, mUserData, comboId, channelId);
		} else if (2 == videoType){
			playBackChannel();
		}
		updateTitle();
	}

	private void showError(String text) {
		errorText.setVisibility(View.VISIBLE);
		errorText.setText(text);
	}

	/**
	 * Records the target and the pre-seek position so that getCurrentPosition reports the target
	 * until the player moves past it.
	 */
	private void seekToPosition(long posMs, long stepMs) {
		pendingSeekPosition = posMs;
		pendingSeekTarget = getCurrentPosition();
		if (decodeMode == 1) {
			videoView.seekTo((int) posMs);
		}
	}

	/**
	 * Stops the current stream, resets the position and pending seek, then re-authorizes. The
	 * duration is fetched by filmid.
	 */
	private void playChannel(BackChannel channel) {
		LogUtil.info("--========-----:" + channel.getName());
		stopPlayback();
		if (1 == videoType) {
			tvNumber = channel.getName();
		} else {
			tvNumber = TimeUtils.formatTime(channel.getStartTime());
			LogUtil.debug("tvNumber=" + tvNumber);
		}
		filmid = channel.getFilmid();
		vodId = channel.getVodId();

		currentPosition = 0;
		pendingSeekPosition = -1;
		pendingSeekTarget = -1;
		movieName = channel.getName();
		LogUtil.debug("tvNumber=" + tvNumber);
		checkAuthorization();
		new DurationFetchThread(filmid)
				.start();
		nextButton.setVisibility(View.VISIBLE);
		seekBar.setProgress(0);
	}

	/**
	 * Ends a key-seek burst. For example, base 60000 with three Right presses (delta 30000) seeks
	 * to 90000. The burst state is then reset, and the refresh loop that fastSeekByKey stopped is
	 * started again.
	 */
	private void seekToAndResume(long posMs) {
		seekToMs((long) (int) (seekBase + posMs));
		if (!isPlayerPlaying()) {
			LogUtil.debug("暂停");
			hideLoadProgressBar();
			playReady = true;
			pauseIcon.setImageResource(R.mipmap.ic_pause);
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
					5000);
			handler.removeMessages(DISMISSDLG);
		} else {
			handler.removeMessages(DISMISSDLG);
			handler.sendEmptyMessageDelayed(DISMISSDLG, 2000);
		}
		updateProgress();
		playReady = true;
		firstSeek = true;
		handler.sendEmptyMessage(SHOW_PROGRESS);
		seekDelta = 0;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * 初始化后在主线程开始播放
	 */
	private class LibraryInitThread extends Thread {

		/**
		 * The thread only posts back to the UI thread, so authorization and playback start on the
		 * UI thread.
		 */
		@Override
		public void run() {
			super.run();
			LogUtil.debug("---------初始化SO库-----------");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (videoType) {
						case 1:
							checkAuthorization();
							new DurationFetchThread(channelUrl)
									.start();
							break;
						case 2:
							// Sets the ids from the first channel; playChannel assigns them again.
							filmid = currentBackChannel.getFilmid();
							vodId = currentBackChannel.getVodId();
							LogUtil.debug("channelId=" + vodId);
							playChannel(currentBackChannel);
							break;
					}
				}
			});
		}
	}


	/**
	 * Stops the current stream and resets the position and pending seek. currentIndex and
	 * channelUrl are taken from the chosen set before re-authorizing.
	 */
	private void playSingleSet(SingleSet singleSet) {
		stopPlayback();
		if (1 == videoType) {
			tvNumber = singleSet.getChannelName();
		} else {
			tvNumber = singleSet.getTime();
		}
		currentIndex = singleSet.getFiguer();
		channelUrl = singleSet.getChannelUrl();
		LogUtil.debug(channelUrl);
		LogUtil.debug(currentIndex);
		currentPosition = 0;
		pendingSeekPosition = -1;
		pendingSeekTarget = -1;
		checkAuthorization();
		new DurationFetchThread(channelUrl)
				.start();
		nextButton.setVisibility(View.VISIBLE);
		seekBar.setProgress(0);
	}

	/**
	 * Signs with the MAC, film id, combo id, 100 and vodId, then sends the command through
	 * switchChannel. The probation check reads the comboId field, which the one caller passes in
	 * as combiId.
	 */
	private void prepareChannelPlay(String filmid, int combiId,
									int columnId, int vodId) {
		LogUtil.debug("调用Fcvs");
		String mac = DeviceInfo.getMac();
		UrlSigner urlSigner = new UrlSigner();
		signKey = urlSigner.sign(mac, filmid, combiId, 100, vodId);
		if (comboId == 1) {
			probationText = userData.getProbationText();
			LogUtil.debug("----时间---"
					+ userData.getProbationTime());
			handler.removeMessages(PROBATION_EXPIRED);
			handler.sendEmptyMessageDelayed(PROBATION_EXPIRED,
					userData.getProbationTime() * 1000);
		}
		switchChannel();
	}

	/**
	 * 更新播放时间和时间视图的位置
	 *
	 * @param duration
	 * @param current
	 */
	private void updateTimeLabels(long duration, long current) {
		if (current <= 0) {
			startTimeText.setText("00:00");
		} else if (current <= duration) {
			startTimeText.setText(TimeUtils.formatPosition(current));
		} else if (current >= duration) {
			startTimeText.setText(TimeUtils.formatPosition(duration));
		}
		if (duration > 0) {
			float f = seekBar.getX()
					+ calcThumbX(seekBar);
			seekTimeLayout.setX(f);
		}
	}

	/**
	 * Forces a 26 px thumb offset. x = progress × (width − 52) / max + 26 − labelWidth / 2; for
	 * progress 500 of 1000, width 1052 and a 200 px label, that is 526 − 100 = 426.
	 */
	private float calcThumbX(SeekBar seekbar) {
		seekbar.setThumbOffset(26);
		float fromX = (float) seekbar.getProgress()
				* (float) (seekbar.getWidth() - seekbar.getThumbOffset() * 2)
				/ (float) seekbar.getMax() + (float) seekbar.getThumbOffset()
				- (float) seekTimeLayout.getWidth() / 2;
		return fromX;
	}

	/**
	 * Rounds to the nearest pixel: 1 dp at density 2.75 gives 3.25 + 0.5, which truncates to 3.
	 */
	public static int dpToPx(Context context, float dp) {
		float dens = context.getResources().getDisplayMetrics().density;
		return (int) (dp * dens + 0.5f);
	}

	protected void seekToMs(long millisecond) {
		seekToPosition(millisecond, getDuration());
	}

	/**
	 * 显示切换频道的选择框
	 */
	private void showChannelSelector(View v) {
		// The hide timer is pushed back only while playing; when paused, the controls stay up.
		if (isPlayerPlaying()) {
			handler.removeMessages(HIDEBOTTOMLAYOUT);
			handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
					5000);
		}

		switch (videoType) {
			case 1:
				// A popup is built only when there is more than one item. The episode list marks
				// currentIndex − 1, and the channel list marks currentIndex.
				if (singleSets.size() > 1) {
					channelItems = new ArrayList<>();
					setSelector = new EpisodeSelectorPopup(
							this, v, singleSets, channelItems, currentIndex - 1);
					setSelector.setOnItemClickListener(new SourceItemClickListener());
				}
				break;
			case 2:
				if (backChannels.size() > 1) {
					// For type 2, singleSets is replaced with an empty list, which is passed as
					// the popup's unused set list.
					singleSets = new ArrayList<>();
					channelSelector = new ChannelSelectorPopup(
							this, v, singleSets, backChannels, currentIndex);
					channelSelector.setOnItemClickListener(new ChannelItemClickListener());
				}
				break;
		}
	}

	/**
	 * 更新标题和选集编号
	 */
	private void updateTitle() {
		// The episode or time label shows only when the list has more than one entry.
		titleText.setText(movieName);
		switch (videoType) {
			case 1:
				if (singleSets.size() > 1) {
					numberText.setText(tvNumber);
				} else {
					numberText.setText("");
				}
				break;
			case 2:
				if (backChannels.size() > 1) {
					numberText.setText(tvNumber);
				} else {
					numberText.setText("");
				}
				break;
		}
	}

	/**
	 * Type 1 command: columnid is the given combo id followed by ":" and the entitlement's combo
	 * id. The signature covers channelUrl and the same ids.
	 */
	private void startAuthorizedPlay(String mac, UrlSigner urlSigner,
									 UserDataBean mUserData, int comboId, int channelId) {
		String mSignKey = urlSigner.sign(mac, channelUrl, mUserData.getComboId(), comboId, channelId);
		String userId = helperSharedPreferences.getString("feature", TVApplication.getAppContext());
		String token = helperSharedPreferences.getString("comm_token",
				TVApplication.getAppContext());
		Map<String, String> mParams = new HashMap<>();
		mParams.put("filmid", channelUrl);
		mParams.put("cmd", "switch_chan");
		mParams.put("server", socketAddress);
		mParams.put("link", "");
		mParams.put("mac", mac);
		mParams.put("playkey", token);
		mParams.put("username", userId);
		mParams.put("channelid", "" + mUserData.getComboId());
		mParams.put("columnid", comboId + ":" + mUserData.getComboId());
		mParams.put("vodid", "" + channelId);
		mParams.put("key", mSignKey);
		// Runs on AsyncTask's default executor, while SwitchChannelTask uses the thread pool.
		new PlayRequestTask(mParams)
				.execute();
	}

	private void setupListeners() {
		selectButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playStateIcon.setOnClickListener(this);
		videoContainer.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		videoContainer.setOnTouchListener(this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		/* 获取系统最大音量 */
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		/* 获取当前值 */
		audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Size is taken once: the listener removes itself, so later layout changes do not update
		// it. Until then, both values are 0 and onScroll picks no mode.
		videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						videoContainer.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						videoWidth = videoContainer.getWidth();
						videoHeight = videoContainer.getHeight();
					}
				});

		// Each prepared MediaPlayer gets infoListener, so buffering events can toggle playReady
		// and the loading bar.
		videoView.setMediaPlayerListener(new IVideoView.MediaPlayerListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				LogUtil.debug("-----android-onPrepared");
				nextSetToast.setVisibility(View.GONE);
				hideLoadProgressBar();
				handler.removeMessages(HIDEBOTTOMLAYOUT);
				handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
						5000);
				mediaPlayer.setOnInfoListener(infoListener);
			}

			// Type 1 plays the set at currentIndex, wrapping to entry 0 when the index equals the
			// list size. Type 2 moves one position lower, and at 0 closes the player after 3000
			// ms.
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				LogUtil.debug("-----android-Complete");
				if(1 == videoType) {
					if (singleSets.size() == currentIndex) {
						currentIndex = 0;
						SingleSet singleSet = singleSets.get(currentIndex);
						history.setSingleSet(singleSet);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.are_you_play) + singleSet.getChannelName());
						playSingleSet(singleSet);
					} else {
						LogUtil.debug(currentIndex);
						SingleSet singleSet = singleSets.get(currentIndex);
						history.setSingleSet(singleSet);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.are_you_play) + singleSet.getChannelName());
						playSingleSet(singleSet);
					}
				}else if (2 == videoType) {
					if (currentIndex == 0) {
						handler.sendEmptyMessageDelayed(FINISH_PLAYER, 3000);
					} else {
						currentIndex -= 1;
						LogUtil.debug(currentIndex);
						BackChannel channel = backChannels.get(currentIndex);
						nextSetToast.setVisibility(View.VISIBLE);
						nextSetToast.setText(getResources().getString(R.string.are_you_play) + channel.getName());
						playChannel(channel);
					}
				}
			}

			// Any player error shows a toast and closes the activity.
			@Override
			public void onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
				LogUtil.debug("----android-onError");
				ToastUtils.show(getResources().getString(R.string.player_failed));
				finish();
			}
		});
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// Keeping the seek bar unfocusable lets the arrow keys reach onKeyDown instead of moving
		// the bar.
		seekBar.setFocusable(false);
		seekBar.setFocusableInTouchMode(false);
	}

	/**
	 * 查找布局中的控件
	 */
	private void bindViews() {
		videoContainer = (RelativeLayout) findViewById(R.id.main_video);
		TextView mTvTotalProgress = (TextView) findViewById(R.id.tv_seek_time);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		videoView = (IVideoView) findViewById(R.id.ivideovview);
		progressView = (LinearLayout) findViewById(R.id.ll_progress_view);
		loadingSpeedText = (TextView) findViewById(R.id.tv_loading_kb);
		centerSpeedText = (TextView) findViewById(R.id.tv_center_kb);
		centerSpeedText.setVisibility(View.VISIBLE);
		seekTimeLayout = (LinearLayout) findViewById(R.id.ll_seekBar_time_ivew);
		selectButton = (TextView) findViewById(R.id.tv_select);
		settingButton = (TextView) findViewById(R.id.tv_setting);
		playStateIcon = (ImageView) findViewById(R.id.iv_play_state);
		nextButton = (ImageView) findViewById(R.id.iv_play_next);
		pauseIcon = (ImageView) findViewById(R.id.pausing);
		pauseIcon.setVisibility(View.GONE);
		bottomController = (LinearLayout) findViewById(R.id.ll_bottom_controller);
		titleText = (TextView) findViewById(R.id.tv_title);
		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		durationText = (TextView) findViewById(R.id.tv_time_lenght);
		numberText = (TextView) findViewById(R.id.tv_number);
		dateTimeText = (TextView) findViewById(R.id.tv_datatime);
		nextSetToast = (TextView) findViewById(R.id.tv_next_set_toast);
		bottomTouchView = (RelativeLayout) findViewById(R.id.ll_bottom_touch_view);
		loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
		loadingProgress.setVisibility(View.GONE);
		if (currentPosition > 0) {
			seekBar.setProgress((int) ((currentPosition) * 1000 / duration));
		}
		errorText = (TextView) findViewById(R.id.tv_error);
		setMacAddress(DeviceInfo.getMac());
		// Needs videoView, which is found above, because it may make the view visible.
		initDecoder();
	}

	/**
	 * Any decode mode other than 1 counts as playing.
	 */
	private boolean isPlayerPlaying() {
		return decodeMode == 1 ? videoView.isPlaying() : true;
	}


	/**
	 * 点播拉流请求
	 */
	class PlayRequestTask extends AsyncTask<String, Integer, Boolean> {
		private Map<String, String> mParams;

		public PlayRequestTask(Map<String, String> mParams) {
			this.mParams = mParams;
		}

		/**
		 * The standard parameters are joined with "&". The userid value is itself a list of
		 * key=value pairs separated by "$", added as they are, without encoding.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			String url = "http://127.0.0.1:9906/cmd.xml?"
					+ "cmd=" + mParams.get("cmd")
					+ "&id=" + mParams.get("filmid")
					+ "&server=" + mParams.get("server")
					+ "&link=" + mParams.get("link")
					+ "&userid=" + "$mac=" + mParams.get("mac")
					+ "$playkey=" + mParams.get("playkey")
					+ "$username=" + mParams.get("username")
					+ "$channelid=" + mParams.get("channelid")
					+ "$columnid=" + mParams.get("columnid")
					+ "$vodid=" + mParams.get("vodid")
					+ "$key=" + mParams.get("key");
			return new CommandClient().send(url);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Only success posts PLAY_LOCAL_STREAM; on failure, the loading bar stays up.
			if (result) {
				LogUtil.debug("--------------点播拉流成功开始播放------------------------");
				handler.sendEmptyMessage(PLAY_LOCAL_STREAM);
			}
		}
	}

	/**
	 * 检查网络是否可用，不可用时弹出提示
	 */
	private void checkNetwork() {
		// Runs on every progress tick. The dialog appears at most once, because its field stays
		// set and canceling also clears isShowNetErrorDialog.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if ((activeNetworkInfo == null || !activeNetworkInfo
				.isAvailable())) {
			LogUtil.info("没有可用网络");
			if (isShowNetErrorDialog) {
				showNoNetworkDialog();
			}
		} else {
			activeNetworkInfo.getTypeName();
		}
	}

	/**
	 * 获取文件的总长度
	 */
	public long getDuration() {
		return duration;
	}

	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * 回退5秒继续播放，接近结尾时从头播放
	 */
	public void seekBackFiveSeconds() {
		// Rewinds 5 s, floored at 0: a saved 125000 of 600000 becomes 120000. A point within 10000
		// ms of the end restarts from 0, so 595000 gives 590000, which becomes 0.
		if (currentPosition > 0 && getDuration() > 0) {
			currentPosition = currentPosition - 5 * 1000 > 0 ?
					currentPosition - 5 * 1000 : 0;
			if (getDuration() - currentPosition < 10 * 1000) {
				currentPosition = 0;
			}
			if (decodeMode == 1) {
				seekTo((int) currentPosition);
			}
		}
	}

	/**
	 * 获取当前播放时间，跳转未完成时返回跳转目标
	 */
	public long getCurrentPosition() {
		// With decodeMode other than 1, the player is not asked and the position reads as 0.
		long position;
		if (decodeMode == 1) {
			position = videoView.getCurrentPosition();
		} else {
			position = 0;
		}
		// In both branches, the pending seek clears once the player reports a position past the
		// target. Seeking from 100000 to 400000, a reported 100500 still returns 400000, and
		// 400200 clears it.
		if (pendingSeekPosition != -1 && pendingSeekTarget != -1) {
			if (pendingSeekTarget > pendingSeekPosition) {
				if ((position > pendingSeekPosition && position <= pendingSeekTarget) || position > pendingSeekTarget) {
					pendingSeekPosition = -1;
					pendingSeekTarget = -1;
				}
			} else {
				if (position > pendingSeekPosition) {
					pendingSeekPosition = -1;
					pendingSeekTarget = -1;
				}
			}
		} else if (position == 0) {
			position = (int) currentPosition;
		}
		return pendingSeekPosition == -1 ? position : pendingSeekPosition;
	}

	/**
	 * 断网显示的Dialog
	 */
	public void showNoNetworkDialog() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).setCancelable(false)
					.setMessage(getResources().getString(R.string.no_network))
					.setPositiveButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isShowNetErrorDialog = false;
									dialog.dismiss();
								}
							}).create();
			dialog.show();
		}
	}

	/**
	 * 网速统计计时器
	 */
	public void startTrafficMonitor() {
		// Baselines are taken now, and the first sample runs after 1500 ms.
		lastRxBytes = TrafficStats.getTotalRxBytes();
		lastSpeedTime = System.currentTimeMillis();
		speedHandler.postDelayed(speedRunnable, 1500);
	}

	private void seekTo(int msec) {
		LogUtil.debug("cTime:" + msec + ",getDuration:" + getDuration());
		seekToMs((long) msec);
	}

	/**
	 * 播放本地代理的视频流
	 */
	private void startLocalPlayback(String filmid) {
		// The URL uses the filmid field. The message argument is the value that field held when
		// switchChannel built its request.
		String url = "http://127.0.0.1:9906/" + this.filmid + ".ts";
		try {
			videoView.setVideoPath(url);
			videoView.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug("current:" + currentPosition);
		if (currentPosition > 0) {
			seekBackFiveSeconds();
		}
		LogUtil.trace();
	}

	/**
	 * Each arrow press adds its step to seekDelta on top of seekBase, which is captured at the
	 * first press. Two Right presses from 60000 show 80000. The refresh loop and any earlier
	 * SEEK_TO are cancelled, so the seek runs 2000 ms after the last press.
	 */
	private void fastSeekByKey(int diff) {
		playReady = false;
		handler.removeMessages(HIDEBOTTOMLAYOUT);
		handler.sendEmptyMessage(SHOWBOTTOMLAYOUT);
		LogUtil.debug("-------seekBoolean---------" + firstSeek + diff);
		if (firstSeek) {
			seekBase = getCurrentPosition();
			firstSeek = false;
		}
		long seekposition = seekBase
				+ (seekDelta += diff);
		long duration = getDuration();
		// At or below 0, the bar is left as it is, while the label shows "00:00".
		if (seekposition > 0 && duration != 0) {
			int progress = (int) ((seekposition) * 1000 / duration);
			seekBar.setProgress(progress);
			seekBar.setSecondaryProgress(getBufferPercent());
		}
		updateTimeLabels(duration, seekposition);
		/* 延时执行跳转，取消之前的任务 */
		handler.removeMessages(HIDEBOTTOMLAYOUT);
		handler.removeMessages(SHOW_PROGRESS);
		handler.removeMessages(SEEK_TO);
		handler.sendEmptyMessageDelayed(SEEK_TO, 2000);
	}

	private void showErrorPlaceholder() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On lifting a finger, a time drag that changed the position is sent as one seek, and
		// currentPosition returns to 0.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dragMode = DRAGMODE_NONE;
			if (seekDragged) {
				LogUtil.debug("--------------" + currentPosition);
				seekTo((int) currentPosition);
				seekDragged = false;
				currentPosition = 0;
			}
		}
		// Every event, including ACTION_UP, still goes through the gesture detector.
		return gestureDetector.onTouchEvent(event);
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 监听缓冲开始和结束
	 */
	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
			// At buffering start, play toggles are blocked, and the loading bar appears after 3000
			// ms unless buffering ends first; the end also cancels that delayed show. Returning
			// false leaves the event to other handlers.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				playReady = false;
				if (progressView.getVisibility() == View.GONE) {
					handler.sendEmptyMessageDelayed(SHOWLOADPROGRESSBAR, 3000);
				}
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				playReady = true;
				pauseIcon.setVisibility(View.GONE);
				handler.removeMessages(SHOWLOADPROGRESSBAR);
				hideLoadProgressBar();
				if (bottomController.getVisibility() == View.VISIBLE) {
					handler.removeMessages(HIDEBOTTOMLAYOUT);
					handler.sendEmptyMessageDelayed(HIDEBOTTOMLAYOUT,
							5000);
				}
			}
			return false;
		}
	};

	private void initPlaceholder() {
	}

	/**
	 * Gets the stream length through PageFetcher off the UI thread, then parses it on the UI
	 * thread. A null or non-numeric reply leaves the duration unchanged.
	 */
	private class DurationFetchThread extends Thread {

		private String channelId;

		public DurationFetchThread(String channelId) {
			this.channelId = channelId;
		}

		@Override
		public void run() {
			super.run();
			LogUtil.debug("channelId=" + channelId);
			String Url = "http://127.0.0.1:9906/" + channelId + ".ts";
			final PageFetcher pf = new PageFetcher();
			try {
				final String Duration = pf.fetchDuration(Url);
				// If the activity was destroyed during the fetch, nothing is posted.
				if (!activityAlive) {
					return;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogUtil.debug("Duration" + Duration);
						if (Duration != null) {
							try {
								setDuration(Long.parseLong(Duration));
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
	 * In the episode popup, a set choice stores the popup position, but playSingleSet then
	 * overwrites currentIndex with the set's figuer.
	 */
	private class SourceItemClickListener implements EpisodeSelectorPopup.OnItemClickListener {

		@Override
		public void onItemClick(Object object, int position) {
			LogUtil.debug(object);
			if (object instanceof BackChannel) {
				BackChannel channel = (BackChannel) object;
				playChannel(channel);
			} else if (object instanceof SingleSet) {
				currentIndex = position;
				LogUtil.debug("播放" + object);
				playSingleSet((SingleSet) object);
			}
		}
	}

	/**
	 * A channel choice plays that channel; a ChannelItem only updates currentIndex.
	 */
	private class ChannelItemClickListener implements ChannelSelectorPopup.OnItemClickListener {

		@Override
		public void onItemClick(Object object, int position) {
			LogUtil.debug(object);
			if (object instanceof BackChannel) {
				BackChannel channel = (BackChannel) object;
				playChannel(channel);
			}else if(object instanceof ChannelItem){
				currentIndex = position;
			}
		}
	}

	private final class SwitchChannelTask extends AsyncTask<String, Integer, Boolean> {
		private Map<String, String> mParams;

		/**
		 * The vodId at the time of the request, compared with the current vodId when the reply
		 * arrives.
		 */
		private int mCookie;

		public SwitchChannelTask(Map<String, String> mParams, int activeCode) {
			this.mParams = mParams;
			this.mCookie = activeCode;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = "http://127.0.0.1:9906/cmd.xml?"
					+ "cmd=" + mParams.get("cmd")
					+ "&id=" + mParams.get("filmid")
					+ "&server=" + mParams.get("server")
					+ "&link=" + mParams.get("link")
					+ "&userid=" + "$mac=" + mParams.get("mac")
					+ "$playkey=" + mParams.get("playkey")
					+ "$username=" + mParams.get("username")
					+ "$channelid=" + mParams.get("channelid")
					+ "$columnid=" + mParams.get("columnid")
					+ "$vodid=" + mParams.get("vodid")
					+ "$key=" + mParams.get("key");
			Boolean isSuccess = new CommandClient().send(url);
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			LogUtil.debug(isSuccess);
			// Plays only when the command succeeded and the channel has not changed since, so a
			// late reply for an earlier channel is dropped.
			if (isSuccess && mCookie == vodId) {
				LogUtil.debug("--------------拉流成功开始播放------------------------");
				Message msg = new Message();
				msg.what = START_PLAY;
				msg.obj = mParams.get("filmid");
				handler.sendMessage(msg);
			}
		}
	}
}
