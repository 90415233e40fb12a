/*
 * Sends a verification code for the given phone and type, and publishes the final outcome on
 * verifyChannel before showing a toast.
 */
package app.billing

import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 协程体：发送验证码，错误码 5030 时延迟后重试一次 */
internal class SendVerifyCodeCoroutine(
    private val repository: AuthViewModel,
    private val phone: String,
    private val type: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets an instance be passed wherever a suspend function taking a CoroutineScope is expected.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) = run(coroutineScope)

    suspend fun run(coroutineScope: CoroutineScope) {
        var result = runCatching { repository.auth.sendVerifyCode(phone, type) }
        // Only the first attempt is checked for code 5030, so at most two calls are made; a failed
        // retry, even another 5030, is the failure that gets reported.
        if ((result.exceptionOrNull() as? ApiException)?.code == 5030) {
            result = runCatching {
                delay(600)
                repository.auth.sendVerifyCode(phone, type)
            }
        }
        result.onSuccess {
            repository.verifyChannel.send(ResultSuccess(it))
            repository.toastChannel.send("验证码已发送，请查收邮箱")
        }.onFailure {
            val msg = AuthViewModel.toErrorMessage(repository, it, "发送验证码失败")
            repository.verifyChannel.send(ResultError((it as? ApiException)?.code, msg))
            repository.toastChannel.send(msg)
        }
    }
}
