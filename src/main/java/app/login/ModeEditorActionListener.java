/*
 * Forwards an editor action from a text field to one of two screen handlers and returns that
 * handler's result, which tells Android whether the action was consumed. Type 0 goes to
 * Love69UnlockActivity with an UnlockState, an EditText and the activity; every other value goes
 * to PlayerActivity with the activity, a LinearLayout and a TextView.
 */
package app.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.Love69UnlockActivity;

public final class ModeEditorActionListener implements TextView.OnEditorActionListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    public final Object owner;
    public final View view;
    /**
     * Typed as KeyEvent.Callback because it holds the unlock activity in one branch and a TextView
     * in the other, and both implement that interface.
     */
    public final KeyEvent.Callback callback;

    public ModeEditorActionListener(Object owner, View view, KeyEvent.Callback callback, int type) {
        this.type = type;
        this.owner = owner;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                return Love69UnlockActivity.onEditorAction((UnlockState) this.owner, (EditText) this.view, (Love69UnlockActivity) this.callback, textView, actionId, keyEvent);
            default:
                return PlayerActivity.handleEditorAction((PlayerActivity) this.owner, (LinearLayout) this.view, (TextView) this.callback, textView, actionId, keyEvent);
        }
    }
}
