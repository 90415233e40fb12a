package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.publics.activity.BaseActivity;

/**
 * The settings menu of the VOD homes: the "about us" page. Extras: "aboutUs" and "appType",
 * passed on to AboutUsActivity.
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

        TextView about = (TextView) findViewById(R.id.tv_setting_about);
        about.setOnClickListener(this);
        about.requestFocus();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AboutUsActivity.class);
        intent.putExtra("aboutUs", aboutUs);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }
}
