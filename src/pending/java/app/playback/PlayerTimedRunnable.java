/*
 * Defers a call to one of two PlayerActivity preview-list methods, passing the same four values.
 * The constructor used selects the method: the one with the activity first sets mode 0 for
 * focusPreviewListItem, and the one with a Long first sets mode 1 for onPreviewListItemFocusRetry.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerTimedRunnable implements Runnable {

    public PlayerTimedRunnable(PlayerActivity activity, int callId, int fromId, Long titleId,
                               Long channelId) {
        super();
        this.mode = 0;
        this.activity = activity;
        this.callId = callId;
        this.fromId = fromId;
        this.titleId = titleId;
        this.channelId = channelId;
    }

    /**
     * Parameter names differ from the fields they fill: s2 goes to titleId, ts to callId, num_days
     * to fromId and fallbackId to channelId. Both modes then pass the fields in the same order.
     */
    public PlayerTimedRunnable(Long s2, PlayerActivity activity, int ts, int num_days,
                               Long fallbackId) {
        super();
        this.mode = 1;
        this.titleId = s2;
        this.activity = activity;
        this.callId = ts;
        this.fromId = num_days;
        this.channelId = fallbackId;
    }

    public final int mode;
    public final PlayerActivity activity;

    public final int callId;
    public final int fromId;
    public final Long titleId;
    public final Long channelId;

    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> PlayerActivity.focusPreviewListItem(
                this.activity, callId, fromId, titleId, channelId);
            default -> PlayerActivity.onPreviewListItemFocusRetry(
                this.activity, callId, fromId, titleId, channelId);
        }
    }
}
