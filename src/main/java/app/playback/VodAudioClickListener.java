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
    public VodAudioClickListener(PlayerActivity playerActivity, VodTrackOption vodTrackOption, LinearLayout linearLayout, LinearLayout linearLayout2, int i) {
        this.kind = i;
        this.activity = playerActivity;
        // Each listener carries its own option, so one instance belongs to one row.
        this.option = vodTrackOption;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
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
