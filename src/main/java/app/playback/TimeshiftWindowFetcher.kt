/*
 * Fetches a channel's timeshift window through the repository API, starting seven days before
 * endTimeSec and clamped at zero.
 */
package app.playback

import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity

class TimeshiftWindowFetcher(
    private val activity: PlayerActivity,
    private val channelId: Long,
    private val endTimeSec: Long,
) {

    internal suspend operator fun invoke(): EpgWindow? =
        AppUtils.getAppContainer(activity).categoryRepository.api.fetchTimeshiftWindow(channelId, (endTimeSec - 7L * 86_400L).coerceAtLeast(0L), null)
}
