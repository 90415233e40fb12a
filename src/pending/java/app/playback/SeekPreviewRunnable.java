/*
 * Advances the VOD seek preview one frame per display frame. Each run calls
 * advanceVodSeekPreviewFrame, and while that returns true it reposts itself with postOnAnimation
 * on the player view; a false return ends the loop.
 */
package app.playback;

import app.databinding.PlayerBinding;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SeekPreviewRunnable implements Runnable {
    public final PlayerActivity activity;

    public SeekPreviewRunnable(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        if (!playerActivity.advanceVodSeekPreviewFrame()) {
            return;
        }
        PlayerBinding playerBinding = playerActivity.binding;
        // The binding is read only after a frame has advanced; if it was never set, the
        // uninitialized-property exception is thrown instead of reposting.
        if (playerBinding != null) {
            playerBinding.playerView.postOnAnimation(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }
}
