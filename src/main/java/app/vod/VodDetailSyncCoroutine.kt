package app.vod

import app.cache.ApiException
import app.helpers.AppUtils
import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.CoroutineScope

/**
 * After the detail screen's preview failed with a server error: the session learns of the error (an expired or
 * pushed-out account leads to the blocking screen). [state] is the launcher's bookkeeping and carries nothing.
 */
class VodDetailSyncCoroutine(
    private val activity: VodDetailActivity,
    private val error: ApiException,
    @Suppress("UNUSED_PARAMETER") state: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.getAppContainer(activity).sessionManager.handleApiError(error)
    }
}
