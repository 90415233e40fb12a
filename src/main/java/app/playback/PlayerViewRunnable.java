/*
 * Runnable that, when run, hands the stored activity and view to one of two static VOD focus
 * methods on PlayerActivity, picked by kind.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerViewRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final View view;

    public PlayerViewRunnable(PlayerActivity activity, View view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity.focusVodEntryFromMenuButtonStatic(this.activity, this.view);
                return;
            // Any kind other than 0 ends here, so only 0 reaches
            // focusVodEntryFromMenuButtonStatic.
            default:
                PlayerActivity.requestVodSelectedEntryFocus(this.activity, this.view);
                return;
        }
    }
}
