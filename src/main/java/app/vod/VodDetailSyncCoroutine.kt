package app.vod

import app.cache.ApiException
import app.helpers.appContainer
import com.dralera.client.ui.vod.VodDetailActivity

/**
 * Only passes the API error to the session manager.
 */
suspend fun runVodDetailSync(
    activity: VodDetailActivity,
    syncSource: ApiException
) {
    activity.appContainer.sessionManager.handleApiError(syncSource)
}

/**
 * The detail screen's preview failed with a server error ([ContentLambda] 2 launches this): [runVodDetailSync].
 * [state] is the launcher's bookkeeping and carries nothing.
 */
class VodDetailSyncCoroutine(
    private val activity: VodDetailActivity,
    private val error: ApiException,
    @Suppress("UNUSED_PARAMETER") state: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = runVodDetailSync(activity, error)
}
