package com.pelsatro.goddess.publics.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;

import helper.ActivityTracker;

import util.Logger;

/**
 * Base of the app's screens. Keeps the screen on, records the screen in the {@link ActivityTracker}
 * while it lives, and gives the launcher its exit steps: stop the heartbeat, then close the app's
 * screens.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.debug("onCreate " + getClass().getSimpleName());
        ActivityTracker.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.getInstance().release(this);
        super.onDestroy();
    }

    /** Called once the device MAC is known and shown; screens that wait for it override this. */
    protected void onMacReady() {
    }

    /** First exit step: stops the heartbeat of the logged-in session. */
    protected void onExitPrepare() {
        stopService(new Intent(this, KeepIntentService.class));
    }

    /** Last exit step: closes every open screen of the app. */
    protected void onExitCleanup() {
        ActivityTracker.getInstance().finishAll();
    }
}
