/*
 * Shared supplier of SystemClock.elapsedRealtime() as a boxed Long, counting milliseconds since
 * boot including deep sleep, so wall-clock changes do not affect it.
 */
package app.playback;

import android.os.SystemClock;

public final class ElapsedRealtimeSupplier extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeSupplier INSTANCE = new ElapsedRealtimeSupplier();

    public ElapsedRealtimeSupplier() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
