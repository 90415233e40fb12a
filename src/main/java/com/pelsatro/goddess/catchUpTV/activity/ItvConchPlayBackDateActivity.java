/*
 * Catch-up EPG browser for the single channel passed as the "channel" extra, with a date list on
 * the left and a grid of that day's programs on the right. loadChannelEpg asks the view model for
 * server time and then requests the channel's data. The observed result reaches onEpgReceived,
 * which reverses the day list, binds it and shows the first day's programs. Moving over or
 * clicking a date swaps selectedEpgs and rebinds the grid, and clicking a program that has already
 * started opens IjkVideoPlayerActivity with the whole day's list and the chosen index. A timer
 * refreshes the clock labels every second until onDestroy cancels it.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.feed.SetAdapter;
import app.feed.TimeAdapter;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.timesync.TimeListener;

import util.DateUtil;
import util.Logger;

import com.pelsatro.goddess.catchUpTV.viewmodel.CatchUPDateViewModel;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import time.TimeData;

import backdata.BackDataItem;
import replay.BackDataResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import util.ToastUtil;

import util.DateUtils;

/**
 * 回看 EPG 详情页面。按频道请求对应 EPG 信息。
 */
public class ItvConchPlayBackDateActivity extends BaseActivity {

    private TextView dateText, timeZoneText, channelNameText;
    private Channel channel;// 当前频道信息
    private MListView groupListView;
    private GridViewTV programGrid;

    private LiveChannelManager liveTaskManager;
    /**
     * Shared by both date-list listeners, so the first click or selection event of either kind
     * only records its position and loads nothing; every later event reloads the grid.
     */
    private boolean initialSelect = true;
    private int selectedProgramPosition = -1;
    private Timer clockTimer = null;
    /**
     * groupPosition holds the last date clicked or selected and is forwarded to the player screen.
     */
    private int groupPosition, pendingIndex = 0;
    /**
     * dayEpgs holds the day entries in displayed order, reversed from the server; selectedEpgs is
     * the program list shown in the grid and is also sent as the playlist.
     */
    private List selectedEpgs, dayEpgs;
    private boolean isForeground = true;
    private String lastDate = null;
    private FipsBean fipsInfo = null;

    /**
     * 绑定并初始化页面控件。
     */
    private void initViews() {
        setBackgroundImage(null, (ImageView) findViewById(ResourceIds.backgroundImage));
        groupListView = (MListView) findViewById(ResourceIds.dateListView);
        programGrid = (GridViewTV) findViewById(ResourceIds.programGridView);

        channelNameText = (TextView) findViewById(ResourceIds.channelNameText);
        dateText = (TextView) findViewById(ResourceIds.dateText);
        timeZoneText = findViewById(ResourceIds.timeZoneText);

        // 客户端时间
        clockTimer = new Timer();
        // First tick after 500 ms, then every 1000 ms on the timer's own thread.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateClockText();
            }
        }, 500, 1000);

    }

    private CatchUPDateViewModel viewModel;

    /**
     * 响应最新 EPG 数据并更新 UI。
     */
    private void onEpgChanged(BackDataResult programEpg) {
        //处理EPG数据
        Logger.debug("回看EPG" + programEpg);
        onEpgReceived(programEpg);
    }

    /**
     * 绑定日期节点适配器。
     */
    private void bindGroupAdapter(List list) {
        TimeAdapter adapter = new TimeAdapter(list);
        groupListView.setAdapter(adapter);
    }

    /**
     * 绑定节目时间栏适配器。
     */
    private void bindProgramAdapter(List list) {
        // Either branch installs a fresh adapter, so an empty list clears programs left from the
        // previous day instead of keeping them.
        if (list.size() > 0) {
            programGrid.setAdapter(new SetAdapter(list));
        } else {
            programGrid.setAdapter(new SetAdapter(new ArrayList()));
        }
    }

    /**
     * 打开回看播放页。
     */
    private void openPlayback(int startIndex) {
        Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
        // The whole day's list goes as "BackChannel" and the clicked grid index as "position"; the
        // grid adapter is built from selectedEpgs, so the index points into this same list.
        intent.putExtra("BackChannel", (Serializable) selectedEpgs);
        intent.putExtra("channel", channel);
        intent.putExtra("position", startIndex);
        intent.putExtra("video_type", 2);
        intent.putExtra("groupPosition", groupPosition);
        startActivity(intent);
    }

    /**
     * 更新当前时区与日期标签。
     */
    private void updateClockText() {
        String dateString = DateUtil.getCurrentDate();
        Calendar calendar = Calendar.getInstance();
        String timeZone = calendar.getTimeZone().getDisplayName(false, TimeZone.SHORT);
        String zoneId = calendar.getTimeZone().getID();
        // Values are computed on the timer thread and only the view updates are posted, since
        // Android views may be changed only on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeZoneText.setText(zoneId + " " + timeZone);
                dateText.setText(dateString);
            }
        });
    }

    /**
     * 绑定交互事件。
     */
    private void bindListeners() {
        groupListView.setOnKeyListener(new AdapterView.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is acted on, and false is returned so the list still does its own
                // default handling of the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Right hands focus to the program grid and makes the date list
                        // unfocusable with the unfocused selector, so focus stays in the grid
                        // until Left is pressed there.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            programGrid.setFocusable(true);
                            programGrid.setFocusableInTouchMode(true);
                            programGrid.requestFocus();

                            groupListView.setFocusable(false);
                            groupListView.setFocusableInTouchMode(false);
                            groupListView.setSelector(StringIds.listSelectorUnfocused);
                            break;
                    }
                }
                return false;
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;
                if (initialSelect) {//初始化时，不加载EPG
                    initialSelect = false;
                    return;
                }
                // Skips the load when the day list arrived empty; otherwise the position indexes
                // dayEpgs, which the date adapter was built from.
                if (dayEpgs.isEmpty()) {
                    return;
                }

                selectedEpgs = ((BackDataItem) (dayEpgs.get(position))).getPrograms();
                bindProgramAdapter(selectedEpgs);
            }

        });

        // Same handling as a click, so moving the D-pad over dates updates the grid without
        // pressing select.
        groupListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;
                if (initialSelect) {//初始化时，不加载EPG
                    initialSelect = false;
                    return;
                }
                if (dayEpgs.isEmpty()) {
                    return;
                }
                selectedEpgs = ((BackDataItem) (dayEpgs.get(position))).getPrograms();
                bindProgramAdapter(selectedEpgs);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        programGrid.setOnKeyListener(new AdapterView.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Left reverses the handover: the date list regains focus and the focused
                        // selector, and the grid becomes unfocusable.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            groupListView.setFocusable(true);
                            groupListView.setFocusableInTouchMode(true);
                            groupListView.requestFocus();
                            groupListView.setSelector(StringIds.listSelectorFocused);

                            programGrid.setFocusable(false);
                            programGrid.setFocusableInTouchMode(false);
                            break;
                    }
                }
                return false;
            }
        });

        programGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SingleSet set = (SingleSet) parent.getAdapter().getItem(position);
                // A program whose start time is still in the future only shows a not-started
                // toast; for example, at 20:00 a program starting at 21:00 is refused, while one
                // starting at 19:30 opens playback.
                if (DateUtils.isTimeAfterNow(set.getStartTime())) {
                    ToastUtil.show(getResources().getString(StringRes.programNotStarted));
                } else {
                    openPlayback(position);
                }
            }
        });

        programGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedProgramPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 拉取频道 EPG 数据。
     */
    private void loadChannelEpg() {
        // Without a channel nothing is requested and no loading indicator appears.
        if (channel == null)
            return;
        viewModel = new ViewModelProvider(this).get(CatchUPDateViewModel.class);
        // Server time is fetched first, and the EPG request is made only inside its callback, so
        // the request always carries that time together with the channel id.
        viewModel.fetchServerTime(new TimeListener() {
            @Override
            public void onTime(TimeData time) {
                viewModel.requestData(time, channel.getCId());
            }
        });
        //注册观察
        viewModel.getLiveData().observe(this, programEpg -> {
            onEpgChanged((BackDataResult) programEpg);
        });

        String title = null;
        String lang = TVApplication.getAppResources().getString(StringRes.language);
        // Picks the title by language resource: "chinese" prefers nameAS and falls back to name
        // when that is null, "Fanti" uses nameTW, and any other value uses nameEN.
        if (lang.equals("chinese")) {
            title = (channel.getNameAS() != null) ? channel.getNameAS() : channel.getName();
        } else if (lang.equals("Fanti")) {
            title = channel.getNameTW();
        } else {
            title = channel.getNameEN();
        }
        channelNameText.setText(title);
        showLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up the controls, and the listeners are
        // bound before the data request is made.
        setContentView(LayoutRes.activityPlaybackDate);
        liveTaskManager = LiveChannelManager.getChannelManager();
        Intent intent = getIntent();
        channel = (Channel) intent.getSerializableExtra("channel");

        initViews();
        bindListeners();
        loadChannelEpg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clockTimer != null) clockTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(ItvConchPlayBackDateActivity.this);
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(ItvConchPlayBackDateActivity.this);
    }

    /**
     * 处理异步返回的 EPG 数据并驱动 UI 更新。
     */
    public void onEpgReceived(BackDataResult programEpg) {
        // Loading is dismissed first so that it closes even when the result or its list is null;
        // in that case the screen keeps whatever it was already showing.
        dismissLoading();
        if (programEpg == null) {
            return;
        }
        dayEpgs = programEpg.getList();
        if (dayEpgs == null) return;
        if (!dayEpgs.isEmpty()) {
            // Server order is reversed for display: a list [A, B, C] shows C at the top, and C's
            // programs fill the grid first.
            Collections.reverse(dayEpgs);
        }
        //动态生成EPG左侧日期节点
        Logger.log("-------Backdata:" + dayEpgs.size());
        bindGroupAdapter(dayEpgs);
        if (!dayEpgs.isEmpty()) {
            selectedEpgs = ((BackDataItem) (dayEpgs.get(0))).getPrograms();
            bindProgramAdapter(selectedEpgs);
        } else {
            bindProgramAdapter(new ArrayList());// 用一个空的集合，把EPG节目列表清空
        }
    }


}
