package com.dralera.client.ui.vod

import databinding.VodCategoryPlaylistBinding
import kotlinx.coroutines.Job
import model.VodItem
import model.VodSection
import app.belroria.RequestRegistry
import viewstyle.MenuOverlayStyles
import vod.VodCategoryPager
import vod.VodPosterAdapter
import vod.VodPosterSortMode
import vod.VodSectionAdapter
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import kotlin.math.max

open class VodCategoryPlaylistFragment : Fragment() {
    var _b: VodCategoryPlaylistBinding? = null
    private lateinit var sectionAdapter: VodSectionAdapter
    lateinit var posterAdapter: VodPosterAdapter

    var sections: List<VodSection> = emptyList()
    private var defaultCategoryIdInBundle: Long? = null
    var selectedCategoryId: Long? = null
    var selectedRegionCategoryId: Long? = null
    var selectedSectionKey: String? = null
    var allItemsInCategory: List<VodItem> = emptyList()
    var countryItems: List<VodItem>? = null
    var isHomeRecommendMode = false
    private var selectedYear = "不限年份"
    var selectedCountry: String? = null
    var appliedCountry: String? = null
    var appliedGenre: String? = "__all__"
    private var selectedSortMode: VodPosterSortMode? = VodPosterSortMode.DEFAULT
    var selectedTypeKey = "__all__"
    var isFilterPageMode = false
    var isPosterLoading = false
    private var isSecondaryDropdownExpanded = false
    private var secondaryDropdownPopup: PopupWindow? = null
    private var filterAllCategories = false
    var categoryPageFailed = false
    var previousCategoryPageFailed = false
    var previousCategoryPageRevealRequested = false
    var pageJumpDialog: AlertDialog? = null
    lateinit var pageRequests: RequestRegistry
    private var categoryGenresJob: Job? = null
    var categoryGenres: List<String> = emptyList()
    var categoryGenresLoadedId: Long? = null
    private var countryLoadJob: Job? = null
    var countryLoadToken = 0L
    private var loadThirdAndPostersJob: Job? = null
    var loadThirdAndPostersToken = 0L

    var loadedCategoryId: Long? = null
    val categoryPager: VodCategoryPager

    private fun buildYearOptions(): List<String> {
        val source = allItemsInCategory + (countryItems ?: emptyList())
        val selected = selectedYear
        // Years of zero, below zero or null are dropped. Years from both item lists are merged
        // without duplicates, newest first; e.g. 2019, 0, 2019, null, 1995 gives "2019", "1995"
        // after "不限年份".
        val exactYears = source.mapNotNull { it.year?.takeIf { value -> value > 0 } }
            .distinct()
            .sortedDescending()
            .map(Int::toString)
        val ranges = listOf("2021-2000", "90年代", "80年代", "70年代及更早")
        return buildList {
            add("不限年份")
            addAll(exactYears)
            addAll(ranges)
            // Keeps the current choice listed even when no loaded item or fixed range matches it.
            if (selected != "不限年份" && selected !in this) add(selected)
        }
    }

    private fun calcSecondaryDropdownTextStartPadding(): Int {
        val basePadding = b.secondaryDropdownButton.paddingLeft
        val leftDrawable = b.secondaryDropdownButton.compoundDrawablesRelative.firstOrNull()
        val iconWidth = leftDrawable?.intrinsicWidth ?: 0
        val drawablePadding = b.secondaryDropdownButton.compoundDrawablePadding
        // The drawable gap is added even when there is no start icon; e.g. padding 16, icon 24,
        // gap 8 gives 48.
        return basePadding + iconWidth + drawablePadding
    }

    fun canMoveFocusToPoster(): Boolean {
        // Home recommend mode shows sections, so the section adapter decides whether there is
        // anything to focus.
        val hasItems = if (isHomeRecommendMode) sectionAdapter.itemCount > 0 else posterAdapter.items.size > 0
        return !isPosterLoading && hasItems
    }

    private fun cancelLoadThirdAndPosters() {
        previousCategoryPageFailed = false
        previousCategoryPageRevealRequested = false
        // Can run before pageRequests or posterAdapter are set, hence the isInitialized checks.
        if (::pageRequests.isInitialized) {
            pageRequests.cancel("previous-posters")
        }
        pageJumpDialog?.dismiss()
        if (::posterAdapter.isInitialized) {
            posterAdapter.release()
        }
        if (::pageRequests.isInitialized) {
            pageRequests.cancel("posters")
            pageRequests.cancel("genres")
            pageRequests.cancel("structured")
        }
        categoryPager.invalidate(null)
        updateCategoryStats()
        categoryPageFailed = false
        // _b may already be null here, so view updates use safe calls.
        _b?.categoryPageFailedView?.visibility = View.GONE
        categoryGenresJob?.cancel()
        categoryGenresJob = null
        categoryGenres = emptyList()
        categoryGenresLoadedId = null
        countryLoadJob?.cancel()
        countryLoadJob = null
        // Both tokens only grow, so any value captured before this call no longer equals the
        // current one.
        countryLoadToken += 1L
        loadThirdAndPostersToken += 1L
        countryItems = null
        selectedCountry = null
        appliedCountry = null
        appliedGenre = "__all__"
        loadThirdAndPostersJob?.cancel()
        loadThirdAndPostersJob = null
        _b?.posterRefreshLayout?.isRefreshing = false
        isPosterLoading = false
    }

    private fun clearChipVerticalMargins(view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = 0
            params.bottomMargin = 0
            // Reassigning the params makes the view apply the new margins.
            view.layoutParams = params
        }
    }

    private fun clearFilterChips(parent: LinearLayout) {
        // The fixed host is emptied too, so a later filterChips call lists no stale chip.
        fixedFilterHost(parent)?.removeAllViews()
        parent.removeAllViews()
    }

    private fun clearPosterForCategorySwitch(clearSecondary: Boolean = false, submitClearedPosterList: Boolean = true) {
        isPosterLoading = true
        setImmersivePosterMode(false)
        // With clearSecondary = true the chip rows are kept and only the poster data is cleared.
        if (!clearSecondary) {
            b.thirdChipRow.removeAllViews()
            clearFilterChips(b.regionChipRow)
            clearFilterChips(b.typeChipRow)
            clearFilterChips(b.yearChipRow)
            clearFilterChips(b.sortChipRow)
        }
        allItemsInCategory = emptyList()
        sections = emptyList()
        loadedCategoryId = null
        // Home recommend mode always clears the section list, whatever submitClearedPosterList
        // says.
        if (isHomeRecommendMode) {
            sectionAdapter.submit(emptyList())
        } else if (submitClearedPosterList) {
            submitPosterSafely(emptyList())
        }
        b.posterEmptyView.visibility = View.GONE
        b.posterGrid.scrollToPosition(0)
    }

    fun collapsePrimaryPanel() {
        b.primaryPanel.visibility = View.GONE
        // Posted so span and rows are recomputed after layout reflects the new panel visibility
        // and grid width.
        b.posterGrid.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    fun expandPrimaryPanel() {
        // The primary panel never reappears in poster-only layout.
        if (posterOnlyLayout) return
        b.primaryPanel.visibility = View.VISIBLE
        b.posterGrid.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    private fun dismissSecondaryDropdownMenu() {
        secondaryDropdownPopup?.let { popup ->
            if (popup.isShowing) {
                // The listener is removed first so it does not run for this dismissal; the
                // expanded state is reset just below instead.
                popup.setOnDismissListener(null)
                popup.dismiss()
            }
        }
        secondaryDropdownPopup = null
        if (isSecondaryDropdownExpanded) {
            isSecondaryDropdownExpanded = false
            refreshSecondaryDropdownTitle()
            animateSecondaryDropdownButton(false)
        }
    }

    // Scrolls the poster grid so the row holding targetPos is fully visible; retries while the grid has no size yet.
    private fun ensurePosterRowVisible(targetPos: Int, fallbackRowHeight: Int, previousPos: Int, attempt: Int = 0) {
        val binding = _b ?: return
        val gridView = binding.posterGrid
        val gridLayoutManager = gridView.layoutManager as? GridLayoutManager ?: return
        val rowSpan = max(1, gridLayoutManager.spanCount)
        val itemPos = (targetPos / rowSpan) * rowSpan
        val rowView = gridLayoutManager.findViewByPosition(itemPos)
        val viewportTop = gridView.paddingTop
        val viewportBottom = gridView.height - gridView.paddingBottom
        val viewTop = rowView?.let { gridLayoutManager.getDecoratedTop(it) }
        val viewBottom = rowView?.let { gridLayoutManager.getDecoratedBottom(it) }
        val fullyVisible = viewTop != null && viewBottom != null &&
            viewTop >= viewportTop && viewBottom <= viewportBottom
        if (fullyVisible) return

        val rowHeight = if (rowView != null) {
            gridLayoutManager.getDecoratedMeasuredHeight(rowView)
        } else {
            // Without a laid-out row view, the caller's height is used if positive, else the
            // smallest positive height among attached children.
            fallbackRowHeight.takeIf { it > 0 }
                ?: (0 until gridView.childCount).mapNotNull {
                    gridView.getChildAt(it)?.height?.takeIf { h -> h > 0 }
                }.minOrNull()
        }
        if (gridView.height <= 0 || rowHeight == null || rowHeight <= 0) {
            // The grid or row height is unknown before layout, so this retries on later frames up
            // to three times, then falls back to putting the row at the top if the grid has any
            // height.
            if (attempt < 3) {
                gridView.post { ensurePosterRowVisible(targetPos, fallbackRowHeight, previousPos, attempt + 1) }
            } else if (gridView.height > 0) {
                gridLayoutManager.scrollToPositionWithOffset(itemPos, viewportTop)
            }
            return
        }

        val shouldAlignTop = viewTop != null && viewTop < viewportTop
        // Moving forward or onto the same item (targetPos >= previousPos) aligns the row to the
        // bottom edge; a row cut off at the top always wins and aligns to the top.
        val shouldAlignBottom = (viewBottom != null && viewBottom > viewportBottom) ||
            targetPos >= previousPos
        val targetPadding = if (shouldAlignTop || !shouldAlignBottom) {
            viewportTop
        } else {
            val bottomAlignedTop = viewportBottom - rowHeight
            // A row taller than the viewport would give a top above viewportTop, so it is clamped
            // to the top edge instead.
            bottomAlignedTop.takeIf { it >= viewportTop } ?: viewportTop
        }
        gridLayoutManager.scrollToPositionWithOffset(itemPos, targetPadding)
    }

    private fun ensureThirdMenuOverlay() {
        b.thirdChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.regionChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.typeChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.yearChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.sortChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // Transparent backgrounds apply on every API level; foreground styling runs only on
        // Lollipop and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val portraitTouch = isPortraitTouchMode()
        if (portraitTouch) {
            MenuOverlayStyles.applyPanelTouchForeground(b.thirdChipPanel)
            MenuOverlayStyles.applyPanelTouchForegroundGravity(b.thirdChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForeground(b.regionChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForegroundGravity(b.regionChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForeground(b.typeChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForegroundGravity(b.typeChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForeground(b.yearChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForegroundGravity(b.yearChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForeground(b.sortChipPanel)
            MenuOverlayStyles.applyChipPanelTouchForegroundGravity(b.sortChipPanel)
            MenuOverlayStyles.applyDropdownTouchForeground(b.secondaryDropdownButton)
            MenuOverlayStyles.applyDropdownTouchForegroundGravity(b.secondaryDropdownButton)
            return
        }
        MenuOverlayStyles.applyPanelDefaultForeground(b.thirdChipPanel)
        MenuOverlayStyles.applyPanelDefaultForegroundGravity(b.thirdChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForeground(b.regionChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForegroundGravity(b.regionChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForeground(b.typeChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForegroundGravity(b.typeChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForeground(b.yearChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForegroundGravity(b.yearChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForeground(b.sortChipPanel)
        MenuOverlayStyles.applyChipPanelDefaultForegroundGravity(b.sortChipPanel)
        MenuOverlayStyles.applyDropdownDefaultForeground(b.secondaryDropdownButton)
        MenuOverlayStyles.applyDropdownDefaultForegroundGravity(b.secondaryDropdownButton)
    }

    fun enterFilterPageMode() {
        // Repeat calls do nothing, so selections are reset only on entry.
        if (isFilterPageMode) return
        isFilterPageMode = true
        filterAllCategories = true
        selectedCategoryId = defaultCategoryIdInBundle
        selectedRegionCategoryId = null
            selectedTypeKey = "__all__"
        selectedSectionKey = "__all__"
        selectedYear = "不限年份"
        selectedSortMode = VodPosterSortMode.DEFAULT
        b.regionChipScroll.scrollTo(0, 0)
        b.typeChipScroll.scrollTo(0, 0)
        b.yearChipScroll.scrollTo(0, 0)
        b.sortChipScroll.scrollTo(0, 0)

        updateSecondarySelectionSafely(-1002L)
        // Chip rows are kept here; selections are synced onto them after the reset above.
        clearPosterForCategorySwitch(clearSecondary = true)
        syncFilterChipSelection(b.regionChipRow, null)
        syncThirdSelection()
        syncFilterChipSelection(b.yearChipRow, selectedYear)
        syncFilterChipSelection(b.sortChipRow, selectedSortMode)
        applyHeaderModeVisibility()
        // Filter options and posters load only after all selections are reset.
        loadFilterOptions()
        loadThirdAndPosters(false, false)
    }

    fun exitFilterPageMode() {
        if (!isFilterPageMode) return
        isFilterPageMode = false
        // Leaving only clears the flags and header; selections made in filter mode stay as they
        // are.
        filterAllCategories = false
        applyHeaderModeVisibility()
    }

    private fun filterByYear(items: List<VodItem>): List<VodItem> {
        return when (selectedYear) {
            "不限年份" -> items
            "2021-2000" -> items.filter { it.year in 2000..2021 }
            "90年代" -> items.filter { it.year in 1990..1999 }
            "80年代" -> items.filter { it.year in 1980..1989 }
            "70年代及更早" -> items.filter { it.year in 1..1979 }
            else -> items.filter { item -> item.year == selectedYear.toIntOrNull() && item.year != null }
        }
    }

    private fun filterChips(parent: LinearLayout): List<View> {
        return buildList {
            // The fixed host's first child is listed before the scrolling row's chips.
            fixedFilterHost(parent)?.getChildAt(0)?.let { add(it) }
            for (i in 0 until parent.childCount) add(parent.getChildAt(i))
        }
    }

    private fun fixedFilterHost(parent: LinearLayout): ViewGroup? {
        return when (parent) {
            b.regionChipRow -> b.regionChipFixedHost
            b.typeChipRow -> b.typeChipFixedHost
            b.yearChipRow -> b.yearChipFixedHost
            b.sortChipRow -> b.sortChipFixedHost
            else -> null
        }
    }

}
