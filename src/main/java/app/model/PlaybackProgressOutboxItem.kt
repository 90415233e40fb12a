package app.model

/** One progress record of a VOD playback session, waiting in the outbox until a batch carrying it is sent. */
data class PlaybackProgressOutboxItem(
    val id: String,
    val clientSessionId: String,
    val watchedDeltaSeconds: Int,
    val positionSeconds: Int?,
    val ended: Boolean,
)
