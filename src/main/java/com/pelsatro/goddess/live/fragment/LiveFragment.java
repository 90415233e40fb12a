package com.pelsatro.goddess.live.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Player;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import core.base.common.util.TimeUtils;
import core.tv.base.feedback.FeedbackManager;
import core.tv.base.feedback.FeedbackRequest;
import core.tv.base.live.channel.ChannelAdapter;
import core.tv.base.live.channel.ChannelPager;
import core.tv.base.live.channel.EpgAdapter;
import core.tv.base.live.contract.LivePresenter;
import core.tv.base.live.contract.LivePresenterImpl;
import core.tv.base.live.contract.LiveView;
import core.tv.base.live.menu.ColumnAdapter;
import core.tv.base.live.menu.GroupListAdapter;
import common.app.base.net.auth.UrlSigner;
import app.core.live.feature.util.AppInfoHelper;
import common.app.base.net.command.CommandClient;
import core.tv.base.task.AsyncRunner;
import core.tv.base.task.BackgroundTask;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseFragment;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.publics.utils.SlideAnimator;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.forcetech.android.ForceTV;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the LiveView the presenter reports to, and as the click, selection and long-press
 * listener of the channel list lvProgram. onKeyDown and onKeyUp are plain public methods, not
 * framework callbacks, so they only run when the host forwards key events to them.
 */
public class LiveFragment extends BaseFragment implements LiveView, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener, BroadcastListener {

    @BindView(R.id.ll_left_classify)
    LinearLayout llLeftClassify;
    @BindView(R.id.ll_progress_view)
    LinearLayout llProgressView;
    @BindView(R.id.ll_left_program)
    LinearLayout llLeftProgram;
    @BindView(R.id.ll_program_view)
    LinearLayout llProgramView;
    @BindView(R.id.tv_combo)
    TextView tvCombo;
    @BindView(R.id.ll_recharged1)
    View llRecharged;
    @BindView(R.id.ll_custom_view1)
    View llCustomView;
    @BindView(R.id.tv_custom_status1)
    TextView tvCustomStatus;
    @BindView(R.id.ib_right_arrow)
    TextView ibRightArrow;
    @BindView(R.id.ib_left_arrow)
    TextView ibLeftArrow;
    @BindView(R.id.ll_favorite_view1)
    View llFavoriteView;
    @BindView(R.id.tv_favorite_status1)
    TextView tvFavoriteStatus;
    @BindView(R.id.ll_slidermenu1)
    View llSlidermenu;
    @BindView(R.id.tv_slidermenu1)
    TextView tvSlidermenu;
    @BindView(R.id.iv_right_icon)
    ImageView ivRightIcon;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.right_drawer)
    RelativeLayout rightDrawer;
    @BindView(R.id.tv_contact_us1)
    TextView tvContactUs;
    @BindView(R.id.tv_recharged)
    TextView tvRecharged;

    @BindView(R.id.kind_arrow_v)
    ImageView kindArrowV;

    @BindView(R.id.ll_feedback1)
    View llFeedback;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.lv_premonitory)
    ListView lvPremonitory;//EPG列表控件
    @BindView(R.id.decode_hint)
    TextView decodeHint;
    @BindView(R.id.tv_datatime)
    TextView tvDatatime;
    @BindView(R.id.ll_eco_mode)
    View llEcoMode;
    @BindView(R.id.tv_day_text)
    TextView tvDay;//剩余时间
    @BindView(R.id.tv_channel_name)
    MarqueeText tvChannelName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_channel_now)
    TextView tvChannelNow;
    @BindView(R.id.tv_channel_number_now)
    TextView tvChannelNumberNow;
    @BindView(R.id.tv_channel_parade)
    MarqueeText tvChannelParade;
    @BindView(R.id.tv_number_key)
    TextView tvNumberKey;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.tv_menu_vs)
    TextView tvMenu;
    @BindView(R.id.rl_bottom_layout)
    RelativeLayout rlBottomLayout;
    @BindView(R.id.rl_kb)
    RelativeLayout rlKb;
    @BindView(R.id.rl_live_view)
    RelativeLayout rlLiveView;
    @BindView(R.id.tv_username_text)
    TextView tvUsername;
    @BindView(R.id.videoView)
    PlayerExoView videoView;  //视频播放控件
    @BindView(R.id.fl_live_view)
    FrameLayout flLiveView;
    @BindView(R.id.ll_screen_view1)
    View llScreenView;
    @BindView(R.id.tv_screen_status1)
    TextView tvScreenStatus;
    @BindView(R.id.tv_mac_right1)
    TextView tvMacRight;
    @BindView(R.id.tv_version_right1)
    TextView tvVersionRight;
    @BindView(R.id.ll_time_view1)
    View llTimeView;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_time_status1)
    TextView tvTimeStatus;
    @BindView(R.id.ll_kb_view1)
    View llKbView;
    @BindView(R.id.tv_kb_title)
    TextView tvKbTitle;
    @BindView(R.id.tv_kb_status1)
    TextView tvKbStatus;
    @BindView(R.id.ll_load_view1)
    View llLoadView;
    @BindView(R.id.tv_load_title)
    TextView tvLoadTitle;
    @BindView(R.id.tv_load_status1)
    TextView tvLoadStatus;
    @BindView(R.id.tv_recharged_status)
    TextView tvRechargedStatus;
    @BindView(R.id.tv_kb)
    TextView tvKb;
    @BindView(R.id.tv_top_kb)
    TextView tvTopKb;
    @BindView(R.id.tv_eco_status)
    TextView tvEcoStatus;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_center_kb)
    TextView tvCenterKb;
    @BindView(R.id.fl_column_view)
    FrameLayout flColumnView;
    @BindView(R.id.lv_column)
    ListView lvColumn;
    @BindView(R.id.lv_program)
    ListView lvProgram;
    @BindView(R.id.rv_hideview)
    TvRecyclerView rvHideView;
    @BindView(R.id.tips_v)
    TextView tipsV;
    @BindView(R.id.showtop)
    LinearLayout showtop;
    @BindView(R.id.tv_upmessage)
    MarqueeText tvUpmessage;
    @BindView(R.id.tv_refresh_view)
    TextView tvRefreshView;
    private String mac;//记录设备的mac地址
    /**
     * Text view inside the empty view that initEmptyView attaches to lvProgram. It stays null
     * until initRemaining has run, and the sidebar and favorites code toggle it to show or hide
     * the no-favorites hint.
     */
    TextView emptyHint;//无节目提示
    private LivePresenter presenter;
    Unbinder unbinder;
    private View rootView;
    ObjectAnimator rotateAnimator;
    @BindView(R.id.tv_launcher_name)
    TextView tvLauncherName;
    private ChannelAdapter channelAdapter;//子栏目adapter
    private ColumnAdapter groupAdapter;//栏目adapter
    private GroupListAdapter groupListAdapter;
    private UserBean user;//用户数据
    private UserDataBean userData;//用户套餐数据
    private AboutUs aboutUs;//系统信息实体类
    /**
     * Read from the "appType" intent extra. It keys favorites and the saved last channel in
     * UserManager and is passed to every ChannelAdapter. Code that compares against the
     * R.string.appType resource reads a different value.
     */
    String appType;
    /**
     * Signed stream key produced in buildStreamUrl and sent as the "key" value of the switch
     * command. It stays null until the first EPG result that arrives with a pending play.
     */
    private String streamKey;
    /**
     * Session time string taken from presenter callbacks. TimeUtils.isBetween compares it against
     * EPG start and end times to find the programme on air.
     */
    private String currentTime;
    /**
     * Page count that ChannelPager.pageCount returned for the list last paged by showChannels.
     * nextPage and prevPage wrap around it.
     */
    private int maxPage;
    /**
     * Previous sample time and byte count for the speed readout. A zero in either means no
     * baseline yet, and speedUpdater skips the computation.
     */
    private long lastSpeedTime = 0;
    private long lastRxBytes = 0;
    /**
     * One-based page of the channel list currently shown, starting at 1.
     */
    private int page = 1;
    /**
     * Page of the channel last played, written into the Page saved with that channel by
     * savePlayState.
     */
    private int lastPage = 1;
    /**
     * Only written into the saved Page as its row count. Key paging in lvProgram uses index 7 as
     * the last row, which matches eight rows per page.
     */
    private int pageSize = 8;//每页显示多少条数据
    /**
     * Row count of the last page as reported by the pager's LastPageSizeListener. When it is above
     * zero, DPAD_DOWN turns the page from row lastPageSize - 1 instead of row 7.
     */
    private int lastPageSize = 0;
    /**
     * 记录当前选中子项
     */
    private int position = 0;
    /**
     * 节目列表最新的焦点位置
     */
    private int programViewPosition = -1;
    /**
     * 保存焦点位置
     */
    private int savedPosition = 0;
    /**
     * Index into channelGroups. loadSelectedChannel and sidebar selection reset it to 0 when it
     * falls outside 0..size-1.
     */
    int groupPosition = 0;//当前选中菜单项
    /**
     * 位置恢复,上次选中的栏目的位置
     */
    private int lastGroupPosition = 0;
    /**
     * 记录数字键的个数
     */
    private int numberKeyCount = 0;
    /**
     * Sidebar entry currently selected, in the order initGroupList builds them: 0 tips, 1
     * favorites, 2 all channels.
     */
    int hidePosition = 0;
    /**
     * Sidebar entry saved with the channel and restored from it. A value of 0 means nothing was
     * recorded, and loadSelectedChannel and syncProgramSelection turn it into 2.
     */
    int historyPosition = 0;
    /**
     * Comes from the EPG result when a play is pending. A value of 1 makes playChannel and the
     * player error handler play filmId directly as a URL; any other value goes through the
     * loopback switch command.
     */
    private int playerType = 0;
    /**
     * 位置恢复,上次选中的栏目ID
     */
    private int groupId = -1;
    /**
     * Group id of the channel being played. savePlayState stores it as the Page column id.
     */
    private int channelGroupId = 0;
    /**
     * Id of the channel whose playback was last requested with autoplay. Each ChannelSwitchTask
     * compares its own copy against this field to drop responses that belong to an earlier
     * request.
     */
    private int vodId = 0;
    boolean allGroupSelected = true;
    /**
     * When true, loadSelectedChannel keeps a password-protected group instead of falling back to
     * group 0. The sidebar handlers clear it.
     */
    boolean passwordGroup = false;
    boolean needPassword = true;
    boolean passwordUnlocked = false;
    private Channel currentChannel = null;
    List<ChannelGroup> channelGroups = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    /**
     * Digits typed on the remote so far, built from numberBuffer. It starts as "1" before any
     * digit is pressed.
     */
    private String numberKey = "1";
    /**
     * Last URL handed to playUrl. sendFeedback attaches it to feedback reports.
     */
    private String lastUrl = null;
    private String probationText = null;
    /**
     * Dialog text for the eco-mode pause, taken from AboutUs. When it is null, playUrl schedules
     * no eco timer.
     */
    private String ecoText = null;
    /**
     * Seconds of playback allowed in eco mode. playUrl arms the pause 10 seconds earlier, so the
     * default 720 gives (720 - 10) * 1000 = 710000 ms.
     */
    private int ecoTime = 720;
    /**
     * 是否按住左右方向键不松开
     */
    private boolean horizontalKeyHeld = false;
    /**
     * 是否曾经按住左右方向键不松开
     */
    private boolean leftKeyTracked = false;
    /**
     * True while the favorites list is shown. Long-press then adds or removes the row in the live
     * adapter instead of only refreshing it.
     */
    boolean favoriteMode = false;
    boolean columnFocused = false;
    /**
     * Whether the EPG request in flight should also start playback. requestChannelUrl sets it from
     * autoPlay, and onEpgResult reads it to decide whether to take playerType and filmId and call
     * buildStreamUrl.
     */
    private boolean pendingPlay = false;
    /**
     * Set through setFullscreen. It gates the menu key, the bottom info bar (message 65541) and
     * whether the clock and speed overlays can be visible.
     */
    private boolean fullscreen = false;
    /**
     * Set by openCategory. When true, showChannels shows the whole list through showGroupChannels
     * instead of one page.
     */
    private boolean fromMenu = false;
    /**
     * LiveHandler bound to the looper of the thread that constructs the fragment. Every numbered
     * UI message in this class goes through it.
     */
    Handler handler = new LiveHandler(this);
    /**
     * Stream id taken from the EPG result. It is sent as "filmid" to the loopback service, or
     * played directly as a URL when playerType is 1.
     */
    private String filmId = "";
    /**
     * Server whose ip:port goes into the switch command. applyCombo picks the combo's first entry,
     * or the user's first global entry when the combo has none.
     */
    private FipsBean fips = null;
    private int comboId = 0;
    private boolean active = true;
    /**
     * Frame animation taken from ivProgress in initRemaining. showLoading starts it and
     * hideLoading stops it.
     */
    private AnimationDrawable loadingDrawable = null;
    /**
     * Collects typed digits. switchChannelByNumber replaces it with an empty buffer after every
     * attempt.
     */
    private StringBuffer numberBuffer = new StringBuffer();
    /**
     * 当前频道的节目单
     */
    private List<EpgDataBean> epgList = new ArrayList<>();
    /* 节目列表滑动监听：滑动时不自动隐藏，停止后10秒隐藏 */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                // Touch scrolling leaves any pending hide in place. Only a fling cancels it, and
                // returning to idle re-arms the 10 second hide.
                case SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case SCROLL_STATE_FLING:
                    handler.removeMessages(65537);
                    break;
                case SCROLL_STATE_IDLE:
                    handler.sendEmptyMessageDelayed(65537, 10000);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Applies the same auto-hide rule to the column list. It uses the same message 65537, so
     * scrolling either list restarts the single panel timer.
     */
    private AbsListView.OnScrollListener columnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case SCROLL_STATE_FLING:
                    handler.removeMessages(65537);
                    break;
                case SCROLL_STATE_IDLE:
                    handler.sendEmptyMessageDelayed(65537, 10000);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Column clicks and selections are handled by GroupItemClickListener and
     * GroupSelectedListener, which both receive this fragment.
     */
    private AdapterView.OnItemClickListener columnItemClickListener = new GroupItemClickListener(this);
    private AdapterView.OnItemSelectedListener columnItemSelectedListener = new GroupSelectedListener(this);

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onClick(View v) {
        Boolean newShowTime;

        // Each case is keyed by the clicked view's id. The three toggle cases below flip a stored
        // preference whose true value means the feature is switched off.
        switch (v.getId()) {
            case R.id.ll_feedback1:
                Map<Object, String> vodMap = FeedbackManager.getInstance().getFeedbackTypes();
                // An empty set of feedback types shows a no-data toast and opens no dialog.
                if (vodMap.isEmpty()) {
                    ToastUtils.show(getResources().getString(R.string.prompt_not_data));
                    return;
                }
                Iterator<Map.Entry<Object, String>> entries = vodMap.entrySet().iterator();
                List<String> list = new ArrayList<>();
                List<String> id = new ArrayList<>();//因为需要通过名字得到ID，提前保存两个数据对应
                while (entries.hasNext()) {
                    Map.Entry<Object, String> entry = entries.next();
                    list.add(entry.getValue().toString());
                    id.add(entry.getKey().toString());
                }
                // The dialog shows the names in map iteration order. The index it reports picks
                // the id at the same index in the parallel list.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                        R.layout.layout_dialog_item, R.id.text1, list);
                new BurnDialog(getActivity()).setAdapterO(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String vodId = id.get(which);
                        sendFeedback(vodId);
                        dialog.dismiss();
                    }
                }).setCancelable(true);
                break;

            case R.id.ll_time_view1:

                // A stored true for "time_show" means the clock is hidden. From true, this writes
                // false, labels the row as open and shows tvDatatime; from false it does the
                // reverse. refreshEcoStatus reads the flag the same way.
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getContext())) {
                    tvTimeStatus.setText(getResources().getString(R.string.eco_mode_open));
                    tvTimeStatus.setBackgroundResource(R.drawable.ic_on_right);
                    newShowTime = false;
                    helperSharedPreferences.put("time_show", newShowTime, TVApplication.getContext());
                    tvDatatime.setVisibility(View.VISIBLE);
                } else {
                    tvTimeStatus.setText(getResources().getString(R.string.eco_mode_close));
                    tvTimeStatus.setBackgroundResource(R.drawable.ic_off_right);
                    newShowTime = true;
                    helperSharedPreferences.put("time_show", newShowTime, TVApplication.getContext());
                    tvDatatime.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_kb_view1:

                // Same inverted flag as the clock: a stored true for "speed_open_close" hides the
                // tvTopKb speed overlay, and the branch flips it.
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getContext())) {
                    tvKbStatus.setText(getResources().getString(R.string.eco_mode_open));
                    tvKbStatus.setBackgroundResource(R.drawable.ic_on_right);
                    newShowTime = false;
                    helperSharedPreferences.put("speed_open_close", newShowTime, TVApplication.getContext());
                    tvTopKb.setVisibility(View.VISIBLE);
                } else {
                    tvKbStatus.setText(getResources().getString(R.string.eco_mode_close));
                    tvKbStatus.setBackgroundResource(R.drawable.ic_off_right);
                    newShowTime = true;
                    helperSharedPreferences.put("speed_open_close", newShowTime, TVApplication.getContext());
                    tvTopKb.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_load_view1:

                // A stored true for "load_open_close" makes showLoading and hideLoading do
                // nothing, which switches the buffering spinner off.
                if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())) {
                    tvLoadStatus.setText(getResources().getString(R.string.eco_mode_open));
                    tvLoadStatus.setBackgroundResource(R.drawable.ic_on_right);
                    newShowTime = false;
                    helperSharedPreferences.put("load_open_close", newShowTime, TVApplication.getContext());
                } else {
                    tvLoadStatus.setText(getResources().getString(R.string.eco_mode_close));
                    tvLoadStatus.setBackgroundResource(R.drawable.ic_off_right);
                    newShowTime = true;
                    helperSharedPreferences.put("load_open_close", newShowTime, TVApplication.getContext());
                    hideLoading();
                }
                break;

            case R.id.ll_screen_view:
                toggleScreenView();
                break;
            case R.id.ll_decode:
                // Offers three decode choices. The chosen index (0, 1 or 2) is stored through
                // UserManager.setDecodeMode, and reloadDecodeMode replays the current channel so
                // the choice takes effect.
                String strings[] = new String[]{"" + getResources().getString(R.string.android_emu),
                        "" + getResources().getString(R.string.software_dec),
                        "" + getResources().getString(R.string.hw_dec)};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                        R.layout.layout_dialog_item, R.id.text1, strings);
                new BurnDialog(getContext()).setAdapterO(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserManager.setDecodeMode(which);
                        dialog.dismiss();
                        reloadDecodeMode();
                    }
                }).setCancelable(true);
                break;
            case R.id.ll_clean_view:
                new BurnDialog(getContext()).setText(R.string.clean_cache_hint).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (drawerLayout.isDrawerOpen(Gravity.END)) {
                            drawerLayout.closeDrawer(rightDrawer);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel).build().setCancelable(false).show();
                break;

            case R.id.tv_menu_vs:
                // Closes the left panel first, so it and the right drawer are not both open. The
                // button then toggles the drawer.
                if (llLeftProgram.isShown()) {
                    hideLeftProgram(llLeftProgram);
                }
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    //隐藏切换drawer
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    //弹出自定义drawer
                    drawerLayout.openDrawer(rightDrawer);
                    //判断是直播还是点播
                    LogUtil.log("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType))) {
                        llTimeView.requestFocus();
                    } else {
                        llTimeView.requestFocus();
                    }
                }
                break;

            case R.id.ib_left_arrow:
                // Toggles the column list. Showing it rebuilds the column adapter from the current
                // channelGroups before showColumnList animates it in.
                if (lvColumn.isShown()) {
                    lvColumn.setVisibility(View.INVISIBLE);
                    lvProgram.setFocusable(true);
                    lvProgram.requestFocus();

                    hideColumnList();
                } else {
                    lvColumn.setVisibility(View.VISIBLE);
                    initChannelAdapter();
                    showColumnList();
                }
                break;

            case R.id.ib_right_arrow:
                // Toggles the EPG list. loadCurrentTime refreshes the session time before the list
                // is drawn.
                if (lvPremonitory.isShown()) {
                    hideEpgList();
                } else {
                    lvPremonitory.setVisibility(View.VISIBLE);
                    loadCurrentTime();
                    showEpgList();
                }
                break;

            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout and binds the @BindView fields. The Unbinder returned here is
        // released in onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("onDestroy");
        // Registers the fragment with the leak watcher only when TVApplication.leakCheck is set.
        if (TVApplication.leakCheck) {
            TVApplication.getRefWatcher(TVApplication.getContext()).watch(this);
        }
        MobclickAgent.onProfileSignOff();
        // Removes the pending delayed messages listed below, so their hide, switch, trial and eco
        // actions don't run after the fragment is destroyed.
        handler.removeMessages(65540);
        handler.removeMessages(65554);
        handler.removeMessages(65537);
        handler.removeMessages(65538);
        handler.removeMessages(65552);
        handler.removeMessages(65555);
        handler.removeMessages(65557);
        handler.removeMessages(65539);
        handler.removeMessages(65559);
        handler.removeMessages(131091);
        handler.removeMessages(65560);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.log("onDestroyView");
        // Releases the player before unbinding, because unbind clears bound fields such as
        // videoView.
        releaseVideo();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.log("onDetach");
    }

    /**
     * 条目点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the tapped row as the current position and makes the tapped channel current
        // before the duplicate check.
        this.position = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel != null) {
            LogUtil.log("有密码=" + !TextUtils.isEmpty(channel.getChannelPassword()));
            setCurrentChannel(channel);
            // "channelID" holds the channel number last played. Tapping the channel already
            // playing only shows a toast. Integer.MAX_VALUE is excluded from the match, so a
            // channel numbered that way always replays.
            int channelID = helperSharedPreferences.getInt("channelID", TVApplication.getContext());
            if (channelID == channel.getChannelNumber() && channelID != Integer.MAX_VALUE) {
                ToastUtils.show(getResources().getString(R.string.now_channel), Toast.LENGTH_SHORT);
                return;
            }
            LogUtil.log(channel.getName());
            LogUtil.log("频道  Id==" + channel.getId());
            LogUtil.log("台号==" + channel.getChannelNumber());
            channelAdapter.notifyDataSetChanged();
            stopVideo();
            // Playback restarts through the password check with autoplay, which ends in
            // requestChannelUrl and, after the EPG arrives, buildStreamUrl.
            playWithPassword(channel, true);
        }
    }

    /**
     * 长按收藏或取消收藏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Always returns true, so the long press is consumed and not also delivered as a click.
        // Channels that carry a password cannot be made favorites.
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(channel.getChannelPassword())) {
            LogUtil.log("不可收藏");
            return true;
        }
        // The code treats a true return from toggleFavorite as "now a favorite". In favorites mode
        // the visible adapter is changed in place as well.
        if (UserManager.getInstance(TVApplication.getContext()).toggleFavorite(channel, appType)) {
            ToastUtils.show(getResources().getString(R.string.add_chal_fav), Toast.LENGTH_SHORT);
            channelAdapter.notifyDataSetChanged();
            if (favoriteMode) {
                LogUtil.log(channel.getName());
                channelAdapter.addChannel(channel);

            }
        } else {
            ToastUtils.show(getResources().getString(R.string.del_chal_fav), Toast.LENGTH_SHORT);
            channelAdapter.notifyDataSetChanged();
            if (favoriteMode) {
                channelAdapter.removeChannel(channel);
                List<Channel> channels = UserManager.getInstance(TVApplication.getContext()).getFavorites(appType);
                LogUtil.log(channels.size());
                // When the last favorite is removed, focus moves to sidebar entry 1 (favorites),
                // since the channel list has no row left to hold it.
                if (channels.size() == 0) {
                    rvHideView.setFocusable(true);
                    rvHideView.requestFocus();
                    rvHideView.setSelection(1);
                }
            }
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Records which row is highlighted. The EPG list relies on this: while it is visible,
        // moving the highlight requests the EPG for the highlighted channel with autoplay off.
        // pendingPlay is then false, so onEpgResult refreshes the guide without changing what
        // plays.
        programViewPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel != null && lvPremonitory.isShown()) {
            requestChannelUrl(channel.getId(), false);
        }
        LogUtil.log("选中第" + programViewPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("onPause");
        MobclickAgent.onPageEnd("GoodLiveActivity");
        MobclickAgent.onPause(getContext());
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("onResume");
        // Releases any orientation lock except landscape by setting it back to unspecified.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        MobclickAgent.onPageStart("GoodLiveActivity");
        MobclickAgent.onResume(getContext());
        // Restarts the 1.5 second speed and clock loop. onStop removes it, so the loop only runs
        // while the fragment is started.
        startSpeedMonitor();
        videoView.onResume();
        // Replays the remembered channel after a pause. If no channel has been chosen yet,
        // playback waits for onGroupLoaded.
        if (currentChannel != null) {
            showLoading();
            playChannel(currentChannel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("-----onStop------");
        // Stops the speed and clock loop before stopping playback.
        speedHandler.removeCallbacks(speedUpdater);
        stopVideo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The intent extras must be read first, because initRemaining reads
        // aboutUs and initPresenter's loadUserInfo reads user. initRemaining also creates
        // emptyHint, which the listeners bound afterwards use.
        readIntentExtras();
        initRemaining();
        initPresenter();
        bindListeners();
        initViews();
    }

    private void initViews() {

    }

    public void initRemaining() {
        // Starts with the loading image, the drawer rows and the info bar hidden, and takes the
        // frame animation from ivProgress for showLoading and hideLoading.
        ivProgress.setVisibility(View.GONE);
        loadingDrawable = (AnimationDrawable) ivProgress.getDrawable();
        llRecharged.setVisibility(View.GONE);
        llCustomView.setVisibility(View.GONE);
        llFavoriteView.setVisibility(View.GONE);
        llSlidermenu.setVisibility(View.GONE);
        ivRightIcon.setVisibility(View.GONE);
        decodeHint.setVisibility(View.GONE);
        rlBottomLayout.setVisibility(View.GONE);
        llScreenView.setVisibility(View.GONE);

        // Chooses the launcher text from the R.string.appType resource. onGroupLoaded hides this
        // text once the channels arrive.
        if ("vod".equals(getResources().getString(R.string.appType))) {
            tvLauncherName.setText(getResources().getString(R.string.open_live));
            tvLauncherName.setVisibility(View.VISIBLE);
        } else if ("live".equals(getResources().getString(R.string.appType))) {
            tvLauncherName.setText(getResources().getString(R.string.please_wait));
            tvLauncherName.setVisibility(View.VISIBLE);
        }
        if (aboutUs != null) {
            tipsV.setText(aboutUs.getAboutUs());
        }
        initEmptyView();
        refreshEcoStatus();
        refreshHints();
    }

    public void bindListeners() {//向按钮添加监听事件
        // Wires lvProgram as the channel list: selection drives the EPG, click plays, long-press
        // toggles a favorite, and scrolling controls auto-hide.
        lvProgram.setOnItemSelectedListener(this); // 选中子栏目显示事件
        lvProgram.setOnItemClickListener(this);    // 点击子栏目播放事件
        lvProgram.setOnItemLongClickListener(this);
        lvProgram.setOnScrollListener(scrollListener);
        llLeftProgram.setOnClickListener(this);
        ibLeftArrow.setOnClickListener(this);
        ibRightArrow.setOnClickListener(this);
        llRecharged.setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        llTimeView.setOnClickListener(this);
        llKbView.setOnClickListener(this);
        llLoadView.setOnClickListener(this);
        llScreenView.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llRecharged.setFocusable(true);
        llTimeView.setFocusable(true);
        llKbView.setFocusable(true);
        llLoadView.setFocusable(true);
        llScreenView.setFocusable(true);
        llFeedback.setFocusable(true);
        videoView.setFocusable(true);

        initPlayerListener();
        // Tapping the video in fullscreen closes the right drawer or, if it is closed, opens the
        // channel panel. Outside fullscreen it sends the scale broadcast.
        flLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("未锁屏幕");
                if (fullscreen) {
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        //隐藏切换drawer
                        drawerLayout.closeDrawer(rightDrawer);
                    } else {
                        openCategory("l", true);
                    }
                } else {
                    sendScaleBroadcast();
                }
            }
        });
        llScreenView.setFocusable(true);
        //点击列表
        lvColumn.setOnItemClickListener(columnItemClickListener);  // 点击栏目显示事件(左边)
        lvColumn.setOnItemSelectedListener(columnItemSelectedListener); // 点击栏目显示事件(左边)
        lvColumn.setOnScrollListener(columnScrollListener);

        // Sets 12 px spacing between sidebar items.
        rvHideView.setSpacingWithMargins(12, 0);//item之间的边距
        rvHideView.setOnItemListener(new SimpleOnItemListener() {
            //item点击事件
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                LogUtil.log("onItemClick");
                ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
                // Sidebar positions follow initGroupList: 0 shows the tips text, 1 the favorites,
                // 2 all channels.
                hidePosition = position;
                rvHideView.setFocusable(true);
                if (position == 0) {//小秘诀
                    ivIcon.setImageResource(R.mipmap.good_tips_icon_focus);
                    lvProgram.setVisibility(View.GONE);
                    chalListTitleV.setVisibility(View.GONE);
                    tipsV.setVisibility(View.VISIBLE);
                    emptyHint.setVisibility(View.GONE);
                } else if (position == 1) {//收藏节目
                    ivIcon.setImageResource(R.mipmap.good_fav_icon_focus);
                    chalListTitleV.setText(getResources().getString(R.string.fav_kind_text));
                    passwordGroup = false;
                    favoriteMode = true;
                    etPassword.setVisibility(View.GONE);
                    viewPassword.setVisibility(View.GONE);
                    lvProgram.setVisibility(View.VISIBLE);
                    tipsV.setVisibility(View.GONE);
                    chalListTitleV.setVisibility(View.VISIBLE);
                    List<Channel> list = UserManager.getInstance(TVApplication.getContext()).getFavorites(appType);
                    /**
                     * 如果用户没有收藏过则提示让用户一直按下键直到选中直播频道栏目列表回车调出收藏
                     *
                     */
                    if (!list.isEmpty()) {
                        LogUtil.log("收藏:" + list.size());
                        channels = list;
                        showChannels(channels);
                        emptyHint.setVisibility(View.GONE);
                    } else {
                        // No favorites gives an empty adapter, so the list shows its empty view
                        // and the hint is made visible.
                        channels = new ArrayList<Channel>();
                        showChannels(channels);
                        emptyHint.setVisibility(View.VISIBLE);
                    }

                } else if (position == 2) {//全部频道
                    ivIcon.setImageResource(R.mipmap.good_chal_icon_focus);
                    chalListTitleV.setText(TVApplication.getApp().getString(R.string.all_channel));
                    // The all-channels entry resets the group index to 0 and shows
                    // channelGroups.get(0). It expects the groups to have loaded, and it returns
                    // early if the first group or its list is null, leaving the previous list in
                    // place.
                    groupPosition = 0;
                    LogUtil.log("groudArraryPosition:" + groupPosition);
                    ChannelGroup channelGroup = channelGroups.get(0);
                    if (channelGroup == null || channelGroup.getList() == null) {
                        return;
                    }
                    favoriteMode = false;
                    chalListTitleV.setText(TVApplication.getApp().getString(R.string.all_channel));
                    channels = channelGroup.getList();
                    passwordGroup = false;
                    allGroupSelected = true;
                    etPassword.setVisibility(View.GONE);
                    viewPassword.setVisibility(View.GONE);
                    lvProgram.setVisibility(View.VISIBLE);
                    tipsV.setVisibility(View.GONE);
                    chalListTitleV.setVisibility(View.VISIBLE);
                    channels = channelGroup.getList();
                    showChannels(channels);

                    etPassword.setFocusable(false);
                }
            }

            //item预选中事件，即由本item移动到下一个item，但是下一个item还未选中，这个过程中会触发本事件，本item会触发preSelect状态
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // Runs on the item that focus is leaving. It restores the unfocused background and
                // icon and restarts the 10 second panel hide.
                itemView.setBackgroundResource(R.drawable.good_list_sel_nofocus_bg);
                ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
                if (position == 0) {//小秘诀
                    ivIcon.setImageResource(R.mipmap.good_tips_icon_nofocus);
                } else if (position == 1) {//收藏节目
                    ivIcon.setImageResource(R.mipmap.good_fav_icon_nofocus);
                } else if (position == 2) {//全部频道
                    ivIcon.setImageResource(R.mipmap.good_chal_icon_nofocus);
                }


                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537, 10000);

            }

            //item选中事件，itemView已经选中状态
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                itemView.setBackgroundResource(R.drawable.good_list_sel_bg);
                ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
                hidePosition = position;
                if (position == 0) {//小秘诀
                    ivIcon.setImageResource(R.mipmap.good_tips_icon_focus);
                    lvProgram.setVisibility(View.GONE);
                    chalListTitleV.setVisibility(View.GONE);
                    tipsV.setVisibility(View.VISIBLE);
                    emptyHint.setVisibility(View.GONE);
                } else if (position == 1) {//收藏节目
                    ivIcon.setImageResource(R.mipmap.good_fav_icon_focus);
                    chalListTitleV.setText(getResources().getString(R.string.fav_kind_text));
                    passwordGroup = false;
                    favoriteMode = true;
                    etPassword.setVisibility(View.GONE);
                    viewPassword.setVisibility(View.GONE);
                    lvProgram.setVisibility(View.VISIBLE);
                    tipsV.setVisibility(View.GONE);
                    chalListTitleV.setVisibility(View.VISIBLE);
                    List<Channel> list = UserManager.getInstance(TVApplication.getContext()).getFavorites(appType);
                    /**
                     * 如果用户没有收藏过则提示让用户一直按下键直到选中直播频道栏目列表回车调出收藏
                     *
                     */
                    if (!list.isEmpty()) {
                        LogUtil.log("收藏:" + list.size());
                        channels = list;
                        showChannels(channels);
                        emptyHint.setVisibility(View.GONE);
                    } else {
                        channels = new ArrayList<Channel>();
                        showChannels(channels);
                        emptyHint.setVisibility(View.VISIBLE);
                    }

                } else if (position == 2) {//全部频道
                    ivIcon.setImageResource(R.mipmap.good_chal_icon_focus);
                    chalListTitleV.setText(TVApplication.getApp().getString(R.string.all_channel));
                    // groupPosition is clamped into range here, but this branch still shows the
                    // first group.
                    if (groupPosition >= channelGroups.size()) {
                        groupPosition = 0;
                    }
                    if (groupPosition < 0) {
                        groupPosition = 0;
                    }
                    ChannelGroup channelGroup = channelGroups.get(0);
                    if (channelGroup == null || channelGroup.getList() == null) {
                        return;
                    }
                    favoriteMode = false;
                    chalListTitleV.setText(TVApplication.getApp().getString(R.string.all_channel));
                    channels = channelGroup.getList();
                    passwordGroup = false;
                    allGroupSelected = true;
                    etPassword.setVisibility(View.GONE);
                    viewPassword.setVisibility(View.GONE);
                    lvProgram.setVisibility(View.VISIBLE);
                    tipsV.setVisibility(View.GONE);
                    chalListTitleV.setVisibility(View.VISIBLE);
                    channels = channelGroup.getList();
                    showChannels(channels);

                    etPassword.setFocusable(false);
                }
            }
        });
        rvHideView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            /**
             * 处理按键向下或向右溢出边界的行为：向下进入栏目列表，向右进入节目列表。
             *
             * @return false：不拦截按键。
             */
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // Acts only on the first event of a key press, not on auto-repeats. It always
                // returns false, so TvRecyclerView still handles the key itself.
                if (event.getRepeatCount() == 0) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down from entry 2 (all channels) moves focus into the column list,
                            // highlights it and refreshes the sidebar and column highlights.
                            if (hidePosition == 2) {
                                lvColumn.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        columnFocused = true;
                                        rvHideView.setFocusable(false);
                                        lvColumn.setFocusable(true);
                                        lvColumn.requestFocus();
                                        lvColumn.setSelector(R.drawable.good_list_sel_bg);
                                        syncProgramSelection();
                                    }
                                });
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right from entry 1 (favorites) jumps to the first channel row, but
                            // only when the adapter has rows.
                            if (hidePosition == 1) {
                                columnFocused = false;
                                leftKeyTracked = false;
                                lvProgram.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (channelAdapter.getCount() != 0) {
                                            lvColumn.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                            lvProgram.setSelector(R.drawable.good_list_sel_bg);
                                            lvProgram.setFocusable(true);
                                            lvProgram.requestFocus();
                                            lvProgram.setSelection(0);
                                            savedPosition = 0;
                                            lvColumn.setFocusable(false);
                                            syncProgramSelection();
                                        }
                                    }
                                });
                            }
                            break;
                    }
                    handler.removeMessages(65537);
                    handler.sendEmptyMessageDelayed(65537, 10000);
                }
                return false;
            }
        });

        lvColumn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Unlike the channel list listener, this one acts on both key-down and key-up
                // events. Right goes to the channel list when it is shown, and otherwise to the
                // password field.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (lvProgram.isShown()) {
                        columnFocused = false;
                        leftKeyTracked = false;
                        lvProgram.post(new Runnable() {
                            @Override
                            public void run() {
                                if (channelAdapter.getCount() != 0) {
                                    lvColumn.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                    lvProgram.setSelector(R.drawable.good_list_sel_bg);
                                    lvProgram.setFocusable(true);
                                    lvProgram.requestFocus();
                                    lvProgram.setSelection(0);
                                    savedPosition = 0;
                                    lvColumn.setFocusable(false);
                                    syncProgramSelection();
                                }
                            }
                        });
                    } else {
                        etPassword.setFocusable(true);
                        etPassword.requestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && groupPosition == 0) {
                    //焦点转回第2个：全部频道
                    rvHideView.post(new Runnable() {
                        @Override
                        public void run() {
                            rvHideView.setFocusable(true);
                            rvHideView.setSelection(2);
                            rvHideView.requestFocus();
                            lvColumn.setFocusable(false);
                            lvColumn.setSelector(R.drawable.good_list_sel_nofocus_bg);
                        }
                    });
                }
                // Any key on the column list restarts the 10 second panel hide. Returning false
                // lets the list keep its own key handling.
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537, 10000);
                return false;
            }
        });

        lvProgram.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.log("是否有焦点：" + hasFocus);
            }
        });

        lvProgram.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles key-down only. Left closes the EPG, or reopens the columns when they are
                // hidden, then moves focus to the favorites entry or to the column at
                // lastGroupPosition, depending on historyPosition.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (lvPremonitory.isShown()) {
                            hideEpgList();
                        } else if (lvColumn.isShown() == false) {
                            showColumnList();
                        }
                        if (historyPosition == 1) {
                            rvHideView.post(new Runnable() {
                                @Override
                                public void run() {
                                    rvHideView.setFocusable(true);
                                    //第1个是收藏标识
                                    rvHideView.setSelection(1);
                                    rvHideView.requestFocus();
                                    lvColumn.setFocusable(false);
                                    lvColumn.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                    lvProgram.setFocusable(false);
                                    lvProgram.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                }
                            });
                        } else {
                            lvColumn.post(new Runnable() {
                                @Override
                                public void run() {
                                    columnFocused = true;
                                    lvColumn.setFocusable(true);
                                    lvColumn.requestFocus();
                                    lvColumn.setSelection(lastGroupPosition);
                                    lvProgram.setFocusable(false);
                                    lvProgram.setSelector(R.drawable.good_list_sel_nofocus_bg);
                                    lvColumn.setSelector(R.drawable.good_list_sel_bg);
                                }
                            });
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right collapses the column list if it is shown, and otherwise opens the
                        // EPG for the highlighted channel.
                        if (lvColumn.isShown()) {
                            hideColumnList();
                        } else if (lvPremonitory.isShown() == false) {
                            loadCurrentTime();
                            showEpgList();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        LogUtil.log("programViewPosition=" + programViewPosition);
                        // Up from row 0 turns to the previous page with savedPosition 7, so the
                        // new page opens on its last row. From page 1 this wraps to maxPage.
                        if (programViewPosition == 0) {
                            savedPosition = 7;
                            prevPage();
                        }

                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        LogUtil.log("programViewPosition=" + programViewPosition);
                        // Down from the last row turns the page and selects row 0. For example,
                        // when the pager reported a last page of 3 rows, lastPageSize is 3 and row
                        // 2 triggers the turn; otherwise row 7 does.
                        if (lastPageSize > 0) {
                            if (programViewPosition == lastPageSize - 1) {
                                savedPosition = 0;
                                nextPage();
                            }
                        } else {
                            if (programViewPosition == 7) {
                                savedPosition = 0;
                                nextPage();
                                LogUtil.log("下一页");
                            }
                        }
                    }
                }
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537, 10000);
                return false;
            }
        });
    }

    public void initPresenter() {//初始化presenter
        // The new presenter is not stored here. The presenter field is assigned only in
        // setPresenter, and it must be set before loadUserInfo reaches applyCombo, which calls
        // presenter.withSession.
        new LivePresenterImpl(AppModule.provideRepository(Objects.requireNonNull(getActivity()).getApplicationContext()), LiveFragment.this);
        refreshAboutUs();
        showVersionAndMac();
        // Needs user from the intent extras, since loadUserInfo reads its combo data.
        loadUserInfo(user);
    }

    /**
     * 设置logo和tips
     */
    private void refreshAboutUs() {
        if (aboutUs != null) {
            tvContactUs.setText(aboutUs.getContactUs());
            ivRightIcon.setImageResource(R.drawable.ic_launcher);
            LogUtil.log(aboutUs.getEcoTime() + ",节能提示：" + aboutUs.getEcoContext());
            if (aboutUs.getEcoContext() != null) {
                // ecoTime is parsed with Integer.valueOf and only when eco text exists. A
                // non-numeric value throws NumberFormatException.
                ecoText = aboutUs.getEcoContext();
                ecoTime = Integer.valueOf(aboutUs.getEcoTime());
            }
        }
    }

    private void refreshEcoStatus() {
        // Each stored flag is true when its overlay is off. When a flag is off, its overlay is
        // still only shown in fullscreen.
        if (helperSharedPreferences.getBoolean("time_show", TVApplication.getContext())) {
            tvTimeStatus.setText(getResources().getString(R.string.eco_mode_close));
            tvTimeStatus.setBackgroundResource(R.drawable.ic_off_right);
            tvDatatime.setVisibility(View.GONE);
        } else {
            tvTimeStatus.setText(getResources().getString(R.string.eco_mode_open));
            tvTimeStatus.setBackgroundResource(R.drawable.ic_on_right);
            tvDatatime.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        }
        if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getContext())) {
            tvKbStatus.setText(getResources().getString(R.string.eco_mode_close));
            tvKbStatus.setBackgroundResource(R.drawable.ic_off_right);
            tvTopKb.setVisibility(View.GONE);
        } else {
            tvKbStatus.setText(getResources().getString(R.string.eco_mode_open));
            tvKbStatus.setBackgroundResource(R.drawable.ic_on_right);
            tvTopKb.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        }
        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())) {
            tvLoadStatus.setText(getResources().getString(R.string.eco_mode_close));
            tvLoadStatus.setBackgroundResource(R.drawable.ic_off_right);
        } else {
            tvLoadStatus.setText(getResources().getString(R.string.eco_mode_open));
            tvLoadStatus.setBackgroundResource(R.drawable.ic_on_right);
        }
        initKey();
    }

    private void showVersionAndMac() {
        String mac = UserManager.getMac();
        setMac(mac);
        /**
         * 显示版本号和Mac
         */
        AppInfo info = AppInfoHelper.getAppInfo();
        tvVersionRight.setText("V" + info.getVersionName());
        // Shows the MAC without colons in upper case, for example "aa:bb:cc" becomes "AABBCC". A
        // null MAC shows as an empty string.
        tvMacRight.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    /**
     * Sends one switch command to the loopback service off the UI thread. On success it posts
     * message 65539, which plays that service's .ts stream for the film id.
     */
    private final class ChannelSwitchTask extends AsyncTask<String, Integer, Boolean> {

        private Map<String, String> params;
        /**
         * The vodId captured when the task was created, kept for comparison against the fragment's
         * current vodId.
         */
        private int taskVodId;

        public ChannelSwitchTask(Map<String, String> params, int vodId) {
            this.params = params;
            this.taskVodId = vodId;
        }

        @Override
        protected Boolean doInBackground(String... uri) {
            // The query carries cmd, id, server and link. The userid value packs mac, playkey,
            // username, channelid, columnid, vodid and key as $-separated name=value pairs; values
            // are inserted as they are.
            String url = "http://127.0.0.1:9906/cmd.xml?cmd=" + params.get("cmd") + "&id=" + params.get("filmid") + "&server=" + params.get("server")
                    + "&link=" + params.get("link") + "&userid=$mac=" + params.get("mac") + "$playkey=" + params.get("playkey")
                    + "$username=" + params.get("username") + "$channelid=" + params.get("channelid") + "$columnid=" + params.get("columnid")
                    + "$vodid=" + params.get("vodid") + "$key=" + params.get("key");
            LogUtil.log("cmd=" + params.get("cmd"));
            Boolean remoteResponse = new CommandClient().send(url);
            return remoteResponse;
        }

        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            LogUtil.log(response);
            // A response only plays if vodId still matches this task. For example, if the user
            // switches channel again before this reply arrives, vodId has moved on and the reply
            // is ignored.
            if (response && taskVodId == vodId) {
                Message message = new Message();
                message.what = 65539;
                message.obj = params.get("filmid");
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages don't keep a destroyed
     * fragment in memory. A message whose fragment has been collected is dropped.
     */
    public static class LiveHandler extends Handler {

        private WeakReference<LiveFragment> fragmentRef = null;

        public LiveHandler(LiveFragment liveFragment) {
            fragmentRef = new WeakReference<>(liveFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveFragment liveFragment = fragmentRef.get();
            if (liveFragment == null) {
                LogUtil.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case 65537://隐藏左侧列表
                    liveFragment.hideLeftProgram(liveFragment.llLeftProgram);
                    break;
                case 65538://显示左侧列表
                    liveFragment.showLeftProgram(liveFragment.llLeftProgram);
                    break;
                case 65539://播放本地服务的流
                    LogUtil.log(msg.obj);
                    if (msg.obj != null) {
                        liveFragment.playUrl("http://127.0.0.1:9906/" + msg.obj + ".ts");
                    }
                    break;
                case 65540://隐藏底部信息栏
                    liveFragment.hideView(liveFragment.rlBottomLayout);
                    break;
                case 65541://全屏时显示底部信息栏
                    LogUtil.log("=======scaleVideoView======" + liveFragment.fullscreen);
                    // The info bar only appears in fullscreen. Outside fullscreen, 65541 does
                    // nothing.
                    if (liveFragment.fullscreen) {
                        liveFragment.showLeftMenu(liveFragment.rlBottomLayout);
                    }
                    break;
                case 65552://显示滚动消息
                    LogUtil.log(msg.obj);
                    // Shows a scrolling message and hides it after 6 minutes. Each new message
                    // restarts that timer.
                    if (msg.obj == null) {
                        return;
                    }
                    liveFragment.tvUpmessage.setVisibility(View.VISIBLE);
                    liveFragment.tvUpmessage.setText(msg.obj.toString());
                    liveFragment.handler.removeMessages(65554);
                    liveFragment.handler.sendEmptyMessageDelayed(65554, 6 * 60 * 1000);
                    break;
                case 65554://隐藏滚动消息
                    liveFragment.tvUpmessage.setVisibility(View.INVISIBLE);
                    liveFragment.handler.removeMessages(65554);
                    break;
                case 65555://按数字键换台
                    liveFragment.switchChannelByNumber();
                    break;
                case 65557://切换到上下一个频道
                    LogUtil.log("channel----NEXT-------");
                    Object obj = msg.obj;
                    if (obj == null) {
                        liveFragment.hideLoading();
                        return;
                    }
                    // Makes the channel current, cancels the pending info-bar hide, records its
                    // number as "channelID" and starts playback through the password path.
                    if (obj instanceof Channel) {
                        liveFragment.currentChannel = (Channel) obj;
                        liveFragment.handler.removeMessages(65540);
                        helperSharedPreferences.put("channelID", liveFragment.currentChannel.getChannelNumber(), TVApplication.getContext());
                        //播放
                        liveFragment.initPlayerInfo(liveFragment.currentChannel);

                    }
                    break;
                case 65558://退出
                    // The "live" build ends the whole process; other builds only finish the host
                    // activity.
                    if ("live".equals(liveFragment.getResources().getString(R.string.appType))) {
                        System.exit(0);
                    } else {
                        liveFragment.getActivity().finish();
                    }
                    break;
                case 65559://试用到期
                    LogUtil.log("试用到期---------------->>>>>>");
                    // Trial expiry stops playback and shows a dialog that cannot be cancelled by
                    // back. Its positive button opens the recharge screen.
                    liveFragment.stopVideo();
                    new BurnDialog(liveFragment.getContext()).setText(R.string.system_notification).setContentMessage(liveFragment.probationText).setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            liveFragment.openRecharge();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().setCancelable(false).show();
                    break;
                case 65560://隐藏刷新提示
                    liveFragment.tvRefreshView.setVisibility(View.GONE);
                    break;
                case 131091://节能提示，暂停播放
                    // The eco pause stops the player and calls ForceTV.stop(). "Continue"
                    // dismisses the dialog and runs restartPlayer.
                    liveFragment.stopVideo();
                    ForceTV.stop();
                    new BurnDialog(liveFragment.getContext()).setText(R.string.system_notification).setContentMessage(liveFragment.ecoText).setPositiveButton(R.string.contiune_player, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            liveFragment.restartPlayer();
                        }
                    }).build().setCancelable(false).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void openRecharge() {
        Intent intentRecharge = new Intent(getActivity(), RechargeActivity.class);
        // Starts the recharge screen with extra "sign" = 1 and request code 1.
        intentRecharge.putExtra("sign", 1);
        startActivityForResult(intentRecharge, 1);
    }

    private void nextPage() {
        // Wraps forward. With maxPage 3, page 3 goes to 1, and pages 1 and 2 step up by one.
        if (page == maxPage) {
            page = 1;
        } else {
            page = page + 1;
        }

        showChannels(channels);
    }

    private void switchChannelByNumber() {
        // Does nothing when no channel list is loaded, and the digit buffer is left as it is.
        if (channels.size() == 0) {
            return;
        }
        // Strips leading zeros but keeps a lone zero, so "007" becomes "7" and "000" becomes "0".
        // The typed number is stripped the same way before comparing.
        final String tvNumber = tvChannelNumberNow.getText().toString().replaceFirst("^0+(?!$)", "");
        // Held in a one-element array so the anonymous listener can set it.
        final boolean[] channelFound = {false};
        LogUtil.log("tvNumber=" + tvNumber + ",keyCodeAdd=" + numberKey);
        if (!numberKey.replaceFirst("^0+(?!$)", "").equals(tvNumber)) {
            ChannelPager pager = new ChannelPager(numberKey);
            pager.setPageListener(new ChannelPager.PageListener() {
                @Override
                public void onPage(int number) {
                    page = number;
                }

                @Override
                public void onPosition(int position) {
                    // A position of -1 means the search found no channel with that number; the
                    // entry is cleared and a toast is shown.
                    if (position == -1) {//-1表示遍历了一遍后没有找到对应台号
                        tvNumberKey.setText("");
                        tvNumberKey.setVisibility(View.GONE);
                        ToastUtils.show(getResources().getString(R.string.no_channel), Toast.LENGTH_SHORT);
                    } else {
                        LiveFragment.this.position = position;
                    }
                }

                @Override
                public void onColumn(int column) {
                    groupPosition = column;
                }

                @Override
                public void onChannel(Channel channel) {
                    // onChannel reads page, position and groupPosition, which the earlier onPage,
                    // onPosition and onColumn callbacks fill for the found channel.
                    LogUtil.log("cid----------" + groupPosition);
                    LogUtil.log("page----------" + page);
                    LogUtil.log("pos----------" + position);
                    channelFound[0] = true;
                    lastPage = page;
                    lastGroupPosition = groupPosition;
                    Page pageInfo = new Page();
                    pageInfo.setPage(page);
                    pageInfo.setPosition(position);
                    pageInfo.setColumnArraryId(groupPosition);
                    channel.setPage(pageInfo);
                    // Saves the found channel with its page, row and group so loadSelectedChannel
                    // can restore it later. Playback then restarts through initPlayerInfo.
                    UserManager.getInstance(TVApplication.getContext()).saveChannel(appType, channel);
                    LogUtil.log("channel=" + channel.toString());
                    stopVideo();
                    initPlayerInfo(channel);
                    hideWithAnimation(tvNumberKey, R.anim.main_anim_translate);
                    setCurrentChannel(channel);
                    if (channelFound[0]) {
                        LogUtil.log("channel=" + currentChannel.toString());
                    }
                }
            });
            pager.findByNumber(channelGroups);
        } else {
            // The typed number matches the channel shown, for example typed "012" against
            // displayed "012" (both "12"), so no switch happens.
            tvNumberKey.setText("");
            tvNumberKey.setVisibility(View.GONE);
            ToastUtils.show(getResources().getString(R.string.now_channel), Toast.LENGTH_SHORT);
        }
        // The buffer and count are reset whether or not a channel was found.
        numberBuffer = new StringBuffer();
        numberKeyCount = 0;
    }

    private void pauseVideo() {
        videoView.onPause();
    }

    final void refreshGroupList() {
        // Posted to the list so it runs after pending layout. It marks sidebar entry 2 (all
        // channels) as selected.
        lvProgram.post(new Runnable() {
            @Override
            public void run() {
                hidePosition = 2;
                if (groupListAdapter != null) {
                    groupListAdapter.setSelected(hidePosition);
                    groupListAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void prevPage() {
        // Wraps backward: from page 1 it goes to maxPage, otherwise one page down.
        if (page == 1) {
            page = maxPage;
        } else {
            page = page - 1;
        }
        showChannels(channels);
    }

    private void addChannel() {
        LogUtil.log("加一个台");
        // Stops the player before searching. ChannelPager.moveUp then reports the neighbouring
        // channel's page, row and group through the same listener shape as the number search.
        stopVideo();
        ChannelPager pager = new ChannelPager();
        pager.setPageListener(new ChannelPager.PageListener() {
            @Override
            public void onPage(int number) {
                page = number;
            }

            @Override
            public void onPosition(int position) {
                LiveFragment.this.position = position;
            }

            @Override
            public void onColumn(int column) {
                groupPosition = column;
            }

            @Override
            public void onChannel(Channel channel) {
                lastGroupPosition = groupPosition;
                lastPage = page;
                Page pageInfo = new Page();
                pageInfo.setPage(page);
                pageInfo.setPosition(position);
                pageInfo.setColumnArraryId(groupPosition);
                channel.setPage(pageInfo);
                //保存数据到Dao集合
                setCurrentChannel(channel);
                UserManager.getInstance(TVApplication.getContext()).saveChannel(appType, channel);
                // Shows the info bar, in fullscreen only, and writes the channel name in the
                // language chosen by the R.string.language resource.
                handler.sendEmptyMessage(65541);
                if (TVApplication.getApp().getString(R.string.language).equals("chinese")) {
                    tvChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getApp().getString(R.string.language).equals("Fanti")) {
                    tvChannelName.setText(channel.getNameTW());
                } else {
                    tvChannelName.setText(channel.getNameEN());
                }
                int channelNumber = channel.getChannelNumber();
                // Pads to three digits: 7 becomes "007", 42 becomes "042", and 123 stays "123".
                String channel_number = channelNumber < 10 ? "00" + channelNumber :
                        (channelNumber >= 10 && channelNumber < 100) ? ("0" + channelNumber) : (channelNumber + "");
                tvChannelNumberNow.setText(channel_number + "");
                Message message = new Message();
                message.what = 65557;
                message.obj = channel;
                // Message 65557 is handled after this callback returns. It makes the channel
                // current, records its number and starts playback.
                handler.sendMessage(message);
            }
        });
        pager.moveUp(channelGroups, appType);
    }

    private void nextChannel() {
        LogUtil.log("下一个台");
        // Mirrors the method above, stepping with ChannelPager.moveDown instead of moveUp.
        stopVideo();
        ChannelPager pager = new ChannelPager();
        pager.setPageListener(new ChannelPager.PageListener() {
            @Override
            public void onPage(int number) {
                page = number;
            }

            @Override
            public void onPosition(int position) {
                LiveFragment.this.position = position;
            }

            @Override
            public void onColumn(int column) {
                groupPosition = column;
            }

            @Override
            public void onChannel(Channel channel) {
                lastGroupPosition = groupPosition;
                lastPage = page;
                Page pageInfo = new Page();
                pageInfo.setPage(page);
                pageInfo.setPosition(position);
                pageInfo.setColumnArraryId(groupPosition);
                channel.setPage(pageInfo);
                //保存数据到Dao集合
                setCurrentChannel(channel);
                UserManager.getInstance(TVApplication.getContext()).saveChannel(appType, channel);
                handler.sendEmptyMessage(65541);
                if (TVApplication.getApp().getString(R.string.language).equals("chinese")) {
                    tvChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getApp().getString(R.string.language).equals("Fanti")) {
                    tvChannelName.setText(channel.getNameTW());
                } else {
                    tvChannelName.setText(channel.getNameEN());
                }
                int channelNumber = channel.getChannelNumber();
                String channel_number = channelNumber < 10 ? "00" + channelNumber :
                        (channelNumber >= 10 && channelNumber < 100) ? ("0" + channelNumber) : (channelNumber + "");
                tvChannelNumberNow.setText(channel_number + "");
                Message message = new Message();
                message.what = 65557;
                message.obj = channel;
                handler.sendMessage(message);
            }
        });
        pager.moveDown(channelGroups, appType);
    }

    private void stopVideo() {
        videoView.stop();
    }

    private void releaseVideo() {
        videoView.release();
    }

    private void sendScaleBroadcast() {
        //发送自定义本地广播
        Intent broadIntent = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered for this action in the
        // same process get it.
        broadIntent.setAction("com.pelsatro.scale.phone.receiver");
        LocalBroadcastManager.getInstance(TVApplication.getContext()).sendBroadcast(broadIntent);
    }

    private void refreshHints() {
    }

    private void reloadDecodeMode() {
        // Shows the decode hint only the first time, then replays the current channel so the new
        // decode mode applies.
        if (decodeHint.getVisibility() == View.GONE) {
            decodeHint.setVisibility(View.VISIBLE);
            decodeHint.setText(getResources().getString(R.string.keep_decode));
        }
        refreshHints();
        playChannel(currentChannel);
    }

    private void loadCurrentTime() {
        // Updates currentTime asynchronously. Code that reads it right after this call sees
        // whatever value is set by then.
        presenter.withSession(new PresenterCallback() {
            @Override
            public void onSession(ConchSession session) {
                currentTime = session.getTime();
            }
        });
    }

    /**
     * 二级菜单的时候选中
     */
    private void syncProgramSelection() {
        LogUtil.log("-----historyPosition---------" + historyPosition);
        // Treats "never recorded" (0) as all channels (2).
        if (historyPosition == 0) {
            historyPosition = 2;
        }
        if (historyPosition == 1) {
            // In favorites the column highlight is cleared with -1. In all channels the column at
            // lastGroupPosition is highlighted. The sidebar highlights historyPosition in both
            // cases, posted so it runs after pending layout.
            lvProgram.post(new Runnable() {
                @Override
                public void run() {
                    if (groupAdapter != null) {
                        groupAdapter.setSelected(-1);
                        groupAdapter.notifyDataSetChanged();
                    }
                    if (groupListAdapter != null) {
                        groupListAdapter.setSelected(historyPosition);
                        groupListAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else if (historyPosition == 2) {
            lvProgram.post(new Runnable() {
                @Override
                public void run() {
                    if (groupAdapter != null) {
                        groupAdapter.setSelected(lastGroupPosition);
                        groupAdapter.notifyDataSetChanged();
                    }
                    if (groupListAdapter != null) {
                        groupListAdapter.setSelected(historyPosition);
                        groupListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void initEmptyView() {
        // The empty view is added to lvProgram's parent because ListView.setEmptyView only toggles
        // visibility and does not add the view to the hierarchy.
        View emptyView = View.inflate(getContext(), R.layout.live_empty_view, null);
        ((ViewGroup) lvProgram.getParent()).addView(emptyView);
        lvProgram.setEmptyView(emptyView);
        emptyHint = (TextView) emptyView.findViewById(R.id.tv_hint);
    }

    private void initGroupList() {
        // Builds the three fixed sidebar entries, with ids -1, -2 and -3. Their order defines the
        // indices used by hidePosition and historyPosition.
        List<ChannelGroup> channel = new ArrayList<>();
        ChannelGroup channelGroup = new ChannelGroup();
        channelGroup.setGroupName(getResources().getString(R.string.about));
        channelGroup.setGroupNcn(getResources().getString(R.string.about));
        channelGroup.setGroupNen(getResources().getString(R.string.about));
        channelGroup.setGroupNtw(getResources().getString(R.string.about));
        channelGroup.setGroupId(-1);
        channel.add(0, channelGroup);
        channelGroup = new ChannelGroup();
        channelGroup.setGroupName(getResources().getString(R.string.fav_kind_text) + "  ");
        channelGroup.setGroupNcn(getResources().getString(R.string.fav_kind_text) + "  ");
        channelGroup.setGroupNen(getResources().getString(R.string.fav_kind_text) + "  ");
        channelGroup.setGroupNtw(getResources().getString(R.string.fav_kind_text) + "  ");
        channelGroup.setGroupId(-2);
        channel.add(1, channelGroup);
        channelGroup = new ChannelGroup();
        channelGroup.setGroupName(getResources().getString(R.string.chal_kind_text));
        channelGroup.setGroupNcn(getResources().getString(R.string.chal_kind_text));
        channelGroup.setGroupNen(getResources().getString(R.string.chal_kind_text));
        channelGroup.setGroupNtw(getResources().getString(R.string.chal_kind_text));
        channelGroup.setGroupId(-3);
        channel.add(2, channelGroup);
        groupListAdapter = new GroupListAdapter(TVApplication.getContext());
        groupListAdapter.setData(channel);
        rvHideView.setAdapter(groupListAdapter);

        // When favorites were last in use, the sidebar and column list are made unfocusable so
        // focus stays in the channel list.
        if (historyPosition == 1) {
            rvHideView.post(new Runnable() {
                @Override
                public void run() {
                    rvHideView.setFocusable(false);
                    groupListAdapter.setSelected(historyPosition);
                    lvColumn.setFocusable(false);
                    lvProgram.setFocusable(true);
                }
            });
        }

    }

    private void initChannelAdapter() {
        LogUtil.log(groupPosition);
        // Rebuilds the column adapter from the current channelGroups. Callers invoke it after the
        // groups change or before showing the columns.
        groupAdapter = new ColumnAdapter(TVApplication.getContext(), R.layout.joyo_group_item);
        groupAdapter.setData(channelGroups);
        lvColumn.setAdapter(groupAdapter);
    }

    /**
     * The view argument is not used; the window token comes from whatever view has focus.
     * Objects.requireNonNull throws if there is no activity or no focused view.
     */
    void hideKeyboard(View v) {
        ((InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(Objects.requireNonNull(getActivity().getCurrentFocus()).getWindowToken(), 0);
    }

    private void setColumnWidth(int width, int height) {
        // The height argument is ignored. -1 is LayoutParams.MATCH_PARENT, so only the width of
        // the column container changes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
        flColumnView.setLayoutParams(params);
    }

    private void setLeftWidth(int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
        llLeftClassify.setLayoutParams(params);
    }

    private void loadSelectedChannel() {
        // Restores the last saved channel for this appType, together with its page, row, group
        // index and sidebar entry.
        currentChannel = UserManager.getInstance(TVApplication.getContext()).getLastChannel(appType);
        if (currentChannel != null) {
            page = currentChannel.getPage().getPage();
            position = currentChannel.getPage().getPosition();
            savedPosition = position;
            groupPosition = currentChannel.getPage().getColumnArraryId();
            groupId = currentChannel.getPage().getColumnid();
            // This assignment replaces the column id read just above, so groupId ends up as the
            // channel's own group id.
            groupId = currentChannel.getGroupId();
            comboId = currentChannel.getComboId();
            vodId = currentChannel.getId();
            historyPosition = currentChannel.getHistoryPosId();
            hidePosition = historyPosition;
            LogUtil.log("channelGroupId=" + groupId);
            lastGroupPosition = groupPosition;
            lastPage = page;
        } else {
            groupPosition = 0;
        }
        LogUtil.log("获得 page:" + page + ",position:" + position + ",groudArraryPosition:" + groupPosition);
        //保存频道ID
        channelGroupId = groupId;
        if (channelGroups.size() == 0) {
            return;
        }
        ChannelGroup channelGroup = null;
        LogUtil.log("groudArraryPosition=" + groupPosition);
        channels = new ArrayList<>();
        LogUtil.log("historyPosition=" + historyPosition);
        if (historyPosition == 0) {//表示没有做过点击
            historyPosition = 2;
        }
        // Restoring favorites loads them directly. If that list is empty, the code falls through
        // to the group logic below.
        if (historyPosition == 1) {
            //重新加载收藏列表;
            channels = UserManager.getInstance(TVApplication.getContext()).getFavorites(appType);
            chalListTitleV.setText(getResources().getString(R.string.fav_kind_text));
        }
        if (channels.isEmpty()) {
            if (groupPosition >= channelGroups.size()) {
                groupPosition = 0;
            }
            if (groupPosition < 0) {
                groupPosition = 0;
            }
            LogUtil.log("isPasswordBoolean=" + passwordGroup);
            // Without passwordGroup, a password-protected saved group is replaced with group 0, so
            // startup never opens a locked group.
            if (passwordGroup) {
                channelGroup = channelGroups.get(groupPosition);
            } else {
                channelGroup = channelGroups.get(groupPosition);
                if (channelGroup == null) {
                    return;
                }
                LogUtil.log("password=" + !TextUtils.isEmpty(channelGroup.getGroupPassword()));
                if (!TextUtils.isEmpty(channelGroup.getGroupPassword())) {
                    channelGroup = channelGroups.get(0);
                    LogUtil.log("channelGroup--=有密码==-" + channelGroup.getGroupId());
                }
            }
        }
        // Also reached when favorites were restored, because no group was chosen. The favorites
        // list and title set above are kept.
        if (channelGroup == null) {
            return;
        }
        LogUtil.log("channelGroud==========");
        if (channelGroup.getList() != null) {
            channels = channelGroup.getList();
            if (channels == null) {
                return;
            }
            // Clamps the saved row to the list. For example, row 9 in a 5-channel group becomes
            // row 0.
            if (position >= channels.size()) {
                position = 0;
            }
            // On first launch with no saved channel, the first channel of the chosen group becomes
            // current and supplies the group, combo and vod ids.
            if (currentChannel == null) {
                LogUtil.log("全新的" + channels);
                currentChannel = channels.get(0);
                groupId = currentChannel.getGroupId();
                comboId = currentChannel.getComboId();
                vodId = currentChannel.getId();
                channelGroupId = currentChannel.getGroupId();
            }
            LogUtil.log("groudArraryPosition:" + groupPosition + ",");
        }
        if (groupPosition == 0) {
            chalListTitleV.setText(TVApplication.getApp().getString(R.string.all_channel));
        } else {
            setGroupTitle(channelGroups.get(groupPosition));
        }
    }

    void setGroupTitle(ChannelGroup group) {
        // Selects the group title by the R.string.language resource: "chinese" uses the Ncn name
        // with a fallback to the plain name, "Fanti" uses Ntw, and anything else uses Nen.
        if (TVApplication.getApp().getString(R.string.language).equals("chinese")) {
            chalListTitleV.setText(group.getGroupNcn() != null ? group.getGroupNcn() : group.getGroupName());
        } else if (TVApplication.getApp().getString(R.string.language).equals("Fanti")) {
            chalListTitleV.setText(group.getGroupNtw());
        } else {
            chalListTitleV.setText(group.getGroupNen());
        }
    }

    private void hideColumnList() {
        // Collapses the sidebar and shrinks the left column to the w150 dimension, widening the
        // container to w150 plus the channel list width. Focus then moves to the channel list.
        columnFocused = false;
        if (groupListAdapter != null) {
            groupListAdapter.setCollapsed(true);
            groupListAdapter.notifyDataSetChanged();
        }
        int llProgramViewWidth = llProgramView.getWidth();
        setColumnWidth((int) getResources().getDimension(R.dimen.w150) + llProgramViewWidth, 0);
        setLeftWidth((int) getResources().getDimension(R.dimen.w150));
        SlideAnimator sa = new SlideAnimator();
        sa.setListener(new SlideAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {

            }
        });
        lvColumn.setVisibility(View.GONE);
        sa.fadeOut(lvColumn);
        lvColumn.setFocusable(false);
        lvProgram.setFocusable(true);
        lvProgram.requestFocus();
    }

    private void hideEpgList() {
        SlideAnimator sa = new SlideAnimator();
        sa.setListener(new SlideAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // The EPG list is only set to GONE when its slide-out animation ends.
                lvPremonitory.setVisibility(View.GONE);
            }
        });
        sa.fadeOut(lvPremonitory);
        sa.slideOut(lvPremonitory, llLeftClassify.getWidth() * -1);
        // Shrinks the container back to the left column plus the channel list, or to the channel
        // list alone when the left column is hidden.
        if (llLeftClassify.isShown()) {
            setColumnWidth(llLeftClassify.getWidth() + llProgramView.getWidth(), 0);
        } else {
            setColumnWidth(llProgramView.getWidth(), 0);
        }
    }

    private void showEpgList() {
        lvPremonitory.setVisibility(View.VISIBLE);
        // Before its first layout the EPG list measures 0 wide, so the channel list width is used
        // for it instead.
        int epgWidth = lvPremonitory.getWidth() == 0 ? llProgramView.getWidth() :
                lvPremonitory.getWidth();
        setColumnWidth(
                (llLeftClassify.isShown() ? (llLeftClassify.getWidth() + llProgramView.getWidth()) : llProgramView.getWidth())
                        + epgWidth,
                0);
        SlideAnimator sa = new SlideAnimator();
        sa.fadeIn(lvPremonitory);
        sa.slideIn(lvPremonitory, llLeftClassify.getWidth() * -1);
        updateEpgList();
    }

    private void updateEpgList() {

        if (epgList != null) {
            // Shows a window of up to ten entries around the programme on air: four before and
            // five after, clamped to the list. For example, 20 entries with entry 10 on air show
            // entries 6 to 15, and entry 2 on air shows 0 to 7. With no match the whole list is
            // shown, and if several entries match, the last one sets the window.
            int start = 0;
            int end = epgList.size() - 1;
            for (int i = 0; i < epgList.size(); i++) {
                EpgDataBean epg = epgList.get(i);
                try {
                    //判断当前直播的是哪一个节目
                    if (TimeUtils.isBetween(epg.getStartTime(), epg.getEndTime(), currentTime)) {
                        start = i - 4;
                        if (start <= 0) {
                            start = 0;
                        }
                        end = i + 5;
                        if (end >= epgList.size() - 1) {
                            end = epgList.size() - 1;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.log(start + "," + end);
            // subList's end is exclusive, hence end + 1.
            List<EpgDataBean> shownList = epgList.subList(start, end + 1);

            LogUtil.print("-===----===----=:" + currentTime);
            lvPremonitory.setAdapter(new EpgAdapter(shownList, null, currentTime));
        } else {
            lvPremonitory.setAdapter(new EpgAdapter(new ArrayList<>(), null, currentTime));
        }

    }

    /**
     * Separate from the message handler. It only runs speedUpdater, and onStop removes that
     * runnable.
     */
    private Handler speedHandler = new Handler();
    /* 每1.5秒刷新网速和时间 */
    private final Runnable speedUpdater = new Runnable() {
        private long now = 0, totalRxBytes = 0, kb = 0;
        String kbStr = null;

        @Override
        public void run() {
            // Without a baseline nothing is computed, and the previous text is shown again.
            if (lastSpeedTime == 0 || lastRxBytes == 0) {
            } else {
                now = System.currentTimeMillis();
                totalRxBytes = TrafficStats.getTotalRxBytes();

                if (now - lastSpeedTime == 0 || totalRxBytes - lastRxBytes == 0) {

                } else {

                    // Converts bytes per millisecond into kilobytes per second. For example,
                    // 3072000 bytes in 1500 ms gives 3072000 * 1000 / 1500 / 1024 = 2000, which is
                    // above 1000, so it shows 2000 / 1024 formatted as "1.95Mb/s".
                    kb = (totalRxBytes - lastRxBytes) * 1000 / (now - lastSpeedTime) / 1024;
                    if (kb > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        kbStr = df.format((double) kb / 1024) + "Mb/s";
                    } else {
                        kbStr = kb + "Kb/s";
                    }
                }
            }


            tvKb.setText(kbStr);
            tvCenterKb.setText(kbStr);
            tvTopKb.setText(kbStr);

            // The current sample becomes the baseline for the next tick.
            lastRxBytes = totalRxBytes;
            lastSpeedTime = now;

            // Re-posts itself every 1.5 seconds and refreshes the clock text on each tick.
            speedHandler.postDelayed(speedUpdater, 1500);
            tvDatatime.setText(TimeUtils.currentTime());
        }
    };


    public void startSpeedMonitor() {
        // Takes a fresh baseline so the first tick measures only the 1.5 seconds that follow.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        speedHandler.postDelayed(speedUpdater, 1500);
    }

    /**
     * Same widths as showColumnList, w400 for the columns and w400 plus w760 for the container,
     * but it does not expand the sidebar or resync highlights. The favorites path sets its own
     * focus instead.
     */
    private void showColumnListQuiet() {
        lvColumn.setVisibility(View.VISIBLE);
        llProgramView.setVisibility(View.VISIBLE);
        new SlideAnimator().fadeIn(lvColumn);

        int leftWidth = (int) getResources().getDimension(R.dimen.w400);
        setColumnWidth(leftWidth + (int) getResources().getDimension(R.dimen.w760), 0);
        setLeftWidth(leftWidth);
    }

    private void showColumnList() {
        lvColumn.setVisibility(View.VISIBLE);
        llProgramView.setVisibility(View.VISIBLE);
        new SlideAnimator().fadeIn(lvColumn);
        int leftWidth = (int) getResources().getDimension(R.dimen.w400);
        setColumnWidth(leftWidth + (int) getResources().getDimension(R.dimen.w760), 0);
        setLeftWidth(leftWidth);

        lvColumn.post(new Runnable() {
            @Override
            public void run() {
                if (groupListAdapter != null) {
                    groupListAdapter.setCollapsed(false);
                    groupListAdapter.notifyDataSetChanged();
                }
                syncProgramSelection();
            }
        });
    }

    private void hideWithAnimation(View view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view becomes GONE only when the animation ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private void sendFeedback(final String vodId) {
        // Reports the chosen type together with the last played URL, the current channel id and
        // the user name. The submit call runs in the background through AsyncRunner.
        FeedbackRequest feedback = new FeedbackRequest();
        feedback.setType(vodId);
        feedback.setUrl(lastUrl);
        feedback.setChannelId(currentChannel.getId());
        feedback.setUsername(user.getUsername());
        feedback.setCategory("live");
        AsyncRunner.execute(new BackgroundTask<String>() {
            @Override
            public String doInBackground() {
                String result = null;
                try {
                    result = FeedbackManager.getInstance().submit(feedback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onResult(String result) {
                // A null result, from an exception or from submit itself, shows an error toast;
                // anything else shows the success dialog.
                if (result != null) {
                    LogUtil.log("反馈成功");
                    showFeedbackSuccess();
                } else {
                    ToastUtils.show("Error!");
                }
            }
        });
    }

    private void showFeedbackSuccess() {
        new BurnDialog(getActivity()).setContentMessage(TVApplication.getApp().getString(R.string.prompt_feedback_successful), R.layout.layout_toast_view).builded();
    }

    public void setCurrentChannel(Channel channel) {
        currentChannel = channel;
    }

    private void playUrl(String url) {
        // Errors from starting the player are logged and dropped. The play state is still saved
        // and the eco timer rearmed afterwards.
        lastUrl = url;
        try {
            playFile(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        savePlayState();
        if (ecoText != null) {
            handler.removeMessages(131091);
            // Each new play restarts the eco countdown, so zapping channels postpones the pause.
            handler.sendEmptyMessageDelayed(131091, (ecoTime - 10) * 1000);
        }

    }

    private void playFile(String url) {
        // Initialises the player before each play and starts the URL with argument 0.
        videoView.init(TVApplication.getContext());
        videoView.play(0, url);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 播放之前验证密码是否正确并处理
     */
    private void playWithPassword(final Channel channel, final Boolean autoPlay) {
        //密码验证判断
        if (channel.getChannelPassword() != null) {
            // Only the inflated dialogView is wired to the password field and becomes the dialog's
            // content view.
            final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_password, null);
            final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.setCancelable(true);
            final EditText etPassword = (EditText) dialogView.findViewById(R.id.et_password);
            etPassword.setFocusable(true);
            etPassword.requestFocus();
            etPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard(v);
                }
            });

            etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The entry is checked once its length reaches the password's length, and
                    // again on each later change. For a password "1234", the fourth character
                    // triggers the check. A wrong entry keeps the dialog open, and a match plays
                    // exactly like the path without a password.
                    if (s.length() >= channel.getChannelPassword().length()) {
                        hideKeyboard(etPassword);
                        if (channel.getChannelPassword().equals(s.toString())) {
                            dialog.dismiss();
                            channelGroupId = channel.getGroupId();
                            comboId = channel.getComboId();
                            LogUtil.log("分类栏目的的id==" + channelGroupId);
                            lastPage = page;
                            lastGroupPosition = groupPosition;
                            // Records the channel number as "channelID" before playback is
                            // requested, so a later tap on the same row counts as the current
                            // channel.
                            helperSharedPreferences.put("channelID", channel.getChannelNumber(), TVApplication.getContext());
                            showLoading();
                            requestChannelUrl(channel.getId(), autoPlay);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            showLoading();
            channelGroupId = channel.getGroupId();
            comboId = channel.getComboId();
            LogUtil.log("分类栏目的的id==" + channelGroupId);
            lastPage = page;
            lastGroupPosition = groupPosition;
            helperSharedPreferences.put("channelID", channel.getChannelNumber(), TVApplication.getContext());
            requestChannelUrl(channel.getId(), autoPlay);
        }
    }

    private void requestChannelUrl(final int id, final Boolean autoPlay) {
        // Only an autoplay request moves vodId, so EPG previews don't invalidate a switch already
        // in flight.
        if (autoPlay) {
            vodId = id;
        }
        pendingPlay = autoPlay;
        LogUtil.log("频道的id=" + id);
        presenter.withSession(new PresenterCallback() {
            @Override
            public void onSession(ConchSession session) {
                currentTime = session.getTime();
                // Fetches the EPG for the channel using the session time. onEpgResult continues
                // the flow from there.
                presenter.requestEpg(session, id);
            }
        });
    }

    /**
     * 切换频道
     */
    private void playChannel(Channel channel) {
        // A null channel is ignored. Otherwise the channel becomes current and the list selection
        // is remembered.
        if (channel == null) {
            return;
        }
        LogUtil.log("播放channel=" + channel.toString());
        currentChannel = channel;
        savedPosition = position;
        /**
         * 根据语言设置频道名
         */
        if (TVApplication.getApp().getString(R.string.language).equals("chinese")) {
            tvChannelName.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
        } else if (TVApplication.getApp().getString(R.string.language).equals("Fanti")) {
            tvChannelName.setText(channel.getNameTW());
        } else {
            tvChannelName.setText(channel.getNameEN());
        }
        int channelNumber = channel.getChannelNumber();
        String channel_number = channelNumber < 10 ? "00" + channelNumber :
                (channelNumber >= 10 && channelNumber < 100) ? ("0" + channelNumber) : (channelNumber + "");
        tvChannelNumberNow.setText(channel_number + "");
        // Shows the info bar when the channel list is not visible; the 65541 handler itself only
        // does so in fullscreen.
        if (!lvProgram.isShown()) {
            handler.sendEmptyMessage(65541);
        }

        // Direct playback: filmId is the URL, and no switch command is sent.
        if (playerType == 1) {
            playUrl(filmId);
            return;
        }
        LogUtil.log("tvChannelNumberNow 设置台号=" + channel.getChannelNumber() + ",设置名字=" + channel.getName());
        //通知本地服务切换频道
        Map<String, String> map = new HashMap<String, String>();
        // Builds the values for the "switch_chan" command from the EPG film id, the server chosen
        // in applyCombo, this device's MAC, and the "comm_token" and "feature" preferences.
        map.put("filmid", filmId);
        map.put("cmd", "switch_chan");
        // Needs fips to be set, which applyCombo does for a live combo of type 0.
        map.put("server", fips.getIp() + ":" + fips.getPort());
        map.put("link", "");
        map.put("mac", getMac());

        String feature = helperSharedPreferences.getString("feature", TVApplication.getContext());
        String stringBuffer = getMac() + feature + "ip._@";
        String comm_token = helperSharedPreferences.getString("comm_token", TVApplication.getContext());
        LogUtil.log("playkey:" + (comm_token != null));
        map.put("playkey", comm_token);
        map.put("username", feature);
        map.put("channelid", "" + comboId);
        // Both channelid and columnid carry the combo id; for example comboId 5 gives "5" and
        // "100:5".
        map.put("columnid", "100:" + comboId);
        map.put("vodid", "" + vodId);
        map.put("key", streamKey);
        // Runs on the thread pool executor instead of the default serial one, so this request does
        // not queue behind other AsyncTasks.
        new ChannelSwitchTask(map, vodId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void toggleScreenView() {

    }

    public void showLoading() {
        // Does nothing while the spinner is switched off. It only starts the animation when the
        // image was GONE, so repeated buffering events don't restart it.
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())) {
            if (ivProgress.getVisibility() == View.GONE) {
                ivProgress.setVisibility(View.VISIBLE);
                tvCenterKb.setVisibility(View.VISIBLE);
                if (loadingDrawable != null) {
                    loadingDrawable.start();
                }
            }
        }
    }

    public void hideLoading() {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())) {
            ivProgress.setVisibility(View.GONE);
            tvCenterKb.setVisibility(View.GONE);
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
        }
    }

    private void buildStreamUrl(String filmId, int comboId, int groupId, int vodId) {
        LogUtil.log("调用Fcvs");
        LogUtil.log("channelGroupId=" + groupId + ",id=" + vodId + ",groudArraryPosition=" + groupPosition);
        String mac = UserManager.getMac();
        // Signs the stream key from the MAC, film id, combo id, the constant 100 and the vod id;
        // the result is sent later as "key".
        streamKey = (new UrlSigner()).sign(mac, filmId, comboId, 100, vodId);
        LogUtil.log("channel=" + currentChannel);
        /**
         * 试用判断
         */
        if (getUserData().getProbationType() == 1) {
            probationText = userData.getProbationText();
            LogUtil.log("----时间---" + userData.getProbationTime());
            handler.removeMessages(65559);
            handler.sendEmptyMessageDelayed(65559, userData.getProbationTime() * 1000);
        }
        playChannel(currentChannel);
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }

    private void initPlayerListener() {
        videoView.setPlayerListener(new PlayerExoView.PlayerListener() {
            @Override
            public void onStateChanged(int state) {
                onPlayerEvent(state);
            }

            @Override
            public void onError() {
                if (playerType == 1) {
                    playUrl(filmId);
                    return;
                }
                playChannel(currentChannel);
            }
        });
    }

    private void onPlayerEvent(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                LogUtil.log("没有媒体");
                break;
            case Player.STATE_BUFFERING:
                LogUtil.log("开始缓冲");
                showLoading();
                break;
            // Ready playback hides the spinner and hides the info bar 5 seconds later. Any hide
            // that was pending is replaced.
            case Player.STATE_READY:
                hideLoading();
                handler.removeMessages(65540);
                handler.sendEmptyMessageDelayed(65540, 5000);
                break;
            case Player.STATE_ENDED:
                LogUtil.log("完成缓冲");
                break;
        }
    }

    private void restartPlayer() {
        // After ForceTV.a(), a new thread immediately hands back to the UI thread, which replays
        // the current channel through the password path.
        ForceTV.a();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /* 初始化播放器 */
                        initPlayerInfo(currentChannel);
                    }
                });
            }
        }).start();
    }

    private void initPlayerInfo(Channel channel) {
        LogUtil.log("____initPlayerInfo___");
        // Forwards a non-null channel to playWithPassword with autoplay on.
        if (channel != null && !channel.equals("")) {
            playWithPassword(channel, true);
        }
    }

    private void savePlayState() {
        // Builds the Page to save from the last played page and group, the current row and
        // channelGroupId.
        Page pageInfo = new Page();
        pageInfo.setPage(lastPage);
        pageInfo.setNumber(pageSize);
        pageInfo.setPosition(position);
        pageInfo.setColumnArraryId(lastGroupPosition);
        LogUtil.log("channelGroupIdReuse=" + channelGroupId);

        pageInfo.setColumnid(channelGroupId);
        LogUtil.log("保存 page:" + page + ",position:" + position + ",groudArraryPosition:" + groupPosition);
        LogUtil.log("historyPosition=" + historyPosition);
        currentChannel.setHistoryPosId(historyPosition);
        syncProgramSelection();
        if (currentChannel != null) {

            // Only channels without a password are saved, so a protected channel is never the one
            // restored on the next start.
            if (currentChannel.getChannelPassword() == null) {
                LogUtil.log("groudArraryPosition=" + groupPosition);
                helperSharedPreferences.put("channelID", currentChannel.getChannelNumber(), TVApplication.getContext());
                LogUtil.log("channelID=" + currentChannel.getChannelNumber());
                LogUtil.log("保存" + currentChannel.toString());
                currentChannel.setPage(pageInfo);
                UserManager.getInstance(TVApplication.getContext()).saveChannel(appType, currentChannel);
            }
        } else {
            LogUtil.log("getmChannel 为null");
        }
    }

    private void showLeftProgram(View rlMain) {
        // Slides the panel in from its own width to the left and hides the info bar together with
        // its pending hide message.
        llLeftProgram.setVisibility(View.VISIBLE);
        tvMenu.setVisibility(View.VISIBLE);
        LogUtil.log(rlMain.getWidth());
        new SlideAnimator().slideIn(rlMain, rlMain.getWidth() * -1);
        if (rlBottomLayout.isShown()) {
            hideView(rlBottomLayout);
            handler.removeMessages(65540);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showLeftMenu(View view) {
        // Shows the info bar after closing the left panel and cancelling its pending hide message.
        if (llLeftProgram.isShown()) {
            hideLeftProgram(llLeftProgram);
            handler.removeMessages(65537);
        }
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideView(View rlMain) {
        // Only a VISIBLE view is changed to GONE; an INVISIBLE one stays as it is.
        if (rlMain.getVisibility() == View.VISIBLE) {
            rlMain.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the panel out by its own width. When the animation ends, the channel area slides
     * back, the EPG list is hidden, the panel becomes INVISIBLE and the menu button disappears.
     */
    private void hideLeftProgram(View rlMain) {
        LogUtil.log(rlMain.getWidth());
        SlideAnimator sa = new SlideAnimator();
        sa.setListener(new SlideAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                columnFocused = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SlideAnimator sa = new SlideAnimator();
                        sa.slideIn(llProgramView, llLeftClassify.getWidth());
                        lvPremonitory.setVisibility(View.GONE);
                        llLeftProgram.setVisibility(View.INVISIBLE);
                        tvMenu.setVisibility(View.GONE);
                    }
                });
            }
        });
        sa.slideOut(rlMain, rlMain.getWidth() * -1);
        // Widens the container to the channel list plus the left column while the panel slides
        // out.
        setColumnWidth(llProgramView.getWidth() + llLeftClassify.getWidth(), 0);
    }


    public void openCategory(String sign, boolean arrowHiding) {
        // Stores arrowHiding as fromMenu, which decides whether showChannels pages the list. If
        // the panel is already shown, the call hides it instead.
        fromMenu = arrowHiding;
        if (llLeftProgram.isShown() == false) {
            etPassword.setVisibility(View.GONE);
            viewPassword.setVisibility(View.GONE);
            // Shows the panel through message 65538 and arms the 10 second auto-hide.
            handler.removeMessages(65538);
            handler.sendEmptyMessage(65538);
            handler.removeMessages(65537);
            handler.sendEmptyMessageDelayed(65537, 10000);

            tipsV.setVisibility(View.GONE);
            chalListTitleV.setVisibility(View.VISIBLE);
            if ("fav".equals(sign)) {
                // The favorites path runs posted to the sidebar. It sets lastGroupPosition to -1
                // and hidePosition to 1, shows the favorites on the saved row or, when there are
                // none, focuses the favorites entry and shows the empty hint.
                rvHideView.post(new Runnable() {
                    @Override
                    public void run() {

                        initChannelAdapter();
                        lastGroupPosition = -1;
                        hidePosition = 1;
                        chalListTitleV.setText(getResources().getString(R.string.fav_kind_text));
                        List<Channel> list = UserManager.getInstance(TVApplication.getContext()).getFavorites(appType);
                        /**
                         * 如果用户没有收藏过则提示让用户一直按下键直到选中直播频道栏目列表回车调出收藏
                         *
                         */
                        if (!list.isEmpty()) {
                            LogUtil.log("收藏:" + list.size());
                            channels = list;
                            showChannels(channels);
                            emptyHint.setVisibility(View.GONE);
                            lvProgram.post(new Runnable() {
                                @Override
                                public void run() {
                                    lvProgram.requestFocus();
                                    lvProgram.setFocusable(true);
                                    lvProgram.setSelector(R.drawable.good_list_sel_bg);
                                    lvProgram.setSelection(savedPosition);
                                }
                            });
                        } else {
                            rvHideView.setFocusable(true);
                            //第1个是收藏标识
                            rvHideView.setSelection(1);
                            rvHideView.requestFocus();
                            lvProgram.setFocusable(false);
                            lvColumn.setFocusable(false);
                            emptyHint.setVisibility(View.VISIBLE);
                            channels = new ArrayList<Channel>();
                            showChannels(channels);
                        }
                        showColumnListQuiet();
                    }
                });
            } else {
                // Any other sign opens all channels: it restores the saved channel and group,
                // shows that list and the columns, and focuses the saved row.
                hidePosition = 2;//选中全部频道
                loadSelectedChannel();
                showChannels(channels);
                initChannelAdapter();
                showColumnList();
                lvProgram.post(new Runnable() {
                    @Override
                    public void run() {
                        lvProgram.requestFocus();
                        lvProgram.setFocusable(true);
                        lvProgram.setSelector(R.drawable.good_list_sel_bg);
                        lvProgram.setSelection(savedPosition);
                    }
                });
            }
        } else {
            handler.removeMessages(65537);
            handler.sendEmptyMessage(65537);
        }
    }

    @BindView(R.id.chal_list_title_v)
    TextView chalListTitleV;
    @BindView(R.id.view_password)
    View viewPassword;

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Moves focus to the video view, hides the info bar at once and re-applies the overlay
        // toggles, which are only visible in fullscreen.
        rootView.setFocusable(false);
        videoView.setFocusable(fullscreen);
        videoView.requestFocus();
        handler.removeMessages(65540);
        handler.sendEmptyMessage(65540);
        refreshEcoStatus();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.log("-----onKeyUp--openDrawer--------" + fullscreen);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                /**
                 * 先收起左侧列表，再关闭Drawer，
                 * 都没有打开时才退出全屏
                 */
                if (llLeftProgram.isShown()) {
                    LogUtil.print("-==---=-=-=-=-=---=--=-==--");
                    hideLeftProgram(llLeftProgram);
                    return true;
                }
                LogUtil.print("-==---=-=-=-=-=---=--=-==--");
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    //隐藏切换drawer
                    drawerLayout.closeDrawer(rightDrawer);
                    return true;
                }
                setFullscreen(false);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down zap channels only when the panel and drawer are closed. Pending zap
                // and info-bar messages are removed first.
                if (llLeftProgram.isShown()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    handler.removeMessages(65557);
                    handler.removeMessages(65540);
                    addChannel();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (llLeftProgram.isShown()) {
                    return true;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    handler.removeMessages(65557);
                    handler.removeMessages(65540);
                    nextChannel();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537, 10000);
                // Left and right rearm the panel timer. With the panel open, leftKeyTracked is set
                // to the inverse of horizontalKeyHeld and the key is consumed. Otherwise onLeftKey
                // or onRightKey runs.
                if (llLeftProgram.isShown()) {
                    event.startTracking();
                    LogUtil.log("onKeyDown----" + horizontalKeyHeld);
                    if (horizontalKeyHeld) {
                        leftKeyTracked = false;
                    } else {
                        leftKeyTracked = true;
                    }
                    return true;
                }
                onLeftKey();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537, 10000);
                if (llLeftProgram.isShown()) {
                    event.startTracking();
                    LogUtil.log("onKeyDown----" + horizontalKeyHeld);
                    if (horizontalKeyHeld) {
                        leftKeyTracked = false;
                    } else {
                        leftKeyTracked = true;
                    }
                    return true;
                }
                onRightKey();
                break;

            default:
                break;
        }
        //数字键0-9
        if (keyCode >= 7 && keyCode <= 16) {
            numberKeyCount++;
            numberBuffer.append(keyCode - 7);
            numberKey = numberBuffer.toString();
            LogUtil.log(numberKey);
            if (numberKeyCount < 4) {
                if (tvNumberKey.getVisibility() == View.VISIBLE) {
                    tvNumberKey.setVisibility(View.GONE);
                    tvNumberKey.setText("");
                }
                tvNumberKey.setVisibility(View.VISIBLE);
                tvNumberKey.setText("" + numberKey);
                handler.removeMessages(65555);
                handler.sendEmptyMessageDelayed(65555, 3000);
            }
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so the caller treats every key-down as handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                // With the panel open and the channel list focused but the columns hidden, this
                // key turns to the next page, provided the previous left or right release had set
                // leftKeyTracked.
                event.startTracking();
                LogUtil.log(leftKeyTracked);
                if (llLeftProgram.isShown()) {
                    if (leftKeyTracked && lvProgram.isFocused() && lvProgram.isShown() == true && lvColumn.isShown() == false) {
                        nextPage();
                    }
                    horizontalKeyHeld = false;
                    leftKeyTracked = true;
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                // Outside fullscreen the menu key is consumed without effect. In fullscreen it
                // closes the panel and toggles the drawer, focusing the recharge row when shown
                // and the clock row otherwise.
                if (!fullscreen) {
                    return true;
                }
                if (llLeftProgram.isShown()) {
                    hideLeftProgram(llLeftProgram);
                }
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    //隐藏切换drawer
                    drawerLayout.closeDrawer(rightDrawer);
                    return true;
                }
                //弹出drawer
                drawerLayout.openDrawer(rightDrawer);
                LogUtil.log("-------openDrawer--------");
                if (llRecharged.getVisibility() == View.GONE) {
                    llTimeView.requestFocus();
                    return true;
                }
                llRecharged.requestFocus();
                return true;
            case 237:
                // Key code 237 mirrors the branch above but turns to the previous page.
                event.startTracking();
                LogUtil.log("---------------left-----------------");
                LogUtil.log(leftKeyTracked);
                if (llLeftProgram.isShown()) {
                    if (leftKeyTracked) {
                        LogUtil.log("lvProgram:" + lvProgram.isFocused() + ",lvProgram:" + lvProgram.isShown() + ",lvColumn:" + lvColumn.isShown());
                        if (lvProgram.isFocused() && lvProgram.isShown() == true && lvColumn.isShown() == false) {
                            prevPage();
                        }
                    }
                    horizontalKeyHeld = false;
                    leftKeyTracked = true;
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Marks a left or right key as held; onKeyUp reads this flag when the key is
                // released.
                horizontalKeyHeld = true;
                leftKeyTracked = false;
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Center or Enter opens the all-channels panel with paging.
                openCategory("l", false);
                return true;
            default:
                return true;
        }
    }

    @OnClick(R.id.et_password)
    public void onClick() {
    }

    @Override
    public void onEpgResult(EpgBean epgMap) {
        if (epgMap != null) {
            // A code of 2000 is the only result treated as success; any other code is just logged.
            if (epgMap.getCode() == 2000) {
                LogUtil.log("获取epg成功");
                EpgListBean bill = epgMap.getList();
                LogUtil.log("p2p=" + bill.getP2p());
                // Only a request made with autoplay takes the new playerType and filmId and starts
                // playback. Preview requests only refresh the guide and the now and next labels.
                if (pendingPlay) {
                    playerType = bill.getType();
                    filmId = bill.getFilmid();
                }
                LogUtil.log("filmid=" + filmId);
                LogUtil.log("channelGroupId=" + channelGroupId);
                groupId = channelGroupId;
                LogUtil.log("groupHidePosition=" + hidePosition);
                // Keeps historyPosition in step with the sidebar entry in use, unless that entry
                // is the tips page (0).
                if (hidePosition != 0) {
                    historyPosition = hidePosition;
                }
                if (pendingPlay) {
                    buildStreamUrl(filmId, comboId, groupId, vodId);
                }
                epgList = bill.getEpg();
                if (epgList != null) {
                    LogUtil.log("billsList===" + epgList.size());
                    if (lvPremonitory.isShown()) {
                        updateEpgList();
                    }
                    if (epgList != null) {
                        for (int i = 0; i < epgList.size(); i++) {
                            final EpgDataBean dataBean = epgList.get(i);
                            try {
                                //判断当前直播的是哪一个节目
                                if (TimeUtils.isBetween(dataBean.getStartTime(), dataBean.getEndTime(), currentTime)) {
                                    //表示获取直播TV成功,取title 名
                                    LogUtil.log(dataBean.getName());
                                    tvChannelNow.setText(getResources().getString(R.string.now_player_show) + dataBean.getName());
                                    if (epgList.size() - 1 == i) {
                                        tvChannelParade.setText("");
                                    } else {
                                        EpgDataBean epgDataBeanNext = epgList.get(i + 1);
                                        LogUtil.log(epgDataBeanNext.getName());
                                        tvChannelParade.setText(getResources().getString(R.string.next_player_show) + epgDataBeanNext.getName());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        tvChannelNow.setText("No data");
                        tvChannelParade.setText("");
                    }
                }
            } else {
                LogUtil.log("获取epg失败" + epgMap.getCode());
            }

        }
    }

    @Override
    public void onGroupData(GroudBean channelGroupList) {
    }

    @Override
    public void onGroupLoaded(ConchGroup channelGroupList) {
        LogUtil.log("======ConchGroup=========");
        // Accepts the groups only while none are loaded, so later results passed here are ignored.
        // The UI work is posted to the UI thread.
        if (channelGroupList == null) {
            return;
        }
        if (channelGroups.size() == 0) {
            LogUtil.log("套餐1");
            channelGroups = channelGroupList.getChannelGroupList();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadSelectedChannel();
                    // Without channels, nothing plays and the launcher text stays visible.
                    if (channels.isEmpty()) {
                        return;
                    }
                    tvLauncherName.setVisibility(View.GONE);
                    playWithPassword(currentChannel, true);
                    initGroupList();//加载栏目
                }
            });
        }
    }

    @Override
    public void setPresenter(LivePresenter presenter) {
        // The only place that sets presenter. Guava's checkNotNull rejects null with a
        // NullPointerException.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showError(String error) {

    }

    public void initKey() {

    }

    private void loadUserInfo(UserBean bean) {
        // Clears any loaded groups and channels, so onGroupLoaded's first-load check passes again.
        channelGroups = new ArrayList<>();
        channels = new ArrayList<>();
        if (bean.getUserData() == null) {
            LogUtil.log("----------------->>获取节目列表失败！！！");
            return;
        }
        User user = UserManager.getUser();
        tvUsername.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        for (UserDataBean data : bean.getUserData()) {
            LogUtil.log("多套餐：" + data.getComboId());
            // Applies only combos whose name has "live" as its second dash-separated part; for
            // example "a-live-b" gives "live".
            if (data.getComboName().contains("-") && "live".equals(data.getComboName().split("-")[1])) {
                applyCombo(data);
            }
        }
        // Remaining time is always taken from the first combo. A number gets the "days remaining"
        // suffix, and anything else is shown as it is.
        String userTime = ((UserDataBean) bean.getUserData().get(0)).getUserTime();
        LogUtil.log("time=" + userTime);
        if (TextUtils.isEmpty(userTime)) {
            tvDay.setText(userTime);
        } else if (DateUtils.isNumber(userTime)) {
            tvDay.setText(userTime + getResources().getString(R.string.days_remaining));
        } else {
            tvDay.setText(userTime);
        }
    }

    /**
     * 加载直播套餐的服务器和频道分类
     */
    private void applyCombo(UserDataBean data) {
        // Only combos of type 0 are applied. Each one becomes userData, and the last matching
        // combo wins if there are several.
        if (data.getComboType() == 0) {
            setUserData(data);
            List<FipsBean> fipsList = data.getFips();
            if (fipsList != null && !fipsList.isEmpty()) {
                fips = fipsList.get(0);
                LogUtil.log("套餐：fips");
            } else {
                fips = (FipsBean) user.getFips().get(0);
                LogUtil.log("全局：fips");
            }
            presenter.withSession(new PresenterCallback() {
                @Override
                public void onSession(ConchSession session) {
                    presenter.requestGroups(session, data.getComboId());
                }
            });
        }
    }

    @Override
    public void onBroadcast(Intent intent) {
        LogUtil.log("接收到广播");
        /**
         * 广播接收
         */
        if (intent == null) {
            return;
        }
        /**
         * 是否需要刷新数据
         */
        boolean isLoading = intent.getBooleanExtra("loading", false);
        // A "loading" extra of true reloads the groups on a new thread. Without it, only the
        // two-dot refresh hint is shown, and message 65560 hides it after 10 seconds.
        if (isLoading) {
            //加载数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadChannelGroups();
                }
            }).start();
        } else {
            tvRefreshView.setText("。。");
            handler.sendEmptyMessageDelayed(65560, 10000);
        }
    }

    /**
     * 加载频道分类
     */
    private void loadChannelGroups() {
        // Runs off the UI thread and calls presenter.loadGroups directly. The list and selection
        // are then rebuilt on the UI thread.
        GroudBean channelGroupList = presenter.loadGroups();
        if (channelGroupList.getChannelGroudList() == null) {
            return;
        }
        LogUtil.log("conchGroup.getChannelGroupArrayList()=" + channelGroupList.getChannelGroudList().size());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelGroups = channelGroupList.getChannelGroudList();
                loadSelectedChannel();
                LogUtil.log("channelList=" + channels.size());
                showChannels(channels);
                // The three-dot hint is only shown when an adapter already existed.
                if (channelAdapter != null) {
                    channelAdapter.notifyDataSetChanged();
                    tvRefreshView.setText("。。。");
                    handler.sendEmptyMessageDelayed(65560, 10000);
                }


            }
        });

    }

    void showGroupChannels(List<Channel> channelList) {
        if (channelList == null) {
            return;
        }
        // Shows the whole list without paging. An empty list just installs an empty adapter so the
        // empty view appears.
        if (channelList.size() == 0) {
            channelAdapter = new ChannelAdapter(new ArrayList<Channel>(), appType);
            lvProgram.setAdapter(channelAdapter);
            return;
        } else {
            channelAdapter = new ChannelAdapter(channelList, appType);
            lvProgram.setAdapter(channelAdapter);
        }
        lvProgram.setSelection(savedPosition);
        lvProgram.setFocusable(true);
    }

    void showChannels(List<Channel> channelList) {
        if (channelList == null) {
            return;
        }
        // When opened from the menu, the whole list is shown. Otherwise one page is shown, and a
        // page beyond maxPage falls back to page 1.
        if (fromMenu) {
            showGroupChannels(channelList);
            return;
        }
        if (channelList.size() == 0) {
            channelAdapter = new ChannelAdapter(new ArrayList<Channel>(), appType);
            lvProgram.setAdapter(channelAdapter);
            LogUtil.log("Channel list=0");
            return;
        } else {
            maxPage = ChannelPager.pageCount(channelList);
        }
        LogUtil.log("--------page-----:" + page);
        ChannelPager pager = new ChannelPager();
        pager.setLastPageSizeListener(new ChannelPager.LastPageSizeListener() {
            @Override
            public void onLastPageSize(int size) {
                lastPageSize = size;
            }
        });
        if (page > maxPage) {
            page = 1;
        }
        // The pager returns the rows of the requested page. A null result leaves the previous
        // adapter in place.
        List<Channel> list = pager.getPage(channelList, page);

        if (list == null) {
            return;
        }
        channelAdapter = new ChannelAdapter(list, appType);
        lvProgram.setAdapter(channelAdapter);
        LogUtil.log(savedPosition);
        lvProgram.setSelection(savedPosition);
        lvProgram.setFocusable(true);

    }


    private void readIntentExtras() {
        //获取启动时传入的数据
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        // Reads the user, AboutUs, push data and app type that the launching activity passed.
        // initPresenter and initRemaining depend on them, so this runs first in onViewCreated.
        user = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        PushBean pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        intent.getStringExtra("installApp");
    }
}
