/*
 * Adds spacing around the items of a RecyclerView. Every item gets half the horizontal spacing on
 * its left and right, and the vertical spacing below it. The item at adapter position 2 is the one
 * exception and gets no bottom gap.
 */
package com.owen.tvrecyclerview.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {
    protected  int mHorizontalSpacing; //分割线宽度
    protected int mVerticalSpacing; //分割线宽度

    public HeaderItemDecoration(int mVerticalSpacing, int mHorizontalSpacing) {
        this.mVerticalSpacing = mVerticalSpacing;
        this.mHorizontalSpacing = mHorizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 2 keeps its side gaps but drops the bottom gap. With horizontal spacing 20 and
        // vertical spacing 30 it gets left 10, right 10, bottom 0, while other items get bottom
        // 30.
        if (parent.getChildAdapterPosition(view) == 2) {
            outRect.bottom = 0;
            // Two neighbouring items each give half, so a horizontal spacing of 20 makes a 20px
            // gap between them; with odd values the integer division drops 1px (21 gives 10 per
            // side).
            outRect.left = this.mHorizontalSpacing / 2;
            outRect.right = this.mHorizontalSpacing / 2;
            return;
        }
        outRect.bottom = this.mVerticalSpacing;
        outRect.left = this.mHorizontalSpacing / 2;
        outRect.right = this.mHorizontalSpacing / 2;
    }

}
