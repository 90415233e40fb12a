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

    public SmoothHorizontalScrollView(Context context) {
        super(context);
        setSmoothScrollingEnabled(true);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSmoothScrollingEnabled(true);
    }

    /** The margin, in pixels, kept between the focused child and the borders. */
    public void setFadingEdge(int fadingEdge) {
        this.fadingEdge = fadingEdge;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) {
            return 0;
        }
        int width = getWidth();
        int screenLeft = getScrollX();
        int screenRight = screenLeft + width;
        if (rect.left > 0) {
            screenLeft += fadingEdge;
        }
        if (rect.right < getChildAt(0).getWidth()) {
            screenRight -= fadingEdge;
        }
        int delta = 0;
        if (rect.right > screenRight && rect.left > screenLeft) {
            delta = Math.min(rect.right - screenRight, rect.left - screenLeft);
            delta = Math.min(delta, getChildAt(0).getRight() - (getScrollX() + width));
        } else if (rect.left < screenLeft && rect.right < screenRight) {
            delta = Math.max(rect.left - screenLeft, rect.right - screenRight);
            delta = Math.max(delta, -getScrollX());
        }
        return delta;
    }
}
