package app.playback

/** The recovery steps of the live player, kept only in ops mode (debug overlay): newest last, at most [MAX]. */
class LiveRecoveryHistory {
    val events = ArrayDeque<String>()

    @Synchronized
    fun record(event: String) {
        events.addLast(PlaybackClock.nowMs().toString() + " " + event)
        while (events.size > MAX) events.removeFirst()
    }

    companion object {
        const val MAX = 50
    }
}
