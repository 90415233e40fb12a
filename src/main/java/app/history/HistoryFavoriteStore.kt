package app.history

import android.content.Context
import app.vod.FavoriteVodItem
import app.vod.FavoriteVodStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The box's own lists of the history screen: the videos played (SharedPreferences "vod_play_history", key "items",
 * newest first, at most [LIMIT]; key "deleted": when the viewer removed an id) and the favourite videos (FavoriteVodStore,
 * "vod_favorites"). The player and the detail screen add to them; FavoriteRepository merges the account's lists in.
 */
class HistoryFavoriteStore(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences("vod_play_history", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun history(): List<PlayHistoryItem> =
        prefs.getString(KEY_HISTORY, null)
            ?.let { runCatching { gson.fromJson<List<PlayHistoryItem>>(it, object : TypeToken<List<PlayHistoryItem>>() {}.type) }.getOrNull() }
            .orEmpty()

    fun favorites(): List<FavoriteVodItem> = FavoriteVodStore.loadFavoriteItems(appContext)

    /** Puts [item] first (an older entry of the same title goes); a title played again is no longer marked deleted. */
    fun addHistory(item: PlayHistoryItem) {
        val deleted = deletedIds().toMutableMap().apply { remove(item.id) }
        writeHistory((listOf(item) + history().filter { it.id != item.id }).take(LIMIT), deleted)
    }

    /** Replaces the list (already merged and ordered by the caller); entries the viewer removed stay out. */
    fun replaceHistory(items: List<PlayHistoryItem>) {
        val deleted = deletedIds()
        writeHistory(items.filter { it.id !in deleted }.take(LIMIT), deleted)
    }

    fun removeFavorite(id: Long) = FavoriteVodStore.removeFavorite(appContext, id)

    /** The ids the viewer removed from the history, with when. */
    fun deletedIds(): Map<Long, Long> {
        val json = runCatching { JSONObject(prefs.getString(KEY_DELETED, null) ?: "{}") }.getOrDefault(JSONObject())
        return json.keys().asSequence().mapNotNull { k -> k.toLongOrNull()?.let { it to json.optLong(k) } }.toMap()
    }

    private fun writeHistory(items: List<PlayHistoryItem>, deleted: Map<Long, Long>) {
        val marks = JSONObject()
        deleted.entries.sortedByDescending { it.value }.take(200).forEach { marks.put(it.key.toString(), it.value) }
        prefs.edit().putString(KEY_HISTORY, gson.toJson(items)).putString(KEY_DELETED, marks.toString()).apply()
    }

    private companion object {
        const val KEY_HISTORY = "items"
        const val KEY_DELETED = "deleted"
        const val LIMIT = 100
    }
}
