package com.dralera.client.ui.itv;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the current time as HH:mm in the activity's clock view, then reposts itself on the
 * activity's clockHandler every 30 seconds. It keeps running until that callback is removed from
 * the handler.
 */
public final class ClockTickRunnable implements Runnable {
    public final AuroraHotActivity activity;

    public ClockTickRunnable(AuroraHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AuroraHotActivity activity = this.activity;
        TextView clock = activity.clock;
        // The intrinsic throws UninitializedPropertyAccessException, so the throw null below is
        // never reached.
        if (clock == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("clock");
            throw null;
        }
        clock.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        activity.clockHandler.postDelayed(this, 30000L);
    }
}
