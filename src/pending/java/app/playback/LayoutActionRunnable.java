/*
 * A Runnable that applies the channel list panel width to the captured frame: kind 0 calls
 * applyChannelListPanelWidth and any other kind calls applyChannelListPanelWidth2. The activity
 * and the frame are fixed at construction.
 */
package app.playback;

import android.widget.FrameLayout;

import com.dralera.client.ui.live.PlayerActivity;

public final class LayoutActionRunnable implements Runnable {
    public final PlayerActivity activity;
    public final FrameLayout frame;
    public final int kind;

    public LayoutActionRunnable(PlayerActivity playerActivity, FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
        this.frame = frameLayout;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity.applyChannelListPanelWidth(this.activity, this.frame);
                break;
            default:
                PlayerActivity.applyChannelListPanelWidth2(this.activity, this.frame);
                break;
        }
    }
}
