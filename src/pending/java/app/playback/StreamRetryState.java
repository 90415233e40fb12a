/*
 * recordError starts an episode by stamping firstErrorTime, then records the error kind and the
 * run of consecutive rate-limited errors and checks escalation. shouldAttemptSwitch is asked on
 * each retry and counts attempts toward a switch. reset clears every counter, the state and the
 * backoff's delay and attempt, so the next error starts a fresh episode. All times come from
 * clock.d(), read as a Long.
 */
package app.playback;

/**
 * Retry state of one playback error episode: attempt and switch counters,
 * the backoff policy and escalation to low-frequency polling when failures
 * persist.
 */
public final class StreamRetryState {

    public final V3.a_2 clock;
    public final app.cache.RetryPolicy backoff;
    /**
     * Calls to shouldAttemptSwitch since the last granted switch; it resets to 0 on each switch.
     */
    public int attempts;
    /**
     * Switches granted while ACTIVE; shouldAttemptSwitch stops granting them at 4.
     */
    public int switchCount;
    public int ticketCount;
    /**
     * Clock value of the episode's first error. Null means no error, which hasError,
     * elapsedSinceFailure and escalateIfNeeded rely on.
     */
    public Long firstErrorTime;
    public ErrorKind lastErrorKind;
    public long lastAttemptTime;
    /**
     * Count of consecutive RATE_LIMITED errors; any other kind resets it to 0.
     */
    public int rateLimitCount;
    public PollState state;
    public PauseReason pauseReason;
    public ResolveFailure lastFailure;

    public StreamRetryState() {
        PlaybackClock clockSource = PlaybackClock.INSTANCE;
        Z3.e_2 random = Z3.f_2.b;
        W3.h_2.e(random, "random");
        this.clock = clockSource;
        this.backoff = new app.cache.RetryPolicy(3000L, 60000L, 3000L, Long.MAX_VALUE, this.clock, random, 8);
        this.state = PollState.ACTIVE;
    }

    public final void reset() {
        app.cache.RetryPolicy backoff = this.backoff;
        // Clears the existing policy's fields instead of creating a new RetryPolicy, so the same
        // backoff object stays in use.
        backoff.currentDelay = null;
        backoff.attempt = 0;
        this.attempts = 0;
        this.switchCount = 0;
        this.ticketCount = 0;
        this.firstErrorTime = null;
        this.lastErrorKind = null;
        this.lastAttemptTime = 0L;
        this.rateLimitCount = 0;
        this.state = PollState.ACTIVE;
        this.pauseReason = null;
        this.lastFailure = null;
    }

    public final boolean hasError() {
        return this.firstErrorTime != null;
    }

    public final boolean isStopped() {
        return this.state == PollState.STOPPED;
    }

    public final boolean isTransientRetryable() {
        if (!this.isStopped() && this.lastErrorKind == ErrorKind.TRANSIENT) return true;
        return false;
    }

    public final long elapsedSinceFailure() {
        Long first = this.firstErrorTime;
        if (first == null) return 0L;
        // Subtracts firstErrorTime from the clock's current value and passes the difference with 0
        // to W3.h_2.g. With no error recorded, it returns 0 without reading the clock.
        return W3.h_2.g(((Number) this.clock.d()).longValue() - first.longValue(), 0L);
    }

    /** Record a failure of {@code kind}, escalating when persistent. */
    public final void recordError(ErrorKind kind) {
        W3.h_2.e(kind, "kind");
        // A stopped state ignores errors, so firstErrorTime and the counters stay as they are
        // until reset.
        if (this.isStopped()) return;
        if (this.firstErrorTime == null) {
            this.firstErrorTime = (Long) this.clock.d();
        }
        this.lastErrorKind = kind;
        // For example, three RATE_LIMITED errors in a row give 3, and a TRANSIENT error after them
        // makes it 0.
        this.rateLimitCount = kind == ErrorKind.RATE_LIMITED ? this.rateLimitCount + 1 : 0;
        this.escalateIfNeeded();
    }

    /**
     * Switches to LOW_FREQUENCY after 30 rate-limited failures in a row or
     * five minutes of transient failures.
     */
    public final void escalateIfNeeded() {
        // Acts only from ACTIVE, so escalation happens at most once per episode, and STOPPED is
        // never changed here.
        if (this.state != PollState.ACTIVE) return;
        if (this.firstErrorTime == null) return;
        PauseReason reason;
        if (this.lastErrorKind == ErrorKind.RATE_LIMITED && this.rateLimitCount >= 30) {
            reason = PauseReason.RATE_LIMIT_STREAK;
        } else if (this.lastErrorKind == ErrorKind.TRANSIENT && this.elapsedSinceFailure() >= 300000L) {
            reason = PauseReason.TRANSIENT_BUDGET;
        } else {
            return;
        }
        this.state = PollState.LOW_FREQUENCY;
        this.pauseReason = reason;
    }

    /**
     * Whether to switch now: never when stopped, always in LOW_FREQUENCY,
     * otherwise on every third call for at most four switches.
     */
    public final boolean shouldAttemptSwitch() {
        if (this.isStopped()) return false;
        // Checked again here so the transient time budget can trigger without a new recordError.
        this.escalateIfNeeded();
        // In LOW_FREQUENCY, attempts and switchCount are left unchanged.
        if (this.state == PollState.LOW_FREQUENCY) return true;
        int total = this.attempts + 1;
        this.attempts = total;
        // Starting from attempts 0, the first and second calls return false. The third resets
        // attempts to 0, raises switchCount to 1 and returns true. Once switchCount reaches 4,
        // attempts keeps growing and every call returns false until escalation or reset.
        if (total < 3 || this.switchCount >= 4) {
            return false;
        }
        this.attempts = 0;
        this.switchCount++;
        return true;
    }
}
