package playback

/** One load of a StreamPlayer: the address, where to start (null: the start / live edge), and which user agent. */
data class PlaybackMediaRequest(
    @JvmField val url: String,
    @JvmField val startPositionMs: Long? = null,
    /** true: the app's own agent (package_version); false: the player agent the streams expect by default. */
    @JvmField val useAppUserAgent: Boolean = false,
)
