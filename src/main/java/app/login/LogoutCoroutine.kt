package app.login

import app.belroria.ResultSuccess
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun logout(
    viewModel: LoginViewModel,
    username: String,
    token: String
) {
    // Errors from logout other than cancellation are not rethrown: they go through mapLoginError and are posted as state.
    val result = runCatching {
        viewModel.auth.logout(username, token)
    }
    result.onSuccess {
        viewModel.mutableState.value = ResultSuccess(Unit)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        viewModel.mutableState.value = viewModel.mapLoginError(error)
    }
}
