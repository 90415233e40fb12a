/*
 * Logs in through the view model's auth object with an optional token, code and provider. On
 * success it stores the response as user, then calls signOut.
 */
package app.login

import kotlin.coroutines.cancellation.CancellationException

internal suspend fun providerLogin(
    viewModel: LoginViewModel,
    username: String,
    password: String,
    host: String,
    token: String?,
    code: String?,
    provider: String?
) {
    val result = runCatching {
        viewModel.auth.login(username, password, host, token, null, code, provider)
    }
    result.onSuccess { response ->
        viewModel.user = response
        viewModel.signOut()
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // Errors other than cancellation go through mapLoginError and are posted as state instead
        // of thrown.
        viewModel.mutableState.value = viewModel.mapLoginError(error)
    }
}
