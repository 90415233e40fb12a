package app.belroria

import app.net.runRequest
import app.vod.ItemLoadLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each call counts itself in countState and drops the count again on every exit, so activeState
 * turns false only when the last overlapping request ends.
 */
internal suspend fun CoroutineScope.runChallengeRequest(
    store: RequestRegistry,
    token: ModeConfig,
    key: String
) {
    val parent = kotlin.coroutines.coroutineContext[Job]!!
    val counter = store.countState
    counter.value = counter.value + 1
    val loadJob = launch { store.runChallengeLoad() }
    try {
        // The token's block runs under its trigger; a retry marks the key (the screens' retry notice).
        runRequest(token.mode, ItemLoadLambda(store, key, token, parent)) { runBlock(token) }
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
        loadJob.cancel()
        if (store.completed[key] === token) {
            store.removeFromKeys(key)
        }
        counter.value = counter.value - 1
        if (counter.value == 0) {
            store.activeState.value = false
        }
    }
}

/** Runs the token's block, a suspend function kept as a plain Function1 (its continuation in, result out). */
@Suppress("UNCHECKED_CAST")
private suspend fun runBlock(token: ModeConfig): Any? = suspendCoroutineUninterceptedOrReturn { c ->
    (token.config as Function1<Continuation<Any?>, Any?>).invoke(c)
}

/** The coroutine body RequestRegistry.restart launches for one key. */
class RequestRunner(
    private val registry: RequestRegistry,
    private val config: ModeConfig,
    private val key: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.runChallengeRequest(registry, config, key)
}
