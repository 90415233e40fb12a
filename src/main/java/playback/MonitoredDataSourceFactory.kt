package playback

import android.net.Uri
import android.os.SystemClock
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException

/**
 * The StreamPlayer's data sources: those of [upstream], each request reported to [monitor] (start, end, failure).
 * [retries]: how often a request that fails to open is tried again before the failure is reported.
 */
@UnstableApi
class MonitoredDataSourceFactory(
    private val upstream: DataSource.Factory,
    private val retries: Int,
    private val monitor: LiveSegmentTracker,
) : DataSource.Factory {

    override fun createDataSource(): DataSource = Monitored(upstream.createDataSource())

    private inner class Monitored(private val source: DataSource) : DataSource {
        private var requestId = -1L

        override fun addTransferListener(transferListener: TransferListener) = source.addTransferListener(transferListener)

        override fun open(dataSpec: DataSpec): Long {
            requestId = monitor.startRequest(dataSpec.uri.toString(), dataSpec.position, dataSpec.length)
            var attempt = 0
            while (true) {
                try {
                    return source.open(dataSpec)
                } catch (e: IOException) {
                    source.close()
                    if (attempt++ >= retries) {
                        monitor.completeSegment(requestId, SegmentStatus.ERROR, SystemClock.elapsedRealtime(), e.toString())
                        requestId = -1L
                        throw e
                    }
                }
            }
        }

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = source.read(buffer, offset, length)

        override fun getUri(): Uri? = source.uri

        override fun getResponseHeaders(): Map<String, List<String>> = source.responseHeaders

        override fun close() {
            try {
                source.close()
            } finally {
                if (requestId >= 0) {
                    monitor.completeSegment(requestId, SegmentStatus.OK, SystemClock.elapsedRealtime(), null)
                    requestId = -1L
                }
            }
        }
    }
}
