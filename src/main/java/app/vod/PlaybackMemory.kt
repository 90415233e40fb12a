package app.vod

import app.data.PlaybackTarget

/** Where a title was left: the episode (-1 for none), position, speed and resize mode saved at [updatedAt]. */
data class PlaybackMemory(
    @JvmField val vodId: Long,
    @JvmField val episodeId: Long,
    @JvmField val positionMs: Long,
    @JvmField val speed: Float,
    @JvmField val resizeMode: Int,
    @JvmField val updatedAt: Long,
)

/** What choosePlayback picked: the movie or episode, its title and address, and where to start. */
data class PlaybackChoice(
    @JvmField val selection: PlaybackTarget,
    @JvmField val title: String,
    @JvmField val url: String,
    @JvmField val positionMs: Long,
    @JvmField val speed: Float,
    @JvmField val resizeMode: Int,
)
