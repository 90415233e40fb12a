package com.dralera.client.ui.search

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.helpers.AppUtils
import app.result.TitleTransliterator
import app.ui.search.ActivityClickListener
import app.ui.search.ChainedComparator
import app.ui.search.CrossScreenStatusUpdater
import app.ui.search.FilterOptionsWarmup
import app.ui.search.FocusChangeListener
import app.ui.search.MultiTextWatcher
import app.ui.search.PersonBucket
import app.ui.search.PersonBucketBuilder
import app.ui.search.PersonBuckets
import app.ui.search.PersonSnapshot
import app.ui.search.RemoteInputListener
import app.ui.search.RemoteKeyDispatcher
import app.ui.search.ResultSection
import app.ui.search.ResultSpanSizeLookup
import app.ui.search.SearchBackgroundTask
import app.ui.search.SearchActionTask
import app.ui.search.SearchCallbacks
import app.ui.search.SearchClickListener
import app.ui.search.SearchHistoryAction
import app.ui.search.SearchHistoryStore
import app.ui.search.SearchKeyListener
import app.ui.search.SearchKeyword
import app.ui.search.SearchPersonIndexWarmer
import app.ui.search.SearchResultComparator
import app.ui.search.SearchResultHandler
import app.ui.search.SectionAdapter
import app.ui.search.SingletonProvider
import app.ui.search.SortComparator
import app.ui.search.TitleInitialsCollector
import app.ui.search.ViewRunnable
import app.ui.search.ViewTask
import app.ui.search.loadVodList
import app.ui.search.personSnapshot
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.vod.VodDetailActivity
import databinding.SearchBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import matching.TitleMatcher
import model.VodItem
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap

/**
 * The search of the homes: a query (typed with the remote or the on-screen keys, from the recent searches, spoken,
 * handed over by a voice command with [EXTRA_KEYWORD], or sent from a paired phone) searches the VOD catalogue by
 * title, person and title initials. The results come in sections: titles, then each person the query names (from
 * the person index of the catalogue: cast and directors), narrowed by type (all, films, series) or one person. A
 * result opens its detail. The recent searches are kept (SearchHistoryStore).
 */
open class SearchActivity : BaseActivity() {
    lateinit var binding: SearchBinding
    lateinit var resultAdapter: SectionAdapter
    private var searchJob: Job? = null
    private var crossScreenJob: Job? = null

    /** The last search's results, and the people they name. */
    @JvmField var latestResults: List<VodItem> = emptyList()
    @JvmField var latestPersonBuckets: PersonBuckets = PersonBuckets(LinkedHashMap<String, PersonBucket>())
    @JvmField var latestKeyword: String = ""
    /** The type filter: null all, [TYPE_MOVIE] or [TYPE_SERIES]. */
    @JvmField var selectedResultType: String? = null
    /** The person the results are narrowed to, or null. */
    @JvmField var selectedPerson: String? = null
    /** Set before the query is changed by code that searches itself: the text watcher skips that one edit. */
    @JvmField var suppressNextKeywordSearch = false
    /** The person index: cast and directors by title id (SearchPersonIndexWarmer fills it from the catalogue). */
    @JvmField val vodPersonSnapshotCache: MutableMap<Long, PersonSnapshot> = ConcurrentHashMap()
    /** The catalogue and its titles' initials, for queries by initials. */
    @JvmField var catalogue: List<VodItem> = emptyList()
    @JvmField var titleInitials: Map<String, String> = emptyMap()
    @JvmField val searchHistoryButtons = ArrayList<TextView>()
    @JvmField val remoteInput: RemoteInputListener = SearchCallbacks(this)
    /** The system's Han-Latin transliterator (SingletonProvider mode 3), null where there is none. */
    @Suppress("UNCHECKED_CAST")
    private val titleTransliterator by lazy(SingletonProvider(this) as () -> TitleTransliterator?)

    /** Results fill the screen (recent searches hidden) once focus moves into them; back returns to the first result. */
    var immersiveResultMode = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        resultAdapter = SectionAdapter(SearchResultHandler(this, 0))
        val layoutManager = GridLayoutManager(this, 6)
        layoutManager.spanSizeLookup = ResultSpanSizeLookup(this, layoutManager)
        binding.rvResult.layoutManager = layoutManager
        binding.rvResult.adapter = resultAdapter
        binding.btnSearch.setOnClickListener(SearchClickListener(this, 1))
        binding.btnClear.setOnClickListener(SearchClickListener(this, 2))
        binding.btnDelete.setOnClickListener(SearchClickListener(this, 3))
        binding.btnSpace.setOnClickListener(SearchClickListener(this, 4))
        binding.searchInput.setOnClickListener(SearchClickListener(this, 5))
        binding.btnHistoryClear.setOnClickListener(SearchClickListener(this, 6))
        binding.btnVoice.setOnClickListener(SearchClickListener(this, 7))
        binding.btnDelete.setOnKeyListener(SearchKeyListener(this, 0))
        binding.rvResult.setOnKeyListener(SearchKeyListener(this, 1))
        binding.searchInput.setOnKeyListener(SearchKeyListener(this, 2))
        binding.searchInput.addTextChangedListener(MultiTextWatcher(this, 0))
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitQuery(this)
                true
            } else {
                false
            }
        }
        binding.root.viewTreeObserver.addOnGlobalFocusChangeListener(FocusChangeListener(this, 0))
        renderTypeFilters()
        renderHistory()
        binding.root.post(SearchActionTask(this, 2))
        if (intent.getBooleanExtra(EXTRA_HISTORY_ONLY, false)) {
            // The history entry of a home: the recent searches take focus (once laid out), the query waits.
            binding.root.post(ViewRunnable(searchHistoryButtons.firstOrNull() ?: binding.searchInput, 0))
            return
        }
        val keyword = intent.getStringExtra(EXTRA_KEYWORD)?.trim().orEmpty()
        if (keyword.isNotEmpty()) applySearchHistoryText(keyword) else binding.searchInput.requestFocus()
    }

    override fun onDestroy() {
        if (RemoteInputHolder.listener === remoteInput) RemoteInputHolder.listener = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_VOICE || resultCode != RESULT_OK) return
        val spoken = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.trim().orEmpty()
        if (spoken.isNotEmpty()) applySearchHistoryText(spoken)
    }

    /** Puts [keyword] in the query and searches it, keeping it in the recent searches (a chip, a voice command). */
    fun applySearchHistoryText(keyword: String) {
        suppressNextKeywordSearch = true
        binding.searchInput.setText(keyword)
        suppressNextKeywordSearch = false
        binding.searchInput.setSelection(binding.searchInput.length())
        submitQuery(this)
    }

    /** Searches the query as it stands (each edit of the query searches again). */
    fun executeSearch() {
        val keyword = binding.searchInput.text?.toString()?.trim().orEmpty()
        searchJob?.cancel()
        if (keyword.isEmpty()) {
            showEmptyState(this)
            return
        }
        binding.tvStatus.setText(R.string.search_searching)
        searchJob = lifecycleScope.launch {
            val found = try {
                AppUtils.getAppContainer(this@SearchActivity).apiService.search(keyword)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                binding.tvStatus.setText(R.string.search_failed)
                return@launch
            }
            // Titles whose initials match the query (typed as letters) join the server's matches.
            val byInitials = if (keyword.none { it.isWhitespace() } && keyword.all { it.code < 128 }) {
                catalogue.filter { TitleMatcher.rank(buildTitleInitials(it.title), keyword) < 2 }
            } else {
                emptyList()
            }
            val ids = found.map { it.id }.toHashSet()
            applyResults(keyword, found + byInitials.filter { ids.add(it.id) })
        }
    }

    /** Shows [results] of [keyword]: the people they name become the person filters, then the sections render. */
    fun applyResults(keyword: String, results: List<VodItem>) {
        latestKeyword = keyword
        latestResults = results
        latestPersonBuckets = buildPersonBuckets(results, keyword)
        if (selectedPerson != null && latestPersonBuckets.buckets[selectedPerson] == null) selectedPerson = null
        renderResults()
    }

    /** The people of [results] whose names hold [keyword], each with the titles naming them. */
    fun buildPersonBuckets(results: List<VodItem>, keyword: String): PersonBuckets {
        val builders = LinkedHashMap<String, PersonBucketBuilder>()
        for (item in results) {
            val snapshot = vodPersonSnapshotCache[item.id] ?: item.personSnapshot()
            for ((names, actor) in listOf(snapshot.castNames to true, snapshot.directors to false)) {
                for (name in names) {
                    name as String
                    if (!name.contains(keyword, ignoreCase = true)) continue
                    val builder = builders.getOrPut(name) { PersonBucketBuilder(name) }
                    @Suppress("UNCHECKED_CAST")
                    (builder.buckets as MutableMap<Long, VodItem>)[item.id] = item
                    if (actor) builder.hasActor = true else builder.hasDirector = true
                }
            }
        }
        val map = LinkedHashMap<String, PersonBucket>()
        for ((name, b) in builders) map[name] = PersonBucket(name, ArrayList(b.buckets.values), b.hasActor, b.hasDirector)
        return PersonBuckets(map)
    }

    /**
     * The result sections of [keyword]: titles it matches (by name or initials), then each person bucket
     * ([includePersons]), then the rest; all narrowed by the type filter, or to the selected person alone.
     */
    fun buildSections(results: List<VodItem>, keyword: String, personBuckets: PersonBuckets, includePersons: Boolean): List<ResultSection> {
        val typed = results.filter { matchesType(it) }
        @Suppress("UNCHECKED_CAST")
        val buckets = (personBuckets.buckets.values as Collection<PersonBucket>)
            .sortedWith(ChainedComparator(SortComparator(0), 1) as Comparator<PersonBucket>)
        val person = selectedPerson
        if (person != null) {
            val bucket = buckets.firstOrNull { it.name == person } ?: return emptyList()
            @Suppress("UNCHECKED_CAST")
            val items = (bucket.items as List<VodItem>).filter { it in typed }
            return if (items.isEmpty()) emptyList() else listOf(ResultSection(personTitle(bucket), items))
        }
        val sections = ArrayList<ResultSection>()
        @Suppress("UNCHECKED_CAST")
        val titles = typed.filter {
            it.title.contains(keyword, ignoreCase = true) || TitleMatcher.rank(buildTitleInitials(it.title), keyword) < 2
        }.sortedWith(ChainedComparator(SearchResultComparator(this, 0, keyword), 0) as Comparator<VodItem>)
        if (titles.isNotEmpty()) sections.add(ResultSection(getString(R.string.search_section_titles), titles))
        val shown = titles.toHashSet()
        if (includePersons) {
            for (bucket in buckets) {
                @Suppress("UNCHECKED_CAST")
                val items = (bucket.items as List<VodItem>).filter { it in typed }
                    .sortedWith(SortComparator(1) as Comparator<VodItem>)
                if (items.isEmpty()) continue
                sections.add(ResultSection(personTitle(bucket), items))
                shown.addAll(items)
            }
        }
        val rest = typed.filter { it !in shown }
        if (rest.isNotEmpty()) sections.add(ResultSection(getString(R.string.search_section_related), rest))
        return sections
    }

    private fun personTitle(bucket: PersonBucket): String =
        getString(if (bucket.hasActor) R.string.search_section_actor else R.string.search_section_director, bucket.name)

    private fun matchesType(item: VodItem): Boolean = when (selectedResultType) {
        TYPE_MOVIE -> !item.isSeries && item.contentType != "series"
        TYPE_SERIES -> item.isSeries || item.contentType == "series"
        else -> true
    }

    /** Renders the last results with the filters as they stand. */
    fun renderResults() {
        val sections = buildSections(latestResults, latestKeyword, latestPersonBuckets, true)
        resultAdapter.setSections(sections)
        val count = sections.flatMap { it.entries }.distinctBy { it.id }.size
        binding.tvStatus.text = if (count == 0) {
            getString(R.string.search_no_result, latestKeyword)
        } else {
            getString(R.string.search_result_count, latestKeyword, count)
        }
        binding.tvSecondaryLabel.text = selectedPerson.orEmpty()
        renderPersonFilters()
        renderTypeFilters()
    }

    private fun renderTypeFilters() {
        val row = binding.typeFilterRow
        row.removeAllViews()
        for ((label, type) in listOf(R.string.search_filter_all to null, R.string.search_filter_movie to TYPE_MOVIE, R.string.search_filter_series to TYPE_SERIES)) {
            row.addView(chip(getString(label)).apply {
                tag = type ?: ""
                isSelected = selectedResultType == type
                setOnClickListener {
                    selectedResultType = type
                    SearchActionTask(this@SearchActivity, 9).run()
                }
            })
        }
    }

    private fun renderPersonFilters() {
        val row = binding.personFilterRow
        row.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        val buckets = (latestPersonBuckets.buckets.values as Collection<PersonBucket>)
            .sortedWith(ChainedComparator(SortComparator(0), 1) as Comparator<PersonBucket>)
        for (bucket in buckets) {
            row.addView(chip(bucket.name).apply {
                tag = bucket.name
                isSelected = bucket.name == selectedPerson
                setOnClickListener(SearchClickListener(this@SearchActivity, 0))
            })
        }
        binding.personFilterScroll.visibility = if (buckets.isEmpty()) View.GONE else View.VISIBLE
    }

    fun hasVisiblePersonResultFilters(): Boolean =
        binding.personFilterScroll.visibility == View.VISIBLE && binding.personFilterRow.childCount > 0

    fun firstPersonFilterView(): View? = binding.personFilterRow.getChildAt(0)

    fun firstPrimaryFilterView(): View? = binding.typeFilterRow.getChildAt(0)

    /** The card text of a result on the paired phone's page: year, region, kind. */
    fun buildCrossScreenMeta(item: VodItem): String =
        listOfNotNull(item.year?.toString(), item.area?.takeIf { it.isNotBlank() },
            getString(if (item.isSeries || item.contentType == "series") R.string.search_filter_series else R.string.search_filter_movie))
            .joinToString(" · ")

    /** The initials of a title (from the prepared index, else computed). */
    fun buildTitleInitials(title: String): String = titleInitials[title] ?: calculateTitleInitials(title)

    /** The first letter of each word of [title]; a Chinese character gives its pinyin initial; digits stay. */
    fun calculateTitleInitials(title: String): String {
        val out = StringBuilder()
        var wordStart = true
        for (c in title) {
            when {
                c.isLetterOrDigit() && c.code < 128 -> {
                    if (wordStart || c.isDigit()) out.append(c.lowercaseChar())
                    wordStart = false
                }
                c.code >= 0x4E00 && c.code <= 0x9FA5 -> {
                    (transliteratedInitial(c) ?: pinyinInitial(c))?.let { out.append(it) }
                    wordStart = true
                }
                else -> wordStart = true
            }
        }
        return out.toString()
    }

    /** The first Latin letter of [c] by the Han-Latin transliterator; null without one (GB2312's order then). */
    private fun transliteratedInitial(c: Char): Char? {
        val t = titleTransliterator ?: return null
        val latin = (t.second as Method).invoke(t.first, c.toString()) as? String
        return latin?.firstOrNull { it.code < 128 && it.isLetter() }?.lowercaseChar()
    }

    /** Builds the initials of [titles] (null: the catalogue's) off the main thread and keeps them for queries. */
    suspend fun prepareTitleInitials(titles: List<String>?): Map<String, String> {
        val list = ArrayList(titles ?: catalogue.map { it.title })
        @Suppress("UNCHECKED_CAST")
        val block = TitleInitialsCollector(list, this, null) as suspend CoroutineScope.() -> Any?
        @Suppress("UNCHECKED_CAST")
        val map = withContext(Dispatchers.Default, block) as Map<String, String>
        titleInitials = titleInitials + map
        return map
    }

    fun isPortraitMode(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun isTouchInputModeActive(): Boolean = binding.root.isInTouchMode

    /** Shows or hides the on-screen keys of the query (collapsed in portrait once a result is chosen). */
    fun setInputPanelExpanded(expanded: Boolean) {
        val visibility = if (expanded) View.VISIBLE else View.GONE
        binding.btnDelete.visibility = visibility
        binding.btnSpace.visibility = visibility
        binding.btnClear.visibility = visibility
    }

    /** Results fill the screen ([on]): the recent searches and the filters step aside. */
    fun applyResultImmersiveMode(on: Boolean) {
        if (immersiveResultMode == on) return
        immersiveResultMode = on
        val visibility = if (on) View.GONE else View.VISIBLE
        (binding.historyRow.parent as View).visibility = visibility
        binding.btnHistoryClear.visibility = visibility
    }

    /** Back from full-screen results: the recent searches return and the first result takes focus. */
    fun returnToFirstResultFromImmersive(): Boolean {
        if (!immersiveResultMode) return false
        applyResultImmersiveMode(false)
        binding.rvResult.scrollToPosition(0)
        binding.rvResult.post { focusFirstResult(this) }
        return true
    }

    fun openVodDetail(vodId: Long) {
        startActivity(Intent(this, VodDetailActivity::class.java).putExtra("vod_id", vodId))
    }

    /** Keeps [keyword] (narrowed to a person [label]) first in the recent searches. */
    fun recordSearchHistory(keyword: String, label: String?) {
        SearchHistoryStore.record(this, keyword, label)
        renderHistory()
    }

    /** A section title as a history label: trimmed, null when blank. */
    fun normalizeSearchHistorySecondaryLabel(label: String): String? = SearchHistoryStore.normalizeLabel(label)

    /** Asks before removing a recent search ([label] null: every entry of the keyword). */
    fun confirmDeleteSearchHistory(keyword: String, label: String?) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.search_history_delete_confirm, keyword))
            .setPositiveButton(android.R.string.ok) { _, _ -> deleteSearchHistory(keyword, label) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Removes the recent search, redraws the list and, on TV, moves focus back into it. */
    fun deleteSearchHistory(keyword: String, label: String?) {
        SearchBackgroundTask(this, label, keyword, 0).invoke()
    }

    fun renderSearchHistoryOrEmpty() = renderHistory()

    private fun renderHistory() {
        val row = binding.historyRow
        row.removeAllViews()
        searchHistoryButtons.clear()
        val entries = SearchHistoryStore.load(this)
        for (entry in entries) {
            val button = chip(listOfNotNull(entry.keyword, entry.secondaryLabel).joinToString(" · ")).apply {
                tag = entry
                setOnClickListener(ActivityClickListener(SearchHistoryAction(this@SearchActivity, entry, 1), 0))
                setOnLongClickListener {
                    SearchHistoryAction(this@SearchActivity, entry, 0).invoke()
                    true
                }
                setOnKeyListener(SearchKeyListener(this@SearchActivity, 3))
            }
            searchHistoryButtons.add(button)
            row.addView(button)
        }
        binding.btnHistoryClear.visibility = if (entries.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The phone's remote status in the query's hint while the cross-screen remote runs. */
    fun updateCrossScreenStatusText() {
        RemoteKeyDispatcher.refresh()
        val hint = getString(R.string.search_hint)
        binding.searchInput.hint = if (!RemoteKeyDispatcher.isStarted()) hint else hint + "  (" + getString(
            if (RemoteKeyDispatcher.isActive()) R.string.search_cross_screen_connected else R.string.search_cross_screen_idle) + ")"
    }

    /** Text typed on the paired phone: shown in the query without searching. */
    fun handleRemoteDraft(text: String) {
        suppressNextKeywordSearch = true
        binding.searchInput.setText(text)
        suppressNextKeywordSearch = false
        binding.searchInput.setSelection(binding.searchInput.length())
    }

    /** Text sent from the paired phone: searched. */
    fun handleRemoteSubmit(text: String) {
        if (text.isNotBlank()) applySearchHistoryText(text.trim())
    }

    /** A title chosen on the paired phone: its detail opens. */
    fun handleRemotePlay(id: Long) {
        if (id > 0L) openVodDetail(id)
    }

    private fun chip(label: String) = TextView(this).apply {
        text = label
        textSize = 18f
        isFocusable = true
        isClickable = true
        setPadding(20, 8, 20, 8)
        setTextColor(getColor(R.color.itv_text_secondary))
    }

    /** Where the phone's typed text goes: the search screen in front registers itself. */
    object RemoteInputHolder {
        @JvmField @Volatile var listener: RemoteInputListener? = null
    }

    companion object {
        const val EXTRA_KEYWORD = "keyword"
        const val EXTRA_VOICE = "voice"
        const val EXTRA_HISTORY_ONLY = "extra_history_only"
        const val TYPE_MOVIE = "movie"
        const val TYPE_SERIES = "series"
        const val REQUEST_VOICE = 4101

        // GB2312 codes where each pinyin initial starts (level-1 characters are ordered by pinyin).
        private val GB_BOUNDS = intArrayOf(
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
            0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA,
        )
        private const val GB_LETTERS = "abcdefghjklmnopqrstwxyz"

        private fun pinyinInitial(c: Char): Char? {
            val bytes = try {
                c.toString().toByteArray(Charset.forName("GB2312"))
            } catch (e: Exception) {
                return null
            }
            if (bytes.size != 2) return null
            val code = ((bytes[0].toInt() and 0xff) shl 8) or (bytes[1].toInt() and 0xff)
            for (i in 0 until GB_BOUNDS.size - 1) {
                if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) return GB_LETTERS[i]
            }
            return null
        }

        // --- SearchActionTask ---

        /** Back on this screen: the last results show again with the filters as they stand. */
        @JvmStatic
        fun restoreLastSearch(activity: SearchActivity) {
            if (activity.latestKeyword.isNotEmpty()) activity.renderResults()
        }

        @JvmStatic
        fun reloadResults(activity: SearchActivity) = activity.executeSearch()

        /**
         * After the first layout: the person index and the initials of the catalogue are built, the filters warmed,
         * and the phone's text reaches this screen while it is in front.
         */
        @JvmStatic
        fun runStartupTask(activity: SearchActivity) {
            RemoteInputHolder.listener = activity.remoteInput
            activity.lifecycleScope.launch {
                try {
                    activity.catalogue = AppUtils.getAppContainer(activity).categoryRepository.loadVodList(null)
                    activity.prepareTitleInitials(null)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    android.util.Log.w("SearchActivity", "catalogue for initials failed", e)
                }
                SearchPersonIndexWarmer.warm(activity)
                if (activity.latestKeyword.isNotEmpty()) activity.applyResults(activity.latestKeyword, activity.latestResults)
            }
            activity.lifecycleScope.launch { FilterOptionsWarmup(activity)() }
            if (RemoteKeyDispatcher.isStarted()) {
                activity.crossScreenJob?.cancel()
                activity.crossScreenJob = activity.lifecycleScope.launch { CrossScreenStatusUpdater(activity).invoke(this) }
            }
        }

        /** No query: no results, the recent searches. */
        @JvmStatic
        fun showEmptyState(activity: SearchActivity) {
            activity.latestKeyword = ""
            activity.latestResults = emptyList()
            activity.latestPersonBuckets = PersonBuckets(LinkedHashMap<String, PersonBucket>())
            activity.selectedPerson = null
            activity.resultAdapter.setSections(emptyList<ResultSection>())
            activity.binding.tvStatus.text = ""
            activity.binding.tvSecondaryLabel.text = ""
            activity.renderPersonFilters()
            activity.renderHistory()
        }

        /** The query is searched and kept in the recent searches. */
        @JvmStatic
        fun submitQuery(activity: SearchActivity) {
            val keyword = activity.binding.searchInput.text?.toString()?.trim().orEmpty()
            if (keyword.isEmpty()) return
            activity.recordSearchHistory(keyword, null)
            activity.executeSearch()
        }

        @JvmStatic
        fun runSearchHistoryTextUpdate(activity: SearchActivity) = activity.renderHistory()

        @JvmStatic
        fun focusFirstResult(activity: SearchActivity) {
            val first = activity.resultAdapter.items.indexOfFirst { it is app.ui.search.VodEntry }
            if (first >= 0) activity.binding.rvResult.scrollToPositionWithRetry(first, 0, 0)
        }

        @JvmStatic
        fun hideKeyboard(activity: SearchActivity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(activity.binding.searchInput.windowToken, 0)
        }

        /** Asks the speech recognizer for the query; its words are searched (onActivityResult). */
        @JvmStatic
        fun openVoiceSearch(activity: SearchActivity) {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.search_hint))
            if (activity.packageManager.resolveActivity(intent, 0) == null) {
                activity.binding.tvStatus.setText(R.string.search_voice_unavailable)
                return
            }
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, REQUEST_VOICE)
        }

        /** A type filter was chosen: the results render again under it. */
        @JvmStatic
        fun handleResultFilterChipClick(activity: SearchActivity) = activity.renderResults()

        // --- SearchClickListener ---

        /** A person filter chip: narrows the results to that person, or (selected again) back to all. */
        @JvmStatic
        fun dispatchViewClick(view: View, activity: SearchActivity) {
            val name = view.tag as? String ?: return
            activity.selectedPerson = if (activity.selectedPerson == name) null else name
            activity.renderResults()
        }

        @JvmStatic
        fun onSearchButtonClick(@Suppress("UNUSED_PARAMETER") view: View, activity: SearchActivity) = submitQuery(activity)

        @JvmStatic
        fun onClearButtonClick(@Suppress("UNUSED_PARAMETER") view: View, activity: SearchActivity) {
            activity.binding.searchInput.setText("")
        }

        @JvmStatic
        fun onDeleteButtonClick(@Suppress("UNUSED_PARAMETER") view: View, activity: SearchActivity) {
            val text = activity.binding.searchInput.text ?: return
            if (text.isNotEmpty()) text.delete(text.length - 1, text.length)
        }

        @JvmStatic
        fun onSpaceButtonClick(@Suppress("UNUSED_PARAMETER") view: View, activity: SearchActivity) {
            activity.binding.searchInput.text?.append(' ')
        }

        /** The query field: the system keyboard opens on it. */
        @JvmStatic
        fun onInputViewClick(view: View, activity: SearchActivity) {
            view.requestFocus()
            ViewRunnable(view, 5).run()
        }

        @JvmStatic
        fun onHistoryClearClick(@Suppress("UNUSED_PARAMETER") view: View, activity: SearchActivity) {
            SearchHistoryStore.save(activity, emptyList<SearchKeyword>())
            activity.renderHistory()
            activity.binding.searchInput.requestFocus()
        }

        @JvmStatic
        fun onVoiceButtonClick(@Suppress("UNUSED_PARAMETER") view: View, activity: SearchActivity) = openVoiceSearch(activity)

        /** A result card (its tag the title): its detail opens. */
        @JvmStatic
        fun onResultItemClick(view: View, activity: SearchActivity) {
            (view.tag as? VodItem)?.let { activity.openVodDetail(it.id) }
        }

        // --- SearchKeyListener ---

        /** The delete key of the remote on the delete button removes the query's last character. */
        @JvmStatic
        fun onDeleteKey(activity: SearchActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN) return false
            onDeleteButtonClick(view, activity)
            return true
        }

        /** Up from the result grid's first row goes to the filters (or the query). */
        @JvmStatic
        fun dispatchSearchKeyEvent(activity: SearchActivity, @Suppress("UNUSED_PARAMETER") view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode != KeyEvent.KEYCODE_DPAD_UP || event.action != KeyEvent.ACTION_DOWN) return false
            val focused = activity.binding.rvResult.findFocus() ?: return false
            val position = activity.binding.rvResult.getChildAdapterPosition(
                activity.binding.rvResult.findContainingItemView(focused) ?: return false)
            if (position > 6) return false
            (app.ui.search.SearchSupplier(activity, 4).invoke() as View).requestFocus()
            return true
        }

        /** Enter in the query searches it; down moves into the filters or the results. */
        @JvmStatic
        fun onSearchInputKey(activity: SearchActivity, @Suppress("UNUSED_PARAMETER") view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            return when (keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    submitQuery(activity)
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val target = app.ui.search.SearchSupplier(activity, 6).invoke() as View?
                        ?: (app.ui.search.SearchSupplier(activity, 3).invoke() as View)
                    target.requestFocus()
                }
                else -> false
            }
        }

        /** The delete key on a recent search asks to remove it. */
        @JvmStatic
        fun handleSearchHistoryKey(activity: SearchActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN) return false
            val entry = view.tag as? SearchKeyword ?: return false
            SearchBackgroundTask(activity, entry, entry.secondaryLabel, 1).invoke()
            return true
        }

        // --- FocusChangeListener, ViewTask ---

        /** Focus moving into the results turns full-screen results on (not in portrait), out of them off. */
        @JvmStatic
        fun handleGlobalFocusChange(activity: SearchActivity, @Suppress("UNUSED_PARAMETER") oldFocus: View?, newFocus: View?) {
            if (newFocus == null || activity.isPortraitMode()) return
            var v: View? = newFocus
            var inResults = false
            while (v != null) {
                if (v === activity.binding.rvResult) {
                    inResults = true
                    break
                }
                v = v.parent as? View
            }
            if (inResults && newFocus !== activity.binding.rvResult) {
                activity.binding.rvResult.post(ViewTask(newFocus, activity))
            }
            SearchResultHandler(activity, 1).invoke(inResults)
        }

        /** A result took focus: its row is kept in view. */
        @JvmStatic
        fun dispatchSearchResultsFocus(view: View, activity: SearchActivity) {
            val item = activity.binding.rvResult.findContainingItemView(view) ?: return
            activity.binding.rvResult.smoothScrollToPosition(activity.binding.rvResult.getChildAdapterPosition(item).coerceAtLeast(0))
        }

        /** A view waiting for this screen's layout takes focus. */
        @JvmStatic
        fun handleDeferredView(view: View, activity: SearchActivity) {
            if (!activity.isFinishing && view.isAttachedToWindow) view.requestFocus()
        }

        /**
         * The on-screen keyboard grid was laid out (LayoutChangeAction kind 0): its [gridCount] columns share the
         * grid's width equally; nothing is done while the width is unchanged.
         */
        @JvmStatic
        fun onKeyboardGridLayoutChange(
            grid: android.widget.GridLayout, @Suppress("UNUSED_PARAMETER") activity: SearchActivity, gridCount: Int,
            @Suppress("UNUSED_PARAMETER") view: View, left: Int, @Suppress("UNUSED_PARAMETER") top: Int, right: Int,
            @Suppress("UNUSED_PARAMETER") bottom: Int, oldLeft: Int, @Suppress("UNUSED_PARAMETER") oldTop: Int,
            oldRight: Int, @Suppress("UNUSED_PARAMETER") oldBottom: Int,
        ) {
            val width = right - left
            if (gridCount <= 0 || width <= 0 || width == oldRight - oldLeft) return
            val cell = (width - grid.paddingLeft - grid.paddingRight) / gridCount
            for (i in 0 until grid.childCount) {
                val child = grid.getChildAt(i)
                val params = child.layoutParams
                if (params.width != cell) {
                    params.width = cell
                    child.layoutParams = params
                }
            }
        }

        /** A recent-search chip was clicked (DispatchClickListener): its text is searched. */
        @JvmStatic
        fun onChipClick(chip: TextView, activity: SearchActivity, @Suppress("UNUSED_PARAMETER") view: View) {
            activity.applySearchHistoryText((chip.tag as? SearchKeyword)?.keyword ?: chip.text.toString())
        }

        /** A key of the on-screen keyboard took or lost focus: the focused key is highlighted. */
        @JvmStatic
        fun onKeyFocusChange(@Suppress("UNUSED_PARAMETER") activity: SearchActivity, key: TextView, @Suppress("UNUSED_PARAMETER") view: View, hasFocus: Boolean) {
            key.isSelected = hasFocus
            key.alpha = if (hasFocus) 1f else 0.8f
        }

        /** The query field took focus: the recent searches scroll back to their start. */
        @JvmStatic
        fun onQueryFocusChange(activity: SearchActivity, query: TextView, @Suppress("UNUSED_PARAMETER") view: View, hasFocus: Boolean) {
            query.isSelected = hasFocus
            if (hasFocus) (activity.binding.historyRow.parent as? android.widget.HorizontalScrollView)?.smoothScrollTo(0, 0)
        }

        /** Keeps [child] of a horizontal row in view (the recent searches). */
        @JvmStatic
        fun scrollChildIntoView(@Suppress("UNUSED_PARAMETER") activity: SearchActivity, child: View, scroll: android.widget.HorizontalScrollView) {
            val left = child.left - scroll.scrollX
            val right = child.right - scroll.scrollX
            when {
                left < 0 -> scroll.smoothScrollBy(left, 0)
                right > scroll.width -> scroll.smoothScrollBy(right - scroll.width, 0)
            }
        }

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }

        // app/ui/search's ClickAction kind 0 and KeyAction kind 0 name these for this screen.
        /** A key of the on-screen keyboard clicked: its [text] joins the query, the caret at its end. */
        @JvmStatic
        fun onKeyClick(
            @Suppress("UNUSED_PARAMETER") key: TextView, activity: SearchActivity, @Suppress("UNUSED_PARAMETER") keys: List<*>,
            text: String, @Suppress("UNUSED_PARAMETER") searchWrap: String, @Suppress("UNUSED_PARAMETER") view: View,
        ) {
            val input = activity.binding.searchInput
            input.append(text)
            input.setSelection(input.text.length)
        }

        /** A key on a result filter chip: left of the first and right of the last stay in the row, down goes where [below] says. */
        @JvmStatic
        fun onResultChipKey(
            @Suppress("UNUSED_PARAMETER") activity: SearchActivity, chip: TextView, chips: List<*>, below: Function0<*>,
            @Suppress("UNUSED_PARAMETER") view: View, keyCode: Int, event: KeyEvent,
        ): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> chips.firstOrNull() === chip
                KeyEvent.KEYCODE_DPAD_RIGHT -> chips.lastOrNull() === chip
                KeyEvent.KEYCODE_DPAD_DOWN -> (below.invoke() as? View)?.requestFocus() ?: false
                else -> false
            }
        }

        // app/ui/search's ActivityClickListener kind 0 and ViewRunnable kind 0 name these for this screen.
        /** A recent search clicked: its [callback] (SearchHistoryAction: search it) runs. */
        @JvmStatic
        fun invokeHistoryButtonClick(callback: Function0<*>, @Suppress("UNUSED_PARAMETER") view: View) {
            callback.invoke()
        }

        /** A view of this screen posted to take focus once laid out (the recent searches of a home's history entry). */
        @JvmStatic
        fun onSearchViewPosted(view: View) {
            view.requestFocus()
        }
    }
}
