/*
 * Runs dismiss-time work for a dialog, chosen by type from one stored target object. Type 0 goes
 * to LoginActivity, 2 to CorexHomeActivity and every other value to ItvHomeActivity, each a static
 * dismiss handler that also gets the dialog. Type 1 works on a CrossPlatformLoginController
 * directly. The target is cast per branch, so it must match the type.
 */
package app.login;

import android.content.DialogInterface;

import app.billing.CrossPlatformLoginController;

import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ModeDismissListener implements DialogInterface.OnDismissListener {
    // Selects which screen's handler this listener dispatches to.
    public final int type;
    /**
     * Holds an activity or a controller depending on type; only the chosen branch reads it.
     */
    public final Object target;

    public ModeDismissListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                LoginActivity.onModeDismiss((LoginActivity) this.target, dialogInterface);
                break;
            case 1:
                CrossPlatformLoginController controller = (CrossPlatformLoginController) this.target;
                // A null controller throws here before the pending job is read.
                Intrinsics.checkNotNullParameter(controller, "$content");
                // When the dialog closes, a still-pending job on the controller is handed to
                // Job.cancel. With no pending job, dismissing does nothing here.
                kotlinx.coroutines.Job pendingJob = controller.pendingJob;
                if (pendingJob != null) {
                    pendingJob.cancel(null);
                    break;
                }
                break;
            case 2:
                CorexHomeActivity.onExitDialogDismissed((CorexHomeActivity) this.target, dialogInterface);
                break;
            default:
                ItvHomeActivity.onExitDialogDismiss((ItvHomeActivity) this.target, dialogInterface);
                break;
        }
    }
}
