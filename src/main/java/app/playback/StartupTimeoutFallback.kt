/*
 * Five seconds after startup, switches to the second candidate edge if the same playback session
 * is still on the first edge and a backup exists.
 */
package app.playback

import androidx.media3.common.util.UnstableApi
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.delay

@UnstableApi
internal class StartupTimeoutFallback(
    private val activity: PlayerActivity,
    private val sessionSeq: Long,
) {
    // 启动超时后快速切备用线路。
    suspend fun run() {
        delay(5000L)
        if (activity.isFinishing || activity.isDestroyed) return
        // 起播会话已变化则无需降级。
        if (sessionSeq != activity.playSessionSeq) return
        // Only a session still on the primary edge falls back, and one with a single candidate
        // keeps waiting on it.
        if (activity.edgeIdx != 0 || activity.candidates.size < 2) return

        activity.edgeIdx = 1
        activity.showPlaybackNotice("主线路起播超时，快速切备用边缘…")
        android.util.Log.w("PlayerActivity", "startup-timeout-fallback delayMs=5000 target=${activity.target}")
        activity.startPlayback(activity.candidates[activity.edgeIdx], immediatePlayback = true)
    }
}
