/*
 * Runs the home screen of a TV video-on-demand app, laid out as seven movie tiles. It reads the
 * user, push message and optional install URL from the launching intent. When the network is up,
 * it picks a matching combo from the user's data and asks the attached VodHomeTask to load movie
 * groups. onVodGroup stores those groups, and each tile click opens the group at a fixed index. A
 * Timer thread checks the date and Wi-Fi signal every second, and a weakly referenced Handler
 * shows pushed banner text and hides it later. An optional APK download reports progress back to
 * the UI and ends by launching the package installer.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import time.TimeData;

import data.DataSourceFactory;

import app.timesync.TimeListener;

import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.storage.LocalStorage;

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

import util.ToastUtil;

import update.UpdateChecker;

import com.pelsatro.goddess.publics.servers.UserManager;

import util.DateUtil;
import util.Logger;
import util.NetworkUtil;

public class Hke360CRActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

	/**
	 * Holds the activity itself, assigned in onCreate. The static getContext accessor reads it for
	 * the download thread and the installer intent.
	 */
	private Context context;
	/**
	 * Built once in initViews. setFocusScale does nothing while it is null.
	 */
	private FocusBorder focusHighlighter;

	private TextView titleText1, titleText2, titleText3, titleText4, titleText5, titleText6, titleText7;
	private ImageView logoImage;
	private TextView hintText, subtitleText, timeText;
	private MarqueeText marqueeText;
	private RelativeLayout progressLayout;
	private RoundCornerProgressBar progressBar;
	private TextView progressText;

	private String appType;

	private VodHomeTask vodTask;
	private UserBean userBean;
	private AboutUs aboutUs;
	private PushBean pushBean;
	private List<VodGroup> pendingGroups = new ArrayList<VodGroup>();
	/**
	 * Replaced as a whole by onVodGroup. onClick reads fixed indexes 0 to 6 from it, so it stays
	 * empty until a group arrives.
	 */
	private List<VodMovieGroup> movieGroups = new ArrayList<VodMovieGroup>();
	/**
	 * Created during construction, so its messages run on the main thread. That lets it touch the
	 * marquee view directly.
	 */
	private Handler handler = new ActivityHandler(this);    //接受广播的hanlder
	private VodLoader vodLoader;
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

		}
	};

	private FrameLayout movieLayout1 = null, movieLayout2 = null, movieLayout3 = null, movieLayout4 = null, movieLayout5 = null, movieLayout6 = null, movieLayout7 = null;
	private ImageView focusImage1 = null, focusImage2 = null, focusImage3 = null, focusImage4 = null, focusImage5 = null, focusImage6 = null, focusImage7 = null;

	/**
	 * Comes from the "installApp" extra. When it is non-null and the network is available,
	 * initData starts a download of this URL.
	 */
	private String installAppUrl = null;
	private Timer timer = null;
	private boolean loaded = false;
	/**
	 * isActive reports this flag. It turns false in onDestroy.
	 */
	private boolean alive = true;
	/**
	 * Stays 0 until startCombo accepts a combo of type 1. It is passed to every movie list that is
	 * opened.
	 */
	private int comboId = 0;
	private int comboType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//启用切换的界面效果
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		getWindow().setExitTransition(new Explode());
		// Comes after requestFeature on purpose: Android rejects window feature requests once
		// content has been set.
		setContentView(LayoutRes.activity_love18_cr);

		context = this;

		// The extras are read before initViews and initData. Both depend on them: appType picks
		// the title, and userBean, pushBean and installAppUrl drive the initial loading.
		final Intent intent = getIntent();
		userBean = (UserBean) intent.getSerializableExtra("userBean");
		aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
		pushBean = (PushBean) intent.getSerializableExtra("pushBean");
		installAppUrl = intent.getStringExtra("installApp");
		appType = intent.getStringExtra("appType");

		// Order matters here. The views must be found before listeners are attached to them, and
		// initData may already show dialogs or banners on them.
		initViews();
		setClickListeners();
		initData();
		afterInit();
	}

	/**
	 * Finds all views, sets the title according to appType, and starts the periodic status timer.
	 */
	private void initViews() {
		if (focusHighlighter == null) {
			focusHighlighter = new FocusBorder.FocusBorderBuilder().asColor()
					.borderColor(ContextCompat.getColor(context, ColorIds.focus_border_color))
					.borderWidth(1, 2f)
					.shadowColor(ContextCompat.getColor(context, ColorIds.focus_shadow_color))
					.shadowWidth(1, 18f)
					.build(this, (ViewGroup) findViewById(ResourceIds.focus_container));
		}

		TextView titleHeading = (TextView) this.findViewById(ResourceIds.title_text);
		// An appType outside these five, including null, leaves the title from the layout
		// unchanged. "love69plus" and "love360plus" also switch the title bar to the plus
		// background.
		if ("love69plus".equals(appType)){
			titleHeading.setText("Love69 Plus");
			this.findViewById(ResourceIds.title_layout).setBackgroundResource(DrawableIds.plus_title_background);
		}else if ("love360plus".equals(appType)){
			titleHeading.setText("Love360 Plus");
			this.findViewById(ResourceIds.title_layout).setBackgroundResource(DrawableIds.plus_title_background);
		}else if ("globalwy".equals(appType)){
			titleHeading.setText(this.getResources().getString(StringRes.global_title));
		}else if ("love".equals(appType)){
			titleHeading.setText("love69");
		}else if ("hkecr".equals(appType)){
			titleHeading.setText("LOVE360");
		}

		this.movieLayout1 = (FrameLayout) findViewById(ResourceIds.movie_layout_1);
		this.movieLayout6 = (FrameLayout) findViewById(ResourceIds.movie_layout_6);
		this.movieLayout2 = (FrameLayout) findViewById(ResourceIds.movie_layout_2);
		this.movieLayout4 = (FrameLayout) findViewById(ResourceIds.movie_layout_4);
		this.movieLayout3 = (FrameLayout) findViewById(ResourceIds.movie_layout_3);
		this.movieLayout5 = (FrameLayout) findViewById(ResourceIds.movie_layout_5);
		this.movieLayout7 = (FrameLayout) findViewById(ResourceIds.movie_layout_7);

		// Each field takes its matching id. onFocusChange, however, pairs movie_layout_6 with
		// focusImage4 and movie_layout_4 with focusImage6.
		this.focusImage1 = (ImageView) findViewById(ResourceIds.focus_image_1);
		this.focusImage4 = (ImageView) findViewById(ResourceIds.focus_image_4);
		this.focusImage2 = (ImageView) findViewById(ResourceIds.focus_image_2);
		this.focusImage6 = (ImageView) findViewById(ResourceIds.focus_image_6);
		this.focusImage3 = (ImageView) findViewById(ResourceIds.focus_image_3);
		this.focusImage5 = (ImageView) findViewById(ResourceIds.focus_image_5);
		this.focusImage7 = (ImageView) findViewById(ResourceIds.focus_image_7);

		titleText1 = (TextView)findViewById(ResourceIds.tag_title_1);
		titleText2 = (TextView)findViewById(ResourceIds.tag_title_2);
		titleText3 = (TextView)findViewById(ResourceIds.tag_title_3);
		titleText4 = (TextView)findViewById(ResourceIds.tag_title_4);
		titleText5 = (TextView)findViewById(ResourceIds.tag_title_5);
		titleText6 = (TextView)findViewById(ResourceIds.tag_title_6);
		titleText7 = (TextView)findViewById(ResourceIds.tag_title_7);
		marqueeText = (MarqueeText)findViewById(ResourceIds.marquee_text);
		hintText = (TextView)findViewById(ResourceIds.time_info);
		subtitleText = (TextView)findViewById(ResourceIds.name_info);
		timeText = (TextView)findViewById(ResourceIds.tag_title_13);
		logoImage = (ImageView)findViewById(ResourceIds.logo_image);
		
		progressLayout = (RelativeLayout)findViewById(ResourceIds.progress_layout);
		progressBar = (RoundCornerProgressBar)findViewById(ResourceIds.progress_bar);
		progressText = (TextView)findViewById(ResourceIds.progress_text);

		// The TimerTask runs on the Timer's own background thread, first after 5000 ms and then
		// every 1000 ms at a fixed rate. UI work must therefore go through runOnUiThread.
		// onDestroy cancels the timer.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				reportStatus();

				if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())){
					//获取当前信号强度
					checkNetworkSignal();
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
		}, 5000, 1000);
	}

	private void setClickListeners() {
		movieLayout1.setOnClickListener(this);
		movieLayout6.setOnClickListener(this);
		movieLayout2.setOnClickListener(this);
		movieLayout4.setOnClickListener(this);
		movieLayout3.setOnClickListener(this);
		movieLayout5.setOnClickListener(this);
		movieLayout7.setOnClickListener(this);

		movieLayout1.setOnFocusChangeListener(this);
		movieLayout6.setOnFocusChangeListener(this);
		movieLayout2.setOnFocusChangeListener(this);
		movieLayout4.setOnFocusChangeListener(this);
		movieLayout3.setOnFocusChangeListener(this);
		movieLayout5.setOnFocusChangeListener(this);
		movieLayout7.setOnFocusChangeListener(this);
	}

	private void initData() {

		// clearState only reads the MAC from storage. It is done before the loader and any network
		// work starts.
		clearState();

		vodLoader = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);

		if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())){
			// Dereferences the userBean passed in the intent, so the launching code must supply
			// the "userBean" extra.
			checkUserCombos();

			// A null pushBean is accepted here; onPushResult just returns.
			onPushResult(pushBean);

			if (installAppUrl != null){
				new ApkDownloadThread(installAppUrl).start();
			}
		}
	}

	private void afterInit() {

	}
	
	/**
	 * Compares the type of the active network, looked up through TVApplication's
	 * ConnectivityManager, with networkType. It gives false when there is no active network. For
	 * example, on Wi-Fi isWifiConnected is true and isEthernetConnected is false.
	 */
	public static boolean isNetworkType(Context context, int networkType) {
	    //获取网络服务对象
	    ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	    //如果无网络连接activeNetInfo为null
	    NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
	    if (activeNetInfo != null) {
	        return activeNetInfo.getType() == networkType;
	    }
	    return false;
	}

	public static boolean isEthernetConnected(Context context) {
	    return isNetworkType(context, ConnectivityManager.TYPE_ETHERNET);
	}

	public static boolean isMobileConnected(Context context) {
	    return isNetworkType(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isVpnConnected(Context context) {
	    return isNetworkType(context, ConnectivityManager.TYPE_VPN);
	}

	public static boolean isWifiConnected(Context context) {
	    return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Moves the shared focus border onto view, using scale on both axes and the given pivotY.
	 * Every caller here passes 1.0 and 0, so the border does not enlarge the view.
	 */
	protected void setFocusScale(View view, float scale, float pivotY) {
		if (focusHighlighter != null) {
			focusHighlighter.onFocus(view, FocusBorder.FocusBorderStyle.get(scale, scale, pivotY));
		}
	}

	public void setVodTask(VodHomeTask vodTask) {
		// Throws NullPointerException for null, so a missing task fails here rather than later in
		// startCombo.
		this.vodTask = Preconditions.checkNotNull(vodTask);
	}

	@Override
	public void onLoad() {}

	@Override
	public void attach(Object data) {
		// data must be a VodHomeTask, or the cast throws ClassCastException.
		setVodTask((VodHomeTask) data);
	}

	@Override
	protected void handleVoiceSearch(String query) {
		openLogin(query);
	}

	@Override
	public void onRecMovie(RecMovie movie) {

	}

	/**
	 * Always empties the previous list first. If the new group carries no list, movieGroups stays
	 * empty and every tile click is ignored.
	 */
	@Override
	public void onVodGroup(VodGroup vg) {
		if (movieGroups.size() >= 1){
			movieGroups.clear();
		}
		if (vg.getVodMovieGroupList() == null)return;
		movieGroups = vg.getVodMovieGroupList();
	}

	@Override
	public boolean isActive() {
		return alive;
	}

	@Override
	public void showError(String message) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

	}

	/**
	 * Tiles map to list indexes: layout_1 to 0, layout_6 to 1, layout_4 to 2, layout_3 to 3,
	 * layout_2 to 4, layout_5 to 5 and layout_7 to 6. Each branch checks count so the index
	 * exists. With 3 groups, layout_4 opens index 2, while layout_2 (index 4) does nothing.
	 */
	@Override
	public void onClick(View v) {
		Logger.e("=====Hke360CRActivity==onClick===================" + movieGroups.size());
		int count = movieGroups.size();
		if (count>0){
			int id = v.getId();
			if (id == ResourceIds.movie_layout_1) {
				VodMovieGroup group= movieGroups.get(0);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			} else if (id == ResourceIds.movie_layout_6 && count > 1) {
				VodMovieGroup group= movieGroups.get(1);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			} else if (id == ResourceIds.movie_layout_2 && count > 4) {
				VodMovieGroup group= movieGroups.get(4);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			} else if (id == ResourceIds.movie_layout_4 && count > 2) {
				VodMovieGroup group= movieGroups.get(2);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			} else if (id == ResourceIds.movie_layout_3 && count > 3) {
				VodMovieGroup group= movieGroups.get(3);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			} else if (id == ResourceIds.movie_layout_5 && count > 5) {
				VodMovieGroup group= movieGroups.get(5);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			} else if (id == ResourceIds.movie_layout_7 && count > 6) {
				VodMovieGroup group= movieGroups.get(6);
				Logger.e("======"+group.getGroupName());
				openMovieList(group);
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int id = view.getId();
		if (id == ResourceIds.movie_layout_1) {
			setFocusScale(focusImage1, 1.0F, 0f);
		} else if (id == ResourceIds.movie_layout_6) {
			setFocusScale(focusImage4, 1.0F, 0f);
		} else if (id == ResourceIds.movie_layout_2) {
			setFocusScale(focusImage2, 1.0F, 0f);
		} else if (id == ResourceIds.movie_layout_4) {
			setFocusScale(focusImage6, 1.0F, 0f);
			focusHighlighter.setVisible(hasFocus);
		} else if (id == ResourceIds.movie_layout_3) {
			setFocusScale(focusImage3, 1.0F, 0f);
		} else if (id == ResourceIds.movie_layout_5) {
			setFocusScale(focusImage5, 1.0F, 0f);
		} else if (id == ResourceIds.movie_layout_7) {
			setFocusScale(focusImage7, 1.0F, 0f);
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Logger.e("----onKeyDown-------"+keyCode);
		// The first Back press, or any press more than 2000 ms after the last one, shows a hint
		// and consumes the key. For example, with presses at t=10000 and t=11500 the gap is 1500
		// ms, so the second press calls finish and then still reaches super. lastBackPressTime
		// starts at 0, so the very first press always shows the hint.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil.show(getResources().getString(StringRes.press_back_again), Toast.LENGTH_LONG);
				lastBackPressTime = System.currentTimeMillis();
				return true;
			} else {
				// 连续按两次退出,结束程序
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

	@Override
	protected void onResume() {
		super.onResume();

		// Any requested orientation other than landscape is reset to unspecified on every resume.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		//获取用户明细：或缓存
		userBean = UserManager.getInstance().getUser();
		Logger.e(userBean);
		if (null == userBean){
			UserManager.getInstance()
					.setCallback(new UserManager.UserCallback() {
						@Override
						public void onUserLoaded(UserBean userBean) {
							setUserBean(Hke360CRActivity.this, userBean);
						}
					})
					.load();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("main_onDestroy");

		// The flag is cleared first so isActive reports false from here on. Removing MSG_AUD and
		// TWO_KEY stops pending marquee work, and cancelling the timer stops the background ticks.
		alive = false;
		handler.removeMessages(MSG_AUD);
		handler.removeMessages(TWO_KEY);
		timer.cancel();

		releaseResources();
	}

	private void clearState() {
		LocalStorage.readMacFromSd();
	}

	/**
	 * Time of the last Back press that showed the exit hint, in milliseconds since the epoch.
	 */
	private long lastBackPressTime = 0;		// 最后一次点击后退键的时间

	/**
	 * Message codes for ActivityHandler. ONE_KEY ends the process, TWO_KEY hides the marquee and
	 * MSG_AUD shows banner text.
	 */
	public static final int ONE_KEY = 65555;
	private static final int TWO_KEY = 65554;
	private static final int MSG_AUD = 65553;

	/**
	 * 弹框提醒
	 * @param message
	 */
	private void showDialog(String message) {
		// Builds the notice with the fixed dialog title and a confirm button, and marks it
		// non-cancelable.
		new BurnDialog(context)
				.setText(StringRes.dialog_title)
				.setContentMessage(message)
				.setPositiveButton(StringRes.confirm)
				.build()
				.setCancelable(false)
				.show();
	}

	/**
	 * 启动视频列表
	 * @param vodMovieGroup
	 */
	private void openMovieList(VodMovieGroup vodMovieGroup) {
		// A null group is ignored. appType "hkecr" or "sllbox" opens Love69MovieListActivityHs,
		// and any other value, including null, opens Love18MovieListActivityHs. comboId is 0 if no
		// combo was accepted.
		if (vodMovieGroup == null)return;
		Intent intent;
		if ("hkecr".equals(appType) || "sllbox".equals(appType)){
			intent = new Intent(Hke360CRActivity.this, Love69MovieListActivityHs.class);
		}else {
			intent = new Intent(Hke360CRActivity.this, Love18MovieListActivityHs.class);
		}
		intent.putExtra("movieGroup", vodMovieGroup);
		intent.putExtra("comboId", comboId);//套餐ID
		intent.putExtra("appType", appType);//应用类型ID
		startActivity(intent);
	}

	/**
	 * 返回消息
	 * @param vmsg
	 */
	private void postMessageBanner(MsgTypeBean vmsg){
		Logger.e("--------msgTypeBean-------");
		// The text goes through the handler as MSG_AUD, so the marquee is updated on the handler's
		// thread, whichever thread called this.
		final Message msg = new Message();
		msg.what = MSG_AUD;
		msg.obj = vmsg.getMsg();
		handler.sendMessage(msg);
	}

	/**
	 * 处理消息
	 * @param msgType
	 */
	private void handleMessageBean(MsgTypeBean msgType) {
		//1：滚动条提示，其余类型弹框提示
		if (msgType != null){
			// Type 1 becomes a marquee banner, and types 0, 2 and 3 become a dialog. Any other
			// type, and a null bean, produce nothing.
			switch(msgType.getType()){
				case 0:
					showDialog(msgType.getMsg());
					break;
				case 1:
					postMessageBanner(msgType);
					break;
				case 2:
					showDialog(msgType.getMsg());
					break;
				case 3:
					showDialog(msgType.getMsg());
					break;
			}
		}
	}

	/**
	 * 网络信号监测
	 */
	private void checkNetworkSignal(){
		// Called from the timer thread. The transports are checked in the order ethernet, VPN,
		// Wi-Fi, mobile. Only the Wi-Fi branch computes anything; the other branches post empty
		// runnables.
		if (isEthernetConnected(this)){
			//以太网连接
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}else if (isVpnConnected(this)){
			//VPN连接
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}else if (isWifiConnected(this)){
			//WIFI连接
			WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// calculateSignalLevel maps the RSSI into 5 buckets, 0 to 4. The weakest signal gives
			// 0.
			final int signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
			runOnUiThread(new Runnable() {
				public void run() {
					showWifiSignal(signalLevel);
				}
			});
		}else if (isMobileConnected(this)){
			//手机连接
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}else{
			//没有网络
			runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * Runs on the timer thread each tick. DateUtil.update is called off the UI thread, and an
	 * empty runnable is posted afterwards.
	 */
	private void reportStatus(){
		DateUtil.update();

		runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * 显示wifi信号
	 * @param level
	 */
	public void showWifiSignal(int level){
		// Returns at once for levels 1 to 4. Only level 0 prints, for example "----wifi=0".
		if (level != 0) {
			return;
		}
		System.out.println("----wifi="+level);
	}

	/**
	 * 处理套餐
	 * @param userDataBean
	 */
	private void startCombo(UserDataBean userDataBean){
		// Only combos of type 1 are acted on; any other type only logs. vodTask must already be
		// attached, because it is dereferenced directly. The group load waits until the time
		// request answers, and it then reads vodTask again through getVodTask.
		Logger.e("进入套餐" + userDataBean.getComboName());
		if (userDataBean.getComboType() == 1){
			comboId = userDataBean.getComboId();
			Logger.e("套餐" + userDataBean.toString());

			vodTask.requestTime(new TimeListener() {
				@Override
				public void onTime(TimeData assetInfo) {
					getVodTask(Hke360CRActivity.this).loadVodGroup(assetInfo, comboId);
				}
			});
		}
	}

	/**
	 * 检查用户所有套餐,寻找指定的那条套餐内容
	 */
	private void checkUserCombos() {
		// Starts the first entry whose name contains "-" and whose second dash-separated part is
		// "Cplay" or "love360". For example, "hk-love360-vip" splits into hk, love360 and vip, so
		// index 1 matches. The loop stops at the first match even if startCombo then ignores it
		// for its type.
		if (userBean.getUserData() == null) {
			Logger.e("----------------->>获取内容失败！！！");
			return;
		}

		for (UserDataBean userDataBean : userBean.getUserData()) {
			if (!userDataBean.getComboName().contains("-")) {
				continue;
			}

			String[] comboName = userDataBean.getComboName().split("-");
			if ("Cplay".equals(comboName[1])) {
				startCombo(userDataBean);
				break;
			} else if ("love360".equals(comboName[1])){
				startCombo(userDataBean);
				break;
			}
		}
	}

	/**
	 * 有推送的通知去处理推送的时候
	 * @param pushBean
	 */
	public void onPushResult(PushBean pushBean){
		if (pushBean == null){
			return;
		}

		// Code 2000 is treated as success, and every message in the list is handled in order. Any
		// other code is only logged.
		if (pushBean.getCode() == 2000){
			Logger.e("推送成功");
			Logger.e("pushBean"+pushBean.toString());
			List<MsgTypeBean> msglits = pushBean.getMsglits();
			for (MsgTypeBean msgTypeBean : msglits){
				Logger.e("msglits:"+msglits.toString());	
				handleMessageBean(msgTypeBean);
			}
		}else{
			Logger.e("处理推送失败:"+pushBean.getCode());
		}
	}

	/**
	 * Receives UpdateChecker's progress and result callbacks. Every UI change goes through
	 * runOnUiThread, so the callbacks can arrive on the download thread.
	 */
	private class DownloadListener implements UpdateDownloadView {

		@Override
		public void showProgress(final long total, final long current) {
			Logger.e(total);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressLayout.setVisibility(View.VISIBLE);
					progressBar.setMax(total);
					progressBar.setProgress(current);
					// The percentage uses integer long division. For example, total 2000 and
					// current 500 give 500*100/2000 = 25, shown as "25%".
					progressText.setText(getResources().getString(StringRes.download_progress)+current*100/total+"%");			
				}
			});
		}
		
		@Override
		public void toInstallApp() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressLayout.setVisibility(View.GONE);
					// Expects the downloaded package as Apk.apk in the app's files directory. From
					// Android 7 onwards, file URIs given to other apps throw an exception. The
					// file is therefore shared as a FileProvider content URI under the authority
					// package name + ".fileProvider", with read permission granted. Older versions
					// get a plain file URI.
					File file = new File(getContext(Hke360CRActivity.this).getFilesDir().getAbsolutePath(), "Apk.apk");
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						uri = FileProvider.getUriForFile(getContext(Hke360CRActivity.this), getContext(Hke360CRActivity.this).getPackageName() + ".fileProvider", file);
						Logger.e("contentUri:"+uri);
						installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					}else{
						installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					}
	                Hke360CRActivity.this.startActivity(installIntent);					
				}
			});
		}

		/**
		 * Hides the progress bar and shows the message as a long toast. onError, onFailure and
		 * onException all end here.
		 */
		private void hideProgress(final String message) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressLayout.setVisibility(View.GONE);
					ToastUtil.show(message, Toast.LENGTH_LONG);
				}
			});
		}

		@Override
		public void onError(String error) {
			Logger.e(error);
			hideProgress(error);
		}

		@Override
		public void onFailure(String error) {
			Logger.e(error);
			hideProgress(error);
		}

		@Override
		public void onException(Exception e) {
			Logger.e(e.toString());
			hideProgress(e.toString());
		}

		@Override
		public void showUpdateInfo(String apkUrl) {
			new ApkDownloadThread(apkUrl).start();
		}
	}
	/**
	 * 下载安装APK
	 */
	private class ApkDownloadThread extends Thread {

		private String url;

		public ApkDownloadThread(final String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// The download runs on this thread rather than the main thread, and a new
			// DownloadListener receives its callbacks.
			UpdateChecker uc = new UpdateChecker(getContext(Hke360CRActivity.this), new DownloadListener());
			uc.download(url);
		}
	}

	/**
	 * Static, and holding only a weak reference, so queued messages do not keep a destroyed
	 * activity alive. Once the activity is collected, incoming messages are dropped.
	 */
	public static class ActivityHandler extends Handler {
		private WeakReference activityRef = null;

		public ActivityHandler(Hke360CRActivity ma) {
			activityRef = new WeakReference(ma);
		}

		@Override
		public void handleMessage(Message msg) {
			Hke360CRActivity mainAc = (Hke360CRActivity) this.activityRef.get();
			if (mainAc == null) {
				Logger.e("--------finish--------");
				return;
			}
			
			switch (msg.what) {
			case MSG_AUD:
				Logger.e(msg.obj);
				if (msg.obj == null){
					return;
				}
				
				getMarqueeText(mainAc).setVisibility(View.VISIBLE);
				getMarqueeText(mainAc).setText(msg.obj.toString());
				getHandler(mainAc).removeMessages(TWO_KEY);
				// 6*6*10*1000 = 360000 ms, which is six minutes. Any pending hide is removed
				// first, so each new banner restarts the full six-minute countdown before TWO_KEY
				// hides it.
				getHandler(mainAc).sendEmptyMessageDelayed(TWO_KEY, 6*6*10*1000);
				break;
			case TWO_KEY:
				getMarqueeText(mainAc).setVisibility(View.INVISIBLE);
				getHandler(mainAc).removeMessages(TWO_KEY);
				break;
			case ONE_KEY:
				// Ends the whole process, not just this activity.
				System.exit(0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Static accessors that reach instance state through an explicit activity reference. The
	 * handler uses getHandler and getMarqueeText, the download code uses getContext, startCombo
	 * uses getVodTask, and the user callback in onResume uses setUserBean.
	 */
	static Handler getHandler(Hke360CRActivity mainAc){
		return mainAc.handler;
	}

	static int getComboId(Hke360CRActivity mainAc){
		return mainAc.comboId;
	}

	static Context getContext(Hke360CRActivity mainAc){
		return mainAc.context;
	}

	static VodHomeTask getVodTask(Hke360CRActivity mainAc){
		return mainAc.vodTask;
	}

	static RelativeLayout getProgressLayout(Hke360CRActivity mainAc){
		return mainAc.progressLayout;
	}

	static TextView getProgressText(Hke360CRActivity mainAc){
		return mainAc.progressText;
	}

	static RoundCornerProgressBar getProgressBar(Hke360CRActivity mainAc){
		return mainAc.progressBar;
	}

	static MarqueeText getMarqueeText(Hke360CRActivity mainAc){
		return mainAc.marqueeText;
	}

	static void setUserBean(Hke360CRActivity mainAc, UserBean userBean1){
		mainAc.userBean = userBean1;
	}

	/**
	 * Runs the same network check the timer performs, but on the caller's thread.
	 */
	static void refreshNetworkStatus(Hke360CRActivity mainAc){
		mainAc.checkNetworkSignal();
	}

	/**
	 * Runs the timer's status step on the caller's thread.
	 */
	static void onTimerTick(Hke360CRActivity mainAc){
		mainAc.reportStatus();
	}
}
