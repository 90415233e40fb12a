package app.engine

/**
 * A player that plays one stream at a time: the live player's engine (app.exo.ExoPlaybackEngine) and the preview
 * engine of the homes (app.player.StreamPlayer) are both one.
 */
interface PlaybackEngine {

    /** Current position in milliseconds. */
    fun getPosition(): Long
    fun play()
    fun stop()
    fun release()

    /** Plays the first of [urls]; after a playback error the next one. */
    fun playUrlWithFallback(urls: List<String>)
}
