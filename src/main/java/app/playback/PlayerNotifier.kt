/*
 * Sends the constructor-supplied value as a "notified" event through the stats notifier held in
 * the app container of the given player activity.
 */
package app.playback

import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CoroutineScope

class PlayerNotifier(
    private val activity: PlayerActivity,
    private val value: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any failure while sending is ignored
        runCatching {
            // The notifier is looked up from the activity on each invocation rather than stored at
            // construction.
            val statsNotifier = AppUtils.getAppContainer(activity).statsNotifier
            statsNotifier.sendEvent("notified", value, "force")
        }
    }
}
