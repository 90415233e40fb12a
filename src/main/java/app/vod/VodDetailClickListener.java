/*
 * One click listener class for VodDetailActivity that picks a static handler by kind and passes on
 * the view and the activity. Kinds 0 to 4 call onPlayClick, onResumeClick, onFavoriteClick,
 * onTrailerClick and onDescriptionClick.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class VodDetailClickListener implements View.OnClickListener {
    public final int kind;

    public final VodDetailActivity activity;

    public VodDetailClickListener(VodDetailActivity vodDetailActivity, int kind) {
        this.kind = kind;
        this.activity = vodDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VodDetailActivity.onPlayClick(view, this.activity);
                break;
            case 1:
                VodDetailActivity.onResumeClick(view, this.activity);
                break;
            case 2:
                VodDetailActivity.onFavoriteClick(view, this.activity);
                break;
            case 3:
                VodDetailActivity.onTrailerClick(view, this.activity);
                break;
            case 4:
                VodDetailActivity.onDescriptionClick(view, this.activity);
                break;
            // Any kind outside 0 to 4 falls through to onBackClick.
            default:
                VodDetailActivity.onBackClick(view, this.activity);
                break;
        }
    }
}
