/*
 * Requests a recovery code from the auth service and publishes the outcome on recoveryChannel as a
 * success or error result.
 */
package app.billing

import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess
import kotlinx.coroutines.CoroutineScope

/** 协程体：生成找回码，并把结果发送到 recoveryChannel */
internal class RecoveryCodeCoroutine(
    private val repository: AuthViewModel
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching {
            repository.auth.fetchRecoveryCode()
        }.onSuccess {
            repository.recoveryChannel.send(ResultSuccess(it))
        }.onFailure {
            // One message serves both the error result, which carries the ApiException code or
            // null for other throwables, and the toast sent after it.
            val msg = AuthViewModel.toErrorMessage(repository, it, "生成找回码失败")
            repository.recoveryChannel.send(ResultError((it as? ApiException)?.code, msg))
            repository.toastChannel.send(msg)
        }
    }
}
