package app.history

import app.vod.FavoriteVodItem
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Refreshes the favorites concurrently in chunks of three. The favorite tab is
 * re-rendered only if at least one item changed, the tab is still the current
 * one and the activity is neither finishing nor destroyed.
 */
class HistoryFavoriteLoader(
    private val favorites: List<FavoriteVodItem>,
    private val hostActivity: HistoryFavoriteActivity,
) {
    suspend fun load(scope: CoroutineScope) {
        val ctx = hostActivity
        var updated = false
        // Each chunk of three runs concurrently and finishes before the next starts, so at most
        // three loads are in flight; seven favorites give chunks of 3, 3 and 1.
        for (chunk in favorites.chunked(3)) {
            val results = chunk
                .map { item ->
                    scope.async { loadFavoriteItem(ctx, item) }
                }
                .awaitAll()
            if (results.any { l -> l }) {
                updated = true
            }
        }
        // Renders once after all chunks, and only if the tab and activity are still valid after
        // the suspensions.
        if (updated && ctx.currentTab == Tab.MY_FAVORITE &&
            !ctx.isFinishing && !ctx.isDestroyed) {
            ctx.renderMyFavoriteContent()
        }
    }
}
