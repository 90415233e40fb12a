/*
 * Runs a landscape TV home screen for one content package. Six focusable tiles open movie-list
 * screens for groups that a VOD loader supplies, and header views show the version, push notices
 * and update-download progress. onCreate reads the user, about, push and install-URL extras, finds
 * the views, wires the tile listeners, then calls initData. initData shows the version, creates
 * the VodLoader and, when the network is up, picks the matching user combo, handles push messages
 * and starts any update download. The loader answers through VodCallback: onTaskReady stores the
 * home task and onGroupLoaded fills movieGroups, which onClick indexes per tile. A Handler drives
 * the notice marquee, a Timer polls network state, and onDestroy stops both.
 */
package com.pelsatro.goddess.vod.activity;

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
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import version.VersionInfo;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodLoader;
import com.pelsatro.goddess.vod.vodTask.VodHomeTask;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import res.LogoRes;
import app.res2.StringRes;

import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import data.DataSourceFactory;
import util.ToastUtil;
import update.UpdateChecker;
import com.pelsatro.goddess.publics.servers.UserManager;
import util.DateUtil;
import util.Logger;
import util.NetworkUtil;

public class Love69CRActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, VodCallback {

	private Context context;
	private UserBean userBean;
	private AboutUs aboutUs;
	private PushBean pushBean;
	private String installAppUrl;
	private String appType;

	private TextView timeText, nameText, priceText, expireText, balanceText, countText;
	private MarqueeText noticeText;
	private TextView titleText, subtitleText, versionText;
	private ImageView logoImage;

	private RelativeLayout progressLayout;
	private RoundCornerProgressBar downloadProgressBar;
	private TextView progressText;

	private FocusBorder focusHighlight;

	/** 各分组点击区域 */
	private FrameLayout group1Layout = null;
	private FrameLayout group2Layout = null;
	private FrameLayout group0Layout = null;
	private FrameLayout group3Layout = null;
	private FrameLayout group4Layout = null;
	private FrameLayout group6Layout = null;
	private FrameLayout group5Layout = null;

	/** 各分组图片 */
	private ImageView group1Image = null;
	private ImageView group2Image = null;
	private ImageView group0Image = null;
	private ImageView group3Image = null;
	private ImageView group4Image = null;
	private ImageView group6Image = null;
	private ImageView group5Image = null;

	/**
	 * Reported through isActive and cleared in onDestroy, so callers can tell whether this screen
	 * is still alive.
	 */
	private boolean active = true;
	/** 套餐ID */
	private int comboId = 0;
	/** 组 */
	private List<VodMovieGroup> movieGroups = new ArrayList<>();

	private int retryCount = 1;
	private VodHomeTask vodTask;
	private VodLoader vodTaskManager;
	private List emptyList = new ArrayList();

	/**
	 * Holds the activity only weakly through ActivityHandler, so queued notice messages do not
	 * keep a destroyed activity in memory.
	 */
	private Handler messageHandler = new ActivityHandler(this);
	private static final int MSG_SHOW_NOTICE = 65553;
	private static final int MSG_HIDE_NOTICE = 65554;
	private static final int MSG_EXIT_APP = 65555;

	private long lastBackPressTime = 0;
	private Timer refreshTimer = null;

	private boolean wifiChecked = false;

	// Shows and hides the notice marquee
	public static class ActivityHandler extends Handler {
		private WeakReference activityRef = null;

		public ActivityHandler(Love69CRActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Love69CRActivity outer = (Love69CRActivity) activityRef.get();
			if (outer == null) {
				Logger.e("--------finish--------");
				return;
			}
			switch (msg.what) {
				case MSG_SHOW_NOTICE:
					Logger.e(msg.obj);
					// A notice with no text is ignored, and the marquee keeps whatever it showed
					// before.
					if(msg.obj == null){
						return;
					}
					outer.noticeText.setVisibility(View.VISIBLE);
					outer.noticeText.setText(msg.obj.toString());
					// Any pending hide is removed before a new one is scheduled, so each new
					// notice gets a full 360000 ms (six minutes) on screen, counted from its own
					// arrival.
					outer.messageHandler.removeMessages(MSG_HIDE_NOTICE);
					outer.messageHandler.sendEmptyMessageDelayed(MSG_HIDE_NOTICE, 360000);
					break;
				case MSG_HIDE_NOTICE:
					outer.noticeText.setVisibility(View.INVISIBLE);
					outer.messageHandler.removeMessages(MSG_HIDE_NOTICE);
					break;
				case MSG_EXIT_APP:
					System.exit(0);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content transitions must be requested before setContentView, which is why this comes
		// ahead of the layout inflation below.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);// 设置允许使用transition
		Explode explode = new Explode();
		getWindow().setExitTransition(explode);

		setContentView(LayoutRes.activityLove69Cr);
		context = this;
		Intent intent = getIntent();
		userBean = (UserBean) intent.getSerializableExtra("userBean");
		aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
		pushBean = (PushBean) intent.getSerializableExtra("pushBean");
		installAppUrl = intent.getStringExtra("installApp");
		appType = intent.getStringExtra("appType");
		// Order matters: initViews must find the tile layouts before bindFocusListeners uses them,
		// and initData needs versionText from initViews.
		initViews();
		bindFocusListeners();
		initData();
		onDataReady();
	}

	private void initViews() {
		// The focus border is built only once, even if initViews runs again, and is attached to
		// the focusRoot container.
		if (focusHighlight == null) {
			focusHighlight = new FocusBorder.FocusBorderBuilder()
					.asColor()
					.borderColor(ContextCompat.getColor(context, DrawableIds.focusBorder))
					.borderWidth(1, 2f)
					.shadowColor(ContextCompat.getColor(context, DrawableIds.focusShadow))
					.shadowWidth(1, 18f)
					.build(this, (ViewGroup) findViewById(ResourceIds.focusRoot));
		}
		TextView headerText = (TextView) findViewById(ResourceIds.headerText);
		// 分组点击区域
		group1Layout = (FrameLayout) findViewById(ResourceIds.groupLayout1);
		group2Layout = (FrameLayout) findViewById(ResourceIds.groupLayout2);
		group0Layout = (FrameLayout) findViewById(ResourceIds.groupLayout0);
		group3Layout = (FrameLayout) findViewById(ResourceIds.groupLayout3);
		group4Layout = (FrameLayout) findViewById(ResourceIds.groupLayout4);
		group6Layout = (FrameLayout) findViewById(ResourceIds.groupLayout6);
		// 初始化图片ImageView
		group1Image = (ImageView) findViewById(ResourceIds.groupImage1);
		group2Image = (ImageView) findViewById(ResourceIds.groupImage2);
		group0Image = (ImageView) findViewById(ResourceIds.groupImage0);
		group3Image = (ImageView) findViewById(ResourceIds.groupImage3);
		group4Image = (ImageView) findViewById(ResourceIds.groupImage4);
		group6Image = (ImageView) findViewById(ResourceIds.groupImage6);
		timeText = (TextView) findViewById(ResourceIds.timeText);
		nameText = (TextView) findViewById(ResourceIds.nameText);
		priceText = (TextView) findViewById(ResourceIds.priceText);
		expireText = (TextView) findViewById(ResourceIds.expireText);
		balanceText = (TextView) findViewById(ResourceIds.balanceText);
		countText = (TextView) findViewById(ResourceIds.countText);
		noticeText = (MarqueeText) findViewById(ResourceIds.noticeText);
		titleText = (TextView) findViewById(ResourceIds.titleText);
		subtitleText = (TextView) findViewById(ResourceIds.subtitleText);
		versionText = (TextView) findViewById(ResourceIds.versionText);
		logoImage = (ImageView) findViewById(ResourceIds.logoImage);
		progressLayout = (RelativeLayout) findViewById(ResourceIds.progressLayout);
		downloadProgressBar = (RoundCornerProgressBar) findViewById(ResourceIds.downloadProgressBar);
		progressText = (TextView) findViewById(ResourceIds.progressText);
		// For one specific package name the logo comes from a bundled drawable resource URI; every
		// other package passes null to setBackgroundImage.
		if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
			loadImageInto("android.resource://" + getPackageName() + "/drawable/" + LogoRes.logo, logoImage);
		} else {
			setBackgroundImage(null, logoImage);
		}

		// 定时
		refreshTimer = new Timer();
		// The Timer runs on its own background thread after a 5000 ms delay and then every 1000
		// ms, so any UI work inside must go through runOnUiThread.
		refreshTimer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				refreshLog();
				if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance()))
				{
					updateNetworkIcon();
				} else
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{

						}
					});
				}
			}
		}, 5000, 1000);

	}

	/**
	 * The context argument is not consulted; the connectivity service comes from the application
	 * instance. Returns false when there is no active network.
	 */
	public static boolean isNetworkType(Context context, int type) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) TVApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.getType() == type;
	}

	public static boolean isEthernet(Context context) {
		return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
	}

	public static boolean isMobileNetwork(Context context) {
		return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isVpnNetwork(Context context) {
		return isNetworkType(context, ConnectivityManager.TYPE_VPN);
	}

	public static boolean isWifiNetwork(Context context) {
		return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
	}

	private void refreshLog()
	{
		DateUtil.refresh();
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
	}

	// Only the weakest signal level is reported
	public void showWifiSignal(int wifi)
	{
		// Calls for any level other than 0 return at once, so only level 0 reaches the print
		// below.
		if (wifi != 0)
		{
			return;
		}
		System.out.println("----wifi=" + wifi);
	}

	/**
	 * Checks ethernet, then VPN, then Wi-Fi, then mobile; the first match wins, so a VPN running
	 * over Wi-Fi is handled by the VPN branch.
	 */
	private void updateNetworkIcon()
	{
		if (isEthernet(this))
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
				}
			});
		} else if (isVpnNetwork(this))
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
				}
			});
		} else if (isWifiNetwork(this))
		{
			WifiInfo wifiInfo = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			// calculateSignalLevel with 5 levels maps the RSSI to a value from 0 to 4. A very weak
			// RSSI gives 0, the only level showWifiSignal acts on.
			final int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showWifiSignal(signalLevel);
				}
			});
		} else if (isMobileNetwork(this))
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
				}
			});
		} else
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
				}
			});
		}
	}

	private void onDataReady() {
	}

	private void bindFocusListeners() {
		group1Layout.setOnClickListener(this);
		group2Layout.setOnClickListener(this);
		group0Layout.setOnClickListener(this);
		group3Layout.setOnClickListener(this);
		group4Layout.setOnClickListener(this);
		group6Layout.setOnClickListener(this);

		group1Layout.setOnFocusChangeListener(this);
		group2Layout.setOnFocusChangeListener(this);
		group0Layout.setOnFocusChangeListener(this);
		group3Layout.setOnFocusChangeListener(this);
		group4Layout.setOnFocusChangeListener(this);
		group6Layout.setOnFocusChangeListener(this);

		group1Layout.setFocusable(true);
		group2Layout.setFocusable(true);
		group0Layout.setFocusable(true);
		group3Layout.setFocusable(true);
		group4Layout.setFocusable(true);
		group6Layout.setFocusable(true);
	}

	private void initData() {
		showVersion();
		vodTaskManager = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);

		// Without a network, combo lookup, push handling and the update download are all skipped
		// for this launch.
		if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
			checkUserCombo();
			onPushResult(pushBean);

			if (installAppUrl != null) {
				new UpdateThread(installAppUrl).start();
			}
		}
	}

	/**
	 * Walks the user's combos and handles only the first one whose name, split on "-", has the
	 * expected second part. For example "x-love69" gives "love69" and matches, while a name with
	 * no "-" is skipped.
	 */
	private void checkUserCombo() {
		if (userBean.getUserData() == null) {
			Logger.e("----------------->>获取内容失败！！！");
			return;
		}
		for (UserDataBean userDataBean : userBean.getUserData()) {

			if (userDataBean.getComboName().contains("-")) {
				String comboName = userDataBean.getComboName().split("-")[1];
				if ("love69".equals(comboName)) {
					handleCombo(userDataBean);
					break;
				}
			}
		}
	}

	@Override
	public void onLoadStart() {
	}

	/**
	 * 数据就绪
	 * @param obj 数据
	 */
	@Override
	public void onTaskReady(Object obj) {
		// The loader is expected to pass a VodHomeTask here; any other type throws
		// ClassCastException.
		VodHomeTask task = (VodHomeTask) obj;
		setVodTask(task);
	}

	protected void applyFocusAnimation(View anchorView, float defaultScale, float focusedScale) {
		// Does nothing if the focus border was never built; otherwise the style is built from the
		// default scale and the focused scale.
		if (focusHighlight != null) {
			focusHighlight.onFocus(anchorView, FocusBorder.FocusBorderStyle.of(defaultScale, defaultScale, focusedScale));
		}
	}

	public void setVodTask(VodHomeTask task) {
		// checkNotNull throws NullPointerException on null, so vodTask is never cleared through
		// this setter. handleCombo relies on the value stored here.
		vodTask = Preconditions.checkNotNull(task);
	}

	@Override
	protected void onSendRecharge(String remark) {
		// Delegates the recharge remark to validateRechargeInput.
		validateRechargeInput(remark);
	}

	@Override
	public void onRecMovieLoaded(RecMovie recMovie) {

	}

	@Override
	public void onGroupLoaded(VodGroup vodGroup) {
		// The current list is cleared before the null check, so a result without a group list
		// leaves no groups and every tile click does nothing.
		if (movieGroups.size() >= 1) {
			movieGroups.clear();
		}
		if (vodGroup.getVodMovieGroupList() == null) {
			return;
		}
		movieGroups = vodGroup.getVodMovieGroupList();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until groups have loaded. Tile-to-index mapping: groupLayout1→0,
		// groupLayout2→1, groupLayout3→2, groupLayout4→3, groupLayout0→4, groupLayout6→5. Each
		// branch checks the size first, so with 3 groups only the first three tiles respond.
		if (movieGroups.size() > 0) {
			int viewId = v.getId();
			if (viewId == ResourceIds.groupLayout1) {
				VodMovieGroup moviesTmp1 = movieGroups.get(0);
				Logger.e("======" + moviesTmp1.getGroupName());
				openMovieList(moviesTmp1);
			} else if (viewId == ResourceIds.groupLayout2 && movieGroups.size() > 1) { // 点击第二个分组
				VodMovieGroup moviesTmp2 = movieGroups.get(1);
				Logger.e("======" + moviesTmp2.getGroupName());
				openMovieList(moviesTmp2);
			} else if (viewId == ResourceIds.groupLayout0 && movieGroups.size() > 4) {
				VodMovieGroup moviesTmp3 = movieGroups.get(4);
				Logger.e("======" + moviesTmp3.getGroupName());
				openMovieList(moviesTmp3);
			} else if (viewId == ResourceIds.groupLayout3 && movieGroups.size() > 2) {
				VodMovieGroup moviesTmp4 = movieGroups.get(2);
				Logger.e("======" + moviesTmp4.getGroupName());
				openMovieList(moviesTmp4);
			} else if (viewId == ResourceIds.groupLayout4 && movieGroups.size() > 3) {
				VodMovieGroup moviesTmp5 = movieGroups.get(3);
				Logger.e("======" + moviesTmp5.getGroupName());
				openMovieList(moviesTmp5);
			} else if (viewId == ResourceIds.groupLayout6 && movieGroups.size() > 5) {
				VodMovieGroup moviesTmp6 = movieGroups.get(5);
				Logger.e("======" + moviesTmp6.getGroupName());
				openMovieList(moviesTmp6);
			}
		}
	}

	/**
	 * Passes the group, the current comboId and the appType extra on to the movie-list screen.
	 */
	private void openMovieList(VodMovieGroup vodMovieGroup) {
		if (vodMovieGroup == null) {
			return;
		}
		Intent intent = new Intent(Love69CRActivity.this, Love69MovieListActivityHs.class);
		intent.putExtra("movieGroup", vodMovieGroup);
		intent.putExtra("comboId", comboId);
		intent.putExtra("appType", appType);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("main_onDestroy");
		// Cleared first so isActive reports false at once; pending notice messages are then
		// dropped and the Timer is cancelled, which stops its background callbacks from touching
		// this activity.
		active = false;
		messageHandler.removeMessages(MSG_SHOW_NOTICE);
		messageHandler.removeMessages(MSG_HIDE_NOTICE);
		refreshTimer.cancel();
		clearSession();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		// groupLayout1 anchors the focus animation on its layout, while the other tiles anchor it
		// on their image.
		if (viewId == ResourceIds.groupLayout1) {
			applyFocusAnimation(group1Layout, 1.0f, 0.0f);
		} else if (viewId == ResourceIds.groupLayout2) {
			applyFocusAnimation(group2Image, 1.0f, 0.0f);
		} else if (viewId == ResourceIds.groupLayout0) {
			applyFocusAnimation(group0Image, 1.0f, 0.0f);
		} else if (viewId == ResourceIds.groupLayout3) {
			applyFocusAnimation(group3Image, 1.0f, 0.0f);
			// Only this tile also toggles the border's visibility with focus.
			focusHighlight.setVisible(hasFocus);
		} else if (viewId == ResourceIds.groupLayout4) {
			applyFocusAnimation(group4Image, 1.0f, 0.0f);
		} else if (viewId == ResourceIds.groupLayout6) {
			applyFocusAnimation(group6Image, 1.0f, 0.0f);
		} else if (viewId == ResourceIds.groupLayout5) {
			applyFocusAnimation(group5Image, 1.0f, 0.0f);
		}
	}

	@Override
	public void showError(String errorMsg) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This is a double-press exit. For example, a press at t=10000 ms shows the hint and
			// records the time; a second press at t=11500 ms is within 2000 ms, so finish runs and
			// the event falls through to super.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil.show(getResources().getString(StringRes.exitHint), 1);
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TVApplication.initAnalytics(context);
	}

	public void onPushResult(PushBean pushBean) {
		if (pushBean != null) {
			// Code 2000 is treated as success; each message in the list is then dispatched by
			// type. Any other code is only logged.
			if (pushBean.getCode() == 2000) {
				Logger.e("推送成功");
				Logger.e("pushBean" + pushBean.toString());
				List<MsgTypeBean> msglits = pushBean.getMsglits();
				for (MsgTypeBean msgTypeBean : msglits) {
					Logger.e("msglits:" + msglits.toString());
					handleMessageType(msgTypeBean);
				}
			} else {
				Logger.e("处理推送失败:" + pushBean.getCode());
			}
		}
	}

	private void handleMessageType(MsgTypeBean msgTypeBean) {
		if (msgTypeBean != null) {
			// Types 0, 2 and 3 open a dialog, type 1 goes to the notice marquee, and any other
			// type is silently ignored.
			switch (msgTypeBean.getType()) {
				case 0:
					showMessageDialog(msgTypeBean.getMsg());
					break;
				case 1:
					sendMessageToHandler(msgTypeBean);
					break;
				case 2:
					showMessageDialog(msgTypeBean.getMsg());
					break;
				case 3:
					showMessageDialog(msgTypeBean.getMsg());
					break;
			}
		}
	}

	private void showMessageDialog(String message) {
		// The dialog is not cancelable, so the user must press the confirm button to dismiss it.
		new BurnDialog(context)
				.setText(StringRes.dialogTitle)
				.setContentMessage(message)
				.setPositiveButton(StringRes.confirm)
				.build()
				.setCancelable(false)
				.show();
	}

	// posts the message text to the handler, which shows it in the notice marquee
	private void sendMessageToHandler(MsgTypeBean msg) {
		Logger.e("--------msgTypeBean-------");
		Message msgTmp= new Message();
		msgTmp.what = MSG_SHOW_NOTICE;
		msgTmp.obj = msg.getMsg();
		// Delivered through messageHandler, so the marquee updates on the handler's thread;
		// MSG_SHOW_NOTICE then schedules its own hide.
		messageHandler.sendMessage(msgTmp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forces landscape on every resume, not just the first one.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Refreshes userBean from UserManager on every resume. If it is missing, an asynchronous
		// request is made, and the callback assigns the field later, so it may still be null right
		// after this method returns.
		userBean = UserManager.getInstance().getUserBean();
		Logger.e(userBean);
		if (userBean == null) {
			UserManager.getInstance().setUserCallback(new UserManager.UserCallback() {

				@Override
				public void onUser(UserBean mUserBean) {
					userBean = mUserBean;
				}
			}).requestUser();
		}
		TVApplication.initCrashReporter(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Only combos with type 1 are loaded. The group load waits for the time from requestTime, and
	 * it uses the vodTask set through setVodTask.
	 */
	private void handleCombo(UserDataBean userData) {
		Logger.e("进入套餐" + userData.getComboName());
		final int comboType = userData.getComboType();
		if (comboType == 1) {

			comboId = userData.getComboId();
			Logger.e("套餐" + userData);
			vodTask.requestTime(new TimeListener() {
				@Override
				public void onTime(TimeData time) {
					vodTask.loadGroups(time, comboId);
				}
			});

		}
	}

	private void showVersion() {
		VersionInfo versionInfo = com.pelsatro.goddess.live.servers.AppVersionUtil.getVersionInfo();
		// One specific package shows a blank version label; every other package shows "V" plus the
		// version name, for example "V2.1".
		if ("com.pelsatro.sodabox".equals(getPackageName())) {
			versionText.setText("");
		} else {
			versionText.setText("V" + versionInfo.getVersionName());
			LocalStorage.readMacFromSd();
		}
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		}
	};

	/**
	 * Runs the update download off the main thread, with progress and results reported to
	 * UpdateDownloadListener.
	 */
	private class UpdateThread extends Thread {

		private String url;

		public UpdateThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			new UpdateChecker(context, new UpdateDownloadListener()).download(url);
		}

	}

	/**
	 * Its callbacks can arrive on the download thread, so every method that touches views posts to
	 * the UI thread.
	 */
	private class UpdateDownloadListener implements UpdateDownloadView {
		@Override
		public void toInstallApp() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progressLayout.setVisibility(View.GONE);
					// Expects the downloaded package at "Apk.apk" inside the app's internal files
					// directory.
					final File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //增加权限
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
						Logger.e("contentUri:" + contentUri);
						intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
					} else {
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					}
					startActivity(intent);
				}
			});
		}

		@Override
		public void showUpdateInfo(String url) {
			// Each call starts a fresh download thread for the given URL.
			new UpdateThread(url).start();
		}

		@Override
		public void showProgress(final long maxProgress, final long progress) {
			Logger.e(maxProgress);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progressLayout.setVisibility(View.VISIBLE);
					downloadProgressBar.setMax(maxProgress);
					downloadProgressBar.setProgress(progress);
					// Percent is integer math: progress 512 of max 2048 gives 512*100/2048 = 25. A
					// max of 0 would divide by zero.
					progressText.setText(getResources().getString(StringRes.downloadProgress) + progress * 100 / maxProgress + "%");
				}
			});
		}

		@Override
		public void onException(Exception e) {
			Logger.e(e.toString());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Hides the progress bar and shows the exception text as a toast.
					progressLayout.setVisibility(View.GONE);
					ToastUtil.show(e.toString(), 1);
				}
			});
		}

		@Override
		public void onError(String msg) {
			Logger.e(msg);
		}

		@Override
		public void onFailure(String msg) {
			Logger.e(msg);
		}

	}
}
