/*
 * Sends a login-screen click to one ItvLoginActivity handler chosen by the action number fixed at
 * construction: confirm, cancel, mode switch or retry, with every other value meaning exit.
 */
package app.login;

import android.view.View;

import com.dralera.client.ui.login.ItvLoginActivity;

public final class LoginClickHandler implements View.OnClickListener {
    public final int action;
    public final ItvLoginActivity activity;

    public LoginClickHandler(ItvLoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ItvLoginActivity.onConfirmClick(activity, view);
                return;
            case 1:
                ItvLoginActivity.onCancelClick(activity, view);
                return;
            case 2:
                ItvLoginActivity.onSwitchModeClick(activity, view);
                return;
            case 3:
                ItvLoginActivity.onRetryClick(activity, view);
                return;
            // Any action outside 0–3, including negatives, runs the exit handler.
            default:
                ItvLoginActivity.onExitClick(activity, view);
                return;
        }
    }
}
