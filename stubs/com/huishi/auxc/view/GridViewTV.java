// Stand-in for com.huishi.auxc's GridViewTV (not served by any registry): a GridView for remote
// control use. isOnMeasure is true while the grid measures itself, so adapters can skip work
// in getView for views that are only measured; the selected cell is kept when focus leaves and
// comes back. The selected cell is drawn last, so a cell that grows when selected lies on top.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewTV extends GridView {
    /** True between onMeasure and the next layout. */
    public boolean isOnMeasure;
    private int lastSelected = INVALID_POSITION;

    public GridViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        lastSelected = ListViewTV.focusChanged(this, gainFocus, lastSelected,
                () -> super.onFocusChanged(gainFocus, direction, previouslyFocusedRect));
    }
}
