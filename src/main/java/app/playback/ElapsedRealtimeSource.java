/*
 * A shared function object that returns SystemClock.elapsedRealtime() boxed as a Long:
 * milliseconds since boot, which keep counting through deep sleep.
 */
package app.playback;

import android.os.SystemClock;

public final class ElapsedRealtimeSource extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeSource INSTANCE = new ElapsedRealtimeSource();

    public ElapsedRealtimeSource() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
