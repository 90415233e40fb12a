package app.login;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/** A dialog button that runs the confirmed action (kind 1: the positive button of a confirmation). */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Function0 action;
    public final int kind;

    public ConfirmClickListener(Function0 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.action.invoke();
    }
}
