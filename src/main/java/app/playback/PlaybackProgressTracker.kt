/*
 * Holds the shared progress-sync state: an outbox policy built from a loader and two steps over
 * the repository, a ProgressState margin, and volatile flags that the ticker reads on every tick.
 * execute hands a record to the policy and then makes sure a ticker coroutine is running on the IO
 * dispatcher.
 */
package app.playback

import app.cache.ProgressState
import app.data.CategoryRepository
import app.session.SessionManager
import java.util.IdentityHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaybackProgressTracker(
    val scope: CoroutineScope,
    val dataSource: CategoryRepository,
    val state: SessionManager,
) {

    val policy = ProgressOutboxQueue(
        ProgressLoader(13, dataSource),
        OutboxStep(0, dataSource),
        OutboxStep(1, dataSource),
    )

    val margin = ProgressState()

    /** The progress reports go out through this repository's API client. */
    val repository: CategoryRepository get() = dataSource
    /**
     * Defaults to the shared provider from SharedDefaultsFactory, and the ticker skips a tick
     * while this returns false.
     */
    @Volatile
    @Suppress("UNCHECKED_CAST")
    var readyGate: () -> Boolean = SharedDefaultsFactory.trueProvider as () -> Boolean
    var job: Job? = null

    @Volatile
    var active: Boolean = true

    @Volatile
    var paused: Boolean = false

    suspend fun execute(item: ProgressRecord){
        policy.execute(item)
        launchJob()
    }

    // Starts the periodic progress ticker unless one is already running.
    @Synchronized
    fun launchJob() {
        // A completed or cancelled job does not count as running, so the next call replaces it
        // with a new ticker.
        if (job?.isActive == true) return
        job = scope.launch(Dispatchers.IO) { PlaybackProgressTicker(this@PlaybackProgressTracker).run(this) }
    }

    companion object {
        val activeTrackers = IdentityHashMap<PlaybackProgressTracker, Unit>()
    }

}
