package app.belroria

/**
 * Collects [ChallengeStore.state] into a [LoginEventHandler].
 */
class StateCollector(
    private val viewModel: ChallengeStore,
    private val event: () -> Unit,
) {
    /**
     * Returns only when the state flow completes or collection is cancelled.
     */
    suspend operator fun invoke() {
        viewModel.state.collect(LoginEventHandler(5, event))
    }
}
