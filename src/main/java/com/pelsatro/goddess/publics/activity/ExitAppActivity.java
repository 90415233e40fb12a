package com.pelsatro.goddess.publics.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;

/**
 * Closes the app: started with CLEAR_TASK on top of every other screen, it stops the heartbeat,
 * finishes the task and ends the process.
 */
public class ExitAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopService(new Intent(this, KeepIntentService.class));
        finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
