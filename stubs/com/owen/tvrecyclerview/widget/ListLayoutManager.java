// Stand-in for com.owen.tvrecyclerview's ListLayoutManager (tv-recyclerview, not served by any
// registry): the library's one-row/one-column layout, here recyclerview's LinearLayoutManager.
// The (Context, AttributeSet, int) constructor lets TvRecyclerView build it from its
// tv_layoutManager attribute; android:orientation on the view picks the direction.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ListLayoutManager extends LinearLayoutManager {

    public ListLayoutManager(Context context) {
        super(context);
    }

    public ListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }
}
