/*
 * Passes an API error from the player screen to the session manager for handling.
 */
package app.playback

import app.cache.ApiException
import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity

suspend fun syncPlayerChannel(activity: PlayerActivity, result: ApiException) {
    AppUtils.getAppContainer(activity).sessionManager.handleApiError(result)
}
