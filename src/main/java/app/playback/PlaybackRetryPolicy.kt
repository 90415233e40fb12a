package app.playback

/**
 * The player's retry rhythm after a playback failure: the first [ESCALATE_AFTER] retries come every
 * [ACTIVE_DELAY_MS]; after that the state is LOW_FREQUENCY and a retry comes every [LOW_FREQUENCY_DELAY_MS].
 * [reset] (playback runs again) returns to ACTIVE with no failures.
 */
class PlaybackRetryPolicy {
    @JvmField var pollState: PollState = PollState.ACTIVE
    /** The state when the last failure was recorded (null: none since the last reset). */
    @JvmField var lastState: PollState? = null
    @JvmField var failures: Int = 0

    fun isIdle(): Boolean = failures == 0

    fun isRecovering(): Boolean = failures > 0 && pollState != PollState.STOPPED

    /** Records a failure; returns the delay before the next attempt. */
    fun recordFailure(): Long {
        lastState = pollState
        failures++
        escalateIfNeeded()
        return nextDelayMs()
    }

    /** LOW_FREQUENCY once more than [ESCALATE_AFTER] failures came in a row (a stopped recovery stays stopped). */
    fun escalateIfNeeded() {
        if (pollState == PollState.ACTIVE && failures > ESCALATE_AFTER) pollState = PollState.LOW_FREQUENCY
    }

    /** A stopped recovery runs no timed retry any more. */
    fun shouldStopTimedRetries(): Boolean = pollState == PollState.STOPPED

    fun nextDelayMs(): Long = if (pollState == PollState.LOW_FREQUENCY) LOW_FREQUENCY_DELAY_MS else ACTIVE_DELAY_MS

    fun stop() {
        pollState = PollState.STOPPED
    }

    fun reset() {
        pollState = PollState.ACTIVE
        lastState = null
        failures = 0
    }

    companion object {
        const val ESCALATE_AFTER = 3
        const val ACTIVE_DELAY_MS = 3_000L
        const val LOW_FREQUENCY_DELAY_MS = 15_000L
    }
}

/** The player's eco standby (the picture put to sleep to save power); a waiting retry is dropped while it lasts. */
class EcoController {
    @JvmField var isStandby: Boolean = false
}

/** The live player's recovery in progress: the replay waiting to run (null: none). */
class LivePlaybackRecovery {
    @JvmField var pendingAttempt: Runnable? = null
}

/** The "report a playback problem" prompt: shown at most once per [cooldownMs] after the viewer dismissed it. */
class FeedbackPrompt(@JvmField val cooldownMs: Long = 60_000L) {
    @JvmField var showing: Boolean = false
    @JvmField var nextPromptAtMs: Long = 0L

    fun mayShow(): Boolean = !showing && PlaybackClock.nowMs() >= nextPromptAtMs
}
