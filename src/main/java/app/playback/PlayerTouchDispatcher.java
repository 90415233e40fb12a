package app.playback;

import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

/**
 * A selector of 0 to 2 picks a PlayerActivity touch handler; any other value uses
 * onGroupOverlayTouch. Returning true consumes the event, so the view's own touch handling is
 * skipped.
 */
public final class PlayerTouchDispatcher implements View.OnTouchListener {

    public final PlayerActivity activity;

    public final int selector;

    public PlayerTouchDispatcher(PlayerActivity playerActivity, int selector) {
        this.selector = selector;

        this.activity = playerActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.selector) {
            case 0:
                return PlayerActivity.onChannelOverlayTouch(this.activity, v, event);
            case 1:
                return PlayerActivity.onOverlayTouch(this.activity, v, event);
            case 2:
                return PlayerActivity.onPlayerTouch(this.activity, v, event);
            default:
                return PlayerActivity.onGroupOverlayTouch(this.activity, v, event);
        }
    }
}
