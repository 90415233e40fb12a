package app.ipc

import app.model.FeedbackSource
import app.model.VodReportReason

/** One playback feedback report of a VOD title (sent to /api/box/v1/playback/feedback). */
data class ChannelRecord(
    @JvmField val contentId: Long,
    @JvmField val subId: Long? = null,
    @JvmField val reason: VodReportReason,
    @JvmField val trigger: FeedbackSource,
    @JvmField val positionSec: Long? = null,
    @JvmField val errorCode: String? = null,
    @JvmField val errorDetail: String? = null,
    @JvmField val httpStatus: Int? = null,
    @JvmField val edgeHost: String? = null,
    @JvmField val edgeLine: String? = null,
    @JvmField val clientSessionId: String? = null,
)
