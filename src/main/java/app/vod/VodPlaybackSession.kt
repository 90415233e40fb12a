package app.vod

import android.util.Log
import androidx.lifecycle.lifecycleScope
import api.PlaybackCode
import app.cache.ApiException
import app.cache.FetchTrigger
import app.helpers.AppUtils
import app.history.HistoryFavoriteStore
import app.history.PlayHistoryItem
import app.net.runRequest
import app.playback.ProgressRecord
import app.playback.PlaybackProgressTracker
import app.playback.ProgressSyncLaunch
import app.playback.ResolveFailure
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import data.EpisodeSelection
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.VodEpisode

/**
 * The player's movie and episode kinds (PlayerActivity's VOD block): before a title plays the server gives its playback
 * code (UiActionCoroutine 4; no subscription: 4013 and nothing plays); while it plays, the position is kept for the
 * detail's resume (VodPlaybackUtils.savePlaybackMemory), the title goes first in the play history and the watched time
 * goes to playback/progress (PlaybackProgressTracker; what is left is sent when the player stops); at the end of an
 * episode the next one plays.
 */
class VodPlaybackSession(private val activity: PlayerActivity) {
    private val container get() = AppUtils.getAppContainer(activity)
    private var tracker: PlaybackProgressTracker? = null
    private var clientSessionId = ""
    private var watchedFromMs = 0L
    /** The episodes of the series playing (episode kind), by index. */
    var episodes: List<VodEpisode> = emptyList()
    /** The code the server gave for the title playing (null: none yet). */
    var playbackCode: String? = null

    private fun ids(): Pair<Long, Long>? =
        activity.buildPlaybackHistoryIdentity()?.let { it.contentId to (it.subId ?: -1L) }

    /** A VOD target was opened: the playback code first, then (episodes known) the address plays. */
    fun start() {
        val target = activity.target
        val (vodId, _) = ids() ?: return
        clientSessionId = UUID.randomUUID().toString()
        watchedFromMs = activity.pendingStartPositionMs
        playbackCode = null
        val tracker = tracker ?: PlaybackProgressTracker(activity.lifecycleScope, container.categoryRepository, container.sessionManager)
            .also { tracker = it }
        activity.showLoadingOverlay()
        activity.lifecycleScope.launch {
            val code = try {
                runRequest(FetchTrigger.PLAYBACK) { UiActionCoroutine(container.authRepository, vodId.toString(), 4).invoke() } as PlaybackCode
            } catch (e: CancellationException) {
                throw e
            } catch (e: ApiException) {
                container.sessionManager.handleApiError(e)
                activity.stopPlaybackRecovery(ResolveFailure.AUTH_DENIED)
                activity.showPlaybackNotice(e.message.orEmpty())
                return@launch
            } catch (e: Exception) {
                activity.stopPlaybackRecovery(ResolveFailure.AUTH_DENIED)
                activity.showPlaybackNotice(activity.getString(R.string.vod_start_unavailable))
                return@launch
            }
            if (target != activity.target) return@launch
            playbackCode = code.code
            if (target is EpisodeSelection && episodes.none { it.id == target.episodeId }) {
                episodes = try {
                    container.categoryRepository.getEpisodes(target.vodId)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    emptyList()
                }
            }
            record(ended = false)
            tracker.launchJob()
            if (activity.candidates.isEmpty()) activity.reResolveAndPlay(forceResolve = true)
            else activity.startPlayback(activity.candidates[0])
        }
    }

    /** The position now (or the end): resume memory, history, and the watched time since the last record. */
    fun record(ended: Boolean) {
        val (vodId, episodeId) = ids() ?: return
        val position = activity.lastPositionMs.coerceAtLeast(0L)
        val kept = if (ended) 0L else position
        savePlaybackMemory(activity, vodId, episodeId, kept, 1f, loadResizeMode(activity))
        val episodeIndex = episodes.firstOrNull { it.id == episodeId }?.index
            ?: activity.intent.getIntExtra("vod_episode_number", 0).takeIf { it > 0 && episodeId > 0 }
        val title = activity.intent.getStringExtra("vod_base_title")?.takeIf { it.isNotBlank() } ?: activity.title
        HistoryFavoriteStore(activity).addHistory(
            PlayHistoryItem(vodId, title, activity.intent.getStringExtra("vod_poster_url"), episodeIndex, kept,
                (activity.playerEngine as? app.exo.ExoPlaybackEngine)?.player?.duration?.takeIf { it > 0L } ?: 0L,
                System.currentTimeMillis())
        )
        val tracker = tracker ?: return
        val delta = ((position - watchedFromMs) / 1000L).toInt().coerceAtLeast(0)
        watchedFromMs = position
        if (delta == 0 && !ended) return
        val item = ProgressRecord(UUID.randomUUID().toString(), clientSessionId, delta, (position / 1000L).toInt(), ended)
        reportScope.launch { reportOrder.withLock { tracker.execute(item) } }
    }

    /** The player stops: what the outbox holds goes out now (outliving the screen). */
    fun flush() {
        val tracker = tracker ?: return
        reportScope.launch {
            reportOrder.withLock {
                try {
                    tracker.policy.process(ProgressSyncLaunch(tracker)::invoke)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w("VodPlaybackSession", "progress kept for a later player", e)
                }
            }
        }
    }

    /** The episode after the one that ended, if any: it plays from its start. */
    fun playNextEpisode(): Boolean {
        val current = activity.target as? EpisodeSelection ?: return false
        val index = episodes.indexOfFirst { it.id == current.episodeId }
        val next = episodes.getOrNull(index + 1)?.takeIf { index >= 0 } ?: return false
        val baseTitle = activity.intent.getStringExtra("vod_base_title")?.takeIf { it.isNotBlank() } ?: activity.title
        activity.intent.putExtra("vod_episode_number", next.index).putExtra("id", next.id).putExtra("start_position_ms", 0L)
        activity.target = EpisodeSelection(current.vodId, next.id)
        activity.title = next.displayTitle(baseTitle)
        activity.b.titleText.text = activity.title
        activity.candidates = listOf(next.url).filter { it.isNotBlank() }
        activity.edgeIdx = 0
        activity.pendingStartPositionMs = 0L
        activity.lastPositionMs = 0L
        activity.showPlaybackNotice(activity.getString(R.string.vod_next_episode, activity.title))
        start()
        return true
    }

    private companion object {
        /** One at a time, in order: a record is in the outbox before a later flush reads it (the lock holds across the outbox's IO switch). */
        @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
        val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
        val reportOrder = Mutex()
    }
}
