/*
 * Broadcast receiver that writes an error-level log entry for each broadcast it receives and does
 * nothing else.
 */
package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.Logger;

public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("监听到锁屏广播");
    }
}
