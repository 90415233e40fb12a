package app.belroria

import kotlinx.coroutines.delay

/**
 * Waits three seconds, then sets the store's active state to true if its key
 * set is still empty.
 */
class EmptyStateResetter(
    private val viewModel: RequestRegistry,
) {
    suspend operator fun invoke() {
        delay(3_000)
        // Keys that arrive within the three seconds leave the active state unchanged.
        if (viewModel.keysState.value.isEmpty()) {
            viewModel.activeState.value = true
        }
    }
}

/** While a request of the store runs: after three seconds without a completed key, the store shows itself active. */
suspend fun RequestRegistry.runChallengeLoad() = EmptyStateResetter(this)()
