package app.player

import app.data.PlaybackTarget

/** A movie (intent kind "movie"). */
data class MovieSelection(@JvmField val movieId: Long) : PlaybackTarget()
