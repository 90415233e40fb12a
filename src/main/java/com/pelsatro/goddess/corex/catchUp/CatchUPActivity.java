/*
 * Drives a catch-up TV screen of four linked D-pad lists (channel groups, channels, dates and
 * programme bills), then opens the player for the programme the user picks. Data arrives in stages
 * through the presenter: each type-2 combo in the intent's UserBean fetches the time and calls
 * loadConchGroup, and onConchGroupLoaded fills the group list. Picking a channel posts message
 * 10035, which fetches the time again and calls loadBack, and onBackLoaded fills the date and bill
 * lists. Border-key callbacks move focus between lists by toggling focusability. Per-item key
 * listeners set the channelKeyPressed and backDateKeyPressed flags, which decide whether a
 * selection change reloads data. catchUpPresenter is assigned only through onResult, so it must be
 * set before the user data is processed.
 */
package com.pelsatro.goddess.corex.catchUp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.StringRes;
import app.timesync.TimeListener;
import util.Logger;
import com.pelsatro.goddess.catchUpTV.backTask.BackPresenterContract;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskPresenter;
import com.pelsatro.goddess.catchUpTV.backTask.BackTaskView;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import config.CommonUtils;

import time.TimeData;

import backdata.BackDataItem;
import replay.BackDataResult;

import adapter.BillAdapter;
import adapter.ChannelAdapter;
import adapter.ChannelGroupAdapter;
import backdata.DateAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import databinding.ActivityCatchUpBinding;

import datasource.DataSourceFactory;

import util.ToastUtil;

public class CatchUPActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, BackTaskView {
    /**
     * Assigned only in storePresenter, called from onResult. Every fetchTime, loadConchGroup and
     * loadBack call in this class goes through it, so handleComboData and message 10035 need it to
     * be non-null.
     */
    private BackPresenterContract catchUpPresenter;

    private BackTaskPresenter catchUpTask;
    private TvRecyclerView columnRecycler;
    private TvRecyclerView channelRecycler;
    private TvRecyclerView dateRecycler;
    private TvRecyclerView billRecycler;
    private UserDataBean currentComboData;
    private UserBean userBean;
    private AboutUs aboutUs;
    private FipsBean fipsBean = null;
    private PushBean pushBean;
    private String installApp = null;
    /**
     * Holds the list from the latest onBackLoaded after it has been reversed. Date row i reads its
     * bills from index i, so the date handlers assume onBackLoaded has already run.
     */
    private List backDataGroups;//回看的时间列表--时间分组
    /**
     * Also holds the list that playBack hands to the player. It is replaced by date clicks, date
     * selections and onBackLoaded, even when the bill list on screen is not redrawn.
     */
    private List backDataItems;//当前日期的节目单
    private List backDataResults;
    private List channelList = new ArrayList();
    private List channelGroupList = new ArrayList();
    private Channel selectedChannel = null;
    private Channel previousChannel = null;
    private Context context;
    private boolean active = true;//判断是否活动
    private ChannelGroupAdapter columnAdapter = null;
    private ChannelAdapter channelAdapter = null;
    private DateAdapter dateAdapter = null;
    private int channelPosition = 0;//选中的频道位置
    private int lastChannelPosition = -1;
    private int groupPosition = 1;//栏目位置
    private int lastDatePosition = 0;
    /**
     * Despite its name, this holds the selected date row index. The bills LEFT border restores it,
     * and playBack marks it in the date adapter.
     */
    private int billPosition = 0;//选中的日期位置
    /**
     * Set by UP/DOWN on a channel item and cleared only when RIGHT moves focus into the dates.
     * While it is true, every channel selection change clears the dates and bills and schedules a
     * reload.
     */
    private boolean channelKeyPressed = false;
    /**
     * Set by UP/DOWN on a date item and cleared when a bill item gets selected. It gates whether a
     * date selection change redraws the bill list.
     */
    private boolean backDateKeyPressed = false;
    private boolean phoneMode = false;
    /**
     * Date string from the most recent fetchTime result; each new DateAdapter is built with it.
     */
    private String currentDate = null;
    private ActivityCatchUpBinding binding;
    /**
     * Bound to the looper of the thread that constructs the activity. What it handles: 10035 loads
     * back data for the Channel in obj, 10034 shows the first group's channels, and 10032 ends
     * loading with a failure toast. The callback returns false, so Handler's own handleMessage
     * runs after it too.
     */
    private final Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Time is fetched before the request because loadBack needs the TimeData.
                // currentDate is stored first so the date list built from this result can use it.
                case 10035:
                    if (message.obj instanceof Channel) {
                        Logger.e("选中节目单的情况 加载时间数据 ");
                        Channel channel = (Channel) message.obj;
                        Logger.e("backHome=" + channel.getCId());
                        //更新回看节目信息
                        catchUpPresenter.fetchTime(new TimeListener() {
                            @Override
                            public void onTime(TimeData timeData) {

                                //提交请求
                                currentDate=timeData.getDate();
                                catchUpPresenter.loadBack(timeData, channel.getCId());
                            }
                        });

                    }
                    break;
                case 10034:
                    Logger.d("-=-=-=-==-=--=-=-=channelList:" + channelGroupList.size());
                    // No groups have arrived yet, so there is nothing to show.
                    if (channelGroupList.isEmpty()) {
                        return false;
                    }
                    // Showing the first group's channels also selects its first channel, and
                    // showChannels schedules that channel's 10035 load.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List firstList = ((ChannelGroup) channelGroupList.get(0)).getList();
                            if (firstList == null || firstList.isEmpty()) {
                                return;
                            }
                            showChannels(firstList);
                        }
                    });
                    // Runs only when a Channel is attached. The sendEmptyMessage in
                    // onConchGroupLoaded attaches none, so there only the channel list is shown.
                    if (message.obj instanceof Channel) {
                        Logger.e("选中节目单的情况 加载时间数据 ");
                        final Channel channel = (Channel) message.obj;
                        Logger.e("backHome=" + channel.getCId());

                        //更新回看节目信息
                        catchUpPresenter.fetchTime(new TimeListener() {
                            @Override
                            public void onTime(TimeData timeData) {
                                //提交请求
                                currentDate=timeData.getDate();
                                catchUpPresenter.loadBack(timeData, channel.getCId());
                            }
                        });
                    }
                    break;


                case 10032:

                    // Failure path: hides the loading indicator and shows the localized
                    // load-failed text.
                    dismissLoading();
                    ToastUtil.show(getResources().getString(StringRes.load_failed), Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });


    /**
     * Only combos whose comboType is 2 are handled; others are skipped. Both branches of the fips
     * check issue the same time-then-loadConchGroup request, so the fips list only changes the log
     * line. Each qualifying combo sends its own request, but onConchGroupLoaded keeps just the
     * first group list that arrives while the list is empty.
     */
    private void handleComboData(UserDataBean userDataBean) {
        Logger.d("-=-=-----=-=-=-=-=----=-userDataBean:" + userDataBean.toString());
        if (userDataBean.getComboType() == 2) {
            setComboData(userDataBean);
            List<FipsBean> list = userDataBean.getFips();
            Logger.d("-=---==-=--==-=getComboId:" + userDataBean.getComboId());

            if (list == null || list.isEmpty()) {
                Logger.e("全局：fips");
                catchUpPresenter.fetchTime(timeData -> requestComboBack(userDataBean, timeData));

            } else {

                Logger.e("套餐：fips");
                catchUpPresenter.fetchTime(timeData -> requestComboBack(userDataBean, timeData));

            }

        }
    }


    /**
     * A null list leaves the current channels in place. Otherwise channelList is replaced and a
     * new adapter is built on every call.
     */
    private void showChannels(List channelList1) {
        if (channelList1 == null) {
            return;
        }
        channelList = channelList1;
        channelAdapter = new ChannelAdapter(context);
        channelAdapter.setItems(channelList);

        channelRecycler.setAdapter(channelAdapter);


        //设置频道为第一个，然后开始获取第一个频道的回看数据

        if (!channelList.isEmpty()) {
            selectedChannel = (Channel) channelList.get(0);

            // Removing pending 10035 messages before posting works as a debounce. For example,
            // switching groups three times within 200 ms loads only the first channel of the last
            // group.
            handler.removeMessages(10035);
            Message message = new Message();
            message.what = 10035;
            message.obj = selectedChannel;
            handler.sendMessageDelayed(message, 200L);
        } else {
            // An empty group clears the dates and bills, so nothing from the previous channel
            // stays on screen.
            showDates(new ArrayList<>());//显示为空
            showBills(new ArrayList<>());
        }

    }

    private void processUserData(UserBean userBean1) {
        // Reset first so the emptiness check in onConchGroupLoaded accepts the first group list
        // that arrives for this user.
        channelGroupList = new ArrayList();

        // With no user data, no request is made and the column list stays empty.
        if (userBean1.getUserData() == null) {
            Logger.e("----------------->>获取节目列表失败！！！");
            return;
        }

        List<UserDataBean> userDataBeanList = userBean1.getUserData();
        for (UserDataBean userDataBean : userDataBeanList) {
            Logger.e("-=--=-=---=-===:" + userDataBean.getComboName());
            handleComboData(userDataBean);
        }


    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivityCatchUpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");


        // Phone mode is on when HDMI isn't supported or the device has the phone feature. The only
        // effect shown is that onConchGroupLoaded then shows the first group's channels at once.
        if (!(CommonUtils.supportsHdmi(context))
                || CommonUtils.hasPhoneFeature(this)) {

            Logger.e("----------进入手机模式----");
            phoneMode = true;
        }

        setBackgroundImage(null,binding.background);

        // Views are bound before listeners are attached because the listeners reference the
        // recyclers. Data loading comes last, once every list can take an adapter.
        bindViews();
        setupListeners();
        loadUserData();

    }

    private void loadUserData() {
        // The presenter gets the data source and this view. The presenter used for requests is the
        // one delivered back through onResult.
        catchUpTask = new BackTaskPresenter(DataSourceFactory.getInstance(getApplicationContext()), this);
        processUserData(userBean);
    }

    private void bindViews() {

        columnRecycler = binding.rvColumn;//菜单
        channelRecycler = binding.rvChannel;//频道
        dateRecycler = binding.rvDateView;//时间
        billRecycler = binding.rvBills;//节目单

        //设置间隔
        channelRecycler.addItemDecoration(new SpacesItemDecoration(5));
        dateRecycler.addItemDecoration(new SpacesItemDecoration(10));
        billRecycler.addItemDecoration(new SpacesItemDecoration(10));


        // The date list starts unfocusable, and only the channel list's RIGHT border makes it
        // focusable. This keeps D-pad focus off the date list until a channel has been reached.
        dateRecycler.setFocusable(false);
    }


    private void requestComboBack(UserDataBean userDataBean, TimeData data) {
        catchUpPresenter.loadConchGroup(data, userDataBean.getComboId());
    }


    private void setupListeners() {
        columnRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                super.onItemClick(parent, itemView, position);
                // Click and selection do the same group switch. Selection also locks the channel
                // list and binds the DOWN key.
                groupPosition = position;
                if (columnAdapter != null) {
                    columnAdapter.setSelectedPosition(position);
                    // The whole range is refreshed so the previously highlighted group is redrawn
                    // without its highlight.
                    columnAdapter.notifyItemRangeChanged(0, channelGroupList.size());
                }
                if (position >= 0 && channelGroupList.size() > position) {
                    showChannels(((ChannelGroup) channelGroupList.get(position)).getList());

                }
            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                groupPosition = position;
                if (columnAdapter != null) {
                    columnAdapter.setSelectedPosition(position);
                    columnAdapter.notifyItemRangeChanged(0, channelGroupList.size());
                }
                Logger.d("-rvColumn-选中--position--" + position + ",channelGroupLists.size():" + channelGroupList.size());
                if (position >= 0 && channelGroupList.size() > position) {
                    showChannels(((ChannelGroup) channelGroupList.get(position)).getList());
                }
                // The channel list stays unfocusable while the user browses groups; the DOWN key
                // bound by bindColumnKeys restores it.
                channelRecycler.setFocusable(false);
                bindColumnKeys(itemView, position);
            }
        });
        channelRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                channelPosition=position;
                selectedChannel = (Channel) channelList.get(position);


                // A click reloads sooner (100 ms) than a key-driven selection (450 ms), and still
                // cancels any load already pending.
                handler.removeMessages(10035);
                Message message = new Message();
                message.what = 10035;
                message.obj = selectedChannel;
                handler.sendMessageDelayed(message, 100L);

            }

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.d("--抬起--position--" + position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.d("--选中--position--" + position);
                channelPosition = position;
                bindChannelKeys(itemView, position);
                // Example: returning from the dates with LEFT calls setSelection(channelPosition)
                // while the flag is false (RIGHT cleared it). That selection therefore keeps the
                // current dates and bills instead of reloading them.
                if (channelKeyPressed) {
                    showDates(new ArrayList<>());//显示为空
                    showBills(new ArrayList<>());
                    selectedChannel = (Channel) channelList.get(channelPosition);
                    handler.removeMessages(10035);
                    Message message = new Message();
                    message.what = 10035;
                    message.obj = selectedChannel;
                    handler.sendMessageDelayed(message, 450L);
                }
            }
        });
        //监听
        channelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 滑动状态的改变  静止-->滑动  滑动-->静止
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Logs scroll state changes only; nothing depends on them.
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Logger.d("滑动停止");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Logger.d("开始拖动");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Logger.d("惯性滑动中");
                        break;
                }
            }

            /**
             * 滑动产生的位移
             * dx x轴的位移
             * dy  Y轴的位移
             * 以上的坐标 都是屏幕的左上角为零点的
             * 向右 向下滑动 dx  dy大于0
             * 向左 向上 dx  dy小于0
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 设置RecyclerView的边界回调 可以用来实现跳转到不同的RecyclerView中
        channelRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Acts only on the first press of a held key. It returns false, so TvRecyclerView
                // still handles the key; the focus moves are posted so they run after this
                // dispatch.
                if (event.getRepeatCount() == 0)
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.d("===rvChannel==========到下边缘==================");

                        dateRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the flag here is what stops the channel reselection on
                                // the way back from triggering a reload.
                                channelKeyPressed = false;
                                dateRecycler.setFocusable(true);
                                dateRecycler.requestFocus();
                                // Entering the date list always starts at the first date row.
                                dateRecycler.setSelection(0);
                                channelRecycler.setFocusable(false);
                                channelRecycler.setFocusableInTouchMode(false);
                            }
                        });


                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.d("=======rvChannel======到上边缘==================");
                        columnRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                columnRecycler.setFocusable(true);
                                columnRecycler.requestFocus();
                                // Restores the group row the user last chose instead of the first
                                // one.
                                columnRecycler.setSelection(groupPosition);
                            }
                        });
                    }
                return false;
            }
        });
        /**
         * 时间列表应处理
         */
        dateRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {

                billPosition = i;//回看的日期
                // Needs backDataGroups from onBackLoaded. A null item list leaves the bills
                // unchanged.
                backDataItems = ((BackDataItem) backDataGroups.get(i)).getItems();
                if (backDataItems == null) {
                    return;
                }
                showBills(backDataItems);


            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
                billPosition = i;//回看的日期
                backDataItems = ((BackDataItem) backDataGroups.get(i)).getItems();
                if (backDataItems == null) {
                    return;
                }
                // Key listeners are bound only on rows that have items, because of the early
                // return above.
                bindDateKeys(view, i);
                Logger.d("------backDataList-------" + backDataItems);
                // Bills follow the highlighted date only while UP/DOWN is moving through dates.
                // Selections caused by setSelection, such as returning from the bills, leave the
                // bill list as it is.
                if (backDateKeyPressed) {

                    showBills(backDataItems);
                }

            }
        });

        dateRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0)
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.d("======rvDateView=======到下边缘==================");

                        channelRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                channelRecycler.setFocusable(true);
                                channelRecycler.setFocusableInTouchMode(true);
                                channelRecycler.requestFocus();
                                // Focus goes back to the last channel row, and the date list is
                                // locked again until the next RIGHT border.
                                channelRecycler.setSelection(channelPosition);
                                dateRecycler.setFocusable(false);
                            }
                        });


                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.d("======rvDateView=======到上边缘==================");
                    }

                return false;
            }
        });
        billRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int i) {

                // The bill row index becomes the player's start position within backDataItems.
                playBack(i);
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
                super.onItemSelected(tvRecyclerView, view, i);
                // After the user reaches the bills, the date selection on return won't redraw them
                // until UP/DOWN is pressed again.
                backDateKeyPressed = false;

            }
        });
        billRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.d("=====rvBills========到下边缘==================");
                        dateRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Puts the date highlight back on the row whose bills were being
                                // browsed.
                                dateRecycler.setSelection(billPosition);
                                dateRecycler.setFocusable(true);
                            }
                        });

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.d("====rvBills=========到上边缘==================");
                    }
                }

                return false;
            }
        });

    }


    @Override
    public void showError(String message) {

    }

    @Override
    public void onResult(Object obj) {
        // A presenter of another type throws ClassCastException here, and a null one is rejected
        // by storePresenter.
        storePresenter((BackPresenterContract) obj);
    }

    /**
     * Each selection replaces the key listener on that date item's view. It returns false, so
     * normal D-pad navigation still runs after the flag is set.
     */
    public void bindDateKeys(View view, final int position) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("KeyEvent:" + event.getKeyCode());
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                backDateKeyPressed = true;
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                // The short delay lets focus move into the bill list before its
                                // first row is selected.
                                billRecycler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        billRecycler.setSelection(0);
                                    }
                                }, 100);
                                break;
                        }
                }


                return false;
            }
        });
    }

    public void storePresenter(BackPresenterContract backPresenter) {
        // Guava's checkNotNull throws NullPointerException on null, so the field never becomes
        // null through this path.
        this.catchUpPresenter = Preconditions.checkNotNull(backPresenter);
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onClick(View view) {

    }

    public void setComboData(UserDataBean userDataBean) {
        this.currentComboData = userDataBean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, isActive reports false to the presenter through the BackTaskView interface.
        this.active = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }


    /**
     * Only UP/DOWN on a channel item arms the reload flag. LEFT/RIGHT and programmatic selections
     * leave it as it is.
     */
    public void bindChannelKeys(View view, final int position) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("KeyEvent:" + event.getKeyCode());
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                channelKeyPressed = true;
                                break;
                        }
                }
                return false;
            }
        });
    }


    /**
     * DOWN on a group item moves focus to the first channel and locks the group list. The channel
     * list's UP border reverses this.
     */
    public void bindColumnKeys(View view, final int position) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("KeyEvent:" + event.getKeyCode());
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                channelRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        channelRecycler.setFocusable(true);
                                        channelRecycler.requestFocus();
                                        channelRecycler.setSelection(0);
                                        columnRecycler.setFocusable(false);
                                    }
                                });

                                break;


                        }
                }
                return false;
            }
        });
    }


    @Override
    public void onConchGroupLoaded(ConchGroup group) {
        if (group == null) return;

        // Only the first list that arrives while channelGroupList is empty is used; later combos'
        // groups are ignored until processUserData resets the list.
        if (channelGroupList.size() == 0) {
            Logger.e("套餐1");
            List groups = group.getChannelGroupList();
            // A combo with no groups shows a "no catch-up data yet" toast and leaves the lists
            // empty.
            if (groups == null) {
                ToastUtil.show("还没有回看数据",Toast.LENGTH_SHORT);
                return;
            }
            channelGroupList = groups;
            columnAdapter = new ChannelGroupAdapter(context);
            columnAdapter.setItems(channelGroupList);

            columnRecycler.setAdapter(columnAdapter);


            // Selects the first group half a second after the adapter is set.
            columnRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    columnRecycler.setSelection(0);
                }
            },500);
            //手机模式下直接加载第一个分组的频道
            if (phoneMode) {
                handler.sendEmptyMessage(10034);
            }


        }

    }

    @Override
    public void onBackLoaded(BackDataResult backDataResult) {
        Logger.d("------------加载回看成功----");
        if (backDataResult == null) return;
        backDataResults = new ArrayList();
        backDataGroups= backDataResult.getList();
        if (null == backDataGroups) return;
        Logger.d("------------加载Backdata----" + backDataGroups.size());
        if (backDataGroups.isEmpty()) {
            showDates(backDataGroups);
            return;
        }
        // The list is reversed in place, so [d1, d2, d3] becomes [d3, d2, d1], and d3's bills are
        // shown first as row 0.
        Collections.reverse(backDataGroups);
        showDates(backDataGroups);

        backDataItems = ((BackDataItem) backDataGroups.get(0)).getItems();
        if (null == backDataItems) return;

        showBills(backDataItems);

    }

    private void showDates(List datelist) {
        // A new adapter is built on every call with the currentDate from the latest fetchTime.
        dateAdapter = new DateAdapter(context, currentDate);
        dateAdapter.setItems(datelist);
        dateRecycler.setAdapter(dateAdapter);
    }

    private void showBills(List billList) {
        BillAdapter billAdapter = new BillAdapter(context);
        billAdapter.setItems(billList);
        billRecycler.setAdapter(billAdapter);
    }

    /**
     * Marks the chosen channel and date rows in their adapters, then starts the player. It passes
     * the last backDataItems list, the selected channel, the bill index, video_type 2 and the
     * group position. backDataItems must be Serializable at runtime for the cast.
     */
    private void playBack(int position) {

        if(channelAdapter!=null){
            channelAdapter.setSelectedPosition(channelPosition);
        }
        if(dateAdapter!=null){
            dateAdapter.setSelectedPosition(billPosition);
        }
        Intent intent = new Intent(CatchUPActivity.this, IjkVideoPlayerActivity.class);
        intent.putExtra("BackChannel", (Serializable) backDataItems);
        intent.putExtra("channel", selectedChannel);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);

        intent.putExtra("groupPosition", groupPosition);

        startActivity(intent);
    }

}
