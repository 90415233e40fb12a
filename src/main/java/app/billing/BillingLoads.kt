package app.billing

import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.cache.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** First load of the billing screen: the account (user, and its state in loading). */
class AccountLoadCoroutine(
    private val repository: AuthViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val account = repository.auth.fetchAccount()
            repository.userFlow.value = account
            repository.loadingFlow.value = ResultSuccess(account)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repository.loadingFlow.value = ResultError((e as? ApiException)?.code, AuthViewModel.toErrorMessage(repository, e, "加载账号失败"))
        }
    }
}

/** Second load: the payment info (plans in items, its state in epgLoading). */
class PaymentInfoLoadCoroutine(
    private val repository: AuthViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val info = repository.auth.fetchPaymentInfo()
            repository.itemsFlow.value = info.plans
            repository.epgLoadingFlow.value = ResultSuccess(info)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            repository.epgLoadingFlow.value = ResultError((e as? ApiException)?.code, AuthViewModel.toErrorMessage(repository, e, "加载套餐失败"))
        }
    }
}
