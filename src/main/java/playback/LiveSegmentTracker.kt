package playback

import android.os.SystemClock

/** What a media request carried, as far as it can be told. */
enum class RequestKind { VIDEO, AUDIO, MUXED }

/** How a request ended. */
enum class SegmentStatus { LOADING, OK, ERROR }

/** A load's media duration and kind, keyed by "uri|position|length". */
data class RequestTiming(@JvmField val durationMs: Long, @JvmField val kind: RequestKind?)

/** One HTTP request of the StreamPlayer's data source. */
data class RequestRecord(
    @JvmField val id: Long,
    @JvmField val uri: String,
    @JvmField val position: Long,
    @JvmField val length: Long,
    @JvmField val startedAtMs: Long,
    @JvmField val endedAtMs: Long? = null,
    @JvmField val status: SegmentStatus = SegmentStatus.LOADING,
    @JvmField val error: String? = null,
    @JvmField val durationMs: Long? = null,
    @JvmField val kind: RequestKind? = null,
) {
    fun withTiming(durationMs: Long, kind: RequestKind?): RequestRecord = copy(durationMs = durationMs, kind = kind)
}

/**
 * The requests of a StreamPlayer (its MonitoredDataSourceFactory reports them): each by id with its request key, the
 * media timings of completed loads; at most [maxEntries] of each are kept. Guarded by this object's lock.
 */
class LiveSegmentTracker {
    @JvmField var enabled: Boolean = true
    @JvmField val maxEntries: Int = 200
    @JvmField val requests = LinkedHashMap<Long, RequestRecord>()
    @JvmField val requestKeys = LinkedHashMap<Long, String>()
    @JvmField val requestTimings = LinkedHashMap<String, RequestTiming>()
    private var nextId = 0L

    @Synchronized
    fun setEnabled(on: Boolean) {
        enabled = on
    }

    @Synchronized
    fun reset() {
        enabled = true
        requests.clear()
        requestKeys.clear()
        requestTimings.clear()
    }

    /** Records the start of a request; returns its id (-1 while disabled). */
    @Synchronized
    fun startRequest(uri: String, position: Long, length: Long): Long {
        if (!enabled) return -1L
        val id = ++nextId
        requests[id] = RequestRecord(id, uri, position, length, SystemClock.elapsedRealtime())
        requestKeys[id] = "$uri|$position|$length"
        while (requests.size > maxEntries) {
            val oldest = requests.keys.first()
            requests.remove(oldest)
            requestKeys.remove(oldest)
        }
        return id
    }

    /** Ends request [id] with [status] at [atMs] (elapsed realtime), with [error] for a failure. */
    @Synchronized
    fun completeSegment(id: Long, status: SegmentStatus, atMs: Long, error: String?) {
        val record = requests[id] ?: return
        requests[id] = record.copy(endedAtMs = atMs, status = status, error = error)
    }
}
