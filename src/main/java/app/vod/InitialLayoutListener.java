/*
 * A one-shot pre-draw hook for the list. On the first pass it unregisters itself, lifts the list
 * by 6 dp and adds a kind-0 SpacingDecoration. That decoration gives rows from adapter position 6
 * onward a 130 dp top offset.
 */
package app.vod;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.AuroraVodActivity;

public final class InitialLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final RecyclerView recyclerView;
    public final AuroraVodActivity activity;

    public InitialLayoutListener(RecyclerView recyclerView, AuroraVodActivity auroraVodActivity) {
        this.recyclerView = recyclerView;
        this.activity = auroraVodActivity;
    }

    @Override
    public final boolean onPreDraw() {
        RecyclerView recyclerView = this.recyclerView;
        // The listener is removed first, so later frames do not add another decoration on every
        // draw.
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        AuroraVodActivity auroraVodActivity = this.activity;
        int topSpacing = auroraVodActivity.dp(130);
        recyclerView.setTranslationY(-auroraVodActivity.dp(6));
        recyclerView.addItemDecoration(new SpacingDecoration(topSpacing, 0));
        // Offsets of children that are already laid out are recomputed with the new decoration.
        recyclerView.invalidateItemDecorations();
        // Returning true lets the current frame draw.
        return true;
    }
}
