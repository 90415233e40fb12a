package app.cache

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/** Worker body of a shared fetch: runs the retry loop and publishes its outcome to the entry's deferred. */
internal class LoadTask(
    private val key: String,
    private val trigger: FetchTrigger,
    private val loader: FetchLoader,
    private val entry: CacheEntry,
    private val cache: FetchCache
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val deferred = entry.deferred
            deferred.complete(cache.fetchWithTimeout(key, trigger, loader, entry))
        } catch (t: Throwable) {
            // A cancelled outcome is flagged so the last waiter removes the entry rather than
            // sharing it.
            entry.cancelled = t is CancellationException
            entry.deferred.completeExceptionally(t)
        } finally {
            // Runs on success, failure and cancellation alike.
            cache.store.release(entry)
        }
    }
}
