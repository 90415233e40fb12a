/*
 * One-shot layout listener that, after the next layout of a view, moves focus to the grid card at
 * a fixed adapter position. It does so only if the activity is neither finishing nor destroyed and
 * still shows the same tab.
 */
package app.history;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TabFocusListener implements View.OnLayoutChangeListener {
    public final HistoryFavoriteActivity activity;
    public final Tab tab;
    public final int position;

    public TabFocusListener(HistoryFavoriteActivity activity, Tab tab, int position) {
        this.activity = activity;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // Removed first, so it runs at most once, even when a check below returns early.
        v.removeOnLayoutChangeListener(this);
        HistoryFavoriteActivity host = this.activity;
        if (host.isFinishing() || host.isDestroyed() || host.currentTab != this.tab) {
            return;
        }
        // A view that is not a RecyclerView falls back to the favorite grid, whatever the tab.
        RecyclerView recyclerView = v instanceof RecyclerView ? (RecyclerView) v : host.myFavoriteRecycler;
        View focused = null;
        // Returns null when that position has no laid-out card; that case, like a refused focus
        // request, only logs a warning.
        ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(this.position);
        if (holder != null) {
            focused = holder.itemView;
        }
        if (focused == null || !focused.requestFocus()) {
            Log.w("HistoryFavorite", "Unable to focus grid tab=" + this.tab + " position=" + this.position);
        }
    }
}
