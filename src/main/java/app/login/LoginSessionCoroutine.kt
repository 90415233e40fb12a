package app.login

import kotlin.coroutines.cancellation.CancellationException

internal suspend fun loginSession(
    viewModel: LoginViewModel,
    username: String,
    password: String,
    host: String,
    token: String,
    code: String
) {
    // Errors from login other than cancellation are not rethrown: they go through mapLoginError and are posted as state.
    val result = runCatching {
        viewModel.auth.login(username, password, host, token, code)
    }
    // On success the response is stored in user before signOut runs.
    result.onSuccess { response ->
        viewModel.user = response
        viewModel.signOut()
    }.onFailure { error ->
        if (error is CancellationException) throw error
        viewModel.mutableState.value = viewModel.mapLoginError(error)
    }
}
