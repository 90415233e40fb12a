/*
 * Detects live segment loads that stay pending too long and starts a skip past them. The load
 * callbacks j, M, k and i keep loadTracker.loads, a map from load id to PendingLoad, up to date.
 * Each change calls scheduleWatchdog, which posts checkTask for the earliest moment a pending load
 * passes the timeout. The three WatchdogTask instances run on handler and share skipPositionMs,
 * savedParameters and the tracker timeout with this class; disarm sets the timeout and clears any
 * skip in progress. Only E, i, j, k and M have bodies, and every other callback is empty.
 */
package app.selleren;

import B0.C_2;
import B0.x_2;

import D3.h_2;

import E0.k_2;

import V3.l_2;

import android.os.Handler;
import android.os.SystemClock;

import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.f_2;

import playback.LiveSegmentTracker;
import playback.LoadTracker;
import playback.PendingLoad;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import n0.F_2;
import n0.H_2;
import n0.K_2;
import n0.L_2;
import n0.M;
import n0.N_2;
import n0.O_2;
import n0.P_2;
import n0.Q_2;
import n0.W_2;
import n0.b0_2;
import n0.d0_2;
import n0.g0_2;
import n0.r;

public final class LiveSegmentWatchdog implements t0.b_2, O_2 {
    public final ExoPlayer player;
    public final LiveSegmentTracker segmentTracker;
    public final l_2 errorSink;
    public final Handler handler;
    public final LoadTracker loadTracker;
    /**
     * Kind 0 task: looks for a load past the timeout.
     */
    public final WatchdogTask checkTask;
    /**
     * Kind 1 task: seeks past the skipped position once the playlist allows it; it is also posted
     * from E.
     */
    public final WatchdogTask resumeTask;
    /**
     * Kind 2 task: gives up if the skip is still pending when it runs.
     */
    public final WatchdogTask timeoutTask;
    /**
     * Timeout from the last disarm call; after a successful resume, kind 1 puts it back into
     * loadTracker, because the skip sets the tracker's timeout to null.
     */
    public Long segmentTimeoutMs;
    /**
     * True after disarm with a non-null timeout; j records loads only while this is set and no
     * skip is in progress.
     */
    public boolean resumeArmed;
    /**
     * Non-null while a skip is in progress; the kind 0 task sets it from the stuck load's end, and
     * a resume or disarm clears it.
     */
    public Long skipPositionMs;
    /**
     * Parameters in effect before the skip changed them; disarm or a successful resume applies
     * them back and clears this field.
     */
    public k_2 savedParameters;

    public LiveSegmentWatchdog(D_2 player, LiveSegmentTracker segmentTracker, h_2 errorSink) {
        this.player = player;
        this.segmentTracker = segmentTracker;
        this.errorSink = errorSink;
        this.handler = new Handler(player.s);
        this.loadTracker = new LoadTracker(0);
        this.checkTask = new WatchdogTask(this, 0);
        this.resumeTask = new WatchdogTask(this, 1);
        this.timeoutTask = new WatchdogTask(this, 2);
        player.o(this);
        player.l.a(this);
    }

    @Override
    public final void A(boolean flag) {
    }

    @Override
    public final void B(K_2 error) {
    }

    @Override
    public final void C(t0.a_2 eventTime, String decoderName) {
    }

    @Override
    public final void D(List items) {
    }

    /**
     * Each E call during a skip retries the resume, so a resume that found no segment yet can
     * succeed on a later call.
     */
    @Override
    public final void E(W_2 timeline, int reason) {
        W3.h_2.e(timeline, "timeline");
        if (this.skipPositionMs != null) {
            this.handler.post(this.resumeTask);
        }
    }

    @Override
    public final void F(int value, boolean flag) {
    }

    @Override
    public final void G(f_2 playlist) {
    }

    @Override
    public final void H(t0.a_2 eventTime, r format) {
    }

    @Override
    public final void I(int reason, P_2 oldPosition, P_2 newPosition) {
    }

    @Override
    public final void J(int value, boolean flag) {
    }

    @Override
    public final void K(t0.a_2 eventTime, K_2 error) {
    }

    @Override
    public final void L(F_2 value) {
    }

    /**
     * Removes the finished load and reschedules; an id that was never recorded leaves the map
     * unchanged.
     */
    @Override
    public final void M(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData) {
        ((LinkedHashMap) this.loadTracker.loads).remove(Long.valueOf(loadEventInfo.a));
        scheduleWatchdog();
    }

    @Override
    public final void N(t0.a_2 eventTime, d0_2 tracks) {
    }

    @Override
    public final void O(boolean flag) {
    }

    @Override
    public final void P(L_2 value) {
    }

    @Override
    public final void Q(M value) {
    }

    /**
     * Resets the watch with timeout q. With null, recording and checks stop, since j needs
     * resumeArmed. Removing all callbacks and messages cancels any of the three tasks still
     * queued, and any saved parameters are applied back.
     */
    public final void disarm(Long q) {
        this.handler.removeCallbacksAndMessages(null);
        this.skipPositionMs = null;
        k_2 parameters = this.savedParameters;
        if (parameters != null) {
            ((D_2) this.player).W(parameters);
        }
        this.savedParameters = null;
        this.loadTracker.setTimeoutMs(q);
        this.segmentTimeoutMs = q;
        this.resumeArmed = q != null;
    }

    public final void scheduleWatchdog() {
        Handler handler = this.handler;
        WatchdogTask pending = this.checkTask;
        // Removing first keeps at most one check queued.
        handler.removeCallbacks(pending);
        LoadTracker loadTracker = this.loadTracker;
        Number timeoutMs = (Long) loadTracker.timeoutMs;
        Long stuckCutoffMs = null;
        if (timeoutMs != null) {
            long timeout = timeoutMs.longValue();
            // Earliest moment at which a pending load exceeds the timeout
            Iterator it = ((LinkedHashMap) loadTracker.loads).values().iterator();
            if (it.hasNext()) {
                stuckCutoffMs = ((PendingLoad) it.next()).startedAtMs + timeout;
                while (it.hasNext()) {
                    Long timedOutTime = ((PendingLoad) it.next()).startedAtMs + timeout;
                    // Ties keep the first value found.
                    if (stuckCutoffMs.compareTo(timedOutTime) > 0) {
                        stuckCutoffMs = timedOutTime;
                    }
                }
            }
        }
        if (stuckCutoffMs != null) {
            // The delay is the cutoff minus now. Example: loads started at 10 000 and 12 000 with
            // timeout 8 000 give cutoff 18 000; at 15 000 the difference is 3 000. With no loads
            // or no timeout nothing is posted.
            handler.postDelayed(pending, W3.h_2.g(stuckCutoffMs.longValue() - SystemClock.elapsedRealtime(), 0L));
        }
    }

    @Override
    public final void a(t0.a_2 eventTime, r format) {
    }

    @Override
    public final void b(int value) {
    }

    @Override
    public final void c(int value) {
    }

    @Override
    public final void d(n0.C_2 mediaItem, int reason) {
    }

    @Override
    public final void e(int value) {
    }

    @Override
    public final void f(d0_2 tracks) {
    }

    @Override
    public final void g(Q_2 player, LoadTracker tracker) {
    }

    @Override
    public final void h(K_2 error) {
    }

    /**
     * Only a cancelled load is removed here; a load that failed without cancellation stays in the
     * map and can still be reported as stuck.
     */
    @Override
    public final void i(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData, IOException error, boolean wasCanceled) {
        W3.h_2.e(error, "error");
        if (wasCanceled) {
            ((LinkedHashMap) this.loadTracker.loads).remove(Long.valueOf(loadEventInfo.a));
            scheduleWatchdog();
        }
    }

    /**
     * Records a starting load when watching is armed and no skip is in progress. The request key
     * joins the URI and two data spec fields with a bar, and the kind 0 task matches segments in
     * LiveSegmentTracker by it.
     */
    @Override
    public final void j(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData) {
        if (this.resumeArmed && this.skipPositionMs == null) {
            r0.k_2 dataSpec = loadEventInfo.b;
            W3.h_2.d(dataSpec, "dataSpec");
            String uri = dataSpec.a.toString();
            W3.h_2.d(uri, "toString(...)");
            String requestKey = uri + "|" + dataSpec.f + "|" + dataSpec.g;
            long mediaStartMs = loadEventInfo.d;
            long mediaEndMs = mediaLoadData.g;
            long loadId = loadEventInfo.a;
            PendingLoad load = new PendingLoad(loadId, mediaStartMs, mediaEndMs, requestKey);
            // Only media loads with a known, later end time are watched
            boolean z = true;
            long mediaDurationMs;
            if (mediaLoadData.a != 1 || (mediaDurationMs = mediaLoadData.f) == -9223372036854775807L || mediaLoadData.g <= mediaDurationMs) {
                z = false;
            }
            LoadTracker loadTracker = this.loadTracker;
            // Without a timeout nothing is stored, and an id already present keeps its first
            // entry.
            if ((Long) loadTracker.timeoutMs != null && z) {
                LinkedHashMap loads = (LinkedHashMap) loadTracker.loads;
                Long key = loadId;
                if (loads.get(key) == null) {
                    loads.put(key, load);
                }
            }
            scheduleWatchdog();
        }
    }

    /**
     * Same removal and rescheduling as M.
     */
    @Override
    public final void k(t0.a_2 eventTime, x_2 loadEventInfo, C_2 mediaLoadData) {
        ((LinkedHashMap) this.loadTracker.loads).remove(Long.valueOf(loadEventInfo.a));
        scheduleWatchdog();
    }

    @Override
    public final void l(int value, long time, t0.a_2 eventTime) {
    }

    @Override
    public final void m(int value, long time, t0.a_2 eventTime) {
    }

    @Override
    public final void n(boolean flag) {
    }

    @Override
    public final void o(p0.c_2 value) {
    }

    @Override
    public final void p(int value, int extra) {
    }

    @Override
    public final void q(g0_2 value) {
    }

    @Override
    public final void r(t0.a_2 eventTime, n0.C_2 mediaItem) {
    }

    @Override
    public final void s(int position) {
    }

    @Override
    public final void t(N_2 value) {
    }

    @Override
    public final void u(g0_2 value) {
    }

    @Override
    public final void v(b0_2 options) {
    }

    @Override
    public final void w(H_2 value) {
    }

    @Override
    public final void x(boolean flag) {
    }

    @Override
    public final void y(t0.a_2 eventTime, C_2 mediaLoadData) {
    }

    @Override
    public final void z() {
    }
}
