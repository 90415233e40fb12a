/*
 * Wraps one progress batch in a periodic-triggered launchWithRetry call, using a UiActionCoroutine
 * over the tracker and batch.
 */
package app.playback

import app.cache.FetchTrigger
import app.vod.UiActionCoroutine

class ProgressSyncLaunch(private val tracker: PlaybackProgressTracker) {

    suspend operator fun invoke(batch: PlaybackProgressBatch) {
        launchWithRetry(
            trigger = FetchTrigger.PERIODIC,
            block = UiActionCoroutine(tracker, batch, 8)
        )
    }
}
