package datasource;

import android.content.Context;

import com.pelsatro.goddess.live.liveTask.LiveChannelManager;

/** The catch-up screens' data source: the live channel manager (packages, catch-up groups, days). */
public final class DataSourceFactory {

    private DataSourceFactory() {
    }

    public static LiveChannelManager getInstance(Context context) {
        return LiveChannelManager.getChannelManager();
    }
}
