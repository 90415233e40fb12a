// Stand-in for com.huishi.auxc's SmoothHorizontalScrollView (not served by any registry): a
// HorizontalScrollView that smooth-scrolls the focused child into view, keeping it a fading
// edge's width away from the left and right borders.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmoothHorizontalScrollView extends HorizontalScrollView {
    private int fadingEdge;

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The margin, in pixels, kept between the focused child and the borders. */
    public void setFadingEdge(int fadingEdge) {
        this.fadingEdge = fadingEdge;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return getChildCount() == 0 ? 0 : delta(rect.left, rect.right, getScrollX(), getWidth(),
                getChildAt(0).getWidth(), getChildAt(0).getRight(), fadingEdge);
    }

    /**
     * Along one axis: the scroll that brings [start, end) of the child on screen, a fading edge
     * away from the borders unless it touches the child's own edge (the vertical view uses it too).
     */
    static int delta(int start, int end, int scroll, int size, int childSize, int childEnd, int fadingEdge) {
        int screenStart = scroll;
        int screenEnd = scroll + size;
        if (start > 0) {
            screenStart += fadingEdge;
        }
        if (end < childSize) {
            screenEnd -= fadingEdge;
        }
        if (end > screenEnd && start > screenStart) {
            return Math.min(Math.min(end - screenEnd, start - screenStart), childEnd - (scroll + size));
        } else if (start < screenStart && end < screenEnd) {
            return Math.max(Math.max(start - screenStart, end - screenEnd), -scroll);
        }
        return 0;
    }
}
