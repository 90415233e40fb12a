/*
 * Full-screen catch-up playback screen. onCreate reads the intent, and only when "video_type" is 2
 * does it give the serialized "BackChannel" list and the start "position" to the PlayerExoView and
 * start playing. The lifecycle methods pass pause and resume on to the player. onDestroy and the
 * back key both tear the player down. The view must be bound after setContentView and before the
 * intent is handled, because every later step uses it.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.NetworkResponseManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import java.util.List;

/**
 * 回看播放页面。
 */
public class IjkPlaybackActivity extends BaseActivity {
    private List backChannels;
    private int startPosition = 0, videoType = -1;
    private Context hostContext;
    private PlayerExoView playerView;

    /**
     * Wraps the base context so that AUDIO_SERVICE lookups are answered by the application
     * context, which gives callers the app-wide audio manager; every other service still comes
     * from the original context.
     */
    @Override
    protected void attachBaseContext(Context oldContext) {
        Context newBase = new ContextWrapper(oldContext) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("onCreate");
        hostContext = this;
        setContentView(LayoutRes.activityIjkPlayback);
        bindPlayerView();
        initHook();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 1 when the extra is absent, so only an explicit type 2 sets up a
            // playlist; any other type leaves the player idle.
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 2) {
                backChannels = (List) intent.getSerializableExtra("BackChannel");
                startPosition = intent.getIntExtra("position", 0);
                playerView.setupPlayList(backChannels, videoType, startPosition, 0);
                startPlayback();
            }
        }
    }

    private void bindPlayerView() {
        playerView = findViewById(ResourceIds.playerExoView);
    }

    private void startPlayback() {
        playerView.prepareMediaPlayer(TVApplication.getInstance());
        playerView.refreshPlayback();
    }

    private void initHook() {
    }

    @Override
    protected void onDestroy() {
        Logger.log("onDestroy");
        if (playerView != null) {
            playerView.destroyPlayer();
        }
        // Releases the shared network response manager after the player is destroyed and before
        // the base class tears down the activity.
        NetworkResponseManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed either way: while the player's controls are visible it does
            // nothing, otherwise it destroys the player and closes the screen.
            case KeyEvent.KEYCODE_BACK:
                if (playerView.isControlVisible()) {
                    return true;
                }
                stopAndFinish();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.debug("onPause");
        super.onPause();
        TVApplication.initAnalytics(hostContext);
        pausePlayer();
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume");
        super.onResume();
        // A locked landscape request is kept; any other requested orientation is handed back to
        // the system default on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        TVApplication.initCrashReporter(hostContext);
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("onStop");
    }

    private void pausePlayer() {
        if (playerView != null) {
            playerView.onPause();
        }
    }

    private void stopAndFinish() {
        if (playerView != null) {
            playerView.destroyPlayer();
        }
        finish();
    }
}
