package app.vod;

import X.p_2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

/**
 * One decoration class with the behaviour chosen by kind. The type of target depends on kind: 0
 * VodCategoryPlaylistFragment, 1 W3.m_2, 2 MaterialCalendar, 3 HistoryFavoriteActivity.
 */
public final class GridItemDecoration extends u1.N_2 {
    public final int kind;
    public final Object target;

    public GridItemDecoration(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 2, so only b() acts for this instance and a() falls to the base
     * implementation.
     */
    public GridItemDecoration(MaterialCalendar materialCalendar) {
        this.kind = 2;
        this.target = materialCalendar;
        com.google.android.material.datepicker.A_2.d(null);
        com.google.android.material.datepicker.A_2.d(null);
    }

    @Override // u1.N_2
    public void a(Rect rect, View view, RecyclerView parent, u1.d0_2 state) {
        u1.w_2 layoutParams;
        GridLayoutManager gridLayoutManager;
        switch (this.kind) {
            case 0:
                W3.h_2.e(rect, "outRect");
                W3.h_2.e(view, "view");
                W3.h_2.e(parent, "parent");
                W3.h_2.e(state, "state");
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    gridLayoutManager = (GridLayoutManager) layoutManager;
                } else {
                    gridLayoutManager = null;
                }
                if (gridLayoutManager != null) {
                    u1.I_2 adapter = parent.getAdapter();
                    // The cast holds only for kind 0; any other target here throws
                    // ClassCastException.
                    VodCategoryPlaylistFragment vodCategoryPlaylistFragment = (VodCategoryPlaylistFragment) this.target;
                    VodCardAdapter vodCardAdapter = vodCategoryPlaylistFragment.posterAdapter;
                    if (vodCardAdapter == null) {
                        W3.h_2.r("posterAdapter");
                        throw null;
                    }
                    // Offsets apply only when the parent shows the poster adapter; any other
                    // adapter leaves the rect untouched.
                    if (adapter == vodCardAdapter) {
                        int spanCount = gridLayoutManager.Q;
                        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
                        if (viewLayoutParams instanceof u1.w_2) {
                            layoutParams = (u1.w_2) viewLayoutParams;
                        } else {
                            layoutParams = null;
                        }
                        if (layoutParams != null) {
                            float density = parent.getResources().getDisplayMetrics().density;
                            int extraWidth = vodCategoryPlaylistFragment.secondaryPanelExtraWidthPx();
                            // Spread the secondary panel's extra width across the columns.
                            if (extraWidth > 0 && spanCount >= 2) {
                                // Worked example: extraWidth 300 and spanCount 3 give extraPerSpan
                                // 100. With o = 0: shift 0, left 0, right -100. With o = 2: shift
                                // -100, left -100, right 0. Each cell's left plus right always
                                // totals -extraPerSpan.
                                float extraPerSpan = (float) extraWidth / spanCount;
                                float shift = ((-extraPerSpan) * layoutParams.o) / (spanCount - 1);
                                rect.left = p_2.N(shift);
                                rect.right = p_2.N((-extraPerSpan) - shift);
                            }
                            // Split the column gap between neighbouring cells.
                            if (spanCount >= 2) {
                                // Worked example: scale 1, density 2 and 4 spans give totalGap =
                                // 17.5 * 2 * 3 = 105. halfGap = 105 / 4 / 2 = 13.125, added on
                                // both sides on top of the shift above.
                                float totalGap = ((vodCategoryPlaylistFragment.getPosterColumnGapScale() * 17.5f) * density) * (spanCount - 1);
                                float spans = spanCount;
                                float halfGap = (totalGap / spans) / 2.0f;
                                int left = rect.left;
                                rect.left = p_2.N(halfGap) + left;
                                int right = rect.right;
                                rect.right = p_2.N(halfGap) + right;
                            }
                            // When this lookup is positive, a negative 25dp top offset moves the
                            // cell up.
                            if (gridLayoutManager.V.d(layoutParams.b.c(), spanCount) > 0) {
                                rect.top = -p_2.N(25.0f * density);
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
                W3.h_2.e(rect, "outRect");
                W3.h_2.e(view, "view");
                W3.h_2.e(parent, "parent");
                W3.h_2.e(state, "state");
                // Only the bottom offset is set; left, right and top keep whatever the rect
                // already holds.
                rect.bottom = ((W3.m_2) this.target).b;
                return;
            case 3:
                W3.h_2.e(rect, "outRect");
                W3.h_2.e(view, "view");
                W3.h_2.e(parent, "parent");
                W3.h_2.e(state, "state");
                // Views that report position -1 get no offsets at all.
                int position = RecyclerView.M(view);
                if (position != -1) {
                    RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
                    if (layoutManager2 instanceof GridLayoutManager) {
                        gridLayoutManager = (GridLayoutManager) layoutManager2;
                    } else {
                        gridLayoutManager = null;
                    }
                    // max(1, ...) prevents a modulo by zero when the grid reports zero spans.
                    // Without a GridLayoutManager, the current tab decides the column count.
                    int columns = gridLayoutManager != null ? Math.max(1, gridLayoutManager.Q) : ((HistoryFavoriteActivity) this.target).spanCountForTab(((HistoryFavoriteActivity) this.target).currentTab);
                    // Worked example: 3 columns, position 5 gives column 2. That is the last
                    // column, so right is 0 and left is half the spacing.
                    int column = position % columns;
                    rect.left = column == 0 ? 0 : ((HistoryFavoriteActivity) this.target).itemHorizontalSpacingPx / 2;
                    rect.right = column == columns + (-1) ? 0 : ((HistoryFavoriteActivity) this.target).itemHorizontalSpacingPx / 2;
                    rect.bottom = ((HistoryFavoriteActivity) this.target).itemVerticalSpacingPx;
                    return;
                }
                return;
            default:
                // Kinds other than 0, 1 and 3, including 2, use the base offsets.
                super.a(rect, view, parent, state);
                return;
        }
    }

    @Override // u1.N_2
    public void b(RecyclerView parent) {
        // Only kind 2 draws anything here.
        if (this.kind != 2) {
            return;
        }
        if ((parent.getAdapter() instanceof com.google.android.material.datepicker.C_2) && (parent.getLayoutManager() instanceof GridLayoutManager)) {
            com.google.android.material.datepicker.C_2 yearAdapter = (com.google.android.material.datepicker.C_2) parent.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            MaterialCalendar.access$200((MaterialCalendar) this.target);
            throw null;
        }
    }
}
