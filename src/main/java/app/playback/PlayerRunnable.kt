package app.playback

import com.dralera.client.ui.live.PlayerActivity

/** A runnable the player posts on its views; [kind] names the job (10: focus the playing channel's row). */
class PlayerRunnable(private val activity: PlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.focusCurrentlyPlayingChannel()
    }
}
