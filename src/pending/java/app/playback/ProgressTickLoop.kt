/*
 * Calls config.work forever, passing each result to onResult and each IOException to onError,
 * while any other exception ends the loop.
 */
package app.playback

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ProgressTickLoop(private val config: BindingHolder) {

    suspend fun run(scope: CoroutineScope) {
        while (true) {
            val tickStartedAt = ElapsedRealtimeClock()
            try {
                config.onResult(config.work())
            } catch (e: IOException) {
                config.onError(e)
            }
            // Keep a five second cadence, waiting at least one millisecond between ticks.
            val runtimeMs = ElapsedRealtimeClock() - tickStartedAt
            // For example, a 1 200 ms tick waits 3 800 ms, and a 6 000 ms tick waits 1 ms.
            val waitMs = (5_000L - runtimeMs).coerceAtLeast(1L)
            delay(waitMs)
        }
    }
}
