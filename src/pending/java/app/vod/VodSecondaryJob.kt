/*
 * Collects the view model's secondary effects with CategoryCollector case 6, suspending until the
 * flow ends or is cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.vodSecondaryJob() {
    vm.secondaryEffects.collect(
        CategoryCollector(this, 6),
    )
}
