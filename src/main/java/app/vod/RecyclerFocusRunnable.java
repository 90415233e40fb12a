/*
 * Moves focus into a RecyclerView when posted. Kinds 0 to 3 delegate to the focusRecycler helper
 * of the matching screen. Any other kind focuses the view at adapter position 0, falling back to
 * the list itself.
 */
package app.vod;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.itv.NovaTvHomeActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodFragment;

public final class RecyclerFocusRunnable implements Runnable {
    public final int kind;
    public final RecyclerView recyclerView;

    /**
     * kind picks which screen's helper runs; a value above 3 uses the built-in fallback in run.
     */
    public RecyclerFocusRunnable(int kind, RecyclerView recyclerView) {
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> AuroraVodActivity.focusRecycler(this.recyclerView);
            case 1 -> VodFragment.focusRecycler(this.recyclerView);
            case 2 -> ItvHomeActivity.focusRecycler(this.recyclerView);
            case 3 -> NovaTvHomeActivity.focusRecycler(this.recyclerView);
            default -> {
                // Focus the first item's view if it exists, otherwise the list itself.
                RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                this.recyclerView.requestFocus();
            }
        }
    }
}
