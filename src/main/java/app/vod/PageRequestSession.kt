/*
 * Enables the fragment's page requests and launches the request job and the page observer as
 * children of the given scope. It then suspends until that scope is cancelled, and disables
 * requests again on the way out.
 */
package app.vod

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class PageRequestSession(
    val fragment: VodCategoryPlaylistFragment
) {
    suspend fun run(scope: CoroutineScope) {
        fragment.pageRequests.setEnabled(true)
        scope.launch { fragment.pageRequestJob() }
        scope.launch { CategoryPagesObserver(fragment).run() }
        // Page requests stay enabled until this block is cancelled
        try {
            awaitCancellation()
        } finally {
            fragment.pageRequests.setEnabled(false)
        }
    }
}
