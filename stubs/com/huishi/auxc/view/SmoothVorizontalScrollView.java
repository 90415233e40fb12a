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

    public SmoothVorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The margin, in pixels, kept between the focused child and the borders. */
    public void setFadingEdge(int fadingEdge) {
        this.fadingEdge = fadingEdge;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return getChildCount() == 0 ? 0 : SmoothHorizontalScrollView.delta(rect.top, rect.bottom, getScrollY(),
                getHeight(), getChildAt(0).getHeight(), getChildAt(0).getBottom(), fadingEdge);
    }
}
