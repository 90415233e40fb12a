package app.playback

/** The clock of the player's prompts and retries (wall time in milliseconds); tests may replace [nowMs]. */
object PlaybackClock {
    @JvmField var nowMs: () -> Long = { System.currentTimeMillis() }
}
