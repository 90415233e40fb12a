/*
 * Builds the account and service screen from the user, about-us and push data passed in the
 * launching Intent. onCreate derives the account, password and expiry labels, then fills the
 * views, binds the click and key handlers, and loads an advertisement image. The device button
 * either shows a QR dialog built from the MAC and serial, or shows a logout dialog that unbinds
 * the device and logs out after a delay. Which one it does depends on the package name or the app
 * variant string. Picking a language stores the new locale, returns RESULT_OK and closes the
 * screen.
 */
package com.pelsatro.goddess.corex.vod;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialog;
import com.pelsatro.goddess.vod.activity.MyPlaySettingActivity;
import com.pelsatro.goddess.vod.activity.WebViewActivity;
import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;

import app.storage.LocalStorage;

import com.bumptech.glide.request.transition.Transition;

import config.CommonUtils;

import locale.LocaleHelper;

import java.util.Locale;

import databinding.ActivityServerBinding;

import com.pelsatro.goddess.publics.servers.UserManager;

import util.Logger;

import util.ToastUtil;

import org.bouncycastle.util.encoders.Base64;

public class ServerActivity extends BaseActivity {
    private ActivityServerBinding binding;
    private UserBean userBean;//用户信息
    private AboutUs aboutUs;//关于我们信息
    private PushBean pushBean;//推送信息
    /**
     * appType and installApp are read from the Intent extras but are not used anywhere else in
     * this class.
     */
    private String appType, installApp = null;

    //私有数据
    private String accountText = null, passwordText = null, expiryText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityServerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.installApp = intent.getStringExtra("installApp");
        this.appType = intent.getStringExtra("appType");

        // If UserManager holds no user, onCreate returns before any view is filled, any listener
        // is bound or the advertisement is loaded.
        UserBean bean = UserManager.getInstance().getUserBean();
        Logger.debug("-----------userBean---" + bean);
        if (bean == null) return;
        User user = LocalStorage.getInstance().loadUser();
        // The stored user comes first from LocalStorage.loadUser, and readUserInfo is the
        // fallback.
        if (user == null) user = LocalStorage.readUserInfo();
        // The alias is shown when it is set; otherwise the user ID is shown.
        this.accountText = user.getAlias() == null ? user.getUserID() : user.getAlias();
        this.passwordText = getResources().getString(StringRes.passwordPrefix) + user.getPassword();


        // Only the first UserDataBean supplies the expiry day. A null or empty list gives an empty
        // string.
        String expireDayStr = bean.getUserData() != null && !bean.getUserData().isEmpty() ? ((UserDataBean) bean.getUserData().get(0)).getUserDay() : "";
        this.accountText = getResources().getString(StringRes.accountPrefix) + accountText;


        // The expiry label is built only when aboutUs exists and CommonUtils.matchesCondition
        // accepts the day against aboutUs.getDaytime(). In every other case it stays empty.
        this.expiryText = aboutUs != null && CommonUtils.matchesCondition(expireDayStr, aboutUs.getDaytime()) ? getResources().getString(StringRes.expiryPrefix) + expireDayStr + getResources().getString(StringRes.expirySuffix) : "";
        Logger.info("userName:" + accountText + ",day:" + expiryText);
        populateViews();
        bindListeners();
        loadAdvertisement();
    }

    private void populateViews() {
        // 关于我
        if (aboutUs != null) {
            binding.aboutText.setText(aboutUs.getAboutUs());
            binding.aboutText.setFocusable(true);
        }
        setBackgroundImage(null, binding.backgroundView);
        binding.playSettingButton.setText(getResources().getString(StringRes.playSettingLabel));
        binding.languageButton.setText(getResources().getString(StringRes.languageLabel));

        // This package-name check and the appVariant check below must stay in step with
        // onDeviceClick, so that the button label matches the dialog it opens.
        if ("com.corex.crm".contentEquals(getPackageName())) {
            binding.deviceButton.setText(getResources().getString(StringRes.deviceButtonAltLabel));
        } else {

            // The early return skips nothing else, because setting the label is the last step of
            // populateViews.
            if ("iptvpro".contentEquals(getResources().getString(StringRes.appVariant))) {
                binding.deviceButton.setText(getResources().getString(StringRes.deviceButtonAltLabel));
                return;
            }
            binding.deviceButton.setText(getResources().getString(StringRes.deviceButtonLabel));

        }


    }

    // 点击事件，打开播放设置页面
    private void openPlaySettings() {
        Intent intent = new Intent(this, MyPlaySettingActivity.class);
        startActivity(intent);
    }


    // 检测TextView是否滚动到底部
    public static boolean isAtBottom(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            // A TextView that has not been laid out yet has no Layout, so it is reported as not at
            // the bottom.
            return false; // 如果TextView的Layout为null，无法计算滚动位置
        }

        int scrollY = textView.getScrollY();
        int bottom = layout.getLineTop(textView.getLineCount()) + textView.getPaddingTop() + textView.getPaddingBottom();

        return bottom - scrollY <= textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
    }

    // 检测TextView是否滚动到顶部
    public static boolean isAtTop(TextView textView) {
        if (textView == null) {
            return false; // 如果TextView为null，无法计算滚动位置
        }
        int scrollY = textView.getScrollY();
        return scrollY == 0;
    }

    private void bindListeners() {
        // open MyPlaySettings
        binding.playSettingButton.setOnClickListener(this::onSettingsClick);
        // open language dialog
        binding.languageButton.setOnClickListener(this::onLanguageClick);
        // open device or logout dialog
        binding.deviceButton.setOnClickListener(this::onDeviceClick);
        // scroll the about text with the D-pad
        binding.aboutText.setOnKeyListener(this::onKeyScroll);
    }

    private void onSettingsClick(View _view) {
        openPlaySettings();
    }

    private void onLanguageClick(View _view) {
        showLanguageDialog();
    }

    /**
     * Either of the two conditions used in populateViews leads to the logout dialog; all other
     * builds show the device QR dialog.
     */
    private void onDeviceClick(View _view) {
        if ("com.corex.crm".contentEquals(getPackageName())) {
            showLogoutDialog();
            return;
        }
        if ("iptvpro".contentEquals(getResources().getString(StringRes.appVariant))) {
            showLogoutDialog();
            return;
        }
        showDeviceDialog();
    }

    /**
     * Only key-down events are handled. Up and down are consumed even at the edges, so focus stays
     * on the about text instead of moving to another view. Every other key returns false and is
     * passed on.
     */
    private boolean onKeyScroll(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // 上键
                if (isAtTop(binding.aboutText)) {
                    // 已经滚动到顶部
                    Logger.debug("是否到顶部");
                } else {
                    // 向上滚动30个单位
                    binding.aboutText.scrollBy(0, -30);
                }
                return true; // 返回true表示已经处理了该事件
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // 下键
                if (isAtBottom(binding.aboutText)) {
                    // 已经滚动到底部
                    Logger.debug("是否到底");
                } else {
                    // 向下滚动30个单位
                    binding.aboutText.scrollBy(0, 30);
                }
                return true; // 返回true表示已经处理了该事件
            }
        }
        return false; // 返回false表示未处理该事件，继续传递给其他视图
    }

    private void onAdClick(Movie movie, View _view) {
        if (movie == null) return;
        openWebView(movie.getVideoUrl());
    }

    /**
     * The advertising value has the form "image$$link" and is split on "$$". For example,
     * "pic$$page" gives picPath "pic" and videoUrl "page". A value without "$$" leaves videoUrl
     * null, so clicking the image does nothing.
     */
    private void loadAdvertisement() {
        if (aboutUs != null) {
            String advertising = aboutUs.getAdvertising();
            Logger.debug("----广告地址:" + advertising);
            Movie movie = null;
            if (!TextUtils.isEmpty(advertising)) {
                String[] split = advertising.split("\\$\\$");
                movie = new Movie();
                movie.setName("ad");
                movie.setPicPath(split[0]);
                movie.setVideoUrl(split.length > 1 ? split[1] : null);//跳转网页
            }
            // The lambda needs an effectively final copy because movie is reassigned above. A null
            // movie makes onAdClick return at once.
            final Movie finalMovie = movie;
            binding.adImage.setOnClickListener(view -> onAdClick(finalMovie, view));
            // The placeholder covers all three cases: loading, a null source (fallback) and a
            // failed load.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(StringIds.adPlaceholder)
                    .fallback(StringIds.adPlaceholder)
                    .error(StringIds.adPlaceholder); // 错误时显示的图片

            // 使用Glide加载图片
            Glide.with(TVApplication.getInstance())
                    .asBitmap()
                    .load(movie != null ? movie.getPicPath() : null)
                    .apply(requestOptions)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            binding.adImage.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    /**
     * A null URL opens nothing. The title extra is always the literal text "title".
     */
    private void openWebView(String videoUrl) {
        if (videoUrl == null) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", videoUrl);
        intent.putExtra("title", "title");
        startActivity(intent);
    }

    private void showDeviceDialog() {
        DeviceInfo deviceInfo = new DeviceInfo();
        String mac = LocalStorage.readMacFromSd();
        // The MAC loses its colons and is upper-cased, then "&" and the serial are appended. For
        // example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF&" followed by the serial. The whole
        // string is then Base64-encoded into a 345×345 QR code.
        String deviceNo = mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "";
        deviceNo += "&" + deviceInfo.getSerial();
        String qrval = new String(Base64.encode(deviceNo.getBytes()));
        Logger.info("密文string===" + deviceNo);
        new NoticeDialog(this, LayoutRes.deviceDialog)
                .initViewText(getResources().getString(StringRes.deviceDialogTitle),
                        passwordText, aboutUs.getQR(), createQrCode(qrval, 345, 345)).setMessage(aboutUs != null ? aboutUs.getChangedevice() : null).setNegativeButton(StringRes.cancelLabel, new NoticeDialog.DialogListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                }).showLarge();

    }

    private void showLogoutDialog() {
        DeviceInfo deviceInfo = new DeviceInfo();
        String mac = LocalStorage.readMacFromSd();
        String deviceNo = mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "";
        String sn = deviceInfo.getSerial();


        // Confirming dismisses the dialog and starts the delayed unbind and logout; cancelling
        // only dismisses it.
        new NoticeDialog(this, LayoutRes.logoutDialog)
                .initViewTextqr(accountText, null, null)
                .setMessage(aboutUs != null ? aboutUs.getChangedevice() : null)
                .setNegativeButton(StringRes.cancelLabel, new NoticeDialog.DialogListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(StringRes.confirmLabel, new NoticeDialog.DialogListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                        restartActivity(ServerActivity.this);
                    }
                }).showLarge();
    }

    /**
     * Each entry of the languages array maps by index to a locale: 1 is zh-HK, 2 is en-US, 3 is
     * en-MY, and 0 or any other index gives zh-CN.
     */
    private void showLanguageDialog() {
        final String[] languages = TVApplication.getAppResources().getStringArray(LayoutIds.languages);
        ArrayAdapter adapter = new ArrayAdapter<>(this, LayoutRes.languageItem, ResourceIds.languageItemText, languages);
        new BurnDialog(this).setAdapterO(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.info("-----语言选择--------" + which);

                ToastUtil.show("语言选择:" + languages[which]);
                String locale = "zh-CN";
                if (which == 1) locale = "zh-HK";
                if (which == 2) locale = "en-US";
                if (which == 3) locale = "en-MY";

                LocaleHelper.setLocale(getApplicationContext(), locale);

                // Closing with RESULT_OK tells the caller that the locale changed, so it can react
                // to the new language.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }).setCancelable(true);
    }

    /**
     * ApiClient.unbindDevice is called first. Logout then runs 3000 ms later, posted on the device
     * button's message queue.
     */
    private void restartDelayed() {
        ApiClient.unbindDevice(null);
        binding.deviceButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                logout(ServerActivity.this);
            }
        }, 3000);
    }

    /**
     * The anonymous dialog listener reaches the private restartDelayed method through this static
     * helper.
     */
    static void restartActivity(ServerActivity vm) {
        vm.restartDelayed();
    }

    static ActivityServerBinding getBinding(ServerActivity vm) {
        return vm.binding;
    }
}
