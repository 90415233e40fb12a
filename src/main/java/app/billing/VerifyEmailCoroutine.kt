/*
 * Verifies an email address with the given code; on success it publishes the result, toasts a
 * confirmation and then reloads initial data.
 */
package app.billing

import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess
import kotlinx.coroutines.CoroutineScope

/** 协程体：验证邮箱，成功后重新加载数据 */
internal class VerifyEmailCoroutine(
    private val repository: AuthViewModel,
    private val email: String,
    private val code: String
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching {
            repository.auth.verifyEmail(email, code)
        }.onSuccess {
            repository.verifyChannel.send(ResultSuccess(it))
            repository.toastChannel.send("邮箱验证成功")
            repository.loadInitialData()
        }.onFailure {
            // The error result carries the ApiException code, or null for any other throwable, and
            // the same message is also toasted.
            val msg = AuthViewModel.toErrorMessage(repository, it, "验证邮箱失败")
            repository.verifyChannel.send(ResultError((it as? ApiException)?.code, msg))
            repository.toastChannel.send(msg)
        }
    }
}
