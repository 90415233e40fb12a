/*
 * Throttles and launches a repeated update check for a lifecycle owner, keeping the launched job
 * so that a new one starts only after the last has finished.
 */
package app.belroria;

import app.vod.UiActionCoroutine;

import app.cache.RateLimiter;

import app.helpers.AppUtils;

import kotlinx.coroutines.Job;

import kotlin.jvm.functions.Function1;

public final class UpdateCheckScheduler {
    public boolean fastRetry;
    public Job pendingJob;
    public final RateLimiter backoff = new RateLimiter();

    public final void scheduleCheck(androidx.lifecycle.LifecycleOwner v_2Var, Function1 callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v_2Var, "owner");
        Job cancellableJob2 = this.pendingJob;
        // The rate limiter is asked only when no job is active.
        if ((cancellableJob2 != null && cancellableJob2.isActive()) || !this.backoff.tryAcquire()) {
            return;
        }
        // The first launch passes 15000 and every later one passes 10000, since fastRetry stays
        // true once set.
        long j = this.fastRetry ? 10000L : 15000L;
        this.fastRetry = true;
        UiActionCoroutine uiActionCoroutine = new UiActionCoroutine(this, callback, 6);
        this.pendingJob = AppUtils.launchTimedLoop(v_2Var, j, new ScheduledWork(uiActionCoroutine, null, 2));
    }
}
