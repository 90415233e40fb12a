package app.belroria

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a [CollectionRunner] each time [lifecycle] reaches the resumed state.
 */
class LifecycleCollector(
    private val lifecycle: Lifecycle,
    private val viewModel: RequestRegistry,
    private val event: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine body (RequestRegistry.observe). */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Leaving RESUMED cancels the block and disables the store; resuming again relaunches
        // collection.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CollectionRunner(this, viewModel, event)()
        }
    }
}
