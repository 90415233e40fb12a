/*
 * Collects the view model's content flow into a CategoryCollector built from the fragment and 7.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

class VodRowsObserver(
    val fragment: VodFragment
) {
    suspend fun run() {
        fragment.vm.contentFlow.collect(CategoryCollector(fragment, 7))
    }
}
