/*
 * Callback that applies a resolved PlaybackResult to the PlayerActivity that asked for it and then
 * starts playback. It drops the result if the activity is closing, playback was stopped, or the
 * activity's target has since changed, so a late answer for an old selection cannot take over the
 * player. Otherwise it records refresh timing, caches episode lists or movie details, builds the
 * ordered list of candidate URLs and plays the first, or shows a give-up message when none are
 * left.
 */
package app.playback;

import android.os.SystemClock;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.List;

import app.model.VodDetail;
import app.stream.EpisodeSelection;
import app.stream.MovieSelection;
import app.stream.PlaybackResult;
import app.stream.PlaybackTarget;

public final class PlaybackSourceHandler extends W3.i implements V3.l_2 {
    public final PlayerActivity activity;
    public final PlaybackTarget target;
    /**
     * Passed to startPlayback unchanged.
     */
    public final boolean autoRefresh;

    public PlaybackSourceHandler(PlayerActivity playerActivity, PlaybackTarget playerTarget, boolean z) {
        super(1);
        this.activity = playerActivity;
        this.target = playerTarget;
        this.autoRefresh = z;
    }

    @Override
    public final Object c(Object obj) {
        PlaybackResult pb = (PlaybackResult) obj;
        W3.h_2.e(pb, "pb");
        PlayerActivity playerActivity = this.activity;
        if (playerActivity.isFinishing() || playerActivity.isDestroyed() || playerActivity.playbackStopped) {
            return I3.l_2.a;
        }
        // A target that was never set ends in a throw rather than a silent skip.
        PlaybackTarget playerTarget = playerActivity.target;
        if (playerTarget == null) {
            W3.h_2.r("target");
            throw null;
        }
        if (W3.h_2.a(this.target, playerTarget)) {
            Long refreshAfterSec = pb.refreshAfterSec;
            playerActivity.liveRefreshAfterSec = refreshAfterSec;
            playerActivity.playbackSourceLoadedAtMs = SystemClock.elapsedRealtime();
            // Whole seconds, so expiresAt is compared in seconds before being scaled to
            // milliseconds.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            Long l;
            // 1 h when the source does not expire; otherwise the smaller of refreshAfterSec and
            // half the time left until expiresAt (at least 1 s); none for permanent sources.
            if (!pb.expires) {
                l = 3600000L;
            } else if (!pb.permanent && refreshAfterSec != null) {
                long longValue = W3.h_2.l(refreshAfterSec, 1L, 9223372036854775L) * 1000;
                Number number = pb.expiresAt;
                Long l2;
                if (number != null) {
                    long longValue2 = number.longValue();
                    // An expiresAt already past counts as 0 s left; expiresAt 400 s ahead gives
                    // 200000 ms, which wins over 600000 ms from refreshAfterSec 600.
                    l2 = W3.h_2.g(W3.h_2.h(longValue2 <= currentTimeMillis ? 0L : longValue2 - currentTimeMillis, 9223372036854775L) * 1000 / 2, 1000L);
                } else {
                    l2 = null;
                }
                l = Math.min(longValue, l2 != null ? l2.longValue() : longValue);
            } else {
                l = null;
            }
            playerActivity.liveRefreshIntervalMs = l;
            if (this.target instanceof EpisodeSelection) {
                List list = pb.episodes;
                if (list != null) {
                    EpisodeSelection episodeSelection = (EpisodeSelection) this.target;
                    // Caching by vodId lets later lookups reuse the episode list that came with
                    // this result.
                    playerActivity.vodEpisodeItemsCache.put(episodeSelection.vodId, list);
                    playerActivity.applyResolvedEpisodeTitle(list, episodeSelection.episode);
                }
            }
            if (this.target instanceof MovieSelection) {
                VodDetail detail = pb.detail;
                if (detail != null) {
                    playerActivity.vodDetailItemsCache.put(((MovieSelection) this.target).vodId, detail);
                }
            }
            String str = !e4.p_2.h0(pb.url) ? pb.url : null;
            playerActivity.candidates = J3.j_2.e0(new String[]{str, pb.backupUrl});
            // Keeps pb.url even when it was left out of the candidates.
            playerActivity.playbackAddressSources = new PlaybackSources(pb.url, pb.backupUrl);
            playerActivity.candidates = playerActivity.reorderCandidatesByHealth(playerActivity.candidates);
            // Reset so playback begins at the first candidate after health reordering.
            playerActivity.edgeIdx = 0;
            long j4 = playerActivity.instanceId;
            int size = playerActivity.candidates.size();
            if (playerActivity.candidates.isEmpty()) {
                playerActivity.showPlaybackGiveUp("内容暂不可播放", ResolveFailure.EMPTY_SOURCE);
            } else {
                playerActivity.startPlayback((String) playerActivity.candidates.get(playerActivity.edgeIdx), this.autoRefresh);
            }
        }
        return I3.l_2.a;
    }
}
