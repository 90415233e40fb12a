/*
 * Redeems a card through the auth service with the given key, secret, pay channel and product id,
 * and reports the outcome to the user as a toast.
 */
package app.billing

import app.cache.ApiException
import app.errors.ErrorFormatter
import errors.ErrorCodes
import kotlinx.coroutines.CoroutineScope

/** 协程体：充值，成功后重新加载数据 */
internal class RechargeCoroutine(
    private val repository: AuthViewModel,
    private val cardKey: String,
    private val cardSecret: String,
    private val payChannel: String,
    private val productId: String
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching {
            repository.auth.recharge(cardKey, cardSecret, payChannel, productId)
        }.onSuccess {
            // The toast shows the days granted by the result, so 30 days reads "充值成功，+30天";
            // initial data is reloaded only after that toast is sent.
            repository.toastChannel.send("充值成功，+${it.days}天")
            repository.loadInitialData()
        }.onFailure { throwable ->
            // 接口错误优先使用错误码对应的提示，没有时退回到异常信息
            val msg = if (throwable is ApiException) ErrorCodes.forCode(throwable.code ?: -1).message else ErrorFormatter.format(throwable.message ?: "充值失败", throwable)
            repository.toastChannel.send(msg)
        }
    }
}
