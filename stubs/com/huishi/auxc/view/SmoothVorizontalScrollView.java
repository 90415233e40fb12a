// Stand-in for com.huishi.auxc's SmoothVorizontalScrollView (not served by any registry): a
// (vertical) ScrollView that smooth-scrolls the focused child into view, keeping it a fading
// edge's width away from the top and bottom borders.
package com.huishi.auxc.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmoothVorizontalScrollView extends ScrollView {
    private int fadingEdge;

    public SmoothVorizontalScrollView(Context context) {
        super(context);
        setSmoothScrollingEnabled(true);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }
        int delta = 0;
        if (rect.bottom > screenBottom && rect.top > screenTop) {
            delta = Math.min(rect.bottom - screenBottom, rect.top - screenTop);
            delta = Math.min(delta, getChildAt(0).getBottom() - (getScrollY() + height));
        } else if (rect.top < screenTop && rect.bottom < screenBottom) {
            delta = Math.max(rect.top - screenTop, rect.bottom - screenBottom);
            delta = Math.max(delta, -getScrollY());
        }
        return delta;
    }
}
