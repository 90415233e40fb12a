/*
 * Collects the view model's pager effects with CategoryCollector case 5, suspending until the flow
 * ends or is cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.vodPagerJob() {
    vm.pagerEffects.collect(
        CategoryCollector(this, 5),
    )
}
