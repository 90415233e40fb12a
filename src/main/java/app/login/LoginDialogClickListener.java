/*
 * Routes one dialog button click to ItvLoginActivity using the selector fixed at construction.
 * Selector 0 goes to onDialogConfirm and 1 goes to onDialogCancel, each passing the dialog and
 * button index on unchanged. Any other selector calls completeProgressAndOpenHome and ignores both
 * arguments.
 */
package app.login;

import android.content.DialogInterface;

import com.dralera.client.ui.login.ItvLoginActivity;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final ItvLoginActivity activity;

    /**
     * The activity comes first in the arguments but is stored second. The selector cannot change
     * after construction.
     */
    public LoginDialogClickListener(ItvLoginActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        switch (which) {
            case 0:
                ItvLoginActivity.onDialogConfirm(activity, dialog, index);
                break;
            case 1:
                ItvLoginActivity.onDialogCancel(activity, dialog, index);
                break;
            default:
                activity.completeProgressAndOpenHome();
                break;
        }
    }
}
