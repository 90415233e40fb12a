/*
 * Item decoration with two modes, chosen by kind. Kind 0 writes offset as top spacing for rows at
 * adapter position 6 and beyond. Every other kind writes offset as bottom spacing for every row.
 * The constructor takes the offset first and the kind second.
 */
package app.vod;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    public final int offset;

    public SpacingDecoration(int offset, int kind) {
        this.kind = kind;
        this.offset = offset;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "outRect");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "parent");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
                // Top spacing applies only when recyclerView.getChildAdapterPosition(view) is 6 or more. Below that the
                // rect is left unchanged.
                if (recyclerView.getChildAdapterPosition(view) >= 6) {
                    // Only the top edge is written. RecyclerView zeroes the rect before asking
                    // each decoration, so the other edges stay 0 from this decoration.
                    // InitialLayoutListener uses this mode with 130 dp.
                    rect.top = this.offset;
                    break;
                }
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "outRect");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "parent");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
                // Every row, the last one included, gets the bottom offset.
                rect.bottom = this.offset;
                break;
        }
    }
}
