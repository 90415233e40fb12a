package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** In-app broadcasts of the homes (e.g. the phone's small/large screen switch), over LocalBroadcastManager. */
public class BroadcastHelper {
    private static BroadcastHelper instance;
    private final LocalBroadcastManager manager;

    private BroadcastHelper(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            manager.unregisterReceiver(receiver);
        }
    }
}
