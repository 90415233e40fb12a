/*
 * Runs VodDetailVmObserver.observe while the activity is at least STARTED and cancels it below
 * that state; each call launches another such loop.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.launch

internal object VodDetailLifecycleLauncher {
    fun launch(activity: VodDetailActivity) {
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                VodDetailVmObserver.observe(activity)
            }
        }
    }
}
