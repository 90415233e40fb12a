/*
 * Writes the activity's status clock text at once, then again every 30 seconds, for as long as the
 * scope stays active.
 */
package app.epg

import com.dralera.client.ui.epg.EpgActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ClockTicker(
    private val activity: EpgActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            activity.binding.statusClock.text = activity.buildStatusClockText()
            // delay is cancellable, so cancelling the scope ends the loop here without waiting for
            // the next isActive check.
            delay(30_000L)
        }
    }
}
