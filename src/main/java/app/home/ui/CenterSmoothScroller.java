/*
 * Smooth scroller for RecyclerView that moves the target item's centre onto the centre of the
 * visible box at a fixed speed.
 */
package app.home.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 滚动时让目标条目居中
 */
public class CenterSmoothScroller extends LinearSmoothScroller {


    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Gives the distance between the two centres. Example: with a box of 0..1000 and a view of
        // 100..300, 500 - 200 = 300 pixels.
        return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 50 ms per inch of travel; at 320 dpi that is about 0.16 ms per pixel.
        return 50f / displayMetrics.densityDpi;
    }

}
