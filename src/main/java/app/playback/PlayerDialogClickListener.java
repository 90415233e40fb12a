/*
 * Handles dialog button presses by kind. Kind 0 passes the dialog and the pressed button index to
 * PlayerActivity.onExitPlayerConfirmed.
 */
package app.playback;

import android.content.DialogInterface;
import android.os.Build;

import app.belroria.ChallengeTextParser;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerDialogClickListener implements DialogInterface.OnClickListener {

    public PlayerDialogClickListener(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override  // android.content.DialogInterface$OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0 -> PlayerActivity.onExitPlayerConfirmed(this.activity, dialog, which);
            // Any kind other than 0 exits the app.
            default -> {
                // The order of these calls matters: disable runs first, finishAffinity closes this
                // activity's task stack, moveTaskToBack follows, and killProcess ends the process
                // last, so no code after it runs.
                ChallengeTextParser.disable();
                this.activity.finishAffinity();
                // finishAndRemoveTask exists only from API 21, and it also drops the task from the
                // recents list.
                if (Build.VERSION.SDK_INT >= 21) this.activity.finishAndRemoveTask();
                this.activity.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    public final int kind;
    public final PlayerActivity activity;
}
