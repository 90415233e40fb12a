package app.belroria;

import app.vod.UiActionCoroutine;

import app.cache.RateLimiter;

import app.helpers.AppUtils;

import f4.f0_2;

import V3.l_2;

public final class UpdateCheckScheduler {
    public boolean fastRetry;
    public f0_2 pendingJob;
    public final RateLimiter rateLimiter = new RateLimiter();

    public final void scheduleCheck(androidx.lifecycle.v_2 v_2Var, l_2 callback) {
        W3.h_2.e(v_2Var, "owner");
        f0_2 cancellableJob2 = this.pendingJob;
        if ((cancellableJob2 != null && cancellableJob2.a()) || !this.rateLimiter.tryAcquire()) {
            return;
        }
        // The first call uses 15000 ms and every later one 10000 ms, since fastRetry is never
        // cleared here.
        long j = this.fastRetry ? 10000L : 15000L;
        this.fastRetry = true;
        UiActionCoroutine uiActionCoroutine = new UiActionCoroutine(this, callback, null, 6);
        this.pendingJob = AppUtils.launchTimedLoop(v_2Var, j, new ScheduledWork(uiActionCoroutine, null, 2));
    }
}
