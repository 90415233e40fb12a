/*
 * Runs a stored callback when the dialog it is attached to is dismissed; DialogsKt attaches it
 * with mode 0 to run the caller's dismiss action.
 */
package app.belroria;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Function0 onDismissCallback;

    public DismissCallbackListener(Function0 actionCallback, int i) {
        this.mode = i;
        this.onDismissCallback = actionCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The 0 branch and the default branch invoke the same callback, so mode does not change
        // the outcome; a null callback throws before anything is invoked.
        switch (this.mode) {
            case 0:
                Function0 actionCallback = this.onDismissCallback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actionCallback, "$onDismiss");
                actionCallback.invoke();
                return;
            default:
                Function0 actionCallback2 = this.onDismissCallback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actionCallback2, "$onDismiss");
                actionCallback2.invoke();
                return;
        }
    }
}
