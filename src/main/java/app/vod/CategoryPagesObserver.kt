/*
 * Collects the fragment's active page-request flow with a kind-1 LoginEventHandler, suspending
 * until the flow ends or the coroutine is cancelled.
 */
package app.vod

import app.login.LoginEventHandler
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

class CategoryPagesObserver(
    val fragment: VodCategoryPlaylistFragment
) {
    suspend fun run() {
        fragment.pageRequests.activeFlow.collect(LoginEventHandler(1, fragment))
    }
}
