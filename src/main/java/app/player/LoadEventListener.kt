package app.player

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

/** The StreamPlayer's load listener: each completed media load is measured (StreamPlayer.recordBandwidthSample). */
@UnstableApi
class LoadEventListener(private val player: StreamPlayer) : AnalyticsListener {
    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        StreamPlayer.recordBandwidthSample(player, loadEventInfo, mediaLoadData)
    }
}
