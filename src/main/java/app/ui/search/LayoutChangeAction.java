/*
 * Forwards layout changes to a search keyboard grid handler (kind 0) or a playlist fragment
 * handler (kind 1). Each handler gets the stored target, an extra object and a count, followed by
 * all eight bounds.
 */
package app.ui.search;

import android.view.View;
import android.widget.GridLayout;

import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import kotlin.jvm.internal.Ref;

public final class LayoutChangeAction implements View.OnLayoutChangeListener {
    public final Object target;
    public final Object extra;
    /**
     * Holds the grid count for kind 0 and the choice count for kind 1.
     */
    public final int count;
    public final int kind;

    @Override
    public final void onLayoutChange(View it, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) this.extra;
                int gridCount = this.count;
                SearchActivity.onKeyboardGridLayoutChange((GridLayout) this.target, searchActivity, gridCount, it, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
            default:
                int choiceCount = this.count;
                Ref.IntRef rowWidthRef = (Ref.IntRef) this.extra;
                VodCategoryPlaylistFragment.onSetupListLayoutChange((VodCategoryPlaylistFragment) this.target, choiceCount, rowWidthRef, it, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                break;
        }
    }

    /**
     * Ref.IntRef is a mutable holder shared by reference. A value the fragment handler writes to
     * it during one layout pass is therefore seen by later passes and by any other holder of the
     * same object.
     */
    public LayoutChangeAction(VodCategoryPlaylistFragment container, int choiceCount, Ref.IntRef rowWidthRef) {
        this.kind = 1;
        this.target = container;
        this.count = choiceCount;
        this.extra = rowWidthRef;
    }

    public LayoutChangeAction(GridLayout gridLayout, SearchActivity searchActivity, int gridCount) {
        this.kind = 0;
        this.target = gridLayout;
        this.extra = searchActivity;
        this.count = gridCount;
    }
}
