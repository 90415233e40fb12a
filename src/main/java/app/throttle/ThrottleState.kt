package app.throttle

import android.os.SystemClock

/** Spaces a repeated action at least [minIntervalSec] seconds apart; [lastRunMs] is when it last ran (elapsed realtime). */
class ThrottleState(@JvmField val minIntervalSec: Int) {
    @JvmField var lastRunMs: Long = 0L

    fun isDue(now: Long = SystemClock.elapsedRealtime()): Boolean =
        lastRunMs == 0L || now - lastRunMs >= minIntervalSec * 1000L
}
