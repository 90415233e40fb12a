package app.playback;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

/**
 * keyCode selects the handler and is not the pressed key, which arrives as i. Values 0 to 2 pick a
 * handler; any other value uses onChannelOverlayKey.
 */
public final class PlayerKeyListener implements View.OnKeyListener {

    public final PlayerActivity activity;
    public final int keyCode;

    public PlayerKeyListener(PlayerActivity playerActivity, int kind) {
        this.keyCode = kind;

        this.activity = playerActivity;
    }

    @Override
    public final boolean onKey(View v, int i, KeyEvent e) {
        switch (this.keyCode) {
            case 0:
                return PlayerActivity.onPlayerKey(this.activity, v, i, e);
            case 1:
                return PlayerActivity.onOverlayKey(this.activity, v, i, e);
            case 2:
                return PlayerActivity.onCategoryKey(this.activity, v, i, e);
            default:
                return PlayerActivity.onChannelOverlayKey(this.activity, v, i, e);
        }
    }
}
