/*
 * Turns a dialog button press into a call on ItvHomeActivity. Mode 0 goes to the geo-dialog
 * handler, and any other mode goes to the exit-dialog handler. The dialog and the button index are
 * passed through unchanged.
 */
package com.dralera.client.ui.itv;

import android.content.DialogInterface;

public final class ItvDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ItvHomeActivity activity;

    public ItvDialogClickListener(ItvHomeActivity activity, int kind) {
        this.mode = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ItvHomeActivity.onGeoDialogPositiveClick(activity, dialog, which);
                return;
            default:
                ItvHomeActivity.onExitDialogPositiveClick(activity, dialog, which);
                return;
        }
    }
}
