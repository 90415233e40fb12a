/*
 * Refreshes system notices once. On success it renders them; on failure it records the failure and
 * any rate-limit window. It then schedules the next run on the activity's handler, with a
 * randomized wait that grows after repeated failures.
 */
package app.playback

import android.os.SystemClock
import android.util.Log
import app.cache.ApiException
import app.cache.ErrorKind
import app.cache.FetchTrigger
import app.cache.ResolveErrorClassifier
import app.fetch.runFetch
import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException
import kotlin.random.Random

suspend fun refreshSystemNotices(activity: PlayerActivity) {
    runCatching {
        runFetch(FetchTrigger.PERIODIC) {
            AppUtils.getAppContainer(activity).noticeStore.refresh()
        }
    }.onSuccess { notices ->
        activity.noticeFailures = 0
        activity.renderSystemNoticeMarquee(notices)
    }.onFailure { error ->
        if (error is CancellationException) throw error
        // Capped at 4, so the multiplier goes 1, 1, 1, 2, 4 for counts 0 to 4.
        activity.noticeFailures = (activity.noticeFailures + 1).coerceAtMost(4)
        if (ResolveErrorClassifier.classify(error) == ErrorKind.RATE_LIMITED) {
            val now = SystemClock.elapsedRealtime()
            val retryAfterMs = (error as? ApiException)?.retryAfterMs ?: 0L
            // A rate limit pauses refreshes for at least one minute, or longer if the error
            // carries a retry delay.
            activity.noticeSkipUntilMs = now + maxOf(60_000L, retryAfterMs)
        }
        Log.w("PlayerActivity", "refreshSystemNoticeMarquee failed", error)
    }

    // Back off after repeated failures, add random jitter and never run before a rate limit ends.
    val multiplier = if (activity.noticeFailures >= 3) {
        1 shl (activity.noticeFailures - 2)
    } else {
        1
    }
    val delayMs = (60_000L * multiplier).toDouble()
    // For example, with 4 failures the window is 240000 ms and the wait is a random share of it,
    // unless the rate-limit end comes later.
    val waitMs = maxOf(
        (delayMs * Random.nextDouble()).toLong(),
        activity.noticeSkipUntilMs - SystemClock.elapsedRealtime(),
    )
    activity.overlayAutoHideHandler.postDelayed(activity.noticeTicker, waitMs)
}
