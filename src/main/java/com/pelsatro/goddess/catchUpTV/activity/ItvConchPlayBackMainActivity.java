/*
 * Shows the catch-up channel list. onCreate reads the user bean from the Intent, builds the views
 * and a per-second clock, then asks CatchUPViewModel for channel groups for each combo-type-2 user
 * data entry, with each request waiting on a server-time callback. Group results come back through
 * LiveData to onChannelsReceived, which keeps the replay-enabled channels of the first group in
 * channelList and rebuilds the list adapter. Clicking a channel opens ItvConchPlayBackDateActivity
 * with that channel as the "channel" extra. In the com.pelsatro.magie package, pressing back twice
 * within 2000 ms ends the process.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import res.ColorIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.ChannelAdapter;
import app.timesync.TimeListener;

import util.DateUtil;
import util.Logger;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.viewmodel.CatchUPViewModel;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import time.TimeData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.pelsatro.goddess.publics.servers.UserManager;

import util.ToastUtil;

/**
 * 回放主页面，列出所有频道列表，点击后可进入到对应频道的回放
 */
public class ItvConchPlayBackMainActivity extends BaseActivity {
    private TvRecyclerView channelRecycler;
    private FipsBean currentFips = null;
    private Timer refreshTimer = null;//顶部时间的timer

    private RelativeLayout progressContainer;
    private RoundCornerProgressBar progressBar;
    private TextView unusedText, dateText,zoneText;
    private AboutUs aboutUs;
    /**
     * Raw list holding only replay-enabled Channel objects. onChannelsReceived swaps in a new list
     * before each refill, and item clicks index into it by position.
     */
    private List channelList = new ArrayList<>();
    private boolean isRunning = true;
    private Context context;
    private UserBean userBean;
    private FocusBorder focusHelper;
    private CatchUPViewModel viewModel;
    private UserDataBean userDataBean;
    // 两次按返回键之间的间隔不能少于2000毫秒
    private long lastBackPressTime = 0;
    private TextView titleText;
    private TextView timeText;
    private String deviceId;

    //返回看适配器
    private void setupChannelList() {
        channelRecycler.setSpacingWithMargins(10, 0);
        BaseCardAdapter adapter = new ChannelAdapter(TVApplication.getInstance());
        adapter.setItems(channelList);
        channelRecycler.setAdapter(adapter);
        // 延迟1秒后设置默认焦点
        channelRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelRecycler.setSelection(0);
            }
        }, 1000);
    }

    //筛选有回放的频道
    private void addReplayChannels(List list) {
        // Channels whose isReplay() is false are skipped. The unchecked cast requires every
        // element of the group's list to be a Channel.
        for (Channel channel : (List<Channel>) list) {
            if (channel.isReplay()) {
                channelList.add(channel);
            }
        }
        //加载列表
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupChannelList();
            }
        });

    }

    private void openDateActivity(Channel channel) {
        Intent intent = new Intent(this, ItvConchPlayBackDateActivity.class);
        intent.putExtra("channel", channel);
        startActivity(intent);
    }


    //获取节目表数据
    private void loadUserData(UserDataBean userDataBean) {
        // Only combo type 2 starts a request. The groups request needs the server time, so it
        // waits for requestTime's callback. The ViewModel is observed once, in initViewModel.
        Logger.d("-=-=-----=-=-=-=-=----=-userDataBean:" +userDataBean.toString());
        //获取频道列表数据
        if (userDataBean.getComboType() == 2) {
            // Each combo-type-2 entry overwrites the stored bean, so with several such entries the
            // last one stays stored, while each still starts its own request.
            setUserDataBean(userDataBean);
            List<FipsBean> listFips = userDataBean.getFips();
            Logger.d("-=---==-=--==-=getComboId:"+userDataBean.getComboId());
            // Both branches only log, and the time and groups request below runs either way.
            if (listFips != null && !listFips.isEmpty()) {
                //子频道不为空,套餐
                Logger.e("套餐：fips");

            } else {
                //子频道为空，全局
                Logger.e("全局：fips");

            }

            viewModel.fetchServerTime(new TimeListener() {
                @Override
                public void onTime(TimeData timeData) {
                    // Nothing is returned here; the groups arrive through getGroupsData, which
                    // observeViewModel forwards to onChannelsReceived.
                    viewModel.requestGroups(timeData, userDataBean.getComboId());
                }
            });

        }
      }

    //观察ViewModel
    private void observeViewModel() {

        //订阅ViewModel中的节目LiveData
        viewModel.getGroupsData().observe(this, channelGroupList -> onChannelsReceived(channelGroupList));

        //订阅错误信息
        viewModel.getErrorData().observe(this, message -> ToastUtil.show(message));

    }

    //获取节目表
    private void loadUserDataList(UserBean userBean) {

        // With no user data the list stays empty: nothing is requested and only an error is
        // logged.
        if (userBean.getUserData() == null) {
            Logger.e("----------------->>获取节目列表失败！！！");
            return;
        }
        for (UserDataBean userDataBean : userBean.getUserData()) {
            Logger.e("-=--=-=---=-===:" + userDataBean.getComboName());
            //根据userDataBean请求节目列表数据
            loadUserData(userDataBean);
        }

    }


    //左上时区时间
    private void updateTimeDisplay() {
        //获取当前日期
        String date = DateUtil.currentDate();
        // 获取时区信息
        Calendar calendar = Calendar.getInstance();
        // 时区缩写，如："CST"
       String timeZone = calendar.getTimeZone().getDisplayName(false, java.util.TimeZone.SHORT);
        // 时区ID，如："Asia/Shanghai"
          String timeZoneId = calendar.getTimeZone().getID();
        // updateTimeDisplay runs on the Timer thread, so the strings are computed there and only
        // the TextView updates are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The zone ID comes first, then the short non-daylight zone name, separated by a
                // space.
                zoneText.setText(timeZoneId+" "+timeZone);
                dateText.setText(date);
            }
        });
    }

    private void setupListeners() {
        channelRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                //点击进入对应频道的回放
                if (!channelList.isEmpty()) {
                    Channel channel = (Channel) channelList.get(position);
                    if (channel != null) {
                        openDateActivity(channel);
                    }
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Scale 1.0 and radius 0 move the border onto the item without enlarging it or
                // rounding its corners.
                animateFocus(itemView, 1.0F, 0.0F);
            }
        });


    }


    private void initViewModel() {
        // The ViewModel is scoped to this activity. observeViewModel registers the observers
        // before loadUserDataList starts any request.
        viewModel = new ViewModelProvider(this).get(CatchUPViewModel.class);
        deviceId = LocalStorage.getDataApp();
        //观察VIewModel
        observeViewModel();
        //获取UserData节目表数据
        loadUserDataList(userBean);

    }

    private void initViews() {
        // The border is built only once. Its colors are read through the context field, which
        // onCreate sets before calling initViews.
        if (focusHelper == null) {
            focusHelper = new FocusBorder.Builder()
                    .asColor()
                    .borderColor(ContextCompat.getColor(context, ColorIds.focusBorder))
                    .borderWidth(1, 2.0f)
                    .shadowColor(ContextCompat.getColor(context, ColorIds.focusShadow))
                    .shadowWidth(1, 18.0f)
                    .build(this);
        }
        progressContainer = findViewById(ResourceIds.progressLayout);
        progressBar = findViewById(ResourceIds.progressBar);
        unusedText = findViewById(ResourceIds.progressText);
        channelRecycler = findViewById(ResourceIds.channelList);//频道列表
        dateText = findViewById(ResourceIds.dateText);//日期
        zoneText = findViewById(ResourceIds.zoneText);
        //timer 更新时区时间
        refreshTimer = new Timer();
        // The first tick comes after 500 ms, then one every 1000 ms on the Timer's own thread
        // until onDestroy cancels it.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateTimeDisplay();
            }
        }, 500L, 1000L);

        timeText = findViewById(ResourceIds.userDayText);
        titleText = findViewById(ResourceIds.titleText);
        // The title and the user's day text are set only for the com.pelsatro.magie package.
        boolean equals = "com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName());
        if (equals) {
            titleText.setText(getString(StringRes.titleString));
            // The Runnable is posted so it runs later on the UI thread. The user day comes from
            // the first entry of UserManager's user data, not from the Intent's userBean.
            timeText.post(new Runnable() {
                @Override
                public void run() {
                    List<UserDataBean> userData = UserManager.getInstance().getUserBean().getUserData();
                    String userDay = (userData == null || userData.isEmpty()) ? null : userData.get(0).getUserDay();
                    Logger.e("time=" + userDay);
                    // A missing list, an empty list or an empty user day clears the text.
                    if (TextUtils.isEmpty(userDay)) {

                        timeText.setText("");
                    } else {

                        timeText.setText(userDay);
                    }
                }
            });
        }
        String url = null;
        //设置背景图片
        setBackgroundImage(url, findViewById(ResourceIds.backgroundImage));
    }

    private void onChannelsReceived(List channelGroupList) {

        Logger.d("成功" + channelGroupList.size());

        // An empty result leaves the current channelList and adapter unchanged. Otherwise only the
        // first group is used: for groups [A, B], A's replay channels are shown and B is ignored.
        if (!channelGroupList.isEmpty()) {
            ChannelGroup conchGroup = (ChannelGroup) channelGroupList.get(0);
            channelList = new ArrayList<>();
            //过滤回放频道
            addReplayChannels(conchGroup.getList());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layoutPlayBackMain);
        context = this;
        Intent intent = getIntent();
        // loadUserDataList calls methods on this bean, so the "userBean" extra must be present.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        // The views must exist before setupListeners attaches to channelRecycler. initViewModel
        // comes last because its results rebuild that list.
        initViews();
        setupListeners();
        initViewModel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the clock task; otherwise the Timer thread would keep posting updates
        // after the activity is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();

        }
        String backMode = getResources().getString(StringRes.backModeString);
        // When the backModeString resource is "back", closing this screen ends the whole process.
        if ("back".equals(backMode)) {
            System.exit(0);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 双击退出应用
        if ("com.pelsatro.magie".equals(getPackageName())) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // If more than 2000 ms have passed since the last press, it shows a hint, stores
                // the time and consumes the key. For example, presses at 10000 and 11500 ms are
                // 1500 ms apart, so the second press ends the process, and a gap of exactly 2000
                // ms also exits.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    String hintString = getResources().getString(StringRes.exitHintString);
                    ToastUtil.showWithDuration(hintString, 1);
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                } else {
                    Logger.e("停止播放器");
                    System.exit(0);
                }

            }
        }
        // Other keys, and the back key in other packages, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TVApplication is told each time this activity pauses and resumes.
        TVApplication.activityPaused(this);
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.activityResumed(this);
    }

    // Moves the focus border to the selected view
    protected void animateFocus(View v, float scale, float radius) {
        // Does nothing until initViews has built focusHelper. The same scale is used for both x
        // and y.
        if (focusHelper != null) {
            focusHelper.onFocus(v, FocusBorder.OptionsFactory.get(scale, scale, radius));
        }
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }
}
