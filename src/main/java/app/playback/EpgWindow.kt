package app.playback

/**
 * The timeshift window of a channel (epoch seconds): it plays from [startSec] up to [edgeSec] behind live;
 * [liveAvailable]: the live stream is there to return to.
 */
data class EpgWindow(
    @JvmField val startSec: Long = 0L,
    @JvmField val edgeSec: Long = 0L,
    @JvmField val liveAvailable: Boolean = false,
)
