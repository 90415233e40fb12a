/*
 * A horizontal poster list that, inside AuroraVodActivity, refuses children's requests to be
 * scrolled into view. Because of this, focus moving between posters does not shift the row.
 * FixedSlotLayoutManager lays items out left to right and reports that it cannot scroll
 * horizontally, which keeps every poster in its slot.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.AuroraVodActivity;

/** 极光 VOD 海报横向列表：在 AuroraVodActivity 中不响应子项的滚动定位请求。 */
public final class AuroraPosterRecyclerView extends RecyclerView {
    private final boolean getLockAuroraVodScroll() {
        // The context is checked on each call, not cached.
        return getContext() instanceof AuroraVodActivity;
    }

    public AuroraPosterRecyclerView(Context context) {
        this(context, null);
    }

    public AuroraPosterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (getLockAuroraVodScroll()) return false;
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    public static final class FixedSlotLayoutManager extends LinearLayoutManager {
        public FixedSlotLayoutManager(Context context) {
            // Orientation 0 is horizontal, and false keeps the layout unreversed.
            super(context, 0, false);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
