package app.history

/**
 * One watched title as the box and the account exchange it (POST vod/history): the title, the episode, the position
 * and when it was watched (epoch millis).
 */
data class SyncItem(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val posterUrl: String? = null,
    @JvmField val episodeIndex: Int? = null,
    @JvmField val positionMs: Long = 0L,
    @JvmField val updatedAt: Long = 0L,
)
