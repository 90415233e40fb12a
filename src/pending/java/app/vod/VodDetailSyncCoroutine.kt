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
