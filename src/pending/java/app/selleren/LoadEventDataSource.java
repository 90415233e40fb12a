/*
 * Wraps an upstream w_2 so that each open, read and close is recorded in a LiveSegmentTracker. g
 * creates a tracker entry under the tracker's lock, resets the per-open fields, opens upstream and
 * reports the host, length, response code and headers. n forwards positive read counts. Close, end
 * of input (-1) or any IOException sends the final outcome. loadReported lets only the first of
 * those outcomes through for each open, so one instance must run open, reads and close in that
 * order, and a new g starts a fresh load.
 */
package app.selleren;

import W3.h_2;

import android.net.Uri;
import android.os.SystemClock;

import app.tracking.ErrorType;
import app.tracking.LiveSegmentTracker;
import app.tracking.LoadRecord;
import app.tracking.LoadState;
import app.tracking.TrackInfo;
import app.tracking.TrackType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import n0.J_2;

import r0.B_2;
import r0.i;
import r0.k_2;
import r0.o_2;
import r0.q_2;
import r0.t_2;
import r0.v_2;
import r0.w_2;
import r0.y_2;

/**
 * A DataSource wrapper that reports bytes and load lifecycle into a {@link LiveSegmentTracker}.
 */
public final class LoadEventDataSource implements w_2 {
    public final w_2 upstream;
    public final LiveSegmentTracker eventListener;

    /**
     * Tracker entry id for the current open, or null when tracking was disabled; every report
     * passes it as it is.
     */
    public Long loadId;
    /**
     * Sum of positive read counts since the last open; close compares it with contentLength.
     */
    public long bytesLoaded;
    /**
     * Length returned by the last open, or -1 before any open or when the length is unknown; close
     * treats a negative value as CANCELED.
     */
    public long contentLength;
    /**
     * True once the outcome of the current open has been sent; only g clears it.
     */
    public boolean loadReported;

    public LoadEventDataSource(o_2 upstream, LiveSegmentTracker eventListener) {
        this.upstream = upstream;
        this.eventListener = eventListener;
        // Starts at -1 so that a close with no open reports CANCELED, not COMPLETE.
        contentLength = -1L;
    }

    @Override
    public final void close() throws r0.a_2, r0.d_2, q_2, t_2, y_2 {
        try {
            // Upstream is closed before the outcome is chosen; if that close throws, the catch
            // reports ERROR instead.
            upstream.close();
            long length = contentLength;
            // For example, a length of 1000 with 1000 bytes read gives COMPLETE; 600 of 1000
            // bytes, or any count with a length of -1, gives CANCELED.
            ErrorType errorType = length >= 0L && bytesLoaded >= length ? ErrorType.COMPLETE : ErrorType.CANCELED;
            if (!loadReported) {
                loadReported = true;
                LiveSegmentTracker.reportLoad(eventListener, loadId, errorType, SystemClock.elapsedRealtime(), null, 56);
            }
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }

    @Override
    public final int d() {
        return upstream.d();
    }

    @Override
    public final long g(k_2 dataSpec) throws UnsupportedEncodingException, J_2, i {
        h_2.e(dataSpec, "dataSpec");
        LiveSegmentTracker tracker = eventListener;
        String host = dataSpec.a.getHost();
        if (host == null) {
            host = "";
        }
        String lastSegment = dataSpec.a.getLastPathSegment();
        // The name is derived from the last path segment, or from an empty string when there is
        // none; an empty result becomes "/".
        String filename = e4.h_2.R0(48, lastSegment == null ? "" : lastSegment);
        if (filename.length() == 0) {
            filename = "/";
        }
        long startedAt = SystemClock.elapsedRealtime();
        String url = dataSpec.a.toString();
        h_2.d(url, "toString(...)");
        // A later open with the same key finds the earlier LoadRecord in idByKey and links to it
        // through previousId and its track.
        String liveDedupKey = url + "|" + dataSpec.f + "|" + dataSpec.g;
        Long id;
        synchronized (tracker) {
            // When tracking is disabled nothing is stored and id is null, but the response and
            // outcome reports below still run.
            if (!tracker.enabled) {
                id = null;
            } else {
                if (tracker.entries.size() >= tracker.maxEntries) {
                    // Evict the first failed entry, or else the first one stored
                    Iterable iterable = tracker.entries.values();
                    h_2.d(iterable, "<get-values>(...)");
                    Iterator iterator = iterable.iterator();
                    Object next;
                    do {
                        if (!iterator.hasNext()) {
                            next = null;
                            break;
                        }
                        next = iterator.next();
                    } while (((LoadState) next).failure == null);
                    LoadState failedState = (LoadState) next;
                    long evictedId;
                    if (failedState != null) {
                        evictedId = failedState.id;
                    } else {
                        Set keys = tracker.entries.keySet();
                        h_2.d(keys, "<get-keys>(...)");
                        Object firstKey = J3.l_2.A(keys);
                        h_2.d(firstKey, "first(...)");
                        evictedId = ((Number) firstKey).longValue();
                    }
                    // The victim leaves both entries and keysById so that the two maps stay in
                    // step; one removal per insert at the limit holds the size at maxEntries.
                    tracker.entries.remove(Long.valueOf(evictedId));
                    tracker.keysById.remove(Long.valueOf(evictedId));
                }
                // Ids rise by one for each tracked open.
                long thisId = tracker.nextId + 1L;
                tracker.nextId = thisId;
                LoadRecord record = (LoadRecord) tracker.idByKey.get(liveDedupKey);
                Long previousId = record != null ? record.loadId : null;
                TrackInfo track = record != null ? record.track : null;
                // The new entry starts as CONNECTING with 0 bytes and UNKNOWN track types;
                // previousId and track are null for a key not seen before.
                tracker.entries.put(Long.valueOf(thisId), new LoadState(thisId, host, filename, startedAt, null, 0L, null, null, ErrorType.CONNECTING, null, previousId, TrackType.UNKNOWN, TrackType.UNKNOWN, track));
                if (liveDedupKey != null) {
                    tracker.keysById.put(Long.valueOf(thisId), liveDedupKey);
                }
                id = Long.valueOf(thisId);
            }
        }
        // These are reset after the entry exists, so a reused instance counts bytes from zero and
        // can report an outcome again.
        this.loadId = id;
        bytesLoaded = 0L;
        contentLength = -1L;
        loadReported = false;
        try {
            long result = upstream.g(dataSpec);
            contentLength = result;
            Uri uri = upstream.h();
            String responseHost;
            // The host from upstream's uri after the open is preferred; otherwise the request host
            // is used, and otherwise an empty string.
            if (uri == null || (responseHost = uri.getHost()) == null) {
                String requestHost = dataSpec.a.getHost();
                responseHost = requestHost == null ? "" : requestHost;
            }
            // A negative length is reported as null.
            Long knownLength = result >= 0L ? Long.valueOf(result) : null;
            Integer responseCode = upstream.d();
            Map headers = upstream.k();
            h_2.d(headers, "getResponseHeaders(...)");
            eventListener.reportResponse(loadId, responseHost, knownLength, responseCode, headers);
            return result;
        } catch (IOException e) {
            // A failed open reports ERROR against the entry just made and rethrows; loadReported
            // then stops close from adding CANCELED.
            reportError(e);
            throw e;
        }
    }

    @Override
    public final Uri h() {
        return upstream.h();
    }

    @Override
    public final Map k() {
        return upstream.k();
    }

    @Override
    public final void l(B_2 transferListener) {
        h_2.e(transferListener, "p0");
        upstream.l(transferListener);
    }

    @Override
    public final int n(byte[] buffer, int offset, int readLength) throws IOException {
        h_2.e(buffer, "buffer");
        try {
            int bytesRead = upstream.n(buffer, offset, readLength);
            // -1 reports COMPLETE once, whatever contentLength says; a count of 0 changes nothing.
            if (bytesRead == -1) {
                if (!loadReported) {
                    loadReported = true;
                    LiveSegmentTracker.reportLoad(eventListener, loadId, ErrorType.COMPLETE, SystemClock.elapsedRealtime(), null, 56);
                }
            } else if (bytesRead > 0) {
                // Only positive counts are added to bytesLoaded and passed to the tracker.
                bytesLoaded += (long) bytesRead;
                eventListener.reportBytes(bytesRead, loadId);
            }
            return bytesRead;
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
    }

    /**
     * Sends ERROR only if no outcome has been sent for this open. For a v_2 exception its n and o
     * values are sent along, and for other exceptions both are null; the simple class name is
     * always sent.
     */
    public final void reportError(IOException e) {
        if (loadReported) {
            return;
        }
        loadReported = true;
        eventListener.reportFailure(loadId, ErrorType.ERROR, SystemClock.elapsedRealtime(), e instanceof v_2 ? Integer.valueOf(((v_2) e).n) : null, e.getClass().getSimpleName(), e instanceof v_2 ? ((v_2) e).o : null);
    }
}
