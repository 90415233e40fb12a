/*
 * Handles key events for three views, chosen by kind. Kind 0 forwards to a search result chip
 * handler and kind 2 to a player action URL handler. Kind 1 is handled inline for a dialog
 * password field, moving focus between the code field, the password field and the positive button.
 * The return value tells the framework whether the key was consumed, and inline cases that break
 * out of the switch return true.
 */
package app.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;

import java.util.List;

import app.belroria.ShowKeyboardTask;
import input.KeyboardUtil;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class KeyAction implements View.OnKeyListener {
    public final KeyEvent.Callback first;
    public final KeyEvent.Callback second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    @Override
    public final boolean onKey(View it, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                List chips = (List) this.third;
                Function0 host = (Function0) this.fourth;
                return SearchActivity.onResultChipKey((SearchActivity) this.first, (TextView) this.second, chips, host, it, keyCode, event);
            case 1:
                EditText etPw = (EditText) this.first;
                // Kind 1 needs all four slots non-null, and the checks throw on the first null
                // before the key is examined. The fourth slot must be a Context because the
                // keyboard task is built from it.
                Intrinsics.checkNotNullParameter(etPw, "$etPw");
                AlertDialog dialog = (AlertDialog) this.second;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Object etCode = this.third;
                Intrinsics.checkNotNullParameter((EditText) etCode, "$etCode");
                Object ctx = this.fourth;
                Intrinsics.checkNotNullParameter((Context) ctx, "$ctx");
                // Key-up and other actions are passed on unconsumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // DPAD_UP moves focus to the code field.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        // DPAD_DOWN moves focus to the dialog's positive button.
                        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Other keys than DPAD_CENTER and ENTER fall through to default
                            // handling.
                            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                                return false;
                            }
                            // ENTER or DPAD_CENTER prepares the password field and posts the
                            // keyboard task to the view, so the task runs after this key event has
                            // been handled rather than during it.
                            KeyboardUtil.prepareForInput(etPw);
                            it.post(new ShowKeyboardTask((Context) ctx, etPw, 0));
                            break;
                        } else {
                            // getButton returns null when the dialog has no positive button, and a
                            // non-focusable button cannot take focus. In either case the key is
                            // left unconsumed, so default navigation still applies.
                            View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            if (positiveButton == null) {
                                return false;
                            }
                            if (!positiveButton.isFocusable()) {
                                return false;
                            }
                            positiveButton.requestFocus();
                            break;
                        }
                    } else {
                        ((EditText) etCode).requestFocus();
                        break;
                    }
                } else {
                    return false;
                }
            // Every kind other than 0 and 1 arrives here, and the four-argument constructor always
            // sets kind 2.
            default:
                EditText actionUrlInput = (EditText) this.first;
                PlayerActivity playerActivity = (PlayerActivity) this.third;
                LinearLayout actionPanel = (LinearLayout) this.fourth;
                TextView statusText = (TextView) this.second;
                return PlayerActivity.onActionUrlKey(actionUrlInput, playerActivity, actionPanel, statusText, it, keyCode, event);
        }
        return true;
    }

    public KeyAction(KeyEvent.Callback first, KeyEvent.Callback second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Parameter order differs from slot order: the status TextView comes last but fills the second
     * slot, which the default branch passes as the fourth handler argument.
     */
    public KeyAction(EditText first, PlayerActivity third, LinearLayout fourth, TextView second) {
        this.kind = 2;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
    }
}
