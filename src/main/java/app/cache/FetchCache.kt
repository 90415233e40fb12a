/*
 * Deduplicates concurrent fetches by key, so callers of fetch for the same key share one
 * CacheEntry. That entry's lazily started worker runs LoadTask, which drives a RetryLoop under a
 * ten-minute timeout and completes the entry's deferred. Every caller awaits that deferred, and
 * the last one to leave cancels an unfinished worker and usually drops the entry. The inFlight and
 * failures maps are shared with RetryLoop and are read and changed under lock.
 */
package app.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.LinkedHashMap
import kotlin.coroutines.coroutineContext
import kotlin.random.Random

class FetchCache {
    internal val clock: () -> Long = { System.currentTimeMillis() }
    internal val random: Random = Random.Default
    internal val timeoutMs = 600_000L
    internal val store = StoreGate(clock, random)
    internal val lock = Any()
    /**
     * Running or recently finished fetches by key; a finished entry may stay for two seconds so
     * user-initiated callers can reuse its result.
     */
    internal val inFlight = LinkedHashMap<String, CacheEntry>()
    /**
     * Per-key cooldowns written by RetryLoop; while one is pending, fetches for that key wait or
     * fail instead of calling the loader.
     */
    internal val failures = LinkedHashMap<String, FailureRecord>()

    internal fun notifyFailure(entry: CacheEntry, error: Throwable) {
        // Copying the listeners under the lock lets callbacks run without holding it and tolerates
        // callers removing themselves meanwhile.
        val listeners = synchronized(lock) { entry.listeners.toList() }
        for (waiter in listeners) {
            if (waiter.active) {
                val job = waiter.job
                // Skips a listener whose caller's Job has already finished, since that caller no
                // longer awaits the result.
                if (job != null && !job.isActive) continue
                try {
                    waiter.onFailure(error)
                } catch (ignored: Exception) {
                    // A failing listener must not break the fetch.
                }
            }
        }
    }

    internal suspend fun fetchWithTimeout(key: String, trigger: FetchTrigger, loader: FetchLoader, entry: CacheEntry): String {
        val retryPolicy = RetryPolicy(clock = clock, random = random)
        val attempt = RetryLoop(this, entry, trigger, loader, retryPolicy, key)
        return try {
            withTimeout(timeoutMs, attempt)
        } catch (timeout: TimeoutCancellationException) {
            // Rethrows if the calling coroutine itself was cancelled; otherwise the deadline
            // passed and the last loader error, when there is one, is reported instead of the bare
            // timeout.
            coroutineContext.ensureActive()
            throw attempt.lastError ?: timeout
        }
    }

    suspend fun fetch(
        key: String,
        backoffKey: String,
        trigger: FetchTrigger,
        backgroundRetry: Boolean,
        loader: FetchLoader
    ): String {
        val context = coroutineContext
        context.ensureActive()
        val onFailure = context[RetryOptions]?.onFailure
        val listener = if (onFailure != null) FailureListener(onFailure, context[Job]) else null
        val userInitiated = trigger == FetchTrigger.USER_INITIATED
        // Background retrying is only possible for BACKGROUND triggers.
        val retryInBackground = backgroundRetry && trigger == FetchTrigger.BACKGROUND

        val entry = synchronized(lock) {
            inFlight.entries.removeAll {
                // Prunes finished entries at least two seconds old; created at 1000 and now 3000,
                // an entry is removed.
                it.value.deferred.isCompleted && clock() - it.value.createdAt >= 2000L
            }
            val existing = inFlight[key]
            // Join a running fetch; a user-initiated call may also reuse a result finished within two seconds.
            val joined = if (existing != null &&
                (!existing.deferred.isCompleted ||
                    userInitiated && existing.shareable && clock() - existing.createdAt < 2000L)
            ) {
                // A user-initiated joiner upgrades the shared entry, which ends RetryLoop's short
                // sleeps and sends later attempts down the gate's waiting path.
                if (userInitiated) {
                    existing.userInitiated = true
                    existing.shareable = true
                }
                // One caller that does not want background retries turns them off for every waiter
                // of this entry.
                if (!retryInBackground) {
                    existing.retryInBackground = false
                }
                existing
            } else {
                val created = CacheEntry(clock(), userInitiated, retryInBackground)
                // Without the caller's Job the worker is not tied to any single caller, and LAZY
                // defers its start until after the lock is released.
                created.worker = CoroutineScope(context.minusKey(Job)).launch(
                    start = CoroutineStart.LAZY,
                    block = LoadTask(backoffKey, trigger, loader, created, this)
                )
                inFlight[key] = created
                created
            }
            joined.waiters++
            if (listener != null) {
                joined.listeners.add(listener)
            }
            joined
        }

        // Only the first start call launches the worker; later joiners' calls do nothing.
        entry.worker.start()
        try {
            return entry.deferred.await()
        } finally {
            synchronized(lock) {
                if (listener != null) {
                    listener.active = false
                    entry.listeners.remove(listener)
                }
                // Only the last waiter cancels an unfinished worker.
                if (--entry.waiters == 0) {
                    if (!entry.deferred.isCompleted) {
                        entry.worker.cancel()
                    }
                    // Keeps only a shareable, finished, uncancelled result younger than two
                    // seconds; the identity check avoids removing a newer entry stored under the
                    // same key.
                    if ((!entry.shareable || !entry.deferred.isCompleted || entry.cancelled ||
                            clock() - entry.createdAt >= 2000L) && inFlight[key] === entry
                    ) {
                        inFlight.remove(key)
                    }
                }
            }
        }
    }
}
