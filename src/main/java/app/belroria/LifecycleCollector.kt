package app.belroria

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs a [CollectionRunner] each time [lifecycle] reaches the resumed state.
 */
class LifecycleCollector(
    private val lifecycle: Lifecycle,
    private val viewModel: ChallengeStore,
    private val event: () -> Unit,
) {
    suspend operator fun invoke() {
        // Leaving RESUMED cancels the block and disables the store; resuming again relaunches
        // collection.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CollectionRunner(this, viewModel, event)()
        }
    }
}
