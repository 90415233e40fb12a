/*
 * Lists the channels from the user's packages so that one can be opened in its date-by-date
 * catch-up screen. onCreate reads the user extras, starts ForcetvIntentService and builds the
 * views, then initData creates the presenter and walks each package. For each package of type 2 it
 * picks a fips entry and requests channel groups after obtaining a session. The first answer with
 * data fills the TvRecyclerView with the first group's channels, and a click opens
 * NewBackDateActivity. Under a hard-coded package name the screen also runs an update check and
 * exits when back is pressed twice within two seconds.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import core.tv.app.catchup.contract.BackDatePresenter;
import core.tv.app.catchup.contract.BackDatePresenterImpl;
import core.tv.app.catchup.contract.BackDateView;
import core.tv.app.catchup.model.DateGroupList;
import update.UpdateChecker;
import core.tv.app.ui.adapter.BaseRecyclerAdapter;
import core.tv.app.ui.adapter.ChannelAdapter;
import common.base.app.util.LogUtil;
import core.base.common.util.TimeUtils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.session.RequestSession;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.forcetech.android.ForceTV;
import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewBackMainActivity extends BaseActivity implements BackDateView {

    /**
     * Set to this in onCreate before initViews, which needs it for colours. The update thread and
     * the install step also use it.
     */
    private Context context;

    private BackDatePresenter presenter;
    private TvRecyclerView recyclerView;
    private Timer timer = null;
    private TextView dateTimeText;
    /**
     * Kept so that onDestroy can call destroy on it. Presenter calls go through the presenter
     * field, which is set only through setPresenter.
     */
    private BackDatePresenterImpl dataLoader;
    private FipsBean fipsBean = null;
    /**
     * Maps each type-2 package's comboId to the fips chosen for it. openBackDate looks it up by
     * the clicked channel's comboId, and an unknown id gives null.
     */
    private final Map<Integer, FipsBean> packageFips = new HashMap<>();
    /**
     * Channels of the first group in the first accepted answer; recycler item positions index
     * straight into this list.
     */
    private List<Channel> channels = new ArrayList<>();
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    private boolean active = true;
    private UserBean userBean;
    /**
     * Update URL from the "installApp" extra. A DownloadThread checks it only under the hard-coded
     * package name.
     */
    private String installApp;
    private FocusBorder focusBorder;
    private RelativeLayout progressLayout;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private TextView backDayText;
    private TextView backTitleText;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void setPresenter(BackDatePresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Left empty because this screen only requests channel groups and never back dates.
     */
    @Override
    public void onDateGroups(DateGroupList groups) {
    }

    @Override
    public void onConchGroup(ConchGroup group) {
        if (group == null) return;
        // Only the first answer with data is used. loadUserData resets channelGroups to an empty
        // list so that this answer passes; once it is filled, later answers (one per type-2
        // package) are ignored.
        if (channelGroups == null || channelGroups.size() == 0) {
            LogUtil.info("套餐1");
            channelGroups = group.getChannelGroupList();
            LogUtil.debug("-=-=-=-==-=--=-=-=channelGroupLists:" + channelGroups);
            if (channelGroups != null && !channelGroups.isEmpty()) {
                //默认显示左侧分组第一组数据
                channels = channelGroups.get(0).getList();
                LogUtil.debug("-=-=-=-==-=--=-=-=channelList:" + channels);
                // Adapter setup is posted to the UI thread because the callback's thread is not
                // assumed. The check is repeated inside, since a group's list can be null or
                // empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (channels == null || channels.isEmpty()) return;
                        setupChannelList();
                    }
                });
            } else {
                // The toast appears when the answer holds no groups. channelGroups is then null or
                // empty, so a later answer can still fill it.
                ToastUtils.show("还没有回看数据", Toast.LENGTH_SHORT);
            }
        }
    }

    private void setupChannelList() {
        recyclerView.setSpacingWithMargins(10, 0);
        BaseRecyclerAdapter<Channel> channelAdapter = new ChannelAdapter(TVApplication.getInstance());
        channelAdapter.setData(channels);
        recyclerView.setAdapter(channelAdapter);

        // Selecting item 0 runs 1000 ms after the adapter has been set, not immediately.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.setSelection(0);
            }
        }, 1000);
    }

    @Override
    public void showError(String error) {
        if (TVApplication.showErrorMessages) {
            ToastUtils.show(error, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Runs on the Timer thread; only setText is posted to the UI thread.
     */
    private void updateTime() {
        final String finalDateTime = TimeUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(finalDateTime);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_main);
        context = this;
        Intent intent = getIntent();
        // userBean must be present, because loadUserData reads it without a null check.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        PushBean pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        String appType = intent.getStringExtra("appType");
        installApp = intent.getStringExtra("installApp");
        // The P2P engine (ForceTV) the programmes play through; onDestroy stops it.
        startService(new Intent(this, ForcetvIntentService.class).putExtra("status", "start"));
        initViews();
        setItemListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock timer and the data loader. When the appType string resource equals
        // "back", it also stops ForceTV and ends the process with System.exit(0), so leaving this
        // screen closes the whole app in that build.
        if (timer != null) {
            timer.cancel();
        }
        if (dataLoader != null) {
            dataLoader.destroy();
        }
        if ("back".equals(getResources().getString(R.string.appType))) {
            ForceTV.stop();
            System.exit(0);
        }
    }

    private void setItemListener() {
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                //跳转到回看节目列表页
                Channel channel = channels.get(position);
                if (channel == null) return;
                openBackDate(channel);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Selecting an item moves the focus border onto it with scale 1.0 and no corner
                // rounding.
                setFocusBorder(itemView, 1.0f, 0f);
            }
        });
    }

    private void initData() {
        dataLoader = new BackDatePresenterImpl(AppModule.provideRepository(getApplicationContext()), this);
        // The update check runs on its own thread, and only when the app's package name matches
        // the hard-coded one and an install URL was passed.
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            if (installApp != null) {
                new DownloadThread(installApp).start();
            }
        }
        // The presenter must already be set at this point, because handleComboData calls it for
        // each type-2 package.
        loadUserData(userBean);
    }


    private void initViews() {
        // The border is built only once; the null check stops a second call from replacing it.
        if (focusBorder == null) {
            // API 21 and later get border width 2.0 with an 18.0 shadow in the username colour.
            // Older versions get border width 4.0 with a 16.0 shadow in the tm colour, both in
            // unit 1.
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().asColorFocusBorder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 2.0F);
                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(1, 18.0F);
                focusBorder = builder.build(this);
            } else {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().asColorFocusBorder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 4.0F);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(1, 16.0F);
                focusBorder = builder.build(this);
            }
        }

        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);

        recyclerView = (TvRecyclerView) findViewById(R.id.grid_view);
        dateTimeText = (TextView) findViewById(R.id.tv_datatime);

        timer = new Timer();
        // The first tick comes after 500 ms and then one every 1000 ms; onDestroy cancels the
        // timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        }, 500, 1000);

        backDayText = (TextView) findViewById(R.id.back_tv_day);
        backTitleText = (TextView) findViewById(R.id.tv_back_title);
        // Under the hard-coded package name the title changes, and the day text shows the first
        // user-data entry's time, read from UserManager in a posted runnable on the UI thread. A
        // null or empty list, or an empty time, leaves the text blank.
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            backTitleText.setText(getString(R.string.magie_backlook));
            backDayText.post(new Runnable() {
                @Override
                public void run() {
                    List<UserDataBean> userData = UserManager.getInstance().getUserBean().getUserData();
                    String time = (userData == null || userData.isEmpty()) ? null : userData.get(0).getUserTime();
                    LogUtil.info("time=" + time);
                    if (TextUtils.isEmpty(time)) {
                        backDayText.setText("");
                    } else {
                        backDayText.setText(time);
                    }
                }
            });
        }
        //设置背景
        setBackGround(null, (ImageView) findViewById(R.id.iv_main_bg));
    }


    private void loadUserData(UserBean userBean) {
        // Resets channelGroups so that the first onConchGroup answer is accepted. With no user
        // data it returns early, and no request is made.
        channelGroups = new ArrayList<>();
        if (userBean.getUserData() == null) {
            LogUtil.info("----------------->>获取节目列表失败！！！");
            return;
        }
        for (UserDataBean userData : userBean.getUserData()) {
            LogUtil.info("-=--=-=---=-===:" + userData.getComboName());
            handleComboData(userData);
        }
    }

    private void handleComboData(final UserDataBean userData) {
        LogUtil.debug("-=-=-----=-=-=-=-=----=-userDataBean:" + userData.toString());
        // Only packages of type 2 are loaded; packages of any other type are skipped without a
        // request.
        if (userData.getComboType() == 2) {
            onUserDataLoaded(userData);
            //套餐有fips时使用套餐的，没有时使用全局的
            List<FipsBean> fipsBeanList = userData.getFips();
            LogUtil.debug("-=---==-=--==-=getComboId:" + userData.getComboId());
            // For example, a package with fips [F1, F2] maps to F1, and a package with none maps
            // to the first global fips. The fipsBean field is overwritten each time, so it ends up
            // holding the last package's choice.
            if (fipsBeanList == null || fipsBeanList.isEmpty()) {
                // 全局
                fipsBean = userBean.getFips().get(0);
                LogUtil.info("全局：fips");
            } else {
                // 套餐
                fipsBean = fipsBeanList.get(0);
                LogUtil.info("套餐：fips");
            }
            packageFips.put(userData.getComboId(), fipsBean);
            // Each type-2 package sends its own session request and channel-group load, so
            // onConchGroup can be called once per package.
            presenter.requestSession(new PresenterCallback() {
                @Override
                public void onSession(RequestSession session) {
                    presenter.loadChannelGroups(session, userData.getComboId());
                }
            });

        }
    }

    /**
     * Animates the border onto view with equal x and y scale. It does nothing while focusBorder is
     * null.
     */
    protected void setFocusBorder(View view, float scale, float roundRadius) {
        if (focusBorder != null) {
            focusBorder.onFocus(view,
                    FocusBorder.AnimatorFactory.create(scale, scale, roundRadius));
        }
    }

    /**
     * Empty hook, called for each type-2 package before its fips is chosen.
     */
    public void onUserDataLoaded(UserDataBean userData) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first back press at 10000 ms shows the exit toast and stores that time. A
        // second press at 11500 ms is within 2000 ms, so it stops ForceTV and exits, while one at
        // 12500 ms shows the toast again. Other package names and other keys go to the default
        // handling.
        if ("com.pelsatro.magie".equals(getPackageName()) && keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                //双击退出
                LogUtil.info("停止播放器");
                ForceTV.stop();
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPaused(NewBackMainActivity.this);
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(NewBackMainActivity.this);
        active = true;
    }


    /**
     * Sends the extra keys that NewBackDateActivity reads, including the "channelGroudId"
     * spelling, plus the fips stored for the channel's comboId.
     */
    private void openBackDate(Channel channel) {
        Intent intent = new Intent(NewBackMainActivity.this, NewBackDateActivity.class);
        intent.putExtra("comboId", channel.getComboId());
        intent.putExtra("channelGroudId", channel.getGroupId());
        intent.putExtra("id", channel.getId());
        intent.putExtra("channel", channel);
        intent.putExtra("fipsBean", packageFips.get(channel.getComboId()));
        startActivity(intent);
    }

    /**
     * Runs the update check off the UI thread. UpdateCallback reports on whatever thread the
     * checker uses, which is why its UI work is posted to the UI thread.
     */
    private class DownloadThread extends Thread {

        private String url;

        public DownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateChecker checker = new UpdateChecker(context, new UpdateCallback());
            checker.checkUpdate(url);
        }
    }

    private class UpdateCallback implements UpdateDownloadView {

        @Override
        public void onError(String message) {
            LogUtil.info(message);
        }

        @Override
        public void onException(Exception e) {
            LogUtil.info(e.toString());
            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
        }

        @Override
        public void onFailure(String message) {
            LogUtil.info(message);
        }

        @Override
        public void showProgress(final long maxValue, final long value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    // The percentage is value * 100 / maxValue in long arithmetic and is
                    // truncated; for example, value 3500 of maxValue 10000 shows 35.
                    progressBar.setMax(maxValue);
                    progressBar.setProgress(value);
                    progressText.setText(getResources().getString(R.string.new_version) + value * 100 / maxValue + "%");
                }
            });
        }

        @Override
        public void showUpdateInfo(String info) {
            // Starts another DownloadThread with the received info as its URL, so a further check
            // runs.
            new DownloadThread(info).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The downloaded package is Apk.apk in the app's private files directory,
                    // opened with ACTION_VIEW and the APK MIME type.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //7.0及以上版本需要这么写
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From Android N on, a FileProvider content URI with authority packageName
                        // + ".fileProvider" and a read grant replaces the file URI. Those versions
                        // reject file URIs passed to another app.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        LogUtil.info("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });

        }
    }
}
