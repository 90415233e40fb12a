package app.belroria

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * Enables the store, launches a [StateCollector] in [scope] and suspends until
 * cancelled; then cancels the collection job and disables the store again.
 */
class CollectionRunner(
    private val scope: CoroutineScope,
    private val viewModel: RequestRegistry,
    private val event: () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.setEnabled(true)
        val job = scope.launch { StateCollector(viewModel, event)() }
        try {
            awaitCancellation()
        } finally {
            job.cancel()
            viewModel.setEnabled(false)
        }
    }
}
