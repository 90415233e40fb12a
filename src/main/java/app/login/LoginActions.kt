package app.login

import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException

/*
 * The coroutine bodies that LoginViewModel launches in its scope (BuildersKt.launch from Java): each one
 * publishes its result into the view model's state. The trailing Continuation is the slot the Java callers fill
 * with null.
 */

/** Sign-in by an emailed login code. */
class LoginWithEmailCodeAction(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val code: String,
    private val deviceId: String?,
    private val deviceName: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The server matches the code against the one it mailed to this address.
        providerLogin(viewModel, email, "", deviceId ?: Build.MODEL.orEmpty(), deviceName, code, email)
    }
}

/** Sign-in by a code alone (the QR tab's, the trial pop-up's mailed code): the server checks it (ApiService.checkAccount). */
class CheckAccountCoroutine(
    private val viewModel: LoginViewModel,
    private val code: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        checkAccount(viewModel, code)
    }
}

/** Mails a login code. */
class SendLoginCodeAction(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val locale: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendCode(viewModel) { viewModel.auth.sendLoginCode(email, locale) }
    }
}

/** Mails a password reset code. */
class SendResetCodeAction(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val locale: String?,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendCode(viewModel) { viewModel.auth.sendResetCode(email, locale) }
    }
}

/** Mails the trial's verification code to [email] (the trial form's first step). */
class InlinePasswordGrantRunnable(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val humanCheck: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendCode(viewModel) { viewModel.auth.sendLoginCode(email, humanCheck) }
    }
}

/** Email verification of a provider's account: signs in with the account, the device and the emailed code. */
class ProviderLoginCoroutine(
    private val viewModel: LoginViewModel,
    private val apiKey: String,
    private val username: String?,
    private val password: String?,
    private val deviceId: String?,
    private val email: String,
    private val emailCode: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        providerLogin(viewModel, username.orEmpty(), password.orEmpty(), deviceId.orEmpty(), apiKey, emailCode, email)
    }
}

private suspend fun sendCode(viewModel: LoginViewModel, call: suspend () -> Any?) {
    runCatching { call() }
        .onSuccess { viewModel.mutableState.value = app.belroria.ResultSuccess(Unit) }
        .onFailure { if (it is CancellationException) throw it; viewModel.mutableState.value = viewModel.mapLoginError(it) }
}
