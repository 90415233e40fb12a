/*
 * Shows a sliding TV playback panel over the activity's content view. From it the user picks a
 * channel group, pages through that group's channels ten at a time, unlocks protected groups or
 * channels, toggles favourites, and browses replay dates and their programmes by remote keys or
 * touch. Lists arrive through setChannelGroupLists, setBillsList and setRvReplayGroup, and choices
 * leave through PlaybackPanelListener and EpgListener. Shared fields such as nowPage,
 * channelPosition, groupPosition and the replay positions hold the selection that setPage and
 * setReplayPosition restore before show. A handler drives the inactivity auto-hide and the delayed
 * EPG requests, and setMenuView must run before show because show uses the views and the content
 * root found there.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import adapter.BillsAdapter;
import adapter.ChannelAdapter;
import adapter.GroupAdapter;
import adapter.ReplayBillsAdapter;
import adapter.ReplayGroupAdapter;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import epg.EpgListener;

import helper.AnimationHelper;
import helper.InputDialog;
import helper.ScreenUtil;
import helper.SimpleTextWatcher;
import helper.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listener.PlaybackPanelListener;

import log.Logger;

import paging.PageHelper;

import replay.BackDataItem;

import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.storage.LocalStorage;

import util.DateUtils;

/**
 * The panel slides by changing its own scrollX through a Scroller, and it is its own click
 * listener for the two arrow buttons.
 */
public class Box360SlideView extends RelativeLayout implements View.OnClickListener {

    //底层视图
    private View leftView;
    //中间列表页面
    private View llChannelBillsView;

    //频道页面头部组
    private View rlChannelTop;
    //频道列表和鉴权组
    private View rlChannelView;
    //频道组
    private TvRecyclerView rvGroup;
    //频道列表
    private TvRecyclerView rvChannel;

    //分组名
    private TextView groupNameTextView;
    //频道页数
    private TextView channelPageTextView;

    //频道鉴权
    private EditText etPassword;
    /**
     * This is the watcher currently attached to etPassword. It is kept so textChanged can remove
     * it before adding a new one; otherwise every visit to a locked group would add another
     * watcher that still checks an earlier group's password.
     */
    private SimpleTextWatcher groupPasswordWatcher;

    //回看组
    private View llReplayDateView;
    /**
     * Replay dates are BackDataItem entries, and each one carries the SingleSet programmes that
     * rvBills shows for that date.
     */
    private TvRecyclerView rvReplayGroup;
    private TextView tvReplayName;

    //节目单组
    private View llReplayBillView;
    //收看时长
    private TextView tvReplayDuration;
    //收看频道
    private TextView tvReplayChannel;
    //节目名
    private TextView tvReplayProgram;
    //收看时间
    private TextView tvReplayTime;

    /**
     * Made visible once in initView.
     */
    private View llBillsTop;
    /**
     * Lists singleSetList, the programmes of the selected replay date; its positions index
     * straight into that list.
     */
    private TvRecyclerView rvBills;

    //播放指示器
    private View avIndicator;

    //左边按钮
    private View ibLeftArrow;
    //右边按钮
    private View ibRightArrow;

    /**
     * mContext comes from the constructor, and mActivity is set in setMenuView.
     */
    private Context mContext;
    private Activity mActivity;


    /**
     * The inflated panel layout, which is the only child after setMenuView.
     */
    private View mMenuView = null;
    /**
     * Receives findEPG, showEpg, showControls, hideControls and onClose. Most callers check it for
     * null, but switchMaskView(false) calls onClose directly, so it must be set before any
     * dismiss.
     */
    private PlaybackPanelListener ViewListener;
    /**
     * Receives onChannelRPG when a delayed showBills or showBillsPlus message fires.
     */
    private EpgListener epgListener;
    /**
     * Message codes for msgHandler. FADE_OUT hides the panel, CANCLE resets tim and restarts the
     * hide timer, and showBills and showBillsPlus request the EPG of mChannel or mChannelPlus.
     */
    private final static int FADE_OUT = 0x1002;
    private final static int LEFT = 0x1003;
    private final static int RIGHT = 0x1004;
    private final static int CANCLE = 0x1005;
    private final static int showBills = 0x1006;
    private final static int showBillsPlus = 0x1007;

    /**
     * 使用Activity作为根View
     */
    private ViewGroup mAnchorVGroup;

    /**
     * 动画间隔
     */
    private int mDuration = 600;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;

    /**
     * View类操作辅助类
     */
    private Scroller mScroller = null;

    /**
     * 菜单宽度
     */
    private int mMenuWidth = 0;

    /**
     * 菜单是否正在处于滑动状态
     */
    private boolean mIsMoving = false;

    /**
     * 菜单是否显示
     */
    private boolean mShow = false;

    /**
     * 频道适配器
     */
    private ChannelAdapter channelAdapter = null;
    /**
     * 频道管理组适配器
     */
    private GroupAdapter groupAdapter = null;
    /**
     * 频道组回看适配器
     */
    private ReplayGroupAdapter replayGroupAdapter = null;
    /**
     * 节目单适配器
     */
    private BillsAdapter billsAdapter = null;

    /**
     * 回看频道组对应的节目列表
     */
    private ReplayBillsAdapter replayBillsAdapter = null;

    /**
     * 分组集合
     */
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();

    /**
     * 节目单集合
     */
    private List<EpgList> billsList = new ArrayList<>();
    /**
     * 频道列表
     */
    private List<Channel> channelList = new ArrayList<>();
    /**
     * 播放器需要用的回看id集合
     */
    private List<SingleSet> singleSetList = new ArrayList<>();
    /**
     * 回看-----日期频道集合
     */
    private List<BackDataItem> backDateGroupList = new ArrayList<>();

    private int number = 10;
    /**
     * nowPage is 1-based. pageCount comes from PageHelper.getPageCount, and lastPageSize is
     * whatever PageHelper's OnLastPageSizeListener last reported.
     */
    private int nowPage = 1;
    private int pageCount;
    private int lastPageSize = 0;
    /**
     * channelPosition is the index within the current page that gets restored or was chosen.
     * channelViewPosition is the last index the channel list reported as selected, and it is -1
     * until a selection happens.
     */
    private int channelPosition = 0;
    private int channelViewPosition = -1;
    /**
     * Index into channelGroupLists. initChannel falls back to index 1, and setChannelGroupLists
     * treats index 0 as favourites.
     */
    private int groupPosition = 1;
    private int groupId = 0;
    private int ItemPageCount = 10;
    /**
     * replayGroupPosition is the date index used when restoring and when playing. replayGroupPos
     * follows whatever date the user last selected or clicked, and it is copied into
     * replayGroupPosition only when a programme is played.
     */
    private int replayGroupPosition = 0;
    //实际回看组件的角标
    private int replayGroupPos = 0;
    /**
     * Programme index in rvBills that is reselected after bills are rebuilt.
     */
    private int replayBillsPosition = 0;

    private String appType;
    /**
     * setVideoType acts on 2 (replay) and 0 (live), and findEpg forces 0. The value -1 means it
     * has not been set yet.
     */
    private int VIDEO_TYPE = -1;
    /**
     * These flags gate work on selection. Group selection reloads channels only while
     * isGroupHasFocus is true, channel selection requests replay EPG only while isChannelFocus is
     * true, and date selection reloads programmes only while isReplayGroupFocus is true. Up/down
     * keys inside a list set its flag, and focus arriving in the next list clears the previous
     * one.
     */
    private boolean isGroupHasFocus = true;
    private boolean isCollectBoolean = false;
    private boolean isReplayGroupFocus = true;
    private boolean isChannelFocus = true;
    /**
     * Set by show and consumed by the next showReplayBills in replay mode, which refreshes the
     * programme header exactly once after opening.
     */
    private boolean isOKKeyBillsByReplayEpg = false;
    /**
     * While either flag is true, handlerRemoveMessage stops the auto-hide timer instead of
     * restarting it.
     */
    private boolean isOnKeyTouch = false;
    private boolean isOnKeyGroupPassword = false;
    /**
     * True once a group password has been accepted. While true, channel passwords are skipped and
     * long-press favourites are refused.
     */
    private boolean isOpenGroupPassword = false;
    /**
     * Set during a long press so that the click reported afterwards does not also switch channel.
     */
    public Boolean isItemLongClick = false;
    private String serviceTime = null;
    private Channel mChannel = null;
    private Channel mChannelPlus = null;
    public boolean IsShowColumnList = true;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * which is normally the UI thread.
     */
    private MsgHandler msgHandler = new MsgHandler(this);


    /**
     * Static, so it is shared by every instance; CANCLE resets it to 0.
     */
    private static int tim = 0;

    public static Box360SlideView create(Activity activity) {
        return new Box360SlideView(activity);
    }

    public Box360SlideView(Context context) {
        this(context, null);
    }

    public Box360SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels into init. The views themselves are created later, by setMenuView.
     */
    public Box360SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // FOCUS_BEFORE_DESCENDANTS lets this layout take focus before any of its children are
        // offered it.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mScroller = new Scroller(context);
        mScreenWidth = ScreenUtil.getScreenSize(context)[0];
        mMenuWidth = mScreenWidth * 7 / 9;
    }


    /**
     * 设置菜单视图
     */
    public void setMenuView(Activity activity, String appType) {
        mActivity = activity;
        this.appType = appType;
        // createView inflates the layout, binds the fields and wires the listeners, so every field
        // view is replaced on each call.
        mMenuView = createView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Clears any panel from an earlier call so that repeated calls do not stack layouts.
        removeAllViews();
        addView(mMenuView, layoutParams);
        // getWidth is 0 before layout, so the real width is read in a posted runnable after the
        // first layout pass.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        // This content root is where addMenuView attaches the panel on each show.
        mAnchorVGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Only logs the value; mMenuWidth is not changed here.
     */
    public void setMenuWidth(int width) {
        Logger.debug("--------------" + width);
    }

    /**
     * 返回当前是否显示
     */
    public boolean isShow() {
        return mShow;
    }

    /**
     * 显示菜单栏
     */
    public void show(int overtime, boolean touch) {
        // A show is also accepted while a dismiss is still animating, so the dismiss can be turned
        // back.
        if (!isShow()) {
            isOnKeyTouch = touch;
            // Scrolls from scrollX = mMenuWidth back to 0. With a width of 1000 the content moves
            // from 1000 to 0 over mDuration ms.
            startScroll(mMenuWidth, -mMenuWidth, mDuration);
            mShow = true;
            switchMaskView(true);
            ChannelViewSize();
            isOKKeyBillsByReplayEpg = true;
            // The channel and group adapters are rebuilt before the column choice below, so those
            // calls work on fresh adapters.
            setData(touch);
            if (IsShowColumnList) {
                Logger.info("----VIDEO_TYPE:" + VIDEO_TYPE);
                // In replay mode, when the date column is already visible the group column is
                // hidden rather than opened.
                if (VIDEO_TYPE == 2) {
                    if (llReplayDateView.isShown()) {
                        rvGroup.setVisibility(GONE);
                    } else {
                        showColumnList();
                    }
                } else {
                    showDefaultColumnList();
                }
            } else {
                hideColumnList();
            }
            // For touch the pending hide is dropped. For keys a nonzero overtime replaces any
            // earlier FADE_OUT with a new one.
            if (touch) {
                msgHandler.removeMessages(FADE_OUT);
                SliderProxy.sendRemoveTimeBroadcast();
            } else {
                if (overtime != 0) {
                    msgHandler.removeMessages(FADE_OUT);
                    msgHandler.sendEmptyMessageDelayed(FADE_OUT, overtime);
                }
            }
        }
    }

    /**
     * 关闭菜单栏
     */
    public void dismiss() {
        // The body runs only while the panel is shown. The scroll starts from the current
        // scrollX, so a dismiss during the show animation reverses from wherever the panel is.
        if (isShow()) {
            // dx is the full menu width, so from scrollX 0 the panel ends at scrollX equal to
            // mMenuWidth.
            startScroll(getScrollX(), mMenuWidth, mDuration);
            switchMaskView(false);
            mShow = false;
            isOnKeyTouch = false;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(mDuration);
            if (msgHandler != null) {
                msgHandler.removeMessages(FADE_OUT);
            }
        }
    }

    /**
     * 判断View是否在动画
     */
    public boolean animIsMoving() {
        return mIsMoving;
    }

    //---------------创建视图相关---------------------

    private View createView(Context context) {
        // Inflating with a null root discards the root's own layout params, so setMenuView
        // supplies MATCH_PARENT when it adds the view.
        View view = LayoutInflater.from(context).inflate(LayoutRes.viewBox360Slide, null);
        initView(view);
        // Must follow initView, because the listeners are attached to the fields that initView
        // fills.
        initListener();
        return view;
    }

    /**
     * In touch mode the whole channelList goes into the adapter; in key mode only the slice for
     * nowPage does.
     */
    private void setData(boolean touch) {
        if (touch) {
            touchRefreshProgramAdapter(channelList, touch);
        } else {
            refreshProgramAdapter(channelList);
        }
        columnAdapterView();
    }

    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        // Tapping the area outside the lists closes the panel.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rvGroup.addItemDecoration(new SpacesItemDecoration(10));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));
        rvReplayGroup.addItemDecoration(new SpacesItemDecoration(20));
        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Logger.debug("rvGroup 有焦点=" + b);
            }
        });
        // Once the channel list gains focus, group selection stops reloading channels until up or
        // down is pressed on a group row again.
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Logger.debug("rvChannel 有焦点=" + b);
                if (b) {
                    isGroupHasFocus = false;
                }

            }
        });
        // Focus entering the date list clears isChannelFocus, so later channel selections stop
        // scheduling EPG requests.
        rvReplayGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Logger.debug("rvChannel 有焦点=" + b);
                if (b) {
                    isChannelFocus = false;
                }
            }
        });
        // Runs on both gaining and losing focus, and either one stops date selection from
        // reloading programmes.
        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Logger.debug("rvBills 有焦点=" + b);
                isReplayGroupFocus = false;
            }
        });
        // A group selection restarts the hide timer, attaches the row's key handler, and then
        // loads the group only if isGroupHasFocus allows it.
        rvGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onGroupKeyEvent(itemView, position);
                onGroupItemView(itemView, position);
            }

            // A click loads the group whatever the focus flag says, and it uses the touch path.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onClickGroupItemView(itemView, position);
            }
        });

        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("position:" + position);
                handlerRemoveMessage();
                channelViewPosition = position;
                onChannelKeyEvent(itemView, position);

                if (position != -1) {
                    Logger.debug("nowPage:" + nowPage);
                    // Shows the absolute channel number out of the total. Page 3 at index 4 gives
                    // (3 - 1) * 10 + 5 = 25, so "25/total". Ten rows per page is assumed here.
                    channelPageTextView.setText(((nowPage - 1) * 10 + (position + 1)) + "/" + channelList.size());
                    Logger.debug("isGroupHasFocus:" + isGroupHasFocus);
                    // The EPG is requested only when focus moved within the channel list, not
                    // while it is arriving from the group or date list, and only while the replay
                    // date column is shown.
                    if (!isGroupHasFocus) {
                        Logger.debug("isChannelFocus:" + isChannelFocus);
                        if (isChannelFocus) {
                            Channel channel = (Channel) channelAdapter.getItem(position);
                            if (channel != null) {
                                Logger.debug("密码:" + channel.getChannelPassword());
                                if (llReplayDateView.isShown()) {
                                    replayGroupPosition = 0;
                                    mChannel = channel;
                                    showReplayIsEmpty();
                                    Logger.debug("----------showBills-------发出-------------------------");
                                    // Removing the pending message before sending debounces fast
                                    // scrolling: only a channel that stays selected for 1200 ms
                                    // gets its EPG requested.
                                    msgHandler.removeMessages(showBills);
                                    msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                                }
                            }
                        }
                    }
                }
            }

            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerCancelMessage();
                if (position == -1) return;
                // Redraws every row before the selection changes.
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
                showReplayIsEmpty();
                if (!isItemLongClick) {
                    channelPosition = position;
                    Logger.debug("单按...." + position);
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    long channelNumber = channel.getChannelNumber();
                    // LocalStorage's stored id is compared with the channel number. A match means
                    // this channel is already playing, so only a toast is shown.
                    if (LocalStorage.getChannelId() == channelNumber) {
                        ToastUtil.show(mContext.getResources().getString(StringRes.channelAlreadyPlaying));
                        return;
                    }
                    setChannelPageText(position);
                    // Goes through the password check, which ends in findEpg when allowed.
                    isChannelPassword(channel);
                }
                // Cleared on every click so that the click after a long press behaves normally
                // again.
                isItemLongClick = false;
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                // The flag is set first and cleared again once the favourite is toggled or
                // refused.
                isItemLongClick = true;
                if (position == -1) return true;
                if (isOpenGroupPassword) {
                    ToastUtil.show("有密码不能收藏....");//有密码不能收藏
                    isItemLongClick = false;
                    return true;
                }
                if (channelAdapter == null) {
                    return true;
                }
                Channel channel = (Channel) channelAdapter.getItem(position);

                //---------判断传入频道是否是收藏-----------
                boolean bo = LocalStorage.getInstance(TVApplication.getInstance())
                        .containsChannel(channel, appType);
                // If the channel is a favourite it is removed, otherwise it is added. While the
                // favourites group itself is shown, the row also leaves the adapter.
                if (bo) {
                    //判断传入频道为收藏----------------
                    Logger.debug("长按....");
                    if (isCollectBoolean) {
                        //判断收藏夹为可见状态
                        //收藏夹如果收藏频到0归组
                        channelAdapter.removeItem(position);
                        // When the last favourite is removed, focus returns to the group list at
                        // groupPosition, opening that list first if it is hidden.
                        if (channelAdapter.getItemCount() == 0) {
                            if (rvGroup.isShown()) {
                                rvGroup.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rvGroup.requestFocus();
                                        rvGroup.setSelection(groupPosition);
                                    }
                                });
                            } else {
                                showColumnList();
                            }
                        }
                    }
                    //移除收藏
                    LocalStorage.getInstance(TVApplication.getInstance())
                            .removeFavorite(channel, appType);
                } else {
                    //添加收藏
                    LocalStorage.getInstance(TVApplication.getInstance())
                            .addFavorite(channel, appType);
                }
                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }

        });

        // Handles keys that hit the edge of the channel list. Only the first press counts (repeat
        // count 0), and returning false leaves default handling to the list.
        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        // Moving up past the first row turns back a page, wrapping from page 1 to
                        // the last page, and selects index 9 there.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            channelPosition = 9;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Logger.debug("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            // lastPageSize is whatever PageHelper last reported. On the last page,
                            // when it is positive, the page turns only from index lastPageSize - 1;
                            // for example, 23 channels give a last page of 3, so index 2.
                            // Otherwise index 9 of a full page is the border.
                            if (lastPageSize > 0 && nowPage == pageCount) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            } else {
                                if (channelViewPosition == 9) {
                                    channelPosition = 0;
                                    dwonRight();
                                    Logger.debug("下一页");
                                }
                            }
                            break;
                        // Left at the edge opens the group column and closes the replay panels;
                        // right opens the replay panels.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            Logger.debug("松开左键");
                            onKeyLongLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Logger.debug("松开右键");
                            onKeyLongRight();
                            break;
                    }
                }

                return false;
            }
        });

        // Programmes reload on selection only while isReplayGroupFocus is true, which up or down
        // on a date row sets. The date key handler is attached first, whatever the flag says.
        rvReplayGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
                handlerRemoveMessage();
                onReplayGroupKeyEvent(view, position);
                if (!isReplayGroupFocus) return;
                replayGroupPos = position;
                BackDataItem backDataItem = (BackDataItem) replayGroupAdapter.getItem(position);
                showReplayBills(backDataItem.getList());
            }

            // A click always loads that date's programmes.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                replayGroupPos = position;
                BackDataItem backDataItem = (BackDataItem) replayGroupAdapter.getItem(position);
                showReplayBills(backDataItem.getList());
            }
        });

        // Right moves focus into the programme list. Left sends focus back to the channels and
        // makes both replay lists unfocusable, so D-pad moves cannot land in them again.
        rvReplayGroup.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Logger.debug("松开右键");
                            rvReplayGroup.setMenu(true);
                            rvBills.setFocusable(true);
                            rvBills.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            rvChannel.requestFocus();
                            rvChannel.setFocusable(true);
                            rvBills.setFocusable(false);
                            rvReplayGroup.setFocusable(false);
                            rvReplayGroup.setMenu(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Programme rows recolour themselves: the row of the programme already playing gets
        // playingFocused when selected, and onItemPreSelected restores playingNormal when focus
        // leaves it.
        rvBills.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int position) {
                handlerRemoveMessage();
                if (position == -1) return;
                onReplayBillsKeyEvent(view);
                SingleSet singleSet = singleSetList.get(position);
                // A replay value of 0 marks a programme that cannot be replayed, and such rows are
                // left alone.
                long replay = singleSet.getReplay();
                if (replay != 0) {
                    if (LocalStorage.getChannelId() == singleSet.getId()) {
                        //同一节目拉动进度条
                        TextView tvName = (TextView) view.findViewById(ResourceIds.tvBillName);
                        TextView tvTime = (TextView) view.findViewById(ResourceIds.tvBillTime);
                        tvName.setTextColor(ContextCompat.getColor(mContext, DrawableIds.playingFocused));
                        tvTime.setTextColor(ContextCompat.getColor(mContext, DrawableIds.playingFocused));

                    }
                }
            }

            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View view, int i) {
                Logger.debug("-------------" + i);
                if (i != -1) {
                    SingleSet singleSet = singleSetList.get(i);
                    long replay = singleSet.getReplay();
                    //可回看
                    if (replay != 0) {
                        if (LocalStorage.getChannelId() == singleSet.getId()) {
                            //同一节目拉动进度条
                            TextView tvName = (TextView) view.findViewById(ResourceIds.tvBillName);
                            TextView tvTime = (TextView) view.findViewById(ResourceIds.tvBillTime);
                            tvName.setTextColor(ContextCompat.getColor(mContext, DrawableIds.playingNormal));
                            tvTime.setTextColor(ContextCompat.getColor(mContext, DrawableIds.playingNormal));
                        }
                    }
                }

            }

            // Clicking the programme already playing hides the panel controls. If
            // TVApplication.ready is false, the panel is also held open with no hide timer.
            // Clicking any other replayable programme plays it.
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
                SingleSet singleSet = singleSetList.get(position);
                long replay = singleSet.getReplay();
                if (replay != 0) {
                    if (LocalStorage.getChannelId() == singleSet.getId()) {
                        //同一节目拉动进度条
                        if (ViewListener != null) {
                            ViewListener.hideControls();
                            Logger.debug("----TVApplication.STATEPAUSE----" + TVApplication.ready);
                            if (!TVApplication.ready) {
                                isOnKeyTouch = true;
                                handlerCancelMessage();
                                SliderProxy.sendRemoveTimeBroadcast();
                                return;
                            } else {
                                isOnKeyTouch = false;
                            }
                        }
                    } else {
                        // Copies the channel and date the user is on into the restore positions,
                        // so the Page sent to showEpg points back at this spot.
                        channelPosition = channelViewPosition;
                        replayGroupPosition = replayGroupPos;
                        handlerCancelMessage();
                        onKeyBills(position);
                        if (ViewListener != null) {
                            Page page = new Page();
                            page.setGroupPosition(groupPosition);
                            //切换初始化值
                            page.setPage(nowPage);
                            page.setPosition(channelPosition);
                            page.setGroupId(groupId);
                            ViewListener.showEpg(singleSetList, position, replayGroupPosition, page);
                        }
                    }
                }
            }
        });
    }

    /**
     * The group adapter is rebuilt and left INVISIBLE, and callers such as showColumnList or
     * onClick make it visible again. setItemActivated marks groupPosition as the current group.
     */
    private void columnAdapterView() {
        Logger.debug(groupPosition);
        rvGroup.setVisibility(INVISIBLE);
        groupAdapter = new GroupAdapter(mContext, rvGroup);
        groupAdapter.setData(channelGroupLists);
        groupAdapter.setSelectedPosition(groupPosition);
        rvGroup.setAdapter(groupAdapter);
        rvGroup.setItemActivated(groupPosition);
    }

    private void initView(View v) {
        leftView = v.findViewById(ResourceIds.leftView);
        llChannelBillsView = v.findViewById(ResourceIds.llChannelBillsView);
        rlChannelTop = v.findViewById(ResourceIds.rlChannelTop);
        rlChannelView = v.findViewById(ResourceIds.rlChannelView);
        rvGroup = v.findViewById(ResourceIds.rvGroup);
        rvChannel = v.findViewById(ResourceIds.rvChannel);
        rvBills = v.findViewById(ResourceIds.rvBills);
        rvReplayGroup = v.findViewById(ResourceIds.rvReplayGroup);
        llReplayDateView = v.findViewById(ResourceIds.llReplayDateView);
        llReplayBillView = v.findViewById(ResourceIds.llReplayBillView);
        ibLeftArrow = v.findViewById(ResourceIds.ibLeftArrow);
        ibRightArrow = v.findViewById(ResourceIds.ibRightArrow);
        etPassword = v.findViewById(ResourceIds.etPassword);
        groupNameTextView = v.findViewById(ResourceIds.tvGroupName);
        channelPageTextView = v.findViewById(ResourceIds.tvChannelPage);
        tvReplayDuration = v.findViewById(ResourceIds.tvReplayDuration);
        tvReplayProgram = v.findViewById(ResourceIds.tvReplayProgram);
        tvReplayChannel = v.findViewById(ResourceIds.tvReplayChannel);
        tvReplayTime = v.findViewById(ResourceIds.tvReplayTime);
        llBillsTop = v.findViewById(ResourceIds.llBillsTop);
        tvReplayName = v.findViewById(ResourceIds.tvReplayName);
        avIndicator = v.findViewById(ResourceIds.avIndicator);

        // The replay lists start unfocusable so the D-pad cannot enter the hidden replay column
        // until setVideoType(2) or a border key enables them.
        rvReplayGroup.setFocusable(false);
        rvBills.setFocusable(false);
        llBillsTop.setVisibility(VISIBLE);
        leftView.setVisibility(VISIBLE);
        ChannelViewSize();
    }

    /*更改频道View的宽度和上边距*/
    private void ChannelViewSize() {
        Resources resources = TVApplication.getAppResources();
        int channel_logo_width = (int) (LocalStorage.isChannelLogoClose() ?
                resources.getDimension(ColorIds.channelViewWidthNoLogo) :
                resources.getDimension(ColorIds.channelViewWidth));
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                channel_logo_width, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParam.topMargin = (int) resources.getDimension(ColorIds.channelViewTopMargin);
        rlChannelView.setLayoutParams(layoutParam);
    }

    private void listViewSize(int channel_logo_width, int height) {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                channel_logo_width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called while drawing. Each frame applies the Scroller's current x and asks for another frame
     * until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * While the panel is shown, a touch-down that no child consumed is taken here, so it does not
     * reach the views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 开始动画
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    /**
     * 添加或移除菜单视图
     */
    private void switchMaskView(final boolean show) {
        if (show) {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                addMenuView();
                final float alphaStart = 0.0f;
                final float alphaEnd = 1.0f;
                final AlphaAnimation alphaAnimation = new AlphaAnimation(alphaStart, alphaEnd);
                alphaAnimation.setDuration(mDuration);
                if (llReplayDateView.isShown()) {
                    ibRightArrow.setVisibility(GONE);
                } else {
                    ibRightArrow.setVisibility(VISIBLE);
                }
                showRightIcon(ibLeftArrow);
                showRightIcon(ibRightArrow);
            }
        } else {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                hideRepeatBtn(ibLeftArrow);
                hideRepeatBtn(ibRightArrow);
                ViewListener.onClose();
                mAnchorVGroup.removeView(this);
                this.setFocusable(false);
            }
        }
    }

    /**
     * 将该View，添加到根视图
     */
    private void addMenuView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = 0;
        mAnchorVGroup.addView(this, params);
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            // Focus is restored in posted runnables because the lists only accept focus and
            // selection after they are attached and laid out.
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                    rvGroup.setItemActivated(groupPosition);
                }
            });
        }
        if (rvGroup.isFocusable() && rvGroup.isShown()) {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("groupPosition:" + groupPosition);
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }
    }


    /**
     * Static, holding only a weak reference, so delayed messages do not keep a discarded panel
     * alive; a message that arrives after collection does nothing.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<Box360SlideView> mView;

        MsgHandler(Box360SlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            Box360SlideView panel = mView.get();
            if (panel != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        panel.dismiss();
                        break;
                    case CANCLE:
                        tim = 0;
                        panel.handlerRemoveMessage();
                        Logger.debug("松开按键");
                        break;
                    case showBills:
                        Logger.debug("----------showBills-11------收到-------------------------");
                        panel.showChannelEpg(panel.mChannel);
                        break;
                    // After the request it reaches default, which only breaks.
                    case showBillsPlus:
                        Logger.debug("----------showBillsPlus22-------收到-------------------------");
                        panel.showChannelEpg(panel.mChannelPlus);

                    default:
                        break;
                }
            }
        }
    }


    /**
     * Mode 2 makes the replay lists focusable and puts the channel list in menu mode, and it
     * clears the channel and group flags so selections there stop triggering reloads. Mode 0
     * restores the live setup. Any other value changes nothing but the stored type.
     */
    public void setVideoType(int VIDEO_TYPE) {
        this.VIDEO_TYPE = VIDEO_TYPE;
        if (VIDEO_TYPE == 2) {
            rvReplayGroup.setFocusable(true);
            rvBills.setFocusable(true);
            rvChannel.setMenu(true);
            isChannelFocus = false;
            isGroupHasFocus = false;
        } else if (VIDEO_TYPE == 0) {
            isChannelFocus = true;
            rvChannel.setFocusable(true);
            rvChannel.setMenu(false);
            rvReplayGroup.setFocusable(false);
            rvReplayGroup.setMenu(false);
            rvBills.setFocusable(false);
        }
    }

    public void setViewBoolean(boolean isOpenGroupPassword) {
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    /**
     * Cancels a view's running animation, if it has one; a null view is ignored.
     */
    private void hideRepeatBtn(View view) {
        if (view != null && view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
    }

    /**
     * Pulses alpha between 0.5 and 1.0 every 1200 ms, reversing without end. Any earlier animation
     * is cancelled first, and hidden views get no pulse.
     */
    private void showRightIcon(View view) {
        hideRepeatBtn(view);
        if (view.isShown()) {
            final float start = 0.5f;
            final float end = 1.0f;
            AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
            alphaAnimation.setDuration(1200);
            alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
            alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Clicks use the touch path, so the chosen group shows unpaged.
     */
    private void onClickGroupItemView(View itemView, int position) {
        groupPosition = position;
        ChannelGroup group = channelGroupLists.get(groupPosition);
        setLanguage(group);
        isGroupPassword(group, true);
    }

    //频道分组适配器选中事件
    private void onGroupItemView(View itemView, int position) {
        Logger.debug("---------onGroupItemView----------" + isGroupHasFocus);
        if (!isGroupHasFocus) return;
        Logger.debug("position-------:" + position);
        if (position == -1) {
            position = 0;
        }
        nowPage = 1;
        groupAdapter.setSelectedPosition(position);
        groupPosition = position;
        ChannelGroup group = channelGroupLists.get(groupPosition);
        setLanguage(group);
        isGroupPassword(group, false);
    }

    //设置回显位置
    public void setPage(int nowPage, int channelPosition, int groupPosition, int groupId) {
        this.nowPage = nowPage;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
        Logger.debug("isChannelFocus:" + isChannelFocus);
        Logger.debug("groupPosition:" + groupPosition);
        Logger.debug("channelPosition:" + channelPosition);
        Logger.debug("nowPage:" + nowPage);
        if (this.channelPosition == -1) {
            this.channelPosition = 0;
        }
        if (this.nowPage == 0) {
            this.nowPage = 1;
        }
    }


    //回显回看位置
    public void setReplayPosition(int replayBillsPosition, int replayGroupPosition) {
        this.replayBillsPosition = replayBillsPosition;
        this.replayGroupPosition = replayGroupPosition;
        Logger.debug("replayGroupPosition:" + this.replayGroupPosition);
    }

    //回显回看位置
    public void setReplayPosition(int replayBillsPosition) {
        this.replayBillsPosition = replayBillsPosition;
        Logger.debug("replayBillsPosition:" + this.replayBillsPosition);
        refreshBillsInfo(replayBillsPosition);
    }


    //--------------------播放器频道列表相关----------------------
    public void setChannelGroupLists(List<ChannelGroup> list) {
        channelGroupLists = list;
        ChannelGroup group = channelGroupLists.get(groupPosition);
        if (!TextUtils.isEmpty(group.getGroupPassword())) {
            //有密码
            if (isOpenGroupPassword) {
                //输入密码成功
                channelList = group.getList();
            } else {
                //未输入密码时回到默认分组
                initChannel();
                group = channelGroupLists.get(groupPosition);
            }
        } else {
            //无密码
            if (groupPosition == 0) {
                //收藏频道适配器
                isCollectBoolean = true;
                channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
                if (channelList.isEmpty()) {
                    //无收藏适配频道
                    initChannel();
                    isCollectBoolean = false;
                    group = channelGroupLists.get(groupPosition);
                    if (channelList.isEmpty()) {
                        return;
                    }
                    // With channelPosition reset to 0 by initChannel, this sends the fallback
                    // group's first channel through the password check to findEpg.
                    isChannelPassword(channelList.get(channelPosition));
                }
            } else {
                //频道分布适配器
                isCollectBoolean = false;
                channelList = group.getList();
            }
        }
        setLanguage(group);
        setChannelPageText(channelPosition);
    }

    /**
     * 设置频道组，切换语言
     */
    public void setLanguage(ChannelGroup group) {
        String groupTitle = "";
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            groupTitle = group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName();
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            groupTitle = group.getGroupNtw();
        } else {
            groupTitle = group.getGroupNen();
        }

        if (group.getGroupId() == 0) {
            groupTitle = TVApplication.getAppResources().getString(StringRes.defaultGroupName);
        }

        groupNameTextView.setText(groupTitle);
    }


    /**
     * 判断适配器显示
     */
    private void showChannelAdapter(boolean touch) {

        if (touch) {
            setTouchChannelPageText(groupPosition);
            touchRefreshProgramAdapter(channelList, touch);
        } else {
            setChannelPageText(0);
            refreshProgramAdapter(channelList);
        }
    }

    /**
     * Runs only when ViewListener is set. It attaches a Page snapshot of the current position to
     * the channel and marks the group. It then switches back to live mode (VIDEO_TYPE 0, replay
     * date 0), hands the channel to findEPG, updates the controls, and refreshes any open replay
     * dates.
     */
    private void findEpg(Channel channel) {
        Logger.debug("----------------------1");
        if (ViewListener != null) {
            Page page = new Page();
            page.setGroupPosition(groupPosition);
            page.setPage(nowPage);
            page.setPosition(channelPosition);
            page.setGroupId(groupId);
            channel.setPage(page);
            if (groupAdapter != null) {
                groupAdapter.setSelectedPosition(groupPosition);
                groupAdapter.notifyDataSetChanged();
            }
            replayGroupPosition = 0;
            mChannel = channel;
            VIDEO_TYPE = 0;
            ViewListener.findEPG(channel);
            viewBoolean(isCollectBoolean, isOpenGroupPassword);
            OnKeyChannel();
        }

    }

    /**
     * 设置频道页数
     */
    private void setChannelPageText(int position) {
        if (channelList == null) return;
        channelPageTextView.setText(((nowPage - 1) * 10 + (position + 1)) + "/" + channelList.size());
    }

    private void setTouchChannelPageText(int position) {
        if (channelList == null) return;
        channelPageTextView.setText(0 + "/" + channelList.size());
    }

    //------------------频道适配器相关-----------------
    private void refreshProgramAdapter(List<Channel> list) {
        if (list != null) {
            channelAdapter = new ChannelAdapter(mContext, rvChannel);
            if (list.size() == 0) {
                channelPageTextView.setText("");
                channelAdapter.setData(new ArrayList<Channel>());
                rvChannel.setAdapter(channelAdapter);
                Logger.debug("Channel list=0");
                return;
            }
            pageCount = PageHelper.getPageCount(list);
            Logger.debug("--------nowPage-----:" + nowPage);
            PageHelper pageHelper = new PageHelper();
            pageHelper.setOnLastPageSizeListener(new PageHelper.OnLastPageSizeListener() {
                @Override
                public void onLastPageSize(int size) {
                    lastPageSize = size;
                }
            });
            // A page past the end falls back to page 1, for example page 4 after switching to a
            // group of two pages.
            if (nowPage > pageCount) {
                nowPage = 1;
            }
            List<Channel> itemList = pageHelper.getPageList(list, nowPage);
            if (itemList != null) {
                channelAdapter.setData(itemList);
                rvChannel.setAdapter(channelAdapter);
                Logger.debug(channelPosition);
                // When focus is not on the group list, replay mode activates channelPosition and
                // schedules its EPG request, while live mode only selects it.
                if (!isGroupHasFocus) {
                    if (VIDEO_TYPE == 2) {
                        rvChannel.setMenu(true);
                        rvChannel.setItemActivated(channelPosition);
                        Channel channel = (Channel) channelAdapter.getItem(channelPosition);
                        if (channel != null) {
                            Logger.debug("密码:" + channel.getChannelPassword());
                            mChannel = channel;
                            if (llReplayDateView.isShown() && isOKKeyBillsByReplayEpg) {
                                Logger.debug("----------refreshProgramAdapter-----发出------------------");
                                msgHandler.removeMessages(showBills);
                                msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                            }
                        }
                        // Once focus has left the channel list, the restored programme is
                        // reselected after layout.
                        if (!isChannelFocus) {
                            rvBills.post(() -> {
                                        Logger.debug("按ok键显示" + replayBillsPosition);
                                        rvBills.setSelection(replayBillsPosition);
                                    }
                            );
                        }
                    } else {
                        rvChannel.setSelection(channelPosition);
                    }
                }
            }
        }
    }

    /**
     * Keeps the live schedule and refreshes the header with whichever entry is airing now.
     */
    public void setBillsList(List<EpgList> list, String serviceTime) {
        billsList = list;
        this.serviceTime = serviceTime;
        showLoadBillsInfo();
    }


    /**
     * Falls back to group index 1, page 1, first channel. channelGroupLists must have at least two
     * groups.
     */
    private void initChannel() {
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(groupPosition).getList();
    }



    /**
     * The left arrow toggles the group column, and opening it closes any replay panels. The right
     * arrow toggles the replay date and programme panels.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.ibLeftArrow) {
            System.out.println("***********************************ib_left_arrow");
            handlerRemoveMessage();
            if (rvGroup.isShown()) {
                rvGroup.setVisibility(INVISIBLE);
                rvChannel.setFocusable(true);
                rvChannel.setFocusableInTouchMode(true);
                rvChannel.requestFocus();
                hideColumnList();
            } else {
                rvGroup.setVisibility(VISIBLE);
                columnAdapterView();
                showColumnList();
                if (llReplayBillView.isShown()) {
                    hidePremonitoryList();
                }
                if (llReplayDateView.isShown()) {
                    hideReplayGroup();
                    ibRightArrow.setVisibility(VISIBLE);
                    showRightIcon(ibRightArrow);
                }
            }
        } else if (id == ResourceIds.ibRightArrow) {
            handlerRemoveMessage();
            System.out.println("***********************************ib_right_arrow");
            if (llReplayDateView.isShown()) {
                ibRightArrow.setVisibility(VISIBLE);
                showRightIcon(ibRightArrow);
                hideReplayGroup();
                hidePremonitoryList();
            } else {
                showTouchReplayGroup();
                showLoadBillsInfo();
                showPremonitoryList();
                hideColumnList();
            }

        }
    }

    /**
     * Steps back one page, wrapping from page 1 to pageCount; with 3 pages, 1 goes to 3.
     */
    private void upLeft() {
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage = nowPage - 1;
        }
        Logger.debug("-----nowPage-----" + nowPage);
        refreshProgramAdapter(channelList);

    }

    /**
     * Steps forward one page, wrapping from pageCount to 1; with 3 pages, 3 goes to 1.
     */
    private void dwonRight() {
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage = nowPage + 1;
        }
        refreshProgramAdapter(channelList);
    }

    //-------------------频道组适配器相关-----------------------

    public void onGroupKeyEvent(View itemView, int position) {
        itemView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Logger.debug("KeyEvent:" + keyEvent.getKeyCode());
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    switch (i) {
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (etPassword.isShown()) {
                                msgHandler.removeMessages(FADE_OUT);
                                etPassword.setFocusableInTouchMode(true);
                                etPassword.setFocusable(true);
                                etPassword.requestFocus();
                            } else {
                                rvChannel.requestFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            isGroupHasFocus = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                    }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    //-------------------回看频道适配器相关-----------------------
    public void setRvReplayGroup(List<BackDataItem> list, String serviceTime) {
        backDateGroupList = list;
        this.serviceTime = serviceTime;
        if (!backDateGroupList.isEmpty()) {
            Collections.reverse(backDateGroupList);
        }
        showReplayGroupAdapter(backDateGroupList);
    }

    /**
     * The adapter is created once and updated after that. An empty list sends focus back to the
     * channels and shows empty programmes. Otherwise replayGroupPosition must be a valid index
     * into list.
     */
    private void showReplayGroupAdapter(List<BackDataItem> list) {
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new ReplayGroupAdapter(TVApplication.getInstance());
            replayGroupAdapter.setServiceTime(serviceTime);
            replayGroupAdapter.setData(list);
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setServiceTime(serviceTime);
            replayGroupAdapter.setData(list);
            replayGroupAdapter.notifyDataSetChanged();
        }
        Logger.debug("-----------显示回看时间--------------------" + replayGroupPosition);
        Logger.debug("--------------------isChannelFocus--" + isChannelFocus);


        if (!isChannelFocus) {
            rvReplayGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("显示时间选中-----------------");
                    rvReplayGroup.setMenu(true);
                    rvReplayGroup.setItemActivated(replayGroupPosition);
                }
            });
        }
        if (list.isEmpty()) {
            rvChannel.setFocusable(true);
            rvChannel.requestFocus();
            showReplayBills(new ArrayList<>());
        } else {
            showReplayBills(list.get(replayGroupPosition).getList());
        }

    }

    /**
     * Clears the dates and hides the programmes. INVISIBLE keeps the layout space, so the columns
     * do not shift.
     */
    private void showReplayIsEmpty() {
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new ReplayGroupAdapter(TVApplication.getInstance());
            replayGroupAdapter.setData(new ArrayList<>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setData(new ArrayList<>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        }
        showBillsIsEmpty();
    }

    private void showBillsIsEmpty() {
        rvBills.setVisibility(INVISIBLE);
    }


    //-------------------回看节目单适配器相关-----------------------

    public void onReplayGroupKeyEvent(View itemView, int position) {
        itemView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Logger.debug("KeyEvent:" + keyEvent.getKeyCode());
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    switch (i) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            isReplayGroupFocus = true;
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                    }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * Only Menu is handled; it closes the panel and broadcasts.
     */
    public void onReplayBillsKeyEvent(View itemView) {
        itemView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Logger.debug("KeyEvent:" + keyEvent.getKeyCode());
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                    }
                }
                return false;
            }
        });
    }

    /**
     * A new adapter is built on every call, and singleSetList is shared with the listeners so
     * their positions match the rows.
     */
    private void showReplayBills(List<SingleSet> list) {
        singleSetList = list;
        rvBills.setVisibility(VISIBLE);
        replayBillsAdapter = new ReplayBillsAdapter(TVApplication.getInstance(), singleSetList);
        rvBills.setAdapter(replayBillsAdapter);
        // A touch play follows the same steps as a D-pad click but has no ready check.
        replayBillsAdapter.setOnPlayListener(new ReplayBillsAdapter.OnPlayListener() {
            @Override
            public void onPlay(int position) {
                SingleSet singleSet = singleSetList.get(position);
                long replay = singleSet.getReplay();
                if (replay != 0) {
                    if (LocalStorage.getChannelId() == singleSet.getId()) {
                        //同一节目拉动进度条
                        if (ViewListener != null) {
                            ViewListener.hideControls();
                            return;
                        }
                    } else {
                        channelPosition = channelViewPosition;
                        replayGroupPosition = replayGroupPos;
                        handlerCancelMessage();
                        onKeyBills(position);
                        if (ViewListener != null) {
                            Page page = new Page();
                            page.setGroupPosition(groupPosition);
                            //切换初始化值
                            page.setPage(nowPage);
                            page.setPosition(channelPosition);
                            page.setGroupId(groupId);
                            ViewListener.showEpg(singleSetList, position, replayGroupPosition, page);
                        }
                    }
                }
            }
        });
        Logger.debug("-----------显示预告---------------isChannelFocus-----" + isChannelFocus);
        Logger.debug("-----------显示预告---------------isReplayGroupFocus-----" + isReplayGroupFocus);
        // The stored programme is reselected only when focus is in neither the channel list nor
        // the date list.
        if (!isChannelFocus && !isReplayGroupFocus) {
            rvBills.post(() -> {
                        Logger.debug("显示预告后去" + replayBillsPosition);
                        rvBills.setSelection(replayBillsPosition);

                    }
            );
        }
        if (VIDEO_TYPE == 2 && isOKKeyBillsByReplayEpg) {
            refreshBillsInfo(replayBillsPosition);
            isOKKeyBillsByReplayEpg = false;
        }


    }

    /**
     * Fills the header with the channel at channelViewPosition and the clicked programme. It also
     * stores the programme id as the playing id, so the later id comparisons treat it as current.
     */
    private void onKeyBills(int position) {
        if (channelAdapter != null) {
            mChannelPlus = (Channel) channelAdapter.getItem(channelViewPosition);
            Logger.debug("mChannelPlus,onItemClick点击预告播放:" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }
        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.labelReplay));
        if (replayBillsAdapter != null) {
            SingleSet singleSet = (SingleSet) replayBillsAdapter.getItem(position);
            Logger.debug("----singleSet----" + singleSet);
            if (singleSet != null) {
                tvReplayProgram.setText(singleSet.getName());
                tvReplayTime.setText(singleSet.getStartTime() + "-" + singleSet.getEndTime());
                avIndicator.setVisibility(VISIBLE);
                //设置播放的回看id
                LocalStorage.setChannelId(singleSet.getId());
            }
            replayBillsAdapter.notifyDataSetChanged();
        }
        refreshChannelAdapter();

    }

    /**
     * Like onKeyBills, but the channel comes from channelPosition and the channel rows are not
     * refreshed.
     */
    private void refreshBillsInfo(int position) {
        if (channelAdapter != null) {
            mChannelPlus = (Channel) channelAdapter.getItem(channelPosition);
            Logger.debug("mChannelPlus,刷新预告显示：" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }
        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.labelReplay));
        if (replayBillsAdapter != null) {
            SingleSet singleSet = (SingleSet) replayBillsAdapter.getItem(position);
            Logger.debug("----singleSet----" + singleSet);
            if (singleSet != null) {
                tvReplayProgram.setText(singleSet.getName());
                tvReplayTime.setText(singleSet.getStartTime() + "-" + singleSet.getEndTime());
                avIndicator.setVisibility(VISIBLE);
                //设置播放的回看id
                LocalStorage.setChannelId(singleSet.getId());
            }
            replayBillsAdapter.notifyDataSetChanged();
        }
    }

    private void viewBoolean(boolean isCollect, boolean isOpenPassword) {
        if (ViewListener != null) {
            ViewListener.showControls(isCollect, isOpenPassword);
        }
    }

    /**
     * The live layout: the group column and the middle lists are shown, and the replay panels are
     * closed and unfocusable if they were open.
     */
    private void showDefaultColumnList() {
        rvGroup.setVisibility(VISIBLE);
        llChannelBillsView.setVisibility(VISIBLE);
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.showWithAnimation(rvGroup);
        if (llReplayDateView.isShown()) {
            llReplayDateView.setVisibility(GONE);
            llReplayBillView.setVisibility(GONE);
            rvReplayGroup.setFocusable(false);
            rvBills.setFocusable(false);
            ibRightArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * Focus is requested after the post, once the list is visible and laid out.
     */
    private void showColumnList() {
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.showWithAnimation(rvGroup);
        rvGroup.setVisibility(VISIBLE);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
            }
        });
    }

    /**
     * The list becomes GONE only when the hide animation ends; focus then goes to the channels
     * unless the replay dates are on screen.
     */
    private void hideColumnList() {
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(GONE);
                //回看组未显示时，让频道列表获取焦点
                if (!rvReplayGroup.isShown()) {
                    rvChannel.requestFocus();
                }
            }
        });
        animationHelper.hideWithAnimation(rvGroup);
    }


    /**
     * Uses the same language rule as setLanguage, with nameAS falling back to name. A null channel
     * is ignored.
     */
    private void showChannelInfo(Channel channel) {
        if (channel == null) {
            return;
        }
        String channelName = "";

        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            channelName = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            channelName = channel.getNameTW();
        } else {
            channelName = channel.getNameEN();
        }
        tvReplayChannel.setText(channelName);
    }

    /**
     * Focusability is dropped together with visibility, so the D-pad cannot enter the hidden
     * lists.
     */
    private void hideReplayGroup() {
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                llReplayDateView.setVisibility(GONE);
                rvReplayGroup.setFocusable(false);
                rvBills.setFocusable(false);
            }
        });
        animationHelper.hideWithAnimation(llReplayDateView);
    }

    private void showPremonitoryList() {
        llReplayBillView.setVisibility(VISIBLE);
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.showWithAnimation(llReplayBillView);
    }

    private void hidePremonitoryList() {
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                llReplayBillView.setVisibility(GONE);
            }
        });
        animationHelper.hideWithAnimation(llReplayBillView);
    }

    /**
     * Works only while replay dates are shown. It takes the first schedule entry whose start and
     * end times contain now. An entry whose times fail to parse is skipped; if none matches, the
     * program and time text stay as they were.
     */
    private void showLoadBillsInfo() {
        if (llReplayDateView.isShown()) {
            if (channelAdapter != null) {
                Channel channel = (Channel) channelAdapter.getItem(channelPosition);
                Logger.debug("显示正在直播预告信息" + channel);
                showChannelInfo(channel);
            }
            tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.labelLive));
            if (billsList.isEmpty()) {
                avIndicator.setVisibility(GONE);
                tvReplayTime.setText("");
                tvReplayProgram.setText("");
                return;
            }
            for (int i = 0; billsList.size() > i; i++) {
                EpgList epgList = billsList.get(i);
                try {
                    if (DateUtils.isInTimeRange(epgList.getStartTime(), epgList.getEndTime())) {
                        tvReplayProgram.setText(epgList.getName());
                        tvReplayTime.setText(epgList.getStartTime() + "-" + epgList.getEndTime());
                        avIndicator.setVisibility(VISIBLE);
                        Logger.debug("显示播放信息" + epgList.getStartTime());
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //----------------------播放逻辑相关--------------------------------


    public void refreshChannelAdapter() {
        Logger.debug("刷新节目列表");
        if (channelAdapter != null) {
            channelAdapter.notifyItemRangeChanged(0, channelList.size());
        }
    }

    /**
     * The password is skipped when the group is unlocked or the channel has none. Otherwise each
     * text change is compared with the full password, and only an exact match plays and closes the
     * dialog; "12" against "123" just waits.
     */
    private void isChannelPassword(Channel channel) {
        Logger.debug("频道:" + channel.getChannelPassword());
        if (isOpenGroupPassword) {
            findEpg(channel);
            return;
        }
        if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
            return;
        }
        //有密码
        InputDialog inputDialog = new InputDialog();
        inputDialog.show(mContext);
        inputDialog.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    return;
                }
                String password = charSequence.toString();
                String channelPassword = channel.getChannelPassword();
                if (channelPassword.equals(password)) {
                    findEpg(channel);
                    inputDialog.dismiss();
                }
            }
        });

    }

    public void setEpgListener(EpgListener epgListener) {
        this.epgListener = epgListener;
    }

    private void showChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelRPG(channel);
        }
    }

    public void setViewListener(PlaybackPanelListener ViewListener) {
        this.ViewListener = ViewListener;
    }

    private void OkKeyChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelEpg(channel);
        }
    }

    /**
     * After a channel switch, reloads the replay dates while they are visible and present, using
     * replayGroupPosition, which findEpg has just reset to 0.
     */
    private void OnKeyChannel() {
        if (llReplayDateView.isShown() && !backDateGroupList.isEmpty()) {
            showReplayGroupAdapter(backDateGroupList);
            singleSetList = backDateGroupList.get(replayGroupPosition).getList();
            Logger.debug("点击频道播放信息-----------------------");
            if (replayBillsAdapter != null) {
                replayBillsAdapter.notifyDataSetChanged();
            }
        }
    }
//--------------------------------电视鉴权输入框弹出相关-----------------------------------------------

    private void isGroupPassword(ChannelGroup group, boolean touch) {
        Logger.debug(group.getGroupPassword());
        Logger.debug("GroupId:" + group.getGroupId());
        System.out.println("---------分组密码：" + group.getGroupPassword());
        groupId = group.getGroupId();
        rvChannel.setVisibility(VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(GONE);
        if (!TextUtils.isEmpty(group.getGroupPassword())) {
            //有密码
            if (isOpenGroupPassword) {
                //已经自输入密码了
                isCollectBoolean = false;
                channelList = group.getList();
            } else {
                //弹出二级输入框
                textChanged(group, touch);
            }

        } else {
            //无密码，区分收藏频道
            isOpenGroupPassword = false;
            if (group.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
            } else {
                isCollectBoolean = false;
                channelList = group.getList();
            }
        }
        Logger.debug("group 列表刷新了");
        showChannelAdapter(touch);

    }

    /**
     * Shows the password field in place of the channel list. A full match unlocks the group, loads
     * its channels, and posts the cleanup that moves focus to the channels. Left returns focus to
     * the group list.
     */
    private void textChanged(ChannelGroup channelGroup, boolean touch) {
        Logger.debug("---------------textChanged");
        etPassword.setVisibility(VISIBLE);
        rvChannel.setVisibility(GONE);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        if (groupPasswordWatcher != null) {
            etPassword.removeTextChangedListener(groupPasswordWatcher);
        }
        groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = true;
                if (charSequence.length() == 0) {
                    return;
                }
                Logger.debug("-------" + charSequence.toString());
                if (channelGroup.getGroupPassword().equals(charSequence.toString())) {
                    rvChannel.setVisibility(VISIBLE);
                    etPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            etPassword.setText("");
                            etPassword.setFocusable(false);
                            etPassword.setVisibility(GONE);
                            rvChannel.setFocusable(true);
                            rvChannel.requestFocus();
                            rvGroup.setFocusable(false);
                            isGroupHasFocus = false;
                            hideKeyboard(etPassword);
                        }
                    });
                    isCollectBoolean = false;
                    isOpenGroupPassword = true;
                    isOnKeyGroupPassword = false;
                    channelList = channelGroup.getList();
                    showChannelAdapter(touch);
                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);

        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("点击了输入框");
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);

            }
        });
        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                isOnKeyGroupPassword = true;
            }
        });

        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Delete on an empty field is let through with false, just as other keys are.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        int length = etPassword.getText().length();
                        if (length == 0) {
                            return false;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug("---------------------------------" + channelGroup.getGroupId());
                        rvGroup.post(new Runnable() {
                            @Override
                            public void run() {
                                rvGroup.requestFocus();
                                rvGroup.setSelection(groupPosition);
                                etPassword.setFocusable(false);
                                etPassword.setFocusableInTouchMode(false);
                                isOnKeyGroupPassword = false;
                            }
                        });
                    }
                }
                return false;
            }
        });
    }

    /**
     * Focuses the field first. SHOW_IMPLICIT asks for the keyboard without forcing it on.
     */
    public static void showKeyboard(EditText edittext) {
        InputMethodManager imManager = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imManager != null) {
            edittext.requestFocus();
            imManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //---------------------频道触屏相关-----------------

    private void touchRefreshProgramAdapter(List<Channel> list, boolean touch) {
        if (list == null) {
            channelPageTextView.setText("");
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        channelAdapter.setPlaybackListener(new ChannelAdapter.PlaybackListener() {
            @Override
            public void onClickPlayback(int position) {
                Logger.debug("打开回看-------------");
                channelPosition = position;
                showTouchReplayGroup();
                showLoadBillsInfo();
                showPremonitoryList();
                hideColumnList();
            }
        });
        if (list.size() == 0) {
            channelAdapter.setData(new ArrayList<Channel>());
            rvChannel.setAdapter(channelAdapter);

            return;
        }
        Logger.debug("-channelPosition------" + channelPosition);
        channelAdapter.setData(list);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setTouch(touch);
        if (VIDEO_TYPE == 2) {
            rvChannel.setMenu(true);
            rvChannel.setSelection(channelPosition);
            rvChannel.setItemActivated(channelPosition);
            channelViewPosition = channelPosition;
            Channel channel = (Channel) channelAdapter.getItem(channelViewPosition);
            if (channel != null) {
                Logger.debug("密码:" + channel.getChannelPassword());
                mChannel = channel;
                if (llReplayDateView.isShown() && isOKKeyBillsByReplayEpg) {
                    Logger.debug("----------refreshProgramAdapter-----发出------------------");
                    msgHandler.removeMessages(showBills);
                    msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                }
            }
            if (!isChannelFocus) {
                rvBills.post(() -> {
                            Logger.debug("按ok键显示" + replayBillsPosition);
                            rvBills.setSelection(replayBillsPosition);
                        }
                );
            }
        } else {
            rvChannel.setSelection(0);

        }
    }

    /**
     * Opens the date column for the key-selected channel and requests its EPG after 1000 ms,
     * replacing any pending request.
     */
    private void showReplayGroup() {
        llReplayDateView.setVisibility(VISIBLE);
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.showWithAnimation(llReplayDateView);
        if (channelAdapter != null) {
            Channel channel = (Channel) channelAdapter.getItem(channelViewPosition);
            if (channel != null) {
                Logger.debug("密码:" + channel);
                mChannelPlus = channel;
                if (llReplayDateView.isShown()) {
                    msgHandler.removeMessages(showBillsPlus);
                    msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
                }
            }
        }
    }

    /**
     * The touch path first syncs channelViewPosition to channelPosition so later plays and
     * restores use the tapped row.
     */
    private void showTouchReplayGroup() {
        channelViewPosition = channelPosition;
        llReplayDateView.setVisibility(VISIBLE);
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.showWithAnimation(llReplayDateView);
        if (channelAdapter != null) {
            Channel channel = (Channel) channelAdapter.getItem(channelPosition);
            if (channel != null) {
                Logger.debug("密码:" + channel);
                mChannelPlus = channel;
                if (llReplayDateView.isShown()) {
                    msgHandler.removeMessages(showBillsPlus);
                    msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
                }
            }
        }
    }

    private void handlerCancelMessage() {
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
        }
    }

    /**
     * Restarts a 10-second auto-hide unless a touch open or password entry is active, in which
     * case the timer is stopped.
     */
    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            Logger.debug("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            if (isOnKeyTouch || isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
            } else {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
            }
            SliderProxy.sendRemoveTimeBroadcast();
        }
    }

    /**
     * Turns back a page only when the channel list has focus and the group column is hidden.
     */
    private void onKeyLeft() {
        if (leftView.isShown() && !rvGroup.isShown()) {
            if (rvChannel.isFocused()) {
                if (rvChannel.isShown() && !rvGroup.isShown()) {
                    upLeft();
                }
            }
        }
    }

    /**
     * Turns forward a page only when the channel list has focus and both the programme and group
     * lists are hidden.
     */
    private void onKeyRight() {
        if (leftView.isShown() && !rvBills.isShown()) {
            if (rvChannel.isFocused()) {
                if (rvChannel.isShown() && !rvGroup.isShown()) {
                    dwonRight();
                }
            }
        }
    }


    /**
     * Returns to the group column, showing it if it is hidden, takes the channel list out of menu
     * mode, and closes any replay panels.
     */
    private void onKeyLongLeft() {

        if (rvGroup.isShown()) {
            rvGroup.setSelection(groupPosition);
        } else {
            ibRightArrow.setVisibility(VISIBLE);
            showRightIcon(ibRightArrow);
            showColumnList();
        }
        rvChannel.setMenu(false);
        if (llReplayDateView.isShown()) {
            hideReplayGroup();
        }
        if (llReplayBillView.isShown()) {
            hidePremonitoryList();
        }
    }

    /**
     * Opens the replay panels, unless the dates are already shown, hides the right arrow, and
     * closes the group column.
     */
    private void onKeyLongRight() {
        handlerRemoveMessage();
        rvChannel.setMenu(true);
        Logger.debug("---------显示右侧-----");
        ibRightArrow.setVisibility(GONE);
        showRightIcon(ibRightArrow);
        if (llReplayDateView.isShown()) {
            Logger.info("--显示");
        } else {
            Logger.info("---隐藏");
            showPremonitoryList();
            showReplayGroup();
            showLoadBillsInfo();
        }

        if (rvGroup.isShown()) {
            hideColumnList();
        }
        rvReplayGroup.setFocusable(true);
    }


    /**
     * Every key restarts the hide timer. Menu closes on key-up, up and down re-arm the channel EPG
     * requests, and fast-forward and rewind turn pages.
     */
    public void onChannelKeyEvent(View itemView, int position) {
        itemView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                handlerRemoveMessage();
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    switch (i) {
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                            break;
                    }
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isChannelFocus = true;
                    } else if (i == KeyEvent.KEYCODE_DPAD_UP) {
                        isChannelFocus = true;
                    } else if (i == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        Logger.debug("NEXT");
                        dwonRight();
                    } else if (i == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        Logger.debug("上一按");
                        upLeft();
                    }
                }

                return false;
            }
        });
    }

}
