package tasks

import com.dralera.client.ui.itv.CorexAfterSalesActivity

/**
 * One tick of the after-sales screen's timed loop: re-renders the contact text and advertising image from the
 * stored config. [state] and [arity] are the loop's bookkeeping and carry nothing.
 */
class CorexConfigRefreshTask(
    private val activity: CorexAfterSalesActivity,
    @Suppress("UNUSED_PARAMETER") state: Any?,
    @Suppress("UNUSED_PARAMETER") arity: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        if (!activity.isFinishing && !activity.isDestroyed) activity.renderConfig()
        return Unit
    }
}
