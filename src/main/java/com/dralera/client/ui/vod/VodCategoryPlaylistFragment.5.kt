package com.dralera.client.ui.vod

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.m_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import coroutines.CancellableJob
import coroutines.CoroutineBuilders
import databinding.VodCategoryPlaylistBinding
import di.AppContainer
import app.login.DispatchClickListener
import model.SecondCategory
import model.VodItem
import app.belroria.RequestRegistry
import app.cache.FetchTrigger
import app.vod.BackgroundTaskCoroutine
import app.vod.CategoryLoadJob
import vodpaging.CategoryPager
import app.vod.PageRequest
import app.vod.VodCategoryBatchLoader
import app.vod.VodCategoryPageLoader
import app.vod.VodCountryFilterLoader

class VodCategoryPlaylistFragment : Fragment() {

    var _b: VodCategoryPlaylistBinding? = null

    var appliedCountry: String? = null
    var appliedRegionCategoryId: Long? = null
    var categoryPageFailed: Boolean = false
    var countryItems: List<VodItem>? = null
    private var countryLoadJob: CancellableJob? = null
    var countryLoadToken: Long = 0L
    private var filterAllCategories: Boolean = false
    var filterOptionsLoaded: Boolean = false
    private var immersivePosterMode: Boolean = false
    var isFilterPageMode: Boolean = false
    var isHomeRecommendMode: Boolean = false
    var isPosterLoading: Boolean = false
    var loadThirdAndPostersToken: Long = 0L
    var loadedCategoryId: Long? = null
    var pageJumpDialog: m_2? = null
    lateinit var pageRequests: RequestRegistry
    var previousCategoryPageFailed: Boolean = false
    var previousCategoryPageRevealRequested: Boolean = false
    var selectedCategoryId: Long? = null
    var selectedCountry: String? = null
    var selectedRegionCategoryId: Long? = null
    var selectedSectionKey: String? = null
    private var secondCategories: List<SecondCategory> = emptyList()
    var selectedTypeKey: String? = null
    var appliedGenre: String? = null
    val categoryPager = CategoryPager()

    private fun loadFilterOptions() {
        if (filterOptionsLoaded || pageRequests.jobs.containsKey("filter-options")) {
            return
        }
        pageRequests.enqueue(
            "filter-options",
            FetchTrigger.BACKGROUND,
            BackgroundTaskCoroutine(this, null, 0)
        )
    }

    private fun loadNextCategoryPage(
        retryFailed: Boolean = false,
        restartList: Boolean = false,
        bypassCache: Boolean = false
    ) {
        if (_b == null || !usesCategoryPaging()) {
            return
        }
        // While a "posters" load is in flight, a new one starts only when this call is an explicit
        // retry and the last page load failed. Otherwise the in-flight load is left alone.
        if (pageRequests.jobs.containsKey("posters") && (!retryFailed || !categoryPageFailed)) {
            return
        }
        // After a failed page, only an explicit retry moves on, so scrolling cannot keep
        // re-requesting a page that errors.
        if (categoryPageFailed && !retryFailed) {
            return
        }
        // A request is built only when there is a next source and the pager still reports more. It
        // carries the pager's current generation and next page number.
        val request = categoryPager.nextSource
            ?.takeIf { categoryPager.hasMore }
            ?.let { PageRequest(categoryPager.generation, it, categoryPager.nextPage) }
            ?: return
        // This is cleared before the cache lookup, so a cache hit also ends the failed state.
        categoryPageFailed = false
        val repository = AppContainer.get(requireContext()).repository
        val page = request.page
        val cached = if (bypassCache) {
            null
        } else {
            val source = request.source
            val cacheKey = repository.pageCacheKey(source.scope, source.filter, page)
            repository.pageCache.get(cacheKey)
        }
        // A cached page is shown at once and no job is queued.
        if (cached != null) {
            showCategoryPage(request, cached.items, cached.total, restartList, true)
            return
        }
        // A network load of page 1 empties the grid first, so items from an earlier list are not
        // shown during the fetch.
        if (page == 1) {
            submitPosterSafely(emptyList())
            b.posterGrid.j0(0)
        }
        pageRequests.enqueue(
            "posters",
            FetchTrigger.USER_INITIATED,
            VodCategoryPageLoader(this, request, repository, bypassCache, restartList, null)
        )
    }

    private fun loadPreviousCategoryPage(
        ensureHistoryLoaded: Boolean = false,
        revealLastPage: Boolean = false
    ) {
        if (_b == null || !usesCategoryPaging() || pageJumpDialog != null) {
            return
        }
        // The reveal flag is recorded before the duplicate check, so it still applies when an
        // in-flight load absorbs this call.
        if (revealLastPage) {
            previousCategoryPageRevealRequested = true
        }
        // A second previous-page job is queued only if the last one failed.
        if (pageRequests.jobs.containsKey("previous-posters") && !previousCategoryPageFailed) {
            return
        }
        val source = categoryPager.previousPageRequest() ?: return
        previousCategoryPageFailed = false
        pageRequests.enqueue(
            "previous-posters",
            FetchTrigger.USER_INITIATED,
            VodCategoryBatchLoader(this, source, ensureHistoryLoaded, null)
        )
    }

    fun loadStructuredPosters(
        country: String?,
        genre: String?
    ) {
        val categoryId = selectedCategoryId ?: return
        // Filters need this category's data loaded first. Until then the user gets a toast and
        // nothing changes.
        if (loadedCategoryId != categoryId) {
            Toast.makeText(requireContext(), getString(R.string.vod_filters_loading), Toast.LENGTH_SHORT)
                .show()
            return
        }
        countryLoadJob?.let(CoroutineBuilders::cancel)
        pageRequests.cancel("structured")
        // Each call bumps the token and passes it to the loader, so a result from a superseded
        // call can be told apart from the current one.
        countryLoadToken += 1L
        val requestToken = countryLoadToken
        // These hold the filter state applied before this request, captured before the selection
        // fields change below.
        val originCountry = appliedCountry
        val originGenre = appliedGenre
        val originRegion = appliedRegionCategoryId
        val requestCategoryIds = if (filterAllCategories) {
            secondCategories.map { it.id }
        } else {
            listOf(categoryId)
        }
        selectedCountry = country
        // A null genre is stored as the "__all__" key.
        selectedTypeKey = genre ?: "__all__"
        selectedSectionKey = selectedTypeKey
        // Country and region are exclusive: the applied region is kept only when no country is
        // chosen.
        selectedRegionCategoryId = if (country == null) appliedRegionCategoryId else null
        syncFilterChipSelection(b.regionChipRow, if (country == null) selectedRegionCategoryId else country)
        syncThirdSelection()
        // With no country and no genre, the filter is cleared locally and nothing is fetched.
        if (country == null && genre == null) {
            countryItems = null
            appliedCountry = null
            appliedGenre = "__all__"
            isPosterLoading = false
            b.swipeRefresh.isRefreshing = false
            applyFilters(false)
            return
        }
        isPosterLoading = true
        b.swipeRefresh.isRefreshing = true
        pageRequests.enqueue(
            "structured",
            FetchTrigger.USER_INITIATED,
            VodCountryFilterLoader(
                this,
                requestCategoryIds,
                requestToken,
                categoryId,
                country,
                genre,
                originCountry,
                originGenre,
                originRegion,
                null
            )
        )
    }

    private fun loadThirdAndPosters(
        userInitiated: Boolean,
        restartList: Boolean = true,
        forceRefresh: Boolean = false
    ) {
        val categoryId = selectedCategoryId ?: return
        cancelLoadThirdAndPosters()
        loadThirdAndPostersToken += 1L
        val requestToken = loadThirdAndPostersToken
        // In paging mode the posters come from the page restart, so the full-category job below is
        // skipped.
        if (usesCategoryPaging()) {
            resetFilterSelectionsByCurrentData()
            restartCategoryPages(restartList, userInitiated)
            rebuildTypeChips()
            applyHeaderModeVisibility()
            loadCategoryGenres(categoryId, userInitiated)
            return
        }
        // Home-recommend mode loads neither filter options nor genres.
        if (!isHomeRecommendMode) {
            if (isFilterPageMode) {
                loadFilterOptions()
            } else {
                loadCategoryGenres(categoryId, userInitiated)
            }
        }
        isPosterLoading = true
        val requestCategoryIds = if (filterAllCategories) {
            secondCategories.map { it.id }
        } else {
            listOf(categoryId)
        }
        pageRequests.enqueue(
            "posters",
            if (userInitiated) FetchTrigger.USER_INITIATED else FetchTrigger.BACKGROUND,
            CategoryLoadJob(
                this,
                requestCategoryIds,
                categoryId,
                userInitiated,
                requestToken,
                categoryId,
                forceRefresh,
                restartList,
                null
            )
        )
    }

    companion object {
        /**
         * Counted in rows of the poster grid.
         */
        private const val PRELOAD_THRESHOLD = 3
    }

    private fun navigatePosterTo(
        position: Int,
        immersiveItemHeight: Int = 0,
        fallbackAnchorPosition: Int = position
    ) {
        val b = _b ?: return
        val gridLayoutManager = b.posterGrid.layoutManager as? GridLayoutManager ?: return
        // This is floored at 1 so the division cannot be by zero. For example, with 5 spans,
        // position 12 is row 2.
        val spanCount = gridLayoutManager.spanCount.coerceAtLeast(1)
        val rowIndex = position / spanCount

        // The first row leaves immersive mode and drops any pending target. Other rows store the
        // target and its height hint first.
        if (rowIndex == 0) {
            if (immersivePosterMode) {
                setImmersivePosterMode(false)
            }
            pendingPosterTargetPosition = RecyclerView.NO_POSITION
            pendingPosterRowHeightHint = 0
            applyPosterAnchorScroll(position, immersiveItemHeight)
        } else {
            pendingPosterTargetPosition = position
            pendingPosterRowHeightHint = immersiveItemHeight
            if (!immersivePosterMode) {
                setImmersivePosterMode(true)
            } else {
                applyPendingPosterAnchorIfAny()
            }
            // If immersive mode is still off after the call above, the row is brought into view
            // directly.
            if (!immersivePosterMode) {
                ensurePosterRowVisible(position, immersiveItemHeight, fallbackAnchorPosition)
            }
        }
        // Focus is requested after a post, once the scroll has been laid out.
        b.posterGrid.post {
            val grid = _b?.posterGrid ?: return@post
            val holder = grid.J(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else {
                // The target row may not be laid out yet; retry on the next frame.
                grid.post { _b?.posterGrid?.J(position)?.itemView?.requestFocus() }
            }
        }
    }

    private fun hideTransitionMaskOnResume() {
        (activity as? MainActivity)?.hideCategoryTransitionMask(true)
    }

    private fun onSwipeRefresh() {
        // When earlier pages exist, pull-to-refresh loads the previous page instead of reloading
        // everything, and the refresh spinner is dismissed at once.
        if (usesCategoryPaging() && categoryPager.previousPageRequest() != null) {
            b.swipeRefresh.isRefreshing = false
            loadPreviousCategoryPage(revealLastPage = true)
        } else {
            loadAll(true)
        }
    }

    private fun onPosterGridLaidOut() {
        updatePosterSpanByHomeReference()
    }

    private fun runDeferredInitialLoad() {
        if (isAdded && _b != null) {
            (activity as? MainActivity)?.hideCategoryTransitionMask(true)
            loadAll(false)
        }
    }

    private fun pinFirstFilterChip(chipRow: LinearLayout) {
        val fixedHost = fixedFilterHost(chipRow) ?: return
        // Already pinned for this chip row: do not re-pin on later syncs.
        if (fixedHost.childCount > 0) return
        val child = chipRow.getChildAt(0) ?: return
        val params = child.layoutParams
        // A view can have only one parent, so it must leave the chip row before it is added to the
        // fixed host. Its margins are copied into frame params.
        chipRow.removeView(child)
        val frameParams = FrameLayout.LayoutParams(params.width, params.height)
        frameParams.gravity = Gravity.CENTER_VERTICAL
        if (params is ViewGroup.MarginLayoutParams) {
            frameParams.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            )
            frameParams.marginStart = params.marginStart
            frameParams.marginEnd = params.marginEnd
        }
        fixedHost.addView(child, frameParams)
    }

    fun prefetchCategoryPage() {
        val b = _b ?: return
        if (!usesCategoryPaging() || pageJumpDialog != null || b.posterGrid.Q()) return
        val layoutManager = b.posterGrid.layoutManager as? GridLayoutManager ?: return
        val lastPosition = layoutManager.a1()
        // For example, with 4 spans and a threshold of 3, 60 loaded items trigger the next page
        // once the last visible position reaches 48.
        if (!categoryPager.hasMore || categoryPager.items.isEmpty() || lastPosition < 0) return
        val spanCount = layoutManager.spanCount.coerceAtLeast(1)
        if (lastPosition >= categoryPager.items.size - spanCount * PRELOAD_THRESHOLD) {
            loadNextCategoryPage()
        }
    }

    /* ── Filter rows ────────────────────────────────────────────────── */

    private fun rebuildFilterRows() {
        rebuildTypeChips()
        rebuildRegionChips()
        rebuildYearChips()
        rebuildSortChips()
        applyHeaderModeVisibility()
    }

    fun rebuildRegionChips() {
        val selectedFilter: Any? = selectedCountry ?: selectedRegionCategoryId
        // The focused chip's tag is captured before the row is cleared, so focus can return to the
        // same option after the rebuild.
        val focusedTag = filterChips(b.regionChipRow).firstOrNull { it.hasFocus() }?.tag
        val hadFocus = filterChips(b.regionChipRow).any { it.hasFocus() }
        clearFilterChips(b.regionChipRow)
        val options = buildRegionOptions()
        // With no options the row stays empty, and no chip is pinned or synced.
        if (options.isEmpty()) return
        val inflater = LayoutInflater.from(requireContext())
        options.forEach { option ->
            val chip = (
                inflater.inflate(
                    R.layout.widget_filter_option_chip,
                    b.regionChipRow,
                    false
                ) as TextView
                ).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                clearChipVerticalMargins(this)
                text = if (option.country == null) {
                    getString(R.string.vod_filter_all_countries)
                } else {
                    option.label
                }
                // The "all" chip has a null tag. It is selected only when neither a country nor a
                // region is chosen.
                tag = option.country
                isSelected = if (option.country == null) {
                    selectedFilter == null
                } else {
                    option.country == selectedFilter
                }
                setOnClickListener(DispatchClickListener(option, 7, this@VodCategoryPlaylistFragment))
            }
            b.regionChipRow.addView(chip)
        }
        pinFirstFilterChip(b.regionChipRow)
        syncFilterChipSelection(b.regionChipRow, selectedFilter)
        if (hadFocus) {
            filterChips(b.regionChipRow).firstOrNull { it.tag == focusedTag }?.requestFocus()
        }
    }

    /* ── Poster anchor navigation ──────────────────────────────────── */

    var pendingPosterTargetPosition: Int = RecyclerView.NO_POSITION

    private var pendingPosterRowHeightHint: Int = 0
}
