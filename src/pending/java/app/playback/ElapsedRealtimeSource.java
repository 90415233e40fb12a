package app.playback;

import android.os.SystemClock;

/**
 * Returns milliseconds since boot; the count keeps running in deep sleep and ignores wall-clock
 * changes.
 */
public final class ElapsedRealtimeSource extends W3.f_2 implements V3.a_2 {
    public static final ElapsedRealtimeSource INSTANCE = new ElapsedRealtimeSource();

    public ElapsedRealtimeSource() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object d() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
