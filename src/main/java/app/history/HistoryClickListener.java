/*
 * Click handler for the two tab buttons. Kind 0 forwards the click to the history tab handler and
 * any other kind to the favorite tab handler, passing the activity and the clicked view to static
 * methods.
 */
package app.history;

import android.view.View;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class HistoryClickListener implements View.OnClickListener {
    public final int kind;
    public final HistoryFavoriteActivity activity;

    public HistoryClickListener(HistoryFavoriteActivity historyFavoriteActivity, int kind) {
        this.kind = kind;
        this.activity = historyFavoriteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HistoryFavoriteActivity.onHistoryTabClick(this.activity, view);
                return;
            default:
                HistoryFavoriteActivity.onFavoriteTabClick(this.activity, view);
                return;
        }
    }
}
