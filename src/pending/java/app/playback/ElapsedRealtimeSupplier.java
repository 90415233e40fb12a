/*
 * Shared supplier of SystemClock.elapsedRealtime() as a boxed Long, counting milliseconds since
 * boot including deep sleep, so wall-clock changes do not affect it.
 */
package app.playback;

import android.os.SystemClock;

public final class ElapsedRealtimeSupplier extends W3.f_2 implements V3.a_2 {
    public static final ElapsedRealtimeSupplier INSTANCE = new ElapsedRealtimeSupplier();

    public ElapsedRealtimeSupplier() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object d() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
