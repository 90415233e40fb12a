package app.playback

import android.content.Context
import api.ApiService
import api.LiveCategoryInfo
import model.Channel
import model.EpgProgram

/** The channel groups and channels of the account together. */
class LiveLineup(@JvmField val categories: List<LiveCategoryInfo>, @JvmField val channels: List<Channel>)

/**
 * Live TV data of the container (liveTvRepo, also channelRepository): the lineup (groups and channels, kept for
 * the process once loaded), the stream addresses of a channel, favourites and a channel's programmes.
 * Favourites are mirrored into the preferences live_channel_favorites/favorite_channel_ids, which the player reads.
 */
class LiveTvRepository(private val api: ApiService, context: Context) {
    private val favoritePrefs = context.applicationContext.getSharedPreferences(FAVORITES_PREFS, Context.MODE_PRIVATE)

    @Volatile
    var cachedLineup: LiveLineup? = null
        private set

    /** The lineup; from memory unless [force] or not loaded yet. */
    suspend fun loadLineup(force: Boolean = false): LiveLineup {
        if (!force) cachedLineup?.let { return it }
        val categories = api.fetchLiveCategories().sortedBy { it.sortOrder }
        val channels = api.fetchLiveChannels().sortedWith(compareBy({ it.number }, { it.sortIndex }))
        favoritePrefs.edit()
            .putStringSet(FAVORITE_IDS, channels.filter { it.favorite }.map { it.id.toString() }.toSet())
            .apply()
        return LiveLineup(categories, channels).also { cachedLineup = it }
    }

    suspend fun loadChannels(): List<Channel> = loadLineup().channels

    /** The lineup already loaded in this process, or null (LiveViewModel shows it while the fresh one loads). */
    fun loadCached(): LiveLineup? = cachedLineup

    suspend fun fetchLatest(): LiveLineup = loadLineup(force = true)

    /** Primary address first, then the backup lines. */
    suspend fun getStreamUrls(channelId: Long): List<String> = api.fetchStreamUrls(channelId).filter { it.isNotBlank() }

    /** Saves the favourite on the server, then in the preferences. */
    suspend fun setFavorite(channelId: Long, favorite: Boolean) {
        api.setLiveFavorite(channelId, favorite)
        val ids = favoritePrefs.getStringSet(FAVORITE_IDS, emptySet()).orEmpty().toMutableSet()
        if (favorite) ids.add(channelId.toString()) else ids.remove(channelId.toString())
        favoritePrefs.edit().putStringSet(FAVORITE_IDS, ids).apply()
    }

    suspend fun loadPrograms(channelId: Long): List<EpgProgram> =
        api.fetchLivePrograms(channelId).sortedBy { it.startMillis }

    // The guide of the EPG screens, the server's copy kept on disk (epg/<channel>.json in the cache folder)
    private val epgCacheDir = java.io.File(context.applicationContext.cacheDir, "epg")

    /** The guide of [channelId] saved by the last [fetchRemote] (empty: none). */
    fun fetchCached(channelId: Long): List<EpgProgram> {
        val file = java.io.File(epgCacheDir, "$channelId.json")
        if (!file.isFile) return emptyList()
        return com.google.gson.Gson().fromJson(file.readText(), Array<EpgProgram>::class.java).orEmpty().toList()
    }

    /** The server's guide of [channelId], saved for [fetchCached]. */
    suspend fun fetchRemote(channelId: Long): List<EpgProgram> {
        val programs = api.fetchEpgPrograms(channelId).sortedBy { it.startMillis }
        epgCacheDir.mkdirs()
        java.io.File(epgCacheDir, "$channelId.json").writeText(com.google.gson.Gson().toJson(programs))
        return programs
    }

    companion object {
        const val FAVORITES_PREFS = "live_channel_favorites"
        const val FAVORITE_IDS = "favorite_channel_ids"
    }
}
