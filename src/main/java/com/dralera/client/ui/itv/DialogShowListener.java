/*
 * Routes a dialog's show callback by kind. Kinds 0 to 2 go to static handlers on the home or main
 * screens, kind 3 focuses the dialog's positive button, and any other kind goes to the player's
 * exit handler. The target must have the type its kind casts to, or onShow throws
 * ClassCastException.
 */
package com.dralera.client.ui.itv;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

/** Forwards a dialog's show event to the screen selected by kind. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Object target;

    public DialogShowListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface d) {
        switch (kind) {
            case 0: CorexHomeActivity.onExitDialogShown((CorexHomeActivity) target, d); break;
            case 1: ItvHomeActivity.onExitDialogShow((ItvHomeActivity) target, d); break;
            case 2: MainActivity.onDialogShown((MainActivity) target, d); break;
            case 3: {
                // For kind 3 the target is the AlertDialog itself, not a screen, and its positive
                // button takes focus for D-pad use.
                AlertDialog dialog = (AlertDialog) target;
                View b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (b != null) b.requestFocus();
                break;
            }
            default: PlayerActivity.onExitPlayerConfirmed((PlayerActivity) target, d); break;
        }
    }
}
