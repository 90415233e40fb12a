/*
 * Delays the auto-hide of the VOD controls until the player is playing in the ready state. Posted
 * on the activity's overlayAutoHideHandler, it checks again every 200 ms while the controls stay
 * visible and the player is not ready, then hands off to scheduleVodBottomMenuAutoHide. The
 * activity's pendingVodMenuHideAfterPlayReady flag gates each run and is cleared whenever a run
 * ends without reposting.
 */
package app.playback;

import android.view.View;

import androidx.media3.common.Player;

import app.databinding.PlayerBinding;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class VodMenuHideRunnable implements Runnable {
    public final PlayerActivity activity;

    public VodMenuHideRunnable(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        // Clearing this flag elsewhere stops the polling loop, because the next run returns here
        // without reposting.
        if (!playerActivity.pendingVodMenuHideAfterPlayReady) {
            return;
        }
        PlayerBinding playerBinding = playerActivity.binding;
        // Throws the uninitialized-property exception if binding was never set, so this must not
        // run before the activity assigns it.
        if (playerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        View view = playerBinding.vodControls;
        Intrinsics.checkNotNullExpressionValue(view, "vodControls");
        PlayerBinding playerBinding2 = playerActivity.binding;
        if (playerBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        Player player = playerBinding2.playerView.getPlayer();
        // A hidden menu needs no auto-hide, so in that case only the flag is
        // cleared.
        if (view.getVisibility() == View.VISIBLE) {
            boolean readyToHide = false;
            // A null player counts as not ready, which keeps the loop polling while the controls
            // are visible.
            if (player != null
                    && player.isPlaying()
                    && player.getPlaybackState() == Player.STATE_READY) {
                readyToHide = true;
            }
            if (readyToHide) {
                playerActivity.pendingVodMenuHideAfterPlayReady = false;
                // The flag is cleared before scheduling, so a copy of this runnable that is still
                // queued returns at once.
                playerActivity.scheduleVodBottomMenuAutoHide();
                return;
            }
            // Not ready yet: check again shortly.
            playerActivity.overlayAutoHideHandler.postDelayed(this, 200L);
            return;
        }
        playerActivity.pendingVodMenuHideAfterPlayReady = false;
    }
}
