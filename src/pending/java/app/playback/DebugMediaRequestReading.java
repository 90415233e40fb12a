/*
 * Snapshot of a media request at a given elapsed time. The constructor derives a capped loading
 * ratio from bytes loaded over content length, and whether the elapsed time has passed the
 * request's timeout. Equality and hashing use only request and elapsedMs, not the derived fields.
 */
package app.playback;

import media.MediaRequest;

public final class DebugMediaRequestReading {
    public final Integer kbps;
    public final long elapsedMs;
    public final boolean exceedsLimit;
    public final MediaRequest request;

    public DebugMediaRequestReading(MediaRequest request, long elapsedMs) {
        this.request = request;
        this.elapsedMs = elapsedMs;
        Integer num = null;
        Long contentLength = request.contentLength;
        // A null or non-positive content length leaves kbps null and avoids dividing by zero. For
        // example, 250 bytes loaded out of 1000 gives 250.0 before the cap.
        Long valueOf = contentLength == null ? null : contentLength.longValue() <= 0L ? null : contentLength;
        if (valueOf != null) {
            // Ratio in thousandths, capped at 1000.
            num = (int) W3.h_2.i(request.bytesLoaded / (double) valueOf.longValue() * 1000.0d, 1000.0d);
        }
        this.kbps = num;
        boolean exceeds = false;
        Long timeoutMs = request.timeoutMs;
        // exceedsLimit needs a positive timeout and an elapsed time strictly above it. For
        // example, a timeout of 5000 with elapsed 5000 gives false, and elapsed 5001 gives true.
        if (timeoutMs != null && timeoutMs.longValue() > 0L && elapsedMs > timeoutMs.longValue()) {
            exceeds = true;
        }
        this.exceedsLimit = exceeds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebugMediaRequestReading)) {
            return false;
        }
        DebugMediaRequestReading other = (DebugMediaRequestReading) obj;
        if (!W3.h_2.a(this.request, other.request)) {
            return false;
        }
        return this.elapsedMs == other.elapsedMs;
    }

    @Override
    public final int hashCode() {
        int hashCode = request.hashCode() * 31;
        long elapsed = this.elapsedMs;
        return hashCode + ((int) (elapsed ^ (elapsed >>> 32)));
    }

    @Override
    public final String toString() {
        return "DebugMediaRequestReading(request=" + this.request + ", elapsedMs=" + this.elapsedMs + ")";
    }
}
