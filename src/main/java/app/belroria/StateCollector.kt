/*
 * Suspends while collecting the store's getState() flow into a LoginEventHandler built with 5 and
 * the event callback.
 */
package app.belroria

import app.login.LoginEventHandler

/**
 * Collects [RequestRegistry.state] into a [LoginEventHandler].
 */
class StateCollector(
    private val viewModel: RequestRegistry,
    private val event: () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.getState().collect(LoginEventHandler(5, event))
    }
}
