/*
 * Static helpers for vertical screen positions in pixels: the middle of the display and a view's
 * on-screen vertical centre.
 */
package app.home.ui;

import android.view.View;

public abstract class ViewUtils {

    public static int getScreenCenterY(View view) {
        return getScreenHeight(view) / 2;
    }

    public static int getCenterY(View view) {
        int[] location = ViewUtils.getScreenLocation(view);
        int y = location[1];
        // location[1] is the view's top edge on screen; a view 100 tall at y 300 yields 350.
        return  y + view.getHeight()/2;
    }


    public static int getScreenHeight(View view) {
        return view.getResources().getDisplayMetrics().heightPixels;
    }

    public static int[] getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

}
