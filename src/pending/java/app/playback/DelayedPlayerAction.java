/*
 * A Runnable that calls one of two PlayerActivity actions with a captured int and timestamp, and
 * the constructor used decides which. Parameters ordered (int, activity, long) set kind 1 and run
 * expandPreviewPanel, while (activity, int, long) set kind 0 and run applyPendingChannel.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

public final class DelayedPlayerAction implements Runnable {
    public final PlayerActivity activity;
    public final int channelId;
    public final long timestamp;
    public final int kind;

    public DelayedPlayerAction(int channelId, PlayerActivity playerActivity, long timestamp) {
        this.kind = 1;
        this.channelId = channelId;
        this.activity = playerActivity;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Both calls pass the int first and the activity second, whichever constructor
                // built the object.
                PlayerActivity.applyPendingChannel(this.channelId, this.activity, this.timestamp);
                break;
            default:
                PlayerActivity.expandPreviewPanel(this.channelId, this.activity, this.timestamp);
                break;
        }
    }

    public DelayedPlayerAction(PlayerActivity playerActivity, int channelId, long timestamp) {
        this.kind = 0;
        this.activity = playerActivity;
        this.channelId = channelId;
        this.timestamp = timestamp;
    }
}
