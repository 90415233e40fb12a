/*
 * Submits both parameter maps through the auth service, then toasts the caller's success text or,
 * on failure, a formatted error.
 */
package app.billing

import app.errors.ErrorFormatter
import kotlinx.coroutines.CoroutineScope

/** 协程体：提交参数，并提示成功或失败信息 */
internal class SubmitParamsCoroutine(
    private val repository: AuthViewModel,
    private val params: Map<String, String>,
    private val extraParams: Map<String, String>,
    private val successMessage: String,
    private val errorMessage: String
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching {
            repository.auth.submitParams(params, extraParams)
        }.onSuccess {
            repository.toastChannel.send(successMessage)
        }.onFailure {
            // errorMessage is shown only when the throwable carries no message of its own.
            repository.toastChannel.send(ErrorFormatter.format(it.message ?: errorMessage, it))
        }
    }
}
