/*
 * Account screen that shows the alias, the remaining days and a recharge button. onCreate reads
 * the AboutUs extra, binds the views (which fills them through refreshUserInfo) and wires the
 * button. Recharge opens RechargeActivity with request code 1. A RESULT_OK answer makes
 * loadUserDay fetch the user again through UserManager and rewrite the day text. Whether the day
 * text and the button are visible is decided only in refreshUserInfo.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

import config.CommonUtils;
import com.pelsatro.goddess.publics.servers.UserManager;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.storage.LocalStorage;
import util.Logger;

public class InfoActivity extends BaseActivity {
    private AboutUs aboutUs;
    private TextView aliasText;
    private TextView dayText;
    private Button rechargeButton;

    private void initExtras() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(Layouts.activity_info);
        // Must be set before initViews, because refreshUserInfo reads aboutUs.getDaytime().
        this.aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
        initViews();
        // Runs after initViews, since rechargeButton is only assigned there.
        setRechargeClick();
        initExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(this);
    }

    private void initViews() {
        this.aliasText = (TextView) findViewById(Ids.aliasText);
        this.dayText = (TextView) findViewById(Ids.dayText);
        this.rechargeButton = (Button) findViewById(Ids.rechargeButton);
        setBackgroundImage(null, (ImageView) findViewById(Ids.iv_bg));
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserBean userBean = UserManager.getInstance().getCachedUser();
        Logger.debug("-----------userBean---" + userBean);
        // Without a cached user, the texts and visibilities keep their layout defaults.
        if (userBean == null) {
            return;
        }
        User user = LocalStorage.getInstance().loadUser();
        if (user == null) {
            user = LocalStorage.readUserInfo();
        }
        // The alias is shown if present, and the user ID otherwise.
        this.aliasText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
        String userDay = userBean.getUserData() != null && !userBean.getUserData().isEmpty() ? ((UserDataBean) userBean.getUserData().get(0)).getUserDay() : "";
        // An empty day stays empty, digits get the unit appended (for example "30" becomes "30"
        // plus the dayUnit string), and any other text is shown as is.
        if (TextUtils.isEmpty(userDay)) {
            this.dayText.setText(userDay);
        } else if (CommonUtils.isDigits(userDay)) {
            this.dayText.setText(userDay + getResources().getString(Strings.dayUnit));
        } else {
            this.dayText.setText(userDay);
        }
        String daytime = this.aboutUs.getDaytime();
        Logger.info("--------about-----" + daytime);
        // The day text and the recharge button are shown or hidden together.
        if (CommonUtils.matchesCondition(userDay, daytime)) {
            this.dayText.setVisibility(View.VISIBLE);
            this.rechargeButton.setVisibility(View.VISIBLE);
            return;
        }
        this.dayText.setVisibility(View.GONE);
        this.rechargeButton.setVisibility(View.GONE);
    }

    private void setRechargeClick() {
        this.rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InfoActivity.this, RechargeActivity.class);
                // Request code 1 is the only code that onActivityResult acts on.
                intent.putExtra("sign", 1);
                InfoActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
        // The day is refreshed only for request 1 when the result is RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadUserDay();
        }
    }

    private void loadUserDay() {
        // Only the day text is rewritten here. Visibility is not recomputed, and an empty day
        // leaves the old text in place; start() launches the fetch.
        UserManager.getInstance().fetchUser(new UserManager.UserCallback() {
            @Override
            public void onUserLoaded(UserBean userBean) {
                if (userBean != null) {
                    String userDay = userBean.getUserData() != null && !userBean.getUserData().isEmpty() ? ((UserDataBean) userBean.getUserData().get(0)).getUserDay() : "";
                    if (TextUtils.isEmpty(userDay)) {
                        return;
                    }
                    if (CommonUtils.isDigits(userDay)) {
                        InfoActivity.this.dayText.setText(userDay + InfoActivity.this.getResources().getString(Strings.dayUnit));
                        return;
                    }
                    InfoActivity.this.dayText.setText(userDay);
                }
            }
        }).start();
    }
}
