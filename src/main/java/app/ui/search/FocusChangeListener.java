/*
 * Forwards global focus changes in a view tree to a static handler chosen by kind: kind 0 gets the
 * SearchActivity with the old and new focused views, and any other kind gets only the
 * ScrollTrackRecyclerView.
 */
package app.ui.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.ScrollTrackRecyclerView;

public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    /**
     * Holds the activity or the recycler view; it must match kind, because it is cast on every
     * focus change.
     */
    public final KeyEvent.Callback callback;

    public FocusChangeListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalFocusChangeListener
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        switch (this.kind) {
            case 0:
                SearchActivity.handleGlobalFocusChange((SearchActivity) this.callback, oldFocus, newFocus);
                return;
            default:
                ScrollTrackRecyclerView.handleGlobalFocusChange((ScrollTrackRecyclerView) this.callback);
                return;
        }
    }
}
