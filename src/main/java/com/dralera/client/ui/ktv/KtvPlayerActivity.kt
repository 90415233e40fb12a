package com.dralera.client.ui.ktv

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.model.KtvPlayback
import app.player.PlaybackEventListener
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import ktv.KtvAuthorizedPlayer
import ktv.KtvPeriodicReporter
import ktv.QueueStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The KTV player: plays the queue's current song once the server authorises it (ktv/state; 4040 = not bought: the
 * song leaves the queue), reports each song once, and goes on to the next song at the end.
 */
class KtvPlayerActivity : BaseActivity() {
    @JvmField val store: QueueStore = QueueStore.shared
    @JvmField var player: ExoPlayer? = null
    @JvmField var playingId: Long = 0L
    /** Keeps the screen on while a song plays (PlaybackEventListener follows isPlaying). */
    @JvmField val controller = Controller()

    inner class Controller {
        fun setActive(active: Boolean) {
            if (active) window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    private var reportedId: Long = 0L
    private lateinit var playerView: PlayerView
    private lateinit var hintView: TextView
    private lateinit var queueInfo: TextView
    private val queueListener = { renderQueueInfo() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = PlayerView(this)
        hintView = TextView(this).apply { textSize = 20f; setTextColor(android.graphics.Color.WHITE) }
        queueInfo = TextView(this).apply { textSize = 18f; setTextColor(android.graphics.Color.WHITE) }
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(android.graphics.Color.BLACK)
            addView(playerView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(queueInfo, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
            addView(hintView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        })
        val exo = ExoPlayer.Builder(this).build()
        exo.addListener(PlaybackEventListener(1, this))
        player = exo
        playerView.player = exo
        store.addListener(queueListener)
        renderQueueInfo()
        playCurrent(true)
    }

    override fun onDestroy() {
        store.removeListener(queueListener)
        playerView.player = null
        player?.release()
        player = null
        super.onDestroy()
    }

    /** Authorises the queue's current song and plays it ([autoPlay]: start at once). */
    fun playCurrent(autoPlay: Boolean) {
        val song = store.current()
        if (song == null) {
            showHint(getString(R.string.ktv_queue_empty))
            return
        }
        lifecycleScope.launch { KtvAuthorizedPlayer(song, this@KtvPlayerActivity, autoPlay).run() }
    }

    fun startPlayback(playback: KtvPlayback, autoPlay: Boolean) {
        val url = playback.url ?: playback.backupUrl
        if (url.isNullOrBlank()) {
            showHint(getString(R.string.ktv_play_failed))
            return
        }
        playingId = playback.songId
        reportedId = 0L
        val exo = player ?: return
        exo.setMediaItem(MediaItem.fromUri(url))
        exo.prepare()
        exo.playWhenReady = autoPlay
        showHint("")
    }

    /** The next song of the queue, or the end of the session. */
    fun skip() {
        if (store.next()) playCurrent(true) else showHint(getString(R.string.ktv_queue_end))
    }

    /** Counts the song as sung once it plays (one report per play). */
    fun reportPlayOnce() {
        if (playingId <= 0L || reportedId == playingId) return
        reportedId = playingId
        val songId = playingId
        // A lost report (logged by the reporter) only leaves the song's count unchanged.
        lifecycleScope.launch { KtvPeriodicReporter(this@KtvPlayerActivity, songId).run() }
    }

    /** The song's tracks are known (accompaniment / vocal audio are picked in the player's menu). */
    fun onTracksReady(@Suppress("UNUSED_PARAMETER") tracks: Tracks) {
        renderQueueInfo()
    }

    fun renderQueueInfo() {
        val songs = store.queue.songs
        queueInfo.text = if (songs.isEmpty()) "" else "${store.queue.position + 1}/${songs.size}  ${store.current()?.name.orEmpty()}"
    }

    fun showHint(text: String) {
        hintView.text = text
    }
}
