/*
 * Shows a layout holding a video player view and logs the code of every key press before the
 * default handling.
 */
package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

public class Main2Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        PlayerExoView videoView = findViewById(R.id.video_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.info("------键值--------"+keyCode);
        // Every key goes on to the base handling after logging, so none is consumed here.
        return super.onKeyDown(keyCode, event);
    }
}
