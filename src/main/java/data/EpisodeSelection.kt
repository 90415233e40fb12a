package data

import app.data.PlaybackTarget

/** One episode of a series (intent kind "episode": vod_id and id). */
data class EpisodeSelection(@JvmField val vodId: Long, @JvmField val episodeId: Long) : PlaybackTarget()
