/*
 * Supplies item offsets for several grids, with behaviour selected by kind and target interpreted
 * accordingly. Only getItemOffsets is overridden, so the decoration changes spacing but draws
 * nothing. Kind 0 combines three independent adjustments for the poster grid: a per-column shift
 * that absorbs a side panel's extra width, an even column gap, and a negative top offset that
 * pulls later rows upward. Kind 1 re-reads a shared int holder on every layout pass. Kind 3
 * derives the column from the adapter position.
 */
package app.vod;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

/**
 * One decoration class with the behaviour chosen by kind. The type of target depends on kind: 0
 * VodCategoryPlaylistFragment, 1 Ref.IntRef (the bottom spacing), 3 HistoryFavoriteActivity.
 * (Kind 2, the year grid of the material date picker, built from its package-private parts, draws
 * nothing: no project code creates it.)
 */
public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kinds other than 0, 1 and 3 reach the default branch and get the base class offsets.
     */
    public final int kind;
    /**
     * target is cast on every call, so its type must match kind for the decoration's lifetime.
     */
    public final Object target;

    public GridItemDecoration(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams;
        GridLayoutManager gridLayoutManager;
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "outRect");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    gridLayoutManager = (GridLayoutManager) layoutManager;
                } else {
                    gridLayoutManager = null;
                }
                // Kind 0 leaves the rect untouched unless the list uses a GridLayoutManager.
                if (gridLayoutManager != null) {
                    RecyclerView.Adapter<?> adapter = parent.getAdapter();
                    VodCategoryPlaylistFragment vodCategoryPlaylistFragment = (VodCategoryPlaylistFragment) this.target;
                    VodCardAdapter vodCardAdapter = vodCategoryPlaylistFragment.posterAdapter;
                    // posterAdapter must be initialised before the list lays out; otherwise
                    // UninitializedPropertyAccessException is thrown here.
                    if (vodCardAdapter == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("posterAdapter");
                        throw null;
                    }
                    // The check skips decoration while the list shows any other adapter, so the
                    // same RecyclerView can switch content safely.
                    if (adapter == vodCardAdapter) {
                        int spanCount = gridLayoutManager.getSpanCount();
                        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
                        if (viewLayoutParams instanceof GridLayoutManager.LayoutParams) {
                            layoutParams = (GridLayoutManager.LayoutParams) viewLayoutParams;
                        } else {
                            layoutParams = null;
                        }
                        if (layoutParams != null) {
                            // density converts the dp constants below into pixels.
                            float density = parent.getResources().getDisplayMetrics().density;
                            int extraWidth = vodCategoryPlaylistFragment.secondaryPanelExtraWidthPx();
                            // Spread the secondary panel's extra width across the columns.
                            if (extraWidth > 0 && spanCount >= 2) {
                                // Worked example: extraWidth 300 and spanCount 3 give extraPerSpan
                                // 100. At span index 0: shift 0, left 0, right -100. At span index 2: shift
                                // -100, left -100, right 0. Each cell's left plus right always
                                // totals -extraPerSpan.
                                float extraPerSpan = (float) extraWidth / spanCount;
                                // The spanCount >= 2 guard above keeps the divisor spanCount - 1
                                // from being zero.
                                float shift = ((-extraPerSpan) * layoutParams.getSpanIndex()) / (spanCount - 1);
                                rect.left = Math.round(shift);
                                rect.right = Math.round((-extraPerSpan) - shift);
                            }
                            // Split the column gap between neighbouring cells.
                            if (spanCount >= 2) {
                                // For example, gap scale 1, density 2 and 4 spans give 17.5 * 2 *
                                // 3 = 105 px in total. That is 26.25 per span, halved to 13.125
                                // and rounded to 13, which is added to both sides on top of any
                                // shift already set.
                                float totalGap = ((vodCategoryPlaylistFragment.getPosterColumnGapScale() * 17.5f) * density) * (spanCount - 1);
                                float spans = spanCount;
                                float halfGap = (totalGap / spans) / 2.0f;
                                int left = rect.left;
                                rect.left = Math.round(halfGap) + left;
                                int right = rect.right;
                                rect.right = Math.round(halfGap) + right;
                            }
                            // Every row after the first gets a top offset of minus 25 dp, which is
                            // -50 px at density 2. The first row keeps its top as it was.
                            if (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(parent.getChildAdapterPosition(view), spanCount) > 0) {
                                rect.top = -Math.round(25.0f * density);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "outRect");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
                // element is read on each layout pass, so a new value in the shared holder takes
                // effect at the next layout.
                rect.bottom = ((kotlin.jvm.internal.Ref.IntRef) this.target).element;
                return;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "outRect");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
                int position = parent.getChildAdapterPosition(view);
                // -1 means the view has no adapter position, for example while it is being
                // removed, and the rect is left as it is.
                if (position != -1) {
                    RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
                    if (layoutManager2 instanceof GridLayoutManager) {
                        gridLayoutManager = (GridLayoutManager) layoutManager2;
                    } else {
                        gridLayoutManager = null;
                    }
                    // A grid manager's span count is clamped to at least 1. Without a grid
                    // manager, the activity's count for its current tab is used.
                    int columns = gridLayoutManager != null ? Math.max(1, gridLayoutManager.getSpanCount()) : ((HistoryFavoriteActivity) this.target).spanCountForTab(((HistoryFavoriteActivity) this.target).currentTab);
                    // With 3 columns and 20 px spacing: position 3 is column 0 and gets left 0,
                    // right 10. Position 4 gets left 10, right 10. Position 5 gets left 10, right
                    // 0.
                    int column = position % columns;
                    rect.left = column == 0 ? 0 : ((HistoryFavoriteActivity) this.target).itemHorizontalSpacingPx / 2;
                    rect.right = column == columns + (-1) ? 0 : ((HistoryFavoriteActivity) this.target).itemHorizontalSpacingPx / 2;
                    rect.bottom = ((HistoryFavoriteActivity) this.target).itemVerticalSpacingPx;
                    return;
                }
                return;
            default:
                super.getItemOffsets(rect, view, parent, state);
                return;
        }
    }
}
