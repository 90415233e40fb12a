/*
 * Runs an account check for a username through the view model's auth object and posts either
 * success with Unit or the mapped error as state.
 */
package app.login

import app.belroria.ResultSuccess
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun checkAccount(
    viewModel: LoginViewModel,
    username: String
) {
    val result = runCatching {
        viewModel.auth.checkAccount(username)
    }
    result.onSuccess {
        viewModel.mutableState.value = ResultSuccess(Unit)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        viewModel.mutableState.value = viewModel.mapLoginError(error)
    }
}
