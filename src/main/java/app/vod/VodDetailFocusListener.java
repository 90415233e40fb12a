/*
 * Focus listener for VodDetailActivity views that routes by kind, passing the activity, the view
 * and the new focus state. Kind 0 calls onPlayFocusChange, 1 calls onFavoriteFocusChange and 2
 * calls onEpisodeListFocusChange.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class VodDetailFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public final VodDetailActivity activity;

    public VodDetailFocusListener(VodDetailActivity vodDetailActivity, int kind) {
        this.kind = kind;
        this.activity = vodDetailActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                VodDetailActivity.onPlayFocusChange(this.activity, view, hasFocus);
                break;
            case 1:
                VodDetailActivity.onFavoriteFocusChange(this.activity, view, hasFocus);
                break;
            case 2:
                VodDetailActivity.onEpisodeListFocusChange(this.activity, view, hasFocus);
                break;
            // Every other kind reaches onDescriptionFocusChange.
            default:
                VodDetailActivity.onDescriptionFocusChange(this.activity, view, hasFocus);
                break;
        }
    }
}
