/*
 * Home screen of a TV-style video app, where six focusable category tiles each open a list screen
 * for the matching server category. onCreate reads the user, push, install-URL and app-type
 * extras, binds the views and wires the listeners. When the network is up it then starts
 * HomeLoadThread, handles any push payload and starts an update check. HomeLoadThread parses the
 * home text off the main thread and swaps the finished list into homes on the UI thread; onClick
 * reads that list, so clicks do nothing until it arrives. Push messages become a dialog or a timed
 * marquee line through MainHandler, and UpdateCallback turns update-download events into a
 * progress bar and an install prompt.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.util.TypedValue;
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
import com.pelsatro.goddess.publics.Constant;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.config.ConfigResult;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.version.VersionManager;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.view.LoadView;
import com.huishi.auxc.view.MarqueeText;

import app.core.live.feature.util.AppInfoHelper;
import update.UpdateChecker;
import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import util.NetworkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BananaMainActivity extends BaseActivity implements View.OnClickListener, LoadView, View.OnFocusChangeListener {

    private Context context;
    private UserBean userBean;
    private TextView versionText;
    private ImageView bgImage;//背景图
    //上推消息
    private MarqueeText upMessageView;
    /**
     * Push payload taken from the launching intent and replayed by initData once the views exist.
     */
    private PushBean pushBean;

    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private View movieView;
    private View tvShowView;
    private View sportView;
    private View cartoonView;
    private View documentaryView;
    private View artsView;
    private RelativeLayout progressLayout;

    public BananaMainActivity() {
        new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        };
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onConfigResult(ConfigResult result) {
    }

    @Override
    public void showException(Exception e) {
    }

    private FocusBorder focusBorder;


    @Override
    public void showError(String error) {
    }

    @Override
    public void showNetError() {
    }

    /**
     * Starts empty and is replaced as a whole on the UI thread, never filled in place, so onClick
     * sees either no categories or a finished list.
     */
    private List<Home> homes = new ArrayList<>();
    private List<Movie> movies = new ArrayList<>();
    /**
     * Created when the activity is constructed on the main thread, so its messages run on the main
     * looper and may touch views.
     */
    private Handler handler = new MainHandler(this);

    /**
     * Update URL passed in the intent extra "installApp"; when non-null, initData starts an update
     * check with it.
     */
    private String installApp = null;


    /**
     * Static, holding the activity only weakly, so delayed messages queued here do not keep a
     * destroyed activity alive; once the activity has been collected, each message is logged and
     * dropped.
     */
    public static class MainHandler extends Handler {

        private WeakReference<BananaMainActivity> activityRef = null;

        public MainHandler(BananaMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BananaMainActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.info("--------finish--------");
                return;
            }
            switch (msg.what) {
                //展示上推消息
                case 65553:
                    LogUtil.info(msg.obj);
                    if (msg.obj == null) return;
                    activity.upMessageView.setVisibility(View.VISIBLE);
                    activity.upMessageView.setText(msg.obj.toString());
                    activity.handler.removeMessages(65554);
                    activity.handler.sendEmptyMessageDelayed(65554, 60 * 1000 * 6);
                    break;
                case 65554:
                    activity.upMessageView.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(65554);
                    break;
                // Ends the whole process, not just this screen.
                case 65555:
                    System.exit(0);
                    break;
            }
            super.handleMessage(msg);
        }

    }

    private String appType;

    /**
     * Needs initViews to have run first, because every tile field is null until it is bound.
     */
    private void setupClickListeners() {
        // Set click listeners
        movieView.setOnClickListener(this);
        tvShowView.setOnClickListener(this);
        sportView.setOnClickListener(this);
        cartoonView.setOnClickListener(this);
        artsView.setOnClickListener(this);
        documentaryView.setOnClickListener(this);

        // Set focus change listeners
        movieView.setOnFocusChangeListener(this);
        tvShowView.setOnFocusChangeListener(this);
        sportView.setOnFocusChangeListener(this);
        cartoonView.setOnFocusChangeListener(this);
        artsView.setOnFocusChangeListener(this);
        documentaryView.setOnFocusChangeListener(this);


        // Set focusable
        movieView.setFocusable(true);
        tvShowView.setFocusable(true);
        sportView.setFocusable(true);
        cartoonView.setFocusable(true);
        artsView.setFocusable(true);
        documentaryView.setFocusable(true);

        // 延迟给第一个入口设置初始焦点
        movieView.postDelayed(new Runnable() {
            @Override
            public void run() {
                movieView.requestFocus();
                movieView.setFocusable(true);
            }
        }, 2000);
    }


    /**
     * Without a connection nothing is loaded: the category list stays empty, the push payload is
     * not shown and no update check starts.
     */
    private void initData() {
        if (NetworkUtil.isConnected(TVApplication.getContext())) {
            new HomeLoadThread().start();
            handlePush(pushBean);
            if (installApp != null) new UpdateInfoThread(installApp).start();
        }

    }


    /**
     * The focus border is built only once and attaches to main_lay; on API 21 and up it uses a 2
     * dp border with an 18 dp shadow, and below that a 4 dp border with a 16 dp shadow and another
     * shadow color.
     */
    private void initViews() {
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2);
                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 18);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().asColor();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(TypedValue.COMPLEX_UNIT_DIP, 4);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 16);
                focusBorder = builder.build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }
        upMessageView = this.findViewById(R.id.tv_upmessage);
        TextView errorView = (TextView) findViewById(R.id.tv_error);
        TextView numberView = (TextView) findViewById(R.id.tv_numberProgress);
        versionText = this.findViewById(R.id.tv_version);
        bgImage = (ImageView) findViewById(R.id.iv_main_bg);
        movieView = findViewById(R.id.movie);
        tvShowView = findViewById(R.id.tvshow);
        sportView = findViewById(R.id.sport);
        cartoonView = findViewById(R.id.cartoon);
        artsView = findViewById(R.id.arts);
        documentaryView = findViewById(R.id.documentary);
        progressLayout = findViewById(R.id.rl_progressbar);
        progressBar = findViewById(R.id.roundCornerProgressBar);
        progressText = findViewById(R.id.tv_text);
        // The background is loaded through an android.resource URI built from the package name and
        // the numeric drawable id.
        loadImage("android.resource://" + getPackageName() + "/drawable/" + R.drawable.main_bg, bgImage);
    }


    private void refreshVersionText() {
        showVersionText();
    }

    /**
     * For one specific package name the version label is blanked and no version check runs; every
     * other build shows "V" plus the version name and calls VersionManager.check().
     */
    private void showVersionText() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if("com.pelsatro.sodabox".equals(getPackageName())){
            versionText.setText("");
        } else {
            versionText.setText("V" + appInfo.getVersionName());
            VersionManager.check();
        }
    }


    /**
     * Time of the last back press that showed the exit toast, in milliseconds; 0 means none yet.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double-press to exit: a press at t = 10000 shows the toast and swallows the key; a
            // second press at t = 11500 (1500 ms later, within 2000) calls finish() and then falls
            // through to the default handling.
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

    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        // The "type" extra carries the literal string "type".
        intent.putExtra("type", "type");
        intent.putExtra("appType", appType);
        startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws; the explode exit
        // transition is applied only where the API supports it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        setContentView(R.layout.activity_banana);
        context = this;
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // The order matters: views are bound before listeners are attached, and initData runs last
        // because handlePush may show dialogs or update upMessageView.
        initViews();
        setupClickListeners();
        initData();
        initLogic();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debug( "main_onDestroy");
        // Clears pending marquee show and hide messages so none reaches the handler after this
        // screen is torn down.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        cancelTasks();
        releaseViews();
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus is handled: the tile is raised above its siblings, scaled to 1.1 with
        // the border shown; losing focus needs no code here.
        switch (view.getId()) {
            case R.id.arts:
            case R.id.cartoon:
            case R.id.documentary:
            case R.id.movie:
            case R.id.sport:
            case R.id.tvshow:
                if (hasFocus) {
                    view.bringToFront();
                    scaleFocusView(view, 1.1f, 0);
                    focusBorder.setVisible(true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onPauseActivity(context);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 0 is the landscape orientation constant, so the screen is forced back to landscape each
        // time it resumes.
        if (getRequestedOrientation() != 0) {
            setRequestedOrientation(0);
        }
        userBean = UserManager.getInstance().getUserBean();
        LogUtil.info(userBean);
        // When no user is cached, one is requested; the callback only stores the result and does
        // not refresh any view.
        if (userBean == null) {
            UserManager userManager = UserManager.getInstance();
            userManager.setUserCallback(new UserManager.UserCallback() {
                @Override
                public void onResult(UserBean userBean) {
                    BananaMainActivity.this.userBean = userBean;
                }
            });
            userManager.requestUser();
        }
        TVApplication.onResumeActivity(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /********************* 上推消息********************/
    public void handlePush(PushBean pushBean) {
        // Only a payload with code 2000 is processed, and its messages are dispatched in list
        // order; a null payload is ignored.
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                LogUtil.info("推送成功");
                LogUtil.info("pushBean" + pushBean.toString());
                List<MsgTypeBean> msgLits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msgLits) {
                    LogUtil.info("msglits:" + msgLits.toString());
                    dispatchMessage(msgTypeBean);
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
        // Types 0, 2 and 3 show a dialog, type 1 becomes a marquee line through the handler, and
        // any other type is ignored.
        int type = msgTypeBean.getType();
        if (type == 0) {
            showNotice(msgTypeBean.getMsg());
        } else if (type == 1) {
            sendHandlerMessage(msgTypeBean);
        } else if (type == 2) {
            showNotice(msgTypeBean.getMsg());
        } else if (type == 3) {
            showNotice(msgTypeBean.getMsg());
        }
    }

    /**
     * 系统通知
     */
    private void showNotice(String msg) {
        // The dialog is built as non-cancelable and is shown with a single positive button labeled
        // "confirm".
        BurnDialog burnDialog = new BurnDialog(context);
        String content = msg;
        burnDialog.setText(R.string.system_notification).setContentMessage(content).
                setPositiveButton(R.string.confirm).build().setCancelable(false).show();

    }


    /**
     * 发送上推消息
     */

    private void sendHandlerMessage(MsgTypeBean msgTypeBean) {
        LogUtil.info("--------msgTypeBean-------");
        // Sending through the handler, not setting the text here, lets the same
        // show-then-hide-after-six-minutes logic in MainHandler apply.
        Message message = new Message();
        message.what = 65553;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }


    /**
     * These callbacks may arrive off the main thread, so every method that touches views wraps the
     * change in runOnUiThread.
     */
    private class UpdateCallback implements UpdateDownloadView {
        @Override
        public void showProgress(final long maxProgress, final long progress) {
            LogUtil.info(maxProgress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxProgress);
                    progressBar.setProgress(progress);
                    // Whole-number percentage by long division; for example 512 of 2048 bytes
                    // gives 51200 / 2048 = 25, shown as "25%".
                    progressText.setText(getResources().getString(R.string.new_version) + (progress * 100) / maxProgress + "%");
                }
            });
        }

        @Override
        public void onException(final Exception e) {
            LogUtil.info(e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed download hides the progress bar and shows the exception text;
                    // onFailure and onError only log.
                    progressLayout.setVisibility(View.GONE);
                    ToastUtils.show(e.toString(), Toast.LENGTH_LONG);
                }
            });
        }

        @Override
        public void onFailure(String error) {
            LogUtil.info(error);
        }

        @Override
        public void onError(String error) {
            LogUtil.info(error);
        }

        @Override
        public void showUpdateInfo(String url) {
            new UpdateInfoThread(url).start();
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // The install step expects the downloaded package at filesDir/Apk.apk.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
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

    /**
     * 更新信息线程
     */
    private class UpdateInfoThread extends Thread {

        private String url;

        /**
         * Each thread makes its own UpdateChecker and UpdateCallback, and runs the check off the
         * main thread.
         */
        public UpdateInfoThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            UpdateChecker checker = new UpdateChecker(context, new UpdateCallback());
            checker.check(url);
        }
    }



    /**
     * 点击处理
     */
    @Override
    public void onClick(View view) {
        // Ignores clicks until HomeLoadThread has published the category list.
        if (homes.size() == 0) return;
        switch (view.getId()) {
            case R.id.movie:
                // Each tile is matched to a Home by its server type label, not by position; a
                // label that never arrived opens nothing, and two entries with the same label
                // would each open a screen.
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("亚洲高清")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            case R.id.tvshow:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("欧美热片")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;


            case R.id.documentary:
                LogUtil.info( "---卡通");
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("嗨动漫")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            case R.id.cartoon:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("日韩精品")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            case R.id.arts:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("家庭伦理")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;
            case R.id.sport:
                for (int i = 0; i < homes.size(); i++) {
                    if (homes.get(i).getType().equals("制服诱惑")) {
                        openHomeList(homes.get(i));
                    }
                }
                break;

            case R.id.tv_search:

                openSearch();

                break;

            default:
                break;
        }
    }

    /**
     * The Home is passed as an intent extra together with the app type the list screen needs.
     */
    private void openHomeList(Home home) {
        Intent intent = new Intent(this, MovieRecyActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }


    private void initLogic() {
    }

    /**
     * A null focus border makes this a no-op; otherwise the border animates to the target at the
     * given scale on both axes and corner radius.
     */
    protected void scaleFocusView(View target, float scale, float radius) {
        if (focusBorder != null) {
            focusBorder.onFocus(target, FocusBorder.AnimatorFactory.create(scale, scale, radius));
        }
    }

    /**
     * Builds the list in a local variable and publishes it on the UI thread by swapping the field
     * reference, so the main thread never sees a half-built list.
     */
    private class HomeLoadThread extends Thread {
        @Override
        public void run() {
            PageFetcher pageFetcher = new PageFetcher();
            final List<Home> homes = new ArrayList<>();
            movies.clear();
            try {
                String homesText = pageFetcher.fetch(Constant.HOME_URL);
                LogUtil.info(homesText);
                if (homesText != null && !homesText.equals("")) {
                    // The response is split on the literal "$$"; in each trimmed entry, the text
                    // before the first "/" is the type and the rest, slash included, is the URL,
                    // so "X /list/a" gives type "X" and URL "/list/a".
                    String[] subStr = homesText.split("\\$\\$");
                    for (int i = 0; i < subStr.length; i++) {
                        subStr[i] = subStr[i].trim();
                        // An entry without "/" is skipped, so the remaining entries are still read.
                        if (subStr[i].indexOf("/") < 0) continue;
                        String type = subStr[i].substring(0, subStr[i].indexOf("/")).trim();
                        String url = subStr[i].substring(subStr[i].indexOf("/"), subStr[i].length());
                        LogUtil.info(url + "," + type);
                        Home home;
                        // Only the six known type labels make a Home, each with its own name
                        // string, icon and color; any other type is skipped.
                        if (type.equals("亚洲高清")) {
                            home = new Home();
                            home.setName(getResources().getString(R.string.Asia));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_movie);
                            home.setColorId(R.color.colorPrimary);
                            homes.add(home);
                        } else if (type.equals("欧美热片")) {
                            home = new Home();
                            home.setName(getResources().getString(R.string.Ocident));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_tv);
                            home.setColorId(R.color.green_light);
                            homes.add(home);
                        } else if (type.equals("家庭伦理")) {
                            home = new Home();
                            home.setName(getResources().getString(R.string.Plot));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_variety);
                            home.setColorId(R.color.b_blue);
                            homes.add(home);
                        } else if (type.equals("制服诱惑")) {
                            home = new Home();
                            home.setName(getResources().getString(R.string.Gay));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_children);
                            home.setColorId(R.color.line);
                            homes.add(home);
                        }else if (type.equals("日韩精品")) {
                            home = new Home();
                            home.setName(getResources().getString(R.string.Candid));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_sports);
                            home.setColorId(R.color.colorAccent);
                            homes.add(home);
                        }else if (type.equals("嗨动漫")) {
                            home = new Home();
                            home.setName(getResources().getString(R.string.Cartoon));
                            home.setType(type);
                            home.setUrl(url);
                            home.setDrawahleId(R.drawable.ic_main_variety);
                            home.setColorId(R.color.orange);
                            homes.add(home);
                        }
                    }

                    // Publication happens only for a non-empty response; a null or empty one
                    // leaves the previous list in place.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BananaMainActivity.this.homes = homes;
                            LogUtil.info(movies.size());
                            LogUtil.info("加载2");

                            // The version text is refreshed only after a successful home load,
                            // which is also what triggers the version check.
                            refreshVersionText();

                        }
                    });
                }
            } catch (final Exception e) {
                showLoadError();
                e.printStackTrace();
            }
        }
    }
}
