package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;

import com.pelsatro.global.mobile.R;

/**
 * The vertical channel menu ("vs" style): groups and channels in two columns on the left.
 */
public class VSSlideView extends ChannelSlideMenu {

    /** What the live screen hears from the menu; openMenu opens its settings menu. */
    public interface LeftViewListener extends MenuListener {
        void openMenu();
    }

    public VSSlideView(Context context) {
        super(context);
    }

    public static VSSlideView create(Activity activity) {
        return new VSSlideView(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.live_slide_vs;
    }

    public void setLeftViewListener(LeftViewListener listener) {
        this.listener = listener;
    }

    public boolean IsShow() {
        return isShowing();
    }

    public void refreshChanellAdpter() {
        refreshChannels();
    }

    /** Shows the menu; it hides itself after {@code timeOut} ms without a key. */
    public void show(int timeOut) {
        showMenu(timeOut);
    }

    /** Shows the menu, or, when it is open already, opens the settings menu. */
    public void show() {
        if (isShowing()) {
            if (listener != null) {
                ((LeftViewListener) listener).openMenu();
            }
        } else {
            showMenu(15 * 1000);
        }
    }
}
