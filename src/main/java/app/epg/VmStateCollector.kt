/*
 * Passes each value of activity.vm.effects to a UiStateCollector built from the activity, 3 and
 * the adapter.
 */
package app.epg

import app.vod.UiStateCollector
import com.dralera.client.ui.epg.EpgActivity

class VmStateCollector(
    private val activity: EpgActivity,
    private val adapter: ChannelEpgAdapter,
) {
    suspend operator fun invoke() {
        activity.vm.effects.collect(UiStateCollector(activity, 3, adapter))
    }
}
