package app.ui.search

import android.content.Context
import app.data.CategoryRepository
import model.VodDetail
import model.VodItem
import java.util.concurrent.ConcurrentHashMap

// The search screen's index of the catalogue: the titles and the people (cast, directors) of each title,
// read through the VOD repository, and the search history with its secondary labels.

/** A person of a title's cast. */
class CastMember(@JvmField val name: String)

private val PERSON_SEPARATORS = Regex("[,，/、;；|]+")

private fun people(text: String?): List<String> =
    text.orEmpty().split(PERSON_SEPARATORS).map { it.trim() }.filter { it.isNotEmpty() }

/** The cast of a detail, from its actors text. */
val VodDetail.castMembers: List<CastMember> get() = people(actors).map { CastMember(it) }

/** The directors of a detail, from its director text. */
val VodDetail.directors: List<String> get() = people(director)

/** The people a list item names itself (the search results carry actors and director). */
fun VodItem.personSnapshot(): PersonSnapshot = PersonSnapshot(people(actors), people(director))

private val detailCache = ConcurrentHashMap<Long, VodDetail>()

/**
 * Every title of the catalogue ([categoryId] null) or of one category: the items of each category of the bundles,
 * without repeats.
 */
suspend fun CategoryRepository.loadVodList(categoryId: Long?): List<VodItem> {
    val ids = if (categoryId != null) {
        listOf(categoryId)
    } else {
        (cachedCategories() ?: refreshCategories(false)).flatMap { bundle -> bundle.categories.map { it.id } }.distinct()
    }
    val seen = LinkedHashMap<Long, VodItem>()
    for (id in ids) {
        for (item in api.fetchCategoryPage(id, 1, null, 200).items) seen.putIfAbsent(item.id, item)
    }
    return seen.values.toList()
}

/** A detail loaded before in this process, or null. */
fun CategoryRepository.getCachedVodDetail(id: Long): VodDetail? = detailCache[id]

/** The detail of a title, kept for [getCachedVodDetail]. */
suspend fun CategoryRepository.loadVodDetail(id: Long): VodDetail = api.fetchVodDetail(id).also { detailCache[id] = it }

/** The filter options of the catalogue (or of a bundle's category). */
suspend fun CategoryRepository.loadFilterOptions(forceRefresh: Boolean, bundleId: Long?) =
    loadVodFilterOptions(forceRefresh, bundleId)

/** Text typed on a phone paired as the cross-screen remote: a draft, a submitted search, or a title to play. */
interface RemoteInputListener {
    fun onDraftText(text: String)
    fun onSubmitText(text: String)
    fun onPlay(id: Long)
}

/** A result card of the cross-screen snapshot. */
class SectionItem(@JvmField val id: Long, @JvmField val title: String, @JvmField val meta: String, @JvmField val imageUrl: String?)

/** A result section of the cross-screen snapshot. */
class SectionModel(@JvmField val title: String, @JvmField val expanded: Boolean, @JvmField val items: List<SectionItem>)

/** What the search screen shows, as the paired phone's page reads it: query, type filter, person label, sections. */
class SearchResults(
    @JvmField val query: String,
    @JvmField val resultType: String?,
    @JvmField val secondaryLabel: String?,
    @JvmField val sections: List<SectionModel>,
)

/** The recent searches: keyword and optional secondary label (the person it was narrowed to), newest first. */
object SearchHistoryStore {
    private const val PREFS = "search_history"
    private const val KEY = "entries"
    const val LIMIT = 12

    /** A label as stored: trimmed, null when blank. */
    @JvmStatic
    fun normalizeLabel(label: String?): String? = label?.trim()?.takeIf { it.isNotEmpty() }

    @JvmStatic
    fun load(context: Context): List<SearchKeyword> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null).orEmpty()
            .split('\n').filter { it.isNotBlank() }.map {
                val keyword = it.substringBefore('\t')
                SearchKeyword(keyword, normalizeLabel(it.substringAfter('\t', "")))
            }

    @JvmStatic
    fun save(context: Context, entries: List<SearchKeyword>) {
        val text = entries.take(LIMIT).joinToString("\n") { it.keyword + "\t" + (it.secondaryLabel ?: "") }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, text).apply()
    }

    /** Puts [keyword] first (one entry per keyword and label). */
    @JvmStatic
    fun record(context: Context, keyword: String, label: String?) {
        val entry = SearchKeyword(keyword.trim(), normalizeLabel(label))
        if (entry.keyword.isEmpty()) return
        save(context, listOf(entry) + load(context).filter { it != entry })
    }
}
