package playback

import androidx.media3.common.PlaybackException

/** What a StreamPlayer reports to its owner (the homes' preview): buffering, ready, ended, first frame, errors. */
interface StreamListener {
    fun onBufferingChanged(buffering: Boolean)
    fun onReady()
    fun onEnded()
    fun onFirstFrame()
    fun onError(message: String, error: PlaybackException)
}
