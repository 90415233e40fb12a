package app.belroria

import android.os.SystemClock
import kotlin.random.Random

/**
 * Backoff of a repeated lookup (GeoComplianceChecker): each failure doubles the wait from the base (at most five
 * minutes, with jitter); [attempts] = 0 starts over.
 */
class RetryBackoff(private val clock: () -> Long = { SystemClock.elapsedRealtime() }) {
    @JvmField
    var attempts: Int = 0
    private var notBefore = 0L

    fun canAttempt(): Boolean = clock() >= notBefore

    /** The wait before the next attempt, from [baseMs]. */
    fun nextDelay(baseMs: Long): Long {
        val exp = baseMs shl attempts.coerceIn(0, 6)
        val wait = minOf(300_000L, exp / 2 + (Random.nextDouble() * exp / 2).toLong())
        notBefore = clock() + wait
        return wait
    }

    fun recordFailure(error: Throwable?) {
        attempts = (attempts + 1).coerceAtMost(16)
    }
}
