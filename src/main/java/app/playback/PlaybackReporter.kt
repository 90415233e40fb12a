/*
 * Sends a single playback report for a channel after a random wait, unless the activity has
 * stopped by then; failures other than cancellation are only logged.
 */
package app.playback

import android.util.Log
import androidx.lifecycle.Lifecycle
import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.random.Random

suspend fun reportPlayback(activity: PlayerActivity, channelId: Long) {
    // Random delay of up to 15 seconds before the report is sent.
    delay(Random.nextLong(15_001L))
    // Checked after the delay, because the activity may have stopped while waiting.
    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
    runCatching {
        AppUtils.getAppContainer(activity).vodStore.request(
            method = "POST",
            path = "/api/box/v1/playback-report",
            payload = JSONObject().put("channel_id", channelId),
        )
    }.onFailure { error ->
        if (error is CancellationException) throw error
        Log.w("PlayerActivity", "playback statistics report failed", error)
    }
}
