package app.vod;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import u1.N_2;
import u1.d0_2;

/**
 * The constructor takes (offset, kind), the reverse of the field order. Kind 0 sets top spacing
 * and any other kind sets bottom spacing on every view.
 */
public final class SpacingDecoration extends N_2 {
    public final int kind;
    public final int offset;

    public SpacingDecoration(int i, int i2) {
        this.kind = i2;
        this.offset = i;
    }

    @Override
    public final void a(Rect rect, View view, RecyclerView recyclerView, d0_2 state) {
        switch (this.kind) {
            case 0:
                W3.h_2.e(rect, "outRect");
                W3.h_2.e(view, "view");
                W3.h_2.e(recyclerView, "parent");
                W3.h_2.e(state, "state");
                // Top spacing applies only when RecyclerView.M(view) is 6 or more. Below that the
                // rect is left unchanged.
                if (RecyclerView.M(view) >= 6) {
                    rect.top = this.offset;
                    break;
                }
                break;
            default:
                W3.h_2.e(rect, "outRect");
                W3.h_2.e(view, "view");
                W3.h_2.e(recyclerView, "parent");
                W3.h_2.e(state, "state");
                rect.bottom = this.offset;
                break;
        }
    }
}
