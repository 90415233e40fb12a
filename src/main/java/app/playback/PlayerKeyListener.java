/*
 * One key listener class serves several views of the player screen, and each instance forwards to
 * the PlayerActivity handler chosen by its kind.
 */
package app.playback;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

/**
 * kind selects the handler. Values 0 to 2 pick a handler; any other value uses
 * onChannelOverlayKey.
 */
public final class PlayerKeyListener implements View.OnKeyListener {

    public final PlayerActivity activity;
    public final int kind;

    public PlayerKeyListener(PlayerActivity playerActivity, int kind) {
        this.kind = kind;

        this.activity = playerActivity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        // The handler's result is returned unchanged; true tells Android the key event was
        // consumed, so the view's default key handling does not run.
        switch (this.kind) {
            case 0:
                return PlayerActivity.onPlayerKey(this.activity, v, keyCode, e);
            case 1:
                return PlayerActivity.onOverlayKey(this.activity, v, keyCode, e);
            case 2:
                return PlayerActivity.onCategoryKey(this.activity, v, keyCode, e);
            default:
                return PlayerActivity.onChannelOverlayKey(this.activity, v, keyCode, e);
        }
    }
}
