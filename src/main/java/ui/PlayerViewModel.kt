package ui

import androidx.lifecycle.ViewModel
import api.ApiService
import app.data.PlaybackTarget
import app.player.MovieSelection
import data.EpisodeSelection
import target.CatchupTarget
import target.LiveTarget
import target.TimeshiftTarget

/**
 * The player's view model: resolves the addresses a target plays from (primary first, then the backup lines).
 * A live target asks for the channel's streams, a timeshift target for the channel from its start second, a
 * catch-up target for the programme's address,
 * a movie or an episode for its play address.
 */
class PlayerViewModel(private val api: ApiService) : ViewModel() {

    suspend fun playbackResolver(target: PlaybackTarget, force: Boolean): List<String> {
        val urls = when (target) {
            is LiveTarget -> api.fetchStreamUrls(target.channelId)
            is TimeshiftTarget -> api.fetchTimeshiftUrl(target.channelId, target.seekToSec).let { listOfNotNull(it.url, it.backupUrl) }
            is CatchupTarget -> api.fetchCatchupUrl(target.channelId, target.programId).let { listOfNotNull(it.url, it.backupUrl) }
            is MovieSelection -> api.fetchVodPlayUrl(target.movieId, null).let { listOfNotNull(it.url, it.backupUrl) }
            is EpisodeSelection -> api.fetchVodPlayUrl(target.vodId, target.episodeId).let { listOfNotNull(it.url, it.backupUrl) }
            else -> emptyList()
        }
        return urls.filter { it.isNotBlank() }.distinct()
    }
}
