package app.belroria;

import android.content.DialogInterface;

import V3.a_2;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final a_2 onDismissCallback;

    /**
     * The callback comes before the mode.
     */
    public DismissCallbackListener(a_2 actionCallback, int i) {
        this.mode = i;
        this.onDismissCallback = actionCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both branches run the callback, so the mode value does not change behaviour.
        switch (this.mode) {
            case 0:
                a_2 actionCallback = this.onDismissCallback;
                W3.h_2.e(actionCallback, "$onDismiss");
                actionCallback.d();
                return;
            default:
                a_2 actionCallback2 = this.onDismissCallback;
                W3.h_2.e(actionCallback2, "$onDismiss");
                actionCallback2.d();
                return;
        }
    }
}
