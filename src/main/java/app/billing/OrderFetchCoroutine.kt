package app.billing

import app.cache.ApiClient
import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.util.ContextColors
import kotlinx.coroutines.CoroutineScope

/** 协程体：拉取订单，并把结果发送到 orderChannel */
internal class OrderFetchCoroutine(
    private val repository: AuthViewModel
) {
    /**
     * A failed cast to ApiClient also lands in onFailure and is reported as a ResultError with a
     * null code.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching {
            (repository.auth.api as ApiClient).fetchOrder()
        }.onSuccess {
            repository.orderChannel.send(ResultSuccess(it))
        }.onFailure {
            // Only ApiException carries a code; any other failure sends null.
            repository.orderChannel.send(
                ResultError((it as? ApiException)?.code, ContextColors.formatError(it.message ?: "拉取失败", it))
            )
        }
    }
}
