/*
 * Zero-argument function object whose invoke returns SystemClock.elapsedRealtime() boxed as a
 * Long. The shared INSTANCE can be passed wherever a no-argument clock function is expected.
 */
package app.playback;

import android.os.SystemClock;

public final class ElapsedRealtimeClock extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock();

    public ElapsedRealtimeClock() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
