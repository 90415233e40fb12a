/*
 * Click listener that forwards the clicked view and the activity to one of thirteen PlayerActivity
 * handlers, covering the VOD report and back buttons, live settings panels and the channel list
 * overlay. The handler is fixed by kind at construction, and the listener adds no state or logic
 * of its own.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class OverlayClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Kept for the listener's lifetime, so the activity stays reachable while any view holds the
     * listener.
     */
    public final PlayerActivity activity;

    public OverlayClickListener(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerActivity.onVodReportClick(this.activity, view);
                return;
            case 1:
                PlayerActivity.forwardSettingsPanelView(this.activity, view);
                return;
            case 2:
                PlayerActivity.onItvLiveSettingsClick2(this.activity, view);
                return;
            case 3:
                // Kinds 3 and 5 call setup methods on each click, not once at construction.
                PlayerActivity.setupItvLiveSettingsPanel2(this.activity, view);
                return;
            case 4:
                PlayerActivity.onChannelListClick(this.activity, view);
                return;
            case 5:
                PlayerActivity.setupItvLiveSettingsPanel3(this.activity, view);
                return;
            case 6:
                PlayerActivity.onChannelOverlayClick(this.activity, view);
                return;
            case 7:
                PlayerActivity.onChannelOverlayClick2(this.activity, view);
                return;
            case 8:
                PlayerActivity.onChannelListFocusClick(this.activity, view);
                return;
            case 9:
                PlayerActivity.onChannelRowClick(this.activity, view);
                return;
            case 10:
                PlayerActivity.onChannelOverlayToggle(this.activity, view);
                return;
            case 11:
                PlayerActivity.onItvFashionMenuClick(this.activity, view);
                return;
            // Kind 12 and every value outside 0 to 11 reach onVodBackClick, so a mistyped kind
            // turns the view into a back button.
            default:
                PlayerActivity.onVodBackClick(this.activity, view);
                return;
        }
    }
}
