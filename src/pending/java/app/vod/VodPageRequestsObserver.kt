/*
 * Collects the page request flow into a CategoryCollector built with 3.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

class VodPageRequestsObserver(private val fragment: VodFragment) {
    suspend operator fun invoke() {
        fragment.pageRequests.requestsFlow.collect(CategoryCollector(fragment, 3))
    }
}
