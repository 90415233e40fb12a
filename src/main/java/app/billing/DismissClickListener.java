/*
 * Closes the stored dialog when a view is clicked. Kinds 0 and 1 only dismiss it, and any other
 * kind first clears CrossScreenHelper's active holder. Each branch throws a NullPointerException
 * if the dialog is null.
 */
package app.billing;

import android.app.Dialog;
import android.view.View;

import app.ui.search.CrossScreenHelper;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog owner;

    public DismissClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Dialog dialog = owner;
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                return;
            case 1:
                Dialog dialog2 = owner;
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                dialog2.dismiss();
                return;
            default:
                Dialog dialog3 = owner;
                Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                CrossScreenHelper crossScreenHelper = CrossScreenHelper.INSTANCE;
                // The holder is cleared before the dismiss, so it is already empty by the time the
                // dialog closes.
                CrossScreenHelper.clearActiveHolder();
                dialog3.dismiss();
                return;
        }
    }
}
