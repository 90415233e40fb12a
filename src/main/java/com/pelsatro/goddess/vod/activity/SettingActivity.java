package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.publics.activity.BaseActivity;

/**
 * The settings menu of the VOD homes: network settings, the device's system settings and the
 * "about us" page. Extras: "aboutUs" (passed on to AboutUsActivity) and "appType".
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private AboutUs aboutUs;
    private String appType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_setting);
        aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
        appType = getIntent().getStringExtra("appType");

        TextView network = (TextView) findViewById(R.id.tv_setting_network);
        TextView system = (TextView) findViewById(R.id.tv_setting_system);
        TextView about = (TextView) findViewById(R.id.tv_setting_about);
        network.setOnClickListener(this);
        system.setOnClickListener(this);
        about.setOnClickListener(this);
        network.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setting_network) {
            openSystemScreen(Settings.ACTION_WIRELESS_SETTINGS);
        } else if (id == R.id.tv_setting_system) {
            openSystemScreen(Settings.ACTION_SETTINGS);
        } else if (id == R.id.tv_setting_about) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            intent.putExtra("aboutUs", aboutUs);
            intent.putExtra("appType", appType);
            startActivity(intent);
        }
    }

    /** Opens a screen of the device's own settings app, if the device has one. */
    private void openSystemScreen(String action) {
        Intent intent = new Intent(action);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
