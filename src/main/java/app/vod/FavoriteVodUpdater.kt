/*
 * Applies a favorite toggle from the VOD detail screen. It first persists the change through
 * favoriteRepository, then mirrors it into the "vod_favorites" SharedPreferences that
 * FavoriteVodStore reads. Finally it rebuilds the activity's favorite ids, button and label from
 * those prefs. On add, the current detail is written as the first stored item with a resolved
 * poster and meta; on removal, FavoriteVodStore.removeFavorite does the local work. A repository
 * failure only shows an error label and leaves the local state and button unchanged.
 */
package app.vod

import android.content.Context
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.vod.VodDetailActivity
import kotlin.coroutines.cancellation.CancellationException

internal object FavoriteVodUpdater {
    suspend fun update(activity: VodDetailActivity, vodId: Long, isFavorite: Boolean) {
        try {
            AppUtils.getAppContainer(activity).favoriteRepository.setFavorite(vodId, isFavorite)
        } catch (error: Throwable) {
            // Rethrowing cancellation lets the coroutine cancel normally instead of showing the
            // error label.
            if (error is CancellationException) throw error
            activity.binding.favoriteLabel.text = activity.getString(R.string.vod_favorite_error)
            return
        }

        if (isFavorite) {
            // With no loaded detail nothing is written locally on add, though the ids are still
            // re-read below; the stored item uses the detail's id, not the vodId argument.
            activity.detail?.let { vodDetail ->
                val resolvedPoster = vodDetail.posterUrl
                    ?: vodDetail.backdropUrl
                    ?: vodDetail.fallbackImageUrl()
                val resolvedMeta = VodTitleFormatter.describeDetail(
                    context = activity,
                    detail = vodDetail,
                    episodeCount = activity.episodes.size.takeIf { count -> count > 0 }
                )
                // Non-positive ids are not stored locally.
                if (vodDetail.id > 0L) {
                    val cachedPrefs = activity.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE)
                    val cachedIds = FavoriteVodStore.loadFavoriteIds(activity).toMutableSet()
                    val added = cachedIds.add(vodDetail.id)
                    val existingItems = FavoriteVodStore.loadFavoriteItems(activity)
                    // A blank description keeps the meta already stored for this id; for example,
                    // if describeDetail returns "  ", the previously saved meta survives.
                    val favoriteMeta = resolvedMeta.trim().takeIf { meta -> meta.isNotBlank() }
                        ?: existingItems
                            .firstOrNull { item -> item.id == vodDetail.id }
                            ?.meta
                    // Placing the item first and filtering out its old copy moves a re-favorited
                    // title to the front without leaving a duplicate.
                    val updatedItems = arrayListOf<FavoriteVodItem>().apply {
                        add(
                            FavoriteVodItem(
                                /* id = */ vodDetail.id,
                                /* title = */ vodDetail.title.trim(),
                                /* poster = */ resolvedPoster?.trim()?.takeIf { poster -> poster.isNotBlank() },
                                /* meta = */ favoriteMeta
                            )
                        )
                        addAll(existingItems.filter { item -> item.id != vodDetail.id })
                    }
                    // The id set is rewritten only when the id is new; the item list is rewritten
                    // every time.
                    if (added) {
                        cachedPrefs.edit()
                            .putStringSet("favorite_vod_ids", cachedIds.map { it.toString() }.toSet())
                            .putString("favorite_vod_items", FavoriteVodStore.toJson(updatedItems))
                            .apply()
                    } else {
                        cachedPrefs.edit()
                            .putString("favorite_vod_items", FavoriteVodStore.toJson(updatedItems))
                            .apply()
                    }
                }
            }
        } else {
            FavoriteVodStore.removeFavorite(activity, vodId)
        }

        // Reading back from prefs makes the button reflect what was stored rather than the
        // requested isFavorite; apply() updates the in-memory prefs at once, so this read sees the
        // edit.
        val prefs = activity.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE)
        val ids = prefs.getStringSet("favorite_vod_ids", emptySet()).orEmpty()
            .mapNotNull { id -> id.toLongOrNull() }
            .toSet()
        activity.favoriteVodIds = ids
        activity.updateFavoriteButtonState(vodId)
        activity.binding.favoriteLabel.text = activity.getString(
            if (activity.favoriteVodIds.contains(vodId)) R.string.vod_favorite_remove else R.string.vod_favorite
        )
    }
}
