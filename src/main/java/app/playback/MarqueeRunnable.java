/*
 * Each run asks the given PlayerActivity to refresh its system notice marquee. It keeps no state
 * and does not reschedule itself.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class MarqueeRunnable implements Runnable {

    public MarqueeRunnable(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public final PlayerActivity activity;

    @Override
    public void run() {
        this.activity.refreshSystemNoticeMarquee();
    }
}
