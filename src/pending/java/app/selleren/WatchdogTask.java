/*
 * Runs the three timed steps of LiveSegmentWatchdog on its handler, with kind choosing the step.
 * Kind 0 finds the oldest load past the timeout and, when the player state allows, marks its
 * segments as failed, stores the load end as skipPositionMs, saves and changes track parameters,
 * and queues kinds 1 and 2. Kind 1 seeks to the first playlist segment at or after the skipped
 * position and restores the timeout and parameters. Kind 2 ends the skip with an error if kind 1
 * has not cleared skipPositionMs by then. The steps share state only through the owner's fields.
 */
package app.selleren;

import E0.k_2;

import J3.l_2;
import J3.o_2;

import W3.h_2;

import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.util.y_2;
import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.ExoPlayer;

import playback.LiveSegmentTracker;
import playback.LoadTracker;
import playback.PendingLoad;
import playback.SegmentStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import n0.V_2;
import n0.W_2;

import app.player.callback.m_2;

import w0.f_2;

public final class WatchdogTask implements Runnable {
    public final int kind;
    public final LiveSegmentWatchdog owner;

    public WatchdogTask(LiveSegmentWatchdog liveSegmentWatchdog, int kind) {
        this.kind = kind;
        this.owner = liveSegmentWatchdog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0: look for a stuck load, 1: resume after a skipped segment, otherwise: give up waiting
        switch (this.kind) {
            case 0: {
                LiveSegmentWatchdog watchdog = this.owner;
                h_2.e(watchdog, "this$0");
                long elapsedMs = SystemClock.elapsedRealtime();
                LoadTracker loadTracker = watchdog.loadTracker;
                // Holds the timeout length, not a point in time: a load qualifies once the time
                // since its start reaches it.
                Long stuckCutoffMs = (Long) loadTracker.timeoutMs;
                PendingLoad stuckLoad;
                if (stuckCutoffMs != null) {
                    long stuckCutoffMs2 = stuckCutoffMs;
                    Iterable stuckLoads = ((LinkedHashMap) loadTracker.loads).values();
                    ArrayList stuckLoads2 = new ArrayList<>();
                    for (Object element : stuckLoads) {
                        // Timeout 8 000 at now 20 000: loads started at 11 000, 12 000 and 14 000
                        // have waited 9 000, 8 000 and 6 000, so the first two qualify and 11 000
                        // is picked below.
                        if (elapsedMs - ((PendingLoad) element).startedAtMs >= stuckCutoffMs2) {
                            stuckLoads2.add(element);
                        }
                    }
                    // Pick the load that started first
                    Iterator it = stuckLoads2.iterator();
                    Object next;
                    if (!it.hasNext()) {
                        next = null;
                    } else {
                        next = it.next();
                        if (it.hasNext()) {
                            long startMs = ((PendingLoad) next).startedAtMs;
                            do {
                                Object next2 = it.next();
                                long startMs2 = ((PendingLoad) next2).startedAtMs;
                                // The strict comparison keeps the earlier entry on equal start
                                // times.
                                if (startMs > startMs2) {
                                    next = next2;
                                    startMs = startMs2;
                                }
                            } while (it.hasNext());
                        }
                    }
                    stuckLoad = (PendingLoad) next;
                } else {
                    stuckLoad = null;
                }
                // With no qualifying load nothing is reposted here; the next load callback
                // schedules the next check.
                if (stuckLoad != null) {
                    n0.h_2 basePlayer = (n0.h_2) watchdog.player;
                    D_2 playerImpl = (D_2) basePlayer;
                    W_2 currentTimeline = playerImpl.z();
                    Object manifest;
                    // The manifest is read from the current window only when z().q() is false, and
                    // any object that is not an m_2 counts as none.
                    if (currentTimeline.q()) {
                        manifest = null;
                    } else {
                        manifest = currentTimeline.n(playerImpl.v(), basePlayer.a, 0L).d;
                    }
                    m_2 hlsManifest;
                    if (manifest instanceof m_2) {
                        hlsManifest = (m_2) manifest;
                    } else {
                        hlsManifest = null;
                    }
                    // All three conditions must hold to skip; otherwise disarm(null) stops
                    // watching altogether and applies back any saved parameters.
                    if (((n0.h_2) watchdog.player).f() && hlsManifest != null && !hlsManifest.a.o) {
                        Log.w("LiveSegmentWatchdog", "Discarding live segment load=" + stuckLoad.loadId + " elapsedMs=" + (elapsedMs - stuckLoad.startedAtMs) + " endMs=" + stuckLoad.endMs);
                        LiveSegmentTracker segmentTracker = watchdog.segmentTracker;
                        String requestKey = stuckLoad.requestKey;
                        // Every segment recorded under the stuck load's request key is completed
                        // as ERROR with the current elapsed time; matches are gathered into a
                        // separate map before completeSegment runs.
                        synchronized (segmentTracker) {
                            h_2.e(requestKey, "requestKey");
                            LinkedHashMap groupsByRequest = segmentTracker.requestKeys;
                            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                            for (Map.Entry element2 : (Set<Map.Entry>) groupsByRequest.entrySet()) {
                                if (h_2.a((String) element2.getValue(), requestKey)) {
                                    linkedHashMap.put(element2.getKey(), element2.getValue());
                                }
                            }
                            Iterator it2 = l_2.Q(linkedHashMap.keySet()).iterator();
                            while (it2.hasNext()) {
                                LiveSegmentTracker.completeSegment(segmentTracker, ((Number) it2.next()).longValue(), SegmentStatus.ERROR, elapsedMs, "LiveSegmentTimeout", 40);
                            }
                        }
                        // A null timeout stops j from recording loads and keeps kind 0 from
                        // finding more while the skip is pending.
                        watchdog.loadTracker.setTimeoutMs(null);
                        watchdog.skipPositionMs = stuckLoad.endMs;
                        // The parameters from before the change are kept so disarm or a resume can
                        // apply them back.
                        watchdog.savedParameters = ((D_2) watchdog.player).G();
                        D_2 trackParameters = (D_2) watchdog.player;
                        k_2 parameters = trackParameters.G();
                        E0.j_2 builder = new E0.j_2(parameters);
                        builder.d(2, true);
                        builder.d(1, true);
                        builder.d(3, true);
                        builder.d(5, true);
                        trackParameters.W(builder.f());
                        // Kind 2 runs after 15 000 ms unless a successful resume removes it first;
                        // kind 1 is tried at once.
                        watchdog.handler.postDelayed(watchdog.timeoutTask, 15000L);
                        watchdog.handler.post(watchdog.resumeTask);
                    } else {
                        watchdog.disarm(null);
                    }
                }
                break;
            }
            case 1: {
                LiveSegmentWatchdog watchdog = this.owner;
                h_2.e(watchdog, "this$0");
                Long skipped = watchdog.skipPositionMs;
                // Nothing happens if the skip was cleared, if z().q() is true or if there is no
                // m_2 manifest; E posts this task again later.
                if (skipped != null) {
                    long skipPositionMs = skipped;
                    ExoPlayer timeline2 = watchdog.player;
                    D_2 playerImpl = (D_2) timeline2;
                    if (!playerImpl.z().q()) {
                        n0.h_2 basePlayer = (n0.h_2) timeline2;
                        D_2 currentPlayer = (D_2) basePlayer;
                        W_2 currentTimeline3 = currentPlayer.z();
                        Object manifest;
                        if (currentTimeline3.q()) {
                            manifest = null;
                        } else {
                            manifest = currentTimeline3.n(currentPlayer.v(), basePlayer.a, 0L).d;
                        }
                        m_2 hlsManifest;
                        if (manifest instanceof m_2) {
                            hlsManifest = (m_2) manifest;
                        } else {
                            hlsManifest = null;
                        }
                        if (hlsManifest != null) {
                            V_2 window = playerImpl.z().n(playerImpl.v(), new V_2(), 0L);
                            h_2.d(window, "getWindow(...)");
                            long windowOffsetMs = y_2.Y(window.p);
                            Iterable segments = hlsManifest.a.r;
                            h_2.d(segments, "segments");
                            ArrayList segments2 = new ArrayList<>();
                            for (Object element3 : segments) {
                                // Segments whose u flag is set are left out of the candidates.
                                if (!((f_2) element3).u) {
                                    segments2.add(element3);
                                }
                            }
                            // Segment start times in milliseconds, rounded up
                            ArrayList segmentStartsMs = new ArrayList<>(o_2.n(segments2));
                            for (f_2 segment : (ArrayList<f_2>) segments2) {
                                // A value of 6 000 001 gives 6 001, and 6 000 000 gives 6 000.
                                segmentStartsMs.add(Long.valueOf((segment.o + 999) / 1000));
                            }
                            long windowStartMs = y_2.Y(window.l);
                            // The skip position is made relative to windowOffsetMs before it is
                            // compared with segment starts.
                            long relativeSkipMs = skipPositionMs - windowOffsetMs;
                            Long resumeRelativeMs;
                            if (relativeSkipMs >= 0L) {
                                // First segment starting at or after the skipped position
                                Iterator it4 = segmentStartsMs.iterator();
                                while (true) {
                                    Object candidate;
                                    if (it4.hasNext()) {
                                        candidate = it4.next();
                                        // The first match in list order is taken, and with none
                                        // resumeRelativeMs stays null and the task does nothing.
                                        // Example: skip 95 000 with offset 60 000 gives 35 000;
                                        // starts of 30 000, 36 000 and 42 000 then give 36 000.
                                        if (((Number) candidate).longValue() < relativeSkipMs) {
                                            continue;
                                        }
                                    } else {
                                        candidate = null;
                                    }
                                    resumeRelativeMs = (Long) candidate;
                                    break;
                                }
                            } else {
                                // When the skip lies before the offset, windowStartMs is used
                                // instead, unless it is negative.
                                resumeRelativeMs = windowStartMs;
                                if (windowStartMs < 0L) {
                                    resumeRelativeMs = null;
                                }
                            }
                            if (resumeRelativeMs != null) {
                                long resumePositionMs = resumeRelativeMs;
                                Log.w("LiveSegmentWatchdog", "Resuming after skipped live segment positionMs=" + resumePositionMs);
                                // Cancelling kind 2 first keeps it from reporting an error after
                                // the resume.
                                watchdog.handler.removeCallbacks(watchdog.timeoutTask);
                                watchdog.skipPositionMs = null;
                                // Putting the timeout back turns recording and checks on again for
                                // the loads that follow.
                                watchdog.loadTracker.setTimeoutMs(watchdog.segmentTimeoutMs);
                                // The value passed is the relative position chosen above, not
                                // skipPositionMs itself.
                                basePlayer.j(5, resumePositionMs);
                                k_2 savedParameters = watchdog.savedParameters;
                                if (savedParameters != null) {
                                    playerImpl.W(savedParameters);
                                }
                                watchdog.savedParameters = null;
                            }
                        }
                    }
                }
                break;
            }
            default: {
                LiveSegmentWatchdog watchdog = this.owner;
                h_2.e(watchdog, "this$0");
                // Acts only if no resume has cleared the skip in the meantime.
                if (watchdog.skipPositionMs != null) {
                    Log.e("LiveSegmentWatchdog", "No successor available after live segment timeout");
                    // disarm(null) also applies back the saved parameters and cancels queued tasks
                    // before the error is sent.
                    watchdog.disarm(null);
                    ((D_2) watchdog.player).Y();
                    IOException exception = new IOException("Live playlist did not advance after segment timeout");
                    // The error reaches errorSink through its c method.
                    watchdog.errorSink.c(exception);
                }
                break;
            }
        }
    }
}
