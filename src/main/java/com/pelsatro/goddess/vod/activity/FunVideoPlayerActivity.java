/*
 * Plays a film or a recorded broadcast by asking a loopback HTTP service on port 9906 to switch to
 * the stream, then playing that service's .ts URL in an IVideoView. onCreate reads the play type:
 * 1 is a film with episodes from a History, and 2 is a list of ChannelItems from a BackDateBean.
 * LibraryInitThread hops back to the UI thread to send the switch request, and when
 * SwitchChannelTask succeeds it posts MEDIA_OPEN_SUCCESS, which starts playback and a 1.5 s
 * COMMAND refresh loop. One main-looper Handler drives controller hiding, delayed key seeks,
 * buffering views, trial expiry and exit, and key handlers, touch gestures and player callbacks
 * share index, currentTime, totalTimes and offsetTime. Duration comes from the local service or
 * saved history rather than the player, and on pause playback stops and is requested again on
 * resume.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.pelsatro.goddess.vod.view.FunVideoPopWindow;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles remote keys, touch gestures on the main video area and clicks on the bottom controller;
 * the gesture detector feeds onDown and onScroll, while onTouch commits a swipe seek when the
 * finger lifts.
 */
public class FunVideoPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {

	private Dialog mSeekDialog = null;
	private ImageView pausingIcon = null;
	private TextView mLoadingKbText = null;
	private TextView mCenterKbText = null;
	private TextView mCenterText = null;
	private SeekBar mControllerProgress = null;

	private String url = null;
	private String socket = null;
	private String movieName = null;
	private String name = null;
	/**
	 * Position in ms captured at the first of a run of left/right key presses; each later press is
	 * measured from it until seekDelta sets seekBoolean again.
	 */
	private long baseSeek = 0;
	/**
	 * Minimum scroll distance in dp, horizontal and vertical, that onScroll counts as one seek or
	 * volume step.
	 */
	private int horize = 1;
	private int vertical = 1;
	/**
	 * Sum of key-seek steps in ms since baseSeek was taken; three right presses make it 30000, and
	 * seekDelta sets it back to 0 after applying the seek.
	 */
	private long time = 0;
	/**
	 * Position in ms with several uses: resume position from history, target of a swipe seek,
	 * result of the seek dialog, and the fallback getPlayPosition returns when the player reports
	 * 0.
	 */
	private long currentTime = 0;
	/**
	 * Duration in ms behind every progress calculation; set from history or by setDuration from
	 * the local service, never read from the player.
	 */
	private long totalTimes = 0;

	private long lastRxTime = 0;
	private long lastTotalRxBytes = 0;
	/**
	 * Window brightness at the start of the first brightness swipe; -1 means it has not been read
	 * yet.
	 */
	private float playBrightness = -1;

	/**
	 * Target in ms of the last seek while the player has not yet reported a position past it, or
	 * -1 when no seek is pending; getPlayPosition returns this value during that window.
	 */
	private long offsetTime = -1;
	private long oldPosition = -1;

	/**
	 * 1 plays a film from a History and 2 plays a ChannelItem list; any other value leaves
	 * playback unstarted.
	 */
	private int type = -1;
	private int vlcFlagFlag = -1;
	/**
	 * Set in onPause so the next onStart or onResume requests the stream again; the first of those
	 * clears it, so the request is made once.
	 */
	private boolean hasStraemInfo = false;
	/**
	 * False while buffering or while key seeks are being collected; center/enter and the
	 * play-state button are ignored until it is true again.
	 */
	private boolean hasCommand = true;
	/**
	 * True when the next left/right press starts a new run and must capture baseSeek.
	 */
	private boolean seekBoolean = true;

	private RelativeLayout mMainVideo;
	private TextView mSeekTimeText;
	private IVideoView mVideoView;
	private int SCREEN_WIDTH;
	private int SCREEN_HEIGHT;
	private LinearLayout mLoadProgressView;
	private ImageView mProgress;
	private TextView mErrorView;
	private AnimationDrawable mVideoLoadingAnimationDrawable;
	private ImageView mPlayStateIv, mPlayNext;
	public TextView mTvSelect, mTvSetting;
	private AudioManager mAudioManager;
	/**
	 * True from onDown until onScroll has chosen a gestureType, so the kind of gesture is decided
	 * once per touch.
	 */
	private boolean isGestureState = false;

	private LinearLayout mLlBottonController;
	private TextView titleTv = null;

	/**
	 * Message codes for mHandler, going by handleMessage: SHOW_CONTROLLER hides the bottom
	 * controller, SHOW_ONE_SPEED shows it, SHOW_TWO_SPEED applies the collected key seek,
	 * SHOW_THREE_SPEED hides the center icon and speed text, and SHOW_BUFFER_SPEED shows the
	 * loading view.
	 */
	private static final int MEDIA_OPEN_SUCCESS = 1;
	private static final int HIDE_TV_CENTER = 4098;
	private static final int SHOW_CONTROLLER = 1000;
	private static final int SHOW_THREE_SPEED = 1001;
	private static final int SHOW_BUFFER_SPEED = 4102;
	private static final int SHOW_TWO_SPEED = 1003;
	private static final int SHOW_ONE_SPEED = 1004;
	private static final int COMMAND = 2;

	/**
	 * EXIT saves history and finishes, and EXPIRE_TIME ends a trial; onPlayerError posts 65555
	 * directly, which is the value of EXIT.
	 */
	private static final int EXIT = 65555;
	private static final int EXPIRE_TIME = 65559;

	// 文本时间控件
	private TextView startTimeTV, lengthTV, numberTv, dataTv, nextToastTv;

	// 底部播放时间拖动条容器
	private LinearLayout seekTimeContainer;

	// 底部触摸区域
	private RelativeLayout llbotton_touch_view;

	private TextView speedTv;

	private Context mContext;
	private FunVideoPopWindow popWindow;

	private List<SingleSet> sets;
	private GestureDetector mGestureDetector;

	/**
	 * Current entry position. For type 1 it comes from SingleSet.getFiguer and is used as the list
	 * position of the next episode. For type 2 it is the list position of the current ChannelItem,
	 * and next moves to index - 1.
	 */
	private int index = 0;

	protected long seekTime;
	// 回看数组
	private BackDateBean backDate;
	private List<ChannelItem> items;
	private History history;
	private NetworkInfo networkInfo;
	private ConnectivityManager cManager;
	/**
	 * Time of the last Back press that showed the exit toast; a second press within 2000 ms exits.
	 */
	private long lastTime = 0;
	/**
	 * Cleared when the user cancels the no-network dialog, after which this activity does not show
	 * it again.
	 */
	private boolean isNoNetwork = true;

	private UserBean userBean;

	/**
	 * Set to 1 when the decode preference is 1 or 3. Every player call is guarded by it, so with 0
	 * nothing plays and isVideoPlaying reports true.
	 */
	private int playFlag;
	private String titleDesc = null;

	/**
	 * Set while a horizontal swipe moves currentTime, so onTouch seeks on ACTION_UP.
	 */
	private boolean isSeeking = false;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so AUDIO_SERVICE is looked up from the application context, while
		// every other service comes from the activity's own context.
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
	 * 监听缓冲状态
	 */
	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Buffering start blocks commands and schedules the loading view 3 s later, so short
			// stalls show nothing. Buffering end cancels that message, hides the view and restarts
			// the 5 s hide of a visible controller. Returning false leaves the info unhandled.
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				hasCommand = false;
				if (mLoadProgressView.getVisibility() == View.GONE) {
					// 延时显示加载进度
					mHandler.sendEmptyMessageDelayed(SHOW_BUFFER_SPEED, 3000);
				}
				speedTv.setVisibility(View.GONE);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				hasCommand = true;
				pausingIcon.setVisibility(View.GONE);
				mHandler.removeMessages(SHOW_BUFFER_SPEED);
				hideLoadProgressView();
				if (mLlBottonController.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(SHOW_CONTROLLER);
					mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);
				}

				break;
			default:
				break;
			}
			return false;
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		LogUtil.debug("onCreate");
		mContext = this;
		setContentView(R.layout.funactivity_videoplayer);
		history = new History();
		mGestureDetector = new GestureDetector(mContext, this);
		getResources().getDisplayMetrics();

		initViews();
		initEvents();
		startNetworkSpeedTask();
		initExtras();
		// 接收播放数据
		Intent intent = this.getIntent();
		if (intent != null) {
			// 播放类型：1-点播，2-回看
			type = intent.getIntExtra("video_type", 1);
			// For a film the History carries the episode list, selected episode, resume position
			// and duration; the fields are filled only when the list is non-empty, but the start
			// thread runs either way.
			if (type == 1) {
				history = (History) intent.getSerializableExtra("history");
				sets = history.getSingleSets();
				if (sets.size() > 0) {
					SingleSet single = history.getSingleSet();
					url = single.getChannelUrl();
					socket = single.getSocket();
					movieName = history.getMovieName();
					name = single.getChannelName();
					index = single.getFiguer();
					totalTimes = history.getDuration();
					currentTime = history.getCurrentPosition();
					updateTitle();
				}
				// LibraryInitThread only posts back to the UI thread, where requestPlayUrl or
				// playChannelItem starts the switch.
				new LibraryInitThread().start();
			} else if (type == 2) {
				// For type 2 the BackDateBean supplies the ChannelItem list and the intent
				// supplies the position to start from.
				backDate = (BackDateBean) intent.getSerializableExtra("BackDate");
				index = intent.getIntExtra("position", 0);
				items = backDate.getItems();
				new LibraryInitThread().start();
			}

		}
	}

	/**
	 * 保存历史记录
	 */
	private void saveHistory() {
		LogUtil.debug("历史记录:" + getPlayPosition() + ",type:" + type);
		// Only films are recorded. FavoriteStore is written only when getPlayPosition is above 0,
		// so a session that never played leaves the stored entry unchanged. Duration and position
		// are narrowed to int.
		if (1 == type) {
			history.setFiguer(index);
			history.setDuration((int) getDuration());
			history.setCurrentPosition((int) getPlayPosition());
			history.setTvNumber(numberTv.getText().toString());
			history.setDateTime(TimeUtils.now());
			if (getPlayPosition() > 0) {
				FavoriteStore.getInstance(TVApplication.getContext()).save(history);
				LogUtil.debug("保存记录成功");
			}
		}
	}

	private void showLoadProgressView() {
		LogUtil.debug("showLoadProgressBar");

		// Starts the animation only on a change from GONE to VISIBLE, so repeated calls do
		// nothing.
		if (mLoadProgressView.getVisibility() == View.GONE) {
			mLoadProgressView.setVisibility(View.VISIBLE);
			if (mVideoLoadingAnimationDrawable != null) {
				mVideoLoadingAnimationDrawable.start();
			}
		}
	}

	private void showSeekToDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_video_seekto_dialog, null);
		// The dialog is stored in mSeekDialog, the same field showNoNetworkDialog checks, so no
		// network dialog is created while it is showing. The content is set after show(), and the
		// window width is fixed at 600 px.
		mSeekDialog = new AlertDialog.Builder(this).create();
		mSeekDialog.show();
		mSeekDialog.setContentView(layout);
		mSeekDialog.setCancelable(true);

		WindowManager.LayoutParams attributes = mSeekDialog.getWindow().getAttributes();
		attributes.width = 600;
		mSeekDialog.getWindow().setAttributes(attributes);

		final EditText seekTime = (EditText) layout.findViewById(R.id.et_time);
		Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
		Button confirm = (Button) layout.findViewById(R.id.btn_confirm);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons restart the 5 s timer that hides the controller.
				mHandler.removeMessages(SHOW_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);
				mSeekDialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.removeMessages(SHOW_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);
				mSeekDialog.dismiss();
				String strSeekTime = seekTime.getText().toString();
				// Empty or non-numeric input closes the dialog without seeking.
				if (strSeekTime.length() == 0) {
					return;
				}
				int iSeekTime;
				try {
					iSeekTime = Integer.valueOf(strSeekTime);
				} catch (NumberFormatException e) {
					return;
				}

				// 输入的分钟数换算为毫秒
				currentTime = iSeekTime * 60000;
				// Input is in minutes, so 3 becomes 180000 ms. Values below 1 ms or above
				// getDuration() only show a toast. The seek goes straight to the video view, so
				// offsetTime is not set and progress comes from the player on the next tick.
				if (currentTime < 1) {
					ToastUtils.show("您输入的时间太少啦！");
				} else if (currentTime > getDuration()) {
					ToastUtils.show("您输入的时间大于总时间啦！");
				} else {
					mVideoView.seekTo((int) currentTime);
				}
			}
		});
	}

	private void playCurrent() {
		// Reads the stream from the local service's loopback address as <url>.ts, once
		// SwitchChannelTask has asked the service to switch; exceptions from the view are only
		// printed.
		final String localUrl = "http://127.0.0.1:9906/" + url + ".ts";
		try {
			if (playFlag == 1) {
				mVideoView.setVideoPath(localUrl);
				mVideoView.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug("current:" + currentTime);
		// A positive resume position makes rewind seek 5 s before it; otherwise a loading label
		// shows until onPrepared replaces it and hides it.
		if (currentTime > 0) {
			rewind();
		} else {
			mCenterText.setVisibility(View.VISIBLE);
			mCenterText.setText("加载中...");
		}
		LogUtil.debug();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Center and Enter toggle play and pause with the center icon, but are swallowed while
		// hasCommand is false (buffering, or key seeks being collected).
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

			LogUtil.debug(hasCommand);
			if (hasCommand == false) {
				return true;
			}
			toggleWithPauseIcon();

		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {

			if (hasCommand == false) {
				return true;
			}
			toggleWithPauseIcon();

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

			// Each left or right press adds 10 s forward or back to the pending seek, which is
			// applied 2 s after the last press.
			pausingIcon.setVisibility(View.VISIBLE);
			pausingIcon.setImageResource(R.drawable.fun_ic_speed);
			speedTv.setVisibility(View.VISIBLE);
			fastForward(10 * 1000);

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

			pausingIcon.setVisibility(View.VISIBLE);
			pausingIcon.setImageResource(R.drawable.fun_ic_retreat);
			speedTv.setVisibility(View.VISIBLE);
			fastForward(-10 * 1000);

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// Up and Down show the controller and open the episode popup, anchored at the video or
			// at the controller.
			mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
			showPopWindow(mVideoView);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
			showPopWindow(mLlBottonController);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 系统返回键
			// Back first hides a visible controller. Otherwise the first press shows a toast, and
			// a second press within 2000 ms saves history, releases the player and finishes. Both
			// paths return true so the system does not close the activity.
			hideLoadProgressView();
			// 判断导航栏是否显示
			if (mLlBottonController.isShown()) {
				mHandler.sendEmptyMessage(SHOW_CONTROLLER);
				mCenterText.setVisibility(View.GONE);
				return true;
			}
			else {
				if (System.currentTimeMillis() - lastTime > 2000) {
					String exitLabel = getResources().getString(R.string.exit_player);
					ToastUtils.show(exitLabel);
					lastTime = System.currentTimeMillis();
					return true;
				} else {
					saveHistory();
					releasePlayer();
					finish();
					return true;
				}
			}
		}

		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu shows the controller and the minutes-based seek dialog.
			mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
			showSeekToDialog();
		}

		// Every key except Back reaches super here, including the keys handled above.
		return super.onKeyDown(keyCode, event);
	}

	private void openRecharge() {
		// Starts the recharge screen with sign 1 and request code 1; called from the trial-expiry
		// dialog.
		Intent intent2 = new Intent(FunVideoPlayerActivity.this, RechargeActivity.class);
		intent2.putExtra("sign", 1);
		startActivityForResult(intent2, 1);
	}

	/**
	 * 停止播放
	 */

	private void stopPlayback() {
		// Skipped when no player mode is selected, that is when playFlag is not 1.
		if (playFlag == 1) {
			mVideoView.stopPlayback();
		}
	}

	/**
	 * 请求本地服务切换到当前影片
	 */
	private void requestPlayUrl() {
		// Signs and sends the switch command for the current url and socket. Without a loaded user
		// it refreshes UserManager and re-enters from the callback with the loaded user. A user
		// with no data returns with nothing shown.
		String MAC = DeviceInfo.getMac();
		UrlSigner sigh = new UrlSigner();
		userBean = UserManager.getInstance().getUser();
		UserDataBean userDataBean = null;

		LogUtil.debug(userBean);
		if (userBean == null) {
			UserManager uManager = UserManager.getInstance();
			uManager.refresh();
			uManager.setCallback(new UserManager.UserCallback() {
				@Override
				public void onUserLoaded(UserBean userBean) {
					FunVideoPlayerActivity.this.userBean = userBean;
					requestPlayUrl();
				}
			});
			return;
		}

		if (userBean.getUserData() == null) {
			return;
		}

		int comboid = 0;
		int vodid = 0;

		// A film needs a subscription with combo type 1, and a back-view item needs type 2; each
		// case sets fixed column and vod ids that go into the signature and the command. The first
		// matching subscription wins.
		if (type == 1) {
			List<UserDataBean> lists = userBean.getUserData();

			for (UserDataBean bean : lists) {
				LogUtil.debug(userBean);
				if (bean.getComboType() == 1) {
					userDataBean = bean;
					comboid = 172;
					vodid = 146;
					break;
				}
			}
		} else if (type == 2) {
			List<UserDataBean> lists = userBean.getUserData();

			for (UserDataBean bean : lists) {
				if (bean.getComboType() == 2) {
					userDataBean = bean;
					comboid = 431;
					vodid = 486;
					break;
				}
			}
		}
		// Without a matching subscription the unauthorized message shows and nothing plays.
		if (userDataBean == null) {
			showError(getResources().getString(R.string.unauthorized));
			return;
		}

		// For a trial subscription, EXPIRE_TIME is rescheduled for the trial length in seconds
		// times 1000, replacing any earlier timer; the probation text becomes the message of the
		// expiry dialog.
		if (userDataBean.getProbationType() == 1) {
			titleDesc = userDataBean.getProbationText();
			LogUtil.debug("----时间---" + userDataBean.getProbationTime());
			mHandler.removeMessages(EXPIRE_TIME);
			mHandler.sendEmptyMessageDelayed(EXPIRE_TIME, userDataBean.getProbationTime() * 1000);
		}

		// The key signs the MAC, film url, the subscription's combo id and the two fixed ids.
		String key = sigh.sign(MAC, url, userDataBean.getComboId(), comboid, vodid);

		String username = helperSharedPreferences.getString("feature", TVApplication.getContext());
		String playkey = helperSharedPreferences.getString("comm_token", TVApplication.getContext());
		LogUtil.debug("playkey:" + playkey);

		// SwitchChannelTask reads these entries by name to build the command URL; link is always
		// empty here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("filmid", url);
		params.put("cmd", "switch_chan");
		params.put("server", socket);
		params.put("link", "");
		params.put("mac", MAC);
		params.put("playkey", playkey);
		params.put("username", username);
		params.put("channelid", "" + userDataBean.getComboId());
		params.put("columnid", comboid + ":" + userDataBean.getComboId());
		params.put("vodid", "" + vodid);
		params.put("key", key);

		// The task runs off the UI thread, and on success it posts MEDIA_OPEN_SUCCESS.
		new SwitchChannelTask(params).execute();
		updateTitle();
	}

	/**
	 * 开始播放、暂停播放
	 */
	private void togglePlayPause() {
		// Pausing keeps the controller shown by cancelling its hide timer; resuming hides the
		// controller after 5 s and the center icon after 2 s.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
			LogUtil.debug("---------暂停-----------");
			mPlayStateIv.setImageResource(R.mipmap.vod_touch_play_icon);
		} else {
			mVideoView.start();
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);

			mHandler.removeMessages(SHOW_THREE_SPEED);
			mHandler.sendEmptyMessageDelayed(SHOW_THREE_SPEED, 1000 * 2);
			mPlayStateIv.setImageResource(R.mipmap.vod_touch_pause_icon);
			LogUtil.debug("---------播放-----------");
		}
	}

	/**
	 * 开始播放、暂停播放，同时显示中间的状态图标
	 */
	private void toggleWithPauseIcon() {
		// Same as togglePlayPause, but also drives the center icon: pause shows it, and on resume
		// it switches to the play image and SHOW_THREE_SPEED hides it 2 s later.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			pausingIcon.setVisibility(View.VISIBLE);
			pausingIcon.setImageResource(R.drawable.fun_ic_pause);
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
			LogUtil.debug("---------暂停-----------");
			mPlayStateIv.setImageResource(R.mipmap.vod_touch_play_icon);
		} else {
			mVideoView.start();
			pausingIcon.setImageResource(R.drawable.fun_ic_play);
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);
			mHandler.removeMessages(SHOW_THREE_SPEED);
			mHandler.sendEmptyMessageDelayed(SHOW_THREE_SPEED, 1000 * 2);
			mPlayStateIv.setImageResource(R.mipmap.vod_touch_pause_icon);
			LogUtil.debug("---------播放-----------");
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The play-state button is ignored while hasCommand is false.
		switch (v.getId()) {
		case R.id.tv_select:
			showPopWindow(mLlBottonController);
			break;
		case R.id.iv_play_state: // 继续(播放或)暂停
			LogUtil.debug("设置播放的状态");
			if (hasCommand == false) {
				return;
			}
			togglePlayPause();
			break;
		case R.id.iv_play_next:
			if (1 == type) {

				// For films, index already points at the next episode. When it equals the list
				// size there is no next one, so the button hides and a message shows; otherwise
				// sets[index] becomes the history's episode and plays.
				if (sets.size() == index) {
					mPlayNext.setVisibility(View.GONE);
					nextToastTv.setVisibility(View.VISIBLE);
					String noMovie = getResources().getString(R.string.no_movie);
					nextToastTv.setText(noMovie);
				} else {
					SingleSet single = sets.get(index);
					history.setSingleSet(single);
					nextToastTv.setVisibility(View.VISIBLE);
					String set = getResources().getString(R.string.are_you_play) + single.getChannelName();
					nextToastTv.setText(set);
					playSingleSet(single);
				}

			} else if (2 == type) {
				// Back-view items advance toward the start of the list: from index 3 the next item
				// is items[2], and at 0 there is none.
				if (index == 0) {
					mPlayNext.setVisibility(View.GONE);
					nextToastTv.setVisibility(View.VISIBLE);
					String noMovie = getResources().getString(R.string.no_movie);
					nextToastTv.setText(noMovie);
				} else {
					index = index - 1;
					LogUtil.debug(index);
					ChannelItem item = items.get(index);
					nextToastTv.setVisibility(View.VISIBLE);
					String set = getResources().getString(R.string.are_you_play) + item.getTime();
					nextToastTv.setText(set);
					playChannelItem(item);
				}
			}

			break;
		default:
			break;
		}

	}

	private void initEvents() {
		mTvSelect.setOnClickListener(this);
		mTvSetting.setOnClickListener(this);

		mPlayNext.setOnClickListener(this);
		mPlayStateIv.setOnClickListener(this);
		
		mMainVideo.setLongClickable(true);
		mGestureDetector.setIsLongpressEnabled(true);
		mMainVideo.setOnTouchListener(this);
		// Through attachBaseContext, this service resolves from the application context.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Records the video area's size once, after the first layout. Until then SCREEN_WIDTH and
		// SCREEN_HEIGHT are 0, and onScroll uses them to split the area into left, right and
		// vertical zones.
		mMainVideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mMainVideo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				SCREEN_WIDTH = mMainVideo.getWidth();
				SCREEN_HEIGHT = mMainVideo.getHeight();
			}
		});

		mVideoView.setMediaPlayerListener(new IVideoView.MediaPlayerListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Preparation clears the next-episode note and shows a success label that hides 1
				// s later. The info listener is attached only here, so buffering is tracked from
				// preparation on.
				LogUtil.debug("-----android-onPrepared");
				nextToastTv.setVisibility(View.GONE);
				hideLoadProgressView();
				mCenterText.setText("加载成功");
				mHandler.removeMessages(HIDE_TV_CENTER);
				mHandler.sendEmptyMessageDelayed(HIDE_TV_CENTER, 1000);
				mHandler.removeMessages(SHOW_CONTROLLER);
				mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);
				mp.setOnInfoListener(mInfoListener);

			}

			// 播放结束的监听事件
			@Override
			public void onCompletion(MediaPlayer mp) {
				LogUtil.debug("-----android-Complete");

				// For films the next episode plays automatically, wrapping to the first when index
				// equals the list size. For back-view items playback moves to index - 1, and the
				// activity finishes after item 0.
				if (1 == type) {
					if (sets.size() == index) {
						index = 0;
						SingleSet single = sets.get(index);
						history.setSingleSet(single);
						nextToastTv.setVisibility(View.VISIBLE);
						String set = getResources().getString(R.string.are_you_play) + single.getChannelName();
						nextToastTv.setText(set);
						playSingleSet(single);
					} else {
						LogUtil.debug(index);
						SingleSet single = sets.get(index);
						history.setSingleSet(single);
						nextToastTv.setVisibility(View.VISIBLE);
						String set = getResources().getString(R.string.are_you_play) + single.getChannelName();
						nextToastTv.setText(set);
						playSingleSet(single);
					}
				} else if (2 == type) {

					if (index == 0) {
						finish();
					} else {
						index = index - 1;
						LogUtil.debug(index);
						ChannelItem item = items.get(index);
						nextToastTv.setVisibility(View.VISIBLE);
						String set = getResources().getString(R.string.are_you_play) + item.getTime();
						nextToastTv.setText(set);
						playChannelItem(item);
					}

				}
			}

			// 播放错误的监听事件
			@Override
			public void onPlayerError(MediaPlayer mp, int what, int extra) {
				LogUtil.debug("----android-onError");
				// After a player error the activity exits 3 s later through EXIT, which saves
				// history.
				String playerFailed = getResources().getString(R.string.player_failed);
				ToastUtils.show(playerFailed);
				mHandler.sendEmptyMessageDelayed(65555, 3000);
			}
		});

		// The seek bar never takes focus, so D-pad seeking goes through fastForward rather than
		// the bar.
		mControllerProgress.setOnSeekBarChangeListener(mSeekListener);
		mControllerProgress.setFocusable(false);
		mControllerProgress.setFocusableInTouchMode(false);
	}

	private void initViews() {
		mMainVideo = (RelativeLayout) findViewById(R.id.main_video);
		mSeekTimeText = (TextView) findViewById(R.id.tv_seek_time);
		mControllerProgress = (SeekBar) findViewById(R.id.seekbar);
		mVideoView = (IVideoView) findViewById(R.id.ivideovview);
		mLoadProgressView = (LinearLayout) findViewById(R.id.ll_progress_view);
		mProgress = (ImageView) findViewById(R.id.iv_progress);
		// The cast requires the progress image's background to be an AnimationDrawable.
		mVideoLoadingAnimationDrawable = (AnimationDrawable) mProgress.getBackground();
		mLoadingKbText = (TextView) findViewById(R.id.tv_loading_kb);
		mCenterKbText = (TextView) findViewById(R.id.tv_center_kb);
		mCenterText = (TextView) findViewById(R.id.tv_center);
		seekTimeContainer = (LinearLayout) findViewById(R.id.ll_seekBar_time_ivew);
		mTvSelect = (TextView) findViewById(R.id.tv_select);
		mTvSetting = (TextView) findViewById(R.id.tv_setting);
		mPlayStateIv = (ImageView) findViewById(R.id.iv_play_state);
		mPlayNext = (ImageView) findViewById(R.id.iv_play_next);
		pausingIcon = (ImageView) findViewById(R.id.pausing);
		pausingIcon.setVisibility(View.GONE);
		// 控制器部分
		mLlBottonController = (LinearLayout) findViewById(R.id.ll_bottom_controller);

		// 顶部部分
		titleTv = (TextView) findViewById(R.id.tv_title);

		startTimeTV = (TextView) findViewById(R.id.tv_start_time);
		lengthTV = (TextView) findViewById(R.id.tv_time_lenght);

		numberTv = (TextView) findViewById(R.id.tv_number);
		dataTv = (TextView) findViewById(R.id.tv_datatime);
		nextToastTv = (TextView) findViewById(R.id.tv_next_set_toast);
		speedTv = (TextView) findViewById(R.id.tv_speed_time);
		llbotton_touch_view = (RelativeLayout) findViewById(R.id.ll_bottom_touch_view);

		if (currentTime > 0) {
			mControllerProgress.setProgress((int) (currentTime * 1000 / totalTimes));
		}

		mErrorView = (TextView) findViewById(R.id.tv_error);
		// Reads the decode preference and sets playFlag before any playback call.
		initPlayerMode();
	}

	private boolean isVideoPlaying() {
		// Without a player mode this reports playing, so showPopWindow and seekDelta take their
		// playing branches.
		return playFlag == 1 ? mVideoView.isPlaying() : true;
	}

	/**
	 * 暂停时停止播放
	 */
	private void releaseOnPause() {
		// Marks that the stream must be requested again, then stops playback.
		hasStraemInfo = true;
		stopPlayback();
	}

	/**
	 * 在主线程中开始请求播放
	 */

	private class LibraryInitThread extends Thread {
		/**
		 * The worker thread does no work of its own beyond posting the first play request, so the
		 * request and the PlayPositionLoader start run on the UI thread.
		 */
		@Override
		public void run() {
			super.run();
			LogUtil.debug("---------初始化SO库-----------");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (1 == type) {
						requestPlayUrl();
						// For films the duration is fetched separately, alongside the switch.
						new PlayPositionLoader(url).start();
					} else if (2 == type) {
						playChannelItem(items.get(index));
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.debug("onDestroy");
		// Stops the speed sampler and drops pending handler messages of these codes before the
		// activity goes away.
		streamHandler.removeCallbacks(mStreamRunnable);
		mHandler.removeMessages(COMMAND);
		mHandler.removeMessages(SHOW_BUFFER_SPEED);
		mHandler.removeMessages(SHOW_TWO_SPEED);
		mHandler.removeMessages(SHOW_CONTROLLER);
		mHandler.removeMessages(SHOW_ONE_SPEED);
		mHandler.removeMessages(MEDIA_OPEN_SUCCESS);
		mHandler.removeMessages(SHOW_THREE_SPEED);
		mHandler.removeMessages(EXPIRE_TIME);
		super.onDestroy();
	}

	/**
	 * 释放播放组件
	 */
	private void releasePlayer() {

		if (playFlag == 1) {
			// Exit paths use destroyStopPlayback, while pause uses stopPlayback.
			mVideoView.destroyStopPlayback();
		}

	}

	/**
	 * 播放、控制栏显示隐藏、定时刷新进度、快进快退、试用到期等消息处理
	 */

	private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// MEDIA_OPEN_SUCCESS starts playback and the first COMMAND tick. COMMAND refreshes the
			// clock and progress, reschedules itself every 1500 ms and checks the network, so the
			// no-network dialog can appear on any tick.
			switch (msg.what) {
			case MEDIA_OPEN_SUCCESS:
				playCurrent();
				mHandler.sendEmptyMessage(COMMAND);
				break;
			case COMMAND:
				updateClock();
				updateProgressUi();
				mHandler.sendMessageDelayed(mHandler.obtainMessage(COMMAND), 1500);
				checkNetwork();
				break;
			case SHOW_CONTROLLER:
				// Hides the controller and its touch strip; most callers schedule this 5 s ahead.
				mLlBottonController.setVisibility(View.GONE);
				llbotton_touch_view.setVisibility(View.GONE);
				break;
			case SHOW_THREE_SPEED:
				pausingIcon.setVisibility(View.GONE);
				speedTv.setVisibility(View.GONE);
				break;
			case SHOW_TWO_SPEED:
				// Applies the key seek collected in time, 2 s after the last left/right press.
				seekDelta(time);
				break;
			case SHOW_ONE_SPEED:
				mLlBottonController.setVisibility(View.VISIBLE);
				break;
			case HIDE_TV_CENTER:
				mCenterText.setVisibility(View.GONE);
				break;
			case SHOW_BUFFER_SPEED:
				showLoadProgressView();
				break;
			case EXIT:
				saveHistory();
				releasePlayer();
				finish();
				break;
			case EXPIRE_TIME:
				LogUtil.debug("试用到期---------------->>>>>>");
				// Trial expiry stops playback and offers recharge or exit; the dialog cannot be
				// cancelled, so the user must pick one of the buttons.
				stopPlayback();
				new BurnDialog(mContext).setText(R.string.system_notification).setContentMessage(titleDesc)
						.setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								openRecharge();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).build().setCancelable(false).show();
				break;
			default:
				break;
			}
			return true;
		}
	});

	private void updateClock() {
		String time = TimeUtils.currentClock();
		dataTv.setText(time);
	}

	/**
	 * 定时更新进度条、播放时间等的状态
	 */

	private void updateProgressUi() {
		// Progress is in thousandths of the duration, so 90000 ms of 3600000 gives 25. With no
		// duration or position the bar keeps its last value, but the time labels and the seek
		// label still update.
		long pos = 0;
		long duration = getDuration();
		pos = getPlayPosition();

		if (pos > 0 && duration != 0) {

			mControllerProgress.setProgress((int) (pos * 1000 / duration));
		}
		mControllerProgress.setSecondaryProgress(getBufferPercent());
		if (pos >= 0) {
			startTimeTV.setText(TimeUtils.formatTime(pos));
		}
		if (duration >= 0) {
			lengthTV.setText(TimeUtils.formatTime(duration));
		}

		updateSeekTime(duration, pos);
	}

	/**
	 * 播放缓冲
	 * 
	 * @return
	 */

	private int getBufferPercent() {
		// The video view's buffer percentage is multiplied by 10 to match the per-mille progress
		// scale, so 40 becomes 400.
		int i = 0;

		if (vlcFlagFlag != -1) {
			LogUtil.debug("vlc缓冲");
			i = 0;
		} else {
			LogUtil.debug("android缓冲");
			i = mVideoView.getBufferPercentage();
		}

		return i * 10;

	}

	/**
	 * 读取历史，并且获取各个参数
	 */

	private void loadHistory() {
		// Used when resuming after a pause: restores the episode index, number text, duration and
		// position that saveHistory stored under the same movie name.
		History mHistory;
		if (1 == type) {
			mHistory = FavoriteStore.getInstance(TVApplication.getContext()).find(movieName);
			if (mHistory != null) {
				name = mHistory.getTvNumber();
				index = mHistory.getFiguer();
				totalTimes = mHistory.getDuration();
				currentTime = mHistory.getCurrentPosition();
			}
		}

	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
			// Only user drags seek: progress 250 with a 3600000 ms duration maps to 900000 ms.
			// Every change event seeks, not only the release.
			if (!fromuser) {
				return;
			}
			long newposition = 0;
			if (progress > 0 && getDuration() > 0) {
				newposition = progress * getDuration() / 1000;
			}
			seekBar.setSecondaryProgress(getBufferPercent());
			onSeekBarMoved((int) newposition);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * 隐藏缓冲进度条
	 */
	private void hideLoadProgressView() {
		// Stops the animation only on a change from VISIBLE to GONE, so repeated calls do nothing.
		LogUtil.debug("hideLoadProgressBar");

		if (mLoadProgressView.getVisibility() == View.VISIBLE) {
			mLoadProgressView.setVisibility(View.GONE);
			if (mVideoLoadingAnimationDrawable != null) {
				mVideoLoadingAnimationDrawable.stop();
			}
		}
	}

	/**
	 * Created with the looper of the thread that builds the activity, the UI thread, so the
	 * sampler can set text views directly.
	 */
	private Handler streamHandler = new Handler();
	private Runnable mStreamRunnable = new Runnable() {

		private long nowTime = 0;
		private long currentTotalRxBytes = 0;
		private long kbPerSecond = 0;
		String speed = null;

		@Override
		public void run() {

			// Computes download speed from TrafficStats byte totals since the last run: 3072000
			// bytes in 1500 ms gives 2000 KB/s, which is above 1000 and shows as 1.95Mb/s after
			// dividing by 1024. When neither time nor bytes changed, the previous text stays.
			if (lastRxTime != 0 && lastTotalRxBytes != 0) {

				nowTime = System.currentTimeMillis();
				currentTotalRxBytes = TrafficStats.getTotalRxBytes(); // 获得当前的流量

				if (nowTime - lastRxTime != 0 && currentTotalRxBytes - lastTotalRxBytes != 0) {

					kbPerSecond = (currentTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTime - lastRxTime) / 1024; // 多少Kb/s

					if (kbPerSecond > 1000) {
						DecimalFormat df = new DecimalFormat("#.##");
						double mbPerSecond = (double) kbPerSecond / 1024;
						speed = df.format(mbPerSecond) + "Mb/s";
					} else {
						speed = kbPerSecond + "Kb/s";
					}

				}

			}
			mLoadingKbText.setText(speed);
			mCenterKbText.setText(speed);

			// The baseline moves on every run, and the sampler reposts itself every 1500 ms until
			// onDestroy removes it.
			lastTotalRxBytes = currentTotalRxBytes;
			lastRxTime = nowTime;
			streamHandler.postDelayed(mStreamRunnable, 1500);
		}
	};

	// 判断手势 0-没有 1-水平 2-音量 3-辉度
	private int gestureType;

	/**
	 * 实现手势监听
	 */

	@Override
	public boolean onDown(MotionEvent e) {
		// Each touch shows the controller, or restarts a 2 s hide if it is already shown. It also
		// reveals the touch strip and arms gesture classification for onScroll.
		LogUtil.debug("点击屏幕");

		if (mLlBottonController.isShown()) {
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 2000);
		} else {
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
		}
		isGestureState = true;
		llbotton_touch_view.setVisibility(View.VISIBLE);
		return false;
	}

	// 单击抬起时执行
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Consumes the tap only while commands are blocked.
		LogUtil.debug("onSingleTapUp");

		return !hasCommand;

	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtil.debug("onShowPress");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// e1 holds the touch start. The first scroll of a touch picks gestureType: horizontal
		// while the controller is visible seeks, vertical in the right part beyond 3/5 of the
		// width sets volume, and vertical in the left 2/5 sets brightness. The middle band picks
		// nothing.
		float oldX = e1.getX(), oldY = e1.getY();
		int currentY = (int) e2.getRawY();

		LogUtil.debug(isGestureState);
		LogUtil.debug(oldY);
		LogUtil.debug(SCREEN_HEIGHT);

		if (isGestureState == true) {
			if (oldY < SCREEN_HEIGHT) {

				if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 判断是否是在-X轴
					if (mLlBottonController.isShown()) {
						isGestureState = false;
						gestureType = 1;// 正在用手势调出进度条
						// Swipe seeks start from the current position.
						currentTime = getPlayPosition();
					}
				} else { // 否则可能是在XY轴
					if (oldX > SCREEN_WIDTH * 3.0 / 5.0) {// 右边的操作

						isGestureState = false;
						gestureType = 2;// 正在使用音量调节
					} else if (oldX < SCREEN_WIDTH * 2.0 / 5.0) {// 左边的操作

						isGestureState = false;
						gestureType = 3;// 正在使用亮度调节
					}
				}
			}

		}
		LogUtil.debug(gestureType);

		// distanceX is the previous x minus the new x, so each event with a leftward move of at
		// least 1 dp steps back 5 s, and a rightward one steps forward 5 s. Back: 12000 becomes
		// 7000. Forward near the end, with a 60000 ms duration, 56000 becomes 57000, the duration
		// minus 3000.
		if (gestureType == 1) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {

				if (distanceX >= dpToPx(this, horize)) {

					if (currentTime > 5 * 1000) {

						currentTime -= 5 * 1000;
					} else {
						currentTime = 0;
					}
				} else if (distanceX <= -dpToPx(this, horize)) {

					if (currentTime < getDuration() - 5 * 1000) {
						currentTime += 5 * 1000;
					} else {
						currentTime = (int) getDuration() - 3000;
					}
				}
				if (currentTime < 0) {
					currentTime = 0;
				}
				// Only the bar and labels move here; the seek itself happens in onTouch on
				// ACTION_UP.
				isSeeking = true;
				if (currentTime > 0 && getDuration() > 0) {
					mControllerProgress.setProgress((int) (currentTime * 1000 / (getDuration())));
				}
				if (seekTime >= 0) {
					startTimeTV.setText(TimeUtils.formatTime(currentTime));
				}
				updateSeekTime((int) getDuration(), (int) currentTime);

			}

		} else if (gestureType == 2) {
			// distanceY is positive when the finger moves up, so an upward move of at least 1 dp
			// raises the volume and a downward one lowers it.
			if (Math.abs(distanceY) > Math.abs(distanceX)) {

				// 上滑加大音量，下滑减小音量
				if (distanceY >= dpToPx(this, vertical)) {
					increaseVolume();
				} else if (distanceY <= -dpToPx(this, vertical)) {
					decreaseVolume();
				}
			}
		} else if (gestureType == 3) {
			// The starting brightness is read once; a window value of 0 or less, including the -1
			// default, becomes 0.5.
			if (playBrightness < 0) {
				playBrightness = getWindow().getAttributes().screenBrightness;
				if (playBrightness <= 0.0f) {
					playBrightness = 0.5f;
				}
				if (playBrightness < 0.01f) {
					playBrightness = 0.01f;
				}
			}
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			// Brightness follows the drag from the touch start: with a 1000 px area and currentY
			// 250 px above oldY, 0.5 becomes 0.75. The result is clamped to the range 0.01 to 1.0.
			attributes.screenBrightness = playBrightness + (oldY - currentY) / SCREEN_HEIGHT;
			if (attributes.screenBrightness > 1.0f) {
				attributes.screenBrightness = 1.0f;
			} else if (attributes.screenBrightness < 0.01f) {
				attributes.screenBrightness = 0.01f;
			}
			getWindow().setAttributes(attributes);
			LogUtil.debug("Brightness:" + (int) (attributes.screenBrightness * 100) + "%");
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		LogUtil.debug("onLongPress");

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are reported as consumed and trigger nothing else.
		return true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	/**
	 * Rounds to the nearest pixel, so 1 dp at density 1.5 gives 2 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;

		return (int) (dp * density + 0.5F);
	}

	private void initExtras() {
	}

	/**
	 * On a worker thread, fetches the local service's body for <id>.ts and, on the UI thread,
	 * stores it as the duration in ms when it parses as a long. A fetch or parse failure only logs
	 * and leaves totalTimes as it was.
	 */
	private class PlayPositionLoader extends Thread {
		private String id;

		public PlayPositionLoader(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			super.run();

			String url = "http://127.0.0.1:9906/" + id + ".ts";
			PageFetcher httpClient = new PageFetcher();
			try {
				String body = httpClient.fetch(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						LogUtil.debug(body);

						if (body != null) {
							try {
								setDuration(Long.parseLong(body));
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
	 * Sends the switch command to the local service's cmd.xml endpoint off the UI thread, joining
	 * the user fields into a single userid value with $name= separators.
	 */
	class SwitchChannelTask extends AsyncTask<String, Integer, Boolean> {
		private Map<String, String> params;

		public SwitchChannelTask(Map<String, String> params) {
			this.params = params;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			CommandClient client = new CommandClient();
			String cmd = "http://127.0.0.1:9906/cmd.xml?cmd=" + this.params.get("cmd") + "&id=" + this.params.get("filmid")
					+ "&server=" + this.params.get("server") + "&link=" + this.params.get("link") + "&userid=$mac="
					+ this.params.get("mac") + "$playkey=" + this.params.get("playkey") + "$username="
					+ this.params.get("username") + "$channelid=" + this.params.get("channelid") + "$columnid="
					+ this.params.get("columnid") + "$vodid=" + this.params.get("vodid") + "$key=" + this.params.get("key");
			LogUtil.debug(cmd);
			return client.send(cmd);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A true result posts 1, which is MEDIA_OPEN_SUCCESS, and so starts playCurrent; a
			// false result shows nothing.
			if (result) {
				LogUtil.debug("--------------拉流成功开始播放------------------------");
				mHandler.sendEmptyMessage(1);
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On lift the gesture ends: a pending swipe seek goes to currentTime, then currentTime is
		// reset to 0, so afterwards getPlayPosition falls back to 0 for a zero position. Every
		// event is also fed to the gesture detector.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			gestureType = 0;
			if (isSeeking) {
				LogUtil.debug("--------------" + currentTime);
				onSeekBarMoved((int) currentTime);
				isSeeking = false;
			}
			currentTime = 0;
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 获取历史中的总播放时间
	 * 
	 * @return
	 */

	public long getDuration() {

		// Returns the stored duration, not the player's; it is 0 until history or
		// PlayPositionLoader supplies a value.
		return totalTimes;
	}

	/**
	 * 快退
	 */

	public void rewind() {

		// Backs the resume point off by 5 s, and restarts from 0 when that lands within the last
		// 10 s. For example, 125000 of 3600000 seeks to 120000, while 598000 of 600000 becomes
		// 593000, only 7000 from the end, so it seeks to 0. Needs a known duration.
		if (currentTime > 0 && getDuration() > 0) {
			// 定位到快退5秒
			currentTime = (currentTime - 5 * 1000 > 0) ? currentTime - 5 * 1000 : 0;
			if (getDuration() - currentTime < 10 * 1000) {
				currentTime = 0;
			}

			if (playFlag == 1) {
				onSeekBarMoved((int) currentTime);

			}
		}

	}

	/**
	 * 获取当前播放位置
	 * 
	 * @return
	 */

	public long getPlayPosition() {
		// While a seek is pending the target is returned, so the UI does not jump back to the old
		// position. In both branches, the pending state clears once the player reports a position
		// above the target. With no seek pending and a zero position, currentTime is used instead.
		long position = 0;
		if (playFlag == 1) {
			position = mVideoView.getCurrentPosition();
		} else {
			position = 0;
		}
		if (offsetTime != -1 && oldPosition != -1) {
			if (oldPosition > offsetTime) {
				if (position > offsetTime && position <= oldPosition || position > oldPosition) {

					offsetTime = -1;
					oldPosition = -1;
				}
			} else {
				if (position > offsetTime) {
					offsetTime = -1;
					oldPosition = -1;
				}
			}
		} else if(position==0) {
			position = (int) currentTime;
		}
		return offsetTime == -1 ? position : offsetTime;
	}

	/**
	 * Stops the current stream and switches url, index and label to the new entry. It clears
	 * resume and seek state so the entry starts at 0, then requests the switch and the duration
	 * again.
	 */
	private void playSingleSet(SingleSet bean) {
		stopPlayback();
		if (1 == type) {
			name = bean.getChannelName();
		} else {
			name = bean.getTime();
		}
		index = bean.getFiguer();
		url = bean.getChannelUrl();
		LogUtil.debug(url);
		LogUtil.debug(index);
		currentTime = 0;
		offsetTime = -1;
		oldPosition = -1;
		requestPlayUrl();
		new PlayPositionLoader(url).start();
		mPlayNext.setVisibility(View.VISIBLE);
	}

	/**
	 * 回看重播
	 * 
	 * @param bean
	 */
	private void playChannelItem(ChannelItem bean) {
		// 创建一个SingleSet
		SingleSet set = new SingleSet();
		// 获得SingleSet的数据，并赋值
		if (bean.getUrl() != null) {
			String curl = bean.getUrl();
			int start = curl.indexOf("p2p://") + 6;
			int last = curl.indexOf(".ts");
			String p2pPath = curl.substring(start, last);
			LogUtil.debug(p2pPath);
			int slash = p2pPath.indexOf("/");
			String socket = p2pPath.substring(0, slash);
			String channelUrl = p2pPath.substring(slash + 1, p2pPath.length());
			set.setSocket(socket);
			set.setChannelName(bean.getName());
			set.setChannelUrl(channelUrl);
			// The set's figuer is the current index, so playSingleSet leaves index unchanged.
			set.setFiguer(index);
			set.setTime(bean.getTime());
			url = set.getChannelUrl();
			this.socket = set.getSocket();
			movieName = set.getChannelName();
			name = set.getTime();
			index = set.getFiguer();
			playSingleSet(set);
		}

	}

	/**
	 * The number label shows the episode name or time only when the list has more than one entry.
	 */
	private void updateTitle() {
		titleTv.setText(movieName);
		if (1 == type) {
			if (sets.size() > 1) {
				numberTv.setText(name);
			} else {
				numberTv.setText("");
			}
		} else if (2 == type) {
			if (items.size() > 1) {
				numberTv.setText(name);
			} else {
				numberTv.setText("");
			}
		}

	}

	/**
	 * Seek-bar drags, swipe seeks and rewind all end in seekToTarget through seekTo.
	 */
	private void onSeekBarMoved(int progress) {
		LogUtil.debug("cTime:" + progress + ",getDuration:" + getDuration());
		seekTo((long) progress);
	}

	private void checkNetwork() {
		// Called on every COMMAND tick; with no available network the dialog opens unless the user
		// has cancelled it before.
		cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = cManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			networkInfo.getTypeName();
		} else {
			LogUtil.info("没有可用网络");
			if (isNoNetwork) {
				showNoNetworkDialog();
			}
		}
	}

	private void fastForward(int step) {
		// Blocks commands, shows the controller and previews the target without seeking: at 100000
		// ms, three right presses give time 30000 and show 130000. COMMAND is cancelled so the 1.5
		// s refresh does not overwrite the preview. SHOW_TWO_SPEED is reposted 2 s ahead on each
		// press, so the seek happens 2 s after the last press.
		hasCommand = false;
		mHandler.removeMessages(SHOW_CONTROLLER);
		mHandler.sendEmptyMessage(SHOW_ONE_SPEED);
		hideLoadProgressView();
		LogUtil.debug("-------seekBoolean---------" + seekBoolean + step);
		if (seekBoolean) {
			// 连续快进快退时以第一次的位置为基准
			baseSeek = getPlayPosition();
			seekBoolean = false;
		}
		time += step;
		long seek = baseSeek + time;
		long duration = getDuration();

		speedTv.setText(TimeUtils.formatSeekTime(seek));
		// The bar moves only for a positive target with a known duration.
		if (seek > 0 && duration != 0) {
			mControllerProgress.setProgress((int) (seek * 1000 / duration));
			mControllerProgress.setSecondaryProgress(getBufferPercent());
		}

		updateSeekTime(duration, seek);
		mHandler.removeMessages(SHOW_CONTROLLER);
		mHandler.removeMessages(COMMAND);
		mHandler.removeMessages(SHOW_TWO_SPEED);
		mHandler.sendEmptyMessageDelayed(SHOW_TWO_SPEED, 2000);

	}

	private void seekToTarget(long delta, long duration) {
		// Records the pending target before seeking. Because offsetTime is set first, the
		// getPlayPosition call that follows returns the new target when no earlier seek was
		// pending, so oldPosition equals it.
		offsetTime = delta;
		oldPosition = getPlayPosition();
		if (playFlag == 1) {
			mVideoView.seekTo((int) delta);
		}
	}

	private void showError(String msg) {
		mErrorView.setVisibility(View.VISIBLE);
		mErrorView.setText(msg);
	}

	public void setDuration(long duration) {
		totalTimes = duration;
	}

	private void initPlayerMode() {
		// A stored 0 is replaced by 1 and read back. Values 1 and 3 both select the video view,
		// and any other value leaves playFlag at 0.
		int playerTemp = helperSharedPreferences.getInt("decode", TVApplication.getContext());
		LogUtil.debug("decode:" + playerTemp);
		if (playerTemp == 0) {
			helperSharedPreferences.put("decode", 1, TVApplication.getContext());
			playerTemp = helperSharedPreferences.getInt("decode", TVApplication.getContext());
		}

		if (playerTemp == 1) {
			playFlag = 1;
			showVideoView();
		} else if (playerTemp == 3) {
			playFlag = 1;
			showVideoView();

		}
	}

	/**
	 * 系统恢复时触发
	 */

	@Override
	protected void onResume() {
		LogUtil.info("onResume");
		super.onResume();

		// Forces landscape, then requests playback again if onPause stopped it.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		TVApplication.onResumeActivity(mContext);
		resumePlayback();
	}

	/**
	 * 系统暂停时触发
	 */

	@Override
	protected void onPause() {
		LogUtil.info("onPause");
		super.onPause();
		TVApplication.onPauseActivity(mContext);
		// Because playback stops on pause, the stream is switched again from scratch on return.
		releaseOnPause();

	}

	/**
	 * 系统启动时触发
	 */

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.info("onStart");

		// resumePlayback runs from both onStart and onResume; the hasStraemInfo check lets only
		// the first call act.
		resumePlayback();

	}

	/**
	 * 系统终止时触发
	 */

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.info("onStop");

	}

	public void startNetworkSpeedTask() {
		// Seeds the byte and time baseline so the first sampler run, 1500 ms later, can compute a
		// rate.
		lastTotalRxBytes = TrafficStats.getTotalRxBytes();
		lastRxTime = System.currentTimeMillis();

		streamHandler.postDelayed(mStreamRunnable, 1500);

	}

	/**
	 * 再次开始播放
	 */

	private void resumePlayback() {
		// Reloads saved history before requesting the stream again, so a film resumes from the
		// position saveHistory last stored.
		if (hasStraemInfo) {
			hasStraemInfo = false;
			loadHistory();
			if (1 == type) {
				requestPlayUrl();
				new PlayPositionLoader(url).start();
			} else if (2 == type) {
				playChannelItem(items.get(index));
			}
		}

	}

	/**
	 * 显示无网络状态提醒框
	 */

	public void showNoNetworkDialog() {
		// Reuses mSeekDialog, so no dialog is created while the seek dialog or an earlier network
		// dialog is showing. Only its Cancel button closes it, which also stops further warnings.
		if (mSeekDialog == null || !mSeekDialog.isShowing()) {
			mSeekDialog = new AlertDialog.Builder(this).setCancelable(false)
					.setMessage(getResources().getString(R.string.no_network))
					.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isNoNetwork = false;
							dialog.dismiss();
						}
					}).create();
			mSeekDialog.show();
		}

	}

	private void seekDelta(long delta) {
		// Seeks to baseSeek plus the collected offset: baseSeek 100000 and delta 30000 seek to
		// 130000. While paused, commands are enabled again and the controller hides after 5 s.
		// While playing, the loading view is scheduled for 3 s and the center icon hides after 2
		// s. Afterwards the next press starts a new run, and the COMMAND loop that fastForward
		// cancelled starts again.
		int times = (int) (baseSeek + delta);
		LogUtil.debug("seek:" + times + ",mVideoView.getDuration:" + getDuration());
		seekTo((long) times);

		if (!isVideoPlaying()) {

			LogUtil.debug("暂停");
			hideLoadProgressView();
			hasCommand = true;
			pausingIcon.setImageResource(R.drawable.fun_ic_pause);
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 1000 * 5);
			mHandler.removeMessages(SHOW_THREE_SPEED);
		} else {

			mHandler.removeMessages(SHOW_BUFFER_SPEED);
			mHandler.sendEmptyMessageDelayed(SHOW_BUFFER_SPEED, 3000);
			mHandler.removeMessages(SHOW_THREE_SPEED);
			mHandler.sendEmptyMessageDelayed(SHOW_THREE_SPEED, 1000 * 2);

		}
		updateProgressUi();

		hasCommand = true;
		seekBoolean = true;

		mHandler.sendEmptyMessage(COMMAND);
		time = 0;

	}

	private void showVideoView() {
		mVideoView.setVisibility(View.VISIBLE);
	}

	protected void seekTo(long position) {
		seekToTarget(position, getDuration());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	private void updateSeekTime(long playDuration, long playPosition) {
		// The same formatted position goes to the seek label, the start time and the speed text;
		// the label container moves over the thumb only when the duration is known.
		mSeekTimeText.setText(TimeUtils.formatSeekTime(playPosition));
		startTimeTV.setText(TimeUtils.formatSeekTime(playPosition));
		speedTv.setText(TimeUtils.formatSeekTime(playPosition));
		if (playDuration > 0) {
			// 设置拖动条容器位置在被拖动条位置不变
			float x = mControllerProgress.getX();
			seekTimeContainer.setX(x + computeThumbX(mControllerProgress));
		}

	}

	private float computeThumbX(SeekBar seekBar) {
		// 滚动条拖动块偏移
		int thumbOffset = 26;
		// The thumb offset is forced to 26 px. The thumb position is progress/max of the track
		// width minus both offsets, plus one offset, and half the container width is subtracted to
		// center the label. For example, progress 500 of 1000 on a 1052 px bar gives 526, so a 100
		// px container starts at 476.
		seekBar.setThumbOffset(thumbOffset);
		float x = (float) seekBar.getProgress() * (seekBar.getWidth() - (seekBar.getThumbOffset() * 2)) / seekBar.getMax()
				+ seekBar.getThumbOffset();
		// 移动X轴距离
		x = x - seekTimeContainer.getWidth() / 2f;
		return x;
	}

	private void showPopWindow(View parentView) {
		// While the video plays, the controller hides 5 s later.
		if (isVideoPlaying()) {
			mHandler.removeMessages(SHOW_CONTROLLER);
			mHandler.sendEmptyMessageDelayed(SHOW_CONTROLLER, 5000 * 1);
		}
		if (1 == type) {
			// The popup is created only when there is more than one entry. It gets both lists,
			// with the other type's list replaced by an empty one, and the selected row is index -
			// 1.
			if (sets.size() > 1) {

				items = new ArrayList<ChannelItem>();
				popWindow = new FunVideoPopWindow(FunVideoPlayerActivity.this, parentView, sets, items, index - 1);
				popWindow.setListener(new PopItemClickListener());

			}

		} else if (2 == type) {
			if (items.size() > 1) {
				sets = new ArrayList<SingleSet>();
				popWindow = new FunVideoPopWindow(FunVideoPlayerActivity.this, parentView, sets, items, index - 1);
				popWindow.setListener(new PopItemClickListener());

			}
		}
	}

	private class PopItemClickListener implements FunVideoPopWindow.Listener {
		@Override
		public void onItemClick(Object e, int pos) {
			// Episodes carry their own figuer, which playSingleSet copies into index. Back-view
			// rows set index from the row position first, because playChannelItem writes index
			// into the new set.
			if (e instanceof SingleSet) {
				playSingleSet((SingleSet) e);
			} else if (e instanceof ChannelItem) {
				index = pos;
				playChannelItem((ChannelItem) e);
			}
		}
	}

}
