package app.history

import android.content.Context
import app.vod.FavoriteVodItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The box's own lists of the history screen (SharedPreferences "history_favorites"): the videos played (newest
 * first, at most [LIMIT]) and the favourite videos. The player and the detail screen add to them.
 */
class HistoryFavoriteStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("history_favorites", Context.MODE_PRIVATE)
    private val gson = Gson()

    private class Favorite(val id: Long = 0L, val title: String = "", val posterUrl: String? = null, val meta: String? = null)

    fun history(): List<PlayHistoryItem> =
        read(KEY_HISTORY, object : TypeToken<List<PlayHistoryItem>>() {}) ?: emptyList()

    fun favorites(): List<FavoriteVodItem> =
        (read(KEY_FAVORITES, object : TypeToken<List<Favorite>>() {}) ?: emptyList())
            .map { FavoriteVodItem(it.id, it.title, it.posterUrl, it.meta) }

    fun addHistory(item: PlayHistoryItem) {
        write(KEY_HISTORY, (listOf(item) + history().filter { it.id != item.id }).take(LIMIT))
    }

    fun addFavorite(item: FavoriteVodItem) {
        val list = listOf(Favorite(item.id, item.title, item.posterUrl, item.meta)) + rawFavorites().filter { it.id != item.id }
        write(KEY_FAVORITES, list)
    }

    fun removeHistory(id: Long) = write(KEY_HISTORY, history().filter { it.id != id })

    fun removeFavorite(id: Long) = write(KEY_FAVORITES, rawFavorites().filter { it.id != id })

    private fun rawFavorites(): List<Favorite> = read(KEY_FAVORITES, object : TypeToken<List<Favorite>>() {}) ?: emptyList()

    private fun <T> read(key: String, type: TypeToken<T>): T? =
        prefs.getString(key, null)?.let { runCatching { gson.fromJson<T>(it, type.type) }.getOrNull() }

    private fun write(key: String, value: Any) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
    }

    private companion object {
        const val KEY_HISTORY = "play_history"
        const val KEY_FAVORITES = "favorites"
        const val LIMIT = 100
    }
}
