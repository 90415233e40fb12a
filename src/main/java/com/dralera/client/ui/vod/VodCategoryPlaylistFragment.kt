package com.dralera.client.ui.vod

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.m_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.ui.MainActivity
import coroutines.CancellableJob
import databinding.VodCategoryPlaylistBinding
import model.BundleCategoriesSnapshot
import model.SecondCategory
import model.SectionItem
import model.VodItem
import app.belroria.RequestRegistry
import vod.CategoryPager
import app.vod.FocusRow
import app.vod.PageRequest
import app.vod.SortOrder
import app.vod.TextStyle
import app.vod.VodCardAdapter
import app.vod.VodNavAdapter
import app.vod.VodPlaybackUtils

open class VodCategoryPlaylistFragment : Fragment() {
    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_BUNDLE_ID = "bundle_id"
        private const val TAG = "VodCategoryPlaylist"
        private const val ACTION_SEARCH_ID = -1001L
        private const val ACTION_FILTER_ID = -1002L
        private const val SECONDARY_ROW_HEIGHT_DP = 56f
        private const val SECONDARY_ROW_GAP_DP = 9f
        private const val SECONDARY_PANEL_EXTRA_WIDTH_DP = 89f
        private const val SECONDARY_TEXT_SIZE_SP = 29f
        private const val THIRD_CHIP_TEXT_SIZE_SP = 23f
        private const val POSTER_ROW_GAP_REDUCTION_DP = 25f
        private const val POSTER_COLUMN_GAP_EXTRA_DP = 17.5f
        private val RECOMMEND_CATEGORY_NAMES = setOf("首页推荐", "世界杯推荐")

    }


    var isFilterPageMode = false
    var isHomeRecommendMode = false
    var lastPosterFocusPosition = 0
    private var pendingPosterRowHeightHint = 0
    private var isSecondaryDropdownExpanded = false
    var previousCategoryPageFailed = false
    var previousCategoryPageRevealRequested = false

    private val posterColumnGapScale = 1.0f
    private val categoryPosterTextStyle: TextStyle = VodPlaybackUtils.WIDE_TITLE_STYLE
    private var immersivePosterMode = false
    var _b: VodCategoryPlaylistBinding? = null
    var bundles: List<BundleCategoriesSnapshot> = emptyList()
    private var secondCategories: List<SecondCategory> = emptyList()
    var sections: List<SectionItem> = emptyList()
    var allItemsInCategory: List<VodItem> = emptyList()
    var loadedCategoryId: Long? = null
    var pageRequests: RequestRegistry? = null
    var pageJumpDialog: m_2? = null
    var loadThirdAndPostersToken: Long = 0
    var filterOptionsLoaded = false
    private var filterOptionsJob: CancellableJob? = null
    var categoryPageFailed = false
    var categoryGenresLoadedId: Long? = null
    private var categoryGenresJob: CancellableJob? = null
    val categoryPager = CategoryPager()
    var selectedCountry: String? = null
    var appliedCountry: String? = null
    var selectedRegionCategoryId: Long? = null
    var appliedRegionCategoryId: Long? = null
    var countryItems: List<VodItem>? = null
    private var countryLoadJob: CancellableJob? = null
    var countryLoadToken: Long = 0
    var selectedSectionKey: String? = null
    var regionCountries: List<String> = emptyList()
    var filterGenres: List<String> = emptyList()
    var categoryGenres: List<String> = emptyList()
    /**
     * "__all__" is the same key applyFilters uses to find the all-items section.
     */
    var appliedGenre: String = "__all__"

    var isPosterLoading = false
    private var categorySwitchStartedAt = 0L
    var selectedBundleId: Long? = null

    private var defaultCategoryIdInBundle: Long? = null
    lateinit var primaryAdapter: VodNavAdapter
    var selectedCategoryId: Long? = null
    lateinit var secondaryAdapter: VodNavAdapter

    private var secondaryActionsAdapter: VodNavAdapter? = null
    private lateinit var sectionAdapter: FocusRow
    lateinit var posterAdapter: VodCardAdapter
    private lateinit var posterGridLayoutManager: GridLayoutManager
    private var posterSubmissionToken: Long = 0L
    private var loadThirdAndPostersJob: CancellableJob? = null
    private var posterSpanCount = 5
    open val posterOnlyLayout: Boolean = false
    private var posterRightEdgeRepeatLocked = false
    var pendingPosterTargetPosition = RecyclerView.NO_POSITION
    private var filterAllCategories = false
    var selectedTypeKey: String = "__all__"
    private var selectedYear: String = "不限年份"
    private var selectedSortMode: SortOrder = SortOrder.DEFAULT
    private var secondaryDropdownPopup: PopupWindow? = null
    /**
     * Filter page mode has its own genre list, separate from the per-category one.
     */
    fun activeGenres(): List<String> {
        return if (isFilterPageMode) filterGenres else categoryGenres
    }
    var restorePosterFocusOnRight = false
    var secondaryKeyNavigated = false

    private fun animateSecondaryDropdownButton(expanded: Boolean) {
        // Cancelling first keeps repeated toggles from stacking animations on the button.
        b.secondaryDropdownButton.animate().cancel()
        val scale = if (expanded) 1.04f else 1f
        b.secondaryDropdownButton.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(120L)
            .withEndAction {
                // Settle back to the normal size after the expand pulse.
                if (expanded) {
                    b.secondaryDropdownButton.animate().scaleX(1f).scaleY(1f).setDuration(120L).start()
                }
            }
            .start()
    }

    private fun appendCategoryPosters(request: PageRequest) {
        val binding = _b ?: return
        // A request the pager no longer accepts is stale and is dropped, as is any request when
        // the category does not page.
        if (!categoryPager.accepts(request) || !usesCategoryPaging()) return
        // While contentList.S() is true the append is not dropped: it is posted and retried on a
        // later pass.
        if (binding.contentList.S()) {
            binding.contentList.post { appendCategoryPosters(request) }
            return
        }
        // Only pager items past the adapter's current size are appended. With 40 shown and 60 in
        // the pager, 20 are added starting at position 40.
        val start = posterAdapter.items.size
        val remaining = categoryPager.items.drop(start)
        // Nothing to add means no change notification at all.
        if (remaining.isEmpty()) return
        posterAdapter.items = posterAdapter.items + remaining
        posterAdapter.f(start, remaining.size)
    }

    /**
     * With category paging, the pager's items are rendered as they are, without section, country,
     * year or sort filtering.
     */
    fun applyFilters(immediate: Boolean) {
        if (usesCategoryPaging()) {
            // Pager items belong to loadedCategoryId, so they are shown only when that still
            // matches the selection.
            if (loadedCategoryId == selectedCategoryId) {
                renderPosters(categoryPager.items, immediate)
            }
            return
        }
        // Loaded data is for another category than the one selected, so nothing is rendered until
        // it catches up.
        if (loadedCategoryId != selectedCategoryId) return
        // With structured genre options, nothing is rendered while the selected country or type
        // differs from the applied one, so the grid never shows a half-applied filter.
        if (structuredGenreOptionsLoaded() &&
            (selectedCountry != appliedCountry || selectedTypeKey != appliedGenre)
        ) {
            return
        }
        // Selected section first, then the "all" section, then every item in the category.
        val source = if (sections.isNotEmpty()) {
            sections.firstOrNull { it.key == selectedTypeKey }
                ?.items
                ?: sections.firstOrNull { it.key == "__all__" }
                    ?.items
                ?: allItemsInCategory
        } else {
            allItemsInCategory
        }
        // Country results replace the source as they are when structured genres are loaded, the
        // type is "__all__" or there are no sections. Otherwise they are cut down to ids in the
        // selected section: 30 country items, 12 of them in the section, gives 12.
        val countryFiltered = countryItems?.let { countryItems ->
            if (structuredGenreOptionsLoaded() || selectedTypeKey == "__all__" || sections.isEmpty()) {
                countryItems
            } else {
                val selectedIds = source.mapTo(HashSet()) { it.id }
                countryItems.filter { it.id in selectedIds }
            }
        } ?: source
        // Year filtering runs before sorting, so only the items that are kept get sorted.
        renderPosters(
            sortItems(filterByYear(countryFiltered)),
            immediate
        )
    }

    fun applyHeaderModeVisibility() {
        updatePageJumpButton()
        if (posterOnlyLayout) {
            b.primaryPanel.visibility = View.GONE
            b.secondaryPanel.visibility = View.GONE
            b.headerRow.visibility = View.GONE
            b.thirdChipContainer.visibility = View.GONE
            b.regionChipContainer.visibility = View.GONE
            b.typeChipContainer.visibility = View.GONE
            b.yearChipContainer.visibility = View.GONE
            b.sortChipContainer.visibility = View.GONE
            updateCategoryStats()
            return
        }
        if (isFilterPageMode) {
            b.thirdChipContainer.visibility = View.GONE
            // In filter page mode each chip row is shown only when it has chips, so empty rows
            // take no space.
            b.regionChipContainer.visibility =
                if (filterChips(b.regionChipRow).isNotEmpty()) View.VISIBLE else View.GONE
            b.typeChipContainer.visibility =
                if (filterChips(b.typeChipRow).isNotEmpty()) View.VISIBLE else View.GONE
            b.yearChipContainer.visibility =
                if (filterChips(b.yearChipRow).isNotEmpty()) View.VISIBLE else View.GONE
            b.sortChipContainer.visibility =
                if (filterChips(b.sortChipRow).isNotEmpty()) View.VISIBLE else View.GONE
        } else {
            b.thirdChipContainer.visibility = View.VISIBLE
            b.regionChipContainer.visibility = View.GONE
            b.typeChipContainer.visibility = View.GONE
            b.yearChipContainer.visibility = View.GONE
            b.sortChipContainer.visibility = View.GONE
        }
        updateCategoryStats()
    }

    private fun applyHomeRecommendModeUi() {
        if (posterOnlyLayout) {
            b.contentList.layoutManager = posterGridLayoutManager
            b.contentList.adapter = posterAdapter
            applyHeaderModeVisibility()
            updatePosterSpanByHomeReference()
            return
        }
        isPortraitLayout()
        isPortraitTouchMode()
        secondCategories.size
        if (isHomeRecommendMode) {
            // Home recommend mode and filter page mode never hold at the same time. Entering home
            // recommend always clears the filter flag.
            isFilterPageMode = false
            b.secondaryPanel.visibility = View.GONE
            b.headerRow.visibility = if (isPortraitLayout()) View.VISIBLE else View.GONE
            b.thirdChipContainer.visibility = View.GONE
            b.regionChipContainer.visibility = View.GONE
            b.typeChipContainer.visibility = View.GONE
            b.yearChipContainer.visibility = View.GONE
            b.sortChipContainer.visibility = View.GONE
            b.secondaryDropdownButton.visibility =
                if (isPortraitLayout()) View.VISIBLE else View.GONE
            if (isPortraitLayout()) {
                refreshSecondaryDropdownTitle()
            }
            b.secondaryDropdownButton.visibility
            b.headerRow.visibility
            setImmersivePosterMode(false)
            // Home recommend shows sections in a vertical list. The other branch goes back to the
            // poster grid and its adapter.
            b.contentList.layoutManager = LinearLayoutManager(requireContext())
            b.contentList.adapter = sectionAdapter
        } else {
            b.headerRow.visibility = View.VISIBLE
            b.secondaryPanel.visibility = if (isPortraitLayout()) View.GONE else View.VISIBLE
            b.contentList.layoutManager = posterGridLayoutManager
            b.contentList.adapter = posterAdapter
            applyHeaderModeVisibility()
            if (isPortraitLayout()) {
                b.secondaryDropdownButton.visibility = View.VISIBLE
                refreshSecondaryDropdownTitle()
            } else {
                b.secondaryDropdownButton.visibility = View.GONE
            }
            b.secondaryDropdownButton.visibility
            b.headerRow.visibility
            b.secondaryPanel.visibility
        }
    }

    private fun applyHostChromeForPlaylist() {
        (activity as? MainActivity)?.setTopChromeVisible(false)
        (activity as? MainActivity)?.setCategoryPlaylistBottomPaddingZero(true)
    }

    private fun applyPendingPosterAnchorIfAny() {
        val binding = _b ?: return
        if (pendingPosterTargetPosition == RecyclerView.NO_POSITION) return
        // The hint is captured now as a fallback, in case the pending hint has been reset to 0 by
        // the time the post runs.
        val heightHint = pendingPosterRowHeightHint
        binding.contentList.post {
            // The view may be destroyed before the post runs, so the binding is read again here.
            val currentBinding = _b ?: return@post
            val target = pendingPosterTargetPosition
            if (target == RecyclerView.NO_POSITION) return@post
            val resolvedHeightHint = pendingPosterRowHeightHint.takeIf { it > 0 } ?: heightHint
            // Pending state is cleared before scrolling, so each target is applied only once, even
            // if several posts were queued.
            pendingPosterTargetPosition = RecyclerView.NO_POSITION
            pendingPosterRowHeightHint = 0
            applyPosterAnchorScroll(target, resolvedHeightHint)
            currentBinding.contentList.J(target)?.a?.requestFocus()
        }
    }

}
