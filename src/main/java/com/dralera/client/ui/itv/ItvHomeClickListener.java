/*
 * Dispatches view clicks for the ITV home screen to static ItvHomeActivity handlers. Mode 0
 * targets search, mode 1 the cross-screen dialog, and any other value the cross-screen iOS login
 * handler.
 */
package com.dralera.client.ui.itv;

import android.view.View;

public final class ItvHomeClickListener implements View.OnClickListener {
    public final int mode;
    public final ItvHomeActivity activity;

    public ItvHomeClickListener(ItvHomeActivity activity, int kind) {
        this.mode = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ItvHomeActivity.onCreateSearchClick(activity, view);
                return;
            case 1:
                ItvHomeActivity.onCrossScreenDialogClick(activity, view);
                return;
            default:
                ItvHomeActivity.onCrossScreenIosLoginClick(activity, view);
                return;
        }
    }
}
