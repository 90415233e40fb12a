package com.pelsatro.goddess.publics.inject;

import android.content.Context;

import com.pelsatro.goddess.live.liveTask.LiveChannelManager;

/**
 * Supplies the presenters of the live and catch-up screens with their data source.
 */
public final class AppModule {

    private AppModule() {
    }

    /** The channel data source: channel groups, live requests and the server time. */
    public static LiveChannelManager provideRepository(Context context) {
        return LiveChannelManager.getChannelManager();
    }
}
