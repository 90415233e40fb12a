package com.pelsatro.goddess.publics.activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the Java generation's fragments (the live fragment): an androidx Fragment with the
 * hooks for a left/right key that the fragment itself does not handle.
 */
public class BaseFragment extends Fragment {

    /** Left key pressed while no side list is open; the screen that needs it overrides this. */
    protected void onLeftKey() {
    }

    /** Right key pressed while no side list is open; the screen that needs it overrides this. */
    protected void onRightKey() {
    }
}
