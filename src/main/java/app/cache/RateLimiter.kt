package app.cache

import android.os.SystemClock

/**
 * Paces a repeated check (UpdateCheckScheduler.backoff): after each failure the next run waits longer (15 s doubling,
 * at most 10 minutes); a success resets it ([failureCount] = 0).
 */
class RateLimiter(private val clock: () -> Long = { SystemClock.elapsedRealtime() }) {
    @JvmField
    var failureCount: Int = 0
    private var lastFailureAt = 0L

    private fun waitMs(): Long = if (failureCount <= 0) 0L else minOf(600_000L, 15_000L shl (failureCount - 1).coerceAtMost(6))

    /** Whether a run may start now. */
    fun shouldRun(): Boolean = failureCount <= 0 || clock() - lastFailureAt >= waitMs()

    /** The same test, asked before scheduling. */
    fun tryAcquire(): Boolean = shouldRun()

    /** The delay before the next scheduled run: [base], or the backoff's wait when that is longer. */
    fun nextDelay(base: Long): Long = maxOf(base, waitMs())

    fun recordFailure(error: Throwable?) {
        failureCount = (failureCount + 1).coerceAtMost(16)
        lastFailureAt = clock()
    }
}
