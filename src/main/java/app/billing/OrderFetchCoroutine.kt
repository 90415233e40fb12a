package app.billing

import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.errors.ErrorFormatter
import kotlinx.coroutines.CoroutineScope

/** 协程体：拉取订单，并把结果发送到 orderChannel */
internal class OrderFetchCoroutine(
    private val repository: AuthViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) = run(coroutineScope)

    /**
     * A failure that is no ApiException is reported as a ResultError with a null code.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching {
            repository.auth.api.fetchOrder()
        }.onSuccess {
            repository.orderChannel.send(ResultSuccess(it))
        }.onFailure {
            // Only ApiException carries a code; any other failure sends null.
            repository.orderChannel.send(
                ResultError((it as? ApiException)?.code, ErrorFormatter.format(it.message ?: "拉取失败", it))
            )
        }
    }
}
