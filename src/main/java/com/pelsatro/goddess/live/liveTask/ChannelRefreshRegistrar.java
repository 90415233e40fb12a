/*
 * Passes local broadcasts with the action com.pelsatro.refresh.channel.receiver to a
 * ChannelRefreshListener, handing each received intent on unchanged. It uses the application
 * context taken at construction, and register must run before unregister.
 */
package com.pelsatro.goddess.live.liveTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelsatro.goddess.publics.TVApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import refresh.ChannelRefreshListener;

/**
 * 频道刷新广播的注册与注销
 */
public class ChannelRefreshRegistrar {
    private Context context;
    private ChannelRefreshListener listener;
    /**
     * Each register call creates a new receiver and stores it here, and unregister removes only
     * the receiver held here.
     */
    private ChannelRefreshReceiver receiver;

    public ChannelRefreshRegistrar(ChannelRefreshListener listener) {
        context = TVApplication.getInstance();
        this.listener = listener;
    }

    private class ChannelRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onChannelRefresh(intent);
        }
    }

    public void register() {
        receiver = new ChannelRefreshReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.pelsatro.refresh.channel.receiver"));
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
