package app.history

import app.helpers.AppUtils
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Removes favourite [id] (ActivityBackgroundTask kind 0, after the viewer confirmed): from the box's list, then from
 * the account (a failed request leaves the account's list as it was; the next merge brings it back), then the screen
 * shows the list without it. [state] is the launcher's bookkeeping and carries nothing.
 */
class RemoveItemCoroutine(
    private val activity: HistoryFavoriteActivity,
    private val id: Long,
    @Suppress("UNUSED_PARAMETER") state: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        HistoryFavoriteStore(activity).removeFavorite(id)
        runCatching { AppUtils.getAppContainer(activity).favoriteRepository.setFavorite(id, false) }
            .onFailure { if (it is CancellationException) throw it }
        activity.afterItemDeleted(id)
    }
}
