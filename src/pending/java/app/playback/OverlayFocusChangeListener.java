/*
 * Focus-change listener that passes the view and whether it gained focus to one of three
 * PlayerActivity handlers: overlay track focus for kind 0, channel row focus for kind 1, and a
 * second overlay track handler otherwise.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class OverlayFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PlayerActivity activity;

    public OverlayFocusChangeListener(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                PlayerActivity.onOverlayTrackFocusChanged(this.activity, view, z);
                return;
            case 1:
                PlayerActivity.onChannelRowFocusChanged(this.activity, view, z);
                return;
            // Kind 2 and every unlisted value.
            default:
                PlayerActivity.onOverlayTrackFocusChanged2(this.activity, view, z);
                return;
        }
    }
}
