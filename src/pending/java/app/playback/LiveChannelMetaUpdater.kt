/*
 * Refreshes the player's metadata for one live channel id, looking the channel up first in the
 * activity's lineup and then in the repository's channel list; a failed load counts as not found
 * and ends the run. It stores the number and stream type, syncs the timeshift flag and title for
 * live targets, and fills the logo URL only when none is set. The bottom menu is redrawn only
 * after a change and while the activity is alive.
 */
package app.playback

import app.helpers.AppHelpers
import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class LiveChannelMetaUpdater(private val activity: PlayerActivity, private val channelId: Long) {
    suspend fun run(session: CoroutineScope) {
        val live: Channel? = activity.lookupLiveChannelFromLineup(channelId)
            ?: runCatching {
                AppUtils.getAppContainer(activity).categoryRepository
                    .loadChannels().firstOrNull { it.id == channelId }
            }.getOrNull()
        val ch = live ?: return
        var numberChanged = false
        // Any non-null number counts as a change, even when it equals the current one.
        ch.number?.let {
            activity.currentLiveChannelNo = it
            numberChanged = true
        }
        val streamType = ch.streamType.trim().lowercase(Locale.ROOT)
        // A blank stream type falls back to "hls", and " HLS " also becomes "hls" after trimming
        // and lowercasing.
        activity.currentLiveStreamType = streamType.ifEmpty { "hls" }

        var changed = false
        if (activity.target is LiveTarget) {
            val live = ch.timeshift
            if (activity.isTimeshift != live) {
                activity.isTimeshift = live
                changed = true
            }
        }
        val localTitle = AppHelpers.pickLocalizedTitle(ch, activity)
        if (activity.target is LiveTarget && localTitle.isNotBlank()) {
            if (activity.b.channelTitle.text?.toString() != localTitle) {
                activity.b.channelTitle.text = localTitle
                changed = true
            }
        }
        if (activity.currentLiveChannelLogoUrl.isNullOrBlank()) {
            val logoUrl = ch.logoUrl()
            if (!logoUrl.isNullOrBlank()) {
                activity.currentLiveChannelLogoUrl = ch.logoUrl()
                changed = true
            }
        }
        if (activity.isFinishing || activity.isDestroyed) return
        if (numberChanged || changed) activity.updateBottomMenuChannelMeta()
    }

}
