/*
 * Suspends for 1800 milliseconds and then finishes the held subscription payment activity, so the
 * page closes after a short pause.
 */
package app.billing

import com.dralera.client.ui.me.SubscriptionPaymentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 协程体：延迟 1800 毫秒后关闭页面 */
internal class FinishAfterDelayCoroutine(
    private val activity: SubscriptionPaymentActivity
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        delay(1800)
        activity.finish()
    }
}
