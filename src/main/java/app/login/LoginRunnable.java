/*
 * When run, performs one ItvLoginActivity step: case 0 finishes startup, and every other caseId
 * refreshes the status.
 */
package app.login;

import com.dralera.client.ui.login.ItvLoginActivity;

public final class LoginRunnable implements Runnable {
    public final int caseId;
    public final ItvLoginActivity activity;

    public LoginRunnable(ItvLoginActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                ItvLoginActivity.finishStartup(activity);
                return;
            // No other value is checked, so any caseId but 0 refreshes.
            default:
                ItvLoginActivity.refreshStatus(activity);
                return;
        }
    }
}
