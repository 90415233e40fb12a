package app.billing;

import android.view.View;

import com.dralera.client.ui.me.MeFragment;

/**
 * kind 0 handles the account view, 1 the list, and any other value the logout view. hasFocus is
 * the view's new focus state.
 */
public final class MeFragmentFocusListener implements View.OnFocusChangeListener {
    public final MeFragment fragment;
    public final int kind;

    public MeFragmentFocusListener(MeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                MeFragment.onAccountFocusChange(fragment, view, hasFocus);
                return;
            case 1:
                MeFragment.onListFocusChange(fragment, view, hasFocus);
                return;
            default:
                MeFragment.onLogoutFocusChange(fragment, view, hasFocus);
                return;
        }
    }
}
