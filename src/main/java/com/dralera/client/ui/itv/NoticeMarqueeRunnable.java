/*
 * Refreshes the home screen's notice marquee and reposts itself while the activity is not paused.
 */
package com.dralera.client.ui.itv;

public final class NoticeMarqueeRunnable implements Runnable {
    public final ItvHomeActivity activity;

    public NoticeMarqueeRunnable(ItvHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ItvHomeActivity activity = this.activity;
        if (activity.isPaused) return;
        activity.refreshSystemNoticeMarquee();
        // The next delay comes from noticePoll's backoff with a 60-second base, not a fixed
        // period.
        activity.clockHandler.postDelayed(this, activity.noticePoll.backoff.nextDelay(60000L));
    }
}
