package app.login

internal suspend fun loginSession(
    viewModel: LoginViewModel,
    username: String,
    password: String,
    host: String,
    token: String,
    code: String
) {
    // Errors from login are not rethrown: they go through mapLoginError and are posted as state.
    val result = runCatching {
        viewModel.auth.login(username, password, host, token, code)
    }
    // On success the response is stored in user before signOut runs.
    result.onSuccess { response ->
        viewModel.user = response
        viewModel.signOut()
    }.onFailure { error ->
        viewModel.mutableState.value = viewModel.mapLoginError(error)
    }
}
