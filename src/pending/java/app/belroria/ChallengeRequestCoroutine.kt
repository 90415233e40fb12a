package app.belroria

import app.coroutines.CoroutineBuilders
import app.vod.BackgroundTaskCoroutine
import app.vod.ItemLoadLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each call counts itself in countState and drops the count again on every exit, so activeState
 * turns false only when the last overlapping request ends.
 */
internal suspend fun CoroutineScope.runChallengeRequest(
    store: ChallengeStore,
    token: RequestToken,
    key: String
) {
    val parent = kotlin.coroutines.coroutineContext[Job]!!
    val counter = store.countState
    counter.value = counter.value + 1
    val j = launch { store.runChallengeLoad() }
    try {
        CoroutineBuilders.runLoad(
            token.fetchTrigger,
            ItemLoadLambda(store, key, token, parent),
            null,
            null,
            BackgroundTaskCoroutine(token, null, 6)
        )
        // Identity check: a newer token stored under the same key is left in place.
        if (store.requests[key] === token) {
            store.requests.remove(key)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's scope still sees it.
        throw e
    } catch (e: Exception) {
        // Other failures end the request without surfacing an error
    } finally {
        // The load loop stops on success, failure or cancellation alike.
        j.cancel()
        if (store.completed[key] === token) {
            store.removeFromKeys(key)
        }
        counter.value = counter.value - 1
        if (counter.value == 0) {
            store.activeState.value = false
        }
    }
}
