package app.login;

import android.view.MotionEvent;
import android.view.View;

/** The account dialog's button (kind 0): a tap clicks it at once (it is focusable in touch mode). */
public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final View button;

    public TouchDispatcher(int kind, View button) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.button.performClick();
            return true;
        }
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
