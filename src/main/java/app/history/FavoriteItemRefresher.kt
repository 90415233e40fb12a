package app.history

import android.content.Context
import app.helpers.AppUtils
import app.vod.FavoriteVodItem
import app.vod.FavoriteVodStore
import app.vod.describeDetail
import kotlinx.coroutines.CancellationException

/**
 * Brings a favourite's description up to date from its detail (HistoryFavoriteLoader); true when it changed. A title
 * that cannot be loaded keeps what is stored.
 */
suspend fun loadFavoriteItem(context: Context, item: FavoriteVodItem): Boolean {
    val detail = try {
        AppUtils.getAppContainer(context).categoryRepository.loadFullDetail(item.id)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return false
    }
    return FavoriteVodStore.updateFavoriteMeta(context, item.id, describeDetail(context, detail, detail.latestEpisode))
}
