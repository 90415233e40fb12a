/*
 * Runs a TV app's start-up screen from launch to the home screen. It picks a login mode and an app
 * type from the package name and the launch intent, gets storage permission and reads the device
 * MAC. It then steps through a server handshake: activation, version check, RSA key agreement,
 * login status, account lookup and push list. Each request goes out through
 * LoginPresenter.execute, and each reply comes back through a LoginView callback that moves the
 * progress bar, switches between the login, captcha and registration-success forms, or shows an
 * error. The token in datas, the aboutUs settings and the keyAgreed flag are shared by these
 * steps, and the login-status request goes out only after both About Us and key agreement have
 * arrived.
 */
package com.pelsatro.goddess.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import core.base.common.model.AppInfo;
import common.base.app.util.LogUtil;
import core.base.common.util.NetworkUtils;
import core.base.common.util.RandomUtils;
import core.client.tools.device.info.DataLoader;
import core.client.tools.device.info.MacFetcher;
import app.core.live.feature.util.AppInfoHelper;
import core.client.tools.device.support.CaptchaLoader;
import update.UpdateChecker;
import core.client.tools.task.TaskCallback;
import core.client.tools.task.TaskRunner;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.CjtvMainActivity;
import com.pelsatro.goddess.Mlvod.activity.MlMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewLoveBackMainActivity;
import com.pelsatro.goddess.live.activity.GoodLiveActivity;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.activity.YMLLiveActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Bindpklist;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.live.view.UpdateDownloadView;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.login.LoginPresenter;
import com.pelsatro.goddess.publics.login.LoginView;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.login.UpdateHelper;
import com.pelsatro.goddess.publics.mode.LoginMode;
import com.pelsatro.goddess.publics.servers.ServerClient;
import com.pelsatro.goddess.publics.servers.UserInfoService;
import com.pelsatro.goddess.publics.session.ApiSession;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.utils.CacheUtils;
import com.pelsatro.goddess.publics.utils.CustomProgressBar;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.publics.view.base.EditTextWatcherLogin;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.activity.AiTvActivity;
import com.pelsatro.goddess.vod.activity.BrBoxActivity;
import com.pelsatro.goddess.vod.activity.Hke360Activityhs;
import com.pelsatro.goddess.vod.activity.Hke360CRActivity;
import com.pelsatro.goddess.vod.activity.MagieMainActivity;
import com.pelsatro.goddess.vod.activity.MainActivity;
import com.pelsatro.goddess.vod.activity.VnvipMainActivity;
import com.pelsatro.goddess.vod.activity.XingChenActivity;
import com.pelsatro.goddess.vod.activity.YueActivity;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.MarqueeText;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * @describe: 主页登录
 */
public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener, View.OnFocusChangeListener{

    /**
     * Request code sent with the storage-write permission request and matched in
     * onPermissionResult; permission results carrying any other code are ignored.
     */
    private static final int REQUEST_READ_CONTACTS = 0;
    private EditText mUsernameField;
    private EditText mPasswordField;
    private EditText mVerifyField;
    private Button mSignUpButton;
    private Button mNextButton;
    private Button mDoneButton;
    private ImageView mVerifyImage;
    private View mLoginFormView;
    private MarqueeText mUpTextview; // 跑马灯
    private Button mLoginButton;
    private TextView mTvError;
    private View mProgressView;
    /**
     * Set to this activity at the start of onCreate, before initAppConfig writes preferences with
     * it; dialogs and the installer intent also build on it.
     */
    private Context context;
    /**
     * Set only when MacFetcher reports a usable address; showLoginForm reads it in SPECIAL_PURPOSE
     * mode to fill the username.
     */
    private String mac;
    /**
     * Latest version-check reply stored by onCheckVersionResult; its token goes with the captcha,
     * login, register and activate-with-code requests, so those run only after a reply is stored.
     */
    private Datas datas;
    /**
     * Local app info read in startLoginFlow; its version is shown next to the MAC once the MAC
     * arrives.
     */
    private AppInfo versionInfo;
    private View mActivateFormView;
    private View mSuccessFormView;
    /**
     * Sent with the version check in checkMlBoxVersion; only initAppConfig sets them, and only for
     * special builds.
     */
    private String appId,appVersion;
    private LoginPresenter presenter;
    private UserBean userBean;
    private AboutUs aboutUs;
    private EditText mLauncherPasswordField;
    /**
     * Created on each start of the login flow and cancelled in exitApp and onDestroy.
     */
    private UpdateHelper updateChecker = null;
    private CustomProgressBar progressBar;  // 自定义进度条
    private RelativeLayout progressLayout;  // 显示进度层
    private RoundCornerProgressBar roundProgressBar; // 进度条
    private TextView progressText; // 进度文字显示
    private LinearLayout mVersionmacFormView;
    private AlertDialog dialog;
    /**
     * Package data loaded when the captcha form opens in activation mode, and sent with
     * SPECIAL_PURPOSE code activation.
     */
    private JsonArray extraArray;
    /**
     * Default for any package configureByPackage does not list; the mode decides the default form
     * and how a submitted captcha is used.
     */
    private LoginMode mode = LoginMode.GENERAL_PURPOSE;
    private TextView titleText;
    /**
     * Form type last passed to showActivateForm; submitVerifyCode uses it to choose
     * registerWithCode over an activation or login call.
     */
    private boolean registerMode = true;
    /**
     * Gate checked by startLoginFlow. applyPackageStyle clears it when a launcher password or a
     * declaration must come first; onPasswordMatched and the declaration's agree button set it
     * again.
     */
    private boolean loginEnabled = true;
    /**
     * Stays true where no runtime request is made (SPECIAL_PURPOSE, or below Android 6.0). It is
     * set false just before the request and true again on a grant.
     */
    private boolean permissionGranted = true; //权限是否通过
    /**
     * Time of the Back press that last showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackTime = 0L;
    /**
     * Returned by isActive; turns false once exit has begun or the activity is destroyed.
     */
    private boolean active = true;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can change views directly.
     */
    private Handler handler = new MessageHandler();
    private ImageView mIcon; //应用图标
    private ImageView mBackGroud; //应用背景图
    private String deviceCode = null;
    /**
     * Receives UpdateChecker callbacks, which may come from the UpdateThread, so every view change
     * is posted through runOnUiThread.
     */
    private class DownloadListener implements UpdateDownloadView {
        @Override
        public void showUpdateInfo(String url) {
            // A reported download URL starts one more UpdateThread for that URL, with its own
            // UpdateChecker and listener.
            new UpdateThread(url).start();
        }

        @Override
        public void showProgress(long max, long progress) {
            LogUtil.log(max);
            // Progress can be reported off the main thread, so the bar update is posted to it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The download panel becomes visible on the first progress report and stays
                    // visible until toInstallApp hides it.
                    progressLayout.setVisibility(View.VISIBLE);
                    roundProgressBar.setMax(max);
                    roundProgressBar.setProgress(progress);
                    // The percent is integer math on longs: progress 1500 of max 4000 gives 150000
                    // / 4000 = 37, with the .5 dropped, and is appended to the new-version text.
                    progressText.setText(getResources().getString(R.string.new_version)+ (progress * 100 / max) + "%");

                }
            });
        }

        @Override
        public void toInstallApp() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The progress panel is hidden before the installer opens.
                    progressLayout.setVisibility(View.GONE);
                    // The installer is pointed at Apk.apk under the app's internal files
                    // directory.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // 判断版本是否在7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority packageName + ".fileProvider" must match a FileProvider
                        // declared for the app, or getUriForFile throws IllegalArgumentException.
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        LogUtil.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        // Older versions give the installer the plain file URI.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }

                    // The package installer handles the APK MIME type; this activity stays open
                    // behind it.
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onError(final String msg) {
            LogUtil.log(msg);
            // Detailed download errors reach the screen only when TVApplication.debug is set;
            // otherwise they are only logged. onException follows the same rule.
            if (TVApplication.debug){
                runOnUiThread(() -> showErrorMessage(msg));
            }
        }

        @Override
        public void onException(Exception e) {
            LogUtil.log(e.toString());
            if (TVApplication.debug){
                runOnUiThread(() -> showErrorMessage(e.getMessage()));
            }
        }

        @Override
        public void onFailure(String msg) {
            // A failure always shows the same fixed download-error text, whatever msg holds.
            runOnUiThread(() -> showErrorMessage("嗷勒嗷...下载出错了"));
        }
    }

    /**
     * Shown when no usable MAC is found. The dialog cannot be cancelled, so the user must either
     * wipe local data, which then exits, or exit at once.
     */
    private void showMacErrorDialog() {
        showErrorMessage("...mac error");
        new BurnDialog(context)
                .setText(R.string.system_notification)
                .setContentMessage(R.string.mac_error_hint)
                .setPositiveButton(R.string.to_clear_local, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // true makes clearCache use CacheUtils.clearAll instead of clearApp; the
                        // process ends when clearing is done.
                        clearCache(true);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * 充值界面返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the recharge screen opened by showRenewalDialog. RESULT_OK queries the
        // account again to see whether a package is now active. Result code 2 sets logout and
        // restarts activation, so any later autoLogin only fills in the form.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("---------onActivityResult-------" + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK && requestCode == 1) {
            fetchUserInfo();
        } else if (resultCode == 2 && requestCode == 1) {
            hideErrorText();
            logout = true;
            requestActivate();
        }
    }

    /**
     * Runs UpdateChecker.checkUpdate for one URL off the main thread. It is started by the
     * forced-update, update-dialog, version-compare and showUpdateInfo paths.
     */
    private class UpdateThread extends Thread {
        private String downloadUrl;

        public UpdateThread(String url){
            downloadUrl=url;
        }
        @Override
        public void run() {
            // A fresh DownloadListener per thread keeps no state between downloads; it works only
            // on the activity's views.
            UpdateChecker checker = new UpdateChecker(context, new DownloadListener());
            checker.checkUpdate(downloadUrl);
        }
    }

    /**
     * 处理跑马灯显示、关闭及退出应用的消息
     */
    public class MessageHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // 65553 shows the marquee text, 65554 hides it and 65555 ends the process; other codes
            // are ignored. onDestroy removes all three from the queue.
            switch (msg.what) {
                case 65553: // 显示跑马灯
                    LogUtil.log("----------开始跑马灯------"+msg.obj);
                    // A message with no text is dropped before the view is touched.
                    if (msg.obj == null) {
                        return;
                    } else {
                        mUpTextview.setVisibility(View.VISIBLE);
                        mUpTextview.setText(msg.obj.toString());
                        // Removing the pending hide first gives each new marquee a full 120000 ms
                        // (two minutes) from its arrival. For two messages 60 s apart, the hide
                        // comes two minutes after the second one.
                        handler.removeMessages(65554);
                        handler.sendEmptyMessageDelayed(65554, 120000);
                    }
                    break;
                case 65554: // 关闭跑马灯
                    mUpTextview.setVisibility(View.INVISIBLE);
                    // Removing after handling also drops any duplicate hide still queued.
                    handler.removeMessages(65554);
                    break;
                case 65555: // 退出应用
                    // Queued by exitApp after its cleanup hooks; the process ends here.
                    System.exit(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 创建跑马灯提示消息
     * @param bean
     */
    private void showMarquee(MsgTypeBean bean) {
        LogUtil.log("--------msgTypeBean-------");
        // The text travels as obj; a bean whose getMsg is null yields a message that handleMessage
        // drops.
        Message message = new Message();
        message.what = 65553;
        message.obj = bean.getMsg();
        handler.sendMessage(message);
    }

    @Override
    public void onActivateResult(ActivateBean bean) {
        // A null bean means no reply arrived. A non-null data code is an error, and only code 2000
        // with no data code counts as success. The branches are tried in order, so the 4040 check
        // on getCode runs only after every earlier data code failed to match.
        if (bean == null) { // 大型网络错误
            showErrorMessage(getResources().getString(R.string.error_activate_failed));
            return;
        } else {
            LogUtil.log("普通激活：" + bean.getDataCode());
            if (bean.getDataCode() != null) { // 存在错误
                if (bean.getDataCode().equals("9001")) {
                    showErrorMessage("9001" + "操作权限错误（RSA不是最新）"); // 操作权限错误
                } else if (bean.getDataCode().equals("9002")) {
                    showErrorMessage("9002" + "通信令牌错误（comm_token）");// 通信令牌错误
                } else if (bean.getDataCode().equals("9003")) {
                    showErrorMessage(" 9003" + "MAC校验失败");// MAC校验失败
                } else if (bean.getDataCode().equals("9004")) {
                    showErrorMessage("9004" + " 设备校验失败");// 设备校验失败
                    // 9004 resets the fields to the user-head prefix and offers sign-up again.
                    clearLoginFields();
                    showLoginForm(true);
                } else if (bean.getDataCode().equals("9005")) {
                    showErrorMessage("9005" + "获取设备批次失败");// 获取设备批次失败
                } else if (bean.getDataCode().equals("9006")) {
                    showErrorMessage("9006" + "当前设备无校验权限");// 当前设备无校验权限
                } else if (bean.getDataCode().equals("9007")) {
                    showErrorMessage("9007" + "当前设备与应用不匹配");// 当前设备与应用不匹配
                } else if (bean.getDataCode().equals("9008")) {
                    showErrorMessage("9008" + "预应用数据与当前应用不匹配");// 预应用数据与当前应用不匹配
                } else if (bean.getDataCode().equals("9009")) {
                    showErrorMessage("9009" + "创建设备错误");// 创建设备错误
                } else if (bean.getDataCode().equals("9010")) {
                    showErrorMessage("9010" + "验证码错误");// 验证码错误
                    // A wrong captcha fetches a new image and reopens the form in activation mode;
                    // showActivateForm also reloads the package data.
                    requestVerifyImage(getDatas().getToken());
                    showActivateForm(false);
                } else if (bean.getDataCode().equals("9014")) {
                    showErrorMessage("9014" + "账号或设备已经存在");// 账号或设备已经存在
                } else if (bean.getCode().equals("4040")) {
                    showErrorMessage(bean.getDataCode()); // 应用通信密钥操作异常
                    clearLoginFields();
                    showLoginForm(true);
                } else if (bean.getDataCode().equals("9016")) {
                    showErrorMessage("9016" + " 设备已被使用");// 设备已被使用
                } else { // 不明错误
                    // Any unlisted data code is shown as it is, and the login form comes back with
                    // sign-up.
                    showErrorMessage(bean.getDataCode());
                    showLoginForm(true);
                }
            } else { // 激活成功
                // Success logs in with whatever the username and password fields hold at that
                // moment. A reply with no data code and a code other than 2000 does nothing.
                if (bean.getCode().equals("2000")) {
                    attemptLogin(); // 用注册后的账号登陆
                }
            }
        }
    }

    @Override
    public void onRegisterResult(User user) {
        // A null reply is ignored with no message.
        if (user == null) {
            return;
        }
        LogUtil.log(user.getDataCode());
        // A null or empty data code means success; the new account is stored before the success
        // form shows it.
        if (TextUtils.isEmpty(user.getDataCode())) { // 没有错误码，注册成功
            // 保存账户信息
            saveUser(user.getUserID(), user.getPassword(), user.getAlias());
            showSuccessForm(user);
        } else {
            // Data codes not listed below show no message and leave the current form as it is.
            if (user.getDataCode().equals("1107")) {
                // The server's msg "_CURRENT_" separates a registration made from this same device
                // from one made elsewhere. Either way, the login form opens without sign-up.
                if ("_CURRENT_".equals(user.getMsg())) {
                    // 本机注册
                    showErrorMessage("该设备已经被本机注册了，请联系销售商找回账号密码");
                } else {
                    showErrorMessage("该设备已经被注册了，请联系销售商");
                }
                // 账号注册过了
                showLoginForm(false);
            } else if (user.getDataCode().equals("1101")) {
                showErrorMessage("1101 " + "操作权限错误");// 操作权限错误
            } else if (user.getDataCode().equals("1102")) {
                showErrorMessage("1102 " + "通信令牌错误");// 通信令牌错误
            } else if (user.getDataCode().equals("1103")) {
                showErrorMessage("验证码错误");// 验证码错误
                // 1103 reloads the captcha and keeps the form in register mode for another try.
                requestVerifyImage(getDatas().getToken());
                showActivateForm(true);
            } else if (user.getDataCode().equals("1104")) {
                showErrorMessage("1104" + " MAC校验失败");// MAC校验失败
            } else if (user.getDataCode().equals("1105")) {
                showErrorMessage("1105 " + "获取批次信息错误");// 获取批次信息错误
            } else if (user.getDataCode().equals("1106")) {
                showErrorMessage("1106 " + "当前设备无注册权限");// 当前设备无注册权限
                showLoginForm(false);
            } else if (user.getDataCode().equals("1108")) {
                showErrorMessage(TVApplication.getAppContext().getString(R.string.alias_length_hint));// 别名长度错误
            } else if (user.getDataCode().equals("1109")) {
                showErrorMessage("1109 " + "别名已经被使用");// 别名已经被使用
            }
        }
    }

    @Override
    public void onBindResult(Parent parent) {
        // A null reply shows the network error and the login form without sign-up.
        if (parent == null) { // 网络不稳定，初始化失败
            showErrorMessage(getResources().getString(R.string.network_error_tips));
            showLoginForm(false);
            return;
        }
        // On bind success, logout is cleared so that autoLogin logs the saved user in (once key
        // agreement is done) instead of only filling the form.
        if (parent.getCode() == 2000) {
            LogUtil.log("绑定成功!");
            showErrorMessage(TVApplication.getAppContext().getString(R.string.login_success));
            logout = false;
            // 重新获取本地账号自动登录
            autoLogin();
        } else {
            //操作权限错误
            if (parent.getDataCode() == null) {
                // Without a data code, only 5100 is reported; any other code shows nothing.
                if (parent.getCode() == 5100) {
                    showErrorMessage("5100" + " 您的设备已被占用，请联系销售商");// 您的设备已被占用，请联系销售商
                }
            } else if (parent.getDataCode().equals("7001")) {
                showErrorMessage("7001 " + "操作权限错误");// 操作权限错误
            } else if (parent.getDataCode().equals("7002")) {
                showErrorMessage("7002 " + "通信令牌错误");//  通信令牌错误
            } else if (parent.getDataCode().equals("7003")) {
                showErrorMessage("7003 " + "绑定令牌错误");//绑定令牌错误
            } else if (parent.getDataCode().equals("7004")) {
                showErrorMessage("7004 " + "设备令牌错误");//设备令牌错误
            } else if (parent.getDataCode().equals("7005")) {
                showErrorMessage("7005 " + "获取设备批次错误1");// 获取设备批次错误
            } else if (parent.getDataCode().equals("7006")) {
                showErrorMessage("7006 " + "设备状态无效(录入信息无效)");// 设备状态无效(录入信息无效)
            } else if (parent.getDataCode().equals("7007")) {
                showErrorMessage("7007 " + "获取设备批次失败");// 获取设备批次失败
            } else if (parent.getDataCode().equals("7008")) {
                showErrorMessage("7008 " + "设备批次与应用信息不匹配");// 设备批次与应用信息不匹配
            } else if (parent.getDataCode().equals("7009")) {
                showErrorMessage("7009 " + "当前设备无绑定权限");// 当前设备无绑定权限
            } else if (parent.getDataCode().equals("7010")) {
                showErrorMessage("7010 " + "设备绑定数不足");// 设备绑定数不足
            } else if (parent.getDataCode().equals("7011")) {
                showErrorMessage("7011 " + "找不到可用的批次");// 找不到可用的批次
            } else if (parent.getDataCode().equals("7012")) {
                showErrorMessage("7012当前绑定设备已被使用");// 当前绑定设备已被使用
            } else if (parent.getCode() == 5100) {
                showErrorMessage("5100" + " 您的设备已被占用，请联系销售商");// 您的设备已被占用，请联系销售商
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to exitApp and never reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void exitApp() {
        // A press more than 2000 ms after the last recorded one only shows the toast and records
        // the time. Presses at 10.0 s and 11.5 s exit; presses at 10.0 s and 12.5 s show the toast
        // twice.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {

            ToastUtils.show(getResources().getString(
                    R.string.exit_apps), 0);
            lastBackTime = System.currentTimeMillis();
        } else {
            // active turns false first, so isActive reports the screen as gone while cleanup runs.
            active = false;
            if (updateChecker != null) {
                updateChecker.cancel();
                updateChecker = null;
            }

            onExitPrepare();
            onExitCleanup();

            // The exit is queued on the handler, so it runs after the current key event has
            // finished.
            handler.sendEmptyMessage(65555);
        }
    }

    /* 检测地址是否有网络连接*/
    private void checkServerAddress() {
        // Sets up the server addresses on a worker thread. When setAllowAddresses(null) returns
        // false, the "version" app info is fetched on that thread and compared on the main thread.
        // When it returns true, nothing more happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerClient client = new ServerClient();
                final boolean set = client.setAllowAddresses(null);
                if (!set) {
                    final AppInfo info = client.getAppInfo("version"); // 获取指定版本号信息
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.log("地址不存在");
                            checkAppVersion(info); // 检查应用新版本
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 是否允许用户登录
     * @param userId
     * @return 为true 允许登陆，否则不允许登陆
     */
    private boolean isUserAllowed(String userId) {
        // With no user-head prefix configured, any id passes. Otherwise only ids that
        // DateUtils.isValidFormat accepts must contain the prefix, and all others pass unchecked.
        // aboutUs must already be stored by onAboutUsResult.
        if (aboutUs.getUserHead() == null) {
            return true;
        }
        //alis 别名不满足条件
        if (DateUtils.isValidFormat(userId)) {
            return userId.contains(aboutUs.getUserHead());
        }
        return true;
    }

    /**
     * 呈现默认表单
     */
    private void showDefaultForm() {
        // GENERAL_PURPOSE and any other mode open the login form with sign-up. SPECIAL_PURPOSE and
        // MIXED_MODE open the captcha form in activation mode.
        switch (mode) {
            case GENERAL_PURPOSE:
                showLoginForm(true);
                break;
            case SPECIAL_PURPOSE:
                showActivateForm(false);
                break;
            case MIXED_MODE:
                //如果注册成功就用现有的账号登陆，不成功走激活
                showActivateForm(false);
                break;
            default:
                showLoginForm(true);
                break;
        }
    }

    /**
     * 检查app新版本
     * @param info app信息
     */
    private void checkAppVersion(AppInfo info){
        // Missing remote or local info skips the check. Only a strictly newer remote version
        // starts a download of its URL: 3.2.0 against 3.1.9 compares 2 with 1 in the second
        // segment and gives a positive result.
        if(info == null){
            return;
        }
        AppInfo currently = AppInfoHelper.get();
        if(currently == null){
            return;
        }
        int cmp = compareVersions(info.getVersion(), currently.getVersion());
        LogUtil.log("newVername="+info.getVersion()+",oldVername+"+currently.getVersion());
        if(cmp > 0){
            new UpdateThread(info.getUrl()).start();
        }
    }

    /**
     * Compares dot-separated versions segment by segment, using each segment's leading digits with
     * leading zeros removed. A longer digit string is the larger number, so the length difference
     * decides first; equal lengths fall back to string order, which then matches numeric order.
     * Only the sign of the result matters. 3.10.1 against 3.9.5 compares "10" with "9", lengths 2
     * and 1, and returns 1 (newer). A missing segment counts as "", so 1.2 equals 1.2.0.
     */
    private static int compareVersions(String newVersion, String oldVersion) {
        String[] newParts = newVersion.split("\\.");
        String[] oldParts = oldVersion.split("\\.");
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            String newDigits = i < newParts.length ? leadingDigits(newParts[i]) : "";
            String oldDigits = i < oldParts.length ? leadingDigits(oldParts[i]) : "";
            if (newDigits.length() != oldDigits.length()) {
                return newDigits.length() - oldDigits.length();
            }
            int order = newDigits.compareTo(oldDigits);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    /**
     * Trims, cuts everything from the first non-digit onward, then strips leading zeros. " 012beta
     * " becomes "12", "rc1" becomes "" and "000" becomes "", so a zero segment and a missing one
     * compare equal.
     */
    private static String leadingDigits(String segment) {
        return segment.trim().replaceAll("\\D.*", "").replaceFirst("^0+", "");
    }

    /**
     * 验证是否有效的密码
     * @param password 密码
     * @return 为true 如果密码有效
     */
    private boolean isPasswordValid(String password) {
        // True for six or more characters; the content itself is not checked.
        return password.length() > 5;
    }

    /**
     * Only the storage request (code 0) is handled. A grant starts the flow. A denial, or the
     * empty result array Android sends when a request is interrupted, leaves permissionGranted
     * false and shows an uncancellable dialog whose only button exits.
     */
    private void onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
                startLoginFlow();
            } else {
                permissionGranted = false;
                LogUtil.warn("-=-=-=--=-=-=-=-=-=-=-===:" + "没授权");

                new BurnDialog(context)
                        .setText(R.string.system_notification)
                        .setContentMessage("启动应用必须获取存储权限!")
                        .setPositiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                System.exit(0);
                            }
                        })
                        .build()
                        .setCancelable(false)
                        .show();
            }
        }
    }

    /**
     * 清理缓存
     *
     * @param isClearAll
     */
    private void clearCache(final boolean isClearAll) {
        // A progress dialog is shown first. The AsyncTask does the clearing off the main thread,
        // and the process ends when it finishes.
        final AlertDialog progressDialog = new BurnDialog(context)
                .setText(R.string.clean_cache)
                .setContentMessage(R.string.please_wait)
                .build()
                .show();

        AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                // isClearAll picks CacheUtils.clearAll over clearApp.
                if (isClearAll) {
                    CacheUtils.clearAll(TVApplication.getInstance());
                } else {
                    CacheUtils.clearApp(TVApplication.getInstance());
                }
                int i = 0;
                // After clearing, 101 steps of 30 ms keep the dialog up about 3 seconds (101 × 30
                // = 3030 ms). The loop leaves i at 101, which is the value returned.
                for (i = 0; i <= 100; i++) {
                    publishProgress(i);

                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return i; // 自动装箱
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // The dialog is dismissed, then the process ends whatever the returned value.
                progressDialog.dismiss();
                //退出应用
                System.exit(0);
            }
        };
        task.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onPermissionResult(requestCode, grantResults);
    }

    /**
     * 第一次初始化、数据请求开始、直到登陆成功
     */
    private void startLoginFlow() {
        // Does nothing until loginEnabled is set. With a network it starts three independent jobs
        // at once: the server-address and version check, presenter.init for About Us, and the MAC
        // read that leads into activation. Their replies can come back in any order, which is why
        // onAboutUsResult and onRsaKeyResult each check what the other has done.
        if (!loginEnabled) {
            return;
        }
        // Created for each run so that exitApp and onDestroy can cancel it.
        updateChecker = new UpdateHelper(LoginActivity.this);
        versionInfo = AppInfoHelper.get();
        if (NetworkUtils.isNetworkConnected(TVApplication.getInstance())) {
            // 自动化登陆
            checkServerAddress(); // 判断地址是否可用，即登陆切换线路
            presenter.init();  //初始化加载配置，即About Us接口
            checkMacAddress();// 获取mac 并保存
        } else {
            //网络不稳定
            new BurnDialog(context)
                    .setContentMessage(R.string.network_error_tips)
                    .setNegativeButton(R.string.cancel)
                    .setPositiveButton(R.string.setting_btn_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opens the system Settings screen. The dialog cannot be cancelled, so
                            // this and Cancel are the only ways out of it.
                            startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    })
                    .build()
                    .setCancelable(false)
                    .show();
        }
    }
    /**
     * Read from the launch intent. While true, autoLogin only fills the login form and never logs
     * in. Bind success and the Done button clear it; recharge result code 2 sets it.
     */
    private boolean logout;
    /**
     * Never reset to false, so once agreement is done, every later About Us reply goes straight to
     * requestLoginStatus.
     */
    private boolean keyAgreed; // the chain's key agreement is done: logins may go out
    /**
     * Set by initAppConfig or handleTokenError for listed packages. While true,
     * onCheckVersionResult downloads updates without asking, and it re-checks the version with the
     * built-in key instead of starting key agreement, clearing the flag as it does so.
     * requestActivate also shows 15% instead of 20% for it.
     */
    private boolean specialBuild = false; //特殊外包商标识
    /**
     * Cleared by handleTokenError so that a retried chain does not move the bar back to its
     * earlier steps.
     */
    private boolean showProgress = true; // 显示进度条
    /**
     * Built-in public key for special builds, sent by checkMlBoxVersion and sendRsaKey; null for
     * every other package.
     */
    private String rsaPublicKey = null;

    //检测最新版本
    private void checkMlBoxVersion() {
        // Repeats the version check with this build's own appId, key and version. Like every
        // presenter request here, it goes through execute, which hands an ApiSession to the
        // callback.
        LogUtil.log("检查MlBox版本");
        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                presenter.checkVersion(session, appId, rsaPublicKey, appVersion);
            }
        });
    }

    public LoginMode getMode() {
        return mode;
    }

    /**
     * appType comes from the intent's "type" extra. One package reads "vod" instead, and the
     * special-build packages hard-code it together with their key, appId and version. A missing
     * value becomes "channel", which applyPackageStyle and navigateToHome depend on because they
     * call appType.equals. The result is saved as "type_app" in shared preferences.
     */
    private void initAppConfig() {
        Intent intent = getIntent();
        appType = intent.getStringExtra("type");
        logout = intent.getBooleanExtra("logout", false);
        // This package replaces the "type" value read above with the "vod" extra.
        if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            appType = intent.getStringExtra("vod");
        } else if ("com.pelsatro.mltv".equals(getPackageName())) {
            // Special builds fix appType, the public key, appId and version for checkMlBoxVersion,
            // and start with specialBuild set.
            specialBuild  = true;
            appType = "mlvideo";
            rsaPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appId="YOUR_APP_ID";
            appVersion="3.1.1";
        }else if("com.oneyue.cooL".equals(getPackageName())){
            specialBuild  = true;
            appType = "cooltv";
            rsaPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appId="YOUR_APP_ID";
            appVersion="3.1.1";
        }else if("com.oneyue.ml".equals(getPackageName())){
            specialBuild  = true;
            appType = "mltv";
            rsaPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appId="YOUR_APP_ID";
            appVersion="3.1.1";
        }else if("com.oneyue.ts".equals(getPackageName())){
            specialBuild  = true;
            appType = "tstv";
            rsaPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appId="YOUR_APP_ID";
            appVersion="3.1.1";
        }else if("com.cjtv.app".equals(getPackageName())) {
            specialBuild  = true;
            appType = "cjtva";
            rsaPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appId="YOUR_APP_ID";
            appVersion="3.1.1";
        }else if("com.oneyue.firetv".equals(getPackageName())) {
            specialBuild = true;
            appType = "firetv";
            rsaPublicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6dFRtdeujFvjmoHeJjqNDdWyeWLIRolkuoV7LaeZ1SGDJxchIrEzjN8bYgLQcqpoTREjzJWuvwBed5wlIJZ8U6PseEo6CEJdPHz3AwiN8JuOcnT0vnqQ5guYpurxkgj+0aNkDw70SpKc6dPxmRT84m3B3iZbLrZLUXbmzbMhvvnMkufDrwRjiGlqFFmuMae/UoB0VGXpfNqT6UpHERdG4i1z+UznNoUHwa79JqEsQ0hYbfh6RuPe6c1zdMPU5GtLZ1+V2LyPICbriS1hpcsgNBtf24n5Q+vNIYetFBgP23LsjGkBHWTIjI1qFR2+s16P7NZ+RWJjjmFIcyVsVjWWLwIDAQAB";
            appId = "YOUR_APP_ID";
            appVersion = "3.1.1";
        }
        // The fallback keeps appType non-null; for "channel", navigateToHome chooses the home
        // screen from the appType string resource.
        if(appType == null){
            appType = "channel";
        }
        // Needs context, which onCreate sets before calling this.
        helperSharedPreferences.putString("type_app", appType, context);
    }

    /**
     * 兼容 android 6.0
     * 在 Android 6.0或以上版本，需要动态请求存储权限
     */
    private void requestPermissions() {
        // SPECIAL_PURPOSE builds skip the runtime storage request entirely. Elsewhere, on Android
        // 6.0 and later, the flow waits for onRequestPermissionsResult. permissionGranted is
        // cleared first, so the password and declaration paths know to ask again rather than start
        // the flow.
        if (getMode() == LoginMode.SPECIAL_PURPOSE) {
            startLoginFlow();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionGranted = false;
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_READ_CONTACTS);
            } else {
                startLoginFlow();
            }
        }
    }

    /**
     * Leaves only progressBar visible, hiding the three forms and mProgressView; used by the Done
     * button before autoLogin.
     */
    private void hideAllForms() {
        mSuccessFormView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mLoginFormView.setVisibility(View.GONE);
        mActivateFormView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 使用账号密码发起登陆请求
     * @param userId 用户id或者用户别名
     * @param password 密码
     */
    private void loginWithCredentials(final String userId, final String password) {
        // runOnUiThread keeps the bar update on the main thread whichever thread calls this. The
        // request then carries the token from datas.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setCurProgress(60);
            }
        });

        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                presenter.loginWithCredentials(session, getDatas().getToken(), userId, password);
            }
        });
    }

    private void checkMacAddress() {
        // 10% is the first visible step; the MAC callback carries the flow on into activation.
        progressBar.setCurProgress(10);
        MacFetcher fetcher = new MacFetcher();
        fetcher.setCallback(new MacFetcher.MacCallback() {
            @Override
            public void onMac(String macAddress) {
                // Null, empty and the literal "error" all count as no MAC and stop the flow at the
                // error dialog.
                if (macAddress == null || macAddress.equals("")) {
                    showMacErrorDialog();
                } else {
                    // 无mac异常处理
                    if (macAddress.equals("error")) {
                        showMacErrorDialog();
                        return;
                    }
                    LogUtil.log("mac:" + macAddress);
                    // Stored before activation starts, because showLoginForm reads it in
                    // SPECIAL_PURPOSE mode to fill the username.
                    setMac(macAddress);
                    // 显示当前的mac地址
                    TextView macView =(TextView) findViewById(R.id.tv_mac);
                    // Shown without colons and in upper case: aa:bb:cc:dd:ee:ff becomes
                    // AABBCCDDEEFF.
                    macView.setText(macAddress != null ? macAddress.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
                    // 显示版本信息
                    TextView verView =(TextView) findViewById(R.id.tv_version);
                    // versionInfo was read from AppInfoHelper in startLoginFlow, before the MAC
                    // fetch started.
                    verView.setText(("V" + versionInfo.getVersion()));
                    // 自动化登陆 进行激活工作
                    requestActivate();
                    onMacReady();
                }
            }
        });
        fetcher.fetch();
        fetcher.release();
    }

    /**
     * 显示续费提示
     */
    private void showRenewalDialog() {
        // Shown when the account has no active package or the server reports 1303. Recharge opens
        // RechargeActivity with request code 1 and sign 0, and onActivityResult then retries the
        // account query; Exit ends the process. There is no other way to dismiss it, and its text
        // comes from aboutUs.
        new BurnDialog(context)
                .setText(R.string.system_notification) // "系统通知"
                .setContentMessage(aboutUs.getRenewal())
                .setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(LoginActivity.this, RechargeActivity.class);
                        intent.putExtra("sign", 0);
                        startActivityForResult(intent, 1);//带回结果
                    }
                })
                .setNegativeButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                })
                .build()
                .setCancelable(false) // 不允许取消
                .show();
    }

    /**
     * Must run before anything that touches views, such as loadDeviceCode's error text and
     * applyPackageStyle. The progress bar gets a 0–100 scale that each login step moves forward.
     */
    private void bindViews() {
        mUsernameField = (EditText) findViewById(R.id.et_username);
        mPasswordField = (EditText) findViewById(R.id.et_password);
        mVerifyField = (EditText) findViewById(R.id.et_verify);
        mLoginButton = (Button) findViewById(R.id.btn_login);
        mSignUpButton = (Button) findViewById(R.id.btn_sign_up);
        mNextButton = (Button) findViewById(R.id.btn_next);
        mDoneButton = (Button) findViewById(R.id.btn_done);
        mVerifyImage = (ImageView) findViewById(R.id.iv_verify);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mProgressView = findViewById(R.id.login_progress);
        mLoginFormView = findViewById(R.id.login_form);
        mActivateFormView = findViewById(R.id.activate_form);
        mSuccessFormView = findViewById(R.id.success_form);
        mUpTextview = (MarqueeText) findViewById(R.id.tv_upmessage);
        mLauncherPasswordField = (EditText) findViewById(R.id.et_launcher_password);
        mBackGroud = (ImageView) findViewById(R.id.iv_launcher_bg);
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mIcon.setVisibility(View.VISIBLE);
        mVersionmacFormView = (LinearLayout) findViewById(R.id.version_mac_form_view);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (CustomProgressBar) findViewById(R.id.cpb_progressbar);
        progressBar.setMaxProgress(100);
        progressBar.setProgressColor(Color.parseColor("#706e6b"));
        progressBar.setVisibility(View.VISIBLE);

        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        // 进度条
        roundProgressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        // The order matters. configureByPackage fixes mode before requestPermissions reads it, and
        // initAppConfig sets appType before applyPackageStyle compares it. bindViews comes before
        // any method that shows text, and onStartHook creates the presenter before
        // requestPermissions can start the flow that calls presenter.init.
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_test_login);
        context = this;
        configureByPackage();
        initAppConfig();
        bindViews();
        loadDeviceCode();
        applyPackageStyle();
        onStartHook();

        bindListeners();
        requestPermissions();
    }

    // 根据包名设置登陆方式
    private void configureByPackage() {
        // Listed package names get SPECIAL_PURPOSE or MIXED_MODE; every other package keeps
        // GENERAL_PURPOSE.
        if ("com.pelsatro.eyuebox".equals(getPackageName())) {
            setMode(LoginMode.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
            setMode(LoginMode.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.sll".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        } else if ("com.pelsatro.istream".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        } else if ("com.pelsatro.magie".equals(getPackageName())) {
            setMode(LoginMode.SPECIAL_PURPOSE);
        } else if ("com.pelsatro.beidi".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        } else if ("com.oneyue.cooL".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        } else if ("com.oneyue.ml".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        } else if ("com.oneyue.ts".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        } else if ("com.pelsatro.mltv".equals(getPackageName())) {
            setMode(LoginMode.MIXED_MODE);
        }else if("com.cjtv.app".equals(getPackageName())){
            setMode(LoginMode.MIXED_MODE);
        }else if("cy.zzq.vnvip".equals(getPackageName())){ // 混合登陆
            setMode(LoginMode.MIXED_MODE);
        }else if("com.pelsatro.brbox".equals(getPackageName())){
            setMode(LoginMode.SPECIAL_PURPOSE);
        }
    }

    private void onStartHook() {
        new LoginPresenter(this); // hands itself to setPresenter
    }

    /**
     * 结束响应时事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        if (updateChecker != null) {
            updateChecker.cancel();
            updateChecker = null;
        }
        // Removing all three message codes stops a pending marquee hide or a queued exit from
        // running after the activity is gone.
        handler.removeMessages(65553);
        handler.removeMessages(65554);
        handler.removeMessages(65555);
    }

    /**
     * 自动登录逻辑
     */
    private void autoLogin() {
        // 上次数据登录的用户
        User user = UserManager.getInstance().getUser();
        // The current user is preferred over the last stored one. When logout is set, the saved
        // credentials only fill the form. Otherwise, a complete id and password pair logs in at
        // once if key agreement is done and is only filled in if it is not. An incomplete pair
        // puts the user-head prefix in the username and shows the default form.
        if (user == null) {
            user = UserManager.getLastUser();
        }
        LogUtil.log("----------" + user);

        if (user == null) {  //为空，展示默认的form
            showDefaultForm();
        } else {
            String userId = user.getUserID();
            String password = user.getPassword();
            // The alias is kept so that attemptLogin saves it with the next manual login.
            alias = user.getAlias();
            if (logout) {
                if (userId != null && password != null) {
                    mUsernameField.setText(userId);
                    mPasswordField.setText(password);
                }
                showLoginForm(true);
                return;
            }
            if (userId != null && password != null) {
                // Before the key agreement there is no session yet: the chain's own login
                // (requestLoginStatus) then logs the saved user in.
                if (keyAgreed) {
                    loginWithCredentials(userId, password); // 如果用户没有续费，会再激活
                }
                mUsernameField.setText(userId);
                mPasswordField.setText(password);
            } else {
                // Reads aboutUs, which onAboutUsResult stores before calling this.
                mUsernameField.setText(aboutUs.getUserHead());
                showDefaultForm(); //为空，展示默认的form
            }
        }
    }

    /**
     * Alias of the saved user, read by autoLogin and saved again by attemptLogin; null until a
     * saved user is read.
     */
    private String alias = null;

    private void bindListeners() {
        // One click listener and one focus listener, both this activity, serve every control;
        // onClick and onFocusChange switch on the view id.
        mLoginButton.setOnClickListener(this);
        mSignUpButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mVerifyImage.setOnClickListener(this);

        mLoginButton.setOnFocusChangeListener(this);
        mUsernameField.setOnFocusChangeListener(this);
        mPasswordField.setOnFocusChangeListener(this);
        mVerifyField.setOnFocusChangeListener(this);

        mVerifyImage.setFocusable(true);
        mLoginButton.setEnabled(false); // 默认为禁止点击状态
        mLoginButton.setFocusable(false); //禁止获取焦点

        // EditText 文本指令监听，忽略文本变化前的动作
        mUsernameField.addTextChangedListener(
                new EditTextWatcherLogin(mUsernameField, mPasswordField, mLoginButton));

        mPasswordField.addTextChangedListener(
                new EditTextWatcherLogin(mPasswordField, mLoginButton));

        mVerifyField.addTextChangedListener(
                new EditTextWatcherLogin(mVerifyField, mNextButton));
        //launcher 校验密码框，主要用户盒子登陆成功之后的密码手动登陆
        mLauncherPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.log(editable);
                // A fixed code unlocks the flow for launcher-password builds, with a different
                // code for hkecr. The whole field text must match exactly, so a longer entry that
                // contains the code does not unlock.
                String password = "1258";
                // hkecr 使用单独的密码
                if("hkecr".equals(appType)){
                    password = "3690";
                }
                if (password.equals(editable.toString())) {
                    // The match is checked after each edit, so the flow starts as soon as the last
                    // digit is typed.
                    onPasswordMatched();
                }
            }
        });
    }

    /**
     * Hides the field, opens the gate again and resumes where onCreate stopped: straight into the
     * flow if permission is held, or a new permission request if the earlier one is pending or was
     * denied.
     */
    private void onPasswordMatched() {
        mLauncherPasswordField.setVisibility(View.GONE);
        // 表示开启登陆流程
        loginEnabled = true;
        if (permissionGranted) { // 权限通过
            startLoginFlow();
        } else { //从新获取权限
            requestPermissions();
        }
    }

    /**
     * Handles a 6002 token error by running the chain again from activation. Listed packages are
     * put back into specialBuild so that the next version reply re-checks with the built-in key.
     * showProgress is cleared so the bar keeps its position instead of jumping back to 15 or 20.
     */
    private void handleTokenError() {
        if ("com.pelsatro.mltv".equals(getPackageName())) {
            specialBuild = true;
        }else if("com.oneyue.cooL".equals(getPackageName())){
            specialBuild = true;
        }else if("com.oneyue.ml".equals(getPackageName())){
            specialBuild = true;
        }else if("com.oneyue.ts".equals(getPackageName())){
            specialBuild = true;
        }else if("com.cjtv.app".equals(getPackageName())) {
            specialBuild = true;
        }else if("com.oneyue.firetv".equals(getPackageName())) {
            specialBuild = true;
        }
        showProgress = false;
        requestActivate();
    }

    /**
     * Set once in initAppConfig; it chooses the styling in applyPackageStyle, the launcher code
     * and the home activity.
     */
    private String appType = null;

    /**
     * 设备加载服务器代码
     */
    private void loadDeviceCode() {
        //读取server_url，服务器地址，先读取默认配置参数
        deviceCode = AppConfig.getInstance().getServerUrl();
        // A null URL returns silently; only the literal "error" shows the fixed error code text.
        if (deviceCode == null) {
            return;
        }
        // 获取服务器地址初始化失败
        if (deviceCode.equals("error")){
            showErrorMessage("X0-ZBSZB-BS-CLXKF");
        }
    }

    /**
     * Set when the user accepts the optional update, and passed to the home screen as the
     * "installApp" extra; null otherwise.
     */
    private String installUrl = null;

    /**
     * Only hides the line; the old text stays until showErrorMessage replaces it.
     */
    private void hideErrorText() {
        if (mTvError.getVisibility() == View.VISIBLE) {
            mTvError.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any requested orientation other than explicit landscape is reset to unspecified, leaving
        // the choice to the system.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.onResumed(this);
    }

    /**
     * 用户设备字段
     * 发起服务器登陆请求
     * @param userId
     */
    private void requestLoginById(final String userId) {
        // Called with the data code of a 4060 reply, which serves as the user id.
        loginWithUserId(userId); // 账号顶替登录
    }

    /**
     *  账号顶替登录
     * @param userId
     */
    private void loginWithUserId(final String userId) {
        // Unlike the credential login, this sends no password and does not move the progress bar.
        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                presenter.loginWithUserId(session, userId, getDatas().getToken());
            }
        });
    }

    private void requestActivate() {
        // Special builds mark 15% and others 20%; with showProgress off (after a token error) the
        // bar is left alone. Called after the MAC is read, after a token error and after recharge
        // result code 2.
        if (showProgress) {
            if (specialBuild) {
                progressBar.setCurProgress(15);
            } else {
                progressBar.setCurProgress(20);
            }
        }


        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                presenter.activate(session);
            }
        });
    }

    /**
     * 请求服务器，检查用户登录状态
     */
    private void requestLoginStatus() {
        // 50% marks the status check. It is sent from onAboutUsResult or onRsaKeyResult, whichever
        // of About Us and key agreement completes second.
        if (showProgress) {
            progressBar.setCurProgress(50);
        }
        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                presenter.loginStatus(session, getDatas().getToken());
            }
        });
    }

    /**
     * 生成通信串并发送 RSA 密钥协商请求
     *
     * @param datas
     */
    private void sendRsaKey(Datas datas) {
        if(showProgress){
            progressBar.setCurProgress(40);
        }
        // A new 24-character random communication string is saved as "comm_str" in shared
        // preferences before the request, replacing any earlier one.
        String randomString = RandomUtils.randomString(24);
        LogUtil.log("getAgreed=" + datas.getAgreed());
        helperSharedPreferences.putString("comm_str", randomString, TVApplication.getInstance());
        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                // The request carries datas and rsaPublicKey; the key is null outside special
                // builds.
                presenter.sendRsaKey(session, datas, rsaPublicKey);
            }
        });
    }

    /**
     * 获取图片验证码
     * @param token 令牌/通信令牌
     */
    public void requestVerifyImage(final String token) {

        // Gets a session first, because the captcha request needs both the given token and the
        // session's token.
        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                loadCaptchaImage(token, session.getToken());
            }
        });
    }

    /**
     * 获取验证码提交后、验证并激活
     */
    private void submitVerifyCode() {
        // Only the captcha is required up front. Register mode registers with it. Otherwise
        // GENERAL_PURPOSE also needs a username and password and logs in with the code,
        // SPECIAL_PURPOSE activates with the package data from showActivateForm, and MIXED_MODE
        // activates with no package data and the flag true.
        final String verifyCode = mVerifyField.getText().toString();

        final String userId = mUsernameField.getText().toString();
        final String password = mPasswordField.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(verifyCode)) { // 验证码为空
            mVerifyField.setError(getString(R.string.error_field_required));
            focusView = mVerifyField;
            cancel = true;
        }
        if (cancel) { // 存在错误
            focusView.requestFocus();
        } else {
            // The form is swapped for the progress view before the mode checks; the
            // GENERAL_PURPOSE failure path brings the login form back.
            animateFormVisibility(true, mActivateFormView);
            if (registerMode) { //注册模式
                presenter.execute(new PresenterCallback() {
                    @Override
                    public void onSession(ApiSession session) {
                        presenter.registerWithCode(session, getDatas().getToken(), verifyCode);
                    }
                });
            } else {  // 激活并登陆模式
                switch (mode) {
                    case GENERAL_PURPOSE: // 激活
                        if (TextUtils.isEmpty(userId)) {
                            mUsernameField.setError(getString(R.string.error_field_required));
                            focusView = mUsernameField;
                            cancel = true;
                        }
                        if (TextUtils.isEmpty(password)) {
                            mPasswordField.setError(getString(R.string.error_field_required));
                            focusView = mPasswordField;
                            cancel = true;
                        }
                        // With a field missing, the login form replaces the hidden captcha form,
                        // and focus goes to the last empty field checked: the password when both
                        // are empty.
                        if(cancel){
                            showLoginForm(false);
                            focusView.requestFocus();
                            return;
                        }
                        presenter.execute(new PresenterCallback() {
                            @Override
                            public void onSession(ApiSession session) {
                                presenter.loginWithCode(session, getDatas().getToken(), userId, password, verifyCode);
                            }
                        });
                        break;
                    case SPECIAL_PURPOSE:
                        presenter.execute(new PresenterCallback() {
                            @Override
                            public void onSession(ApiSession session) {
                                presenter.activateWithCode(session, getDatas().getToken(), verifyCode, extraArray, false);
                            }
                        });
                        break;
                    case MIXED_MODE:
                        presenter.execute(new PresenterCallback() {
                            @Override
                            public void onSession(ApiSession session) {
                                presenter.activateWithCode(session, getDatas().getToken(), verifyCode, null, true);
                            }
                        });
                        break;
                    default:
                        showErrorMessage("程序出了点问题");
                        break;
                }
            }
        }
    }


    /**
     * 界面焦点切换、用户名输入框获取焦点、
     * 密码输入框获取焦点
     * @param v
     * @param hasFocus 是否获取到焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, the cursor moves to the end of the existing text, so typing appends to
        // prefilled values.
        switch (v.getId()) {
            case R.id.et_username:
                if (hasFocus) {
                    mUsernameField.setSelection(mUsernameField.getText().length());
                }
                break;
            case R.id.et_password:
                if (hasFocus) {
                    mPasswordField.setSelection(mPasswordField.getText().length());
                }
                break;
            case R.id.btn_login:
                if(hasFocus) {
                    // The login button gets its selector background when it gains focus; the
                    // captcha field's focus changes fall through to default.
                    v.requestFocus();
                    v.setBackgroundResource(R.drawable.btn_login_selector);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each action first hides any earlier error text.
        switch (v.getId()) {
            case R.id.btn_sign_up: // 注册
                hideErrorText();
                showActivateForm(true);
                break;
            case R.id.btn_login: // 开始登陆，账号密码
                hideErrorText();
                attemptLogin();
                break;
            case R.id.btn_next: // 提交验证码,开始激活
                hideErrorText();
                submitVerifyCode();
                break;
            case R.id.iv_verify: // 获取验证码图片
                hideErrorText();
                requestVerifyImage(getDatas().getToken());
                break;
            case R.id.btn_done: // 成功界面：确认按钮
                hideErrorText();
                // After registration, Done hides every form and runs autoLogin again with logout
                // cleared, so the newly saved account logs in once key agreement is done.
                hideAllForms();
                logout = false;
                autoLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 切换到登录视图。
     */
    private void showLoginForm(boolean showSignUp) {
        // Shows the login form and hides the other forms and the top progress bar; showSignUp
        // toggles the sign-up button.
        animateFormVisibility(false, mLoginFormView);
        mActivateFormView.setVisibility(View.GONE);
        mSuccessFormView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        mSignUpButton.setVisibility(showSignUp ? View.VISIBLE : View.GONE);
        if (mode == LoginMode.SPECIAL_PURPOSE) {
            // SPECIAL_PURPOSE accounts are the device MAC, without colons and in upper case, with
            // a fixed password, and the id cannot be edited. getMac is dereferenced here, so the
            // MAC must already be stored.
            mUsernameField.setText(getMac().replace(":", "").toUpperCase(Locale.ENGLISH));
            mPasswordField.setText("123456");
            mUsernameField.setEnabled(false);
        }
        // Six characters is the threshold for treating a field as filled. Short values send focus
        // to the username, posted so the form is laid out first. Otherwise the login button is
        // enabled and focused for a direct press: a 12-character id with a 6-character password
        // enables it, a 5-character password does not.
        if (mUsernameField.getText().length() < 6 || mPasswordField.getText().length() < 6) {
            mUsernameField.post(() -> {
                mUsernameField.requestFocus();
                mUsernameField.setFocusable(true);
                mUsernameField.setSelection(mUsernameField.length());
            });
        } else {
            mLoginButton.requestFocus();
            mLoginButton.setEnabled(true);
            mLoginButton.setFocusable(true);
        }
    }

    /**
     * 转换到激活视图。
     */
    private void showActivateForm(boolean registerMode) {
        // registerMode is kept for submitVerifyCode; the code field is focused and then cleared
        // for a new entry.
        this.registerMode = registerMode;
        animateFormVisibility(false, mActivateFormView);
        mLoginFormView.setVisibility(View.GONE);
        mSuccessFormView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        mVerifyField.requestFocus();
        mVerifyField.setText("");

        TextView activateTitle = (TextView) findViewById(R.id.tv_activate_title);
        activateTitle.setText(getResources().getString(registerMode ? R.string.register : R.string.activate_device));

        // 如果是激活，加载软件包信息发送服务器
        if(!registerMode){
            // Activation reloads the package data each time the form opens; register mode keeps
            // the last extraArray.
            extraArray = new DataLoader().load(TVApplication.getInstance());
        }

        // Every opening fetches a new captcha with the stored token.
        requestVerifyImage(getDatas().getToken()); // 获取图片验证码
    }

    /**
     * 尝试登陆。
     */
    private void attemptLogin() {
        // 重置错误
        mUsernameField.setError(null);
        // Every check runs even after a failure, and each failing check overwrites focusView, so
        // the last failure gets the focus: the password field wins when both fields are bad. A
        // later username check also replaces an earlier username error text.
        mPasswordField.setError(null);
        // 存放值
        String userId = mUsernameField.getText().toString();
        String password = mPasswordField.getText().toString();

        boolean cancel = false;
        View focusView = null;
        /**
         * 检查用户名
         */
        if (TextUtils.isEmpty(userId)) {
            mUsernameField.setError(getString(R.string.error_field_required));
            focusView = mUsernameField;
            cancel = true;
        }
        // 是否允许用户登录
        if (!isUserAllowed(userId)) {
            // The prefix rule reads aboutUs, so About Us must have loaded.
            mUsernameField.setError(getString(R.string.error_incorrect_username_id));
            focusView = mUsernameField;
            cancel = true;
        }
        // 用户名长度校验
        if (!TextUtils.isEmpty(userId) && !isUsernameLengthValid(userId)) {
            // Usernames need at least three characters; an empty one is caught only by the
            // required check above.
            mUsernameField.setError(getString(R.string.error_incorrect_username));
            focusView = mUsernameField;
            cancel = true;
        }
        /**
         * 检查密码
         */
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            // A non-empty password under six characters fails here. The empty case is left to the
            // next check, so only one password error shows.
            mPasswordField.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordField;
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordField.setError(getString(R.string.error_field_required));
            focusView = mPasswordField;
            cancel = true;
        }
        if (cancel) {  // 存在错误提示
            // there was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus(); // 提示用户切换
        } else {
            // 添加视图动画，提交登陆
            animateFormVisibility(true, mLoginFormView);
            // 存储信息以方便请求
            saveUser(userId, password, alias);
            // The credentials were saved just before this request, so even a failed attempt
            // replaces the stored user that autoLogin reads.
            loginWithCredentials(userId, password);
        }
    }

    /**
     * Makes the error line visible if it is hidden, then replaces its text. It changes views, so
     * callers on worker threads wrap it in runOnUiThread.
     */
    private void showErrorMessage(String message) {
        if (mTvError.getVisibility() == View.GONE) {
            mTvError.setVisibility(View.VISIBLE);
        }
        mTvError.setText(message);
    }

    /**
     * 请求验证码
     * @param token 令牌
     * @param session 通信令牌
     */
    private void loadCaptchaImage(String token, final String session) {
        // Downloads the captcha on a TaskRunner task, and any exception turns into null. A null
        // result shows the connection-failure text. Otherwise the bytes are decoded, and the image
        // is set and the code field focused through a Handler.
        TaskRunner.run(new TaskCallback<byte[]>() {
            @Override
            public byte[] run() {
                CaptchaLoader loader = new CaptchaLoader();
                try {
                    byte[] bytes = loader.load(token, session);
                    LogUtil.log("str:" + bytes);
                    return bytes;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onResult(byte[] bytes) {
                if (bytes != null) {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The no-argument Handler binds to the looper of the thread that runs
                    // onResult, so the post goes back to that same thread.
                    Handler mainHandler = new Handler();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mVerifyImage.setImageBitmap(bitmap);
                            mVerifyField.requestFocus();
                        }
                    });
                } else {
                    runOnUiThread(() -> showErrorMessage(getResources().getString(R.string.connecting_fail)));
                }
            }
        });
    }
    /**
     * 判断用户名是否合法
     * @param userId
     * @return
     */
    private boolean isUsernameLengthValid(String userId) {
        // True for three or more characters.
        return userId.length() > 2;
    }

    /**
     * 显示注册成功视图
     */
    private void showSuccessForm(User user) {
        // Shows the new account: the alias, or the user id when the alias is empty, and the
        // password. Only the first package entry is shown, as a name and a number of days. A null
        // package id hides both lines, and a null or empty list leaves them as laid out.
        animateFormVisibility(false, mSuccessFormView);
        mLoginFormView.setVisibility(View.GONE);
        mActivateFormView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        //绑定默认选中
        mDoneButton.requestFocus();

        TextView textView = ((TextView) findViewById(R.id.tv_alias));
        textView.setText(TextUtils.isEmpty(user.getAlias()) ? user.getUserID() : user.getAlias());
        ((TextView) findViewById(R.id.tv_password)).setText(user.getPassword());

        List<Bindpklist> bindpklist = user.getBindpklist();
        if (bindpklist != null && bindpklist.size() != 0) {
            if (bindpklist.get(0).getPkid() == null) {
                TextView poolName = (TextView) findViewById(R.id.tv_comboName);
                poolName.setVisibility(View.GONE);
                TextView poolTime = (TextView) findViewById(R.id.tv_combo_time);
                poolTime.setVisibility(View.GONE);
            } else {
                //绑定套餐名称和套餐时间
                TextView poolName = (TextView) findViewById(R.id.tv_comboName);
                poolName.setText(bindpklist.get(0).getPkid());
                TextView poolTime = (TextView) findViewById(R.id.tv_combo_time);
                // Days are shown as the count followed by 天, so 30 becomes 30天.
                poolTime.setText(bindpklist.get(0).getPknum() + "天");
            }
        }
    }


    /**
     * 切换表单显示，并在加载时显示进度视图。
     *
     * @param shouldShow  显示标志
     * @param contentView 内容试图
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void animateFormVisibility(final boolean shouldShow, final View contentView) {
        // shouldShow true means loading: the content view is hidden and the progress view shown;
        // false does the reverse. Alpha is animated both ways so that a view faded to 0 earlier
        // returns to 1 when shown again, and the end listeners reapply the final visibility.
        // Before API 13 only the visibility changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // 系统定义的短动画时长
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility is also set at once, so hidden content disappears immediately rather than
            // fading out; only showing actually fades in.
            contentView.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(
                    shouldShow ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentView.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
                }
            });
            mProgressView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    shouldShow ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Android 3.2 or below.
            mProgressView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            contentView.setVisibility(shouldShow ? View.GONE : View.VISIBLE);
        }
    }

    // 显示免责声明
    private void showMagieDeclaration(final String type, String content) {
        // Holds the flow until the declaration is answered. Agreeing stores the type through
        // UserManager.setAppType, opens the gate and continues as onPasswordMatched does;
        // cancelling exits. The dialog is kept in the dialog field so that the button handlers can
        // dismiss it.
        LogUtil.warn("appType:" + type);
        dialog = new BurnDialog(context, R.style.AppTheme)
                .setContentMessage(content, R.layout.declaration_layout)
                .setMagieAgreeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        UserManager.setAppType(type, TVApplication.getInstance());
                        loginEnabled = true;
                        if (permissionGranted) {
                            startLoginFlow();
                        } else {
                            requestPermissions();
                        }
                    }
                })
                .setMagieCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    /**
     * Works in two passes. Package-name branches run first: they hide the icon, move the progress
     * bar, and run the declaration check for one package. appType branches follow and can override
     * the same icon and background. rztv and hkecr also close the login gate and show the launcher
     * password field, so the flow waits for onPasswordMatched.
     */
    private void applyPackageStyle() {
        if ("com.pelsatro.eight".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.qbtv".equals(TVApplication.getInstance().getPackageName())) { //全部视频
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.sll".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.aitv".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.dream".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);

            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.h120);
            progressBar.setLayoutParams(layoutParams);
        } else if ("com.pelsatro.beidi".equals(TVApplication.getInstance().getPackageName())) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
            layoutParams1.width = (int) getResources().getDimension(R.dimen.h400);
            layoutParams1.height = (int) getResources().getDimension(R.dimen.h400);
        } else if ("com.pelsatro.ifunstv".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
            mVersionmacFormView.setGravity(Gravity.RIGHT | Gravity.TOP);
            progressBar.setProgressColor(Color.parseColor("#FFFFFF"));
            if("vod".equals(appType)){
                if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
                    mBackGroud.setBackgroundResource(R.drawable.magievod_start_bg);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    // The raw 50 is in pixels, as LayoutParams margins are, not a dimension
                    // resource.
                    layoutParams1.bottomMargin = 50;
                    progressBar.setLayoutParams(layoutParams1);
                }
            }else if("live".equals(appType)){
                mBackGroud.setBackgroundResource(R.drawable.ic_start_bg);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams1.bottomMargin = 50;
                progressBar.setLayoutParams(layoutParams1);
            }else if("backlook".equals(appType)){
                mBackGroud.setBackgroundResource(R.drawable.magie_backlook_start_bg);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams1.bottomMargin = 50;
                progressBar.setLayoutParams(layoutParams1);
            }
            // If this type's declaration has not been accepted, loginEnabled is cleared, so the
            // startLoginFlow reached from requestPermissions returns early until the user agrees.
            if (!UserManager.isAppAllowed(appType, TVApplication.getInstance())) { // 未同意过声明，先显示免责声明
                loginEnabled = false;
                showMagieDeclaration(appType, "免责内容");
            }
        } else if ("com.pelsatro.tying".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.itv".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
        } else if ("com.oneyue.cooL".equals(TVApplication.getInstance().getPackageName())) {
            mIcon.setVisibility(View.GONE);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.h140);
            progressBar.setLayoutParams(layoutParams);
        } else if ("com.oneyue.ml".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }else if ("com.oneyue.ts".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }else if ("com.oneyue.firetv".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }else if ("com.cjtv.app".equals(getPackageName())) {
            mBackGroud.setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.com_cjtv_app));
        }else if ("com.pelsatro.alltv".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }else if ("com.pelsatro.soda".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }else if ("com.pelsatro.itv".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }else if ("com.pelsatro.tv".equals(getPackageName())) {
            mIcon.setVisibility(View.GONE);
        }
        // initAppConfig's fallback keeps appType non-null here; "channel" leaves the package
        // styling unchanged.
        if (appType.equals("channel")) {

        } else if ("ymlive".equals(appType)) {
            mIcon.setVisibility(View.GONE); // 隐藏图标
            mBackGroud.setBackgroundResource(R.drawable.ym_bg);//使用新背景
        } else if ("vntv".equals(appType)) { // 越南直播
            mIcon.setImageResource(R.drawable.vntv_launcher);
            mBackGroud.setBackgroundResource(R.drawable.ic_vn_bg);//使用新背景
        } else if ("rztv".equals(appType)) {
            loginEnabled = false;
            mIcon.setVisibility(View.GONE); // 隐藏图标
            mBackGroud.setBackgroundResource(R.drawable.ic_rztv_bg);//使用新背景
            mLauncherPasswordField.setVisibility(View.VISIBLE); // 显示密码框
        } else if ("korean".equals(appType)) { // 韩国直播
            mIcon.setImageResource(R.drawable.korean_launcher);
            mBackGroud.setBackgroundResource(R.drawable.ic_korean_bg);//使用新背景
        } else if ("japan".equals(appType)) { // 日本直播
            mIcon.setImageResource(R.drawable.japan_launcher);
            mBackGroud.setBackgroundResource(R.drawable.ic_japan_bg);//使用新背景
        } else if ("goodtv".equals(appType)) {
            mIcon.setVisibility(View.GONE);
            mBackGroud.setBackgroundResource(R.drawable.ic_goodtv_bg);
        }else if ("favback".equals(appType)) {
            mIcon.setVisibility(View.GONE);
            mBackGroud.setBackgroundResource(R.drawable.loveback_start);//使用新背景
        }else if ("xingchen".equals(appType)) { // 星辰
            mIcon.setVisibility(View.GONE);
            mBackGroud.setBackgroundResource(R.drawable.xingchen_start);//使用新背景
        }else if ("yueyu".equals(appType)) {
            mIcon.setVisibility(View.GONE);
            mBackGroud.setBackgroundResource(R.drawable.yueyu_start);//使用新背景
        }else if ("twtv".equals(appType)) { // 台湾直播
            mIcon.setImageResource(R.drawable.twtv_launcher);
            mBackGroud.setBackgroundResource(R.drawable.ic_vn_bg);
        } else if ("hkecr".equals(appType)) {
            loginEnabled = false;
            mBackGroud.setBackgroundResource(R.drawable.car360_ic_bg);//使用新背景
            mLauncherPasswordField.setVisibility(View.VISIBLE); // 显示密码框
        }else if ("brtv".equals(appType)) {
            mIcon.setVisibility(View.GONE);
            mBackGroud.setBackgroundResource(R.drawable.ic_brtv_start);//使用新背景
        }else if ("brvod".equals(appType)) {
            mIcon.setVisibility(View.GONE);
            mBackGroud.setBackgroundResource(R.drawable.ic_brvod_start);//使用新背景
        }

    }

    /**
     * 处理用户套餐信息
     *
     * @param userBean
     */
    public void handleUserInfo(UserBean userBean) {
        // Stores the bean for navigateToHome. Code 2000 with account data moves to 90%, finishes
        // the login and starts KeepIntentService. Code 2000 with no data, or data code 1303, hides
        // the bar and shows the renewal dialog. 1301 and 1302 are only logged, and anything else
        // does nothing.
        if (userBean == null) {
            showErrorMessage(getResources().getString(R.string.network_error_tips));
            return;
        }
        this.setUserBean(userBean);

        if (userBean.getCode().equals("2000")) {
            LogUtil.log("-------------获取成功");
            if (userBean.getUserData().size() == 0) {
                progressBar.setVisibility(View.GONE);
                showRenewalDialog();
                return;
            }
            LogUtil.log("-------开启心跳------");
            progressBar.setCurProgress(90);
            finishLogin();
            startService(new Intent(LoginActivity.this, KeepIntentService.class)); // 启动心跳

        } else {
            if (userBean.getDataCode() != null) {
                if (userBean.getDataCode().equals("1301")) {
                    LogUtil.log("用户数据获取错误");
                } else if (userBean.getDataCode().equals("1302")) {
                    LogUtil.log("设备令牌错误");
                } else if (userBean.getDataCode().equals("1303")) {
                    // 到期提示
                    progressBar.setVisibility(View.GONE);
                    showRenewalDialog();
                }
            }
        }
    }

    /**
     * 客户端登录结束，读取推送清单
     */
    private void finishLogin() {
        // 100% marks the final request; push-list results are handled by onPushResult, which opens
        // the home screen.
        progressBar.setCurProgress(100);
        presenter.execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                presenter.finishLogin(session);
            }
        });
    }

    /**
     * 查用户套餐等信息，未续费时提醒充值。
     */
    private void fetchUserInfo() {
        // 80% marks the account query; the result goes to handleUserInfo. Called after a 2000
        // login and after a successful recharge.
        progressBar.setCurProgress(80);
        UserInfoService manager = UserInfoService.getInstance();
        // 查询账户信息，是否有套餐
        manager.setCallback(new UserInfoService.UserInfoCallback() {
            @Override
            public void onUserBean(UserBean userBean) {
                handleUserInfo(userBean);
            }
        });
        manager.load();
    }

    /**
     * 加载应用信息后尝试自动登录
     */
    @Override
    public void onAboutUsResult(final AboutUs aboutus) {
        // A null reply stops the flow with a connection message. Otherwise aboutUs is stored
        // first, because autoLogin, isUserAllowed, clearLoginFields and several dialogs read it.
        if(aboutus == null){
            showErrorMessage(getResources().getString(R.string.connecting_fail));
            return;
        }
        this.setAboutUs(aboutus);
        LogUtil.log(aboutus.getContactUs());
        // Posted to the main thread because both next steps touch views: the login-status check if
        // key agreement has finished, autoLogin otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keyAgreed) {
                    requestLoginStatus();
                } else {
                    autoLogin(); // 尝试自动登录
                }
            }
        });
    }

    /**
     * 注册用户，注册设备并激活
     */
    @Override
    public void onActivateUserResult(ActivateUser activateUser) {
        // Uses the same 9xxx codes as onActivateResult, plus a few more, with different
        // follow-ups. 9004 depends on mode: MIXED_MODE treats it as an unregistered device and
        // opens the register form. Any unlisted code reopens the activation form. Success (no data
        // code, code 2000) builds the account from the reply, saves it and logs in with it.
        if (activateUser == null) { // 大型网络错误
            showErrorMessage(getResources().getString(R.string.error_activate_failed));
            return;
        } else {
            LogUtil.log(activateUser.getCode());
            if (activateUser.getDataCode() != null) { // 注册设备 返回码
                if (activateUser.getDataCode().equals("9001")) {
                    showErrorMessage("9001" + " 操作权限错误（RSA不是最新）"); // 操作权限错误
                } else if (activateUser.getDataCode().equals("9002")) {
                    showErrorMessage("9002" + " 通信令牌错误（comm_token）");// 通信令牌错误
                } else if (activateUser.getDataCode().equals("9003")) {
                    showErrorMessage(" 9003" + " MAC校验失败");// MAC校验失败
                } else if (activateUser.getDataCode().equals("9004")) { // 设备校验结果
                    switch (mode) {
                        case SPECIAL_PURPOSE:
                            showErrorMessage("9004" + " 设备校验失败");// 设备校验失败
                            showLoginForm(false);
                            break;
                        case MIXED_MODE:
                            showErrorMessage("9004" + " 设备校验通过请注册");
                            showActivateForm(true);
                            break;
                        default:
                            showErrorMessage("9004" + " 设备校验失败");// 设备校验失败
                            showLoginForm(true);
                            break;
                    }
                } else if (activateUser.getDataCode().equals("9005")) {
                    showErrorMessage("9005" + " 获取设备批次失败");// 获取设备批次失败
                } else if (activateUser.getDataCode().equals("9006")) {
                    showErrorMessage("9006" + " 当前设备无校验权限");// 当前设备无校验权限
                } else if (activateUser.getDataCode().equals("9007")) {
                    showErrorMessage("9007" + " 当前设备与应用不匹配");// 当前设备与应用不匹配
                } else if (activateUser.getDataCode().equals("9008")) {
                    showErrorMessage("9008" + " 预应用数据与当前应用不匹配");// 预应用数据与当前应用不匹配
                } else if (activateUser.getDataCode().equals("9009")) {
                    showErrorMessage("9009" + " 创建设备错误");// 创建设备错误
                } else if (activateUser.getDataCode().equals("9010")) {
                    showErrorMessage("9010" + " 验证码错误");// 验证码错误
                    requestVerifyImage(getDatas().getToken()); // 刷新图片
                    // Unlike onActivateResult, a wrong code here reopens the form in register
                    // mode.
                    showActivateForm(true);  // 再来一次
                } else if (activateUser.getDataCode().equals("9011")) {
                    showErrorMessage("9011" + " Rand池错误");// Rand池错误
                } else if (activateUser.getDataCode().equals("9012")) {
                    showErrorMessage("9012" + " 参数表错误");// 参数表错误
                } else if (activateUser.getDataCode().equals("9013")) {
                    showErrorMessage("9013" + " 环境异常");// 环境异常
                } else if (activateUser.getDataCode().equals("9015")) {
                    showErrorMessage("9015" + " 设备信息不符合");// 设备信息不符合
                } else if (activateUser.getDataCode().equals("9016")) {
                    showErrorMessage("9016" + " 设备已被使用");// 设备已被使用
                } else {
                    showErrorMessage(activateUser.getDataCode() + " " + TVApplication.getAppContext().getString(R.string.error_activate_failed));
                    showActivateForm(false);
                }
            } else { // 注册成功(设备注册+设备激活)
                if (activateUser.getCode().equals("2000")) {
                    User user = new User();
                    user.setUserID(activateUser.getUser().getUserName());
                    user.setAlias(activateUser.getUser().getName());
                    user.setPassword(activateUser.getUser().getPssword());
                    LogUtil.log("id=" + user.getUserID() + ",Alias=" + user.getAlias());
                    saveUser(user.getUserID(), user.getPassword(), user.getAlias());
                    loginWithCredentials(user.getUserID(), user.getPassword());
                }
            }
        }
    }

    /**
     * 登陆结果的校验：若是成功则进行下一步的逻辑，失败需要处理
     * @param parent 返回码
     */
    @Override
    public void handleLoginResult(Parent parent) {
        // Every outcome needs a data code; with none, the attempt counts as failed. The branches
        // are tried in order, so the 4060 check comes first, and 2000 counts as success only after
        // no listed data code matched. Success then loads the account info on the main thread.
        if (parent == null) { // 大型网络错误
            showErrorMessage(TVApplication.getAppContext().getString(R.string.login_failed));
            return;
        } else {
            if (parent.getDataCode() != null) {
                if (parent.getCode() == 4060) {
                    showErrorMessage("4060 " + "请稍候...");
                    // 4060 retries as a takeover login, using the data code as the user id.
                    requestLoginById(parent.getDataCode());
                } else if (parent.getDataCode().equals("6008")) {
                    showErrorMessage("6008 " + "当前用户无权限绑定当前设备"); // 当前用户无权限绑定当前设备
                    clearLoginFields();  // 清除数据
                    if (mode == LoginMode.SPECIAL_PURPOSE) {
                        showLoginForm(false);
                    } else {
                        showLoginForm(true);
                    }
                } else if (parent.getDataCode().equals("6005")) {
                    showErrorMessage("6005 " + "用户受限");// 用户受限
                    // 6005 blocks the user with aboutUs's restricted-profile text, in an
                    // uncancellable dialog whose only button exits.
                    new BurnDialog(context)
                            .setText(R.string.system_notification)
                            .setContentMessage(aboutUs.getRestrictedProfiles())
                            .setPositiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            })
                            .build()
                            .setCancelable(false)
                            .show();
                } else if (parent.getDataCode().equals("6015")) {
                    showErrorMessage("6015 " + "设备认证失败，请联系销售商");// 设备验证失败
                } else if (parent.getDataCode().equals("6001")) {
                    showErrorMessage("6001" + " 操作权限错误");// 操作权限错误
                } else if (parent.getDataCode().equals("6002")) {
                    showErrorMessage("6002" + " 通信令牌错误");// 通信令牌错误
                    // 6002 restarts from activation through handleTokenError.
                    handleTokenError();
                } else if (parent.getDataCode().equals("6003")) {
                    showErrorMessage("6003 " + "MAC校验失败");// MAC校验失败
                } else if (parent.getDataCode().equals("6004")) {
                    showErrorMessage("6004 " + "请输入验证码完成登录");// 需要图像验证码
                    // Every listed mode asks for a captcha through the activation form; the
                    // default branch covers any other mode value.
                    switch (mode) {
                        case GENERAL_PURPOSE:
                            showActivateForm(false);
                            break;
                        case SPECIAL_PURPOSE:
                            showActivateForm(false);
                            break;
                        case MIXED_MODE:
                            showActivateForm(false);
                            break;
                        default:
                            showLoginForm(true);
                            break;
                    }
                } else if (parent.getDataCode().equals("6006")) {
                    showErrorMessage("6006 " + "用户密码错误");// 用户密码错误
                    if (mode == LoginMode.SPECIAL_PURPOSE) {
                        showLoginForm(false);
                    } else {
                        showLoginForm(true);
                    }
                } else if (parent.getDataCode().equals("6007")) {
                    showErrorMessage("6007" + " 当前用户登陆数超出");// 当前用户登陆数超出
                } else if (parent.getDataCode().equals("6008")) {
                    showErrorMessage("6008" + " 当前设备绑定mac信息不正确");// 当前设备绑定mac信息不正确
                    clearLoginFields();
                    if (mode == LoginMode.SPECIAL_PURPOSE) {
                        showLoginForm(false);
                    } else {
                        showLoginForm(true);
                    }
                } else if (parent.getDataCode().equals("6009")) {
                    showErrorMessage("6009" + " 当前设备与应用不匹配");// 当前设备与应用不匹配
                } else if (parent.getDataCode().equals("6010")) {
                    showErrorMessage("6010" + " 当前设备无登陆权限");// 当前设备无登陆权限
                } else if (parent.getDataCode().equals("6011")) {
                    showErrorMessage("6011" + " 当前设备无效");// 当前设备无效
                } else if (parent.getDataCode().equals("6012")) {
                    showErrorMessage("6012" + " 设置存储数据错误");// 设置存储数据错误
                } else if (parent.getDataCode().equals("6013")) {
                    showErrorMessage("6013" + " 当前登陆应用与用户支持应用不匹配");// 当前登陆应用与用户支持应用不匹配
                } else if (parent.getDataCode().equals("9016")) {
                    showErrorMessage("9016" + " 登录失败,设备已存在");// 设备已被使用
                } else if (parent.getCode() == 2000) { // 登陆成功
                    LogUtil.log("登陆成功");
                    // Posted to the main thread because fetchUserInfo moves the progress bar.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchUserInfo();
                        }
                    });
                } else { //  登陆失败
                    showErrorMessage(TVApplication.getAppContext().getString(R.string.login_failed));
                    // SPECIAL_PURPOSE gets the login form without sign-up; the other modes get it
                    // with sign-up.
                    if (mode == LoginMode.SPECIAL_PURPOSE) {
                        showLoginForm(false);
                    } else {
                        showLoginForm(true);
                    }
                }
            } else { // 登陆失败
                showErrorMessage(TVApplication.getAppContext().getString(R.string.login_failed));
                LogUtil.log("登陆失败" + parent.getDataCode());
                if (mode == LoginMode.SPECIAL_PURPOSE) {
                    showLoginForm(false);
                } else {
                    showLoginForm(true);
                }
            }

        }
    }

    /**
     * The username goes back to the user-head prefix (an empty field if that is null), and the
     * password is cleared.
     */
    private void clearLoginFields() {
        LogUtil.log("清理登录框---");
        mUsernameField.setText(aboutUs.getUserHead());
        mPasswordField.setText("");
    }

    /**
     * 处理推送清单结果
     * @param pushBean
     */
    @Override
    public void onPushResult(final PushBean pushBean) {
        // Code 2000 shows each type-1 message as a marquee and then opens the home screen; any
        // other code shows that code with a try-again text.
        if (pushBean == null) { // 初始化失败
            showErrorMessage(getResources().getString(R.string.network_error_tips));
            return;
        }
        if (pushBean.getCode() == 2000) {
            LogUtil.log(pushBean.toString());
            List<MsgTypeBean> msglits = pushBean.getMsglits();
            if (!msglits.isEmpty()) {
                for (MsgTypeBean msg : msglits) {
                    LogUtil.log("msglits:" + msglits.toString());
                    // Each entry is checked on its own; only type 1 leads to a marquee.
                    handleMsgType(msg);
                }
            }

            LogUtil.log("进入首页");
            navigateToHome(userBean, pushBean); // 进入首页
        } else { //清单推送异常
            LogUtil.log("处理推送失败:" + pushBean.getCode());
            showErrorMessage("网络出了点问题，请稍候再试" + pushBean.getCode());
        }
    }

    /**
     * 处理清单中的跑马灯等信息。
     * @param bean
     */
    private void handleMsgType(MsgTypeBean bean) {
        // Null entries are skipped; types other than 1 are passed over.
        if (bean == null) {
            return;
        }
        if (bean.getType() == 1) { // 跑马灯提示
            showMarquee(bean);
        }
    }

    /**
     * 进入首页(电视点播)
     * @param userBean 用户信息
     * @param pushBean 清单信息
     *
     */
    private void navigateToHome(UserBean userBean, PushBean pushBean) {
        // For "channel", the appType string resource decides: "vod" picks a package-specific
        // activity or the default main one, "live" picks the live screen. Other app types map to a
        // fixed activity. "live", "cooltv" and unknown types open nothing and leave the user on
        // this screen.
        if (appType.equals("channel")) {
            if ("vod".equals(getResources().getString(R.string.appType))) {
                if ("com.pelsatro.sll".equals(getPackageName())) {
                    launchActivity(userBean, pushBean, Hke360Activityhs.class);
                } else if ("com.pelsatro.aitv".equals(getPackageName())) {
                    launchActivity(userBean, pushBean, AiTvActivity.class);
                }else if("cy.zzq.vnvip".equals(getPackageName())){
                    launchActivity(userBean, pushBean, VnvipMainActivity.class);
                }else {
                    launchActivity(userBean, pushBean, MainActivity.class);
                }
            }else if ("live".equals(getResources().getString(R.string.appType))){
                launchActivity(userBean, pushBean, MLLiveActivity_vs.class);
            }
        } else if ("vntv".equals(appType)) {
            launchActivity(userBean, pushBean, MLLiveActivity_vs.class);
        } else if ("ymlive".equals(appType)) {
            launchActivity(userBean, pushBean, YMLLiveActivity.class);
        } else if ("rztv".equals(appType)) {
            launchActivity(userBean, pushBean, MLLiveActivity_vs.class);
        } else if ("korean".equals(appType)) {
            launchActivity(userBean, pushBean, MLLiveActivity_vs.class);
        } else if ("japan".equals(appType)) {
            launchActivity(userBean, pushBean, MLLiveActivity_vs.class);
        } else if ("goodtv".equals(appType)) {
            launchActivity(userBean, pushBean, GoodLiveActivity.class);
        } else if ("favback".equals(appType)) {
            launchActivity(userBean, pushBean, NewLoveBackMainActivity.class);
        } else if ("xingchen".equals(appType)) {
            launchActivity(userBean, pushBean, XingChenActivity.class);
        } else if ("yueyu".equals(appType)) {
            launchActivity(userBean, pushBean, YueActivity.class);
        } else if ("twtv".equals(appType)) {
            launchActivity(userBean, pushBean, MLLiveActivity_vs.class);
        } else if ("vod".equals(appType)) {
            launchActivity(userBean, pushBean, MagieMainActivity.class);
        }else if("live".equals(appType)){
            // live 类型不跳转
        }else if("backlook".equals(appType)){
            launchActivity(userBean, pushBean, NewBackMainActivity.class);
        }else if("cooltv".equals(appType)){
            LogUtil.log("com_pelsatro_cooltv 版本");
        }else if("mlvideo".equals(appType)){
            LogUtil.log("mlvideo 版本");
            launchActivity(userBean, pushBean, MlMainActivity.class);
        }else if("cjtva".equals(appType)){
            LogUtil.log("cjtva 版本");
            launchActivity(userBean, pushBean, CjtvMainActivity.class);
        }else if("cjtvb".equals(appType)) {
            LogUtil.log("cjtvb 版本");
            launchActivity(userBean, pushBean, CjtvMainActivity.class);
        }else if("hkecr".equals(appType)){
            LogUtil.log("hke360cr 版本");
            launchActivity(userBean, pushBean, Hke360CRActivity.class);
        }else if("brtv".equals(appType)){
            launchActivity(userBean, pushBean, GoodLiveActivity.class);
        }else if("brvod".equals(appType)){
            // brvod first copies the configured base URL into the static AppConfig.baseUrl.
            AppConfig.baseUrl = AppConfig.getInstance().getBaseUrl();
            launchActivity(userBean, pushBean, BrBoxActivity.class);
        }
    }

    /**
     * Hands the account, About Us, the push list, the optional install URL and appType to the next
     * screen, sets the single-top and clear-task flags, and finishes this activity.
     */
    private void launchActivity(UserBean userBean, PushBean pushBean, Class<?> cls) {
        Intent intent = new Intent(LoginActivity.this, cls);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("installApp", installUrl);
        intent.putExtra("appType", appType);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a new User from only the id, password and alias, and stores it through the
     * UserManager singleton that autoLogin reads back from.
     */
    private void saveUser(String userId, String password, String alias) {
        User user = new User();
        user.setUserID(userId);
        user.setPassword(password);
        user.setAlias(alias);
        UserManager manager = UserManager.getInstance();
        manager.saveUser(user);
    }
    @Override
    public void setPresenter(LoginPresenter presenter) {
        // Guava's checkNotNull throws NullPointerException on null, so a missing presenter fails
        // here rather than at its first use.
        this.presenter = Preconditions.checkNotNull(presenter);
    }
    @Override
    public void showError(String error) {
        // Presenter errors are logged and shown in the error line.
        LogUtil.log("出错了..." + error);
        showErrorMessage(error);
    }

    /**
     * 版本检查结果：根据应用更新、RSA更新及认证情况决定下一步
     * @param datas 设备相关的信息数据
     */
    @Override
    public void onCheckVersionResult(final Datas datas) {
        // Stores the reply, whose token later requests use, then picks one case by which fields
        // are present. The cases run from most to least complete: forced update, then update plus
        // RSA update, RSA update only, update only, and neither. A reply with an update URL and
        // rsaUpdate therefore takes case 4, never 3 or 2.
        LogUtil.log("到这里"+datas);
        if (datas == null) { // 若初始化发生错误，接口没连上
            LogUtil.log("检查版本失败");
            showErrorMessage(getResources().getString(R.string.connecting_fail));
            return;
        } else {
            setDatas(datas);
            // 应用强制更新
            if (datas.getApptype() != null
                    && datas.getApptype().equals("App_Forced_Update")
                    && datas.getAppurl() != null) {
                LogUtil.log("表示Code为4030 应用强制更新");
                // A forced update starts the download and nothing more; no key agreement follows.
                new UpdateThread(datas.getAppurl()).start();
            } else if (datas.getApptype() != null
                    && datas.getAppver() != null
                    && datas.getAppurl() != null
                    && datas.getRsaUpdate() != null
                    && datas.getToken() != null
                    && datas.getAgreed() != null) { // 情况4
                LogUtil.log("情况4:有应用更新、有RSA更新、认证通过");
                // Special builds download at once without a prompt and do not go on to key
                // agreement; other builds get a dialog in which both buttons continue with
                // sendRsaKey.
                if(specialBuild){
                    new UpdateThread(datas.getAppurl()).start();
                }else{
                    showUpdateDialog(datas);
                }
            } else if (datas.getRsaUpdate() != null
                    && datas.getToken() != null
                    && datas.getAgreed() != null) { // 情况3
                if(specialBuild){
                    // specialBuild is cleared before the re-check, so if that version result comes
                    // back here it goes to sendRsaKey rather than to another re-check.
                    specialBuild  = false;
                    checkMlBoxVersion();
                }else{
                    sendRsaKey(datas);
                }
            } else if (datas.getApptype() != null
                    && datas.getAppver() != null
                    && datas.getAppurl() != null
                    && datas.getToken() != null
                    && datas.getAgreed() != null) {//情况2
                LogUtil.log("情况2:有应用更新、无RSA更新、认证通过");
                if(specialBuild){
                    new UpdateThread(datas.getAppurl()).start();
                }else{
                    showUpdateDialog(datas);
                }
            } else if (datas.getToken() != null && datas.getAgreed() != null) { //情况1
                LogUtil.log("情况1:无应用更新、无RSA更新、认证通过");
                if(specialBuild){
                    specialBuild  = false;
                    checkMlBoxVersion();
                }else{
                    sendRsaKey(datas);
                }
            } else if (datas.getDataCode().equals("1006")) {
                showErrorMessage("1006" + " 找不到当前版本的RSA（当前版本没有RSA）");
            } else if (datas.getDataCode().equals("1002")) {
                showErrorMessage("1002" + " 找不到匹配应用");
            } else if (datas.getDataCode().equals("1003")) {
                showErrorMessage("1003" + " 匹配的应用无效");
            } else if (datas.getDataCode().equals("1004")) {
                showErrorMessage("1004" + " 找不到匹配版本");
            } else if (datas.getDataCode().equals("1005")) {
                showErrorMessage("1005" + " 匹配的版本无效");
            } else {
                showErrorMessage(datas.getDataCode());
            }
        }
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    //请求  密钥协商处理
    @Override
    public void onRsaKeyResult(final Datas verVo) {
        // A reply carrying rsaUpdate is only logged and goes no further. Any other non-null reply
        // marks the key as agreed, whatever its code.
        LogUtil.log("密钥协商处理");
        if (verVo == null) { // 若初始化发生错误，接口没连上
            showErrorMessage(getResources().getString(R.string.connecting_fail));
            return;
        }
        if (verVo.getRsaUpdate() != null) {
            LogUtil.log("开始调用更新公钥");
        } else {
            LogUtil.log(verVo.getCode() + "," + verVo.getDataCode());
            keyAgreed = true;
            if (aboutUs != null) { // else onAboutUsResult asks, once About Us is in
                requestLoginStatus(); // 判断登录状态
            }
        }
    }

    /**
     * Either button continues the chain with sendRsaKey. Download starts the background update and
     * keeps its URL for the home screen; Cancel skips the update. There is no other way to dismiss
     * the dialog.
     */
    private void showUpdateDialog(final Datas datas) {
        new BurnDialog(context)
                .setText(R.string.updatebut)
                .setContentMessage(R.string.update_check)
                .setPositiveButton(R.string.downloading, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new UpdateThread(datas.getAppurl()).start();
                        installUrl = datas.getAppurl();
                        sendRsaKey(datas);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendRsaKey(datas);
                    }
                })
                .build()
                .setCancelable(false)
                .show();
    }

    public void setAboutUs(AboutUs aboutus) {
        this.aboutUs = aboutus;
    }

    /**
     * 获取硬件对应的mac信息
     * @return mac信息
     */
    public String getMac() {
        // Null until MacFetcher reports a usable address.
        return this.mac;
    }
    /**
     * 获取设备认证数据
     * @return
     */
    public Datas getDatas() {
        // Null until onCheckVersionResult stores the first reply.
        return this.datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * In the shown code, only configureByPackage calls this, during onCreate.
     */
    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

}
