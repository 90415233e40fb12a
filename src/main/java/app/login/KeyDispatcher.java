package app.login;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of several screens; kind selects the handler and target is what it acts on. Kind 0: the account
 * dialog's button, OK/Enter on the remote clicks it.
 */
public final class KeyDispatcher implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (this.kind != 0) {
            return false;
        }
        View button = (View) this.target;
        boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
        if (!ok) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            button.performClick();
        }
        return true;
    }
}
