/*
 * Refreshes the search screen's cross-screen status text once per second until the given coroutine
 * scope is no longer active.
 */
package app.ui.search

import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class CrossScreenStatusUpdater(
    private val activity: SearchActivity
) {
    suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            activity.updateCrossScreenStatusText()
            delay(1000)
        }
    }
}
