/*
 * Focus-change listener for VOD settings menu entries that forwards its two layouts, plus the view
 * and whether it gained focus, to one of five PlayerActivity methods picked by kind. One static
 * method can thus serve several rows, since each row's layouts travel with its own listener
 * instance.
 */
package app.playback;

import android.view.View;
import android.widget.LinearLayout;

import com.dralera.client.ui.live.PlayerActivity;

public final class MenuFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PlayerActivity activity;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;

    /**
     * The layouts keep their argument order in every call, so swapping them here swaps the roles
     * the target method sees.
     */
    public MenuFocusChangeListener(PlayerActivity activity, LinearLayout firstLayout, LinearLayout secondLayout, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                PlayerActivity.updateVodReportEntryUi(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            case 1:
                PlayerActivity.updateVodSubtitleEntryUi(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            case 2:
                PlayerActivity.onVodSubtitleOptionFocusChanged(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            case 3:
                PlayerActivity.updateVodRatioEntryUi(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
            default:
                PlayerActivity.updateVodTrackEntryUi(this.activity, this.firstLayout, this.secondLayout, view, hasFocus);
                return;
        }
    }
}
