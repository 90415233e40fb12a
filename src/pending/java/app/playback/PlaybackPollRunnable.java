/*
 * Self-rescheduling poll that, while the activity is alive, reads the player's playing flag and
 * position, pushes them into the PlaybackHistoryTracker and saves once enough unsaved time has
 * built up.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

import app.databinding.PlayerBinding;
import app.settings.HistoryConfig;

public final class PlaybackPollRunnable implements Runnable {
    public final PlayerActivity activity;

    public PlaybackPollRunnable(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    // Samples the player once a second and feeds the playback history tracker.
    @Override // java.lang.Runnable
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        // Once the activity is finishing or destroyed the runnable does not repost itself, which
        // is what ends the loop.
        if (!playerActivity.isFinishing() && !playerActivity.isDestroyed()) {
            PlayerBinding binding = playerActivity.b;
            Integer positionSec = null;
            if (binding == null) {
                W3.h_2.r("b");
                throw null;
            }
            n0.Q_2 player = binding.playerView.getPlayer();
            boolean playing;
            if (player != null) {
                playing = ((n0.h_2) player).h();
            } else {
                playing = false;
            }
            if (player != null) {
                long position = ((androidx.media3.exoplayer.D_2) player).x();
                Long positionMs = position;
                // A negative position counts as no position, so positionSec stays null and the
                // tracker keeps its previous value.
                if (position < 0L) {
                    positionMs = null;
                }
                if (positionMs != null) {
                    // Whole seconds by integer division, e.g. 125400 ms gives 125, then W3.h_2.h
                    // with Integer.MAX_VALUE as second argument before the int cast.
                    positionSec = (int) W3.h_2.h(positionMs / 1000L, 2147483647L);
                }
            }
            PlaybackHistoryTracker tracker = playerActivity.getPlaybackHistoryTracker();
            if (tracker.current != null) {
                // accumulate is called while positionSec and playing still hold the previous
                // sample's values.
                tracker.accumulate();
                if (positionSec != null && positionSec.intValue() >= 0) {
                    tracker.positionSec = positionSec;
                }
                tracker.playing = playing;
                tracker.state.playing = playing;
                V3.l_2 onChange = HistoryConfig.onChange;
                int intervalSec = W3.h_2.k(HistoryConfig.intervalSeconds(), 30, 3600);
                // The threshold is a quarter of the interval in milliseconds, capped at 15 s: an
                // interval of 30 gives 7500 ms, one of 60 or more gives 15000 ms.
                if (tracker.unsavedMs >= Math.min(15000L, intervalSec * 250L)) {
                    tracker.save(false, false);
                }
            }
            // Reposts even when no tracker entry is current, so tracking resumes as soon as one is
            // set.
            playerActivity.playbackHistoryPollHandler.postDelayed(this, 1000L);
        }
    }
}
