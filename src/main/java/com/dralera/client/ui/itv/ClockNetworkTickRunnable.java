/*
 * Updates the home screen's clock and network icon, then reschedules itself every 30 seconds on
 * the activity's clockHandler, stopping once the activity is paused.
 */
package com.dralera.client.ui.itv;

import android.text.format.DateFormat;

import databinding.ItvHomeBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ClockNetworkTickRunnable implements Runnable {
    public final ItvHomeActivity activity;

    public ClockNetworkTickRunnable(ItvHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ItvHomeActivity activity = this.activity;
        // Returning without posting again ends the loop; it only runs again if something posts
        // this runnable anew.
        if (activity.isPaused) return;
        ItvHomeBinding itvHomeBinding = activity.binding;
        if (itvHomeBinding != null) {
            itvHomeBinding.tvClock.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
            activity.updateNetworkStatusIcon();
            activity.clockHandler.postDelayed(this, 30000L);
        } else {
            // binding is unset: this call always throws, so the throw null below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
