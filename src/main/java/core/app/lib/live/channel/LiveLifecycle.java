package core.app.lib.live.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * Ties the live screen to the channel refresh broadcasts while it runs: {@link #start} registers
 * for {@code com.pelsatro.refresh.receiver} and {@code com.pelsatro.refresh.channel.receiver}
 * (local broadcasts) and passes each intent to the screen, {@link #stop} unregisters.
 */
public class LiveLifecycle {

    public static final String ACTION_REFRESH = "com.pelsatro.refresh.receiver";
    public static final String ACTION_REFRESH_CHANNEL = "com.pelsatro.refresh.channel.receiver";

    private final BroadcastListener listener;
    private BroadcastReceiver receiver;

    public LiveLifecycle(BroadcastListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_REFRESH);
        filter.addAction(ACTION_REFRESH_CHANNEL);
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).registerReceiver(receiver, filter);
    }

    public void stop() {
        if (receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(TVApplication.getInstance()).unregisterReceiver(receiver);
        receiver = null;
    }
}
