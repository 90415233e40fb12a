/*
 * Implements a side menu for live TV that slides in from the left with a Scroller and attaches
 * itself to the activity's content root, showing a group list, a paged channel list and a
 * program-guide list. setMenuView must run before show(), because it inflates the layout that
 * every list field comes from and finds the anchor that show() adds this view to. Selecting a
 * group picks the channel list, either the favourites for group id -1 or the group's own list,
 * with a password field for locked groups. Clicking a channel passes through an optional channel
 * password check to findEpg, which reports the channel and its position to the
 * PlaybackPanelListener. A MsgHandler shares the flags and positions with the key listeners; it
 * runs the auto-hide timer, the long-press count for left and right, and a delayed program-guide
 * request.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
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

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.owen.tvrecyclerview.widget.ListLayoutManager;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import adapter.BillsAdapter;
import adapter.ChannelAdapter;
import adapter.GroupAdapter;
import callback.EpgListener;
import app.listener.PlaybackPanelListener;
import paging.Paginator;
import app.res2.ColorIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import ui.AnimationHelper;
import ui.PasswordDialog;
import ui.ServiceLocator;
import ui.SimpleTextWatcher;
import ui.ToastUtil;
import util.DateUtil;
import util.Logger;

/**
 * 带横向滚动动画系统的Menu
 */
public class DeFSlideView extends RelativeLayout implements View.OnClickListener {
    /**
     * Message code for auto-hide; handling it calls dismiss(). handlerRemoveMessage and the scroll
     * listener re-post it so the timer restarts on activity.
     */
    private static final int FADE_OUT = 0x1002;
    private ViewGroup contentView;
    /**
     * Each D-pad key-down posts LEFT or RIGHT. Key repeat keeps posting them while the key is
     * held, so the handler can count them in keyPressCount to tell a long press from a short one.
     */
    private static final int LEFT = 0x1003;
    private static final int RIGHT = 0x1004;
    /**
     * Posted on every key-up in the group and channel item listeners. It resets keyPressCount to 0
     * so the next press counts from the start.
     */
    private static final int CANCLE = 0x1005;
    /**
     * Posted one second after a channel row is selected while the program list is showing. It
     * triggers the EPG request for mChannel.
     */
    private static final int showBills = 0x1006;
    private String appType;
    //滑动相关
    private Scroller mScroller = null;
    private View mMenuView = null;
    /**
     * Created together with the view. The handler reaches this view only through a weak reference.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    private Activity mActivity;
    //滑动菜单的宽度
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    //动画当前的状态
    private boolean mIsMoving = false;
    //菜单当前是否显示着
    private boolean mShow = false;
    //动画的持续时间。毫秒
    private int mDuration = 600;
    private ChannelAdapter channelAdapter = null;
    private GroupAdapter groupAdapter = null;
    private BillsAdapter billsAdapter = null;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<EpgList> billsList = new ArrayList<>();
    private EpgListener epgListener;
    private int number = 10;
    /**
     * One-based index of the channel page in view. upLeft and dwonRight wrap it between 1 and
     * pageCount.
     */
    private int nowPage = 1;//当前页
    /**
     * Static, so every instance shares one count. MsgHandler adds one for each LEFT or RIGHT
     * message, and CANCLE sets it back to 0.
     */
    private static int keyPressCount; //计算左右键按下次数
    /**
     * Set from Paginator.getPageCount each time refreshProgramAdapter pages a non-empty list.
     */
    private int pageCount; //总页数
    /**
     * Row count of the last page. It is written only by the Paginator listener in
     * refreshProgramAdapter and read by the down-key border handler to find the last row.
     */
    private int lastPageSize = 0;
    private TvRecyclerView rvGroup;
    private TvRecyclerView rvChannel;
    private TvRecyclerView rvBills;
    private PlaybackPanelListener ViewListener;
    private Context mContext;
    private ViewGroup mAnchorVGroup;
    private View mMaskView;
    private List<Channel> channelList;
    /**
     * Row within the current page, or index into the full list on the touch path, that is selected
     * when the list is rebuilt. findEpg saves it in the Page attached to a channel.
     */
    private int channelPosition = 0;
    /**
     * Last row reported by the channel list's onItemSelected, or -1 before any selection. The
     * down-key border check compares it with the last row.
     */
    private int channelViewPosition = -1;
    /**
     * Index into channelGroupLists. It starts at 1, the same group initChannel falls back to;
     * setChannelGroupLists treats 0 as the favourites slot.
     */
    private int groupPosition = 1;
    private int groupId = 0;
    private int ItemPageCount = 10;
    private boolean isLongPressKeyLeft = false, isLongPressKeyRight = false;
    /**
     * True while the group list drives the channel list. It turns false when rvChannel gains focus
     * and true again on up or down in the group list. While false, onGroupItemView ignores
     * selections; while true, refreshProgramAdapter skips setting the channel selection.
     */
    private boolean isGroupHasFocus = true;
    /**
     * True when channelList is the favourites list. A long press that removes a favourite then
     * also drops the row from the adapter.
     */
    private boolean isCollectBoolean = false;
    private boolean isOnKeyTouch = false;
    /**
     * True while the group password field is in use. In that state handlerRemoveMessage and the
     * scroll listener cancel auto-hide without scheduling it again.
     */
    private boolean isOnKeyGroupPassword = false;
    /**
     * True once a password-protected group has been unlocked. While set, the channel password
     * check is skipped, the group is not asked for its password again, and long press does not
     * change favourites.
     */
    private boolean isOpenGroupPassword = false;
    /**
     * Set at the start of a long press and cleared at its end. If an early return leaves it set,
     * the next item click is skipped and the flag is cleared.
     */
    public Boolean isItemLongClick = false;
    private View ibLeftArrow;
    private View ibRightArrow;
    private EditText etPassword;
    /**
     * Kept so textChanged can detach the previous watcher before attaching one for a new group.
     * Otherwise watchers for several groups would all react to the same input.
     */
    private TextWatcher groupPasswordWatcher = null;
    private View leftView;
    private View llChannelView;
    private View rlChannelView;
    private String serviceTime = null;
    /**
     * Channel whose program guide the delayed showBills message requests. It is overwritten on
     * each selection, so only the last one is fetched.
     */
    private Channel mChannel = null;
    /**
     *  显示菜单时是否默认展示分组列表
     */
    public boolean IsShowColumnList = true;

    public DeFSlideView(Context context) {
        this(context, null);
    }

    public DeFSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeFSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public static DeFSlideView create(Activity activity) {
        return new DeFSlideView(activity);
    }

    /**
     * Runs from every constructor. It has no layout to work on yet; views come later through
     * setMenuView.
     */
    private void init(Context context) {
        this.mContext = context;
        // FOCUS_BEFORE_DESCENDANTS lets this container take focus before its child lists are
        // asked.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);//让父控件优先获取焦点
        mScroller = new Scroller(context);

        mScreenWidth = ServiceLocator.getScreenSize(context)[0];
        mMenuWidth = mScreenWidth * 7 / 9;
    }

    /**
     * The layout is inflated without a parent, and setMenuView then adds it with its own params.
     * initView must run before initListener, because the listeners are attached to the views it
     * looks up.
     */
    private View createView(Context context) {

        View view = LayoutInflater.from(context).inflate(LayoutRes.SLIDE_MENU, null);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        leftView = view.findViewById(ResourceIds.LEFT_VIEW);
        llChannelView = view.findViewById(ResourceIds.LL_CHANNEL_VIEW);
        rlChannelView = view.findViewById(ResourceIds.RL_CHANNEL_VIEW);
        rvGroup = (TvRecyclerView) view.findViewById(ResourceIds.RV_GROUP);
        rvChannel = (TvRecyclerView) view.findViewById(ResourceIds.RV_CHANNEL);
        rvBills = (TvRecyclerView) view.findViewById(ResourceIds.RV_BILLS);
        ibLeftArrow = view.findViewById(ResourceIds.IB_LEFT_ARROW);
        ibRightArrow = view.findViewById(ResourceIds.IB_RIGHT_ARROW);
        etPassword = (EditText) view.findViewById(ResourceIds.ET_PASSWORD);
        leftView.setVisibility(View.VISIBLE);
        ChannelViewSize();
    }

    /**
     * Sets the channel column's width from one of two dimensions, chosen by whether channel logos
     * are turned off. show() calls it again, so a changed logo setting takes effect on the next
     * open.
     */
    private void ChannelViewSize() {
        int logoWidth = 0;
        Resources resources = TVApplication.getAppResources();
        if (LocalStorage.isChannelLogoClose()) {
            logoWidth = (int) resources.getDimension(ColorIds.CHANNEL_VIEW_WIDTH_NO_LOGO);

        } else {
            logoWidth = (int) resources.getDimension(ColorIds.CHANNEL_VIEW_WIDTH_WITH_LOGO);
        }
        // The new LinearLayout params replace any params from the layout file, so the top margin
        // has to be set again here.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(logoWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.topMargin = (int) resources.getDimension(ColorIds.CHANNEL_VIEW_TOP_MARGIN);
        rlChannelView.setLayoutParams(linearParams);
    }

    private void initListener() {
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        rvGroup.addItemDecoration(new SpacesItemDecoration(10));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));
        // Keeps D-pad focus out of the program list. The list only displays, and channel selection
        // keeps focus.
        rvBills.setFocusable(false);
        rvGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Any click or selection in the group list restarts the auto-hide timer through
                // handlerRemoveMessage.
                handlerRemoveMessage();
                onClickGroupItemView(itemView, position);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                // A key listener is attached to each newly selected group row, so left, right and
                // menu keys are handled per row.
                onGroupKeyEvent(itemView, position);
                onGroupItemView(itemView, position);
            }
        });
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvChannel 有焦点=" + hasFocus);
                // Once the channel list has focus, group selection events from adapter rebuilds no
                // longer reload channels in onGroupItemView.
                if (hasFocus) {
                    isGroupHasFocus = false;
                }
            }
        });
        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvGroup 有焦点=" + hasFocus);

            }
        });
        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("rvBills 有焦点=" + hasFocus);

            }
        });
        rvChannel.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = false;
                if (position == -1) {
                    return;
                }
                Logger.debug("onItemClick....channelPosition:" + channelPosition + ",channelViewPosition:" + channelViewPosition);
                // Redraws every row so the playing-state marks are updated before the new channel
                // is chosen.
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
                if (!isItemLongClick) {
                    channelPosition = position;
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    // Clicking the channel already playing, found by comparing the stored channel
                    // id with the channel number, only shows a tip.
                    if (LocalStorage.getChannelId() == channel.getChannelNumber()) {
                        ToastUtil.show(mContext.getResources().getString(StringRes.CURRENT_CHANNEL_TIP));
                        return;
                    }
                    Logger.debug("单按...." + position);
                    // channelPosition was set above, so findEpg saves the clicked row in the
                    // channel's Page.
                    isChannelPassword(channel);
                }
                isItemLongClick = false;
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.debug("position:" + position);
                handlerRemoveMessage();
                channelViewPosition = position;
                isOnKeyGroupPassword = false;
                onChannelKeyEvent(itemView, position);
                if (position != -1) {
                    Channel channel = (Channel) channelAdapter.getItem(position);
                    if (channel != null) {
                        Logger.debug("密码:" + channel.getChannelPassword());
                        // The guide is only refreshed while the program list is showing. Removing
                        // the pending message first debounces it: scrolling through ten rows in
                        // under a second sends one request, for the last row.
                        if (rvBills.isShown()) {
                            mChannel = channel;
                            msgHandler.removeMessages(showBills);
                            msgHandler.sendEmptyMessageDelayed(showBills, 1000);
                        }
                    }
                }
            }

            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                isItemLongClick = true;
                if (position == -1) {
                    return true;
                }
                // Favourites cannot be changed from an unlocked password group. The flag is
                // cleared here because this return skips the reset at the end.
                if (isOpenGroupPassword) {
                    ToastUtil.show("有密码不能收藏....");
                    isItemLongClick = false;
                    return true;
                }
                if (channelAdapter == null) {
                    return true;
                }
                Channel channel = (Channel) channelAdapter.getItem(position);
                // The long press toggles membership: a channel already in favourites for this
                // appType is removed, otherwise it is added.
                if (LocalStorage.getInstance(TVApplication.getInstance()).containsChannel(channel,appType)) {
                    Logger.debug("长按....");
                    // In the favourites view the row is also removed. When the last one goes,
                    // focus moves back to the group list, and that list is shown first if it is
                    // hidden.
                    if (isCollectBoolean) {
                        channelAdapter.removeItem(position);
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
                    LocalStorage.getInstance(TVApplication.getInstance()).removeFavorite(channel,appType);
                } else {
                    LocalStorage.getInstance(TVApplication.getInstance()).addFavorite(channel,appType);
                }
                // Redraws the pressed row so its favourite mark follows the change.
                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }
        });

        rvChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // 列表滚动状态变化时触发
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                // When scrolling stops, auto-hide is scheduled for eight seconds later, except in
                // touch mode or during group password entry. Dragging or fling-settling cancels it.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    msgHandler.removeMessages(FADE_OUT);
                    if (!isOnKeyTouch && !isOnKeyGroupPassword) {
                        msgHandler.sendEmptyMessageDelayed(FADE_OUT, 8000);
                    }
                    Log.i("Scroll", "列表已停止滚动");
                } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    msgHandler.removeMessages(FADE_OUT);
                    Logger.debug("Scroll用户正在拖动列表");
                } else if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    msgHandler.removeMessages(FADE_OUT);
                    Log.i("Scroll", "列表正在惯性滑动");
                }
            }

        });

        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Only the first event of a press, with repeat count 0, turns the page. Held keys
                // are left to the long-press counter.
                switch (event.getRepeatCount()) {
                    case 0:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                Logger.debug("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                                // Pressing down on the last row moves to the next page at row 0.
                                // Row 9 is the last index of a full ten-row page. On the last
                                // page, when lastPageSize is positive, that shorter size sets the
                                // last row instead.
                                if (lastPageSize > 0 && nowPage == pageCount) {
                                    // On the last page, down on its last row calls dwonRight.
                                    // Because nowPage equals pageCount there, it wraps to page 1,
                                    // row 0. For example, with lastPageSize 3 the wrap happens at
                                    // row 2.
                                    if (channelViewPosition == (lastPageSize - 1)) {
                                        channelPosition = 0;
                                        dwonRight();
                                    }
                                } else if (channelViewPosition == 9) {
                                    channelPosition = 0;
                                    dwonRight();
                                    Logger.debug("下一页");
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Up at the top border goes to the previous page, wrapping from
                                // page 1 to pageCount, and aims at row 9, the last row of a full
                                // page.
                                channelPosition = 9;
                                upLeft();
                                break;
                            default:
                                break;
                        }
                        break;
                }
                // Returning false leaves the key event unconsumed, so the list's normal handling
                // still runs.
                return false;
            }

        });

    }

    /**
     * Adds this view to the anchor left-aligned and full height. Focus is requested in a posted
     * runnable so it runs after the new views are laid out. The channel list gets focus when it is
     * focusable and visible; otherwise the group list does, at groupPosition.
     */
    private void addMenuView() {
        FrameLayout.LayoutParams mMenuParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mMenuParams.gravity = Gravity.LEFT;
        mMenuParams.leftMargin = 0;
        mAnchorVGroup.addView(DeFSlideView.this, mMenuParams);
        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("channelPosition:" + channelPosition);
                    rvChannel.requestFocus();
                    rvChannel.setSelection(channelPosition);
                }
            });
        } else {
            rvGroup.post(new Runnable() {
                @Override
                public void run() {
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }
    }

    /**
     * Opening adds the menu to the anchor. Closing tells the listener, removes the view from the
     * anchor and drops its focusability. Both do nothing when setMenuView has not set an anchor.
     */
    private void switchMaskView(boolean isOpen) {
        if (isOpen) {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                addMenuView();
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(mDuration);
            }
        } else {
            Logger.debug("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                ViewListener.onClose();
                mAnchorVGroup.removeView(this);
                setFocusable(false);
            }
        }
    }

    // 处理自动隐藏、左右键长按计数和节目单延时显示
    private static class MsgHandler extends Handler {
        private final WeakReference<DeFSlideView> mView;

        MsgHandler(DeFSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            DeFSlideView view = mView.get();
            if (view != null) {
                switch (msg.what) {
                    case FADE_OUT:
                        view.dismiss();
                        break;
                    case CANCLE:
                        keyPressCount = 0;
                        view.handlerRemoveMessage();
                        Logger.debug("松开按键");
                        break;
                    case LEFT:
                        // The check comes before the increment, so the toggle fires on the seventh
                        // LEFT message of a hold and only once, because later messages push the
                        // count past 6. On key-up the short-press action runs only if fewer than 3
                        // messages were counted.
                        if (keyPressCount == 6) {
                            view.onKeyLongLeft();
                        }
                        ++keyPressCount;
                        Logger.debug("-----tim=" + keyPressCount);
                        break;
                    case RIGHT:
                        if (keyPressCount == 6) {
                            view.onKeyLongRight();
                        }
                        ++keyPressCount;
                        Logger.debug("-----tim=" + keyPressCount);
                        break;
                    case showBills:
                        view.showChannelEpg(view.mChannel);
                        break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the menu is shown, a touch-down that no child takes is consumed here, so it does
        // not pass through to the views beneath the menu.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动状态
     */
    public boolean animIsMoving() {
        return mIsMoving;
    }

    /**
     * The framework calls this during drawing. Each call moves the content to the Scroller's
     * current x until the scroll ends, and mIsMoving follows that state.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) { //返回true, 表示动画未结束
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());//通过不断的mScroller.computeScrollOffset()获取模拟滑动的过程中x的值,然后不停的移动菜单view,从而实现动画
            postInvalidate();//刷新生效,回调到computeScroll(),所以在手动模拟滚动实现滑动时只需要在该方法中判断移动即可
            mIsMoving = true;
        } else { //返回false, 动画结束
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * A positive scrollX shifts the content left. Scrolling from mMenuWidth to 0 therefore slides
     * the menu in from the left edge, and scrolling by +mMenuWidth slides it back out.
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);//调用该方法只是记录要执行的动作，并没有真正执行。这个方法可以设置动画执行的时间、滑动的方向以及滑动的距离。
        invalidate();//刷新生效,回调到computeScroll(),所以在手动模拟滚动实现滑动时只需要在该方法中判断移动即可
    }

    /**
     * 显示菜单
     */
    public void show(int delay, boolean isOnKeyTouch) {
        // A call while already shown is ignored.
        if (isShow()) {
            return;
        }
        // Touch mode shows the whole channel list without paging, and auto-hide is suppressed in
        // handlerRemoveMessage.
        this.isOnKeyTouch = isOnKeyTouch;
        //动画开始时y轴不变化，x轴从mMenuWidth变化到0
        startScroll(mMenuWidth, -mMenuWidth, mDuration);
        mShow = true;
        switchMaskView(true);
        ChannelViewSize();
        setData(isOnKeyTouch);
        if (IsShowColumnList) {
            showDefaultColumnList();
            Logger.info("----showDefaultColumList");
        }
        if (delay != 0) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, delay);
        }

    }

    /**
     * 隐藏菜单
     */
    public void dismiss() {
        if (!isShow()) {
            return;
        }
        //动画开始时y轴不变化，x轴从当前位置移动mMenuWidth
        startScroll(getScrollX(), mMenuWidth, mDuration);
        switchMaskView(false);
        mShow = false;
        //设置透明度的渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(mDuration);
        if (msgHandler != null) {
            msgHandler.removeMessages(FADE_OUT);
        }
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * 设置自定义菜单view
     */
    public void setMenuView(Activity activity, String appType) {
        this.mActivity = activity;
        this.appType = appType;
        mMenuView = createView(activity);
        final LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, params);
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        // android.R.id.content is the activity's content root, so the menu is drawn above the
        // activity's own layout.
        mAnchorVGroup = (ViewGroup) activity.findViewById(android.R.id.content);
    }


    public void setMenuWidth(int width) {
        Logger.debug("--------------" + width);
    }

    /**
     * Called on almost every user action. In touch mode or during password entry it only cancels
     * auto-hide; otherwise it restarts it at ten seconds. It also sends the proxy broadcast each
     * time.
     */
    public void handlerRemoveMessage() {
        if (msgHandler != null) {
            Logger.debug("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
            if (isOnKeyTouch || isOnKeyGroupPassword) {
                msgHandler.removeMessages(FADE_OUT);
            } else {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10 * 1000);

            }
            SliderProxy.sendRemoveTimeBroadcast();
        }

    }

    /**
     * Steps back one page, from page 1 to pageCount. For example, with 3 pages page 1 becomes 3.
     * It then rebuilds the adapter from the same channelList.
     */
    private void upLeft() {
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage--;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * Steps forward one page, from pageCount back to 1, and rebuilds the adapter.
     */
    private void dwonRight() {
        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage++;
        }
        refreshProgramAdapter(channelList);
    }

    /**
     * A new adapter is created every time from channelGroupLists, with groupPosition highlighted.
     */
    private void columnAdapterView() {
        Logger.debug(groupPosition);
        groupAdapter = new GroupAdapter(mContext, rvGroup);
        System.out.println("______________________groupsize" + channelGroupLists.size());
        groupAdapter.setItems(channelGroupLists);
        groupAdapter.setSelectedPosition(groupPosition);
        rvGroup.setAdapter(groupAdapter);
    }


    /**
     * The channel is opened at once when its group is already unlocked or it has no password.
     * Otherwise a password dialog opens, and each edit compares the whole text with the password.
     * A match opens the channel and closes the dialog; a mismatch leaves the dialog open.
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
        PasswordDialog inputDialog = new PasswordDialog();
        inputDialog.attach(mContext);
        inputDialog.setTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    return;
                }

                String channelPassword = channel.getChannelPassword();
                if (channelPassword.equals(s.toString())) {
                    findEpg(channel);
                    inputDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides the password field and shows the channel list before deciding what to load. An
     * unlocked protected group loads its channels. A locked one calls textChanged, which hides the
     * channel list again until the password matches, and channelList is not reassigned here. A
     * group id of -1 loads the favourites for appType.
     */
    private void isGroupPassword(final ChannelGroup channelGroup, boolean isTouchGroup) {
        Logger.debug(channelGroup.getGroupPassword());
        Logger.debug("GroupId:" + channelGroup.getGroupId());
        System.out.println("---------分组密码：" + channelGroup.getGroupPassword());
        groupId = channelGroup.getGroupId();
        rvChannel.setVisibility(View.VISIBLE);
        etPassword.setFocusable(false);
        etPassword.setVisibility(View.GONE);
        if (!TextUtils.isEmpty((channelGroup.getGroupPassword()))) {
            if (isOpenGroupPassword) {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            } else {
                textChanged(channelGroup);
            }

        } else {
            isOpenGroupPassword = false;
            if (channelGroup.getGroupId() == -1) {
                isCollectBoolean = true;
                channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        }
        Logger.debug("group 列表刷新了");
        // A click from the touch path shows the whole list; key selection shows the current page.
        if (isTouchGroup) {
            touchRefreshProgramAdapter(channelList, isTouchGroup);
        } else {
            refreshProgramAdapter(channelList);
        }
    }


    /**
     * Switches the panel to the group password field. Each edit compares the full text with the
     * group password. On a match the group is marked unlocked and its channels become channelList,
     * and password mode ends so auto-hide resumes.
     */
    private void textChanged(final ChannelGroup channelGroup) {
        Logger.debug("---------------textChanged");
        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(View.GONE);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        isOnKeyGroupPassword = true;
        if (groupPasswordWatcher != null) {
            etPassword.removeTextChangedListener(groupPasswordWatcher);
        }
        groupPasswordWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handlerRemoveMessage();
                if (s.length() != 0) {
                    Logger.debug("-------" + s.toString());
                    if (channelGroup.getGroupPassword().equals(s.toString())) {
                        rvChannel.setVisibility(View.VISIBLE);
                        // The field is cleared in a posted runnable rather than inside this
                        // watcher. Clearing it here would call the watcher again; when the posted
                        // clear does call it, the length is 0 and it returns at once.
                        etPassword.post(new Runnable() {
                            @Override
                            public void run() {
                                etPassword.setText("");
                                etPassword.setFocusable(false);
                                etPassword.setVisibility(View.GONE);
                                rvChannel.setFocusable(true);
                                rvChannel.requestFocus();
                                hideKeyboard(etPassword);
                            }
                        });
                        isCollectBoolean = false;
                        isOpenGroupPassword = true;
                        channelList = channelGroup.getList();
                        isOnKeyGroupPassword = false;
                        Logger.flush();
                    }
                }
            }
        };
        etPassword.addTextChangedListener(groupPasswordWatcher);

        etPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnKeyGroupPassword = true;
                handlerRemoveMessage();
                showKeyboard(etPassword);
            }
        });

        etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isOnKeyGroupPassword = true;
            }
        });

        // Left moves focus back to the group list and ends password mode. The key listener returns
        // false, so typing and deleting still reach the field.
        etPassword.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            etPassword.getText().length();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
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
                            break;
                        default:
                            break;

                    }
                }
                return false;
            }
        });

    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 2);
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Works only when a PlaybackPanelListener is set. The channel carries a Page with the group
     * position, page, row and group id, so the same spot can be restored later through setPage.
     * The group highlight is refreshed before the listener is asked to load the channel and show
     * its controls.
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
            ViewListener.findEPG(channel);

            viewBoolean(isCollectBoolean, isOpenGroupPassword);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left arrow toggles the group list and the right arrow toggles the program list. Both
        // restart the auto-hide timer.
        if (i == ResourceIds.IB_LEFT_ARROW) {
            System.out.println("***********************************ib_left_arrow");
            handlerRemoveMessage();
            if (rvGroup.isShown()) {
                // The group list is made invisible at once and focus moves to the channel list.
                // hideColumnList then animates it and sets it to GONE.
                rvGroup.setVisibility(INVISIBLE);
                rvChannel.setFocusable(true);
                rvChannel.setFocusableInTouchMode(true);
                rvChannel.requestFocus();
                hideColumnList();
            } else {
                rvGroup.setVisibility(VISIBLE);
                columnAdapterView();
                showColumnList();
            }
        } else if (i == ResourceIds.IB_RIGHT_ARROW) {
            handlerRemoveMessage();
            System.out.println("***********************************ib_right_arrow");
            if (rvBills.isShown()) {
                hidePremonitoryList();
            } else {
                rvBills.setVisibility(VISIBLE);
                showPremonitoryList();
            }
        }
    }

    /**
     * Attached to each group row when it is selected. Right enters the password field if one is
     * showing, otherwise row 0 of the channel list. Up and down mark the group list as driving
     * selection. Left starts the long-press count. Every key-up posts CANCLE after the short-press
     * check, and every event restarts the auto-hide timer.
     */
    public void onGroupKeyEvent(View view, int position) {

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.debug("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (etPassword.isShown()) {
                                msgHandler.removeMessages(FADE_OUT);
                                etPassword.setFocusableInTouchMode(true); //可以获取焦点
                                etPassword.setFocusable(true);
                                etPassword.requestFocus();  //获取焦点
                            } else {
                                rvChannel.requestFocus();
                                rvChannel.setSelection(0);
                                channelPosition = 0;
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            isGroupHasFocus = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            isGroupHasFocus = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            msgHandler.sendEmptyMessage(LEFT);
                            break;
                    }

                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            /*松开右键*/
                            Logger.debug("松开右键");
                            // Right key-down in a group row posts no RIGHT message, so the count
                            // is usually 0 here, and onKeyRight returns early while the group list
                            // is visible.
                            if (keyPressCount < 3) {
                                onKeyRight();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            /*松开左键*/
                            Logger.debug("松开左键");
                            if (keyPressCount < 3) {
                                onKeyLeft();
                            }
                            break;
                        // Menu closes the panel and sends the proxy broadcast.
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                            break;
                    }
                    msgHandler.sendEmptyMessage(CANCLE);
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * Same key handling as the group rows, except that right key-down also posts RIGHT. This lets
     * a long press on right toggle the program list, and a short press turn the page.
     */
    private void onChannelKeyEvent(View view, int position) {

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.debug("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            msgHandler.sendEmptyMessage(RIGHT);
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            /*左按下*/
                            Logger.debug("左按下");
                            msgHandler.sendEmptyMessage(LEFT);
                            break;
                        default:
                            break;

                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            /*松开右键*/
                            Logger.debug("松开右键");
                            if (keyPressCount < 3) {
                                onKeyRight();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            /*松开左键*/
                            Logger.debug("松开左键");
                            if (keyPressCount < 3) {
                                onKeyLeft();
                            }
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            dismiss();
                            SliderProxy.sendBroadcast();
                            break;
                    }
                    msgHandler.sendEmptyMessage(CANCLE);
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    /**
     * Long-press right toggles the program list, which asks for the guide when it opens.
     */
    private void onKeyLongRight() {
        if (rvBills.isShown()) {
            Logger.info("--显示");
            hidePremonitoryList();
        } else {
            Logger.info("---隐藏");
            showPremonitoryList();
        }
    }

    /**
     * Long-press left toggles the group list.
     */
    private void onKeyLongLeft() {
        if (rvGroup.isShown()) {
            hideColumnList();
        } else {
            showColumnList();
        }
    }

    /**
     * A short right press turns to the next page only while neither the program list nor the group
     * list is visible.
     */
    private void onKeyRight() {
        if (leftView.isShown()) { //频道展示
            if (rvBills.isShown()) {
                return;
            }
            if (rvGroup.isShown()) {
                return;
            }
            if (rvChannel.isShown()) {
                dwonRight();
            }
        }
    }

    /**
     * A short left press moves focus to the group list when it is visible, otherwise goes back one
     * page.
     */
    private void onKeyLeft() {
        if (leftView.isShown()) {
            if (rvGroup.isShown()) {
                rvGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        rvGroup.requestFocus();
                        rvGroup.setSelection(groupPosition);
                    }
                });
            } else if (rvChannel.isShown()) {
                upLeft();
            }
        }

    }

    /**
     * The list stays VISIBLE until the hide animation ends, so isShown() is still true during the
     * animation.
     */
    private void hidePremonitoryList() {
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvBills.setVisibility(GONE);

            }
        });
        animationHelper.hideView(rvBills);
    }

    /**
     * Once the group list is gone, focus moves to the channel list so the D-pad still has a
     * target.
     */
    private void hideColumnList() {
        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(GONE);
                rvChannel.requestFocus();
            }
        });
        animationHelper.hideView(rvGroup);
    }

    private void showColumnList() {
        new AnimationHelper().showView(rvGroup);
        rvGroup.setVisibility(VISIBLE);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
                rvGroup.setSelection(groupPosition);
            }
        });
    }

    /**
     * Used by show() when IsShowColumnList is set. It shows the group and channel areas and hides
     * the program list at once, with no animation.
     */
    private void showDefaultColumnList() {
        rvGroup.setVisibility(VISIBLE);
        llChannelView.setVisibility(VISIBLE);
        TVApplication.getAppResources();

        AnimationHelper animationHelper = new AnimationHelper();
        animationHelper.showView(rvGroup);

        if (rvBills.isShown()) {
            rvBills.setVisibility(GONE);
        }
    }


    /**
     * The list is made visible before the guide is requested, so a reply that arrives quickly
     * lands in a visible list. With channelPosition -1 it returns before the show animation runs.
     */
    private void showPremonitoryList() {
        rvBills.setVisibility(VISIBLE);
        if (channelAdapter != null) {
            if (channelPosition == -1) {
                return;
            }
            Channel channel = (Channel) channelAdapter.getItem(channelPosition);
            if (channel != null) {
                //向底层获取节目单信息
                showChannelEpg(channel);
            }
        }
        new AnimationHelper().showView(rvBills);
    }

    /**
     * A null list leaves the current adapter unchanged, and an empty one installs an empty
     * adapter. Otherwise the page count is recomputed, nowPage is reset to 1 when it is past the
     * end, and only that page is shown.
     */
    private void refreshProgramAdapter(List<Channel> channels) {
        if (channels == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        if (channels.isEmpty()) {
            channelAdapter.setItems(new ArrayList<>());
            rvChannel.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
            return;
        }
        pageCount = Paginator.getPageCount(channels);//总页数
        Logger.debug("--------nowPage-----:" + nowPage);
        Paginator paginator = new Paginator();
        paginator.setPageListener(new Paginator.PageListener() {
            @Override
            public void onLastPageSize(int lastSize) {
                lastPageSize = lastSize;
            }
        });
        // For example, page 4 from a long group becomes page 1 when the new group has only 2
        // pages.
        if (nowPage > pageCount) {
            nowPage = 1;
        }
        List<Channel> list = paginator.getPage(channels, nowPage);
        if (list != null) {

            channelAdapter.setItems(list);
            rvChannel.setAdapter(channelAdapter);
            Logger.debug(channelPosition);
            // The row is only selected while the channel list, not the group list, has focus.
            if (!isGroupHasFocus) {
                rvChannel.setSelection(channelPosition);
            }

        }
    }

    private void setEmptyView() {
        View emptyView = View.inflate(mContext, LayoutRes.EMPTY_VIEW, null);
        ViewGroup viewGroup = (ViewGroup) rvGroup.getParent();
        viewGroup.addView(emptyView);
    }

    /**
     * Chooses the full-list touch path or the paged path, then rebuilds the group adapter.
     */
    private void setData(boolean isOnKeyTouch) {
        if (isOnKeyTouch) {
            touchRefreshProgramAdapter(channelList, isOnKeyTouch);
        } else {
            refreshProgramAdapter(channelList);
        }
        columnAdapterView();
    }

    /**
     * Shows the whole list without paging. In touch mode the scroll to channelPosition is posted
     * so the layout manager already exists; in key mode the row is selected directly.
     */
    private void touchRefreshProgramAdapter(List<Channel> channels, boolean isOnKeyTouch) {
        if (channels == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        if (channels.isEmpty()) {
            channelAdapter.setItems(new ArrayList<>());
            rvChannel.setAdapter(channelAdapter);
            return;
        }
        Logger.debug("-DeFSlideView--touchRefreshProgramAdapter---显示lies-channelPosition:" + channelPosition);

        channelAdapter.setItems(channels);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setTouch(isOnKeyTouch);
        if (isOnKeyTouch) {
            rvChannel.post(() -> {
                ListLayoutManager layoutManager = (ListLayoutManager) rvChannel.getLayoutManager();
                Logger.debug("getLayoutManager--getLayoutManager:" + layoutManager);
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(channelPosition);
                }
            });
        } else {
            rvChannel.setSelection(channelPosition);
        }

    }

    public void refreshChannelAdapter() {
        if (channelAdapter != null) {
            channelAdapter.notifyItemRangeChanged(0, channelList.size());
        }
    }

    /**
     * Shows a window of the program list around the entry that is airing now. The window starts up
     * to four entries before it and ends at most five after it, with the end clamped to size.
     * Because subList excludes its end index, with 20 entries and index 10 airing this gives n=6,
     * m=15, so entries 6 to 14. With 12 entries and index 9 airing, m=14 is clamped to 12, giving
     * entries 5 to 11. If nothing is airing, n and m stay 0 and the list is empty.
     */
    private void showBillsAdapter() {
        Logger.debug("-------showBillsAdapter-------");
        billsAdapter = new BillsAdapter(TVApplication.getInstance(), billsList);
        int m = 0;
        // The loop keeps the last entry that DateUtil reports as airing now, so if several match,
        // the window centres on the latest of them.
        if (billsList != null) {
            int n = 0;
            for (int i = 0; i < billsList.size(); i++) {
                // This local variable hides the field inside the loop, so the field is reached
                // through this.
                EpgList billsList = this.billsList.get(i);
                try {
                    if (DateUtil.isCurrentPeriod(billsList.getStartTime(), billsList.getEndTime())) {
                        m = i;
                        n = m - 4;
                        if (n <= 0) {
                            n = 0;
                        }
                        m += 5;
                        if (m > this.billsList.size()) {
                            m = this.billsList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(n + "," + m);
            // Outside the loop the name refers to the field again. The field itself is therefore
            // replaced by the window, a subList view backed by the list given to setBillsList.
            billsList = this.billsList.subList(n, m);
            billsAdapter.setItems(billsList);
            billsAdapter.setServiceTime(serviceTime);
            rvBills.setAdapter(billsAdapter);
        } else {
            billsAdapter.setItems(new ArrayList<>());
            rvBills.setAdapter(billsAdapter);
        }
        rvBills.setFocusable(false);
    }

    /**
     * A click selects the group directly and loads it through the touch path.
     */
    private void onClickGroupItemView(View itemView, int position) {

        groupPosition = position;
        isGroupPassword(channelGroupLists.get(position), true);
    }

    /**
     * Ignored unless the group list is driving selection. A position of -1 is treated as row 0.
     * The group's list is assigned before isGroupPassword, which may leave it unchanged for a
     * locked group.
     */
    private void onGroupItemView(View itemView, int position) {
        Logger.debug("---------onGroupItemView----------" + isGroupHasFocus);
        if (!isGroupHasFocus) {
            return;
        }
        Logger.debug("position-------:" + position);
        if (position == -1) {
            position = 0;
        }
        groupAdapter.setSelectedPosition(position);
        groupPosition = position;
        channelList = channelGroupLists.get(position).getList();
        isGroupPassword(channelGroupLists.get(position), false);
    }

    /**
     * Lets the owner mark the current group as already unlocked, which skips both password
     * prompts.
     */
    public void setViewBoolean(boolean viewBoolean) {
        isOpenGroupPassword = viewBoolean;
    }

    public void setViewListener(PlaybackPanelListener viewListener) {
        ViewListener = viewListener;
    }

    private void viewBoolean(boolean isCollect, boolean isPassword) {
        if (ViewListener != null) {
            ViewListener.showControls(isCollect, isPassword);
        }
    }

    /**
     * Restores a saved spot, in the same fields findEpg saves in a Page. It only stores values;
     * the next show() or list rebuild uses them.
     */
    public void setPage(int page, int position, int groupPosition, int id) {
        nowPage = page;
        channelPosition = position;
        this.groupPosition = groupPosition;
        groupId = id;
        Logger.debug("groupPosition:" + groupPosition);
        Logger.debug("channelPosition:" + channelPosition);
        Logger.debug("nowPage:" + nowPage);
    }

    /**
     * Chooses the starting channelList for groupPosition, which must be a valid index. A locked
     * group that is not unlocked falls back to group 1. Group 0 with no password loads favourites;
     * if there are none, it falls back to group 1 and opens the channel at channelPosition
     * straight away.
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroupLists) {
        this.channelGroupLists = channelGroupLists;
        ChannelGroup channelGroup = channelGroupLists.get(groupPosition);
        if (!TextUtils.isEmpty((channelGroup.getGroupPassword()))) {
            if (isOpenGroupPassword) {
                channelList = channelGroup.getList();
            } else {
                initChannel();
            }
        } else {
            if (groupPosition == 0) {
                isCollectBoolean = true;
                channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
                if (channelList.isEmpty()) {
                    initChannel();
                    isCollectBoolean = false;
                    if (!channelList.isEmpty()) {
                        // After initChannel, channelPosition is 0, so the first channel of group 1
                        // goes through the password check and, if it has no password, is opened
                        // through findEpg.
                        isChannelPassword(channelList.get(channelPosition));
                    }
                }
            } else {
                isCollectBoolean = false;
                channelList = channelGroup.getList();
            }
        }
    }

    /**
     * Resets to page 1, row 0 of group 1, so channelGroupLists needs at least two entries.
     */
    private void initChannel() {
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(1).getList();

    }

    /**
     * Stores the guide and the server time shown next to it, then rebuilds the program list
     * window.
     */
    public void setBillsList(List<EpgList> list, String serviceTime) {
        billsList = list;
        this.serviceTime = serviceTime;
        showBillsAdapter();
    }

    public void setEpgListener(EpgListener epgListener) {
        this.epgListener = epgListener;
    }

    /**
     * Does nothing when no EpgListener is set. The reply comes back through setBillsList.
     */
    private void showChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelRPG(channel);
        }
    }

    private void listViewSize(int width, int gravity) {
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
    }

}
