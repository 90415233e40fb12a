package app.login;

import android.view.View;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * Routes a login-screen click to the activity; action selects the handler.
 */
public final class LoginClickHandler implements View.OnClickListener {
    public final int action;
    public final ItvLoginActivity activity;

    public LoginClickHandler(ItvLoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Actions 0 to 3 map to confirm, cancel, switch mode and retry; any other value exits.
        switch (action) {
            case 0:
                ItvLoginActivity.onConfirmClick(activity, it);
                return;
            case 1:
                ItvLoginActivity.onCancelClick(activity, it);
                return;
            case 2:
                ItvLoginActivity.onSwitchModeClick(activity, it);
                return;
            case 3:
                ItvLoginActivity.onRetryClick(activity, it);
                return;
            default:
                ItvLoginActivity.onExitClick(activity, it);
                return;
        }
    }
}
