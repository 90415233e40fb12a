/*
 * Refreshes the catchup screen's status clock with text from buildStatusClockText, then reposts
 * itself on clockHandler every 30 seconds. It keeps repeating until the callback is removed from
 * that handler.
 */
package com.dralera.client.ui.itv;

import app.databinding.ItvCatchupBinding;

public final class StatusClockTickRunnable implements Runnable {
    public final ItvCatchupActivity activity;

    public StatusClockTickRunnable(ItvCatchupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ItvCatchupActivity activity = this.activity;
        ItvCatchupBinding binding = activity.binding;
        // This intrinsic always throws, so the line after it never runs.
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.statusClock.setText(activity.buildStatusClockText());
        activity.clockHandler.postDelayed(this, 30000L);
    }
}
