/*
 * Collects the activity's vm.effects only while the activity is at least STARTED, using a new
 * VmStateCollector on every restart.
 */
package app.epg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.epg.EpgActivity

class LifecycleStateLauncher(
    private val activity: EpgActivity,
    private val adapter: ChannelEpgAdapter,
) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            VmStateCollector(activity, adapter).invoke()
        }
    }
}
