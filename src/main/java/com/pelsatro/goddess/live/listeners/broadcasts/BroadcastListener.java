package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.Intent;

/**
 * A screen that takes the channel refresh broadcasts (extra {@code loading}: reload the groups).
 */
public interface BroadcastListener {

    void onBroadcast(Intent intent);
}
