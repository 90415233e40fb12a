/*
 * Runs the full-screen live TV screen: it turns the user data from the launching intent into
 * channel groups, restores the last watched channel and starts playback through a chain of
 * callbacks. showUserInfo requests groups, onChannelGroups calls switchChannel, requestChannelInfo
 * loads the guide, onEpg calls requestPlayUrl, playChannel sends a switch command to a local
 * server, and its success makes MainHandler call playUrl. Remote keys zap channels, change groups
 * in the left panel, turn pages and take numeric entry. Fields such as channelGroups, channelList,
 * currentPage, groupIndex and channelId hold the shared position, and timed UI changes run as
 * MainHandler messages.
 */
package com.pelsatro.goddess.live.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.Player;

import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import core.base.common.util.TimeUtils;
import app.core.live.feature.adapter.ChannelListAdapter;
import app.core.live.feature.adapter.ChannelPager;
import app.core.live.feature.adapter.ProgramListAdapter;
import common.app.base.net.auth.UrlSigner;
import app.core.live.feature.presenter.LivePresenter;
import app.core.live.feature.presenter.LivePresenterImpl;
import app.core.live.feature.presenter.LiveView;
import app.core.live.feature.presenter.ServiceController;
import update.UpdateChecker;
import app.core.live.feature.util.AppInfoHelper;
import common.app.base.net.command.CommandClient;
import app.core.live.rx.ErrorHandler;
import app.core.live.rx.ObservableHelper;
import app.core.live.rx.ResultObserver;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.Validator;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserInfoService;
import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.publics.utils.CacheUtils;
import com.pelsatro.goddess.publics.utils.SlideAnimator;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.forcetech.android.ForceTV;
import com.google.common.base.Preconditions;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.ListViewTV;
import com.huishi.auxc.view.MarqueeText;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AllTvLiveActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        AdapterView.OnItemLongClickListener, LiveView, BroadcastListener
{
    /**
     * Message codes handled by MainHandler. HIDELAYOUT slides the left channel panel out. Key
     * presses, list key events and favourite changes cancel it and post it again 10 s ahead, so
     * the panel closes 10 s after the last such input.
     */
    private static final int HIDELAYOUT = 65537;

    /**
     * Slides the left channel panel in. OK, Center and a tap on the video send it at once and then
     * arm HIDELAYOUT.
     */
    private static final int SHOWLAYOUT = 65538;

    /**
     * Posted by ServerCommandTask after a successful switch command, with the film id as obj.
     * MainHandler turns it into the local .ts URL and calls playUrl.
     */
    private static final int PLAYFILMURL = 65539;

    /**
     * Hides the bottom info bar. It is posted 5 s after the player reaches STATE_READY, and it is
     * cancelled when the panel opens or a zap is made.
     */
    private static final int HIDEPROGRAMLAYOUT = 65540;

    /**
     * Carries a push message text as obj. The marquee shows the text, and HIDEUPMESSAGE_TEXTVIEW
     * is scheduled 6 minutes later.
     */
    private static final int SHOWUPMESSAGE_TEXTVIEW = 65552;

    private static final int HIDEUPMESSAGE_TEXTVIEW = 65554;

    /**
     * Fires 3 s after the latest of the first four digit presses and runs switchByNumberKey with
     * the digits typed so far.
     */
    private static final int SWITCHBYKEYCODEADD = 65555;

    /**
     * Carries the Channel chosen by up/down zapping and is delayed 1 s. The key handlers remove a
     * pending one first, so only the last channel of a quick run of presses is tuned.
     */
    private static final int NEXTCHANNELNAME = 65557;

    private static final int FEEFINISH = 65558;

    /**
     * Posted when a probation account starts a channel, delayed by the probation time. It stops
     * playback tasks and shows the recharge dialog.
     */
    private static final int PROBATION_OVER = 65559;

    /**
     * Refreshes the channel adapter. RefreshReceiver debounces it, so a burst of broadcasts gives
     * one refresh 700 ms after the last of them.
     */
    private static final int REFRESH_LIST_VIEW = 65560;

    /**
     * Hides the refresh marker text 10 s after onBroadcast or refreshChannelGroups set it.
     */
    private static final int REFRESH_CHANNELGROUP_VIEW = 65561;

    private DrawerLayout drawerLayout;

    /**
     * Value passed in by the launching intent. It is the key for favourites and for the saved last
     * channel in UserManager. The live/vod branches elsewhere read the R.string.appType resource
     * instead.
     */
    private String appType;

    private int screenWidth;

    private RelativeLayout rightDrawer;

    /**
     * 记录当前分类的栏目，右边的节目列表返回时候使用
     */
    private int groupCursor;

    private int screenHeight;

    private TextView usernameText;

    private String timeZone;

    private TextView dayText;

    private RefreshReceiver refreshReceiver;

    /**
     * Number of pages of the current channelList, set by ChannelPager.pageCount in
     * updateChannelList. nextPage and previousPage wrap between 1 and this value.
     */
    private int totalPages;

    private TextView timeStatusText;

    /**
     * Set through setPresenter, which the LivePresenterImpl constructor in loadUserData calls.
     * handleComboData, requestChannelInfo and refreshChannelGroups need it, so it must be set
     * before showUserInfo runs.
     */
    private LivePresenter presenter;

    private TextView kbStatusText;

    private TextView loadStatusText;

    /**
     * Started in initServiceAndReceiver and stopped in onDestroy.
     */
    private ServiceController serviceController;

    private TextView versionText;

    private TextView macText;

    private TextView contactText;

    private ImageView rightIconImage;

    private View rechargeView;

    private View timeView;

    /**
     * Left-panel list that shows one page of channelList. updateChannelList gives it a new adapter
     * each time the page or the group changes.
     */
    private ListViewTV programListView;

    private View kbView;

    /**
     * Guide list next to the channel list. Its visibility decides whether moving the selection in
     * the channel list loads a guide. The Menu key and the right arrow toggle it.
     */
    private ListView premonition_listView;

    private View loadView;

    /**
     * Container of the left channel panel. Whether it is shown decides how onKeyDown and onKeyUp
     * treat most keys.
     */
    private LinearLayout leftProgramLayout;

    private View customView;

    private LinearLayout programLayout;

    private View screenView;

    /**
     * Holds the panel columns. setProgramWidth resizes it as the guide list slides in or out.
     */
    private RelativeLayout columnLayout;

    private View favoriteView;

    /**
     * Bottom info bar with the channel number, name and guide text. showBottomBar and
     * hideBottomBar toggle it.
     */
    private LinearLayout bottomLayout;

    private Context context;

    private RelativeLayout liveErrorView;

    private ChannelListAdapter channelAdapter;

    private TextView topChannelName;

    /**
     * exoplayer控件
     */
    private PlayerExoView playerView;

    private ImageView ib_left_arrow;

    private ImageView ib_right_arrow;

    private ImageView progressView;

    private MarqueeText channelNameText;

    private TextView kbText;

    private TextView topKbText;

    private TextView errorText;

    private MarqueeText upMessageText;

    /**
     * Filled from UserManager.getMacAddress in initVersionInfo and sent as the mac parameter of
     * each switch command.
     */
    private String macAddress;

    private TextView channelNumberText;

    private MarqueeText channelNowText;

    private MarqueeText channelParadeText;

    private TextView datetimeText;

    /**
     * 数字遥控器的值
     */
    private TextView tvNumberKey;

    private TextView centerKbText;

    /**
     * 底部时间
     */
    private TextView bottomDatetimeText;

    private EditText passwordEdit;

    private TextWatcher passwordWatcher;

    private View passwordView;

    private RelativeLayout launcherView;

    private ImageView launcherBg;

    private TextView launcherName;

    private RoundCornerProgressBar progressBar;

    private TextView progressText;

    /**
     * Signature made by UrlSigner in requestPlayUrl and sent as the key parameter by playChannel.
     * A direct call to playChannel, as after a decode change or a player error, reuses the key
     * from the last requestPlayUrl.
     */
    private String playKey;

    private RelativeLayout progressLayout;

    private TextView menuVsText;

    private TextView decodeHintText;

    private TextView emptyHintText;

    /**
     * Read from the launching intent. loadUserData passes it to showUserInfo, which calls
     * getUserData() on it, so the intent has to carry it. handleComboData falls back to its global
     * fips list.
     */
    private UserBean userBean;

    private TextView topBottomChannelText;

    /**
     * The combo with comboType 0, set by handleComboData. requestPlayUrl reads its probation type,
     * text and time.
     */
    private UserDataBean userDataBean;

    private TextView topBottomSpeedText;

    private AboutUs aboutUs;

    private TextView currentProgramText;

    /**
     * Push messages from the launching intent. handlePushBean dispatches them once, and only in
     * live builds.
     */
    private PushBean pushBean;

    private TextView columnNameText;

    /**
     * Update source passed in by the intent. When it is present in a live build, loadUserData
     * starts an UpdateCheckThread with it.
     */
    private String installApp;

    /**
     * Time of the first Back press of a double press. A second press within 2000 ms of it exits.
     */
    private long mExitTime = 0L;

    /**
     * 为了检测当前网速
     */
    private long timeStart = 0L;

    /**
     * Total received bytes at the previous speed sample. Together with timeStart it bounds the
     * interval that each rate covers.
     */
    private long rxBytesStart = 0L;

    /**
     * 1-based page of channelList shown in the panel. updateChannelList resets it to 1 when it
     * exceeds totalPages.
     */
    private int currentPage = 1;

    /**
     * Page of the channel last switched to. saveCurrentChannel stores it as the page number, so a
     * reopened panel returns to it.
     */
    private int lastPage = 1;

    /**
     * Written into the saved Page as its size. The list itself is cut by ChannelPager, and the key
     * listener uses ChannelPager's PAGE_SIZE.
     */
    private int pageSize = 10;

    /**
     * Number of channels on the final page, as reported by ChannelPager. When it is positive, the
     * DOWN key turns the page on row lastPageSize - 1 instead of row PAGE_SIZE - 1.
     */
    private int lastPageSize = 0;

    /**
     * Row of the playing channel within its page. It is saved with the channel and restored by
     * loadCurrentChannel, which resets it to 0 when it falls outside the chosen list.
     */
    private int programPosition = 0;

    /**
     * Row selected in the channel list, set by onItemSelected. The key listener compares it with
     * the first and last rows to decide when to turn pages.
     */
    private int programViewPosition = -1;

    /**
     * Row that updateChannelList selects after it rebuilds the adapter. It is PAGE_SIZE - 1 when
     * paging up, 0 when paging down, and otherwise the row of the playing channel.
     */
    private int savedPosition = 0;

    /**
     * 保存group的脚标
     */
    private int groupIndex = 0;

    private int lastGroupIndex = 0;

    /**
     * Number of digits typed since the last number switch. Only the first four update the display
     * and restart the timer.
     */
    private int numberKeyInt = 0;

    private TextView topTipsView = null;

    private AnimationDrawable loadingAnimation = null;

    /**
     * Digits typed so far. switchByNumberKey replaces it with an empty buffer after a lookup.
     */
    private StringBuffer numberBuffer = new StringBuffer();

    /**
     * Channel being played or about to be played. onError, switchDecodeMode and requestPlayUrl
     * replay it.
     */
    private Channel currentChannel = null;

    /**
     * Guide entries of the channel whose guide arrived last. updateProgramList shows a window of
     * it around the programme airing now.
     */
    private List<EpgDataBean> epgList = new ArrayList<>();

    /**
     * Groups from the presenter, with one favourites entry appended at the end. That entry has
     * group id 1 and no channel list. The key handlers and loadCurrentChannel recognise it by the
     * null list.
     */
    private List<ChannelGroup> channelGroups = new ArrayList<>();

    /**
     * Channels of the group shown in the panel. updateChannelList pages through it.
     */
    private List<Channel> channelList = new ArrayList<>();

    /**
     * Typed digits as a string. switchByNumberKey compares it as text with the shown channel
     * number and looks it up through ChannelPager.
     */
    private String keyCodeAdd = "1";

    /**
     * URL last handed to playUrl. onStart calls resumePlayback when it is set.
     */
    private String pendingUrl = null;

    /**
     * Text of the probation-over dialog, copied from the user data in requestPlayUrl.
     */
    private String probationText = null;

    private boolean keyTracking = false;

    private boolean keyHandled = false;

    /**
     * True while the panel shows the favourites or an unlocked password group. In that state a
     * long press on a favourite also removes its row from the adapter.
     */
    private boolean isFavoriteList = false;

    private boolean isPanelAnimating = false;

    private boolean needPlayRequest = false;

    /**
     * Created during construction on the main thread, so MainHandler handles its messages there.
     */
    private Handler handler = new MainHandler(this);

    /**
     * Film id from the last guide reply that requested playback. It is the id of the switch
     * command and, through PLAYFILMURL, the name of the local stream.
     */
    private String filmId = "";

    /**
     * Type from the same guide reply. A value of 1 makes playChannel and the error retry pass
     * filmId straight to playUrl, without sending a switch command.
     */
    private int urlType = 0;

    /**
     * Combo of the selected channel. It is sent as channelid and inside columnid, and it is used
     * for signing.
     */
    private int comboId = 0;

    private int groupId = -1;

    /**
     * Group of the channel last selected or switched to. onEpg copies it into groupId, and
     * saveCurrentChannel stores it as the column id.
     */
    private int selectedGroupId = 0;

    /**
     * Id of the channel last requested with unity true. ServerCommandTask compares its own copy
     * with it to drop replies that arrive after a newer switch.
     */
    private int channelId = 0;

    private String unusedFeature;

    /**
     * Server whose ip and port playChannel sends as the server parameter. handleComboData sets it
     * from the comboType 0 combo or from the user's global list, and this must happen before the
     * first playChannel.
     */
    private FipsBean fipsBean = null;

    private boolean passwordShow = true;

    /**
     * Set when a group password was accepted. loadCurrentChannel then keeps a password group
     * instead of falling back to group 0.
     */
    private boolean passwordBoolean = false;

    private boolean active = true;

    /**
     * Keeps the list position away from both ends. When the first visible row is among the top
     * three, it selects row channelList.size() + 2; near the last two adapter rows, it moves back
     * by channelList.size(). For example, with 10 channels and first visible row 1, row 12 is
     * selected.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount)
        {
            if (firstVisibleItem <= 2)
            {
                programListView.setSelection(channelList.size() + 2);
            } else if (firstVisibleItem + visibleItemCount > channelAdapter.getCount() - 2)
            {
                programListView.setSelection(firstVisibleItem - channelList.size());
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // During a fling the pending HIDELAYOUT is cancelled, so the panel does not close
            // mid-scroll. It is not posted again here; the list key listener arms it on the next
            // key press.
            if (scrollState != SCROLL_STATE_IDLE && scrollState == SCROLL_STATE_FLING)
            {
                handler.removeMessages(HIDELAYOUT);
            }
        }
    };

    /**
     * 以下变量用于计算网速
     */
    private Handler mHandler2 = new Handler();

    /**
     * Samples the download rate every 1.5 s. It measures the bytes received since the previous
     * sample through TrafficStats, writes the rate to the speed labels, refreshes both clocks and
     * posts itself again. startTrafficMonitor seeds the baselines and onStop removes the callback.
     * count, bytes, kb and text persist between runs, so a sample that cannot be computed repeats
     * the previous text.
     */
    private final Runnable trafficRunnable = new Runnable()
    {
        private long count = 0L;

        private long bytes = 0L;

        private long kb = 0L;

        String text = null;

        @Override
        public void run()
        {
            // With a zero baseline no rate is computed. count and bytes then keep their last
            // values, and the lines below copy those back into the baselines.
            if (timeStart != 0L && rxBytesStart != 0L)
            {
                count = System.currentTimeMillis();
                bytes = TrafficStats.getTotalRxBytes();
                // An empty interval or no new bytes leaves the previous text in place and avoids a
                // division by zero.
                if (count - timeStart != 0L && bytes - rxBytesStart != 0L)
                {
                    // The byte count is scaled by 1000 before it is divided by the milliseconds,
                    // in long arithmetic, so a rate under one byte per millisecond still counts.
                    // Example: 3,072,000 bytes over 1500 ms gives 2,048,000 bytes/s, divided by
                    // 1024 gives 2000.
                    kb = (bytes - rxBytesStart) * 1000L / (count - timeStart) / 1024L;
                    // Above 1000 KB/s the rate is shown in MB/s with up to two decimals. For
                    // example, kb 2000 gives 2000 / 1024 = 1.953, shown as 1.95Mb/s, while 800
                    // stays 800Kb/s.
                    if (kb > 1000L)
                    {
                        DecimalFormat fnum = new DecimalFormat("#.##");
                        double kbValue = kb;
                        text = fnum.format(kbValue / 1024.0) + "Mb/s";
                    } else
                    {
                        text = kb + "Kb/s";
                    }
                }
            }
            kbText.setText(text);
            centerKbText.setText(text);
            topKbText.setText(text);
            // Advancing the baselines makes each sample cover only the last interval, not all the
            // time since startTrafficMonitor.
            rxBytesStart = bytes;
            timeStart = count;
            // Posting from inside the runnable keeps the loop going until onStop removes the
            // callback. onResume starts it again.
            mHandler2.postDelayed(trafficRunnable, 1500L);

            datetimeText.setText(TimeUtils.currentTime());
            bottomDatetimeText.setText(TimeUtils.currentTime());
            topBottomSpeedText.setText(text);
        }
    };

    private final Runnable timeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
        }
    };

    /**
     * Wraps the base context so that a request for the audio service is answered by the
     * application context. The audio manager is then bound to the application rather than to this
     * activity. Every other service resolves through the base context.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(new ContextWrapper(newBase)
        {
            @Override
            public Object getSystemService(String name)
            {
                if (Context.AUDIO_SERVICE.equals(name))
                {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Stops the loading spinner and hides it and the center speed text, but only while the
     * load_open_close preference is false. When the preference is true, showLoading never shows
     * the spinner either.
     */
    public void hideLoading()
    {
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext()))
        {
            progressView.setVisibility(View.GONE);
            centerKbText.setVisibility(View.GONE);
            if (loadingAnimation != null)
                loadingAnimation.stop();
        }
    }

    @Override
    public boolean isActive()
    {
        return active;
    }

    /**
     * Request code 1 is the recharge screen opened by openRecharge. A successful return refreshes
     * the user data, which can rebuild the channel groups through handleUserResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK && requestCode == 1)
        {
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The right arrow toggles the guide list. When the list is visible it slides out;
            // otherwise it is made visible, and showProgramList sizes, animates and fills it.
            case R.id.ib_right_arrow:
                if (premonition_listView.isShown())
                {
                    toggleChannelPanel();
                } else
                {
                    premonition_listView.setVisibility(View.VISIBLE);
                    showProgramList();
                }
                break;

            /**
             * 清除缓存
             */
            case R.id.ll_clean_view:
                // Clearing the cache ends the process: clearCache works in the background and then
                // calls System.exit(0). The drawer is closed first, and Back cannot cancel the
                // dialog.
                new BurnDialog(context)
                        .setText(R.string.clean_cache_hint)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                                {
                                    drawerLayout.closeDrawer(rightDrawer);
                                }
                                dialog.dismiss();
                                clearCache(false);
                            }
                        })
                        .setNegativeButton(R.string.cancel)
                        .build()
                        .setCancelable(false)
                        .show();
                break;

            /**
             * 解码方式调整
             */
            case R.id.ll_decode:
                // The dialog position becomes the stored decode mode. The order of these items
                // therefore fixes the value each mode is saved as: 0, 1 and 2.
                String[] chooseItems = {"" + getResources().getString(R.string.android_emu),
                        "" + getResources().getString(R.string.software_dec),
                        "" + getResources().getString(R.string.hw_dec)};
                ArrayAdapter arrayAdapater = new ArrayAdapter<String>(this, R.layout
                        .layout_dialog_item, R.id.text1, chooseItems);
                new BurnDialog(this).setAdapterO(arrayAdapater, new
                        DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        UserManager.setDecodeMode(which);
                        dialog.dismiss();
                        switchDecodeMode();
                    }
                }).setCancelable(true);
                break;

            // speed_open_close true means the top speed label is hidden. Each click flips the
            // preference and sets the status text to the new state, which matches what
            // refreshEcoStatus shows at start.
            case R.id.ll_kb_view1:
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getContext()))
                {
                    kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) +
                            ")");
                    helperSharedPreferences.put("speed_open_close", false, TVApplication.getContext());
                    topKbText.setVisibility(View.VISIBLE);
                } else
                {
                    kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) +
                            ")");
                    helperSharedPreferences.put("speed_open_close", true, TVApplication.getContext());
                    topKbText.setVisibility(View.GONE);
                }
                break;

            // load_open_close true suppresses the loading spinner, because showLoading and
            // hideLoading act only while it is false.
            case R.id.ll_load_view1:
                if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext()))
                {
                    loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) +
                            ")");
                    helperSharedPreferences.put("load_open_close", false, TVApplication.getContext());
                } else
                {
                    loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_close)
                            + ")");
                    helperSharedPreferences.put("load_open_close", true, TVApplication.getContext());
                    hideLoading();
                }
                break;

            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                {
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;

            case R.id.ll_recharged1:
                openRecharge();
                break;

            case R.id.ll_screen_view1:
                toggleScreenMode();
                break;

            // time_show true hides the clock. This toggle works the same way as the speed toggle
            // above.
            case R.id.ll_time_view1:
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getContext()))
                {
                    timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) +
                            ")");
                    helperSharedPreferences.put("time_show", false, TVApplication.getContext());
                    datetimeText.setVisibility(View.VISIBLE);
                } else
                {
                    timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_close)
                            + ")");
                    helperSharedPreferences.put("time_show", true, TVApplication.getContext());
                    datetimeText.setVisibility(View.GONE);
                }
                break;

            // The menu text closes the left panel and then toggles the right drawer. When the
            // drawer opens, focus goes to the time item in vod builds and to the recharge item
            // otherwise.
            case R.id.tv_menu_vs:
                if (leftProgramLayout.isShown())
                {
                    hideProgramPanel(leftProgramLayout);
                }

                if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                {
                    drawerLayout.closeDrawer(rightDrawer);
                } else
                {
                    drawerLayout.openDrawer(rightDrawer);
                    LogUtil.debug("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType)))
                    {
                        timeView.requestFocus();
                    } else
                    {
                        rechargeView.requestFocus();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The order of these calls matters. Views are bound before loadUserData writes into them and
     * constructs the presenter, listeners are attached once the user data is in place, and the
     * service and refresh receiver start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogUtil.info("--=-=-==-=-=-=-=-==-=--=:YMLLiveActivity");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.yml_activity_main_live);
        context = this;

        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        bindViews();
        loadUserData();
        bindListeners();
        initServiceAndReceiver();
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.debug("onDestroy");
        // Undoes onCreate by stopping the service controller and unregistering the receiver.
        // LocalBroadcastManager.getInstance gives the same app-wide instance for this context and
        // for the application context used at registration. In live builds the keep-alive service
        // is stopped too.
        serviceController.stop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        if (TVApplication.debug)
        {
            TVApplication.getRefWatcher(TVApplication.getContext()).watch(this);
        }
        MobclickAgent.onProfileSignOff();
        if ("live".equals(getResources().getString(R.string.appType)))
        {
            Intent serviceIntent = new Intent(this, BackgroundKeepServer.class);
            stopService(serviceIntent);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Starts the tapped channel, unless its number equals the number stored under channelID,
        // which every switch writes; in that case only a toast is shown. A stored
        // Integer.MAX_VALUE never counts as a match. currentChannel is set before the check, so it
        // points at the tapped channel even when no switch happens.
        programPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);

        if (channel == null)
        {
            return;
        }

        LogUtil.debug("密码=" + !TextUtils.isEmpty(channel.getChannelPassword()));
        setCurrentChannel(channel);
        int channelNumber = helperSharedPreferences.getInt("channelID", TVApplication.getContext());
        if (channelNumber == channel.getChannelNumber() && channelNumber != Integer.MAX_VALUE)
        {
            showToast(getResources().getString(R.string.now_channel), 0);
            return;
        }
        LogUtil.debug(channel.getName());
        LogUtil.debug("频道  Id==" + channel.getId());
        LogUtil.debug("台号==" + channel.getChannelNumber());
        stopPlayerTasks();
        switchChannel(channel, true);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Toggles the channel as a favourite of appType and refuses password channels. Removing
        // while the favourites list is shown also drops the row from the adapter. Adding a
        // favourite, or removing one from the favourites list, arms the 10 s panel hide again.
        // Returning true consumes the long press, so onItemClick does not fire as well.
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(channel.getChannelPassword()))
        {
            LogUtil.debug("不可收藏");
            return true;
        }
        handler.removeMessages(HIDELAYOUT);
        if (UserManager.get(TVApplication.getContext()).isFavorite(channel, appType))
        {
            LogUtil.debug("collectBoolean==" + isFavoriteList);
            if (isFavoriteList)
            {
                showToast(getResources().getString(R.string.del_chal_fav), 0);
                channelAdapter.removeChannel(channel);
                UserManager.get(TVApplication.getContext()).removeFavorite(channel, appType);
                channelAdapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);
            } else
            {
                showToast(getResources().getString(R.string.del_chal_fav), 0);
                UserManager.get(TVApplication.getContext()).removeFavorite(channel, appType);
                channelAdapter.notifyDataSetChanged();
            }
        } else
        {
            showToast(getResources().getString(R.string.add_chal_fav), 0);
            UserManager.get(TVApplication.getContext()).addFavorite(channel, appType);
            channelAdapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Moving the selection loads only the guide of the selected channel, with unity false, and
        // only while the guide list is visible. channelId and playback are left alone.
        programViewPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);

        if (channel != null && premonition_listView.isShown())
        {
            selectedGroupId = channel.getGroupId();
            comboId = channel.getComboId();
            requestChannelInfo(channel.getId(), false);
        }

        LogUtil.debug("选中第" + programViewPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // All keys except Menu go through this switch first. Back and digits are handled after it.
        if (keyCode != KeyEvent.KEYCODE_MENU)
        {
            switch (keyCode)
            {
                // Up zaps to the previous channel while the panel and the drawer are closed.
                // Pending NEXTCHANNELNAME and bottom-bar hide messages are dropped first, so only
                // the newest zap is tuned. With the panel open the key is consumed here.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (leftProgramLayout.isShown())
                    {
                        return true;
                    }
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    {
                        handler.removeMessages(NEXTCHANNELNAME);
                        handler.removeMessages(HIDEPROGRAMLAYOUT);
                        previousChannel();
                    }
                    break;
                // Down mirrors Up with nextChannel. With the panel open, however, it falls through
                // to the code below instead of returning.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (leftProgramLayout.isShown() || drawerLayout.isDrawerOpen(Gravity.RIGHT))
                    {
                        break;
                    }
                    handler.removeMessages(NEXTCHANNELNAME);
                    handler.removeMessages(HIDEPROGRAMLAYOUT);
                    nextChannel();
                    break;
                // Left and Right arm the 10 s panel hide again. With the panel open the event is
                // tracked and the group change happens in onKeyUp; otherwise onDpadLeft or
                // onDpadRight handles the key.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handler.removeMessages(HIDELAYOUT);
                    handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);
                    if (leftProgramLayout.isShown())
                    {
                        event.startTracking();
                        LogUtil.debug("onKeyDown----" + keyTracking);
                        break;
                    }
                    onDpadLeft();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handler.removeMessages(HIDELAYOUT);
                    handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);
                    if (leftProgramLayout.isShown())
                    {
                        event.startTracking();
                        LogUtil.debug("onKeyDown----" + keyTracking);
                        break;
                    }
                    onDpadRight();
                    break;
                default:
                    break;
            }
        } else if (leftProgramLayout.isShown())
        {
            // Menu with the panel open toggles the guide list. Hiding the list clears it with an
            // empty adapter; showing it loads the guide of the selected channel without playing
            // that channel.
            if (premonition_listView.isShown())
            {
                premonition_listView.setAdapter(new ProgramListAdapter(
                        new ArrayList<EpgDataBean>(), null, timeZone));
                premonition_listView.setVisibility(View.GONE);
            } else
            {
                premonition_listView.setVisibility(View.VISIBLE);
                Channel channel = (Channel) programListView.getSelectedItem();
                if (channel != null && premonition_listView.isShown())
                {
                    selectedGroupId = channel.getGroupId();
                    comboId = channel.getComboId();
                    requestChannelInfo(channel.getId(), false);
                }
            }
        } else if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            drawerLayout.closeDrawer(rightDrawer);
        } else
        {
            drawerLayout.openDrawer(rightDrawer);
            LogUtil.debug("-------openDrawer--------");
            if ("vod".equals(getResources().getString(R.string.appType)))
            {
                timeView.requestFocus();
            } else if (rechargeView.getVisibility() == View.GONE)
            {
                timeView.requestFocus();
            } else
            {
                rechargeView.requestFocus();
            }
        }

        // Back closes the panel, then the drawer, and otherwise needs a second press within 2000
        // ms to exit. Presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms only show the
        // toast again and restart the window. Back is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (leftProgramLayout.isShown())
            {
                hideProgramPanel(leftProgramLayout);
                return true;
            }
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            {
                drawerLayout.closeDrawer(rightDrawer);
            } else
            {
                if (System.currentTimeMillis() - mExitTime > 2000L)
                {
                    showToast(getResources().getString(R.string.exit_player), 0);
                    mExitTime = System.currentTimeMillis();
                    return true;
                }
                // Live builds end the whole process after stopping the keep-alive service,
                // releasing the player and calling ForceTV.stop(). Other builds only release the
                // player and finish this screen.
                if ("live".equals(getResources().getString(R.string.appType)))
                {
                    Intent serviceIntent = new Intent(this, BackgroundKeepServer.class);
                    stopService(serviceIntent);
                    releasePlayer();
                    ForceTV.stop();
                    System.exit(0);
                } else
                {
                    releasePlayer();
                    finish();
                }
            }
            return true;
        }

        // Digits build a channel number. With 1, 2 and 3 pressed, keyCodeAdd is "123" and the
        // switch runs 3 s after the 3. A fifth digit is still appended, but it is not shown and
        // does not reset the timer, so the lookup runs 3 s after the fourth press with all five
        // digits.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
        {
            numberKeyInt++;
            keyCodeAdd = numberBuffer.append(keyCode - KeyEvent.KEYCODE_0).toString();
            LogUtil.debug(keyCodeAdd);
            if (numberKeyInt <= 4)
            {
                if (tvNumberKey.getVisibility() == View.VISIBLE)
                {
                    tvNumberKey.setVisibility(View.GONE);
                    tvNumberKey.setText("");
                }
                tvNumberKey.setVisibility(View.VISIBLE);
                tvNumberKey.setText("" + keyCodeAdd);

                handler.removeMessages(SWITCHBYKEYCODEADD);
                handler.sendEmptyMessageDelayed(SWITCHBYKEYCODEADD, 3000);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Enter with the panel closed opens it at the saved channel. loadCurrentChannel
            // restores the group, page and row, the list and group title are rebuilt, the password
            // box is hidden, and the panel is shown at once and hidden after 10 s. Focus is
            // requested in a posted runnable, so it runs after the list has been laid out.
            case KeyEvent.KEYCODE_ENTER:
                if (!leftProgramLayout.isShown())
                {
                    LogUtil.debug("长按ENTER OK");
                    loadCurrentChannel();
                    updateChannelList(channelList);
                    updateGroupName();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    focusChannelList();

                    handler.removeMessages(SHOWLAYOUT);
                    handler.sendEmptyMessage(SHOWLAYOUT);

                    handler.removeMessages(HIDELAYOUT);
                    handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);

                    programListView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 加载焦点
                            programListView.requestFocus();
                        }
                    });
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                event.startTracking();
                LogUtil.debug(keyHandled);
                // With the panel open, Del is consumed and does not reach the default handling.
                if (leftProgramLayout.isShown())
                {
                    keyTracking = false;
                    keyHandled = true;
                    return true;
                }
                break;

            // remote control key 237
            case 237:
                event.startTracking();
                LogUtil.debug("---------------left-----------------");
                LogUtil.debug(keyHandled);
                if (leftProgramLayout.isShown())
                {
                    if (keyHandled)
                    {
                        LogUtil.debug("programlistView:"
                                + programListView.isFocused() + ",programlistView:"
                                + programListView.isShown());
                    }
                    keyTracking = false;
                    keyHandled = true;
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                event.startTracking();
                LogUtil.debug("---------------left-----------------");
                LogUtil.debug(keyHandled);

                // Left on the open panel moves to the previous group, wrapping from the first
                // group to the last entry, which is the favourites group. An empty group list
                // consumes the key without any change.
                if (leftProgramLayout.isShown())
                {
                    if (channelGroups.isEmpty())
                    {
                        return true;
                    }

                    groupCursor--;
                    if (groupCursor < 0)
                    {
                        groupCursor = channelGroups.size() - 1;
                    }

                    List<ChannelGroup> channelGroupList = null;

                    // channelGroupList is only tested for null before the title is set. With four
                    // groups and the cursor on index 3, no branch matches, so it stays null and
                    // the title keeps its old text. With six groups and the cursor on 4, the last
                    // branch gives groups 2 to 5.
                    if (groupCursor - 2 <= 0)
                    {
                        // 长度4 返回
                        channelGroupList = channelGroups.subList(0,
                                Math.min(4, channelGroups.size()));
                    } else if (groupCursor + 3 < channelGroups.size()
                            && groupCursor - 1 >= 0)
                    {
                        // 在区间
                        channelGroupList = channelGroups.subList(groupCursor - 1,
                                groupCursor + 3);
                    } else if (channelGroups.size() - 1 - 3 > 0)
                    {
                        channelGroupList = channelGroups.subList(channelGroups.size() - 1 -
                                3, channelGroups.size());
                    }
                    // The group is read at the new cursor, and groupIndex follows it, so saving
                    // and the title use the same group.
                    final ChannelGroup channelGroud = channelGroups.get(groupCursor);

                    if (channelGroupList != null)
                    {
                        columnNameText.setText(channelGroud.getGroupId() == 0 ? TVApplication
                                .getInstance().getString(R.string.all_channel) : channelGroud
                                .getGroupName());
                    }

                    groupIndex = groupCursor;
                    // A group with a channel list is a real group. The favourites entry has no
                    // list and goes to the last branch.
                    if (channelGroud != null && channelGroud.getList() != null)
                    {
                        isFavoriteList = false;
                        // A password group shows the password box over the list. channelList and
                        // the list view keep the previous group's channels until the right
                        // password is typed. The old watcher is removed before the new one is
                        // added, so only the watcher of the latest group checks the input.
                        if (!TextUtils.isEmpty(channelGroud.getGroupPassword()))
                        {
                            LogUtil.debug("选中带密码的分类" + passwordShow);

                            if (passwordShow)
                            {
                                passwordEdit.setVisibility(View.VISIBLE);
                                passwordView.setVisibility(View.VISIBLE);
                                programListView.setVisibility(View.VISIBLE);

                                passwordEdit.setFocusable(true);
                                passwordEdit.setFocusableInTouchMode(true);
                                passwordEdit.setOnKeyListener(new View.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event)
                                    {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                                        {
                                            if (keyCode == KeyEvent.KEYCODE_DEL)
                                            {
                                                passwordEdit.getText().length();
                                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                                            {
                                                LogUtil.debug("---------------------------------"
                                                        + channelGroud.getGroupId());
                                            }
                                        }
                                        return false;
                                    }
                                });
                                passwordEdit.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        showKeyboard(v);
                                    }
                                });
                                passwordEdit.removeTextChangedListener(passwordWatcher);
                                passwordWatcher = new TextWatcher()
                                {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start,
                                                              int before, int count)
                                    {
                                        handler.removeMessages(HIDELAYOUT);
                                        // The input is compared on each change, but only from two
                                        // characters on, so a one-character password never
                                        // matches. For a password 1234, the match happens when the
                                        // fourth character is typed.
                                        if (s.length() > 1 && (channelGroud.getGroupPassword()
                                                .equals(s.toString())))
                                        {
                                            LogUtil.debug("选中类 输入密码正确");

                                            channelList = channelGroud.getList();

                                            passwordBoolean = true;

                                            InputMethodManager imm = (InputMethodManager)
                                                    getSystemService(Context
                                                            .INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                                    .getWindowToken(), 0);

                                            passwordEdit.setVisibility(View.GONE);

                                            passwordView.setVisibility(View.GONE);

                                            programListView.setVisibility(View.VISIBLE);

                                            // Clearing the box calls this watcher again with an
                                            // empty string, and the length check ignores it.
                                            passwordEdit.setText("");
                                            passwordEdit.setFocusableInTouchMode(false);
                                            passwordEdit.setFocusable(false);
                                            updateChannelList(channelList);
                                            programListView.requestFocus();

                                            programListView.setSelection(0);

                                            // isFavoriteList is also set after an unlock, so a
                                            // long press in this group removes rows from the
                                            // adapter too.
                                            isFavoriteList = true;
                                        }
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start,
                                                                  int count, int after)
                                    {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {
                                    }
                                };
                                passwordEdit.addTextChangedListener(passwordWatcher);
                            } else
                            {
                                LogUtil.debug("--------- 隐藏密码框");
                                passwordEdit.setVisibility(View.GONE);
                                passwordView.setVisibility(View.GONE);
                                programListView.setVisibility(View.VISIBLE);
                                updateChannelList(channelList);
                                passwordEdit.setFocusable(false);
                            }

                            emptyHintText.setVisibility(View.GONE);
                        } else
                        {
                            // A group without a password replaces channelList and the list at once
                            // and drops any earlier unlock.
                            LogUtil.debug("选中的不是带密码的分类");
                            channelList = channelGroud.getList();
                            passwordBoolean = false;
                            passwordShow = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);
                            channelList = channelGroud.getList();

                            updateChannelList(channelList);
                            passwordEdit.setFocusable(false);
                        }
                    } else
                    {
                        // The favourites entry shows the stored favourites of appType. When there
                        // are none, it shows an empty list with the hint text of the empty view.
                        passwordBoolean = false;
                        isFavoriteList = true;
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);

                        programListView.setVisibility(View.VISIBLE);
                        List<Channel> favoriteChannels = UserManager.get(TVApplication.getContext())
                                .getFavorites(appType);
                        // 有收藏
                        if (!favoriteChannels.isEmpty())
                        {
                            LogUtil.debug("收藏:" + favoriteChannels.size());
                            channelList = favoriteChannels;
                            updateChannelList(channelList);
                        }
                        // 无收藏
                        else
                        {
                            channelList = new ArrayList<Channel>();
                            updateChannelList(channelList);
                            emptyHintText.setVisibility(View.VISIBLE);
                        }
                    }

                    keyTracking = false;
                    keyHandled = true;
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                event.startTracking();
                LogUtil.debug(keyHandled);

                // Right mirrors Left. The cursor moves forward and wraps from the favourites entry
                // to group 0, and the rest of this branch repeats the Left handling of password,
                // normal and favourites groups.
                if (leftProgramLayout.isShown())
                {
                    if (channelGroups.isEmpty())
                    {
                        return true;
                    }

                    groupCursor++;

                    if (groupCursor >= channelGroups.size())
                    {
                        groupCursor = 0;
                    }
                    List<ChannelGroup> channelGroupList;

                    // Here channelGroupList is never null, so the title is always set. Cursors 0
                    // to 3 take the first four groups. With 13 groups and the cursor on 5, the
                    // middle branch gives groups 3 to 5.
                    if (groupCursor >= 0 && groupCursor < 4)
                    {
                        channelGroupList = channelGroups.subList(0,
                                Math.min(4, channelGroups.size()));
                    } else if (channelGroups.size() / 4 >= 3 && channelGroups.size() % 4 != 0)
                    {
                        // 在区间
                        channelGroupList = channelGroups.subList(groupCursor + 1 - 3,
                                groupCursor + 1);
                    } else
                    {
                        channelGroupList = channelGroups.subList(channelGroups.size() - 4,
                                channelGroups.size());
                    }

                    final ChannelGroup channelGroud = channelGroups.get(groupCursor);

                    if (channelGroupList != null)
                    {
                        columnNameText.setText(channelGroud.getGroupId() == 0 ? TVApplication
                                .getInstance().getString(R.string.all_channel) : channelGroud
                                .getGroupName());
                    }
                    groupIndex = groupCursor;

                    LogUtil.debug("groudArraryPosition=" + groupIndex);

                    if (channelGroud != null && channelGroud.getList() != null)
                    {
                        isFavoriteList = false;
                        if (!TextUtils.isEmpty(channelGroud.getGroupPassword()))
                        {
                            LogUtil.debug("选中带密码的分类" + passwordShow);

                            if (passwordShow)
                            {
                                passwordEdit.setVisibility(View.VISIBLE);
                                passwordView.setVisibility(View.VISIBLE);
                                programListView.setVisibility(View.VISIBLE);

                                passwordEdit.setFocusable(true);
                                passwordEdit.setFocusableInTouchMode(true);
                                passwordEdit.setOnKeyListener(new View.OnKeyListener()
                                {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event)
                                    {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN)
                                        {
                                            if (keyCode == KeyEvent.KEYCODE_DEL)
                                            {
                                                passwordEdit.getText().length();
                                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                                            {
                                                LogUtil.debug("---------------------------------"
                                                        + channelGroud.getGroupId());
                                            }
                                        }
                                        return false;
                                    }
                                });
                                passwordEdit.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        showKeyboard(v);
                                    }
                                });
                                passwordEdit.removeTextChangedListener(passwordWatcher);
                                passwordWatcher = new TextWatcher()
                                {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start,
                                                              int before, int count)
                                    {
                                        handler.removeMessages(HIDELAYOUT);
                                        if (s.length() > 1 && (channelGroud.getGroupPassword()
                                                .equals(s.toString())))
                                        {
                                            LogUtil.debug("选中类 输入密码正确");

                                            channelList = channelGroud.getList();

                                            passwordBoolean = true;

                                            InputMethodManager imm = (InputMethodManager)
                                                    getSystemService(Context
                                                            .INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                                    .getWindowToken(), 0);

                                            passwordEdit.setVisibility(View.GONE);

                                            passwordView.setVisibility(View.GONE);

                                            programListView.setVisibility(View.VISIBLE);

                                            passwordEdit.setText("");
                                            passwordEdit.setFocusableInTouchMode(false);
                                            passwordEdit.setFocusable(false);
                                            updateChannelList(channelList);
                                            programListView.requestFocus();

                                            programListView.setSelection(0);

                                            isFavoriteList = true;
                                        }
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start,
                                                                  int count, int after)
                                    {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {
                                    }
                                };
                                passwordEdit.addTextChangedListener(passwordWatcher);
                            } else
                            {
                                LogUtil.debug("--------- 隐藏密码框");
                                passwordEdit.setVisibility(View.GONE);
                                passwordView.setVisibility(View.GONE);
                                programListView.setVisibility(View.VISIBLE);
                                updateChannelList(channelList);
                                passwordEdit.setFocusable(false);
                            }

                            emptyHintText.setVisibility(View.GONE);
                        } else
                        {
                            LogUtil.debug("选中的不是带密码的分类");
                            channelList = channelGroud.getList();
                            passwordBoolean = false;
                            passwordShow = true;
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programListView.setVisibility(View.VISIBLE);
                            channelList = channelGroud.getList();
                            updateChannelList(channelList);
                            passwordEdit.setFocusable(false);
                        }
                    } else
                    {
                        passwordBoolean = false;
                        isFavoriteList = true;
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);

                        programListView.setVisibility(View.VISIBLE);
                        List<Channel> favoriteChannels = UserManager.get(TVApplication.getContext())
                                .getFavorites(appType);
                        // 有收藏
                        if (!favoriteChannels.isEmpty())
                        {
                            LogUtil.debug("收藏:" + favoriteChannels.size());
                            channelList = favoriteChannels;
                            updateChannelList(channelList);
                        }
                        // 无收藏
                        else
                        {
                            channelList = new ArrayList<Channel>();
                            updateChannelList(channelList);
                            emptyHintText.setVisibility(View.VISIBLE);
                        }
                    }
                    keyTracking = false;
                    keyHandled = true;
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center does what Enter does, except that it first reloads the time zone and
                // leaves the list's focus settings to updateChannelList. A tap on the video area
                // runs the same steps.
                if (!leftProgramLayout.isShown())
                {
                    LogUtil.debug("长按CENTER OK");
                    loadTimeZone();
                    loadCurrentChannel();
                    updateChannelList(channelList);
                    updateGroupName();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);

                    handler.removeMessages(SHOWLAYOUT);
                    handler.sendEmptyMessage(SHOWLAYOUT);

                    handler.removeMessages(HIDELAYOUT);
                    handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);

                    programListView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 加载焦点
                            programListView.requestFocus();
                        }
                    });
                }
                break;

            default:
                break;
        }
        // Keys not consumed above go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        // Pauses the player and ends the analytics page. onResume reverses both.
        super.onPause();
        MobclickAgent.onPageEnd("YMLLiveActivity");
        MobclickAgent.onPause(context);
        pausePlayer();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Any requested orientation other than landscape is reset to unspecified; a landscape
        // request is kept.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        MobclickAgent.onPageStart("YMLLiveActivity");
        MobclickAgent.onResume(context);

        // Restarts the speed loop that onStop removed.
        startTrafficMonitor();
        playerView.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // pendingUrl is set only after playUrl has run once, so the first start skips this.
        if (pendingUrl != null)
        {
            resumePlayback();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        LogUtil.debug("-----onStop------");
        // Removing these queued messages stops the panel, bottom-bar and marquee timers, a pending
        // number switch or zap, a pending PLAYFILMURL and the probation dialog from firing while
        // the screen is stopped. REFRESH_LIST_VIEW, REFRESH_CHANNELGROUP_VIEW and FEEFINISH stay
        // queued.
        handler.removeMessages(HIDEPROGRAMLAYOUT);
        handler.removeMessages(HIDEUPMESSAGE_TEXTVIEW);
        handler.removeMessages(HIDELAYOUT);
        handler.removeMessages(SHOWLAYOUT);
        handler.removeMessages(SHOWUPMESSAGE_TEXTVIEW);
        handler.removeMessages(SWITCHBYKEYCODEADD);
        handler.removeMessages(NEXTCHANNELNAME);
        handler.removeMessages(PLAYFILMURL);
        handler.removeMessages(PROBATION_OVER);

        // Stops the speed sampling loop until onResume starts it again.
        mHandler2.removeCallbacks(trafficRunnable);
        mHandler2.removeCallbacks(timeoutRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        LogUtil.debug("点击屏幕");
        return super.onTouchEvent(event);
    }

    @Override
    public void showError(String error)
    {
        // Errors are shown on screen only in debug builds; in other builds they are dropped.
        if (TVApplication.debug)
        {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
        }
    }

    public void showLoading()
    {
        // Shows the spinner only when the preference allows it and the spinner is hidden, so
        // repeated calls during a switch do not restart the animation.
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())
                && progressView.getVisibility() == View.GONE)
        {
            progressView.setVisibility(View.VISIBLE);
            centerKbText.setVisibility(View.VISIBLE);
            if (loadingAnimation != null)
                loadingAnimation.start();
        }
    }

    private void releasePlayer()
    {
        playerView.release();
    }

    private void nextPage()
    {
        // Moves to the next page, wrapping from the last page to page 1; with 3 pages, page 3 goes
        // to 1. The list is rebuilt at savedPosition, which the caller sets first.
        if (currentPage == totalPages)
        {
            currentPage = 1;
        } else
        {
            currentPage += 1;
        }
        updateChannelList(channelList);
    }

    private void showAboutUs()
    {
        if (aboutUs != null)
        {
            contactText.setText(aboutUs.getContactUs());
            rightIconImage.setImageResource(R.drawable.ic_launcher);
        }
    }

    private void refreshUserInfo()
    {
        // Asks UserInfoService for fresh user data. The reply reaches handleUserResult through the
        // callback, which is set before refresh is called.
        UserInfoService service = UserInfoService.getInstance();
        service.setCallback(new UserInfoService.UserCallback()
        {
            @Override
            public void onUser(UserBean userBean)
            {
                handleUserResult(userBean);
            }
        });
        service.refresh();
    }

    private void loadCurrentChannel()
    {
        // Restores the browsing position from the last channel that UserManager saved for appType,
        // and picks channelList to match. Without a saved channel it starts at group 0, and the
        // first channel of the chosen group becomes currentChannel. onChannelGroups and
        // refreshChannelGroups call it before they append the favourites entry.
        currentChannel = UserManager.get(TVApplication.getContext()).getLastChannel(appType);

        if (currentChannel != null)
        {
            currentPage = currentChannel.getPage().getPage();
            programPosition = currentChannel.getPage().getPosition();
            savedPosition = programPosition;
            groupIndex = currentChannel.getPage().getColumnArraryId();
            groupId = currentChannel.getPage().getColumnid();
            // groupId is first taken from the saved page and then replaced by the channel's own
            // group id; the second value is the one that stays.
            groupId = currentChannel.getGroupId();
            comboId = currentChannel.getComboId();
            channelId = currentChannel.getId();
            LogUtil.debug("channelGroudId=" + groupId);
            lastGroupIndex = groupIndex;
            lastPage = currentPage;
        } else
        {
            groupIndex = 0;
        }

        groupCursor = groupIndex;
        LogUtil.debug("获得 page:" + currentPage + ",position:" + programPosition +
                ",groudArraryPosition:" + groupIndex);

        selectedGroupId = groupId;
        if (channelGroups == null)
        {
            return;
        }
        if (channelGroups.size() == 0)
        {
            return;
        }

        LogUtil.debug("groudArraryPosition=" + groupIndex);

        channelList = new ArrayList<Channel>();

        // Right after new groups arrive, the favourites entry is not appended yet, so an index
        // equal to the group count means the favourites were shown last. Once the entry has been
        // appended, the favourites are reached through the null-list branch below instead.
        if (groupIndex == channelGroups.size())
        {
            channelList = UserManager.get(TVApplication.getContext()).getFavorites(appType);
            isFavoriteList = true;
        }

        // An empty list here means either a normal group or no stored favourites. An index past
        // the end, such as 7 with 5 groups, falls back to group 0.
        if (channelList.isEmpty())
        {
            if (groupIndex >= channelGroups.size())
            {
                groupIndex = 0;
            }

            LogUtil.debug("isPasswordBoolean=" + passwordBoolean);
            ChannelGroup channelGroud;
            // A password group is restored only after its password was accepted in this session.
            // Otherwise group 0's channels are shown, while groupIndex keeps pointing at the
            // password group.
            if (passwordBoolean)
            {
                channelGroud = channelGroups.get(groupIndex);
            } else
            {
                channelGroud = channelGroups.get(groupIndex);
                LogUtil.debug("password=" + (channelGroud.getGroupPassword() != null));
                if (!TextUtils.isEmpty(channelGroud.getGroupPassword()))
                {
                    channelGroud = channelGroups.get(0);
                    LogUtil.debug("channelGroud" + channelGroud.toString());
                }
            }
            if (channelGroud == null)
            {
                return;
            }
            LogUtil.debug("channelGroud" + channelGroud.toString());
            if (channelGroud.getList() == null)
            {
                List<Channel> favoriteChannels = UserManager.get(TVApplication.getContext())
                        .getFavorites(appType);
                if (!favoriteChannels.isEmpty())
                {
                    channelList = favoriteChannels;
                    isFavoriteList = true;
                } else
                {
                    channelList = new ArrayList<Channel>();
                }
            } else
            {
                channelList = channelGroud.getList();
                LogUtil.debug("全新的" + channelList);
                // A saved row past the end of the new list, such as row 8 in a 5-channel group, is
                // reset to row 0.
                if (programPosition >= channelList.size())
                {
                    programPosition = 0;
                }

                if (currentChannel == null)
                {
                    currentChannel = channelList.get(0);
                    groupId = currentChannel.getGroupId();
                    comboId = currentChannel.getComboId();
                    channelId = currentChannel.getId();
                    selectedGroupId = currentChannel.getGroupId();
                }

                LogUtil.debug("groudArraryPosition:" + groupIndex + "," + channelList);
            }
        }
    }

    private void focusChannelList()
    {
        // Makes the channel list focusable and moves focus to it. The row shown is the one that
        // updateChannelList selected.
        isPanelAnimating = false;
        programListView.setFocusable(true);
        programListView.setFocusableInTouchMode(true);
        // 焦点转到实际播放的频道上
        programListView.requestFocus();
    }

    private void toggleChannelPanel()
    {
        // Slides the guide list out to the left by the width of the channel list. It then shrinks
        // the column layout to the channel list plus the program layout, or to the program layout
        // alone when the list is hidden.
        SlideAnimator animator = new SlideAnimator();
        animator.setAnimationEndListener(new SlideAnimator.AnimationEndListener()
        {
            @Override
            public void onAnimationEnd()
            {
            }
        });
        animator.prepareSlideOut(premonition_listView);
        animator.slideOut(premonition_listView, programListView.getWidth() * -1);
        if (programListView.isShown())
        {
            setProgramWidth(programListView.getWidth() + programLayout.getWidth(), 0);
        } else
        {
            setProgramWidth(programLayout.getWidth(), 0);
        }
    }

    private void bindListeners()
    {
        // Wires the channel list to this activity, makes the drawer items clickable and focusable
        // for remote navigation, and connects the player callbacks.
        programListView.setOnItemSelectedListener(this);
        programListView.setOnItemClickListener(this);
        programListView.setOnItemLongClickListener(this);
        programListView.setOnScrollListener(scrollListener);

        leftProgramLayout.setOnClickListener(this);
        ib_left_arrow.setOnClickListener(this);
        ib_right_arrow.setOnClickListener(this);

        rechargeView.setOnClickListener(this);
        menuVsText.setOnClickListener(this);
        timeView.setOnClickListener(this);
        kbView.setOnClickListener(this);
        loadView.setOnClickListener(this);
        screenView.setOnClickListener(this);

        rechargeView.setFocusable(true);
        timeView.setFocusable(true);
        kbView.setFocusable(true);
        loadView.setFocusable(true);
        screenView.setFocusable(true);

        setPlayerListener();

        // A tap on the video area opens the panel the same way the Center key does.
        findViewById(R.id.fl_live_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!leftProgramLayout.isShown())
                {
                    LogUtil.debug("长按CENTER OK");
                    loadTimeZone();
                    loadCurrentChannel();
                    updateChannelList(channelList);
                    updateGroupName();
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);

                    handler.removeMessages(SHOWLAYOUT);
                    handler.sendEmptyMessage(SHOWLAYOUT);

                    handler.removeMessages(HIDELAYOUT);
                    handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);

                    programListView.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // 加载焦点
                            programListView.requestFocus();
                        }
                    });
                }
            }
        });

        // Turns pages at the list edges on key down. Up on row 0 opens the previous page at its
        // last row; Down on the last row opens the next page at row 0. The last row is
        // lastPageSize - 1 when lastPageSize is positive, else PAGE_SIZE - 1. Every key down arms
        // the 10 s panel hide again, and returning false lets the list still move its selection.
        programListView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    if (isPanelAnimating)
                    {
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {
                    if (isPanelAnimating)
                    {
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    LogUtil.debug("programViewPosition=" + programViewPosition);
                    if (programViewPosition == 0)
                    {
                        savedPosition = ChannelPager.PAGE_SIZE - 1;
                        previousPage();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    LogUtil.debug("programViewPosition=" + programViewPosition);
                    if (lastPageSize > 0)
                    {
                        if (programViewPosition == lastPageSize - 1)
                        {
                            savedPosition = 0;
                            nextPage();
                        }
                    } else if (programViewPosition == ChannelPager.PAGE_SIZE - 1)
                    {
                        savedPosition = 0;
                        nextPage();
                        LogUtil.debug("下一页");
                    }
                }
                handler.removeMessages(HIDELAYOUT);
                handler.sendEmptyMessageDelayed(HIDELAYOUT, 10 * 1000);

                return false;
            }
        });
    }

    private void loadUserData()
    {
        // 构造时会把自身注册为当前页面的presenter
        new LivePresenterImpl(AppModule.provideRepository(getApplicationContext()), this);
        showAboutUs();
        if ("live".equals(getResources().getString(R.string.appType)))
        {
            handlePushBean(pushBean);
            if (installApp != null)
            {
                new UpdateCheckThread(installApp).start();
            }
        }
        initVersionInfo();
        showUserInfo(userBean);
    }

    private void initServiceAndReceiver()
    {
        serviceController = new ServiceController(this);
        serviceController.start();
        // Broadcasts with this action refresh the channel adapter, debounced by RefreshReceiver.
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(TVApplication.getContext()).registerReceiver(
                refreshReceiver, new IntentFilter("com.pelsatro.refresh.receiver"));
    }

    private void bindViews()
    {
        // Looks up the views and sets their start state. The launcher overlay stays visible until
        // onChannelGroups has a channel list; the error view, spinner and decode hint start
        // hidden, as do the recharge, load, custom and favourite drawer items. It ends by
        // restoring the display preferences.
        leftProgramLayout = (LinearLayout) findViewById(R.id.ll_left_program);
        columnLayout = (RelativeLayout) findViewById(R.id.fl_column_view);
        programLayout = (LinearLayout) findViewById(R.id.ll_program_view);
        programListView = (ListViewTV) findViewById(R.id.lv_program);
        premonition_listView = (ListView) findViewById(R.id.lv_premonitory);
        topChannelName = (TextView) findViewById(R.id.top_channel_name);
        columnNameText = (TextView) findViewById(R.id.tv_top_column_name);
        ib_left_arrow = (ImageView) findViewById(R.id.ib_left_arrow);
        ib_right_arrow = (ImageView) findViewById(R.id.ib_right_arrow);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_layout);
        errorText = (TextView) findViewById(R.id.tv_error);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);

        progressView = (ImageView) findViewById(R.id.iv_progress);
        progressView.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) progressView.getBackground();
        channelNameText = (MarqueeText) findViewById(R.id.tv_channel_name);
        kbText = (TextView) findViewById(R.id.tv_kb);
        topKbText = (TextView) findViewById(R.id.tv_top_kb);
        channelNumberText = (TextView) findViewById(R.id.tv_channel_number_now);
        channelNowText = (MarqueeText) findViewById(R.id.tv_channel_now);
        channelParadeText = (MarqueeText) findViewById(R.id.tv_channel_parade);
        datetimeText = (TextView) findViewById(R.id.tv_datatime);
        tvNumberKey = (TextView) findViewById(R.id.tv_number_key);
        liveErrorView = (RelativeLayout) findViewById(R.id.rl_live_error_view);
        liveErrorView.setVisibility(View.GONE);

        centerKbText = (TextView) findViewById(R.id.tv_center_kb);
        bottomDatetimeText = (TextView) findViewById(R.id.bottom_datatime);
        launcherView = (RelativeLayout) findViewById(R.id.rl_launcher_view);
        launcherView.setVisibility(View.VISIBLE);

        launcherBg = (ImageView) findViewById(R.id.iv_launcher_bg);
        launcherBg.setVisibility(View.GONE);

        launcherName = (TextView) findViewById(R.id.tv_launcher_name);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordView = findViewById(R.id.view_password);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        menuVsText = (TextView) findViewById(R.id.tv_menu_vs);
        RelativeLayout liveLayout = (RelativeLayout) findViewById(R.id.rl_live_view);
        decodeHintText = (TextView) findViewById(R.id.decode_hint);
        decodeHintText.setVisibility(View.GONE);

        topBottomChannelText = (TextView) findViewById(R.id.top_bottom_chal_text_v);
        topBottomSpeedText = (TextView) findViewById(R.id.top_bottom_chal_speed);
        currentProgramText = (TextView) findViewById(R.id.top_bottom_current_program);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);

        usernameText = (TextView) findViewById(R.id.tv_username_text);
        dayText = (TextView) findViewById(R.id.tv_day_text);
        versionText = (TextView) drawerLayout.findViewById(R.id.tv_version_right1);
        macText = (TextView) drawerLayout.findViewById(R.id.tv_mac_right1);
        contactText = (TextView) drawerLayout.findViewById(R.id.tv_contact_us1);

        timeStatusText = (TextView) drawerLayout.findViewById(R.id.tv_time_status1);
        kbStatusText = (TextView) drawerLayout.findViewById(R.id.tv_kb_status1);
        loadStatusText = (TextView) drawerLayout.findViewById(R.id.tv_load_status1);

        rightIconImage = (ImageView) findViewById(R.id.iv_right_icon);

        TextView tvCombo = (TextView) findViewById(R.id.tv_combo);
        TextView tvCustom = (TextView) findViewById(R.id.tv_custom_status1);
        TextView tvScreen = (TextView) findViewById(R.id.tv_screen_status1);
        TextView tvFavorite = (TextView) findViewById(R.id.tv_favorite_status1);

        rechargeView = findViewById(R.id.ll_recharged1);
        timeView = findViewById(R.id.ll_time_view1);
        kbView = findViewById(R.id.ll_kb_view1);
        loadView = findViewById(R.id.ll_load_view1);
        customView = findViewById(R.id.ll_custom_view1);
        screenView = findViewById(R.id.ll_screen_view1);
        favoriteView = findViewById(R.id.ll_favorite_view1);

        rechargeView.setVisibility(View.GONE);
        loadView.setVisibility(View.GONE);
        customView.setVisibility(View.GONE);
        favoriteView.setVisibility(View.GONE);

        findViewById(R.id.ll_slidermenu).setVisibility(View.GONE);
        findViewById(R.id.iv_right_icon).setVisibility(View.GONE);

        if ("vod".equals(getResources().getString(R.string.appType)))
        {
            launcherName.setText(getResources().getString(R.string.open_live));
            launcherName.setVisibility(View.VISIBLE);
        } else if ("live".equals(getResources().getString(R.string.appType)))
        {
            launcherName.setText(getResources().getString(R.string.please_wait));
            launcherName.setVisibility(View.VISIBLE);
        }

        TextView decodeTitle = (TextView) findViewById(R.id.tv_decode_title);
        TextView timeTitle = (TextView) findViewById(R.id.tv_time_title);
        TextView kbTitle = (TextView) findViewById(R.id.tv_kb_title);
        TextView loadTitle = (TextView) findViewById(R.id.tv_load_title);

        playerView = (PlayerExoView) findViewById(R.id.videoView);

        topTipsView = (TextView) findViewById(R.id.top_tips_view);
        Resources res = TVApplication.getContext().getResources();
        SpannableString spannableString = new SpannableString(res.getString(R.string.top_tips_content));

        // The first two characters of the tips text get the w50 size and white, and the rest get
        // w30 and a lighter colour. The string needs at least two characters for these spans.
        spannableString.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.w50)), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan((int) res.getDimension(R.dimen.w30)), 2,
                spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#b7c3e9")), 2,
                spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        topTipsView.setText(spannableString);

        initEmptyView();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtil.debug("width:" + screenWidth + ",height:" + screenHeight);
        refreshPlayerView();
        refreshEcoStatus();
    }

    private void setPlayerListener()
    {
        // Player state changes go to onPlayerStateChanged. On a playback error, a direct URL is
        // played again; otherwise playChannel sends the switch command again with the current
        // playKey.
        playerView.setPlayerListener(new PlayerExoView.PlayerListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                onPlayerStateChanged(state);
            }

            @Override
            public void onError()
            {
                stopPlayerTasks();
                if (urlType == 1)
                {
                    playUrl(filmId);
                    return;
                }
                playChannel(currentChannel);
            }
        });
    }

    private void refreshEcoStatus()
    {
        // Applies the stored display preferences at start. True means the clock or speed label is
        // hidden and its status reads closed; false means it is shown and reads open.
        if (helperSharedPreferences.getFlag("time_show", TVApplication.getContext()))
        {
            timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
            datetimeText.setVisibility(View.GONE);
        } else
        {
            timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
            datetimeText.setVisibility(View.VISIBLE);
        }
        if (helperSharedPreferences.getFlag("speed_open_close", TVApplication.getContext()))
        {
            kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
            topKbText.setVisibility(View.GONE);
        } else
        {
            kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
            topKbText.setVisibility(View.VISIBLE);
        }
        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext()))
        {
            loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
        } else
        {
            loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
        }
        refreshStatusText();
    }

    private void nextChannel()
    {
        // Zaps to the next channel across all groups through ChannelPager. Its callbacks set the
        // page, row and group, then deliver the channel, which is saved and shown at once. Tuning
        // waits for NEXTCHANNELNAME 1 s later. With three Down presses 300 ms apart, only the
        // third channel is tuned, 1 s after the last press, because each press removes the pending
        // message.
        LogUtil.debug("下一个台");
        stopPlayerTasks();
        ChannelPager channelPage = new ChannelPager();
        channelPage.setPageListener(new ChannelPager.PageListener()
        {
            @Override
            public void onPage(int page)
            {
                currentPage = page;
            }

            @Override
            public void onPosition(int position)
            {
                programPosition = position;
            }

            @Override
            public void onGroupIndex(int index)
            {
                groupIndex = index;
            }

            @Override
            public void onChannel(Channel listener)
            {
                lastGroupIndex = groupIndex;
                lastPage = currentPage;

                Page page = new Page();
                page.setPage(currentPage);
                page.setPosition(programPosition);
                page.setColumnArraryId(groupIndex);

                listener.setPage(page);
                setCurrentChannel(listener);

                UserManager.get(TVApplication.getContext()).saveLastChannel(appType, listener);
                /**
                 * 更新UI
                 */
                showBottomBar(bottomLayout);
                // Names follow the language resource. For chinese, getNameAS is shown, with
                // getName as fallback when it is null; for Fanti, getNameTW; for any other value,
                // getNameEN. previousChannel and playChannel use the same rule.
                if (TVApplication.getInstance().getString(R.string.language)
                        .equals("chinese"))
                {
                    channelNameText.setText(listener.getNameAS() == null ? listener
                            .getName() : listener.getNameAS());
                    topChannelName.setText(listener.getNameAS() == null ? listener
                            .getName() : listener.getNameAS());
                    topBottomChannelText.setText(listener.getNameAS() == null ? listener
                            .getName() : listener.getNameAS());
                } else if (TVApplication.getInstance().getString(R.string.language)
                        .equals("Fanti"))
                {
                    channelNameText.setText(listener.getNameTW());
                    topChannelName.setText(listener.getNameTW());
                    topBottomChannelText.setText(listener.getNameTW());
                } else
                {
                    channelNameText.setText(listener.getNameEN());
                    topChannelName.setText(listener.getNameEN());
                    topBottomChannelText.setText(listener.getNameEN());
                }

                channelNumberText.setText("" + listener.getChannelNumber());

                Message message = new Message();
                message.what = NEXTCHANNELNAME;
                message.obj = listener;
                handler.sendMessageDelayed(message, 1000);
            }
        });
        channelPage.next(channelGroups, appType);
    }

    private void switchByNumberKey()
    {
        // Runs 3 s after digit entry. If the typed text equals the shown channel number, only a
        // toast appears. Otherwise ChannelPager searches all groups for the number: a position of
        // -1 clears the display with a no-channel toast, and a match is saved as the last channel
        // and switched through prepareChannel. Then the buffer and digit count are reset. An empty
        // channel list returns first, so its digits stay buffered.
        if (channelList.size() == 0)
        {
            return;
        }
        String tvNumber = channelNumberText.getText().toString();
        final boolean[] isChanged = {false};
        LogUtil.debug("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyCodeAdd);
        // The comparison is on text, so typing 05 while channel 5 is shown still searches and
        // switches.
        if (!keyCodeAdd.equals(tvNumber))
        {
            ChannelPager channelPage = new ChannelPager(keyCodeAdd);

            channelPage.setPageListener(new ChannelPager.PageListener()
            {
                @Override
                public void onPage(int page)
                {
                    currentPage = page;
                }

                @Override
                public void onPosition(int position)
                {
                    // 没有对应的台
                    if (position == -1)
                    {
                        tvNumberKey.setText("");
                        tvNumberKey.setVisibility(View.GONE);
                        showToast(getResources().getString(R.string.no_channel), 0);
                    } else
                    {
                        programPosition = position;
                    }
                }

                @Override
                public void onGroupIndex(int index)
                {
                    groupIndex = index;
                    groupCursor = index;
                }

                @Override
                public void onChannel(Channel listener)
                {
                    currentChannel = listener;

                    LogUtil.debug("cid----------" + groupIndex);
                    LogUtil.debug("page----------" + currentPage);
                    LogUtil.debug("pos----------" + programPosition);
                    /**
                     * 保存当前频道数据
                     */
                    isChanged[0] = true;
                    lastPage = currentPage;
                    lastGroupIndex = groupIndex;

                    Page page = new Page();
                    page.setPage(currentPage);
                    page.setPosition(programPosition);
                    page.setColumnArraryId(groupIndex);

                    currentChannel.setPage(page);

                    UserManager.get(TVApplication.getContext()).saveLastChannel(appType, currentChannel);

                    LogUtil.debug("channel=" + currentChannel.toString());

                    // prepareChannel goes through switchChannel, so a password channel asks for
                    // its password before it plays.
                    stopPlayerTasks();

                    prepareChannel(currentChannel);
                    fadeOutView(tvNumberKey, R.anim.main_anim_translate);

                    setCurrentChannel(currentChannel);

                    if (isChanged[0])
                    {
                        LogUtil.debug("channel=" + currentChannel.toString());
                    }
                }
            });
            channelPage.findByNumber(channelGroups);
        } else
        {
            tvNumberKey.setText("");
            tvNumberKey.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.now_channel), 0);
        }

        numberBuffer = new StringBuffer();
        numberKeyInt = 0;
    }

    private void pausePlayer()
    {
        playerView.onPause();
    }

    private void previousChannel()
    {
        // Mirror of nextChannel that steps backwards through ChannelPager.previous, with the same
        // 1 s NEXTCHANNELNAME delay.
        LogUtil.debug("加一个台");
        stopPlayerTasks();
        ChannelPager channelPage = new ChannelPager();
        channelPage.setPageListener(new ChannelPager.PageListener()
        {
            @Override
            public void onPage(int page)
            {
                currentPage = page;
            }

            @Override
            public void onPosition(int position)
            {
                programPosition = position;
            }

            @Override
            public void onGroupIndex(int index)
            {
                groupIndex = index;
            }

            @Override
            public void onChannel(Channel listener)
            {
                lastGroupIndex = groupIndex;
                lastPage = currentPage;

                Page page = new Page();
                page.setPage(currentPage);
                page.setPosition(programPosition);
                page.setColumnArraryId(groupIndex);

                listener.setPage(page);
                setCurrentChannel(listener);

                UserManager.get(TVApplication.getContext()).saveLastChannel(appType, listener);
                /**
                 * 更新UI
                 */
                showBottomBar(bottomLayout);
                if (TVApplication.getInstance().getString(R.string.language)
                        .equals("chinese"))
                {
                    channelNameText.setText(listener.getNameAS() == null ? listener
                            .getName() : listener.getNameAS());
                    topChannelName.setText(listener.getNameAS() == null ? listener
                            .getName() : listener.getNameAS());
                    topBottomChannelText.setText(listener.getNameAS() == null ? listener
                            .getName() : listener.getNameAS());
                } else if (TVApplication.getInstance().getString(R.string.language)
                        .equals("Fanti"))
                {
                    channelNameText.setText(listener.getNameTW());
                    topChannelName.setText(listener.getNameTW());
                    topBottomChannelText.setText(listener.getNameTW());
                } else
                {
                    channelNameText.setText(listener.getNameEN());
                    topChannelName.setText(listener.getNameEN());
                    topBottomChannelText.setText(listener.getNameEN());
                }

                channelNumberText.setText("" + listener.getChannelNumber());

                Message message = new Message();
                message.what = NEXTCHANNELNAME;
                message.obj = listener;
                handler.sendMessageDelayed(message, 1000);
            }
        });
        channelPage.previous(channelGroups, appType);
    }

    private void refreshChannelGroups()
    {
        // Rebuilds the groups after a loading broadcast without restarting playback. When the
        // group list is missing, everything stays as it was.
        GroudBean conchGroup = presenter.getGroupBean();

        LogUtil.debug("conchGroup.getChannelGroupArrayList()=" + conchGroup.getChannelGroudList());
        if (conchGroup.getChannelGroudList() == null)
        {
            return;
        }

        final List<ChannelGroup> groups = conchGroup.getChannelGroudList();

        // refreshChannelGroups runs on the thread started in onBroadcast, so the group and list
        // changes are posted to the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                channelGroups = groups;
                loadCurrentChannel();

                LogUtil.debug("channelList=" + channelList.size());

                // As in onChannelGroups, the favourites group is appended after the saved group
                // is restored.
                ChannelGroup favoriteGroup = new ChannelGroup();
                favoriteGroup.setGroupId(1);
                favoriteGroup.setGroupName(getResources().getString(R.string.collect));
                channelGroups.add(favoriteGroup);

                updateChannelList(channelList);
                if (channelAdapter != null)
                {
                    channelAdapter.notifyDataSetChanged();

                    // The marker text is hidden again by REFRESH_CHANNELGROUP_VIEW 10 s later.
                    // onBroadcast sets a shorter marker for the other case.
                    TextView tvRefreshView = (TextView) findViewById(R.id.tv_refresh_view);
                    tvRefreshView.setText("。。。");
                    handler.sendEmptyMessageDelayed(REFRESH_CHANNELGROUP_VIEW, 1000 * 10);
                }
            }
        });
    }

    private void saveCurrentChannel()
    {
        // Persists the playing channel with the page it was started from: lastPage, pageSize, the
        // row, the group cursor and the selected group id. Channels with a password are not saved,
        // so the app never resumes into one. The channel number stored under channelID is what
        // onItemClick compares against.
        Page page = new Page();
        page.setPage(lastPage);
        page.setNumber(pageSize);
        page.setPosition(programPosition);
        page.setColumnArraryId(groupCursor);
        LogUtil.debug("channelGroudidReuse=" + selectedGroupId);
        page.setColumnid(selectedGroupId);
        LogUtil.debug("保存 page:" + lastPage + ",position:" + programPosition
                + ",groudArraryPosition:" + lastGroupIndex);
        if (getCurrentChannel() != null)
        {
            if (TextUtils.isEmpty(getCurrentChannel().getChannelPassword()))
            {
                LogUtil.debug("groudArraryPosition=" + groupIndex);
                helperSharedPreferences.put("channelID", getCurrentChannel().getChannelNumber(),
                        TVApplication.getContext());
                LogUtil.debug("channelID=" + getCurrentChannel().getChannelNumber());
                LogUtil.debug("保存" + getCurrentChannel().toString());
                getCurrentChannel().setPage(page);
                UserManager.get(TVApplication.getContext()).saveLastChannel(appType, getCurrentChannel());
            }
        } else
        {
            LogUtil.debug("getmChannel 为null");
        }
    }

    private void initEmptyView()
    {
        // Adds the empty view to the list's parent, so the list shows it when its adapter is
        // empty. emptyHintText is its hint, made visible for an empty favourites list.
        View layout = View.inflate(this, R.layout.live_empty_view, null);
        ((ViewGroup) (programListView.getParent())).addView(layout);
        programListView.setEmptyView(layout);
        emptyHintText = (TextView) layout.findViewById(R.id.tv_hint);
    }

    private void updateProgramList()
    {
        // Shows up to nine guide entries around the one airing now: four before it, the current
        // one and four after. With 20 entries and entry 10 current, the window is 6 to 14; with
        // entry 2 current, it is 0 to 6. When several entries match, the last one wins; entries
        // whose times do not parse are skipped; with no match the window is empty.
        EpgDataBean epgDataBean;
        if (epgList != null)
        {
            int startIndex = 0;
            int endIndex = 0;

            for (int i = 0; i < epgList.size(); i++)
            {
                epgDataBean = epgList.get(i);
                try
                {
                    if (TimeUtils.isNowBetween(epgDataBean.getStartTime(), epgDataBean.getEndTime(),
                            timeZone))
                    {
                        startIndex = i - 4 <= 0 ? 0 : i - 4;
                        endIndex = i + 5 >= epgList.size() ? epgList.size() : i + 5;
                    }
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
            LogUtil.debug(startIndex + "," + endIndex);
            List<EpgDataBean> shownList = epgList.subList(startIndex, endIndex);
            premonition_listView.setAdapter(new ProgramListAdapter(
                    shownList, null, timeZone));
        } else
        {
            premonition_listView.setAdapter(new ProgramListAdapter(
                    new ArrayList<EpgDataBean>(), null, timeZone));
        }
    }

    private void initVersionInfo()
    {
        // Stores the MAC and shows it without colons in upper case, so aa:bb:cc reads AABBCC. A
        // null MAC shows an empty text.
        String mac = UserManager.getMacAddress();
        setMacAddress(mac);
        AppInfo ai = AppInfoHelper.getAppInfo();
        versionText.setText("V" + ai.getVersionName());
        macText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void showProgramList()
    {
        // Makes the guide list visible, widens the column layout by its width, slides it in and
        // then fills it. Before its first layout the list reports width 0, so the program layout
        // width is used instead.
        premonition_listView.setVisibility(View.VISIBLE);

        int premonitionWidth = premonition_listView.getWidth() == 0 ? programLayout.getWidth()
                : premonition_listView.getWidth();
        setProgramWidth((programListView.isShown() ? programListView.getWidth()
                + programLayout.getWidth() : programLayout.getWidth()) + premonitionWidth, 0);

        SlideAnimator animator = new SlideAnimator();
        animator.prepareSlideIn(premonition_listView);
        animator.slideIn(premonition_listView, programListView.getWidth() * -1);
        updateProgramList();
    }

    private void openRecharge()
    {
        // Opens the recharge screen with request code 1, which onActivityResult answers by
        // refreshing the user data.
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    private void switchDecodeMode()
    {
        // Shows the decode hint once, then replays the current channel so the new decode mode
        // applies.
        if (decodeHintText.getVisibility() == View.GONE)
        {
            decodeHintText.setVisibility(View.VISIBLE);
            decodeHintText.setText(getResources().getString(R.string.keep_decode));
        }

        refreshPlayerView();

        playChannel(currentChannel);
    }

    private void previousPage()
    {
        // Moves to the previous page, wrapping from page 1 to the last page.
        if (currentPage == 1)
        {
            currentPage = totalPages;
        } else
        {
            currentPage -= 1;
        }
        updateChannelList(channelList);
    }

    private void loadTimeZone()
    {
        // Updates the time zone used by the adapters and by guide matching. On failure the
        // previous value stays.
        ObservableHelper.subscribe(new ResultObserver<ConchSession>()
        {
            @Override
            public void onNext(ConchSession conchSession)
            {
                timeZone = conchSession.getTimeZone();
            }

            @Override
            public void onFailure(ErrorHandler.ErrorInfo errorInfo)
            {
            }
        });
    }

    private void updateGroupName()
    {
        // Sets the group title for groupIndex; group id 0 is shown as the all-channels text. With
        // no groups nothing happens.
        LogUtil.debug(groupIndex);

        if (channelGroups.isEmpty())
        {
            return;
        }
        ChannelGroup groudBeanByCs = channelGroups.get(groupIndex);
        columnNameText.setText(groudBeanByCs.getGroupId() == 0 ? TVApplication.getInstance()
                .getString(R.string.all_channel) : groudBeanByCs.getGroupName());
    }

    public Channel getCurrentChannel()
    {
        return currentChannel;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public UserDataBean getUserDataBean()
    {
        return userDataBean;
    }

    public void startTrafficMonitor()
    {
        // Seeds the byte and time baselines and schedules the first sample 1.5 s later.
        rxBytesStart = TrafficStats.getTotalRxBytes();
        timeStart = System.currentTimeMillis();
        mHandler2.postDelayed(trafficRunnable, 1500);
    }

    private void onPlayerStateChanged(int state)
    {
        switch (state)
        {
            case Player.STATE_IDLE:
                LogUtil.debug("没有媒体");
                break;
            case Player.STATE_BUFFERING:
                LogUtil.debug("开始缓冲");
                break;
            // STATE_READY hides the loading indicator and hides the bottom bar 5 s later. The other
            // states are only logged.
            case Player.STATE_READY:
                hideLoading();
                handler.removeMessages(HIDEPROGRAMLAYOUT);
                handler.sendEmptyMessageDelayed(HIDEPROGRAMLAYOUT, 5 * 1000);
                break;
            case Player.STATE_ENDED:
                LogUtil.debug("完成缓冲");
                break;
            default:
                break;
        }
    }

    private void playChannel(Channel channel)
    {
        // Shows the channel's number and name and sends the switch command. The bottom bar appears
        // only while the channel list is hidden. For urlType 1 the film id is played directly.
        // Otherwise the parameters go to a ServerCommandTask together with channelId, so only the
        // reply for the newest switch starts the stream.
        if (channel == null)
        {
            return;
        }
        LogUtil.debug("播放channel=" + channel.toString());

        currentChannel = channel;
        savedPosition = programPosition;

        if (TVApplication.getInstance().getString(R.string.language)
                .equals("chinese"))
        {
            channelNameText.setText(channel.getNameAS() == null ? channel
                    .getName() : channel.getNameAS());
            topChannelName.setText(channel.getNameAS() == null ? channel
                    .getName() : channel.getNameAS());
            topBottomChannelText.setText(channel.getNameAS() == null ? channel
                    .getName() : channel.getNameAS());
        } else if (TVApplication.getInstance().getString(R.string.language)
                .equals("Fanti"))
        {
            channelNameText.setText(channel.getNameTW());
            topChannelName.setText(channel.getNameTW());
            topBottomChannelText.setText(channel.getNameTW());
        } else
        {
            channelNameText.setText(channel.getNameEN());
            topChannelName.setText(channel.getNameEN());
            topBottomChannelText.setText(channel.getNameEN());
        }

        LogUtil.debug("播放channel=");
        channelNumberText.setText("" + channel.getChannelNumber());

        if (!programListView.isShown())
        {
            showBottomBar(bottomLayout);
        }

        LogUtil.debug("播放channel=");
        if (urlType == 1)
        {
            playUrl(filmId);
            return;
        }
        LogUtil.debug("channelNumberTextView 设置台号=" + channel.getChannelNumber()
                + ",设置名字=" + channel.getName());
        Map<String, String> params = new HashMap<String, String>();
        params.put("filmid", filmId);
        params.put("cmd", "switch_chan");
        // fipsBean has to be set by handleComboData before this point.
        params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        params.put("link", "");
        params.put("mac", getMacAddress());
        String feature = helperSharedPreferences.getString("feature", TVApplication.getContext());
        String text = getMacAddress() + feature + "ip._@";

        String token = helperSharedPreferences.getString("comm_token", TVApplication.getContext());

        LogUtil.debug("playkey:" + (token != null));

        // The playkey parameter is the comm_token preference, while the playKey from
        // requestPlayUrl is sent separately as key.
        params.put("playkey", token);

        params.put("username", feature);
        params.put("channelid", "" + comboId);
        params.put("columnid", "100:" + comboId);
        params.put("vodid", "" + channelId);
        params.put("key", playKey);

        // Tasks run on the shared thread pool, so replies can arrive out of order. The channelId
        // check in onPostExecute keeps an older reply from starting playback.
        new ServerCommandTask(params, channelId).executeOnExecutor(AsyncTask
                .THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void prepareChannel(Channel channel)
    {
        LogUtil.debug("____initPlayerInfo___");

        // Starts a channel with playback when one is given; null is ignored.
        if (channel != null && !channel.equals(""))
        {
            switchChannel(channel, true);
        }
    }

    private void playUrl(String url)
    {
        // Records the URL, starts playback and then saves the current channel. A failure to start
        // is only logged, and the channel is still saved.
        this.pendingUrl = url;
        LogUtil.debug(url);
        try
        {
            startPlayer(url);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        saveCurrentChannel();
    }

    private void startPlayer(String url)
    {
        // Initialises the player view and plays the URL from position 0.
        playerView.init(TVApplication.getContext());
        playerView.play(0, url);
    }

    private void updateChannelList(List<Channel> channels)
    {
        // Shows page currentPage of the given channels with a new adapter and selects
        // savedPosition. An empty list gets an empty adapter and leaves totalPages and the page
        // unchanged. A page past the end is reset to 1, so page 4 of a group that now has 2 pages
        // shows page 1. If ChannelPager returns no page, the old adapter stays.
        if (channels.size() == 0)
        {
            channelAdapter = new ChannelListAdapter(new ArrayList<Channel>(), timeZone, this,
                    appType);
            programListView.setAdapter(channelAdapter);
            LogUtil.debug("Channel list=0");
            return;
        }
        totalPages = ChannelPager.pageCount(channels);

        LogUtil.debug("--------page-----:" + currentPage);

        ChannelPager channelPage = new ChannelPager();

        channelPage.setLastPageSizeListener(new ChannelPager.LastPageSizeListener()
        {
            @Override
            public void onLastPageSize(int size)
            {
                lastPageSize = size;
            }
        });

        if (currentPage > totalPages)
        {
            currentPage = 1;
        }

        List<Channel> pageChannels = channelPage.getPage(channels, currentPage);

        if (pageChannels == null)
        {
            return;
        }

        channelAdapter = new ChannelListAdapter(pageChannels, timeZone, this,
                appType);

        programListView.setAdapter(channelAdapter);
        LogUtil.debug(savedPosition);
        programListView.requestFocus();
        programListView.setSelection(savedPosition);
        programListView.setFocusableInTouchMode(true);
        programListView.setFocusable(true);
    }

    private void showUserInfo(UserBean userBean)
    {
        // Clears the groups and the channel list, which lets the next onChannelGroups reply load.
        // It then shows the user name and remaining time and requests the groups of each combo,
        // skipping combos whose name contains "-". Without user data it stops after the reset.
        channelGroups = new ArrayList<ChannelGroup>();
        channelList = new ArrayList<Channel>();
        if (userBean.getUserData() == null)
        {
            LogUtil.debug("----------------->>获取节目列表失败！！！");
            return;
        }
        User user = UserManager.current().getUser();
        usernameText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        List<UserDataBean> userData = userBean.getUserData();
        mHandler2.postDelayed(timeoutRunnable, 120000L);
        for (UserDataBean dataBean : userData)
        {
            LogUtil.debug("多套餐：" + dataBean.getComboId());
            LogUtil.debug("===批次===" + userBean.getBatch().getName());
            LogUtil.debug("===套餐名===" + dataBean.getComboName());
            if (dataBean.getComboName().contains("-"))
            {
                continue;
            }
            handleComboData(dataBean);
        }
        // The remaining time comes from the first combo, even when that combo was skipped above. A
        // number gets the days-remaining suffix, so 30 reads as 30 followed by that text; any
        // other value, empty included, is shown as it is.
        String userTime = ((UserDataBean) userBean.getUserData().get(0)).getUserTime();
        LogUtil.debug("time=" + userTime);
        if (TextUtils.isEmpty(userTime))
        {
            dayText.setText(userTime);
        } else if (Validator.isNumeric(userTime))
        {
            dayText.setText(userTime + getResources().getString(R.string.days_remaining));
        } else
        {
            dayText.setText(userTime);
        }
    }

    private void showProgramPanel(View target)
    {
        // Shows the left panel, hides the menu text and slides the panel in from its own width to
        // the left. An open bottom bar is hidden and its hide timer dropped.
        leftProgramLayout.setVisibility(View.VISIBLE);
        menuVsText.setVisibility(View.GONE);
        LogUtil.debug(target.getWidth());
        new SlideAnimator().slideIn(target, target.getWidth() * -1);

        if (bottomLayout.isShown())
        {
            hideBottomBar(bottomLayout);
            handler.removeMessages(HIDEPROGRAMLAYOUT);
        }
    }

    @Override
    public void onBroadcast(Intent intent)
    {
        LogUtil.debug("接收到广播");
        // A broadcast flagged loading rebuilds the channel groups on a new thread, and
        // refreshChannelGroups posts its view changes back to the UI thread. Any other broadcast
        // only shows the refresh marker for 10 s.
        if (intent == null)
        {
            return;
        }
        if (intent.getBooleanExtra("loading", false))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshChannelGroups();
                }
            }).start();
            return;
        }
        TextView tvRefreshView = (TextView) findViewById(R.id.tv_refresh_view);
        tvRefreshView.setText("。。");
        handler.sendEmptyMessageDelayed(REFRESH_CHANNELGROUP_VIEW, 1000 * 10);
    }

    private void handleComboData(final UserDataBean userDataBean)
    {
        // For comboType 0, this combo becomes the user data. Its server is the first entry of its
        // own fips list or, when that list is empty, the first entry of the user's global list.
        // Every combo of any type then asks the presenter for its groups once a session is
        // available.
        if (userDataBean.getComboType() == 0)
        {
            setUserDataBean(userDataBean);
            List<FipsBean> fips = userDataBean.getFips();
            if (fips != null && !fips.isEmpty())
            {
                fipsBean = fips.get(0);
                LogUtil.debug("套餐：fips");
            } else
            {
                fipsBean = (FipsBean) userBean.getFips().get(0);
                LogUtil.debug("全局：fips");
            }
        }
        presenter.withSession(new PresenterCallback()
        {
            @Override
            public void onSession(ConchSession session)
            {
                presenter.loadGroups(session, userDataBean.getComboId());
            }
        });
    }

    @Override
    public void setPresenter(LivePresenter presenter)
    {
        // Called by the presenter's constructor. A null presenter throws at once.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    private void fadeOutView(final View targetView, int animId)
    {
        // Plays the given animation and hides the view when it ends.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, animId);

        operatingAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                targetView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        targetView.startAnimation(operatingAnim);
    }

    private void clearCache(final boolean realClear)
    {
        // Clears the cache in the background, or all app data when realClear is true. It then
        // publishes 101 progress steps 30 ms apart, about 3 s in all, and ends the process with
        // System.exit(0).
        new AsyncTask<String, Integer, Integer>()
        {
            @Override
            protected Integer doInBackground(String... message)
            {
                if (realClear)
                {
                    CacheUtils.clearAll(TVApplication.getContext());
                } else
                {
                    CacheUtils.clearCache(TVApplication.getContext());
                }

                int i;
                for (i = 0; i <= 100; i++)
                {
                    this.publishProgress(i);
                    try
                    {
                        Thread.sleep(30);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                return i;
            }

            @Override
            protected void onPostExecute(Integer result)
            {
                super.onPostExecute(result);
                System.exit(0);
            }
        }.execute(new String[0]);
    }

    private void switchChannel(final Channel channel, final Boolean unity)
    {
        // Starts a channel; with unity true it also becomes the channel to play. A password
        // channel opens a password dialog and continues only after the right password, while a
        // channel without a password continues at once. Continuing records the group and combo,
        // the page and group of the switch and the number under channelID. It then shows the
        // spinner and requests the guide, which leads to playback.
        if (!TextUtils.isEmpty(channel.getChannelPassword()))
        {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_dialog_password, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced with view, and the
            // password field is read from view, the layout that is actually displayed.
            dialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(view);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            dialog.setCancelable(true);

            final EditText passwordEditText = (EditText) view
                    .findViewById(R.id.et_password);

            passwordEditText.setFocusableInTouchMode(true);
            passwordEditText.setFocusable(true);
            passwordEditText.requestFocus();

            passwordEditText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showKeyboard(v);
                }
            });
            passwordEditText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // From two characters on, each change hides the keyboard and compares. A wrong
                    // password leaves the dialog open for more input.
                    if (s.length() > 1)
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        if (channel.getChannelPassword().equals(s.toString()))
                        {
                            dialog.dismiss();
                            selectedGroupId = channel.getGroupId();
                            comboId = channel.getComboId();
                            LogUtil.debug("分类栏目的的id==" + selectedGroupId);
                            lastPage = currentPage;
                            lastGroupIndex = groupIndex;
                            helperSharedPreferences.put("channelID", channel.getChannelNumber(),
                                    TVApplication.getContext());
                            showLoading();
                            requestChannelInfo(channel.getId(), unity);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                }
            });
        } else
        {
            showLoading();
            selectedGroupId = channel.getGroupId();
            comboId = channel.getComboId();
            LogUtil.debug("分类栏目的的id==" + selectedGroupId);
            lastPage = currentPage;
            lastGroupIndex = groupIndex;
            helperSharedPreferences.put("channelID", channel.getChannelNumber(),
                    TVApplication.getContext());
            requestChannelInfo(channel.getId(), unity);
        }
    }

    private void showSystemNotice(String notice)
    {
        // Shows a notice dialog that has to be confirmed.
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(notice)
                .setPositiveButton(R.string.confirm)
                .build()
                .setCancelable(false)
                .show();
    }

    public void handlePushBean(PushBean pushBean)
    {
        // Dispatches each message of a push with code 2000 by its type. Other codes are only
        // logged, and null is ignored.
        if (pushBean != null)
        {
            if (pushBean.getCode() == 2000)
            {
                LogUtil.debug("推送成功");
                LogUtil.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean s : msglits)
                {
                    LogUtil.debug("msglits:" + msglits.toString());
                    handleMsgType(s);
                }
            } else
            {
                LogUtil.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    @TargetApi(21)
    private void showBottomBar(View target)
    {
        // Shows the bottom info bar. The left panel is closed first and its pending hide dropped,
        // so the two are not open at the same time.
        if (leftProgramLayout.isShown())
        {
            hideProgramPanel(leftProgramLayout);
            handler.removeMessages(HIDELAYOUT);
        }
        if (bottomLayout.getVisibility() == View.GONE)
        {
            bottomLayout.setVisibility(View.VISIBLE);
            topChannelName.setVisibility(View.VISIBLE);
        }
    }

    private void sendMsgToast(MsgTypeBean msgTypeBean)
    {
        LogUtil.debug("--------msgTypeBean-------");
        // Sends the message text to MainHandler, which shows it in the marquee.
        Message message = new Message();
        message.what = SHOWUPMESSAGE_TEXTVIEW;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    private void hideProgramPanel(View target)
    {
        // Slides the panel out to the left by its width and shrinks the column layout at once.
        // When the animation ends, the program layout slides back in and the panel is hidden,
        // posted to the UI thread.
        int width = target.getWidth();
        LogUtil.debug(width);
        SlideAnimator animator = new SlideAnimator();

        animator.setAnimationEndListener(new SlideAnimator.AnimationEndListener()
        {
            @Override
            public void onAnimationEnd()
            {
                isPanelAnimating = false;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new SlideAnimator().slideIn(programLayout, programListView.getWidth());
                        leftProgramLayout.setVisibility(View.GONE);
                        menuVsText.setVisibility(View.GONE);
                    }
                });
            }
        });

        animator.slideOut(target, width * -1);
        setProgramWidth(programLayout.getWidth(), 0);
    }

    /**
     * Starts the chain that ends in playback. The EPG reply reaches onEpg, which calls
     * requestPlayUrl when needPlayRequest is true. That calls playChannel, which sends the switch
     * command, and its success posts PLAYFILMURL, on which MainHandler calls playUrl. With unity
     * false only the guide is loaded, and channelId is kept. channelId and needPlayRequest are
     * stored before the request because onEpg reads them when the reply arrives, so a later request
     * overwrites what an earlier reply will see.
     */
    private void requestChannelInfo(final int id, Boolean unity)
    {
        if (unity)
        {
            channelId = id;
        }
        needPlayRequest = unity;
        LogUtil.debug("频道的id=" + id);
        presenter.withSession(new PresenterCallback()
        {
            @Override
            public void onSession(ConchSession session)
            {
                presenter.loadEpg(session, id);
            }
        });
    }

    private void requestPlayUrl(String playfileId, int combo, int channelGroudId,
                                int pos)
    {
        // Signs the play key from the MAC, the film id, the combo, the constant 100 and the
        // channel id passed as pos. It then arms the probation timer for probation accounts and
        // plays currentChannel. channelGroudId is only logged.
        LogUtil.debug("调用Fcvs");
        LogUtil.debug("channelGroudId=" + channelGroudId + ",id=" + pos + ",groudArraryPosition="
                + groupIndex);

        String mac = UserManager.getMacAddress();
        playKey = new UrlSigner().sign(mac, playfileId, combo, 100, pos);
        LogUtil.debug("channel=" + currentChannel);

        // For probation type 1 the dialog is rescheduled on every switch from the probation time
        // in seconds. For example, 300 gives 300000 ms after the latest switch.
        if (getUserDataBean().getProbationType() == 1)
        {
            probationText = userDataBean.getProbationText();
            LogUtil.debug("----时间---" + userDataBean.getProbationTime());
            handler.removeMessages(PROBATION_OVER);
            handler.sendEmptyMessageDelayed(PROBATION_OVER,
                    userDataBean.getProbationTime() * 1000);
        }

        playChannel(currentChannel);
    }

    private void handleMsgType(MsgTypeBean msgTypeBean)
    {
        // Types 0, 2 and 3 open a notice dialog, type 1 goes to the marquee, and other types are
        // ignored.
        if (msgTypeBean == null)
        {
            return;
        }

        switch (msgTypeBean.getType())
        {
            case 0:
                showSystemNotice(msgTypeBean.getMsg());
                break;
            case 1:
                sendMsgToast(msgTypeBean);
                break;
            case 2:
                showSystemNotice(msgTypeBean.getMsg());
                break;
            case 3:
                showSystemNotice(msgTypeBean.getMsg());
                break;
        }
    }

    public void handleUserResult(UserBean userBean)
    {
        // Handles refreshed user data by code. 1301 and 1302 are logged and 1303 opens recharge.
        // 2000 opens recharge when there are no combos; otherwise it stores the data and rebuilds
        // the screen through showUserInfo. A null bean or code does nothing.
        LogUtil.debug("-------------" + userBean);
        if (userBean == null)
        {
            return;
        }
        if (userBean.getCode() == null)
        {
            return;
        }

        if (userBean.getCode().equals("1301"))
        {
            LogUtil.debug("用户数据获取错误");
        } else if (userBean.getCode().equals("1302"))
        {
            LogUtil.debug("设备令牌错误");
        } else if (userBean.getCode().equals("1303"))
        {
            openRecharge();
        } else if (userBean.getCode().equals("2000"))
        {
            LogUtil.debug("-------------获取成功");
            if (userBean.getUserData().size() == 0)
            {
                openRecharge();
                return;
            }
            UserInfoService.getInstance().setUserBean(userBean);
            showUserInfo(userBean);
        }
    }

    @Override
    public void onChannelGroups(GroudBean groudBean)
    {
        // Takes only the first group reply after showUserInfo has reset the list; later replies
        // are ignored while groups are loaded. The list is assigned on the calling thread, and the
        // rest runs on the UI thread. There the saved channel is restored, and only if that yields
        // channels are the launcher overlay removed, the favourites entry appended and playback of
        // currentChannel started.
        if (groudBean == null)
        {
            return;
        }

        if (channelGroups.size() == 0)
        {
            LogUtil.debug("套餐1");
            channelGroups = groudBean.getChannelGroudList();

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadCurrentChannel();

                    if (channelList.isEmpty())
                    {
                        return;
                    }
                    launcherView.setVisibility(View.GONE);

                    ChannelGroup favoriteGroup = new ChannelGroup();
                    favoriteGroup.setGroupId(1);
                    favoriteGroup.setGroupName(getResources().getString(
                            R.string.collect));
                    channelGroups.add(favoriteGroup);

                    switchChannel(currentChannel, true);
                }
            });
        }
    }

    @Override
    public void onEpg(EpgBean epgBean)
    {
        // Handles a guide reply from requestChannelInfo. Only replies while needPlayRequest is
        // true change urlType and filmId and go on to requestPlayUrl; groupId is updated on every
        // successful reply. The now and next labels come from the entry airing now, and the next
        // label is empty when that entry is the last. A reply without entries leaves the labels as
        // they were, and failure codes are only logged.
        if (epgBean != null)
        {
            if (epgBean.getCode() == 2000)
            {
                LogUtil.debug("获取epg成功");

                EpgListBean epgListBean = epgBean.getList();
                LogUtil.debug("p2p=" + epgListBean.getP2p());
                if (needPlayRequest)
                {
                    urlType = epgListBean.getType();
                    filmId = epgListBean.getFilmid();
                }
                LogUtil.debug("urlType=" + urlType);

                LogUtil.debug("filmid=" + filmId);

                LogUtil.debug("channelGroudId=" + selectedGroupId);
                groupId = selectedGroupId;

                if (needPlayRequest)
                {
                    requestPlayUrl(filmId, comboId, groupId, channelId);
                }

                epgList = epgListBean.getEpg();
                LogUtil.debug("billsList===" + epgList);

                if (epgList != null)
                {
                    LogUtil.debug("billsList===" + epgList.size());
                    if (premonition_listView.isShown())
                    {
                        updateProgramList();
                    }

                    if (epgList != null)
                    {
                        EpgDataBean epgDataBean;
                        for (int i = 0; i < epgList.size(); i++)
                        {
                            epgDataBean = epgList.get(i);
                            try
                            {
                                if (TimeUtils.isNowBetween(epgDataBean.getStartTime(), epgDataBean
                                        .getEndTime(), timeZone))
                                {
                                    LogUtil.debug(epgDataBean.getName());
                                    // 当前时间段
                                    channelNowText.setText(getResources().getString(R.string
                                            .now_player_show) + epgDataBean.getName());
                                    currentProgramText.setText(epgDataBean.getName());
                                    if (epgList.size() - 1 == i)
                                    {
                                        channelParadeText.setText("");
                                    } else
                                    {
                                        EpgDataBean epgDataBean2 = epgList.get(i + 1);
                                        LogUtil.debug(epgDataBean2.getName());
                                        channelParadeText.setText(getResources().getString(R
                                                .string.next_player_show) + epgDataBean2.getName());
                                    }
                                }
                            } catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    } else
                    {
                        channelNowText.setText("No data");
                        channelParadeText.setText("");
                    }
                }
            } else
            {
                LogUtil.debug("获取epg失败" + epgBean.getCode());
            }
        }
    }

    private void setProgramWidth(int width, int height)
    {
        // Gives the column layout the width passed in and the full parent height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        columnLayout.setLayoutParams(params);
    }

    @TargetApi(21)
    private void hideBottomBar(View target)
    {
        // Hides the bottom info bar and the top channel name.
        if (bottomLayout.getVisibility() == View.VISIBLE)
        {
            bottomLayout.setVisibility(View.GONE);
            topChannelName.setVisibility(View.GONE);
        }
    }

    public void setCurrentChannel(Channel currentChannel)
    {
        this.currentChannel = currentChannel;
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    public void setUserDataBean(UserDataBean userDataBean)
    {
        this.userDataBean = userDataBean;
    }

    private void resumePlayback()
    {
    }

    private void refreshPlayerView()
    {
    }

    private void toggleScreenMode()
    {
    }

    private void stopPlayerTasks()
    {
    }

    @Override
    public void onConchGroup(ConchGroup conchGroup)
    {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    public void refreshStatusText()
    {
    }

    /**
     * Debounces refresh broadcasts. Each one cancels the pending refresh and schedules a new one
     * 700 ms later, so broadcasts 200 ms apart give one refresh 700 ms after the last.
     */
    private class RefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            handler.removeMessages(REFRESH_LIST_VIEW);
            handler.sendEmptyMessageDelayed(REFRESH_LIST_VIEW, 700);
        }
    }

    /**
     * Runs the update check off the main thread. The listener below receives its results.
     */
    private class UpdateCheckThread extends Thread
    {
        private String url;

        public UpdateCheckThread(String url)
        {
            this.url = url;
        }

        @Override
        public void run()
        {
            new UpdateChecker(context, new UpdateDownloadListener()).check(url);
        }
    }

    /**
     * Receives the update check results. Failures are logged, while progress and installation run
     * on the UI thread.
     */
    private class UpdateDownloadListener implements UpdateDownloadView
    {
        @Override
        public void onError(String error)
        {
            LogUtil.debug(error);
        }

        @Override
        public void onException(Exception exception)
        {
            LogUtil.debug(exception.toString());
        }

        @Override
        public void onFailure(String message)
        {
            LogUtil.debug(message);
        }

        @Override
        public void showProgress(final long totalSize, final long fileSize)
        {
            LogUtil.debug(totalSize);
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    hideBottomBar(bottomLayout);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(totalSize);
                    progressBar.setProgress(fileSize);
                    // The percentage uses integer arithmetic: 512 of 2048 bytes gives 51200 / 2048
                    // = 25%.
                    progressText.setText(getResources().getString(R.string.new_version)
                            + fileSize * 100L / totalSize + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String updateInfo)
        {
            // Starts another check with the string it receives.
            new UpdateCheckThread(updateInfo).start();
        }

        @Override
        public void toInstallApp()
        {
            // Hides the progress bar and opens the installer for Apk.apk in the files directory.
            // From Android N on, the file is shared through FileProvider with a read grant and the
            // package name plus .fileProvider as authority, which must match the provider declared
            // for the app. Older versions get a file URI.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    progressLayout.setVisibility(View.GONE);

                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent install = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() +
                                ".fileProvider", file);
                        LogUtil.debug("contentUri:" + contentUri);
                        install.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else
                    {
                        install.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(install);
                }
            });
        }
    }

    /**
     * Sends one switch command to the local server off the main thread and, on success, starts the
     * stream through PLAYFILMURL. It keeps the channelId it was created for, to tell its reply
     * apart from newer switches.
     */
    private final class ServerCommandTask extends AsyncTask<String, Integer, Boolean>
    {
        private Map<String, String> params;

        private int channelId;

        public ServerCommandTask(Map<String, String> params, int channelId)
        {
            this.params = params;
            this.channelId = channelId;
        }

        @Override
        protected Boolean doInBackground(String... args)
        {
            // The command URL carries cmd, id, server and link as query parameters. mac, playkey,
            // username, channelid, columnid, vodid and key are joined by $ inside the userid
            // value.
            String url = "http://127.0.0.1:9906/cmd.xml?cmd=" + params.get("cmd")
                    + "&id=" + params.get("filmid")
                    + "&server=" + params.get("server")
                    + "&link=" + params.get("link")
                    + "&userid=$mac=" + params.get("mac")
                    + "$playkey=" + params.get("playkey")
                    + "$username=" + params.get("username")
                    + "$channelid=" + params.get("channelid")
                    + "$columnid=" + params.get("columnid")
                    + "$vodid=" + params.get("vodid")
                    + "$key=" + params.get("key");

            LogUtil.debug("cmd=" + params.get("cmd"));

            return new CommandClient().send(url);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            LogUtil.debug(result);

            // Switching from channel A to channel B before A's reply arrives sets channelId to B,
            // so A's late success no longer matches and its stream is not started.
            if (result && channelId == AllTvLiveActivity.this.channelId)
            {
                Message message = new Message();
                message.what = PLAYFILMURL;
                message.obj = params.get("filmid");
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Holds the activity through a weak reference, so queued messages do not keep it alive. A
     * message handled after the activity is gone is dropped.
     */
    public static class MainHandler extends Handler
    {
        private WeakReference<AllTvLiveActivity> mLivingActivity = null;

        public MainHandler(AllTvLiveActivity activity)
        {
            mLivingActivity = new WeakReference<AllTvLiveActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final AllTvLiveActivity mLivingActivity2 = mLivingActivity.get();

            if (mLivingActivity2 == null)
            {
                LogUtil.debug("--------finish--------");
                return;
            }

            switch (msg.what)
            {
                case SHOWUPMESSAGE_TEXTVIEW:
                    LogUtil.debug(msg.obj);
                    if (msg.obj == null)
                    {
                        return;
                    }
                    mLivingActivity2.upMessageText.setVisibility(View.VISIBLE);
                    mLivingActivity2.upMessageText.setText(msg.obj.toString());
                    mLivingActivity2.handler.removeMessages(HIDEUPMESSAGE_TEXTVIEW);
                    // 1000 * 60 * 6 = 360000 ms, or six minutes.
                    mLivingActivity2.handler.sendEmptyMessageDelayed(HIDEUPMESSAGE_TEXTVIEW,
                            1000 * 60 * 6);
                    break;

                case HIDELAYOUT:
                    LogUtil.debug("--------HIDELAYOUT--------");
                    mLivingActivity2.hideProgramPanel(mLivingActivity2.leftProgramLayout);
                    break;

                case SHOWLAYOUT:
                    mLivingActivity2.showProgramPanel(mLivingActivity2.leftProgramLayout);
                    break;

                case PLAYFILMURL:
                    LogUtil.debug(msg.obj);
                    if (msg.obj != null)
                    {
                        // The stream comes from the same local server that took the switch
                        // command, named after the film id.
                        mLivingActivity2.playUrl("http://127.0.0.1:9906/" + msg.obj + ".ts");
                    }
                    break;

                case HIDEPROGRAMLAYOUT:
                    mLivingActivity2.hideBottomBar(mLivingActivity2.bottomLayout);
                    break;

                case HIDEUPMESSAGE_TEXTVIEW:
                    mLivingActivity2.upMessageText.setVisibility(View.INVISIBLE);
                    mLivingActivity2.handler.removeMessages(HIDEUPMESSAGE_TEXTVIEW);
                    break;

                case SWITCHBYKEYCODEADD:
                    mLivingActivity2.switchByNumberKey();
                    break;

                case NEXTCHANNELNAME:
                    /**
                     * 下一台，上一台
                     */
                    LogUtil.debug("channel----NEXT-------");
                    // A message without a channel only hides the spinner.
                    if (msg.obj == null)
                    {
                        mLivingActivity2.hideLoading();
                        return;
                    }
                    if (msg.obj instanceof Channel)
                    {
                        // The zapped channel becomes current, the bottom bar's pending hide is
                        // dropped and its number is stored under channelID. prepareChannel then
                        // starts it, asking for a password when needed.
                        mLivingActivity2.currentChannel = (Channel) msg.obj;

                        mLivingActivity2.handler.removeMessages(HIDEPROGRAMLAYOUT);
                        helperSharedPreferences.put("channelID", mLivingActivity2.currentChannel
                                .getChannelNumber(), TVApplication.getContext());
                        mLivingActivity2.prepareChannel(mLivingActivity2.currentChannel);
                    }
                    break;

                case FEEFINISH:
                    if ("live".equals(mLivingActivity2.getResources().getString(
                            R.string.appType)))
                    {
                        System.exit(0);
                    } else
                    {
                        mLivingActivity2.finish();
                    }
                    break;

                case PROBATION_OVER:
                    LogUtil.debug("试用到期---------------->>>>>>");
                    mLivingActivity2.stopPlayerTasks();
                    // Back cannot dismiss this dialog. The recharge button opens the recharge
                    // screen with request code 1.
                    new BurnDialog(mLivingActivity2.context)
                            .setText(R.string.system_notification)
                            .setContentMessage(mLivingActivity2.probationText)
                            .setPositiveButton(R.string.recharge_user,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            mLivingActivity2.openRecharge();
                                        }
                                    })
                            .setNegativeButton(R.string.cancel, new DialogInterface
                                    .OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .setCancelable(false)
                            .show();
                    break;

                case REFRESH_LIST_VIEW:
                    // The adapter is absent until a list has been shown once.
                    if (mLivingActivity2.channelAdapter != null)
                    {
                        mLivingActivity2.channelAdapter.notifyDataSetChanged();
                    }
                    break;

                case REFRESH_CHANNELGROUP_VIEW:
                    mLivingActivity2.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
