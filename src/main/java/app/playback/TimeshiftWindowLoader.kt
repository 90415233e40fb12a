/*
 * Loads a channel's recent timeshift window and applies it to the player activity. On success, if
 * the activity still shows that channel, it enables timeshift, stores the window bounds, redraws
 * the timeline and runs the queued ready callbacks. If the channel changed or the fetch failed,
 * the callbacks are dropped and the pending remote timeshift begin is cleared. In every case the
 * loading flag ends false.
 */
package app.playback

import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CoroutineScope

class TimeshiftWindowLoader(
    private val activity: PlayerActivity,
    private val channelId: Long,
) {

    suspend fun run(session: CoroutineScope) {
        // Request at most the last seven days of the timeshift window.
        val windowResult = runCatching {
            val nowSeconds = System.currentTimeMillis() / 1000L
            AppUtils.getAppContainer(activity).categoryRepository.api.fetchTimeshiftWindow(
                channelId,
                (nowSeconds - 7L * 86_400L).coerceAtLeast(0L),
                null,
            )
        }
        val directWindow = windowResult.getOrNull()
        if (directWindow != null) {
            activity.timeshiftWindowLoading = false
            if (activity.liveChannelId != channelId) {
                activity.timeshiftWindowReadyCallbacks.clear()
                activity.remoteTimeshiftBeginPending = false
            } else {
                activity.isTimeshift = true
                activity.timeshiftWindowStartSec = directWindow.startSec
                activity.timeshiftEdgeSec = directWindow.edgeSec
                activity.timeshiftLiveAvailable = directWindow.liveAvailable
                activity.renderBottomProgramTimeline()
                // The callbacks are copied and the list cleared before any of them runs, so a
                // callback that queues another one leaves it for the next load.
                val callbacks = activity.timeshiftWindowReadyCallbacks.toList()
                activity.timeshiftWindowReadyCallbacks.clear()
                callbacks.forEach { callback -> callback() }
            }
        }
        if (windowResult.isFailure) {
            activity.timeshiftWindowReadyCallbacks.clear()
            activity.remoteTimeshiftBeginPending = false
        }
        activity.timeshiftWindowLoading = false
    }
}
