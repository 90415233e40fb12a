package app.playback

import api.ApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** A command sent to this box from the account's remote (e.g. type "channel" with the channel to play). */
class RemoteEvent(@JvmField val type: String = "", @JvmField val channelId: Long = 0L)

/**
 * Fetches the remote commands of this device (GET remote/events) while [enabled] and hands them on as [events].
 * The player enables it while it is in front; [start] (with the scope it runs in) begins the polling.
 */
class RemoteEventDispatcher(private val api: ApiService) {
    @Volatile
    var enabled: Boolean = false
    var scope: CoroutineScope? = null
    private var job: Job? = null
    private val flow = MutableSharedFlow<RemoteEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<RemoteEvent> get() = flow

    @Synchronized
    fun start(scope: CoroutineScope) {
        this.scope = scope
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive && enabled) {
                try {
                    for (event in api.fetchRemoteEvents()) flow.emit(event)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Network trouble: tried again on the next round.
                }
                delay(POLL_MS)
            }
        }
    }

    companion object {
        const val POLL_MS = 3_000L
    }
}
