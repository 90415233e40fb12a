/*
 * Starts a ClockTicker each time the activity reaches STARTED and cancels it when the activity
 * drops below STARTED.
 */
package app.epg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.epg.EpgActivity

class ClockLifecycleLauncher(
    private val activity: EpgActivity,
) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ClockTicker(activity).invoke(this)
        }
    }
}
