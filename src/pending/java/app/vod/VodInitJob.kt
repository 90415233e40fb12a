/*
 * Collects the view model's effects with CategoryCollector case 4, suspending until the flow ends
 * or is cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.vodInitJob() {
    vm.effects.collect(
        CategoryCollector(this, 4),
    )
}
