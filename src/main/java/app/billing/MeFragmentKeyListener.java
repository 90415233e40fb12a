/*
 * Forwards key events from MeFragment's views to the fragment's static handler for that view,
 * picked by kind, and returns the handler's result. Kinds 0 to 9 map to account, subscribe,
 * records, help, language, settings, about, update, logout and device. Any other value goes to the
 * list handler.
 */
package app.billing;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.me.MeFragment;

public final class MeFragmentKeyListener implements View.OnKeyListener {
    public final MeFragment fragment;
    public final int kind;

    public MeFragmentKeyListener(MeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (kind) {
            case 0:
                // A true result tells Android the key was consumed, so the view's default key
                // handling does not run; false lets it continue.
                return MeFragment.onAccountKey(fragment, view, keyCode, keyEvent);
            case 1:
                return MeFragment.onSubscribeKey(fragment, view, keyCode, keyEvent);
            case 2:
                return MeFragment.onRecordsKey(fragment, view, keyCode, keyEvent);
            case 3:
                return MeFragment.onHelpKey(fragment, view, keyCode, keyEvent);
            case 4:
                return MeFragment.onLanguageKey(fragment, view, keyCode, keyEvent);
            case 5:
                return MeFragment.onSettingsKey(fragment, view, keyCode, keyEvent);
            case 6:
                return MeFragment.onAboutKey(fragment, view, keyCode, keyEvent);
            case 7:
                return MeFragment.onUpdateKey(fragment, view, keyCode, keyEvent);
            case 8:
                return MeFragment.onLogoutKey(fragment, view, keyCode, keyEvent);
            case 9:
                return MeFragment.onDeviceKey(fragment, view, keyCode, keyEvent);
            default:
                return MeFragment.onListKey(fragment, view, keyCode, keyEvent);
        }
    }
}
