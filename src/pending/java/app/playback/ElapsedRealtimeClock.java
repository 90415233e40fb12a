package app.playback;

import android.os.SystemClock;

/**
 * Time since boot, including deep sleep, unaffected by wall-clock changes.
 */
public final class ElapsedRealtimeClock extends W3.f_2 implements V3.a_2 {
    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock();

    public ElapsedRealtimeClock() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object d() {
        return SystemClock.elapsedRealtime();
    }
}
