/*
 * Wraps SystemClock.elapsedRealtime as a zero-argument Kotlin function reference, so code that
 * takes a Function0 clock can use the shared INSTANCE; each invoke returns the milliseconds since
 * boot, boxed as a Long.
 */
package app.playback;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

public final class ElapsedRealtimeFunction extends kotlin.jvm.internal.FunctionReferenceImpl
        implements Function0 {
    public static final ElapsedRealtimeFunction INSTANCE =
            new ElapsedRealtimeFunction();

    public ElapsedRealtimeFunction() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J",
                0);
    }

    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
