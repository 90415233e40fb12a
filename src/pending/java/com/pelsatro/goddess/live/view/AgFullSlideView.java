/*
 * Slide-in channel menu for a full-screen player: a group list on the left and a channel grid that
 * can each be locked behind a password, with a favorites group kept in LocalStorage. setMenuView
 * must run first: it inflates the layout, attaches this view over the Activity content and starts
 * the hide animation. After that, show, dismiss and the key handlers flip the menu through
 * ViewAnimation, and the handler hides it once an idle timer runs out. Group selection refills
 * channelList and the grid. A channel click passes through the group and channel password checks
 * and then reports the channel, with its page and position, to the PlaybackPanelListener.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import app.storage.LocalStorage;

import logging.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.listener.PlaybackPanelListener;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import dialog.InputDialog;
import dialog.SimpleTextWatcher;

import programs.ProgramAdapter;

import columns.ColumnAdapter;

/**
 * 加密频道视图
 */
public class AgFullSlideView extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
    private Activity mActivity;
    private Context mContext;
    /**
     * Duration in milliseconds of both the slide-in and slide-out translate animations.
     */
    private long AnimTime = 600;
    /**
     * Message codes handled by MsgHandler; only FADE_OUT is posted in the code shown.
     */
    private static final int FADE_OUT = 4098;
    private static final int ADMIN_FACE_OUT = 4099;
    private static final int UPDATA_UI = 4100;
    /**
     * Starts true, but setMenuView runs a hide animation whose end sets it to false, so the menu
     * begins hidden.
     */
    private boolean ViewIsShow = true;
    /**
     * True from animation start to animation end; show() ignores toggles while it is set.
     */
    private boolean AnimIsMoveing = false;
    private ViewGroup mAnchorGroup;
    private TvRecyclerView GroupListview;
    private GridView gridView;
    /**
     * Holds the group list's own list for a normal group, or the list loaded from LocalStorage for
     * the favorites group.
     */
    private List<ChannelGroup> channelGroupLists = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private ColumnAdapter columnAdapter;
    private ProgramAdapter programAdapter;
    /**
     * Runs the auto-hide timer; handlerRemoveMessage restarts it and a FADE_OUT message closes the
     * menu.
     */
    private MsgHandler msgHandler = new MsgHandler(this);
    private PlaybackPanelListener viewListener;
    private View mMenuView;
    private String appType;
    private boolean isOpenGroupPassword = false;
    private boolean isCollectBoolean = false;
    private int Anowpage = 1;//当前页
    private int AchnnelPosition = 0;//当前频道的位置,如第几个频道
    private int AgroupPosition = 0;//当前分组位置,如第几个分组
    private int AgroupId = 0;//当前分组ID
    /**
     * Position of the group the user last selected or clicked; findEpg and favorite toggling read
     * it, while AgroupPosition is only the saved position used when the menu opens.
     */
    private int nowgroupPos;//当前分组位置
    private EditText et_password;//密码
    private View passwordview;//密码
    /**
     * Password of the selected group; empty or null means the group is not locked, and the
     * password watcher and DPAD_RIGHT handling compare against it.
     */
    private String groupAdmin;//分组密码
    /**
     * Set by a long press so that the click arriving after it does not also open the channel.
     */
    private boolean isItemLongClick = false;
    /**
     * Set when the slide-in animation ends; the next group selection then skips rebuilding the
     * grid, because the animation end has already filled it.
     */
    private boolean isViewAnimEnd = false;
    /**
     * True once the group password has been typed correctly; while set, channel passwords are
     * skipped. It is cleared only when a group without a password is chosen.
     */
    public boolean Groupopen = false;

    /**
     * Uses the one-argument constructor; setMenuView must still be called before the view is
     * usable.
     */
    public static AgFullSlideView create(Activity activity) {
        return new AgFullSlideView(activity);
    }

    public AgFullSlideView(Context context) {
        super(context);
    }

    public AgFullSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgFullSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setViewListener(PlaybackPanelListener listener) {
        this.viewListener = listener;
    }

    /**
     * Inflates with a null parent, so the menu gets its layout params later, when setMenuView adds
     * it.
     */
    private View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                LayoutRes.slideMenu, null);
        initView(view);
        return view;
    }

    /**
     * Looks up the grid, group list and password widgets and wires their listeners; the password
     * watcher, the grid listeners and the group listener all depend on the adapters and lists set
     * later.
     */
    private void initView(View view) {
        GroupListview = view.findViewById(ResourceIds.groupList);
        gridView = view.findViewById(ResourceIds.channelGrid);
        et_password = view.findViewById(ResourceIds.passwordInput);
        passwordview = view.findViewById(ResourceIds.passwordPanel);
        setFooterView();
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke restarts the 10-second auto-hide timer, so the menu stays open
                // while the user is typing.
                handlerRemoveMessage();
                // Unlocks as soon as the typed text equals the group password, with no confirm
                // key; the length check below also stops one-character passwords from ever
                // unlocking.
                if (s.toString().equals(groupAdmin)) {
                    hideKeyboard(et_password);
                    if (s.toString().length() > 1) {
                        if (gridView.getVisibility() == View.GONE) {
                            gridView.setVisibility(View.VISIBLE);
                        }
                        if (et_password.getVisibility() == View.VISIBLE) {
                            et_password.setVisibility(View.GONE);
                        }
                        if (passwordview.getVisibility() == View.VISIBLE){
                            passwordview.setVisibility(View.GONE);
                        }
                        et_password.setFocusable(false);
                        gridView.setFocusable(true);
                        gridView.requestFocus();
                        // Marks the group as open before filling the grid, so channel clicks in
                        // this group skip the per-channel password.
                        Groupopen = true;
                        Logger.debug("159 打开groupopen");
                        upDateGridView(channelList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_password.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handlerRemoveMessage();
                showKeyboard(et_password);
            }
        });
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // Selecting and clicking a group share the same steps: switch channelList, highlight the
        // group, record its position and id, swap in favorites for id -1, then apply the password
        // gate.
        GroupListview.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // For the last visible row, selection does nothing and a click opens the
                // listener's menu instead.
                if (parent.getLastVisiblePosition() == position) {
                    return;
                }
                channelList = channelGroupLists.get(position).getList();//选中分组后，频道列表就更新成对应的分组频道列表
                columnAdapter.setSelectedPosition(position);
                columnAdapter.notifyDataSetChanged();
                ChannelGroup group = channelGroupLists.get(position);
                nowgroupPos = position;
                AgroupId = group.getGroupId();
                // Group id -1 is the favorites group; its channels come from LocalStorage for the
                // current app type, not from the group itself.
                if (group.getGroupId() == -1) {
                    List<Channel> favoriteList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
                    channelList = favoriteList;
                }
                isGroupPassword(group, false);
                // Skips the rebuild once after the slide-in animation has filled the grid; the
                // flag is then cleared, so later selections rebuild it.
                if (!isViewAnimEnd) {
                    upDateGridView(channelList);
                }
                isViewAnimEnd = false;
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (parent.getLastVisiblePosition() == position) {
                    viewListener.openMenu();
                } else {
                    channelList = channelGroupLists.get(position).getList();//点击分组后，频道列表就更新成对应的分组频道列表
                    columnAdapter.setSelectedPosition(position);
                    columnAdapter.notifyDataSetChanged();
                    ChannelGroup group = channelGroupLists.get(position);
                    nowgroupPos = position;
                    AgroupId = group.getGroupId();
                    if (group.getGroupId() == -1) {
                        List<Channel> favoriteList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
                        channelList = favoriteList;
                    }
                    isGroupPassword(group, false);
                    if (!isViewAnimEnd) {
                        upDateGridView(channelList);
                    }
                    isViewAnimEnd = false;
                }
            }
        });
    }


    /**
     * 检查频道密码：分组已打开或频道没有密码时直接回显频道，否则弹出密码输入框。
     */
    private void isChannelPassword(final Channel channel) {
        System.out.println("***********频道：");
        // An unlocked group overrides channel passwords; otherwise a channel with an empty
        // password opens at once, and any other channel opens a dialog that closes as soon as the
        // typed text matches.
        if (Groupopen) {
            findEpg(channel);
        } else {
            Logger.debug("----密码为:");
            if (TextUtils.isEmpty(channel.getChannelPassword())) {
                findEpg(channel);
            } else {
                final InputDialog inputDialog = new InputDialog();
                inputDialog.show(mActivity);
                inputDialog.setTextWatcher(new SimpleTextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        if (s.length() != 0) {
                            String channePwd = s.toString();
                            if (channel.getChannelPassword().equals(channePwd)) {
                                findEpg(channel);
                                inputDialog.dismiss();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Passes the stored flags to showControls with the collect flag first and the open flag
     * second, the reverse of this method's own parameter order.
     */
    private void viewBoolean(boolean isOpen, boolean isCollect) {
        if (viewListener != null) {
            viewListener.showControls(isCollect, isOpen);
        }
    }


    /**
     * isClick is not read; the result depends only on the group's password and Groupopen.
     */
    private void isGroupPassword(ChannelGroup group, boolean isClick) {//检查，是否有分组密码。并且做对应分组密码操作。
        Logger.debug("----分组密码：");
        // Saved before the check so the password watcher and DPAD_RIGHT handling use this group's
        // password.
        groupAdmin = group.getGroupPassword();
        if (TextUtils.isEmpty(group.getGroupPassword())) {
            Logger.debug("密码为空");
            if (et_password.getVisibility() == View.VISIBLE) {
                et_password.setVisibility(View.GONE);
            }
            if (passwordview.getVisibility() == View.VISIBLE) {
                passwordview.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
            // Leaving for an unlocked group resets the open state, so a locked group asks for its
            // password again the next time it is chosen.
            Groupopen = false;
        } else {
            if (Groupopen) {
                Logger.debug("---------密码组已经打开了");
                if (et_password.getVisibility()==View.VISIBLE){
                    et_password.setVisibility(View.GONE);
                }
                if (passwordview.getVisibility()==View.VISIBLE){
                    passwordview.setVisibility(View.GONE);
                }
                if (gridView.getVisibility()==View.GONE){
                    gridView.setVisibility(View.VISIBLE);
                }
                // Clears leftover input so that a match typed earlier is not compared again.
                et_password.setText("");
            } else {
                // Locked and not yet opened: shows the password field and panel and hides the grid
                // until the watcher sees a match.
                Logger.debug("-----------密码组关闭");
                if (et_password.getVisibility() == View.GONE) {
                    et_password.setVisibility(View.VISIBLE);
                }
                if (passwordview.getVisibility()==View.GONE){
                    passwordview.setVisibility(View.VISIBLE);
                }
                if (gridView.getVisibility() == View.VISIBLE) {
                    gridView.setVisibility(View.GONE);
                }
                et_password.setText("");
                et_password.setFocusable(true);
                et_password.setFocusableInTouchMode(true);
            }
        }

    }




    /**
     * 提供给所有回主界面的回显统一执行方法
     */
    private void findEpg(Channel channel) {
        // Without a listener nothing happens, not even the page update on the channel.
        if (viewListener != null) {
            Page page = new Page();
            page.setGroupPosition(nowgroupPos);//当前分组位置
            page.setPage(Anowpage);//当前页
            page.setPosition(AchnnelPosition);//当前频道的位置,如第几个频道
            page.setGroupId(AgroupId);//当前分组ID
            // The Page records where the channel sits, so the caller can hand it back later
            // through setPage and the menu reopens at the same spot.
            channel.setPage(page);
            viewListener.findEPG(channel);
            viewBoolean(isOpenGroupPassword, isCollectBoolean);
        }
    }

    /**
     * 设置当前频道，当前分组位置信息，保证下一次进入加密频道视图，展示的信息。
     *
     * @param nowPage  当前页
     * @param position 当前频道的位置,如第几个频道
     * @param groupPosition 当前分组位置,如第几个分组
     * @param groupId 当前分组ID
     */
    public void setPage(int nowPage, int position, int groupPosition, int groupId) {
        // Only stores the values; they take effect the next time the slide-in animation ends and
        // refills the lists.
        Anowpage = nowPage;//当前页
        AchnnelPosition = position;//当前频道的位置,如第几个频道
        AgroupPosition = groupPosition;//当前分组位置,如第几个分组
        AgroupId = groupId;//当前分组ID
    }

    /**
     * 设置视图的相关配置信息，记得密码锁功能两个
     */
    public void setViewBoolean(boolean isCollectBoolean, boolean isOpenGroupPassword) {
        this.isCollectBoolean = isCollectBoolean;
        this.isOpenGroupPassword = isOpenGroupPassword;
    }

    private void setFooterView() {

    }

    public boolean IsShow() {
        return ViewIsShow;
    }

    /**
     * 创建菜单视图，并把本视图添加到Activity的内容布局中。
     */
    public void setMenuView(Activity activity, String type) {
        // Removes any earlier children first, so calling this again replaces the menu instead of
        // stacking it, although this view is added to the content frame once more.
        this.mActivity = activity;
        mMenuView = createView(activity);
        appType = type;
        final LayoutParams flp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(mMenuView, flp);
        // android.R.id.content is the Activity's content frame; this view is added full-screen
        // over it so the menu can slide across the player.
        mAnchorGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAnchorGroup.addView(this, anchorParams);
        mMenuView.setVisibility(View.GONE);
        // The hide animation runs straight away, so the menu starts off-screen and ViewIsShow ends
        // as false.
        ViewAnimation(true);
    }

    /**
     * 设置频道分组列表
     */
    public void setChannelGroupLists(List<ChannelGroup> groupLists) {
        this.channelGroupLists = groupLists;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Builds the group adapter only once, selecting and activating AgroupPosition; later calls do
     * nothing, and refreshChanellAdpter handles data changes after that.
     */
    public void UpDataAdapter() {
        if (columnAdapter == null) {
            columnAdapter = new ColumnAdapter(getContext(), GroupListview);
            columnAdapter.setItemLayout(LayoutRes.groupItem);
            columnAdapter.setData(channelGroupLists);
            GroupListview.setSelection(AgroupPosition);
            GroupListview.setAdapter(columnAdapter);
            GroupListview.setItemActivated(AgroupPosition);
        }

    }

    private void showChannelEpg(Channel channel) {

    }

    /**
     * 菜单的平移动画：isShow 为 true 时收起菜单，为 false 时展开菜单并刷新列表
     */
    public void ViewAnimation(final boolean isShow) {
        // The isShow argument means "currently shown", so true hides the menu and false shows it;
        // ViewIsShow is set to the opposite once the animation ends.
        Logger.info("到这里了，再看看：" + isShow + ",mMenuView:" + mMenuView.getVisibility());
        Animation animation;
        if (isShow) {
            mMenuView.setVisibility(View.GONE);
            // TranslateAnimation takes pixel offsets: hiding moves from x=1 to x=-2000 and showing
            // moves from -2000 back to 0. setFillAfter keeps the end position after the animation.
            animation = new TranslateAnimation(1.0f, -2000.0f, 1.0f, 1.0f);
        } else {
            mMenuView.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(-2000.0f, 0.0f, 1.0f, 1.0f);
        }
        animation.setDuration(AnimTime);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AnimIsMoveing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the show animation fills the lists, posted so they run after the view is
                // laid out; it expects channelGroupLists to have an entry at AgroupPosition.
                if (!isShow){
                    isViewAnimEnd = true;
                    GroupListview.post(() -> {
                        UpDataAdapter();
                        Logger.debug("-----刷新第几页"+AgroupPosition);
                    });
                    gridView.post(() -> {
                        // Always uses the saved group's own channel list, even when that group is
                        // favorites or locked.
                        programAdapter = new ProgramAdapter(channelGroupLists.get(AgroupPosition).getList(), appType);
                        gridView.setAdapter(programAdapter);
                        gridView.setFocusable(true);
                        // Pages hold 10 channels: page 3, position 3 gives (3*10-10)+3 = 23, the
                        // reverse of the math in onItemClick.
                        int postion = (Anowpage * 10 - 10) + AchnnelPosition;
                        gridView.setAdapter(programAdapter);
                        gridView.requestFocus();
                        gridView.setSelection(postion);
                    });
                }
                AnimIsMoveing = false;
                // Set only at the end, so IsShow() reports the old state while the animation is
                // still running.
                ViewIsShow = !isShow;
                Logger.info("到这里了，看看是什么：" + ViewIsShow);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }
        });
        startAnimation(animation);

    }

    /**
     * Re-renders both adapters when the data behind them has changed; null adapters are skipped.
     */
    public void refreshChanellAdpter() {
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the menu when it is hidden or still moving. ViewAnimation(ViewIsShow) shows it when
     * ViewIsShow is false, and hides it again when a hide animation is still running.
     */
    public void show(int timeOut) {
        if (!IsShow() || animIsMoving()) {

            Logger.info("ViewIsShow再到这:" + ViewIsShow);
            ViewAnimation(ViewIsShow);
            final Message msg = msgHandler.obtainMessage(FADE_OUT);
            // A timeout of 0 means no auto-hide is scheduled; any other value replaces a pending
            // FADE_OUT.
            if (timeOut != 0) {
                msgHandler.removeMessages(FADE_OUT);
                msgHandler.sendMessageDelayed(msg, timeOut);
            }
        }
    }

    /**
     * Works as a toggle: a shown, idle menu is hidden with focus removed from its widgets and
     * onClose is called; a hidden, idle menu is shown; during an animation nothing happens.
     */
    public void show() {
        if (ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(true);
            gridView.setFocusable(false);
            GroupListview.setFocusable(false);
            et_password.setFocusable(false);
            // Called without a null check, so setViewListener must have run before the menu is
            // hidden this way.
            viewListener.onClose();
            return;
        }
        if (!ViewIsShow && !AnimIsMoveing) {
            ViewAnimation(false);
        }

    }

    /**
     * Hides through the toggle only when the menu is shown; show() still does nothing if an
     * animation is running.
     */
    public void dismiss() {
        if (ViewIsShow) {
            show();
        }

    }

    public boolean animIsMoving() {

        return AnimIsMoveing;
    }

    /**
     * An empty list clears the grid by removing its adapter; any other list gets a new adapter.
     */
    public void upDateGridView(List<Channel> list) {
        if (list.size() != 0) {
            programAdapter = new ProgramAdapter(list, appType);
            gridView.setAdapter(programAdapter);
            programAdapter.notifyDataSetChanged();
        } else {
            gridView.setAdapter(null);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Pressing left clears the skip flag, so the next group selection rebuilds the
                // grid.
                isViewAnimEnd = false;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Moving right into a locked group puts focus on the password field.
                if (!TextUtils.isEmpty(groupAdmin)) {//分组有密码时，焦点移到密码输入框
                    et_password.setFocusable(true);
                    et_password.setFocusableInTouchMode(true);
                    et_password.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // DPAD_CENTER only opens the menu; it never closes it.
                if (!ViewIsShow) {
                    show();
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) TVApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Every key release restarts the 10-second auto-hide timer.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        handlerRemoveMessage();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Turns the flat grid position into a 1-based page and an offset within 10: position 23 gives
     * page 3, offset 3; position 7 gives page 1, offset 7.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 10) {
            Anowpage = 1;
            AchnnelPosition = position;
        } else {
            Anowpage = (position / 10) + 1;//当前页
            AchnnelPosition = position % 10;
        }
        String text = String.valueOf(Anowpage);
        String text2 = String.valueOf(AchnnelPosition);
        if (!isItemLongClick) {
            // The position is checked against channelList before indexing, because the grid's
            // adapter can be built from a different list than channelList.
            if (position >= channelList.size()) {
                return;
            }
            isChannelPassword(channelList.get(position));//通过密码监听，回显频道
        }
        // Cleared on every click, so one long press suppresses only the click that follows it.
        isItemLongClick = false;
    }


    /**
     * 添加收藏，收藏之前检查分组是否有密码
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the event unconsumed, so the click listener may also fire; this
        // flag stops it from opening the channel.
        isItemLongClick = true;
        System.out.println("-----------");
        if (position >= channelList.size()) {
            return false;
        }
        Channel channel = channelList.get(position);
        // Favorites can only be toggled in groups without a password; the lookup uses nowgroupPos,
        // so it needs channelGroupLists to have that index.
        if (TextUtils.isEmpty(channelGroupLists.get(nowgroupPos).getGroupPassword())) {
            LocalStorage.getInstance(TVApplication.getInstance()).toggleFavorite(channel, appType);
        }

        // In the favorites group the grid is rebuilt from storage, so a channel removed by the
        // toggle drops out at once.
        if (AgroupId == -1) {
            channelList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(appType);
            upDateGridView(channelList);
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Holds the view through a WeakReference so pending messages do not keep a detached menu
     * alive; a view that has been collected makes each message a no-op.
     */
    private static class MsgHandler extends Handler {
        private final WeakReference<AgFullSlideView> mView;

        MsgHandler(AgFullSlideView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AgFullSlideView view = mView.get();
            if (null != view) {

                switch (msg.what) {
                    case FADE_OUT:
                        view.dismiss();
                        break;
                    case ADMIN_FACE_OUT:
                        view.ViewAnimation(true);
                        break;
                    case UPDATA_UI:
                        view.UpDataAdapter();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Restarts the idle timer: any pending FADE_OUT is dropped and a new one is posted for 10000
     * ms, so the menu closes 10 seconds after the last key or keystroke.
     */
    public void handlerRemoveMessage() {
        if (null != msgHandler) {
            msgHandler.removeMessages(FADE_OUT);
            msgHandler.sendEmptyMessageDelayed(FADE_OUT, 10000);
        }
    }


}
