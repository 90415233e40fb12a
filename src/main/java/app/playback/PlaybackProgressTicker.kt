/*
 * Runs the periodic progress sync for one tracker, waiting before the first tick and between every
 * later tick. A tick submits queued progress through the tracker's policy only when margin says it
 * is due, the tracker is active or paused, its ready gate passes and the session state is
 * SessionOk. Success resets the failure count, while failures are recorded in margin, which also
 * computes each delay, and API errors go to the session manager.
 */
package app.playback

import android.util.Log
import app.cache.ApiException
import app.session.SessionOk
import config.Prefs
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PlaybackProgressTicker(private val tracker: PlaybackProgressTracker) {

    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        delay(nextDelayMs())
        while (true) {
            if (tracker.margin.isDue() && (tracker.active || tracker.paused) && tracker.readyGate() && tracker.state.events.value == SessionOk) {
                val result: Result<Unit> = try {
                    tracker.policy.process(ProgressSyncLaunch(tracker)::invoke)
                    Result.success(Unit)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that stopping the scope ends the loop and is not
                    // counted as a failed sync.
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                result.onSuccess {
                    tracker.margin.failureCount = 0
                }.onFailure { error ->
                    tracker.margin.recordFailure(error)
                    Log.w("PlaybackProgress", "Progress retained until a later tick", error)
                    if (error is ApiException) tracker.state.handleApiError(error)
                }
            }
            if (!scope.isActive) break
            delay(nextDelayMs())
        }
    }

    /**
     * The configured interval is clamped to 30..3600 seconds before margin adjusts it, so a
     * setting of 10 becomes 30 000 ms.
     */
    private fun nextDelayMs(): Long =
        tracker.margin.nextDelay(Prefs.syncIntervalSec().coerceIn(30, 3600) * 1_000L)
}
