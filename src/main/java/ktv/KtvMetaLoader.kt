/*
 * Fetches KtvMeta under the user-initiated trigger and stores it on the activity first, so it is
 * set even when the catalog is disabled. Enabled meta leads to renderNav and then reload. Failures
 * show an error whose retry calls loadMeta again.
 */
package ktv

import app.cache.FetchTrigger
import app.model.KtvMeta
import app.net.runRequest
import app.vod.BackgroundTaskCoroutine
import com.dralera.client.R
import com.dralera.client.ui.ktv.KtvActivity
import java.util.concurrent.CancellationException

/** Loads the KTV catalog meta and builds the page, or shows why it cannot. */
class KtvMetaLoader(
    private val activity: KtvActivity,
) {
    suspend fun load() {
        try {
            val meta: KtvMeta = runRequest(
                FetchTrigger.USER_INITIATED,
                block = BackgroundTaskCoroutine(activity, 7),
            ) as KtvMeta
            activity.meta = meta
            if (!meta.enabled) {
                activity.showStatus(activity.getString(R.string.ktv_unavailable))
                return
            }
            activity.renderNav()
            activity.reload()
        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of being shown as an error.
            throw e
        } catch (e: Exception) {
            activity.showError(e) { activity.loadMeta() }
        }
    }
}
