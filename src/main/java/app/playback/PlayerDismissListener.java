/*
 * Forwards a dialog dismissal to one of two PlayerActivity callbacks chosen by which. Value 0 goes
 * to the exit-player confirmation callback, and any other value goes to the optional-upgrade
 * callback.
 */
package app.playback;

import android.content.DialogInterface;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.which) {
            case 0: PlayerActivity.onExitPlayerConfirmDismissed(this.activity, dialog); break;
            default: PlayerActivity.onOptionalUpgradeDismissed(this.activity, dialog); break;
        }
    }

    public PlayerDismissListener(final PlayerActivity activity, int which) {
        super();
        this.which = which;
        this.activity = activity;
    }

    public final int which;
    public final PlayerActivity activity;
}
