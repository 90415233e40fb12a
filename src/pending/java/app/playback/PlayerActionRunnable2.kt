/*
 * Runs one UI action chosen by the actionId given at construction, so a single Runnable type can
 * be posted for each delayed player action.
 */
package app.playback

import android.view.View
import androidx.media3.common.util.UnstableApi
import com.dralera.client.ui.live.PlayerActivity

@UnstableApi
internal class PlayerActionRunnable2(
    private val activity: PlayerActivity,
    private val actionId: Int,
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> activity.clearVodTransportControlFocus()
            1 -> activity.hideChannelSurfing()
            2 -> activity.onChannelSurfingTimeout()
            3 -> activity.hideChannelOverlay()
            4 -> activity.showChannelSurfing()
            5 -> activity.cacheVodFrameSnapshot()
            // Ids 6 and 7 take a snapshot only when no VOD frame path is cached yet.
            6 -> if (activity.latestVodFramePath == null) activity.cacheVodFrameSnapshot()
            7 -> if (activity.latestVodFramePath == null) activity.cacheVodFrameSnapshot()
            // Ids 8 and 9 do nothing when no view is set, and any id outside 0 to 9 shows the EPG
            // overlay.
            8 -> activity.b.initialFocusView?.requestFocus()
            9 -> activity.b.pendingRevealView?.visibility = View.VISIBLE
            else -> activity.showEpgOverlay()
        }
    }
}
