/*
 * Runs the attempts of one shared fetch until the loader returns, an error is thrown, or the scope
 * is cancelled. Each pass first honours a per-key cooldown in cache.failures, then takes a slot
 * from the store gate, calls the loader and reports the outcome to the gate. Failures are
 * classified, and one kind records a cooldown that blocks every fetch of the key. Only entries
 * with retryInBackground keep looping after a failure, notifying listeners and sleeping for a
 * delay from RetryPolicy.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import java.io.IOException

internal class RetryLoop(
    private val cache: FetchCache,
    private val entry: CacheEntry,
    private val trigger: FetchTrigger,
    private val loader: FetchLoader,
    private val retryPolicy: RetryPolicy,
    private val key: String
) : suspend (CoroutineScope) -> String {
    /** Last failure seen; reported instead of the timeout when the overall deadline passes. */
    var lastError: Throwable? = null

    override suspend fun invoke(scope: CoroutineScope): String {
        while (true) {
            scope.coroutineContext.ensureActive()

            val failure = synchronized(cache.lock) {
                // Expired cooldowns are dropped first, so a key whose retryAt has passed goes on
                // to load.
                cache.failures.entries.removeAll { it.value.retryAt <= cache.clock() }
                cache.failures[key]
            }
            if (failure != null) {
                // Clamped to at least 1 ms: with retryAt 5000 and now 5000, waitMs is 1, so the
                // reported retry-after stays positive.
                val waitMs = (failure.retryAt - cache.clock()).coerceAtLeast(1L)

                // Background entries tell listeners the stored error with the remaining wait and
                // sleep it out; other entries fail at once with the same error.
                if (entry.retryInBackground) {
                    cache.notifyFailure(entry, ApiException(
                        failure.error.code, failure.error.status, failure.error.details,
                        failure.error.message ?: "", failure.error.retryable, waitMs
                    ))
                    delay(waitMs)
                    continue
                } else {
                    throw ApiException(
                        failure.error.code, failure.error.status, failure.error.details,
                        failure.error.message ?: "", failure.error.retryable, waitMs
                    )
                }
            }

            // Non-user PERIODIC and PLAYBACK fetches get one try at a gate slot and hand the retry
            // back to their caller; other fetches use acquire, passing it a check of
            // entry.userInitiated.
            if (!entry.userInitiated && trigger in setOf(FetchTrigger.PERIODIC, FetchTrigger.PLAYBACK)) {
                if (!cache.store.tryAcquire(entry)) {
                    throw IOException("Backend unavailable; caller owns next attempt")
                }
            } else {
                cache.store.acquire(entry) { entry.userInitiated }
            }

            // A cooldown recorded while waiting for the gate: give the slot back and start over.
            val blocked = synchronized(cache.lock) {
                (cache.failures[key]?.retryAt ?: 0L) > cache.clock()
            }
            if (blocked) {
                cache.store.release(entry)
                continue
            }

            val error: Throwable
            try {
                val result = loader()
                // The gate hears about each attempt once: success here, otherwise according to the
                // failure kind below.
                cache.store.recordResult(entry, entry.userInitiated)
                return result
            } catch (t: Throwable) {
                error = t
            }

            lastError = error
            val kind = classifyFailure(error)
            if (kind == FailureKind.TRANSIENT) {
                cache.store.recordTransientFailure(entry)
            } else if (kind != FailureKind.CANCELLED) {
                cache.store.recordResult(entry, entry.userInitiated)
            }

            // Ordinal 0 waits at least the server's retry-after, ordinal 1 records a cooldown, and
            // any other kind is rethrown at once.
            val minDelayMs: Long = when (kind.ordinal) {
                0 -> (error as? ApiException)?.retryAfterMs ?: 0L
                1 -> {
                    val retryAfter = (error as? ApiException)?.retryAfterMs
                    // PERIODIC cooldowns last at least 60 s: a retry-after of 90000 gives 90000
                    // and none gives 60000. Other triggers use retry-after, then
                    // RetryOptions.retryDelayMs, then 10 s for PLAYBACK or 30 s otherwise.
                    val cooldownMs = if (trigger == FetchTrigger.PERIODIC) {
                        maxOf(60_000L, retryAfter ?: 0L)
                    } else {
                        retryAfter
                            ?: scope.coroutineContext[RetryOptions]?.retryDelayMs
                            ?: if (trigger == FetchTrigger.PLAYBACK) 10_000L else 30_000L
                    }
                    val apiError = error as ApiException
                    // Block every fetch for this key until the cooldown is over.
                    synchronized(cache.lock) {
                        val until = saturatingAdd(cache.clock(), cooldownMs)
                        // A cooldown is only ever extended, never shortened by a later, shorter
                        // failure.
                        if (until > (cache.failures[key]?.retryAt ?: 0L)) {
                            cache.failures[key] = FailureRecord(until, apiError)
                        }
                    }
                    cooldownMs
                }
                else -> throw error
            }

            if (!entry.retryInBackground) {
                throw error
            }
            // A null delay from RetryPolicy ends the retries with the current error.
            val delayMs = retryPolicy.nextDelay(minDelayMs) ?: throw error
            cache.notifyFailure(entry, error)
            val resumeAt = saturatingAdd(cache.clock(), delayMs)
            // Sleep in short steps so a user-initiated join cuts the wait short.
            while (cache.clock() < resumeAt && !entry.userInitiated) {
                delay(minOf(50L, resumeAt - cache.clock()))
            }
        }
    }
}
