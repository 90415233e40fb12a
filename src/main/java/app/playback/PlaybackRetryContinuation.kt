/*
 * After a backoff wait, retries playback for the activity's target unless the target changed,
 * playback stopped or standby is on. It then either gives up, re-resolves sources or restarts on a
 * candidate edge.
 */
package app.playback

import androidx.media3.common.util.UnstableApi
import app.data.PlaybackTarget
import app.helpers.AppUtils
import app.ui.search.ContentLambda
import com.dralera.client.ui.live.PlayerActivity

@UnstableApi
internal class PlaybackRetryContinuation(
    private val delayMs: Long,
    private val activity: PlayerActivity,
    private val target: PlaybackTarget,
    private val forceReResolve: Boolean,
    private val keepEdge: Boolean,
    private val sourceUrl: String,
    private val reason: String,
) {
    // 等退避后刷新恢复阶段并按计划重试。
    suspend fun run() {
        AppUtils.awaitRetryDelay(delayMs, ElapsedRealtimeSource.INSTANCE, ContentLambda(activity, 12, reason))
        activity.playbackRetryJob = null
        if (target != activity.target || activity.playbackStopped || activity.ecoController.isStandby) {
            return
        }
        // Refreshed before the checks below because they read the retry policy's state.
        activity.refreshPlaybackRecoveryPhase()
        // Re-resolves when forced, when there are no candidates, or when polling is low-frequency
        // and the edge need not be kept.
        val shouldReResolve = forceReResolve ||
            activity.candidates.isEmpty() || (activity.playbackRetryPolicy.pollState == PollState.LOW_FREQUENCY && !keepEdge)
        if (activity.playbackRetryPolicy.shouldStopTimedRetries()) {
            activity.showPlaybackGiveUp()
        } else if (shouldReResolve) {
            activity.reResolveAndPlay(forceResolve = true)
        } else {
            if (!keepEdge) {
                activity.edgeIdx = 0
            }
            // Candidates are non-empty here because the empty case re-resolves. With keepEdge set,
            // an edgeIdx of 3 and two candidates clamps to index 1.
            val edge = activity.candidates[activity.edgeIdx.coerceIn(0, activity.candidates.lastIndex)]
            activity.startPlayback(edge, immediatePlayback = true)
        }
    }
}
