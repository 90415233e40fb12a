/*
 * Shows a landscape home screen of six focusable category tiles whose targets come from a
 * background fetch. onCreate sets the process-wide base address, binds the views and wires the
 * click and focus listeners. startLoading then runs LoadHomeThread, handles any push payload from
 * the launching intent and, when an install string is present, starts an update check.
 * LoadHomeThread fills the shared homes list, which onClick later searches by type to open
 * MovieRecyActivity. Push messages become dialogs or a timed banner through MainHandler, and
 * update progress and install reach the UI through DownloadCallback.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.data.UserCache;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.LoadView;
import com.huishi.auxc.view.MarqueeText;
import update.UpdateChecker;
import app.core.live.feature.util.AppInfoHelper;
import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import util.NetworkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Home screen with six category tiles. The category list comes from AppConfig.baseUrl on a background
 * thread. Push messages and in-app update download are also handled here.
 */
public class LoveMainActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, LoadView {

    /**
     * Drawn around the focused tile; it is built once in initViews, and scaleFocusView does
     * nothing while it is null.
     */
    private FocusBorder focusBorder;

    /**
     * Written by LoadHomeThread on a worker thread and read by onClick on the UI thread; a
     * copy-on-write list lets both threads touch it without locking.
     */
    private List<Home> homes = new CopyOnWriteArrayList<>();
    /**
     * Cleared at the start of each load; in this class its size is only logged.
     */
    private List<Movie> movies = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so banner show and hide
     * messages run there.
     */
    private Handler handler = new MainHandler(this);
    private MarqueeText upMessageView;

    private ImageView mainBgView;

    private UserBean userBean;

    private PushBean pushBean;

    /**
     * Argument for the update check taken from the intent; when it is null no update check starts.
     */
    private String installApp = null;
    private String appType;

    /**
     * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
     * always fall outside the two-second window.
     */
    private long lastBackTime = 0;
    private TextView versionView;
    private Context context;

    /**
     * Download progress panel, shown by showProgress and hidden when the download throws or the
     * install starts.
     */
    private RelativeLayout progressLayout;

    private RoundCornerProgressBar progressBar;

    private TextView progressText;
    private View movieView;
    private View tvShowView;
    private View sportView;
    private View cartoonView;
    private View artsView;
    private View documentaryView;
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView, so this comes first; the
        // Explode exit transition plays when this screen launches another.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            this.getWindow().setExitTransition(new Explode());
        }

        // AppConfig.baseUrl is static, so this sets the address for the whole process. It must be
        // assigned before startLoading, because LoadHomeThread reads it.
        AppConfig.baseUrl = AppConfig.LOVE_URL;

        setContentView(R.layout.activity_love);
        context = this;
        // Each extra may be absent; userBean is replaced from UserManager in onResume, and aboutUs
        // is read into a local that is not kept.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        // Order matters: initViews binds the tile fields before initFocus attaches listeners to
        // them, and the focus border must exist before a tile gains focus.
        initViews();
        initFocus();
        startLoading();
        setupExtras();
    }

    //点击焦点初始化
    private void initFocus() {
        // Every tile sends clicks and focus changes to this activity, whose onClick and
        // onFocusChange switch on the view id.
        movieView.setOnClickListener(this);
        tvShowView.setOnClickListener(this);
        sportView.setOnClickListener(this);
        cartoonView.setOnClickListener(this);
        artsView.setOnClickListener(this);
        documentaryView.setOnClickListener(this);

        movieView.setOnFocusChangeListener(this);
        tvShowView.setOnFocusChangeListener(this);
        sportView.setOnFocusChangeListener(this);
        cartoonView.setOnFocusChangeListener(this);
        artsView.setOnFocusChangeListener(this);
        documentaryView.setOnFocusChangeListener(this);

        movieView.setFocusable(true);
        tvShowView.setFocusable(true);
        sportView.setFocusable(true);
        cartoonView.setFocusable(true);
        artsView.setFocusable(true);
        documentaryView.setFocusable(true);
        // The first focus request is posted to run on the UI thread two seconds later, after
        // layout, so the border first appears on the movie tile then.
        movieView.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieView.requestFocus();
                movieView.setFocusable(true);
            }
        }, 2000);
    }


    /**
     * Static, so it holds no hidden reference to the activity; it reaches the activity only
     * through the weak reference and drops messages once the activity has been collected.
     */
    public static class MainHandler extends Handler {

        private WeakReference<LoveMainActivity> activityRef = null;

        public MainHandler(LoveMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoveMainActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.info("--------finish--------");
                return;
            }
            // 65553 shows the banner, 65554 hides it and 65555 ends the process; any other code
            // only reaches the base handler.
            switch (msg.what) {
                // show the banner message, hide it again after six minutes
                case 65553:
                    LogUtil.info(msg.obj);
                    // A null payload returns before super.handleMessage and leaves the banner as
                    // it was.
                    if (msg.obj == null)
                        return;
                    activity.upMessageView.setVisibility(View.VISIBLE);
                    activity.upMessageView.setText(msg.obj.toString());
                    // Removing the pending hide first restarts the timer: a second banner arriving
                    // 5 minutes after the first stays up a full 6 minutes (6*60*1000 = 360000 ms)
                    // from its own arrival.
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 6 * 60 * 1000);
                    break;
                // hide the banner message
                case 65554:
                    activity.upMessageView.setVisibility(View.INVISIBLE);
                    // Clears any further queued hide so it cannot cut a later banner short.
                    activity.handler.removeMessages(65554);
                    break;
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }
    }


    public LoveMainActivity() {
        new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        };
    }

    /**
     * With no network connection it returns at once, so the category fetch, the push payload and
     * the update check are all skipped and every tile click is ignored.
     */
    private void startLoading() {
        if (!NetworkUtil.isConnected(TVApplication.getInstance())) {
            return;
        }
        new LoadHomeThread().start();
        // The push payload is handled right after the fetch thread starts, without waiting for the
        // categories.
        handlePush(pushBean);
        if (installApp != null) {
            new UpdateCheckThread(installApp).start();
        }
    }

    //初始化视图
    private void initViews() {
        // Guards against building a second border; from API 21 the second border-width argument is
        // 2 and the second shadow-width argument 18, below it they are 4 and 16.
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ColorFocusBorder.Builder build = new FocusBorder.Builder().asColor();
                build.borderColor(ContextCompat.getColor(context, R.color.white));
                build.borderWidth(1, 2);
                build.shadowColor(ContextCompat.getColor(context, R.color.username));
                build.shadowWidth(1, 18);
                focusBorder = build.build(this, (ViewGroup) this.findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder build = new FocusBorder.Builder().asColor();
                build.borderColor(ContextCompat.getColor(context, R.color.white));
                build.borderWidth(1, 4);
                build.shadowColor(ContextCompat.getColor(context, R.color.tm));
                build.shadowWidth(1, 16);
                focusBorder = build.build(this, (ViewGroup) this.findViewById(R.id.main_lay));
            }
        }

        upMessageView = (MarqueeText) findViewById(R.id.tv_upmessage);
        TextView errorView = (TextView) findViewById(R.id.tv_error);
        TextView numberProgressView = (TextView) findViewById(R.id.tv_numberProgress);
        versionView = (TextView) findViewById(R.id.tv_version);
        mainBgView = (ImageView) findViewById(R.id.iv_main_bg);

        movieView = findViewById(R.id.movie);
        tvShowView = findViewById(R.id.tvshow);
        sportView = findViewById(R.id.sport);
        cartoonView = findViewById(R.id.cartoon);
        artsView = findViewById(R.id.arts);
        documentaryView = findViewById(R.id.documentary);

        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);

        // One particular package shows a bundled drawable through an android.resource URI built
        // from the package name and the drawable's numeric id; every other package passes null to
        // loadBackground.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            loadImage("android.resource://" + getPackageName() + "/drawable/" + R.drawable.main_bg, mainBgView);
        } else {
            loadBackground(null, mainBgView);
        }
    }

    /**
     * Home数据加载后置函数
     */
    private void onHomesLoaded() {
        // Runs on the UI thread once parsing has finished without an exception.
        showVersion();
    }

    private void showVersion() {
        // For com.pelsatro.sodabox the version text is blanked and DataManager.init is skipped.
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if ("com.pelsatro.sodabox".equals(getPackageName())) {
            versionView.setText("");
        } else {
            // The user cache is loaded only on this branch, after the version name from
            // AppInfoHelper is shown with a leading V.
            versionView.setText("V" + appInfo.getVersionName());
            UserCache.load();
        }
    }

    private void openSearch() {
        // The appType from the launching intent is passed on so the search screen gets the same
        // value.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", "type");
        intent.putExtra("appType",appType);
        startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does the network fetch off the main thread and posts its UI work back through runOnUiThread.
     */
    private class LoadHomeThread extends Thread {

        @Override
        public void run() {

            PageFetcher pageFetcher = new PageFetcher();
            // Clearing first makes a second run replace the entries rather than add to them; homes
            // stays empty while the fetch runs, so tile clicks then do nothing.
            homes.clear();
            movies.clear();

            String json;
            try {
                json = pageFetcher.fetch(AppConfig.baseUrl);
                LogUtil.info(json);

                // A null or empty response returns without posting to the UI, so the version text
                // is not set.
                if (json == null || json.equals("")) return;
                // The response is a "$$"-separated list of type/url entries: "亚洲/list/1 $$
                // 欧美/list/2" splits into two entries, each trimmed, giving type 亚洲 with url
                // /list/1 and type 欧美 with url /list/2.
                String[] nav = json.split("\\$\\$");
                for (int i = 0; i < nav.length; i++) {
                    nav[i] = nav[i].trim();
                    // An entry with no '/' has no type, so it is skipped and the remaining
                    // entries are still read.
                    if (nav[i].indexOf("/") < 0) continue;
                    // Only the first slash splits the entry; the url keeps that slash and any
                    // later ones, because the substring starts at the slash index.
                    String type = nav[i].substring(0, nav[i].indexOf("/")).trim();
                    String url = nav[i].substring(nav[i].indexOf("/"), nav[i].length());
                    LogUtil.info(url + "," + type);
                    // Only the six type strings below are recognized; any other type is dropped,
                    // and a type that appears twice yields two entries.
                    if (type.equals("亚洲")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.Asia));
                        home.setType("亚洲");
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_movie);
                        home.setColorId(R.color.colorPrimary);
                        homes.add(home);
                    } else if (type.equals("欧美")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.Ocident));
                        home.setType("欧美");
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_tv);
                        home.setColorId(R.color.green_light);
                        homes.add(home);
                    } else if (type.equals("剧情")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.Plot));
                        home.setType("剧情");
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_variety);
                        home.setColorId(R.color.b_blue);
                        homes.add(home);
                    } else if (type.equals("同性")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.Gay));
                        home.setType("同性");
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_children);
                        home.setColorId(R.color.line);
                        homes.add(home);
                    } else if (type.equals("重口味")) {
                        Home home = new Home();
                        // This entry's label is the literal "SM", not a string resource.
                        home.setName("SM");
                        home.setType("重口味");
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_sports);
                        home.setColorId(R.color.colorAccent);

                        homes.add(home);
                    } else if (type.equals("卡通")) {
                        Home home = new Home();
                        home.setName(getResources().getString(R.string.Cartoon));
                        home.setType("卡通");
                        home.setUrl(url);
                        home.setDrawahleId(R.drawable.ic_main_variety);
                        home.setColorId(R.color.orange);
                        homes.add(home);
                    }
                }

                // Views may only be touched on the main thread, so the follow-up is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(movies.size());
                        LogUtil.info("加载2");
                        onHomesLoaded();
                    }
                });
            } catch (Exception e) {
                // Any exception during the fetch or the parsing lands here on the worker thread,
                // and entries added before the failure stay in homes.
                onLoadError();
                e.printStackTrace();

            }


        }
    }

    @Override
    public void onClick(View view) {
        // Until the fetch has produced entries, every tile click is ignored.
        if (homes.size() == 0) {
            return;
        }
        switch (view.getId()) {
            // Tile ids map to types that differ from their names: movie to 亚洲, tvshow to 欧美,
            // cartoon to 重口味, sport to 同性, arts to 剧情, documentary to 卡通. Each loop opens every
            // matching entry, so a type listed twice in the response starts two list screens.
            case R.id.movie: {
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("亚洲")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            }
            case R.id.tvshow: {
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("欧美")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            }
            case R.id.cartoon: {
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("重口味")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            }
            case R.id.sport: {
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("同性")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            }

            case R.id.arts: {
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("剧情")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            }
            case R.id.documentary: {
                LogUtil.info("---卡通");
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("卡通")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            }

            case R.id.tv_search:
                openSearch();
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every tile handles focus the same way: bringToFront draws it over its neighbours so the
        // 1.1x enlargement overlaps them, and the border is animated onto it; losing focus is
        // ignored.
        switch (v.getId()) {
            case R.id.movie: {
                if (hasFocus) {
                    v.bringToFront();
                    scaleFocusView(v, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            }
            case R.id.tvshow: {
                if (hasFocus) {
                    v.bringToFront();
                    scaleFocusView(v, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }

                break;
            }
            case R.id.cartoon: {
                if (hasFocus) {
                    v.bringToFront();
                    scaleFocusView(v, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }

                break;
            }
            case R.id.sport: {
                if (hasFocus) {
                    v.bringToFront();
                    scaleFocusView(v, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            }

            case R.id.arts: {
                if (hasFocus) {
                    v.bringToFront();
                    scaleFocusView(v, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            }
            case R.id.documentary: {
                if (hasFocus) {
                    v.bringToFront();
                    scaleFocusView(v, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 2000 ms to exit. Presses at t=0 and t=1500 finish the
        // activity, and that press then falls through to the default handling; presses at t=0 and
        // t=2500 only show the toast again, and that press is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtils.show(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.debug("main_onDestroy");
        // Removing the pending banner messages stops a delayed hide from reaching the handler
        // after the activity is gone.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        stopTasks();
        releaseResources();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to the application; onResume makes the matching onActivityResumed
        // call.
        TVApplication.onActivityPaused(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is requested on every resume, but only when it is not already the requested
        // orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The intent's userBean is replaced by UserManager's current user; when there is none,
        // loadUser starts and the callback stores the user once it arrives, so userBean can stay
        // null until then.
        userBean = UserManager.getInstance().getUser();
        LogUtil.info(userBean);
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setUserCallback(new UserManager.UserCallback() {
                @Override
                public void onUserLoaded(UserBean user) {
                    LoveMainActivity.this.userBean = user;
                }
            });
            userManager.loadUser();

        }
        TVApplication.onActivityResumed(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The LoadView callbacks have empty bodies, so loading, error and config events from that
     * interface change nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showNetError() {

    }


    @Override
    public void showException(Exception e) {
    }

    @Override
    public void onConfigResult(ConfigResult configResult) {

    }

    public void handlePush(PushBean pushBean) {
        // A null payload is ignored; only code 2000 has its messages dispatched, one by one in
        // list order, and any other code is only logged.
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                LogUtil.info("推送成功");
                LogUtil.info("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msglit : msglits) {
                    LogUtil.info("msglits:" + msglits.toString());
                    dispatchMessage(msglit);
                }
            } else {
                LogUtil.info("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    private void dispatchMessage(MsgTypeBean msgTypeBean) {
        if (msgTypeBean == null) {
            return;
        }
        // Types 0, 2 and 3 all open the same dialog, type 1 becomes a banner through the handler,
        // and any other type is ignored.
        switch (msgTypeBean.getType()) {

            case 0:
                showNotification(msgTypeBean.getMsg());
                break;
            case 1:
                postBannerMessage(msgTypeBean);
                break;
            case 2:
                showNotification(msgTypeBean.getMsg());
                break;
            case 3:
                showNotification(msgTypeBean.getMsg());
                break;
        }
    }

    private void showNotification(String content) {
        // Because the dialog is not cancelable, Back and taps outside it do not dismiss it.
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(content)
                .setPositiveButton(R.string.confirm)
                .build().setCancelable(false).show();
    }

    private void postBannerMessage(MsgTypeBean msgTypeBean) {

        LogUtil.info("--------msgTypeBean-------");
        // Going through the handler keeps the show and its six-minute hide in order on the
        // handler's thread.
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Runs the update check off the main thread; results arrive through a fresh DownloadCallback.
     */
    private class UpdateCheckThread extends Thread {

        private String info;

        public UpdateCheckThread(String info) {
            this.info = info;
        }

        @Override
        public void run() {
            UpdateChecker checker = new UpdateChecker(LoveMainActivity.this.context, new DownloadCallback());
            checker.checkUpdate(info);
        }
    }

    /**
     * Callbacks that change views wrap the work in runOnUiThread, since they may arrive on a
     * worker thread; onError and onFailure only log.
     */
    private class DownloadCallback implements UpdateDownloadView {

        @Override
        public void onError(String error) {
            LogUtil.info(error);
        }

        @Override
        public void onException(Exception exception) {
            LogUtil.info(exception.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.show(exception.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onFailure(String msg) {
            LogUtil.info(msg);
        }

        @Override
        public void showProgress(final long total, final long progress) {
            LogUtil.info(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    //设置总进度
                    progressBar.setMax(total);
                    //设置当前进度
                    progressBar.setProgress(progress);
                    // The percentage uses long arithmetic and multiplies before dividing, so it is
                    // not truncated to 0: progress 3500000 of total 7000000 gives 350000000 /
                    // 7000000 = 50, shown as the new-version text followed by 50%.
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / total + "%");
                }
            });

        }

        @Override
        public void showUpdateInfo(String url) {
            // Each call starts a fresh UpdateCheckThread with the given url as its check argument.
            new UpdateCheckThread(url).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The downloaded package is expected as Apk.apk in the app's private files
                    // directory.
                    File apkFile = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Uri contentUri;
                    //这里是跳转 安装apk
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                        //添加临时的读取权限
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        contentUri = FileProvider.getUriForFile(context, context
                                .getPackageName() + ".fileProvider", apkFile);
                        LogUtil.info("contentUri:" + contentUri);
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        install.setDataAndType(Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                    }
                    startActivity(install);
                }
            });
        }
    }

    /**
     * 打开影片对应的分类列表
     */
    private void openHomeList(Home home) {
        // Hands the chosen Home entry (label, type, url, icon and colour) and appType to the list
        // screen.
        Intent intent = new Intent(this, MovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }





    /**
     * Scales x and y by the same factor and moves the border onto the view.
     */
    protected void scaleFocusView(View view, float scale, float translation) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.AnimatorFactory.create(scale, scale, translation));
        }
    }

    private void setupExtras(){

    }

}
