/*
 * Click listener for one VOD track option row: kind 0 forwards the option, both layouts and the
 * clicked view to the subtitle option handler, any other kind to the audio entry handler.
 */
package app.playback;

import android.view.View;
import android.widget.LinearLayout;

import com.dralera.client.ui.live.PlayerActivity;

public final class VodAudioClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerActivity activity;
    public final VodTrackOption option;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;

    /**
     * The layouts are passed on in the order given here.
     */
    public VodAudioClickListener(PlayerActivity activity, VodTrackOption option, LinearLayout firstLayout, LinearLayout secondLayout, int kind) {
        this.kind = kind;
        this.activity = activity;
        // Each listener carries its own option, so one instance belongs to one row.
        this.option = option;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerActivity.onVodSubtitleOptionClicked(this.activity, this.option, this.firstLayout, this.secondLayout, view);
                return;
            default:
                PlayerActivity.onVodAudioOptionClicked(this.activity, this.option, this.firstLayout, this.secondLayout, view);
                return;
        }
    }
}
