package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;

import com.pelsatro.global.mobile.R;

/**
 * The full-screen channel menu ("full" style): the groups above a grid of the group's channels.
 * It tells the live screen what happens through the vertical menu's listener.
 */
public class FullSlideView extends VSSlideView {

    public FullSlideView(Context context) {
        super(context);
    }

    public static FullSlideView create(Activity activity) {
        return new FullSlideView(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.live_slide_full;
    }

    public void setmMenuView(Activity activity, String appType) {
        setMenuView(activity, appType);
    }
}
