/*
 * Slide-in channel panel for a TV player: a RelativeLayout that inflates a group list, a paged
 * channel list, a replay-date list and a replay bill list, then attaches itself over the
 * activity's content view when shown. setMenuView must run before show or any setter that touches
 * views, because it creates the child views and finds the anchor view. show slides the panel in
 * with a Scroller and posts a delayed FADE_OUT message to MsgHandler, which calls dismiss; most
 * selection and key callbacks call handlerRemoveMessage to restart or cancel that timer. A chosen
 * group fills channelList, which is shown one page at a time for keys (refreshProgramAdapter) or
 * whole for touch (touchRefreshProgramAdapter). A clicked channel goes through isChannelPassword
 * to findEpg and on to the PlaybackPanelListener, while replay data comes back in through
 * setRvReplayGroup and setBillsList and delayed showBills or showBillsPlus messages ask the
 * EpgListener for a channel's guide.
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
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import backdate.BackDateGroupItem;

import channels.ChannelAdapter;
import channels.GroupAdapter;
import channels.PageUtil;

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

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.listener.PlaybackPanelListener;

import log.Logger;

import replay.BillsAdapter;
import replay.ReplayBillsAdapter;
import replay.ReplayGroupAdapter;

import app.res2.ColorIds;
import res.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

import app.storage.LocalStorage;

import ui.AnimationHelper;
import ui.InputDialog;
import ui.ScreenUtil;
import ui.SimpleTextWatcher;
import ui.ToastUtil;

import util.DateUtils;

public class CorexSlideView extends RelativeLayout implements View.OnClickListener {

    /***Handler 消息***/
    private static final int FADE_OUT = 4098;
    private static final int LEFT = 4099;
    private static final int RIGHT = 4100;
    private static final int CANCLE = 4101;
    /**
     * What code for the delayed guide request for mChannel; showBillsPlus on the next line does
     * the same for mChannelPlus. MsgHandler switches on these codes, so each one must stay
     * distinct from the others posted to the same handler.
     */
    private static final int showBills = 4102;
    private static final int showBillsPlus = 4103;
    /**
     * Static, so it is shared by every instance of the panel; the only write shown here is the
     * reset to 0 when MsgHandler receives CANCLE.
     */
    private static int timeOffset;
    /**
     * Receiver of playback requests (findEPG, showEpg, hideControls, showControls, onClose); set
     * through setViewListener and checked for null before most calls.
     */
    private PlaybackPanelListener ViewListener;
    private Activity mActivity;
    private ViewGroup contentView;
    private View mMenuView = null;
    private Context mContext;
    private Scroller mScroller = null;
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that constructs the view; the delayed FADE_OUT and guide
     * messages all run there.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    /**
     * Width the slide animation travels. init seeds it with 7/9 of the screen width (a 1920-pixel
     * screen gives 13440 / 9 = 1493), and setMenuView replaces it with the inflated menu's real
     * width once that view has been laid out.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    private boolean mIsMoving = false;
    /**
     * Logical shown state; show and dismiss flip it as soon as they start the scroll, not when the
     * slide finishes, so isShow reports the target state during the animation.
     */
    private boolean mShow = false;
    /**
     * Slide and fade time in milliseconds for every open and close; the duration argument of show
     * is the auto-hide delay, not this.
     */
    private int mDuration = 600;
    private ChannelAdapter channelAdapter = null;
    private GroupAdapter groupAdapter = null;
    private BillsAdapter billsAdapter = null;
    private ReplayGroupAdapter replayGroupAdapter = null;
    private ReplayBillsAdapter replayBillsAdapter = null;
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<EpgList> billsList = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private List<SingleSet> singleSetList = new ArrayList<>();
    private List<BackDateGroupItem> backDateGroupList = new ArrayList<>();
    /***Control size 列表大小***/
    private int number = 10;
    /**
     * 1-based page of channelList currently in the channel list; refreshProgramAdapter resets it
     * to 1 when it exceeds pageCount, and upLeft and dwonRight wrap it between 1 and pageCount.
     */
    private int nowPage = 1;
    private int pageCount;
    /**
     * Number of channels on the final page, reported by PageUtil's listener during
     * refreshProgramAdapter; the DOWN border handler uses it to detect the last row of a short
     * final page.
     */
    private int lastPageSize = 0;
    /**
     * Row within the current page that should be selected or played when the list is rebuilt;
     * setPage, clicks and page turns write it.
     */
    private int channelPosition = 0;
    /**
     * Row currently selected in the channel list, written by onItemSelected (so it can be -1); the
     * replay code reads the highlighted channel from it.
     */
    private int channelViewPosition = -1;
    /**
     * Index into channelGroupLists. It starts at 1, and setChannelGroupLists treats index 0 as the
     * favourites group.
     */
    private int groupPosition = 1;
    /**
     * Group id copied into each Page object handed to the listener; isGroupPassword treats -1 as
     * favourites and setLanguage treats 0 as the playback group.
     */
    private int groupId = 0;
    private int ItemPageCount = 10;

    /***回看数据信息***/
    private int replayGroupPosition = 0;
    /**
     * Date currently highlighted in rvReplayGroup; it is copied into replayGroupPosition only when
     * a bill is actually played, so browsing dates does not move the restore point.
     */
    private int replayGroupPos = 0;
    /**
     * Bill row to reselect or show in the info header; set by onKeyBills, refreshBillsInfo and
     * both setReplayPosition overloads.
     */
    private int replayBillsPosition = 0;

    /**
     * Starts at -1; findEpg and setVideoType(0) set 0, setVideoType(2) sets 2. The value 2 makes
     * refreshProgramAdapter, touchRefreshProgramAdapter, show and showReplayBills restore the
     * replay selection instead of a plain channel selection.
     */
    private int VIDEO_TYPE = -1;
    private View leftView;
    private View rlChannelTop;
    private View rlChannelView;
    private View llChannelBillsView;
    private TextView channelPageTextView;
    private View ibLeftArrow;
    private View ibRightArrow;
    private TvRecyclerView rvChannel;
    private TvRecyclerView rvGroup;
    private TvRecyclerView rvBills;
    private TvRecyclerView rvReplayGroup;

    /***回看日期***/
    private View llReplayDateView;
    private View llReplayBillView;
    private TextView groupNameTextView;

    /**
     * True while focus belongs to the group list. onGroupItemView only reloads channels while it
     * is true; rvChannel gaining focus clears it and UP or DOWN on a group item sets it again.
     */
    private boolean isGroupHasFocus = true;
    private boolean isCollectBoolean = false;
    /**
     * While true, selecting a replay date replaces the bill list. Any focus change on rvBills
     * clears it, and UP or DOWN on a date item sets it again.
     */
    private boolean isReplayGroupFocus = true;
    /**
     * True after UP or DOWN in the channel list or setVideoType(0). Channel selection only
     * schedules a guide request while it is true; rvReplayGroup gaining focus or setVideoType(2)
     * clears it, and while false the replay lists restore their stored selections.
     */
    private boolean isChannelFocus = true;
    /**
     * Set by every show and consumed by the first showReplayBills call in replay mode, so the info
     * header is filled from replayBillsPosition once per opening.
     */
    private boolean isOKKeyBillsByReplayEpg = false;
    /**
     * When true, handlerRemoveMessage cancels the auto-hide instead of restarting it; show sets it
     * from the touch flag and dismiss clears it.
     */
    private boolean isOnKeyTouch = false;
    /**
     * Like isOnKeyTouch, this stops handlerRemoveMessage from restarting the auto-hide while it is
     * true.
     */
    private boolean isOnKeyGroupPassword = false;
    /**
     * Forwarded with isCollectBoolean to the listener's showControls by viewBoolean;
     * setViewBoolean lets the owner set it.
     */
    private boolean isOpenGroupPassword = false;
    /**
     * Set by onLongItemClick and cleared on its normal exits; onItemClick skips the play path
     * while it is true, then clears it.
     */
    public Boolean isItemLongClick = false;
    private EditText etPassword;
    private View llBillsTop;

    /*****  回看节目单***/
    private TvRecyclerView rvReplayEpg;
    private String serviceTime = null;
    private Channel mChannel = null;
    private Channel mChannelPlus = null;
    private TextView tvReplayDuration;
    private TextView tvReplayProgram;
    private TextView tvReplayChannel;
    private TextView tvReplayTime;
    private TextView tvReplayName;
    private View avIndicator;
    private String appType;

    /**
     * When false, show hides the group list instead of choosing one of the list layouts.
     */
    public boolean IsShowColumnList = true;

    public CorexSlideView(Context context) {
        this(context, null);
    }

    public CorexSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorexSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static CorexSlideView create(Activity activity) {
        return new CorexSlideView(activity);
    }

    /**
     * Picks the channel column width from whether channel logos are turned off, and applies it
     * with the top margin. It runs from initView and again on every show, so a changed logo
     * setting takes effect the next time the panel opens; it needs rlChannelView to exist.
     */
    private void ChannelViewSize() {
        Resources resources = TVApplication.getAppResources();
        int width;
        if (LocalStorage.isChannelLogoClose()) {
            // 频道区域宽度
            width = (int) resources.getDimension(DimenRes.channel_width_no_logo);
        } else {
            width = (int) resources.getDimension(DimenRes.channel_width);
        }

        LinearLayout.LayoutParams mChannel = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        // 频道顶部间距
        mChannel.topMargin = (int) resources.getDimension(DimenRes.channel_top_margin);
        rlChannelView.setLayoutParams(mChannel);
    }

    private void listViewSize(int width, int height) {
        new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
    }

    /**
     * Called from every constructor. FOCUS_BEFORE_DESCENDANTS lets the panel take focus before its
     * children, and the Scroller created here drives both slides through computeScroll.
     */
    private void init(Context context) {
        mContext = context;
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        this.mScroller = new Scroller(context);
        mScreenWidth = ScreenUtil.getScreenSize(context)[0];
        mMenuWidth = 7 * mScreenWidth / 9;
    }

    /**
     * Inflates without a parent so the layout's root parameters are ignored; setMenuView adds the
     * result with MATCH_PARENT. initView must run before initListener because the listeners are
     * attached to the views it looks up.
     */
    private View createView(Context context) {

        View root = LayoutInflater.from(context).inflate(LayoutRes.corex_slide_view, null);
        initView(root);
        initListener();
        return root;
    }

    private void initView(View view) {
        leftView = view.findViewById(ResourceIds.left_view);
        llChannelBillsView = view.findViewById(ResourceIds.ll_channel_bills);
        rlChannelTop = view.findViewById(ResourceIds.rl_channel_top);
        rlChannelView = view.findViewById(ResourceIds.rl_channel);
        rvGroup = (TvRecyclerView) view.findViewById(ResourceIds.rv_group);
        rvChannel = (TvRecyclerView) view.findViewById(ResourceIds.rv_channel);
        rvBills = (TvRecyclerView) view.findViewById(ResourceIds.rv_bills);
        rvReplayGroup = (TvRecyclerView) view.findViewById(ResourceIds.rv_replay_group);
        llReplayDateView = view.findViewById(ResourceIds.ll_replay_date);
        llReplayBillView = view.findViewById(ResourceIds.ll_replay_bill);
        ibLeftArrow = view.findViewById(ResourceIds.ib_left_arrow);
        ibRightArrow = view.findViewById(ResourceIds.ib_right_arrow);
        etPassword = (EditText) view.findViewById(ResourceIds.et_password);
        groupNameTextView = (TextView) view.findViewById(ResourceIds.tv_group_name);
        channelPageTextView = (TextView) view.findViewById(ResourceIds.tv_channel_page);
        tvReplayDuration = (TextView) view.findViewById(ResourceIds.tv_replay_duration);
        tvReplayProgram = (TextView) view.findViewById(ResourceIds.tv_replay_program);
        tvReplayChannel = (TextView) view.findViewById(ResourceIds.tv_replay_channel);
        tvReplayTime = (TextView) view.findViewById(ResourceIds.tv_replay_time);
        llBillsTop = view.findViewById(ResourceIds.ll_bills_top);
        tvReplayName = (TextView) view.findViewById(ResourceIds.tv_replay_name);
        avIndicator = view.findViewById(ResourceIds.av_indicator);
        // Both replay lists start non-focusable so D-pad focus cannot land in them until
        // setVideoType(2), the RIGHT border key or onKeyLongRight enables them.
        rvReplayGroup.setFocusable(false);
        rvBills.setFocusable(false);
        llBillsTop.setVisibility(VISIBLE);
        leftView.setVisibility(VISIBLE);
        ChannelViewSize();
    }

    /**
     * Wires arrows, focus flags, item selection and click handling, and edge-of-list key handling.
     * Almost every callback calls handlerRemoveMessage first so that user activity pushes back the
     * auto-hide.
     */
    private void initListener() {
        /***箭头***/
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);

        // Tapping the area beside the panel closes it.
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CorexSlideView.this.dismiss();
            }
        });
        /***加入间距***/
        rvGroup.addItemDecoration(new SpacesItemDecoration(20));
        rvBills.addItemDecoration(new SpacesItemDecoration(10));
        rvReplayGroup.addItemDecoration(new SpacesItemDecoration(20));

        rvGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("rvGroup 有焦点=" + hasFocus);
            }
        });

        // Once the channel list takes focus, group selection events stop reloading channelList, so
        // moving into the channels does not reset them.
        rvChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isGroupHasFocus = false;
                }
            }
        });

        // When the replay date list takes focus, isChannelFocus goes false; channel selection then
        // stops scheduling guide requests, and the replay lists restore their stored positions.
        rvReplayGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("rvChannel 有焦点=" + hasFocus);
                if (hasFocus) {
                    isChannelFocus = false;
                }
            }
        });

        // Runs on both gaining and losing focus and clears isReplayGroupFocus either way, so a
        // date highlight change stops replacing the bill list until UP or DOWN is pressed on a
        // date item.
        rvBills.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("rvBills 有焦点=" + hasFocus);
                isReplayGroupFocus = false;
            }
        });


        // Selecting a group restarts the auto-hide, installs the key listener on the new item,
        // then reloads the paged channel list only while focus is in the group list.
        rvGroup.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onGroupKeyEvent(itemView, position);
                onGroupItemView(itemView, position);
            }

            // A click loads the whole group in touch mode (unpaged), whatever the focus flags say.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onClickGroupItemView(itemView, position);
            }
        });

        // Tracks the highlighted row, refreshes the counter and, in the replay layout, schedules a
        // guide request for the highlighted channel.
        rvChannel.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.e("position:" + position);
                handlerRemoveMessage();
                channelViewPosition = position;
                onChannelKeyEvent(itemView, position);
                if (position != -1) {
                    Logger.e("nowPage:" + nowPage);
                    // The counter assumes ten rows per page; the two int terms are added before
                    // the string is appended. Example: page 2, row 3 of 45 channels gives (1 * 10)
                    // + 4 = 14, shown as "14/45".
                    channelPageTextView.setText(((nowPage - 1) * 10) + (position + 1) + "/" + channelList.size());

                    Logger.e("isGroupHasFocus:" + isGroupHasFocus);
                    // A guide is only requested when focus has left the group list, the
                    // channel-focus flag is set and the replay date panel is showing; the replay
                    // lists are cleared first so stale dates do not remain.
                    if (!isGroupHasFocus) {
                        Logger.e("isChannelFocus:" + isChannelFocus);
                        if (isChannelFocus) {
                            final Channel channel = channelAdapter.getItem(position);
                            if (channel != null) {
                                Logger.e("密码:" + !TextUtils.isEmpty(channel.getChannelPassword()));
                                //播放回看节目信息
                                if (llReplayDateView.isShown()) {
                                    replayGroupPosition = 0;
                                    mChannel = channel;
                                    showReplayIsEmpty();
                                    Logger.e("----------showBills-------发出-------------------------");
                                    // Removing the pending message before posting a new one means
                                    // that fast scrolling produces one request, for the channel
                                    // the user stops on 1.2 seconds later.
                                    msgHandler.removeMessages(showBills);
                                    msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                                }
                            }
                        }
                    }
                }
            }

            // Toggles the channel's favourite state in LocalStorage for the current appType.
            // Channels with a password are refused with a toast. When the favourites group is
            // showing, removal also drops the row, and an emptied list sends focus to the group
            // list or opens it.
            @Override
            public boolean onLongItemClick(TvRecyclerView parent, View itemView, int position) {
                isItemLongClick = true;
                if (position == -1)
                    return true;
                if (channelAdapter == null)
                    return true;
                Channel channel = channelAdapter.getItem(position);
                if (!TextUtils.isEmpty(channel.getChannelPassword())) {
                    ToastUtil.show("有密码不能收藏....");
                    isItemLongClick = false;
                    return true;
                }


                // Check, remove and add are all keyed by appType, so favourites are kept
                // separately per app type.
                if (LocalStorage.getInstance(TVApplication.getInstance()).containsChannel(channel, appType)) {
                    Logger.e("长按....");
                    if (isCollectBoolean) {
                        channelAdapter.removeItem(position);
                        if (channelAdapter.getItemCount() == 0) {
                            if (rvGroup.isShown()) {
                                // Posted so that focus moves only after the removal has been laid
                                // out.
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
                    LocalStorage.getInstance(TVApplication.getInstance()).removeFavorite(channel, appType);
                } else {
                    LocalStorage.getInstance(TVApplication.getInstance()).addFavorite(channel, appType);
                }
                // Redraws the row so its favourite mark follows the new state.
                channelAdapter.notifyItemChanged(position);
                isItemLongClick = false;
                return true;
            }

            // Plays the clicked channel unless the click came from a long press. The pending
            // auto-hide is cancelled first; findEpg restarts it once the channel is accepted, and
            // the password dialog path leaves it cancelled until then.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                handlerCancelMessage();

                if (position == -1) return;
                // Redraws every row and empties the replay lists before switching, so the old
                // channel's replay data is not shown.
                channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
                showReplayIsEmpty();

                //如果不是长按
                if (!isItemLongClick) {
                    channelPosition = position;
                    Logger.e("单按...." + position);
                    Channel channel = channelAdapter.getItem(position);
                    // Compares the channel number with the id LocalStorage holds as current; a
                    // match only shows a toast, so re-clicking the playing channel does not
                    // restart it.
                    if (LocalStorage.getChannelId() == channel.getChannelNumber()) {
                        ToastUtil.show(mContext.getResources().getString(StringRes.channel_playing));
                        return;
                    }
                    setChannelPageText(position);
                    isChannelPassword(channel);
                }

                isItemLongClick = false;

            }
        });

        // Runs when a D-pad key pushes past the edge of the channel list.
        rvChannel.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

                // Only the first press acts, so holding a key does not flip through many pages.
                // Every case returns false, leaving the event for the list's own handling.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN://下一页
                            /***滑动到底部自动跳到下一页***/
                            Logger.e("下一页" + lastPageSize + ",channelViewPosition:" + channelViewPosition);
                            // On a short final page the move happens from its last row, otherwise
                            // from row 9. Example: with pageCount 3 and lastPageSize 3, DOWN on
                            // row 2 of page 3 wraps to page 1; on a full page DOWN from row 9 goes
                            // to the next page. If lastPageSize is 0, the row-9 rule applies on
                            // every page.
                            if (lastPageSize > 0 && nowPage == pageCount) {
                                if (channelViewPosition == lastPageSize - 1) {
                                    channelPosition = 0;
                                    dwonRight();
                                }
                            } else if (channelViewPosition == 9) {
                                channelPosition = 0;
                                dwonRight();
                                Logger.e("下一页");
                            }
                            break;

                        // channelPosition is set to 9 before turning back, so rebuilding the
                        // previous page selects its bottom row and the cursor continues upward.
                        case KeyEvent.KEYCODE_DPAD_UP://上一页
                            /***滑动到顶部加载上一页***/
                            channelPosition = 9;
                            upLeft();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT://左
                            Logger.e("松开左键");
                            onKeyLongLeft();
                            break;

                        case KeyEvent.KEYCODE_DPAD_RIGHT://右
                            Logger.e("松开右键");
                            onKeyLongRight();
                            break;
                    }
                }
                return false;
            }
        });

        // Selecting a date replaces the bill list only while isReplayGroupFocus is set; a click
        // always does.
        rvReplayGroup.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                onReplayGroupKeyEvent(itemView, position);
                if (isReplayGroupFocus) {
                    replayGroupPos = position;
                    BackDateGroupItem backDataItem = replayGroupAdapter.getItem(position);
                    showReplayBills(backDataItem.getSingleSets());
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                //选中时间播放节目单
                replayGroupPos = position;
                BackDateGroupItem backDataItem = replayGroupAdapter.getItem(position);
                showReplayBills(backDataItem.getSingleSets());
            }

        });

        //时间回看组，左右按键
        rvReplayGroup.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        // LEFT from the date list returns focus to the channels and makes both
                        // replay lists non-focusable again, so D-pad movement stays in the channel
                        // column.
                        case KeyEvent.KEYCODE_DPAD_LEFT://左
                            rvChannel.requestFocus();
                            rvChannel.setFocusable(true);
                            rvBills.setFocusable(false);
                            rvReplayGroup.setFocusable(false);
                            rvReplayGroup.setMenu(false);
                            break;

                        // RIGHT makes the bill list focusable before requesting focus;
                        // requestFocus has no effect on a non-focusable view.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            Logger.e("松开右键");
                            rvReplayGroup.setMenu(true);
                            rvBills.setFocusable(true);
                            rvBills.requestFocus();
                            break;

                    }
                }
                return false;
            }
        });


        // Highlights the entry whose id equals the current id in LocalStorage using the
        // playing_selected colour, and only for entries whose replay flag is non-zero; the
        // PreSelected callback below restores playing_normal when selection leaves it.
        rvBills.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handlerRemoveMessage();
                if (position == -1) return;
                onReplayBillsKeyEvent(itemView);
                SingleSet singleSet = singleSetList.get(position);
                if (singleSet.getReplay() != 0) {
                    if (LocalStorage.getChannelId() == singleSet.getId()) {
                        TextView tvTime = (TextView) itemView.findViewById(ResourceIds.tv_bill_time);
                        TextView tvBills = (TextView) itemView.findViewById(ResourceIds.tv_bill_name);
                        tvTime.setTextColor(ContextCompat.getColor(mContext, ColorIds.playing_selected));
                        tvBills.setTextColor(ContextCompat.getColor(mContext, ColorIds.playing_selected));
                    }
                }
            }

            // Called for the item losing selection; it resets that row to the normal playing
            // colour so only the selected row keeps the highlight.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                Logger.e("-------------" + position);
                if (position != -1) {
                    SingleSet singleSet = singleSetList.get(position);
                    if (singleSet.getReplay() != 0) {
                        if (LocalStorage.getChannelId() == singleSet.getId()) {
                            TextView tvTime = (TextView) itemView.findViewById(ResourceIds.tv_bill_time);
                            TextView tvBills = (TextView) itemView.findViewById(ResourceIds.tv_bill_name);
                            tvTime.setTextColor(ContextCompat.getColor(mContext, ColorIds.playing_normal));
                            tvBills.setTextColor(ContextCompat.getColor(mContext, ColorIds.playing_normal));
                        }
                    }
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                //播放当前节目，播放回看视频
                SingleSet singleSet = singleSetList.get(position);
                // Entries with a replay flag of 0 ignore clicks. Clicking the entry already
                // playing only hides the controls. If TVApplication.ready is false, the auto-hide
                // is cancelled and isOnKeyTouch set, so later activity does not restart it.
                if (singleSet.getReplay() != 0) {
                    if (LocalStorage.getChannelId() == singleSet.getId()) {
                        if (ViewListener != null) {
                            ViewListener.hideControls();
                            Logger.e("----TVApplication.STATEPAUSE----" + TVApplication.ready);
                            if (TVApplication.ready) {
                                isOnKeyTouch = false;
                            } else {
                                isOnKeyTouch = true;
                                handlerCancelMessage();

                                //发广播，移除计时器
                                SliderProxy.sendRemoveTimeBroadcast();
                            }
                        }


                    } else {
                        // Before playing, the highlighted channel row and date become the restore
                        // points, so the panel reopens where the user chose. The Page passed to
                        // showEpg carries group, page, row and group id.
                        channelPosition = channelViewPosition;
                        replayGroupPosition = replayGroupPos;
                        handlerCancelMessage();
                        onKeyBills(position);
                        if (ViewListener != null) {
                            Page page = new Page();
                            page.setGroupPosition(groupPosition);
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
     * Only removes a pending FADE_OUT; nothing here starts a new one.
     */
    private void handlerCancelMessage() {
        if (msgHandler != null) {
            msgHandler.removeMessages(CorexSlideView.FADE_OUT);
        }
    }

    /**
     * Called on nearly every user action. In normal use it replaces the pending FADE_OUT with one
     * 10 * 1000 = 10000 ms later, so the panel closes ten seconds after the last activity; in
     * touch mode or while a group password is being typed it only removes it.
     */
    public void handlerRemoveMessage() {
        if (msgHandler == null) return;
        Logger.e("isOnKeyTouch:" + isOnKeyTouch + ",isOnKeyGroupPassword:" + isOnKeyGroupPassword);
        if (!isOnKeyTouch && !isOnKeyGroupPassword) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10 * 1000);
        } else {
            msgHandler.removeMessages(FADE_OUT);
        }
        //发广播，移除计时器
        SliderProxy.sendRemoveTimeBroadcast();
    }

    /**
     * Accepts a channel for playback. It records on the channel the group, page and row to return
     * to, marks the group selected, resets the replay date to 0, sets live mode (VIDEO_TYPE 0),
     * hands the channel to the listener, pushes the favourite and password flags, refreshes an
     * open replay panel and restarts the auto-hide. Without a listener, none of this state
     * changes.
     */
    private void findEpg(Channel channel){
        Logger.e("----------------------1");
        if(null == ViewListener)
            return;

        Page page = new Page();
        page.setGroupPosition(groupPosition);
        page.setPage(nowPage);
        page.setPosition(channelPosition);
        page.setGroupId(groupId);
        // The Page lets the player reopen the panel at the same group, page and row, for example
        // through setPage.
        channel.setPage(page);
        if (groupAdapter != null) {
            groupAdapter.setSelectedPosition(groupPosition);
            groupAdapter.notifyDataSetChanged();
        }

        //重置回看
        replayGroupPosition = 0;
        mChannel = channel;
        VIDEO_TYPE = 0;
        ViewListener.findEPG(channel);
        viewBoolean(isCollectBoolean, isOpenGroupPassword);
        OnKeyChannel();
        handlerRemoveMessage();
    }

    /**
     * A channel without a password goes straight to findEpg. Otherwise a dialog opens whose
     * watcher compares the full input with the password on every change: for a password "1234",
     * the inputs "1", "12" and "123" do nothing and "1234" plays the channel and closes the
     * dialog. A wrong entry leaves the dialog open.
     */
    private void isChannelPassword(final Channel channel) {

        Logger.e("频道:" + !TextUtils.isEmpty(channel.getChannelPassword()));
        if (TextUtils.isEmpty(channel.getChannelPassword())) {
            findEpg(channel);
            return;
        }

        // attach is given mContext, the context this view was built with.
        final InputDialog inputDialog = new InputDialog();
        inputDialog.attach(mContext);
        inputDialog.setTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                if (c.length() == 0) return;

                if (channel.getChannelPassword().equals(c.toString())) {
                    findEpg(channel);
                    inputDialog.dismiss();
                }
            }
        });
    }

    //监听切换分组
    private void isGroupPassword(final ChannelGroup channelGroup, final boolean isTouch) {

        // Loads the group's channels without checking its password, which is only logged. Group id
        // -1 loads the favourites stored for appType and sets isCollectBoolean; any other id uses
        // the group's own list.
        Logger.e("GroupId:" + channelGroup.getGroupId());
        Logger.debug("---------分组密码：" + !TextUtils.isEmpty(channelGroup.getGroupPassword()));
        groupId = channelGroup.getGroupId();
        //判断群组是不是收藏列表
        if (channelGroup.getGroupId() == -1) {
            isCollectBoolean = true;
            channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);

        } else {
            isCollectBoolean = false;
            channelList = channelGroup.getList();
        }
        Logger.e("group 列表刷新了");
        showChannelAdapter(isTouch);
    }

    private void textChanged(final ChannelGroup channelGroup, final boolean isTouch) {
        /***分组密码***/
        Logger.e("---------------textChanged");
        etPassword.setVisibility(View.VISIBLE);
        rvChannel.setVisibility(GONE);
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                handlerRemoveMessage();
                isOnKeyGroupPassword = true;
                if (c.length() == 0) return;

                Logger.e("-------" + c.length());
                if (channelGroup.getGroupPassword().equals(c.toString())) {
                    rvChannel.setVisibility(VISIBLE);
                    etPassword.post(new Runnable() {
                        @Override
                        public void run() {
                            etPassword.setText("");
                            etPassword.setFocusable(false);
                            etPassword.setVisibility(GONE);
                            rvChannel.setFocusable(true);
                            rvChannel.requestFocus();
                            hideKeyboard(etPassword);
                        }
                    });
                    isCollectBoolean = false;
                    isOpenGroupPassword = true;
                    isOnKeyGroupPassword = false;
                    channelList = channelGroup.getList();
                    showChannelAdapter(isTouch);
                }
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            editText.requestFocus();
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Falls back to the group at index 1, page 1, row 0. It requires channelGroupLists to hold at
     * least two groups.
     */
    private void initChannel() {
        groupPosition = 1;
        nowPage = 1;
        channelPosition = 0;
        channelList = channelGroupLists.get(1).getList();
    }

    private void OkKeyChannelEpg(Channel channel) {
        if (epgListener != null) {
            epgListener.onChannelEpg(channel);
        }
    }

    /**
     * 方向键右
     */
    private void onKeyRight() {
        if (leftView.isShown() && !rvBills.isShown() && rvChannel.isFocused() && rvChannel.isShown() && !rvGroup.isShown()) {
            dwonRight();
        }
    }

    /**
     * 方向键左
     */
    private void onKeyLeft() {
        if (leftView.isShown() && !rvGroup.isShown() && rvChannel.isFocused() && rvChannel.isShown() && !rvGroup.isShown()) {
            upLeft();
        }
    }

    /**
     * LEFT at the channel list edge: reselects the current group if the group list is open,
     * otherwise shows the right arrow and opens the group list. It then closes any open replay
     * panels.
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
     * RIGHT at the channel list edge: opens the replay date and bill panels with live-now info
     * unless they are already showing, hides the group list, and makes the date list reachable by
     * D-pad.
     */
    private void onKeyLongRight() {
        handlerRemoveMessage();
        rvChannel.setMenu(true);
        Logger.e("---------显示右侧-----");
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
     * Position -1 is treated as group 0. The page resets to 1 on every group change so the new
     * group starts at the top, and the list is loaded in paged key mode.
     */
    private void onGroupItemView(View itemView, int position) {
        Logger.e("---------onGroupItemView----------" + isGroupHasFocus);
        if (!isGroupHasFocus)
            return;

        Logger.e("position-------:" + position);
        if (position == -1)
            position = 0;
        // Without this reset, a page number from the previous group would be carried over;
        // refreshProgramAdapter only resets pages past the new group's count.
        nowPage = 1;//每次切换页码置为1
        groupAdapter.setSelectedPosition(position);

        groupPosition = position;
        ChannelGroup channelGroup = channelGroupLists.get(position);
        setLanguage(channelGroup);
        isGroupPassword(channelGroup, false);
    }

    /**
     * Touch path: unlike onGroupItemView, it ignores isGroupHasFocus and does not reset nowPage,
     * and the group is loaded as one unpaged list.
     */
    private void onClickGroupItemView(View itemView, int position) {
        groupPosition = position;

        ChannelGroup channelGroup = channelGroupLists.get(position);
        setLanguage(channelGroup);
        isGroupPassword(channelGroup, true);
    }

    /***
     * Data 刷新
     ***/
    public void refreshChannelAdapter() {
        Logger.e("刷新节目列表");
        if (channelAdapter != null)
            channelAdapter.notifyItemRangeChanged(0, channelList.size());
    }

    /**
     * Builds a new adapter for one page of the list. An empty list clears the counter and shows no
     * rows. The page is clamped, the slice for nowPage is shown, and while focus is outside the
     * group list the stored row is restored; in replay mode the row is activated and, on the first
     * fill after show, a guide request is queued.
     */
    private void refreshProgramAdapter(List<Channel> list) {

        if (list == null) {
            return;
        } else {
            channelAdapter = new ChannelAdapter(mContext, rvChannel);
            if (list.size() == 0) {
                channelPageTextView.setText("");
                channelAdapter.setData(new ArrayList<Channel>());
                rvChannel.setAdapter(channelAdapter);
                Logger.e("Channel list=0");
                return;
            }
            // pageCount comes from PageUtil before nowPage is clamped, so after a group switch the
            // clamp compares against the new group.
            pageCount = PageUtil.pageCount(list);
            Logger.e("--------nowPage-----:" + nowPage);
            PageUtil leftUtil = new PageUtil();
            leftUtil.setPageListener(new PageUtil.PageListener() {
                @Override
                public void onLastPageSize(int lastSize) {
                    lastPageSize = lastSize;
                }
            });
            // Example: nowPage 5 carried into a group with pageCount 2 resets to page 1 rather
            // than asking PageUtil for a page that does not exist.
            if (nowPage > pageCount) {
                nowPage = 1;
            }
            List<Channel> chs = leftUtil.pageOf(list, nowPage);

            if (chs != null) {
                channelAdapter.setData(chs);
                rvChannel.setAdapter(channelAdapter);
                Logger.e(channelPosition);
                // Selection is only restored when focus is not in the group list, so browsing
                // groups does not pull focus into the channels.
                if (!isGroupHasFocus) {

                    if (VIDEO_TYPE == 2) {
                        rvChannel.setMenu(true);
                        rvChannel.setItemActivated(channelPosition);

                        Channel channel = channelAdapter.getItem(channelPosition);
                        if (channel != null) {
                            Logger.e("密码:" + !TextUtils.isEmpty(channel.getChannelPassword()));
                            mChannel = channel;
                            if (llReplayDateView.isShown() && isOKKeyBillsByReplayEpg) {
                                Logger.e("----------refreshProgramAdapter-----发出------------------");
                                msgHandler.removeMessages(showBills);
                                msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                            }
                        }

                        if (!isChannelFocus)
                            rvBills.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.e("按ok键显示" + replayBillsPosition);
                                    rvBills.setSelection(replayBillsPosition);
                                }
                            });


                    } else {

                        rvChannel.setSelection(channelPosition);
                    }
                }
            }
        }
    }

    /**
     * Touch variant: the whole list is shown unpaged. The adapter's playback callback opens the
     * replay panels for the tapped row. In replay mode the stored row is selected and activated;
     * otherwise row 0 is selected.
     */
    private void touchRefreshProgramAdapter(List<Channel> list, boolean touch) {
        if (list == null) {
            channelPageTextView.setText("");
            return;
        }
        channelAdapter = new ChannelAdapter(mContext, rvChannel);
        channelAdapter.setPlaybackListener(new ChannelAdapter.PlaybackListener() {
            @Override
            public void onClickPlayback(int position) {
                Logger.e("打开回看-------------");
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
        Logger.e("-channelPosition------" + channelPosition);
        channelAdapter.setData(list);
        rvChannel.setAdapter(channelAdapter);
        rvChannel.setTouch(touch);
        // channelViewPosition is synced here because this path skips the keyboard selection
        // callback that normally sets it, and the replay code reads that field.
        if (VIDEO_TYPE == 2) {
            rvChannel.setMenu(true);
            rvChannel.setSelection(channelPosition);
            rvChannel.setItemActivated(channelPosition);
            channelViewPosition = channelPosition;
            Channel channel = channelAdapter.getItem(channelViewPosition);
            if (channel != null) {
                Logger.e("密码:" + !TextUtils.isEmpty(channel.getChannelPassword()));
                mChannel = channel;
                if (llReplayDateView.isShown() && isOKKeyBillsByReplayEpg) {
                    Logger.e("----------refreshProgramAdapter-----发出------------------");
                    msgHandler.removeMessages(showBills);
                    msgHandler.sendEmptyMessageDelayed(showBills, 1200);
                }
            }
            if (!isChannelFocus) {
                rvBills.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("按ok键显示" + replayBillsPosition);
                        rvBills.setSelection(replayBillsPosition);
                    }
                });
            }
            return;
        }
        rvChannel.setSelection(0);
    }

    /**
     * Fills the channel list in touch or key mode, then rebuilds the group list.
     */
    private void setData(boolean tChannel) {
        if (tChannel) {
            touchRefreshProgramAdapter(channelList, tChannel);
        } else {
            /***默认显示节目列表***/
            refreshProgramAdapter(channelList);
        }

        columnAdapterView();
    }


    //分組的adapter
    private void columnAdapterView() {
        Logger.e(groupPosition);
        // The group list is rebuilt hidden (INVISIBLE); the caller decides whether to show it with
        // an animation. The stored groupPosition is marked selected and activated.
        rvGroup.setVisibility(INVISIBLE);
        groupAdapter = new GroupAdapter(mContext, rvGroup);
        groupAdapter.setData(channelGroupLists);

        groupAdapter.setSelectedPosition(groupPosition);
        rvGroup.setAdapter(groupAdapter);
        rvGroup.setItemActivated(groupPosition);

    }


    /**
     * Previous page with wrap-around: with pageCount 4, page 1 goes to 4 and page 3 goes to 2.
     */
    private void upLeft() {
        if (nowPage == 1) {
            nowPage = pageCount;
        } else {
            nowPage -= 1;
        }
        Logger.e("-----nowPage-----" + nowPage);
        refreshProgramAdapter(channelList);

    }

    /**
     * Next page with wrap-around: with pageCount 4, page 4 goes to 1 and page 2 goes to 3.
     */
    private void dwonRight() {

        if (nowPage == pageCount) {
            nowPage = 1;
        } else {
            nowPage += 1;
        }
        refreshProgramAdapter(channelList);
    }

    public boolean animIsMoving() {
        return mIsMoving;
    }

    /**
     * Called on each draw pass. While the Scroller is running it applies the next offset and posts
     * another invalidate, which keeps the slide going and mIsMoving true.
     */
    @Override
    public void computeScroll() {
        if (this.mScroller.computeScrollOffset()) {
            scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    /**
     * Creates the panel's views, replacing any existing children, and records appType, which
     * scopes the favourites. The anchor looked up here is where show attaches the panel, so this
     * must run first.
     */
    public void setMenuView(Activity activity, String appType) {
        this.mActivity = activity;
        this.appType = appType;
        mMenuView = createView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, params);
        // Posted because the menu has no width until it has been laid out; until then mMenuWidth
        // keeps the 7/9-of-screen estimate.
        mMenuView.post(new Runnable() {

            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
            }
        });
        // The activity's content view; switchMaskView adds this panel to it on show and removes it
        // on dismiss.
        mAnchorVGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    public void setMenuWidth(int menuWidth) {
        Logger.e("--------------" + menuWidth);

    }

    public void show(int duration, boolean touch) {
        // A call made while a dismiss animation is still running is allowed through. A show can therefore
        // interrupt a dismiss halfway and restart the slide from the full width.
        if (!isShow()) {
            isOnKeyTouch = touch;
            // Scrolls from x = mMenuWidth back to 0, bringing content that starts pushed out of
            // view back into place. With mMenuWidth 1493, scrollX goes from 1493 to 0 over 600 ms.
            startScroll(mMenuWidth, -mMenuWidth, mDuration);
            mShow = true;

            // Attaches the panel to the anchor before setData runs, so the focus requests posted
            // by addMenuView and the data binding act on attached views.
            switchMaskView(true);

            //重置频道列表大小
            ChannelViewSize();
            //默认显示时间回看
            isOKKeyBillsByReplayEpg = true;
            // Every opening rebuilds the channel and group adapters from current state, so
            // positions set through setPage while hidden take effect here.
            setData(touch);

            // In replay mode the group list is hidden when the replay date panel is visible and
            // opened otherwise; any other mode uses the default layout, which also closes the
            // replay panels.
            if (IsShowColumnList) {//是否显示列表
                Logger.info("----VIDEO_TYPE:" + VIDEO_TYPE);
                if (VIDEO_TYPE == 2) {//回看时显示分组列表
                    //显示节目回看列表
                    if (llReplayDateView.isShown())
                        rvGroup.setVisibility(GONE);
                    else
                        showColumnList();
                } else {//其他类型显示默认的列表
                    showDefaultColumnList();
                }
            } else {
                hideColumnList();
            }

            // A touch opening has no auto-hide. With keys, a duration of 0 also leaves none, and
            // any other value is the delay in milliseconds before FADE_OUT.
            if (touch) {
                msgHandler.removeMessages(FADE_OUT);//移除是够消失，触摸屏点击无效
                SliderProxy.sendRemoveTimeBroadcast();
            } else {
                if (duration != 0) {
                    msgHandler.removeMessages(FADE_OUT);
                    msgHandler.sendEmptyMessageDelayed(FADE_OUT, duration);
                }
            }

        }
    }

    /**
     * Marks the panel as moving at once rather than waiting for the first computeScroll, then
     * invalidates so the animation starts.
     */
    public void startScroll(int startX, int dx, int duration) {
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    public boolean isShow() {
        return mShow;
    }

    public void dismiss() {
        if (isShow()) {
            // Scrolls from the current offset by mMenuWidth to the right, the reverse of show's
            // slide, and only when the panel is shown.
            startScroll(getScrollX(), mMenuWidth, mDuration);
            switchMaskView(false);
            mShow = false;
            isOnKeyTouch = false;
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(mDuration);
            if (msgHandler != null) {
                msgHandler.removeMessages(FADE_OUT);
            }
        }

    }

    /**
     * While shown, the panel claims every ACTION_DOWN so the gesture does not fall through to
     * views beneath it.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        }
        return super.onTouchEvent(paramMotionEvent);
    }


    /**
     * true attaches the panel and starts the pulsing arrows, with the right arrow hidden while the
     * replay date panel is open. false stops the pulses, tells the listener the panel closed,
     * detaches it from the anchor and makes it non-focusable.
     */
    private void switchMaskView(boolean showMask) {

        if (showMask) {
            Logger.e("----mAnchorVGroup---------" + mAnchorVGroup);
            if (mAnchorVGroup != null) {
                addMenuView();
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(mDuration);
                //回看列表显示时隐藏右边的箭头
                if (llReplayDateView.isShown()) {
                    ibRightArrow.setVisibility(GONE);
                } else {
                    ibRightArrow.setVisibility(VISIBLE);
                }

                showRightIcon(ibLeftArrow);
                showRightIcon(ibRightArrow);
            }

        } else {
            Logger.e("----mAnchorVGroup---------" + mAnchorVGroup);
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
     * Arrow taps. The left arrow toggles the group list, closing the replay panels when it opens
     * it. The right arrow toggles the replay date and bill panels.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.ib_left_arrow) {
            System.out.println("***********************************ib_left_arrow");
            handlerRemoveMessage();
            // When open, the group list is hidden and focus moves to the channels; the early
            // return keeps the open branch below from running.
            if (rvGroup.isShown()) {
                rvGroup.setVisibility(INVISIBLE);
                rvChannel.setFocusable(true);
                rvChannel.setFocusableInTouchMode(true);
                rvChannel.requestFocus();
                hideColumnList();
                return;
            }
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
        } else if (id == ResourceIds.ib_right_arrow) {
            handlerRemoveMessage();
            System.out.println("***********************************ib_right_arrow");
            if (llReplayDateView.isShown()) {
                ibRightArrow.setVisibility(VISIBLE);
                showRightIcon(ibRightArrow);
                hideReplayGroup();
                hidePremonitoryList();
                return;
            }
            showTouchReplayGroup();
            showLoadBillsInfo();
            showPremonitoryList();
            hideColumnList();
        }
    }

    private void showBillsIsEmpty() {
        rvBills.setVisibility(INVISIBLE);
    }

    /**
     * When the replay date panel is visible and replay data exists, rebinds the dates and points
     * singleSetList at the bills for replayGroupPosition, which must be within the list.
     */
    private void OnKeyChannel() {
        if (llReplayDateView.isShown()) {//如果显示了回看，刷新回看数据
            if (backDateGroupList.isEmpty()) {
                return;
            }

            showReplayGroupAdapter(backDateGroupList);
            singleSetList = backDateGroupList.get(replayGroupPosition).getSingleSets();
            Logger.e("点击频道播放信息-----------------------");
            if (replayBillsAdapter != null) {
                replayBillsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the info header for a replayed bill: channel name from the highlighted row, the
     * replaying label, the bill's name and time range. It stores the bill's id in LocalStorage as
     * the current id and redraws bills and channels so the playing marks move.
     */
    private void onKeyBills(final int position) {

        if (channelAdapter != null) {
            mChannelPlus = channelAdapter.getItem(channelViewPosition);
            Logger.e("mChannelPlus,onItemClick点击预告播放:" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }
        replayBillsPosition = position;

        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.replaying));

        if (replayBillsAdapter != null) {
            SingleSet singleSet = replayBillsAdapter.getItem(position);
            Logger.e("----singleSet----" + singleSet);
            if (singleSet != null) {
                tvReplayProgram.setText(singleSet.getName());
                tvReplayTime.setText(singleSet.getStartTime() + "-" + singleSet.getEndTime());
                avIndicator.setVisibility(VISIBLE);
                LocalStorage.setChannelId(singleSet.getId());
            }
            replayBillsAdapter.notifyDataSetChanged();
        }
        refreshChannelAdapter();
    }

    /**
     * Restore point supplied from outside, such as the Page built in findEpg. A row of -1 becomes
     * 0 and page 0 becomes 1, so a missing selection starts at the top of the first page.
     */
    public void setPage(final int page, final int channelPosition, final int groupPosition, final int groupId) {
        this.nowPage = page;
        this.channelPosition = channelPosition;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
        Logger.e("isChannelFocus:" + isChannelFocus);
        Logger.e("groupPosition:" + groupPosition);
        Logger.e("channelPosition:" + channelPosition);
        Logger.e("nowPage:" + nowPage);
        if (this.channelPosition == -1) this.channelPosition = 0;
        if (this.nowPage == 0) this.nowPage = 1;
    }

    /**
     * Sets both the bill row and the date index to restore, without redrawing.
     */
    public void setReplayPosition(int position, int type) {
        replayBillsPosition = position;
        replayGroupPosition = type;
        Logger.e("replayGroupPosition:" + replayGroupPosition);
    }

    /**
     * Sets the bill row and immediately refreshes the info header and bill list for it.
     */
    public void setReplayPosition(int position) {
        replayBillsPosition = position;
        Logger.e("replayBillsPosition:" + replayBillsPosition);
        refreshBillsInfo(position);
    }

    private void setChannelPageText(int position) {
        if (channelList == null)
            return;

        channelPageTextView.setText(((nowPage - 1) * 10) + (position + 1) + "/" + channelList.size());
    }

    /**
     * Touch mode shows "0/N", where N is channelList.size(); key mode shows the first row of the
     * page, e.g. "1/45" on page 1.
     */
    private void showChannelAdapter(boolean tChannel) {
        if (tChannel) {
            setTouchChannelPageText(groupPosition);
            touchRefreshProgramAdapter(channelList, tChannel);
        } else {
            setChannelPageText(0);
            refreshProgramAdapter(channelList);
        }
    }

    private void setTouchChannelPageText(int position) {
        if (channelList == null)
            return;

        channelPageTextView.setText("0" + "/" + channelList.size());
    }

    /**********************************************************
     * ******************Control columnList***********************
     **********************************************************/
    private void showColumnList() {
        // Focus is requested in a post so it runs after the visibility change has been laid out.
        AnimationHelper animation = new AnimationHelper();
        animation.show(rvGroup);
        rvGroup.setVisibility(View.VISIBLE);
        rvGroup.post(new Runnable() {
            @Override
            public void run() {
                rvGroup.requestFocus();
            }
        });


    }

    /*显示默认的列表***/
    private void showDefaultColumnList() {
        // Default layout for non-replay modes: group list and channel area shown; if the replay
        // date panel is open, both replay panels are hidden at once, without animation, and made
        // non-focusable.
        rvGroup.setVisibility(View.VISIBLE);
        llChannelBillsView.setVisibility(VISIBLE);
        AnimationHelper animation = new AnimationHelper();
        animation.show(rvGroup);
        if (llReplayDateView.isShown()) {
            llReplayDateView.setVisibility(GONE);
            llReplayBillView.setVisibility(View.GONE);
            rvReplayGroup.setFocusable(false);
            rvBills.setFocusable(false);
            ibRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list becomes GONE only when the hide animation ends; focus then goes to the channels
     * unless the replay date list is showing.
     */
    private void hideColumnList() {

        AnimationHelper animation = new AnimationHelper();
        animation.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvGroup.setVisibility(GONE);
                if (!rvReplayGroup.isShown())
                    rvChannel.requestFocus();
            }
        });
        animation.hide(rvGroup);
    }

    /**********************************************************
     * ******************Control Premonitory List***********************
     **********************************************************/

    private void showPremonitoryList() {
        llReplayBillView.setVisibility(View.VISIBLE);
        AnimationHelper animation = new AnimationHelper();
        animation.show(llReplayBillView);
    }

    private void hidePremonitoryList() {

        AnimationHelper animation = new AnimationHelper();
        animation.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                llReplayBillView.setVisibility(GONE);
            }
        });
        animation.hide(llReplayBillView);

    }

    /**
     * Restarts a pulse between 50% and full opacity, 1200 ms each way, reversing forever. A view
     * that is not shown gets no animation, so callers set visibility first.
     */
    private void showRightIcon(View view) {
        hideRepeatBtn(view);
        if (view.isShown()) {
            Animation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
            alphaAnimation.setDuration(1200);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);//无限
            view.startAnimation(alphaAnimation);
        }

    }

    private void hideRepeatBtn(View view) {
        Animation repeatButtonAnim = view != null ? view.getAnimation() : null;
        if (repeatButtonAnim != null) {
            repeatButtonAnim.cancel();
        }
    }

    /**
     * Opens the replay date panel and, for the row under the cursor, stores mChannelPlus and
     * queues showBillsPlus after 1 second, replacing any pending one.
     */
    private void showReplayGroup() {
        llReplayDateView.setVisibility(View.VISIBLE);
        AnimationHelper animation = new AnimationHelper();
        animation.show(llReplayDateView);

        if (channelAdapter != null) {
            Channel channel = channelAdapter.getItem(channelViewPosition);
            if (channel != null) {
                Logger.e("密码:" + channel);
                mChannelPlus = channel;
                if (llReplayDateView.isShown()) {

                    msgHandler.removeMessages(showBillsPlus);
                    msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
                }
            }
        }
    }

    private void hideReplayGroup() {
        AnimationHelper animation = new AnimationHelper();
        animation.setAnimationEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                llReplayDateView.setVisibility(GONE);
                rvReplayGroup.setFocusable(false);
                rvBills.setFocusable(false);
            }
        });
        animation.hide(llReplayDateView);
    }

    /**
     * Touch variant: uses the tapped row (channelPosition) and copies it into channelViewPosition
     * so later replay code sees the same channel.
     */
    private void showTouchReplayGroup() {

        channelViewPosition = channelPosition;
        llReplayDateView.setVisibility(View.VISIBLE);
        AnimationHelper animation = new AnimationHelper();
        animation.show(llReplayDateView);

        if (channelAdapter != null) {
            Channel channel = channelAdapter.getItem(channelPosition);
            if (channel != null) {
                Logger.e("密码:" + channel);
                mChannelPlus = channel;
                if (llReplayDateView.isShown()) {
                    msgHandler.removeMessages(showBillsPlus);
                    msgHandler.sendEmptyMessageDelayed(showBillsPlus, 1000);
                }
            }
        }
    }

    /**
     * The date adapter is created once and reused afterwards, with the server time refreshed each
     * call. The bills of replayGroupPosition are then shown; an empty list sends focus back to the
     * channels and shows an empty bill list.
     */
    private void showReplayGroupAdapter(List<BackDateGroupItem> list) {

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

        Logger.e("-----------显示回看时间--------------------" + replayGroupPosition);
        Logger.e("--------------------isChannelFocus--" + isChannelFocus);
        // In replay focus the stored date is activated after layout, so returning to the panel
        // highlights the date being played.
        if (!isChannelFocus) {
            rvReplayGroup.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("显示时间选中-----------------");
                    rvReplayGroup.setMenu(true);
                    rvReplayGroup.setItemActivated(replayGroupPosition);
                }
            });
        }
        if (list.isEmpty()) {
            rvChannel.setFocusable(true);
            rvChannel.requestFocus();
            showReplayBills(new ArrayList<>());
            return;
        }

        showReplayBills(list.get(replayGroupPosition).getSingleSets());
    }

    /**
     * Empties the date list and hides the bill list; used when the channel changes so the previous
     * channel's replay data is not shown.
     */
    private void showReplayIsEmpty() {
        if (replayGroupAdapter == null) {
            replayGroupAdapter = new ReplayGroupAdapter(TVApplication.getInstance());
            replayGroupAdapter.setData(new ArrayList<BackDateGroupItem>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        } else {
            replayGroupAdapter.setData(new ArrayList<BackDateGroupItem>());
            rvReplayGroup.setAdapter(replayGroupAdapter);
        }
        showBillsIsEmpty();
    }


    /**
     * Shows a date's bills with a new adapter each call; singleSetList is replaced, so the click
     * and selection handlers index this list.
     */
    private void showReplayBills(List<SingleSet> singleSetList) {
        this.singleSetList = singleSetList;

        rvBills.setVisibility(VISIBLE);
        replayBillsAdapter = new ReplayBillsAdapter(TVApplication.getInstance(), this.singleSetList);
        rvBills.setAdapter(replayBillsAdapter);

        // Tap-to-play path mirroring rvBills onItemClick. Playing a different bill copies the
        // highlighted row and date into the restore points, cancels auto-hide and calls showEpg
        // with the same Page fields.
        replayBillsAdapter.setPlayListener(new ReplayBillsAdapter.PlayListener() {
            @Override
            public void onPlay(int position) {

                SingleSet singleSet = CorexSlideView.this.singleSetList.get(position);
                if (singleSet.getReplay() != 0) {
                    if (LocalStorage.getChannelId() == singleSet.getId()) {
                        if (ViewListener != null) {
                            ViewListener.hideControls();
                        }

                    } else {
                        channelPosition = channelViewPosition;
                        replayGroupPosition = replayGroupPos;
                        handlerCancelMessage();
                        onKeyBills(position);
                        if (ViewListener != null) {
                            Page page = new Page();
                            page.setGroupPosition(groupPosition);
                            page.setPage(nowPage);
                            page.setPosition(channelPosition);
                            page.setGroupId(groupId);
                            ViewListener.showEpg(CorexSlideView.this.singleSetList, position, replayGroupPosition, page);
                        }
                    }
                }

            }
        });
        Logger.e("-----------显示预告---------------isChannelFocus-----" + isChannelFocus);
        Logger.e("-----------显示预告---------------isReplayGroupFocus-----" + isReplayGroupFocus);
        // The stored bill row is reselected only when focus is in neither the channel list nor the
        // date list.
        if (!isChannelFocus && !isReplayGroupFocus) {
            rvBills.post(new Runnable() {
                @Override
                public void run() {
                    Logger.e("显示预告后去" + replayBillsPosition);
                    rvBills.setSelection(replayBillsPosition);
                }
            });
        }

        // In replay mode on the first fill after show, the header is filled once for
        // replayBillsPosition and the one-shot flag is cleared.
        if (VIDEO_TYPE == 2 && isOKKeyBillsByReplayEpg) {
            refreshBillsInfo(replayBillsPosition);
            isOKKeyBillsByReplayEpg = false;
        }
    }


    private void refreshBillsInfo(final int position) {
        if (channelAdapter != null) {
            mChannelPlus = channelAdapter.getItem(channelPosition);
            Logger.e("mChannelPlus,刷新预告显示：" + mChannelPlus);
            showChannelInfo(mChannelPlus);
        }
        replayBillsPosition = position;
        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.replaying));
        if (replayBillsAdapter != null) {
            SingleSet singleSet = replayBillsAdapter.getItem(position);
            Logger.e("----singleSet----" + singleSet);
            if (singleSet != null) {
                tvReplayProgram.setText(singleSet.getName());
                tvReplayTime.setText(singleSet.getStartTime() + "-" + singleSet.getEndTime());
                avIndicator.setVisibility(VISIBLE);
                LocalStorage.setChannelId(singleSet.getId());
            }
            replayBillsAdapter.notifyDataSetChanged();

        }
    }

    /***********************************************
     * ****************正在直播的节目预告信息*****************
     *******************************************************/
    //选中频道直播的节目预告
    public void setBillsList(List<EpgList> list, String serviceTime) {
        // Live guide for the selected channel plus the server time, which is also given to the
        // replay date adapter; the header is refreshed at once if the replay panel is open.
        this.billsList = list;
        this.serviceTime = serviceTime;
        showLoadBillsInfo();
    }

    //播放正在直播的节目预告
    private void showLoadBillsInfo() {
        // Does nothing while the replay date panel is hidden. Otherwise it shows the live-now
        // label, clears the program fields for an empty guide, and otherwise shows the first entry
        // whose time range contains now.
        if (!llReplayDateView.isShown()) return;
        if (channelAdapter != null) {
            Channel channel = channelAdapter.getItem(channelPosition);
            Logger.e("显示正在直播预告信息" + channel);
            showChannelInfo(channel);
        }

        tvReplayDuration.setText(TVApplication.getAppResources().getString(StringRes.live_now));
        if (billsList.isEmpty()) {
            avIndicator.setVisibility(GONE);
            tvReplayTime.setText("");
            tvReplayProgram.setText("");
            return;
        }
        EpgList epgList;
        for (int i = 0; billsList.size() > i; i++) {
            epgList = billsList.get(i);
            try {

                // Entries whose times fail to parse are skipped. If no entry matches, the program
                // and time fields keep their previous text.
                if (DateUtils.isInTimeRange(epgList.getStartTime(), epgList.getEndTime())) {
                    tvReplayProgram.setText(epgList.getName());
                    tvReplayTime.setText(epgList.getStartTime() + "-" + epgList.getEndTime());
                    avIndicator.setVisibility(VISIBLE);
                    Logger.e("显示播放信息" + epgList.getStartTime());
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The language string resource picks the name field; for "chinese", a null NameAS falls back
     * to the plain name.
     */
    private void showChannelInfo(Channel channel) {
        if (channel == null) return;
        String channelName;
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            //中文
            channelName = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            //繁体
            channelName = channel.getNameTW();
        } else {
            //英文
            channelName = channel.getNameEN();
        }
        tvReplayChannel.setText(channelName);
    }

    /**
     * Mode 2 makes both replay lists focusable and clears the channel and group focus flags so
     * restore logic targets the replay selection; mode 0 returns focus handling to the channel
     * list. Other values only change VIDEO_TYPE.
     */
    public void setVideoType(int videoType) {
        VIDEO_TYPE = videoType;
        //回看时开启回看列表焦点
        if (videoType == 2) {
            rvReplayGroup.setFocusable(true);
            rvBills.setFocusable(true);
            rvChannel.setMenu(true);
            isChannelFocus = false;
            isGroupHasFocus = false;

        } else if (videoType == 0) {
            isChannelFocus = true;
            rvChannel.setFocusable(true);
            rvChannel.setMenu(false);
            rvReplayGroup.setFocusable(false);
            rvReplayGroup.setMenu(false);
            rvBills.setFocusable(false);
        }
    }

    /***********************************************
     * ******************回看列表信息*****************
     *******************************************************/
    public void setRvReplayGroup(List<BackDateGroupItem> list, String serviceTime) {
        // Stores the caller's list itself, so the in-place reverse below also reorders the
        // caller's copy. An empty list leaves the date adapter showing its previous data.
        this.backDateGroupList = list;
        this.serviceTime = serviceTime;
        if (!list.isEmpty()) {
            // The dates are shown in reversed order; replayGroupPosition indexes the reversed
            // list.
            Collections.reverse(backDateGroupList);
            showReplayGroupAdapter(backDateGroupList);
        }

    }

    /**
     * Sets the groups and picks the starting channel list from groupPosition. Index 0 loads
     * favourites for appType, and other indexes use that group's list; the header and counter are
     * then updated.
     */
    public void setChannelGroupLists(List<ChannelGroup> channelGroups) {
        this.channelGroupLists = channelGroups;
        ChannelGroup channel = channelGroups.get(groupPosition);
        //判断group列表是不是收藏列表
        if (groupPosition == 0) {
            // Favourites are assumed to be the group at index 0 here, whereas isGroupPassword
            // identifies them by group id -1.
            isCollectBoolean = true;

            channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
            // With no favourites, it falls back to group 1 and starts playback of the channel at
            // channelPosition (row 0 after initChannel), passing through the password check. If
            // that group is also empty it returns without updating the header.
            if (channelList.isEmpty()) {
                //显示第二个分组
                initChannel();
                isCollectBoolean = false;
                channel = channelGroups.get(groupPosition);
                if (channelList.isEmpty()) return;
                isChannelPassword(channelList.get(channelPosition));
            }

        } else {
            isCollectBoolean = false;
            channelList = channel.getList();
        }
        setLanguage(channel);
        setChannelPageText(channelPosition);
    }

    /**
     * Reports the favourites and group-password flags to the listener, if one is set.
     */
    private void viewBoolean(boolean isCollect, boolean isOpenGroupPassword) {
        if (ViewListener != null)
            ViewListener.showControls(isCollect, isOpenGroupPassword);
    }

    public void setViewBoolean(boolean isOpenGroupPassword) {
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    public void setViewListener(PlaybackPanelListener listener) {
        ViewListener = listener;
    }

    public void setEpgListener(EpgListener epgListener) {
        this.epgListener = epgListener;
    }

    /***********************************************
     * *****************Language****************
     *******************************************************/
    public void setLanguage(ChannelGroup channelGroup) {

        //使用系统翻译
        String text = "";
        // Group name in the resource language: for "chinese" a null Ncn name falls back to the
        // group name. A group id of 0 overrides all of this with the playback label.
        if (TVApplication.getAppResources().getString(StringRes.language).equals("chinese")) {
            //中文
            text = channelGroup.getGroupNcn() != null ? channelGroup.getGroupNcn() : channelGroup.getGroupName();
        } else if (TVApplication.getAppResources().getString(StringRes.language).equals("Fanti")) {
            //繁体
            text = channelGroup.getGroupNtw();
        } else {
            //英文
            text = channelGroup.getGroupNen();
        }

        if (channelGroup.getGroupId() == 0) {
            String playBack = TVApplication.getAppResources().getString(StringRes.playback);
            text = playBack;
        }
        groupNameTextView.setText(text);
    }

    /***********************************************
     * ******************节目单事件*****************
     *******************************************************/
    private EpgListener epgListener;

    private View mMaskView;
    /**
     * Null until setMenuView; switchMaskView checks it before attaching or detaching.
     */
    private ViewGroup mAnchorVGroup;

    /**************************************************************
     * ******************************倒计时关闭**********************************
     ************************************************************/

    public void onChannelKeyEvent(View v, final int position) {
        // Installed on each newly selected channel item, replacing any listener from a previous
        // selection. MENU on release closes the panel and sends a broadcast; UP or DOWN marks
        // channel focus; fast-forward and rewind turn pages. It returns false so the list still
        // handles the key.
        v.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                handlerRemoveMessage();
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (KeyEvent.KEYCODE_MENU == keyCode) {
                        dismiss();
                        //发送广播
                        SliderProxy.sendBroadcast();
                    }

                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//下

                        isChannelFocus = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//上

                        isChannelFocus = true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {//下一按键
                        Logger.e("NEXT");
                        // Fast-forward uses the same wrapping page turn as the DOWN border key,
                        // but from any row.
                        dwonRight();
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {//上一按键
                        Logger.e("上一按");
                        upLeft();
                    }
                }
                return false;
            }
        });
    }

    public void onGroupKeyEvent(View v, int position) {
        // UP or DOWN on a group item marks focus as back in the groups, so the next selection
        // reloads channels; MENU closes the panel. Every key event restarts the auto-hide.
        v.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isGroupHasFocus = true;
                    } else if (KeyEvent.KEYCODE_MENU == keyCode) {
                        dismiss();
                        //发送广播
                        SliderProxy.sendBroadcast();
                    }
                }
                handlerRemoveMessage();
                return false;
            }
        });
    }

    public void onReplayGroupKeyEvent(View v, int position) {

        // UP or DOWN on a date item re-enables bill reloading on date selection; MENU closes the
        // panel. Every key event restarts the auto-hide.
        v.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        isReplayGroupFocus = true;
                    } else if (KeyEvent.KEYCODE_MENU == keyCode) {
                        dismiss();
                        //发送广播
                        SliderProxy.sendBroadcast();
                    }
                }
                handlerRemoveMessage();

                return false;
            }
        });
    }

    public void onReplayBillsKeyEvent(View v) {
        // Only MENU is handled on bill items. Unlike the other item listeners, key presses here do
        // not restart the auto-hide; the selection callback does that instead.
        v.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.e("KeyEvent:" + event.getKeyCode());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_MENU == keyCode) {
                        dismiss();
                        //发送广播
                        SliderProxy.sendBroadcast();
                    }
                }
                return false;
            }
        });
    }


    /**
     * Adds the panel over the whole content view at the left edge. Focus and selection are
     * restored in posts so they run after the panel is laid out: the channel row when the channel
     * list can take focus, and the group row when the group list can.
     */
    private void addMenuView() {


        FrameLayout.LayoutParams mFrameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameParams.gravity = Gravity.LEFT;
        mFrameParams.leftMargin = 0;
        mAnchorVGroup.addView(this, mFrameParams);

        if (rvChannel.isFocusable() && rvChannel.isShown()) {
            rvChannel.post(new Runnable() {
                @Override
                public void run() {

                    Logger.e("channelPosition:" + channelPosition);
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
                    Logger.e("groupPosition:" + groupPosition);
                    rvGroup.requestFocus();
                    rvGroup.setSelection(groupPosition);
                }
            });
        }
    }

    /**
     * 消息处理
     */
    private static class MsgHandler extends Handler {

        /**
         * Holds the panel weakly so delayed messages do not keep a detached panel alive; messages
         * arriving after it is collected are dropped.
         */
        private final WeakReference<CorexSlideView> mView;

        MsgHandler(CorexSlideView view) {
            mView = new WeakReference<CorexSlideView>(view);
        }

        /**
         * FADE_OUT closes the panel; showBills and showBillsPlus request the guide for mChannel or
         * mChannelPlus as they are when the message runs, not when it was posted; CANCLE resets
         * timeOffset and restarts the auto-hide.
         */
        public void handleMessage(Message msg) {
            CorexSlideView view = mView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:

                    view.dismiss();

                    break;
                case showBills:
                    Logger.e("----------showBills-11------收到-------------------------");
                    view.showChannelEpg(view.mChannel);
                    break;
                case showBillsPlus:
                    Logger.e("----------showBillsPlus22-------收到-------------------------");
                    view.showChannelEpg(view.mChannelPlus);
                    break;
                case CANCLE:

                    timeOffset = 0;
                    view.handlerRemoveMessage();
                    Logger.e("松开按键");
                    break;
            }
        }
    }

    //电子节目单
    private void showChannelEpg(Channel channel){
        // Forwards the channel to the EpgListener's onChannelRPG, if one is set; the guide data
        // comes back through setBillsList and setRvReplayGroup.
        if (epgListener!=null)
            epgListener.onChannelRPG(channel);
    }

}
