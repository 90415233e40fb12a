/*
 * Key handler for a dialog button that steers D-pad focus: up returns to the password field, and
 * one horizontal direction, chosen by variant, moves to the other button.
 */
package app.belroria;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class DpadKeyListener implements View.OnKeyListener {
    /**
     * 0 handles D-pad right; any other value handles D-pad left.
     */
    public final int variant;
    public final EditText etPw;
    public final Button button;

    /**
     * button may be null, in which case the matching key is still consumed and focus stays where
     * it is.
     */
    public DpadKeyListener(EditText etPw, Button button, int variant) {
        this.variant = variant;
        this.etPw = etPw;
        this.button = button;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.variant) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etPw, "$etPw");
                // D-pad up goes back to the password field, D-pad right to the other button.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Key-up events and other keys return false.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        this.etPw.requestFocus();
                        return true;
                    }
                    // Returning true consumes the key even when no button is set, so the
                    // framework's default focus search does not run for it.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Button other = this.button;
                        if (other != null) {
                            other.requestFocus();
                        }
                        return true;
                    }
                }
                // Returning false leaves every other key, such as D-pad down or Enter, to the
                // view's normal handling.
                return false;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etPw, "$etPw");
                // D-pad up goes back to the password field, D-pad left to the other button.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        this.etPw.requestFocus();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Button other = this.button;
                        if (other != null) {
                            other.requestFocus();
                        }
                        return true;
                    }
                }
                return false;
        }
    }
}
