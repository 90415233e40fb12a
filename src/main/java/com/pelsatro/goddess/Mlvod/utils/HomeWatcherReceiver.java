package com.pelsatro.goddess.Mlvod.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;

import util.Logger;

/**
 * Watches the remote's Home key (the system closes its dialogs with reason "homekey"): leaving the
 * app by Home ends it, so no stream or heartbeat runs on in the background. The application
 * registers it at start.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    static final String REASON = "reason";
    static final String REASON_HOME_KEY = "homekey";

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ContextCompat.registerReceiver(context, new HomeWatcherReceiver(), filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(REASON);
        Logger.debug("close system dialogs: " + reason);
        if (REASON_HOME_KEY.equals(reason)) {
            context.stopService(new Intent(context, KeepIntentService.class));
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
