package app.data

import android.content.Context
import api.ApiService
import api.VodFilterOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import model.BundleCategoriesSnapshot
import model.VodFilterItem
import model.VodItem
import java.util.concurrent.ConcurrentHashMap

/**
 * The VOD catalogue of the box API: the bundles and their categories (kept on disk, so a start can
 * show the last list before the network answers), the pages of a category (kept in memory by
 * [pageCacheKey]) and the filter options.
 */
class CategoryRepository(context: Context, @JvmField val api: ApiService, private val gson: Gson) {
    private val prefs = context.applicationContext.getSharedPreferences("vod_catalogue", Context.MODE_PRIVATE)
    @Volatile private var bundles: List<BundleCategoriesSnapshot>? = null
    private var filterOptions: VodFilterOptions? = null

    /** Pages already loaded, by [pageCacheKey]. */
    private val sections = ConcurrentHashMap<Long, app.vod.CategorySections>()
    @Volatile private var homeSections: List<model.RecommendSection>? = null

    @JvmField val pageCache: MutableMap<String, api.VodPage> = ConcurrentHashMap()

    /** The last bundles loaded (this run or an earlier one), or null before the first load. */
    fun cachedCategories(): List<BundleCategoriesSnapshot>? {
        bundles?.let { return it }
        val json = prefs.getString(KEY_BUNDLES, null) ?: return null
        return try {
            gson.fromJson<List<BundleCategoriesSnapshot>>(json, object : TypeToken<List<BundleCategoriesSnapshot>>() {}.type)
                ?.also { bundles = it }
        } catch (e: Exception) {
            null
        }
    }

    /** Loads the bundles from the server ([force]) or returns the ones held, and keeps them. */
    suspend fun refreshCategories(force: Boolean): List<BundleCategoriesSnapshot> {
        if (!force) bundles?.let { return it }
        val fresh = api.fetchVodBundles().sortedBy { it.sortOrder }
        bundles = fresh
        prefs.edit().putString(KEY_BUNDLES, gson.toJson(fresh)).apply()
        return fresh
    }

    /** Reads the bundles kept on disk into memory; false when none are kept. */
    fun restore(): Boolean = cachedCategories() != null

    /** Loads the bundles afresh. */
    suspend fun refresh(): List<BundleCategoriesSnapshot> = refreshCategories(true)

    /** Whether the account has live TV only: the catalogue ([forceRefresh]: the server's) offers no VOD bundle. */
    suspend fun loadLiveOnly(forceRefresh: Boolean): Boolean {
        val loaded = if (forceRefresh) refreshCategories(true) else (cachedCategories() ?: refreshCategories(true))
        return loaded.none { bundle -> bundle.categories.isNotEmpty() }
    }

    /** Reloads the server's settings for this device (config.Prefs) and returns them. */
    suspend fun updateSettings(): com.google.gson.JsonObject =
        api.getConfig(android.os.Build.MODEL ?: "", android.os.Build.VERSION.RELEASE ?: "")

    /** The main menu's VOD entries are the bundles, loaded afresh. */
    suspend fun refreshVodMenus(): List<BundleCategoriesSnapshot> = refreshCategories(true)

    fun pageCacheKey(categoryId: Long, type: String?, page: Int): String = "$categoryId|${type.orEmpty()}|$page"

    /** One page of a category: items and the category's total. */
    suspend fun loadCategoryPage(categoryId: Long, page: Int, type: String?, forceRefresh: Boolean): Pair<List<VodItem>, Int> {
        val key = pageCacheKey(categoryId, type, page)
        val reply = pageCache[key]?.takeIf { !forceRefresh } ?: api.fetchCategoryPage(categoryId, page, type)
        pageCache[key] = reply
        return reply.items to reply.total
    }

    /** The sections of a category (the "__all__" section holds every title); kept per category. */
    suspend fun loadSections(categoryId: Long, forceRefresh: Boolean, cachedOnly: Boolean): app.vod.CategorySections {
        if (!forceRefresh || cachedOnly) sections[categoryId]?.let { return it }
        val loaded = app.vod.CategorySections(categoryId, "", api.fetchCategorySections(categoryId))
        sections[categoryId] = loaded
        return loaded
    }

    /** The titles of a category from one region ([region]) and of one type ([type]); null means any. */
    suspend fun loadTypeItems(categoryId: Long, region: String?, type: String?): List<VodItem> =
        api.fetchFilteredItems(categoryId, region, type).items

    /** The recommend rows of the VOD home; held after the first load unless [forceRefresh]. */
    suspend fun loadHomeSections(forceRefresh: Boolean): List<model.RecommendSection> {
        if (!forceRefresh) homeSections?.let { return it }
        return api.fetchHomeSections().also { homeSections = it }
    }

    /** The sections of a category held from an earlier load, or null ([allowStale]: any age is fine). */
    @Suppress("UNUSED_PARAMETER")
    fun cachedBundleCategories(categoryId: Long, allowStale: Boolean): app.vod.CategorySections? = sections[categoryId]

    /** Loads the sections of a category afresh ([force]) or from what is held. */
    suspend fun refreshBundleCategories(categoryId: Long, force: Boolean): app.vod.CategorySections =
        loadSections(categoryId, force, false)

    suspend fun fetchTypes(dictId: String): List<VodFilterItem> = api.fetchVodTypes(dictId, false)

    suspend fun fetchSubTypes(dictId: String): List<VodFilterItem> = api.fetchVodTypes(dictId, true)

    /** Regions and genres of [categoryId] (of the whole catalogue for null); held after the first load. */
    suspend fun loadVodFilterOptions(forceRefresh: Boolean, categoryId: Long?): VodFilterOptions {
        if (!forceRefresh && categoryId == null) filterOptions?.let { return it }
        val options = api.fetchVodFilterOptions(categoryId)
        if (categoryId == null) filterOptions = options
        return options
    }

    private val details = ConcurrentHashMap<Long, model.VodDetail>()
    private val episodeLists = ConcurrentHashMap<Long, List<model.VodEpisode>>()

    /** The API client the detail screen asks for similar titles (content.store.fetchSimilar). */
    @JvmField val store: ApiService = api

    /** The detail of [vodId] loaded before in this process (null: none). */
    fun loadDetail(vodId: Long): model.VodDetail? = details[vodId]

    /** The episodes of [vodId] loaded before in this process (null: none). */
    fun loadGenres(vodId: Long): List<model.VodEpisode>? = episodeLists[vodId]

    /** GET vod/detail afresh (kept for [loadDetail]). */
    suspend fun loadFullDetail(vodId: Long): model.VodDetail = api.fetchVodDetail(vodId).also { details[vodId] = it }

    /** The episodes of a series by index, afresh (kept for [loadGenres]); a movie has none. */
    suspend fun loadCast(vodId: Long): List<model.VodEpisode> {
        val detail = details[vodId] ?: loadFullDetail(vodId)
        val list = if (detail.contentType == "movie") emptyList() else api.fetchVodEpisodes(vodId).sortedBy { it.index }
        episodeLists[vodId] = list
        return list
    }

    suspend fun getDetail(vodId: Long): model.VodDetail = loadFullDetail(vodId)

    suspend fun getEpisodes(vodId: Long): List<model.VodEpisode> = loadCast(vodId)

    /** The ids of the locked (adult) bundles seen so far. */
    @JvmField val lockedBundleIds: MutableSet<Long> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** The bundles in their order, with the locked adult bundle when [adult] (the Aurora VOD screen's slots). */
    suspend fun getCategories(adult: Boolean): List<BundleCategoriesSnapshot> {
        val list = api.fetchVodBundles(adult).sortedBy { it.sortOrder }
        list.filter { it.locked }.forEach { lockedBundleIds += it.id }
        return list
    }

    /** Every category of the bundles as a recommend section ([adult]: the locked adult bundle's too). */
    suspend fun fetchSections(adult: Boolean): List<app.vod.CategoryItem> = api.fetchRecommendSections(adult)

    /** The featured recommend sections. */
    suspend fun fetchFeatured(): List<app.vod.CategoryItem> = api.fetchFeaturedSections()

    /** The quick recommend sections. */
    suspend fun fetchQuick(): List<app.vod.CategoryItem> = api.fetchQuickSections()

    private companion object {
        const val KEY_BUNDLES = "bundles"
    }
}
