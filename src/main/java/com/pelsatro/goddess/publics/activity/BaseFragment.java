package com.pelsatro.goddess.publics.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelsatro.goddess.publics.focus.FocusBorder;

/**
 * Base of the Java generation's fragments (the live fragment): an androidx Fragment with the
 * hooks for a left/right key that the fragment itself does not handle, and the focus frame that
 * follows the selected item (app.fragment's SearchFragment).
 */
public class BaseFragment extends Fragment {

    /** The focus frame; the fragment builds it once its views are there. */
    protected FocusBorder focusBorder;

    /** Zooms the selected view by scale and moves the focus frame onto it. */
    protected void scaleView(View view, float scale) {
        focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(scale, scale));
    }

    /** Left key pressed while no side list is open; the screen that needs it overrides this. */
    protected void onLeftKey() {
    }

    /** Right key pressed while no side list is open; the screen that needs it overrides this. */
    protected void onRightKey() {
    }
}
