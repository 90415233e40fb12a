package app.belroria

import android.content.Context
import api.ApiService
import app.history.HistoryFavoriteStore
import app.history.PlayHistoryItem
import app.history.SyncItem
import app.vod.FavoriteVodItem
import app.vod.FavoriteVodStore

/**
 * The account's side of the favourites and the play history (container field favoriteRepository): a favourite set on
 * the detail screen goes to the account (vod/favorite); the history screen merges the account's favourites
 * (vod/favorites) and history (vod/history, which also takes the box's own entries) into the box's lists, at most once
 * per [maxAgeMs] unless forced.
 */
class FavoriteRepository(context: Context, private val api: ApiService) {
    private val context = context.applicationContext
    private val store = HistoryFavoriteStore(this.context)
    @Volatile private var favoritesLoadedAt = 0L
    @Volatile private var historyLoadedAt = 0L

    suspend fun setFavorite(vodId: Long, favorite: Boolean) {
        api.setVodFavorite(vodId, favorite)
        // The next visit of the favourites reloads them.
        favoritesLoadedAt = 0L
    }

    /** The account's favourites in its order; what the box knows of a title (meta, poster) is kept. */
    suspend fun loadFavorites(): List<FavoriteVodItem> {
        val remote = api.fetchVodFavorites()
        val local = FavoriteVodStore.loadFavoriteItems(context).associateBy { it.id }
        val orderedMap = LinkedHashMap<Long, FavoriteVodItem>()
        for (item in remote) {
            if (item.id <= 0L || orderedMap.containsKey(item.id)) continue
            val known = local[item.id]
            orderedMap[item.id] = FavoriteVodItem(
                item.id,
                item.title.ifBlank { known?.title.orEmpty() },
                known?.posterUrl ?: item.posterUrl,
                known?.meta,
            )
        }
        val list = orderedMap.values.toList()
        FavoriteVodStore.saveFavoriteItems(context, list)
        favoritesLoadedAt = System.currentTimeMillis()
        return list
    }

    /** Reloads the favourites when [force] or older than [maxAgeMs]; true when they were reloaded. */
    suspend fun refreshFavorites(maxAgeMs: Long, force: Boolean): Boolean {
        if (!force && System.currentTimeMillis() - favoritesLoadedAt < maxAgeMs) return false
        loadFavorites()
        return true
    }

    /** Syncs the history when [force] or older than [maxAgeMs]; true when it was synced. */
    suspend fun refreshHistory(maxAgeMs: Long, force: Boolean): Boolean {
        if (!force && System.currentTimeMillis() - historyLoadedAt < maxAgeMs) return false
        syncHistory()
        return true
    }

    /**
     * Hands the box's history to the account and keeps the account's merged list (newest first); titles the viewer
     * removed on this box stay out. Returns the number of entries kept.
     */
    suspend fun syncHistory(): Int {
        val local = store.history()
        val sent = local.map { SyncItem(it.id, it.title, it.posterUrl, it.episodeIndex, it.positionMs, it.updatedAt) }
        val merged = api.syncVodHistory(sent)
        val byId = local.associateBy { it.id }
        val items = merged.filter { it.id > 0L }.sortedByDescending { it.updatedAt }.distinctBy { it.id }.map { s ->
            val known = byId[s.id]
            if (known != null && known.updatedAt >= s.updatedAt) known
            else PlayHistoryItem(s.id, s.title, s.posterUrl ?: known?.posterUrl, s.episodeIndex, s.positionMs, known?.durationMs ?: 0L, s.updatedAt)
        }
        store.replaceHistory(items)
        historyLoadedAt = System.currentTimeMillis()
        return items.size
    }

    /** Both lists afresh. */
    suspend fun reload() {
        refreshFavorites(0L, true)
        refreshHistory(0L, true)
    }

    /** Both lists, each unless loaded in the last [MAX_AGE_MS]. */
    suspend fun load() {
        refreshFavorites(MAX_AGE_MS, false)
        refreshHistory(MAX_AGE_MS, false)
    }

    companion object {
        const val MAX_AGE_MS = 60_000L
    }
}
