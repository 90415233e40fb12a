package app.net

import app.cache.ApiException
import app.cache.FetchTrigger
import kotlinx.coroutines.delay

/**
 * Runs one API call for [trigger]. A reply with code 5030 (retry) is tried once more after the server's
 * retry-after (at least one second) unless the call serves playback, which owns its own retries; [onRetry] hears of
 * the retry first.
 */
suspend fun <T> runRequest(trigger: FetchTrigger, onRetry: ((ApiException) -> Any?)? = null, block: suspend () -> T): T {
    try {
        return block()
    } catch (e: ApiException) {
        if (e.code != 5030 || trigger == FetchTrigger.PLAYBACK) throw e
        onRetry?.invoke(e)
        delay(maxOf(1_000L, e.retryAfterMs ?: 0L))
        return block()
    }
}
