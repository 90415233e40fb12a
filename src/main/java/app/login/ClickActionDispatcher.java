package app.login;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/** A dialog button's click that runs the dialog's action (showConfirmDialog's positive button: kind 2). */
public final class ClickActionDispatcher implements DialogInterface.OnClickListener {
    public final Function0 action;
    public final int kind;

    public ClickActionDispatcher(Function0 action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
