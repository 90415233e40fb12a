/*
 * Holds at most one parked playback engine, so another screen can take over a running player
 * instead of starting a new one. park stores a healthy request and schedules its release on the
 * main thread after 5 seconds. attach gives the player to a view if the destination and channel
 * match, and cancels that release. release frees any parked engine. All of this state lives in one
 * global object.
 */
package app.playback

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.media3.exoplayer.ExoPlayer
import app.player.StreamPlayer

internal object PlayerHandoff {
    private var pending: PlaybackRequest? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val releaseRunnable = Runnable { release() }

    fun attach(destination: DisplayMode, view: PlayerView, channelId: Long?): PlaybackRequest? {
        val request = pending ?: return null
        if (request.destination != destination) return null
        // A different channel id makes the parked stream useless, so it is freed; a null id
        // accepts any channel.
        if (channelId?.let { request.channelId != it } == true) {
            release()
            return null
        }
        handler.removeCallbacks(releaseRunnable)
        pending = null
        val player = (request.engine as StreamPlayer).player as Player
        request.sourceView.let {
            // If the target is the same view, the player is already bound and nothing has to move.
            if (it !== view) {
                view.setPlayer(player)
                it?.setPlayer(null)
            }
        }
        return request
    }

    fun release() {
        handler.removeCallbacks(releaseRunnable)
        pending?.let {
            it.sourceView.setPlayer(null)
            (it.engine as StreamPlayer).apply { listener = null }.release()
        }
        pending = null
    }

    fun isSupportedApp(): Boolean = "com.example.streamfour" in setOf(
        "com.example.streamone", "com.example.streamoneq",
        "com.example.streamtwo", "com.example.streamtwoq", "com.example.streamthree", "com.example.streamthreeq",
    )

    fun park(request: PlaybackRequest): Boolean {
        // Only engines whose player is an ExoPlayer can be parked.
        val player = (request.engine as StreamPlayer).player as? ExoPlayer ?: return false
        if (!isSupportedApp() || request.channelId <= 0L || request.urls.isEmpty()) return false
        // Hand off only an already healthy engine.
        val stable = player.playerError == null &&
            player.playbackState in listOf(Player.STATE_BUFFERING, Player.STATE_READY)
        if (!stable) return false
        // Any engine parked earlier is freed first, and the listener is cleared so the old screen
        // gets no more callbacks.
        release(); (request.engine as StreamPlayer).apply { listener = null }; pending = request
        // The parked engine is released if nobody picks it up within 5 seconds.
        handler.postDelayed(releaseRunnable, 5_000L)
        return true
    }
}
