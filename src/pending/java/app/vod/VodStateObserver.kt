/*
 * Collects the view model's load state into a CategoryCollector built with 2.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

class VodStateObserver(private val fragment: VodFragment) {
    suspend operator fun invoke() {
        fragment.vm.loadState.collect(CategoryCollector(fragment, 2))
    }
}
