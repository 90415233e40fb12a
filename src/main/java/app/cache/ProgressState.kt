package app.cache

/**
 * Backoff of the playback progress reports: after [failureCount] failures in a row the next tick waits
 * the base interval times 2^failures (at most [MAX_FACTOR] times), or the server's retry-after when longer.
 */
class ProgressState {
    @Volatile var failureCount: Int = 0
    @Volatile private var notBeforeMs: Long = 0L

    fun isDue(now: Long = System.currentTimeMillis()): Boolean = now >= notBeforeMs

    fun recordFailure(error: Throwable, now: Long = System.currentTimeMillis()) {
        failureCount++
        val retryAfter = (error as? ApiException)?.retryAfterMs ?: 0L
        notBeforeMs = now + retryAfter
    }

    fun nextDelay(baseMs: Long): Long {
        val factor = 1L shl failureCount.coerceAtMost(MAX_SHIFT)
        return (baseMs * factor.coerceAtMost(MAX_FACTOR)).coerceAtLeast(notBeforeMs - System.currentTimeMillis())
    }

    companion object {
        const val MAX_SHIFT = 5
        const val MAX_FACTOR = 8L
    }
}
