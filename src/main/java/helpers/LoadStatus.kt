package helpers

import playback.LoadState

/** The state of the current load of the homes' preview (MediaInfoTracker.infoHolder). */
class LoadStatus {
    @JvmField var startedAt: Long? = null
    @JvmField var readyAt: Long? = null
    @JvmField var state: LoadState = LoadState.WAITING
    @JvmField var failedAt: Long? = null
    @JvmField var source: String? = null
    @JvmField var message: String? = null
    @JvmField var details: String? = null
}
