/*
 * Recharge screen: the user types a card number and a code, the lengths are checked, the pair goes
 * to ApiClient.recharge, and the reply is shown in errorView, which carries both error and success
 * text. On server code 2000 the cached user is refreshed and the screen finishes with -1
 * (Activity.RESULT_OK). The sign extra, read into signType, decides whether cancel and logout
 * leave the app or just finish the screen. onCreate must fill aboutUs and currentUser before
 * initViews, which reads both.
 */
package com.pelsatro.goddess.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.storage.LocalStorage;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.activity.ExitAppActivity;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;

import com.pelsatro.goddess.publics.servers.UserManager;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView userView;
    private TextView titleView;
    private EditText cardNumberInput;
    private EditText cardCodeInput;
    private Button confirmButton;
    private Button cancelButton;
    private Button logoutButton;
    private TextView errorView;
    private User currentUser;
    /**
     * Read from the sign extra, default 0. When it is 0, cancel opens ExitAppActivity and logout
     * ends with result 2; any other value makes cancel just finish and makes logout call logout.
     */
    private int signType;
    private AboutUs aboutUs;

    /**
     * Checks exact lengths of the trimmed input, 10 for the card number and 8 for the code, and
     * stops at the first failure; a 9-character number is reported even if the code is also wrong.
     */
    private boolean validateRechargeInput(String cardNumber, String cardCode) {
        Logger.info(cardNumber.length());
        Logger.info(cardCode.length());
        if (cardNumber.length() != 10) {
            showError(TVApplication.getAppResources().getString(StringRes.errorCardNumber));
            return false;
        }
        if (cardCode.length() != 8) {
            showError(TVApplication.getAppResources().getString(StringRes.errorCardCode));
            return false;
        }
        return true;
    }

    /**
     * Sends the pair asynchronously; a successful reply is cast to Parent and passed to
     * handleRechargeResult, which picks the message.
     */
    private void submitRecharge(String cardNumber, String cardCode) {
        ApiClient.recharge(cardNumber, cardCode, new NetworkObserver() {
            @Override
            public void onNext(Object result) {
                handleParent((Parent) result);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                int code = errorInfo.code;
                Logger.info("====状态码====" + code);
                // Network errors appear on screen only in debuggable builds; otherwise the user
                // sees nothing and the code is only logged.
                if (TVApplication.debuggable) {
                    showError(code + ":" + errorInfo.message);
                }
            }

            public void handleParent(Parent parent) {
                handleRechargeResult(parent);
            }
        });
    }

    private void refreshUser() {
        UserManager.getInstance().setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserLoaded(UserBean userBean) {
                TVApplication.setUserBean(userBean);
            }
        }).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null reply is ignored. Code 2000 means success; otherwise the data code picks the message:
     * 1402, 1403, 1404 and 1408 have fixed texts, and any other code, e.g. 1500, shows "1500 "
     * followed by the recharge-failed string.
     */
    public void handleRechargeResult(Parent parent) {
        if (parent != null) {
            if (parent.getCode() == 2000) {
                showError(TVApplication.getAppResources().getString(StringRes.rechargeSuccess));
                // refreshUser runs asynchronously and nothing waits for it, so the activity may
                // already be finished when the new user arrives.
                refreshUser();
                finishWithCode(-1);
            } else if (parent.getDataCode().equals("1402")) {
                showError("1402 充值数据不存在");
            } else if (parent.getDataCode().equals("1403")) {
                showError("1403 充值数据与应用不匹配");
            } else if (parent.getDataCode().equals("1404")) {
                showError("1404 充值数据无效");
            } else if (parent.getDataCode().equals("1408")) {
                showError("1408 充值状态更新失败");
            } else {
                Logger.info("充值失败" + parent.getDataCode());
                showError(parent.getDataCode() + " " + TVApplication.getAppResources().getString(StringRes.rechargeFailed));
            }
        }
    }

    private void hideErrorView() {
        // 0 is View.VISIBLE, so only a visible error view is hidden.
        if (this.errorView.getVisibility() == 0) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    private void initViews() {
        titleView = findViewById(ResourceIds.rechargeTitle);
        userView = findViewById(ResourceIds.rechargeUser);
        cardNumberInput = findViewById(ResourceIds.cardNumberEdit);
        cardCodeInput = findViewById(ResourceIds.cardCodeEdit);
        confirmButton = findViewById(ResourceIds.confirmButton);
        cancelButton = findViewById(ResourceIds.cancelButton);
        errorView = findViewById(ResourceIds.errorText);
        logoutButton = findViewById(ResourceIds.logoutButton);
        // Only the exact strings 是 and 否 change visibility; any other value, or null, leaves the
        // layout's default.
        if ("是".equals(aboutUs.getLogoutBtn())) {
            logoutButton.setVisibility(View.VISIBLE);
        } else if ("否".equals(aboutUs.getLogoutBtn())) {
            logoutButton.setVisibility(View.GONE);
        }
        if (this.signType == 0) {
            cancelButton.setText(getResources().getString(StringRes.exitText));
        }

        if (currentUser != null) {
            // Shows the alias, or the user ID when the alias is null or empty.
            String userName = TextUtils.isEmpty(currentUser.getAlias())
                    ? currentUser.getUserID() : currentUser.getAlias();
            userView.setText(getResources().getString(StringRes.userLabel) + ":" + userName);
        }
    }

    private void finishWithCode(int resultCode) {
        // An empty Intent is passed, so the caller gets the code with no extras.
        setResult(resultCode, new Intent());
        finish();
    }

    private void showError(String message) {
        // 8 is View.GONE, so only a gone view is made visible before the text is set.
        if (this.errorView.getVisibility() == 8) {
            this.errorView.setVisibility(View.VISIBLE);
        }
        this.errorView.setText(message);
    }

    private void exitToLauncher() {
        Intent intent = new Intent(this, ExitAppActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the task, leaving
        // ExitAppActivity alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the server to unbind the device with no callback. After 3000 ms, posted through the
     * logout button's handler, it ends with result 2 when signType is 0 and calls logout
     * otherwise. The delay does not wait for the unbind to finish.
     */
    private void scheduleRestart() {
        ApiClient.unbindDevice(null);
        logoutButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (signType == 0) {
                    finishWithCode(2);
                } else {
                    logout(RechargeActivity.this);
                }
            }
        }, 3000);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.confirmButton) {
            // Clears any earlier message before validation, so only the new outcome is visible.
            hideErrorView();
            String cardNumber = cardNumberInput.getText().toString().trim();
            String cardCode = cardCodeInput.getText().toString().trim();
            if (validateRechargeInput(cardNumber, cardCode)) {
                submitRecharge(cardNumber, cardCode);
            }
        } else if (id == ResourceIds.cancelButton) {
            hideErrorView();
            if (signType == 0) {
                exitToLauncher();
            } else {
                finish();
            }
        } else if (id == ResourceIds.logoutButton) {
            // The confirmation dialog is built non-cancelable; only its positive button starts the
            // delayed logout.
            new BurnDialog(this)
                    .setContentMessage(getResources().getString(StringRes.confirmLogoutMessage) + "?")
                    .setNegativeButton(StringRes.negativeText)
                    .setPositiveButton(StringRes.positiveText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    scheduleRestart();
                                }
                            }).build()
                    .setCancelable(false)
                    .show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layoutRecharge);
        this.signType = getIntent().getIntExtra("sign", 0);
        aboutUs = TVApplication.getAboutUs();
        // Prefers the user held by the LocalStorage instance and falls back to readUserInfo; if
        // both give null, the user label keeps its layout text.
        currentUser = LocalStorage.getInstance().loadUser();
        if (currentUser == null) {
            currentUser = LocalStorage.readUserInfo();
        }

        // initViews needs setContentView done and aboutUs loaded, since it looks up views and
        // reads the logout flag.
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        Logger.info("onDestroy");
        super.onDestroy();
    }


}
