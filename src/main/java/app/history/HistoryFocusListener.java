/*
 * Focus handler for the two tab buttons. Kind 0 forwards the focus change to the history tab
 * handler and any other kind to the favorite tab handler, passing the activity, the view and the
 * new focus state to static methods.
 */
package app.history;

import android.view.View;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

public final class HistoryFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final HistoryFavoriteActivity activity;

    public HistoryFocusListener(HistoryFavoriteActivity historyFavoriteActivity, int kind) {
        this.kind = kind;
        this.activity = historyFavoriteActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                HistoryFavoriteActivity.onHistoryTabFocusChange(this.activity, view, z);
                return;
            default:
                HistoryFavoriteActivity.onFavoriteTabFocusChange(this.activity, view, z);
                return;
        }
    }
}
