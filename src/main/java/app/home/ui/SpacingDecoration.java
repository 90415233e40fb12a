/*
 * Gives every item the same bottom gap and splits horizontalSpacing evenly between its left and
 * right sides. As a result, two neighbours end up about horizontalSpacing apart and the outer
 * items keep half that against the edges.
 */
package app.home.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    protected int bottomSpacing;
    protected int horizontalSpacing;

    public SpacingDecoration(int bottomSpacing, int horizontalSpacing) {
        this.bottomSpacing = bottomSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = bottomSpacing;
        // Integer halving drops odd remainders: 25 gives 12 on each side, 24 between neighbours.
        outRect.left = horizontalSpacing/2;
        outRect.right = horizontalSpacing/2;
    }
}
