package com.dralera.client.ui.vod

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dralera.client.R
import databinding.VodCategoryPlaylistBinding
import model.BundleCategoriesSnapshot
import model.SecondCategory
import model.SectionItem
import model.VodItem
import vod.CategoryPager
import app.vod.FilterOption
import app.vod.PageRequest
import app.vod.VodCardAdapter
import app.vod.VodNavAdapter
import app.vod.VodNavItem
import app.vod.VodNavType

open class VodCategoryPlaylistFragment : Fragment() {

    var _b: VodCategoryPlaylistBinding? = null

    lateinit var secondaryAdapter: VodNavAdapter
    lateinit var posterAdapter: VodCardAdapter

    var bundles: List<BundleCategoriesSnapshot> = emptyList()
    private var secondCategories: List<SecondCategory> = emptyList()

    var selectedBundleId: Long? = null
    var selectedCategoryId: Long? = null
    private var defaultCategoryIdInBundle: Long? = null
    var selectedSectionKey: String? = null
    var selectedTypeKey: String? = null
    var selectedCountry: String? = null
    var regionCountries: List<String> = emptyList()
    var isHomeRecommendMode = false
    var allItemsInCategory: List<VodItem> = emptyList()
    var isFilterPageMode = false
    var lastPosterFocusPosition = 0
    var pendingPosterTargetPosition = -1
    val categoryPager = CategoryPager()
    var categoryPageFailed = false
    var previousCategoryPageRevealRequested = false
    var previousCategoryPageFailed = false

    // Scrolls so that the row holding the position sits in the middle of the viewport;
    // retries after layout while the sizes are not known yet.
    private fun applyPosterAnchorScroll(position: Int, heightHint: Int, retry: Int = 0) {
        val binding = _b ?: return
        val recyclerView = binding.posterList
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // At least 1, so the division below can never be by zero.
        val spanCount = layoutManager.Q.coerceAtLeast(1)
        val rowIndex = position / spanCount
        // Example: spanCount 5 and position 12 give rowIndex 2 and rowStart 10.
        val rowStart = rowIndex * spanCount
        if (rowIndex == 0) {
            layoutManager.p1(0, 0)
            return
        }

        val viewportHeight = recyclerView.height
        // Falls back from the hint to the row's first view, then item 0, then any child with a
        // positive height; 0 if nothing is laid out.
        val rowHeight = heightHint.takeIf { it > 0 }
            ?: layoutManager.C(rowStart)?.height
            ?: layoutManager.C(0)?.height
            ?: (0 until recyclerView.childCount)
                .mapNotNull { recyclerView.getChildAt(it)?.height }
                .firstOrNull { it > 0 }
                ?: 0
        if (viewportHeight <= 0 || rowHeight <= 0) {
            // After three posted retries it stops centring and uses offset 0.
            if (retry >= 3) {
                layoutManager.p1(rowStart, 0)
                return
            }
            recyclerView.post {
                applyPosterAnchorScroll(position, heightHint, retry + 1)
            }
            return
        }

        // Example: viewport 900 and row 300 give offset 300.
        layoutManager.p1(rowStart, (viewportHeight - rowHeight) / 2)
    }

    fun applyPreviousCategoryPage(
        request: PageRequest,
        items: List<VodItem>,
        total: Int,
        revealFirstPrepended: Boolean
    ) {
        val binding = _b ?: return
        if (!categoryPager.isActive(request) || !usesCategoryPaging()) return
        val recyclerView = binding.posterList
        if (recyclerView.S() || recyclerView.Q()) {
            recyclerView.post {
                applyPreviousCategoryPage(request, items, total, revealFirstPrepended)
            }
            return
        }
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // Position, offset and focus are captured before the item lists change, so the same items
        // can be restored on screen afterwards.
        val firstVisible = layoutManager.Z0().takeIf { it >= 0 } ?: 0
        val oldFirstView = layoutManager.C(firstVisible)
        val oldTopOffset = oldFirstView?.let { RecyclerView.LayoutManager.P(it) - recyclerView.paddingTop } ?: 0
        val oldFocus = recyclerView.findFocus()?.let { recyclerView.E(it) }
        val oldFocusedPosition = oldFocus?.let { child ->
            RecyclerView.M(child).takeIf { it >= 0 } ?: firstVisible
        } ?: firstVisible
        val oldCount = categoryPager.items.size
        val page = request.page
        // A page is accepted only if it is the one directly before firstPage, is at least 1 and is
        // non-empty. Other responses fail loudly only when they match the pager's current previous
        // request; stale ones return silently.
        if (!(categoryPager.isActive(request) && page == categoryPager.firstPage - 1 && page >= 1 && items.isNotEmpty())) {
            if (categoryPager.previousRequest() == request) {
                previousCategoryPageFailed = true
                previousCategoryPageRevealRequested = false
                Log.w(
                    "VodCategoryPlaylist",
                    "Invalid previous VOD page ${request.page} total=$total size=${items.size}"
                )
                Toast.makeText(
                    requireContext(),
                    R.string.page_payload_invalid,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        // Put the previous page in front of the loaded items, skipping ids that are already there
        val knownIds = categoryPager.items.mapTo(HashSet()) { it.id }
        // HashSet.add returns false for an id already loaded or already seen earlier in this page,
        // so duplicates are dropped and only the first copy is kept.
        val newItems = items.filter { knownIds.add(it.id) }
        categoryPager.items = newItems + categoryPager.items
        // itemPages stays parallel to items, one page number per item.
        categoryPager.itemPages = List(newItems.size) { page } + categoryPager.itemPages
        categoryPager.firstPage = page
        categoryPager.totalPages = CategoryPager.pageCount(total)
        // A negative total is stored as 0.
        categoryPager.totalCount = if (total < 0) 0 else total

        // Counts only unique new items; this is 0 when the whole page was duplicates.
        val prependedCount = categoryPager.items.size - oldCount
        allItemsInCategory = categoryPager.items
        val prependedItems = allItemsInCategory.take(prependedCount)
        if (prependedItems.isNotEmpty()) {
            posterAdapter.items = prependedItems + posterAdapter.items
            posterAdapter.f(0, prependedItems.size)
        }
        // Stored positions shift by the prepended count so they keep naming the same items; the -1
        // sentinel is left alone.
        lastPosterFocusPosition += prependedCount
        if (pendingPosterTargetPosition != -1) {
            pendingPosterTargetPosition += prependedCount
        }

        // When a reveal was requested at the top, the target backs up from the end of the new
        // block, e.g. 20 prepended and a Q of 5 give 15. Otherwise the old first item stays put,
        // e.g. firstVisible 3 plus 20 gives 23 at the old offset.
        val targetPosition = if (previousCategoryPageRevealRequested && firstVisible == 0 && prependedCount > 0) {
            (prependedCount - layoutManager.Q).coerceAtLeast(0)
        } else {
            firstVisible + prependedCount
        }
        // The reveal flag is one-shot and is cleared on every accepted page.
        previousCategoryPageRevealRequested = false
        layoutManager.p1(targetPosition, oldTopOffset)

        if (revealFirstPrepended && prependedCount > 0 && recyclerView.hasFocus()) {
            val newFocusedPosition = oldFocusedPosition + prependedCount
            val targetAfterOffset = newFocusedPosition - layoutManager.Q
            val safeTarget = targetAfterOffset.coerceAtLeast(0)
            // The view or the active request may change before this runs, so both are checked
            // again.
            recyclerView.post {
                if (_b != null && categoryPager.isActive(request)) {
                    navigatePosterTo(safeTarget, oldFocus?.height ?: 0, newFocusedPosition)
                }
            }
        }
        updateCategoryStats()
    }

    private fun applySectionItems(reset: Boolean = true) {
        if (isHomeRecommendMode) return
        applyFilters(reset)
    }

    private fun applyTouchPosterClippingIfNeeded() {
        if (!isTouchDevice() && !posterOnlyLayout) return

        b.contentRoot.apply {
            clipChildren = false
            clipToPadding = false
        }
        b.posterContainer.apply {
            clipChildren = true
            clipToPadding = true
        }
        (b.posterList.parent as? ViewGroup)?.apply {
            clipChildren = true
            clipToPadding = true
        }
        b.posterList.clipToPadding = !posterOnlyLayout
    }

    private fun bindSecondaryByBundle(bundleId: Long?, skipAutoFocus: Boolean = false, keepCurrentPosters: Boolean = false) {
        cancelLoadThirdAndPosters()
        val bundle = bundles.firstOrNull { it.id == selectedBundleId }
        // Keeps positive ids with non-blank names and drops recommend names. Duplicate ids keep
        // their first entry.
        secondCategories = bundle?.categories.orEmpty()
            .filter { it.id > 0 && it.name.isNotBlank() }
            .filterNot { isRecommendCategoryName(it.name) }
            .distinctBy { it.id }
        isHomeRecommendMode = shouldUseHomeRecommendMode(bundle, bundleId)
        applyHomeRecommendModeUi()
        updatePrimarySelectionSafely(selectedBundleId)

        // With no categories, selection, lists and posters are cleared and nothing loads.
        if (secondCategories.isEmpty()) {
            selectedCategoryId = null
            secondaryAdapter.setItems(emptyList(), null)
            rebuildThirdChips(emptyList())
            renderPosters(emptyList())
            return
        }

        selectedCategoryId = if (isHomeRecommendMode) {
            resolveHomeRecommendCategoryId(bundleId)
        } else {
            bundleId?.takeIf { id -> secondCategories.any { it.id == id } } ?: secondCategories.first().id
        }
        defaultCategoryIdInBundle = secondCategories.firstOrNull()?.id

        if (isHomeRecommendMode) {
            secondaryAdapter.setItems(emptyList(), null)
        } else {
            refreshSecondaryDropdownTitle()
            secondaryAdapter.setItems(
                buildSecondaryItems().filter { it.type == VodNavType.CATEGORY },
                selectedCategoryId
            )
            b.secondaryList.j0(0)
        }

        // With category paging the current posters are kept during the switch.
        clearPosterForCategorySwitch(clearPosters = !usesCategoryPaging())
        loadThirdAndPosters(keepCurrentPosters, skipAutoFocus)
        if (!isHomeRecommendMode && !skipAutoFocus && !isPortraitTouchMode() && b.overlayPanel.visibility != View.VISIBLE) {
            focusSelectedSecondary()
        }
    }

    private fun buildRegionOptions(): List<FilterOption> {
        val regions = regionCountries
        val fixed = mutableListOf(FilterOption("不限区域", null))
        regions
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .forEach { fixed.add(FilterOption(it, it)) }
        // Duplicate labels collapse to the first, including a region matching the fixed label.
        return fixed.distinctBy { it.label }
    }

    private fun buildSecondaryItems(): List<VodNavItem> {
        // Negative ids cannot collide with categories, which are filtered to ids above 0.
        val special = listOf(
            VodNavItem(
                -1001L,
                getString(R.string.vod_filter_search),
                VodNavType.SEARCH,
                android.R.drawable.ic_menu_search
            ),
            VodNavItem(
                -1002L,
                getString(R.string.vod_filter_settings),
                VodNavType.FILTER,
                android.R.drawable.ic_menu_sort_by_size
            )
        )
        val categories = secondCategories.map { category ->
            VodNavItem(category.id, category.name, VodNavType.CATEGORY)
        }
        return special + categories
    }

    private fun buildSectionChip(section: SectionItem, layout: LinearLayout): TextView {
        return (LayoutInflater.from(requireContext())
            .inflate(R.layout.item_filter_chip, layout, false) as TextView)
            .apply {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.bottomMargin = 0
                    params.topMargin = 0
                    // The params are reassigned so the zeroed margins take effect.
                    layoutParams = params
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                text = sectionChipTitle(section)
                tag = section.key
                isSelected = section.key == selectedTypeKey
                setOnClickListener {
                    if (usesCategoryPaging()) {
                        // Clicking the selected chip again is ignored unless the last page load
                        // failed, which allows a retry.
                        if (selectedTypeKey == section.key && !categoryPageFailed) return@setOnClickListener
                        selectedTypeKey = section.key
                        selectedSectionKey = section.key
                        syncThirdSelection()
                        restartCategoryPages()
                    } else if (structuredGenreOptionsLoaded()) {
                        loadStructuredPosters(
                            selectedCountry.takeIf { isFilterPageMode },
                            section.key.takeIf { it != "__all__" }
                        )
                    } else {
                        selectedTypeKey = section.key
                        selectedSectionKey = section.key
                        syncThirdSelection()
                        applyFilters(false)
                    }
                }
            }
    }
}
