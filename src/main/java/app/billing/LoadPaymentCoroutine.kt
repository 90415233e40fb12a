/*
 * Fetches payment information through the activity's app container; runCatching swallows both the
 * result and any exception, so a failure reaches no caller.
 */
package app.billing

import app.helpers.AppUtils
import com.dralera.client.ui.me.SubscriptionPaymentActivity
import kotlinx.coroutines.CoroutineScope

/** 协程体：加载支付信息，结果与异常都被忽略 */
internal class LoadPaymentCoroutine(
    private val activity: SubscriptionPaymentActivity
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        runCatching { AppUtils.getAppContainer(activity).auth.fetchPaymentInfo() }
    }
}
