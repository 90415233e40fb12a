// Stand-in for com.huishi.auxc's ListViewTV (not served by any registry): a ListView for remote
// control use. isOnMeasure is true while the list measures itself, so adapters can skip work
// in getView for views that are only measured; the selected row is kept when focus leaves and
// comes back.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewTV extends ListView {
    /** True between onMeasure and the next layout. */
    public boolean isOnMeasure;
    private int lastSelected = INVALID_POSITION;

    public ListViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        lastSelected = focusChanged(this, gainFocus, lastSelected,
                () -> super.onFocusChanged(gainFocus, direction, previouslyFocusedRect));
    }

    /**
     * Around the view's own focus change (run): notes the selected item when focus leaves and
     * selects it again when focus comes back; the item to keep.
     */
    static int focusChanged(AbsListView list, boolean gainFocus, int lastSelected, Runnable run) {
        if (!gainFocus) {
            lastSelected = list.getSelectedItemPosition();
        }
        run.run();
        if (gainFocus && lastSelected != INVALID_POSITION && list.getAdapter() != null
                && lastSelected < list.getAdapter().getCount()) {
            list.setSelection(lastSelected);
        }
        return lastSelected;
    }
}
