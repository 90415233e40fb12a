// Stand-in for com.owen.tvrecyclerview's SpannableGridLayoutManager (tv-recyclerview, not served
// by any registry): a grid whose items may span several rows and columns. Each item's
// LayoutParams carry rowSpan and colSpan (set by the adapter when it binds the item); items are
// placed in adapter order at the first free cell, top to bottom then left to right for a
// vertical grid (columns are the lanes), left to right then top to bottom for a horizontal one.
// numColumns by numRows cells fill the view; the grid scrolls along its orientation.
// Attributes: android:orientation, tv_numColumns, tv_numRows (res/values/stubs.xml).
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.R;

import java.util.ArrayList;
import java.util.List;

public class SpannableGridLayoutManager extends RecyclerView.LayoutManager {

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final int orientation;
    private final int numColumns;
    private final int numRows;
    /** Per position: left/right are lanes, top/bottom lines, in cells (end exclusive). */
    private Rect[] cells = new Rect[0];
    private int lineCount;
    private boolean dirty = true;
    private int offset;

    public SpannableGridLayoutManager(int orientation, int numColumns, int numRows) {
        this.orientation = orientation;
        this.numColumns = numColumns;
        this.numRows = numRows;
    }

    public SpannableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        orientation = getProperties(context, attrs, defStyleAttr, 0).orientation;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpannableGridLayoutManager, defStyleAttr, 0);
        numColumns = Math.max(1, a.getInt(R.styleable.SpannableGridLayoutManager_tv_numColumns, 3));
        numRows = Math.max(1, a.getInt(R.styleable.SpannableGridLayoutManager_tv_numRows, 3));
        a.recycle();
    }

    private boolean vertical() {
        return orientation == RecyclerView.VERTICAL;
    }

    private int lanes() {
        return vertical() ? numColumns : numRows;
    }

    private int width() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int height() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int laneSize() {
        return vertical() ? width() / numColumns : height() / numRows;
    }

    private int lineSize() {
        return vertical() ? height() / numRows : width() / numColumns;
    }

    private int extent() {
        return vertical() ? height() : width();
    }

    private int maxOffset() {
        return Math.max(0, lineCount * lineSize() - extent());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return vertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !vertical();
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        dirty = true;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        dirty = true;
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        dirty = true;
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        dirty = true;
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        dirty = true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        dirty = true;
        offset = 0;
        removeAllViews();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            cells = new Rect[0];
            lineCount = 0;
            offset = 0;
            return;
        }
        if (dirty || cells.length != state.getItemCount()) {
            detachAndScrapAttachedViews(recycler);
            place(recycler, state.getItemCount());
            dirty = false;
        }
        offset = Math.min(offset, maxOffset());
        fill(recycler);
    }

    /** Binds each item to read its spans and gives it the first free cells. */
    private void place(RecyclerView.Recycler recycler, int count) {
        int lanes = lanes();
        List<boolean[]> used = new ArrayList<>();
        cells = new Rect[count];
        lineCount = 0;
        for (int position = 0; position < count; position++) {
            View view = recycler.getViewForPosition(position);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int laneSpan = Math.max(1, Math.min(lanes, vertical() ? lp.colSpan : lp.rowSpan));
            int lineSpan = Math.max(1, vertical() ? lp.rowSpan : lp.colSpan);
            recycler.recycleView(view);
            for (int line = 0; cells[position] == null; line++) {
                for (int lane = 0; lane + laneSpan <= lanes; lane++) {
                    if (free(used, line, lane, lineSpan, laneSpan)) {
                        for (int l = line; l < line + lineSpan; l++) {
                            while (used.size() <= l) {
                                used.add(new boolean[lanes]);
                            }
                            for (int k = lane; k < lane + laneSpan; k++) {
                                used.get(l)[k] = true;
                            }
                        }
                        cells[position] = new Rect(lane, line, lane + laneSpan, line + lineSpan);
                        lineCount = Math.max(lineCount, line + lineSpan);
                        break;
                    }
                }
            }
        }
    }

    private static boolean free(List<boolean[]> used, int line, int lane, int lineSpan, int laneSpan) {
        for (int l = line; l < line + lineSpan && l < used.size(); l++) {
            for (int k = lane; k < lane + laneSpan; k++) {
                if (used.get(l)[k]) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The item's bounds in the view, scrolled by offset. */
    private Rect bounds(int position) {
        Rect cell = cells[position];
        int laneSize = laneSize();
        int lineSize = lineSize();
        int laneStart = cell.left * laneSize;
        int laneEnd = cell.right * laneSize;
        int lineStart = cell.top * lineSize - offset;
        int lineEnd = cell.bottom * lineSize - offset;
        return vertical()
                ? new Rect(getPaddingLeft() + laneStart, getPaddingTop() + lineStart, getPaddingLeft() + laneEnd, getPaddingTop() + lineEnd)
                : new Rect(getPaddingLeft() + lineStart, getPaddingTop() + laneStart, getPaddingLeft() + lineEnd, getPaddingTop() + laneEnd);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        Rect insets = new Rect();
        for (int position = 0; position < cells.length; position++) {
            Rect cell = cells[position];
            int lineSize = lineSize();
            if (cell.bottom * lineSize <= offset || cell.top * lineSize >= offset + extent()) {
                continue;
            }
            Rect b = bounds(position);
            View view = recycler.getViewForPosition(position);
            addView(view);
            calculateItemDecorationsForChild(view, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = b.width() - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            int h = b.height() - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, w), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, h), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(view, b.left, b.top, b.right, b.bottom);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        int target = Math.max(0, Math.min(maxOffset(), offset + delta));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return vertical() ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return vertical() ? 0 : scrollBy(dx, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < cells.length) {
            offset = Math.min(maxOffset(), cells[position].top * lineSize());
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= cells.length) {
            return;
        }
        int target = Math.min(maxOffset(), cells[position].top * lineSize());
        if (vertical()) {
            recyclerView.smoothScrollBy(0, target - offset);
        } else {
            recyclerView.smoothScrollBy(target - offset, 0);
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return vertical() ? offset : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return vertical() ? extent() : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return vertical() ? lineCount * lineSize() : 0;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return vertical() ? 0 : offset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return vertical() ? 0 : extent();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return vertical() ? 0 : lineCount * lineSize();
    }
}
