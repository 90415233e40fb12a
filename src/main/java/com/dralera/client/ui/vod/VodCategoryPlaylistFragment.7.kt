package com.dralera.client.ui.vod

import app.vod.CategoryPageRequest
import vod.CategoryPager
import app.vod.ViewClickDispatcher
import app.vod.SortOrder
import app.vod.FocusRow
import app.vod.GridItemDecoration
import app.vod.SpacingDecoration
import app.vod.NoOpCallback
import app.vod.VodScrollListener
import app.vod.VodCategoryActions
import app.vod.KeyNavigationHandler
import app.vod.VodNavType
import app.vod.VodNavAdapter
import app.vod.VodCardAdapter

import app.login.KeyDispatcher
import app.belroria.RequestRegistry
import app.ui.search.LayoutChangeAction

import android.graphics.Rect
import android.os.SystemClock
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a_2

import com.dralera.client.R

import model.SecondCategory
import model.SectionItem
import model.VodItem

import databinding.VodCategoryPlaylistBinding

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import u1.d0_2

class VodCategoryPlaylistFragment : Fragment() {
    var _b: VodCategoryPlaylistBinding? = null
    var categoryPageFailed = false
    private var categorySwitchStartedAt = 0L
    private var filterAllCategories = false
    private var immersivePosterMode = false
    var isFilterPageMode = false
    var isHomeRecommendMode = false
    var lastPosterFocusPosition = 0
    var loadedCategoryId: Long? = null
    var pageJumpDialog: AlertDialog? = null
    lateinit var pageRequests: RequestRegistry
    lateinit var posterAdapter: VodCardAdapter
    private lateinit var posterGridLayoutManager: GridLayoutManager
    lateinit var primaryAdapter: VodNavAdapter
    var restorePosterFocusOnRight = false
    private lateinit var secondaryActionsAdapter: VodNavAdapter
    lateinit var secondaryAdapter: VodNavAdapter
    private lateinit var sectionAdapter: FocusRow
    var selectedCategoryId: Long? = null
    var selectedRegionCategoryId: Long? = null
    var selectedSectionKey: String = "__all__"
    private var secondCategories: List<SecondCategory> = emptyList()
    var sections: List<SectionItem> = emptyList()
    var allItemsInCategory: List<VodItem> = emptyList()
    private var posterSpanCount: Int
    var pendingPosterTargetPosition = -1
    var selectedTypeKey: String = "__all__"
    private var selectedYear: String = "不限年份"
    private var selectedSortMode: SortOrder = SortOrder.DEFAULT
    val categoryPager: CategoryPager

    fun selectSecondaryCategory(categoryId: Long) {
        val previousSelectedCategory = selectedCategoryId
        val alreadyLoadedCategory = loadedCategoryId
        // Captured before exitFilterPageMode runs below, because that call changes the mode this
        // decision depends on.
        val previousFilterMode = isFilterPageMode
        // Paged posters count as loaded only while a "posters" job is registered and the last page
        // request has not failed.
        val pagedPostersAlreadyLoaded = usesCategoryPaging() &&
            pageRequests.jobs.containsKey("posters") &&
            !categoryPageFailed
        // A reload happens after leaving filter mode, on first selection, or on a change of
        // category. Re-selecting the same category reloads only if paged posters are not loaded
        // and a different or no category was loaded.
        val shouldLoadPoster =
            previousFilterMode ||
            previousSelectedCategory == null ||
            previousSelectedCategory != categoryId ||
            (!pagedPostersAlreadyLoaded && (alreadyLoadedCategory == null || alreadyLoadedCategory != categoryId))

        exitFilterPageMode()
        selectedCategoryId = categoryId
        selectedRegionCategoryId = secondCategories
            .firstOrNull { it.id == categoryId }
            ?.takeIf { isRegionName(it.name) }
            ?.id
        // The highlight and region id are updated even when the posters are kept.
        updateSecondarySelectionSafely(categoryId)
        if (!shouldLoadPoster) return
        categorySwitchStartedAt = SystemClock.elapsedRealtime()
        restorePosterFocusOnRight = false
        lastPosterFocusPosition = 0
        // Images are released only without paging.
        clearPosterForCategorySwitch(releaseImages = !usesCategoryPaging())
        b.headerScroll.scrollTo(0, 0)
        loadThirdAndPosters(force = false, preserveFocus = false)
    }

    fun renderPosters(items: List<VodItem>, clearFocus: Boolean = true) {
        b.tvEmpty.setText(R.string.vod_empty)
        if (isHomeRecommendMode) {
            // Home recommend mode renders no sections and only toggles the empty text.
            sectionAdapter.submitItems(emptyList())
            b.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            return
        }

        setImmersivePosterMode(false)
        submitPosterSafely(items)
        // Runs once before the next draw, after the new items are laid out.
        b.rvPoster.doOnPreDraw { resetPosterRowsForWidthChange() }

        b.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (items.isNotEmpty()) {
            // Posted so the span update and focus change run after layout.
            b.rvPoster.post { renderPostersAfterLayout(this, clearFocus) }
        }
    }

    private fun resetFilterSelectionsByCurrentData() {
        // The "__all__" section is preferred, then the first section. An empty list falls back to
        // "__all__".
        val typeKey = sections.firstOrNull { it.key == "__all__" }?.key
            ?: sections.firstOrNull()?.key
            ?: "__all__"
        selectedTypeKey = typeKey
        selectedSectionKey = typeKey
        selectedYear = "不限年份"
        selectedSortMode = SortOrder.DEFAULT
        var regionCategoryId: Long? = null
        // A region is kept only when filtering within the selected category.
        if (!filterAllCategories) {
            val selectedCategory = secondCategories.firstOrNull {
                selectedCategoryId != null && it.id == selectedCategoryId
            }
            if (isRegionName(selectedCategory?.name ?: "")) {
                regionCategoryId = selectedCategoryId
            }
        }
        selectedRegionCategoryId = regionCategoryId
    }

    private fun resetPosterRowsForWidthChange() {
        // The binding may already be cleared when this runs from a pre-draw callback.
        val currentBinding = _b ?: return
        val posterRecycler = currentBinding.rvPoster
        // Rows are reset only while this list shows the poster adapter.
        if (posterRecycler.adapter !== posterAdapter) return
        posterAdapter.rowSizeCache?.cachedSize = 0
        // Re-attaching the adapter forces the rows to be measured again
        posterRecycler.adapter = posterAdapter
    }

    /**
     * secondCategories must not be empty. When the id is unknown and the list is empty, first()
     * throws NoSuchElementException.
     */
    private fun resolveHomeRecommendCategoryId(categoryId: Long?): Long {
        if (categoryId != null && secondCategories.any { it.id == categoryId }) {
            return categoryId
        }
        return secondCategories.firstOrNull { it.name.trim() == "首页推荐" }?.id
            ?: secondCategories.first().id
    }

    /**
     * The dialog is dismissed even when no category is selected. The old poster job is cancelled
     * before the pager is reset, so its results are not mixed into the new first page.
     */
    private fun restartCategoryPages(requestPosterFocus: Boolean = false, forceRefresh: Boolean = false) {
        pageJumpDialog?.dismiss()
        val categoryId = selectedCategoryId ?: return
        posterAdapter.clearItems()
        pageRequests.cancel("posters")
        val typeKey = selectedTypeKey
        // The "__all__" section means no type filter.
        categoryPager.reset(CategoryPageRequest(categoryId, if (typeKey == "__all__") null else typeKey))
        categoryPageFailed = false
        allItemsInCategory = emptyList()
        loadedCategoryId = null
        lastPosterFocusPosition = 0
        restorePosterFocusOnRight = false
        pendingPosterTargetPosition = -1
        setImmersivePosterMode(false)
        b.tvEmpty.visibility = View.GONE
        updatePageJumpButton()
        loadNextCategoryPage(requestPosterFocus = requestPosterFocus, forceRefresh = forceRefresh)
    }

    fun secondaryPanelExtraWidthPx(): Int {
        val currentBinding = _b ?: return 0
        if (currentBinding.secondaryPanel.visibility != View.VISIBLE) return 0
        // 89 dp in pixels, so a density of 2.0 gives 178 px. Returns 0 when the panel is hidden or
        // the binding is cleared.
        return (currentBinding.root.resources.displayMetrics.density * 89f).roundToInt()
    }

    private fun sectionChipTitle(section: SectionItem): String {
        return if (section.key == "__all__") {
            getString(2131952492)
        } else {
            section.title
        }
    }

    private fun setImmersivePosterMode(immersivePosterMode: Boolean) {
        // Portrait touch mode is never immersive and always clears the bottom padding, even when
        // nothing changed.
        if (isPortraitTouchMode()) {
            this.immersivePosterMode = false
            applyHeaderModeVisibility()
            b.rvPoster.setPadding(b.rvPoster.paddingLeft, b.rvPoster.paddingTop, b.rvPoster.paddingRight, 0)
            return
        }
        var immersive = immersivePosterMode
        if (isTouchDevice()) {
            immersive = false
        }
        val headerVisibility = if (immersive) View.GONE else View.VISIBLE
        // Nothing is redone when both the mode and the header visibility already match.
        if (this.immersivePosterMode == immersive && b.headerScroll.visibility == headerVisibility) return
        this.immersivePosterMode = immersive
        if (immersive) {
            b.headerScroll.visibility = View.GONE
            b.headerBar.visibility = View.GONE
            b.headerTitle.visibility = View.GONE
            b.headerStats.visibility = View.GONE
            b.headerFilters.visibility = View.GONE
        } else {
            applyHeaderModeVisibility()
        }
        updateCategoryStats()
        ensureThirdMenuOverlay()
        // A poster-only layout keeps its existing top padding. Otherwise the padding is 20 sp, so
        // a scaledDensity of 2.0 gives 40 px.
        val topPadding = if (posterOnlyLayout) {
            b.contentContainer.paddingTop
        } else if (immersive) {
            0
        } else {
            (20 * resources.displayMetrics.scaledDensity).toInt()
        }
        b.contentContainer.setPadding(
            b.contentContainer.paddingLeft,
            topPadding,
            b.contentContainer.paddingRight,
            b.contentContainer.paddingBottom
        )
        if (immersive) {
            // The bottom padding depends on the list height, so it is applied after layout.
            b.rvPoster.post { setImmersivePosterModeAfterLayout(this) }
        } else {
            b.rvPoster.setPadding(b.rvPoster.paddingLeft, b.rvPoster.paddingTop, b.rvPoster.paddingRight, 0)
        }
    }

    private fun setupList() {
        primaryAdapter = VodNavAdapter(
            VodCategoryActions(this, 0),
            KeyNavigationHandler(this, 0),
            VodCategoryActions(this, 1),
            29f,
            false
        )
        b.rvPrimary.layoutManager = LinearLayoutManager(requireContext())
        b.rvPrimary.adapter = primaryAdapter

        secondaryAdapter = createSecondaryAdapter(this)
        secondaryActionsAdapter = createSecondaryAdapter(this)
        val actionsLayoutManager: a_2 = LinearLayoutManager(requireContext())
        actionsLayoutManager.r = true
        b.rvSecondaryActions.layoutManager = actionsLayoutManager
        b.rvSecondaryActions.adapter = secondaryActionsAdapter
        // The actions list shows every secondary entry that is not a category
        secondaryActionsAdapter.items = buildSecondaryItems().filter { it.type != VodNavType.CATEGORY }
        secondaryActionsAdapter.selectedId = null
        secondaryActionsAdapter.d()

        b.rvSecondary.layoutManager = LinearLayoutManager(requireContext())
        b.rvSecondary.adapter = secondaryAdapter
        // 9 dp in pixels, so a density of 2.0 gives 18 px.
        val secondarySpacingPx = (resources.displayMetrics.density * 9f).roundToInt()
        val secondarySpacingTopPx = SpacingDecoration(secondarySpacingPx, 1)

        // The decoration and the layout-change listener get the same IntRef, so both read the same
        // current spacing value.
        val secondaryPaddingRef = Ref.IntRef()
        secondaryPaddingRef.element = secondarySpacingPx
        val horizontalSpacingDecoration = GridItemDecoration(1, secondaryPaddingRef)

        b.rvSecondary.i(horizontalSpacingDecoration)
        b.secondaryPanel.setOnHorizontalSwipe(VodCategoryActions(this, 2))

        b.rvSecondaryActions.i(secondarySpacingTopPx)
        b.rvPrimary.i(secondarySpacingTopPx)

        b.rvSecondary.addOnLayoutChangeListener(LayoutChangeAction(this, secondarySpacingPx, secondaryPaddingRef))

        posterAdapter = VodCardAdapter(
            categoryPosterTextStyle,
            true,
            VodCategoryActions(this, 3),
            1
        )
        sectionAdapter = FocusRow(
            VodCategoryActions(this, 4),
            NoOpCallback.INSTANCE,
            null,
            null,
            null,
            true
        )
        posterGridLayoutManager = object : GridLayoutManager(requireContext(), posterSpanCount) {
            // Returning null leaves the move to default handling. Returning focused keeps focus on
            // the card.
            override fun j0(focused: View, direction: Int): View? {
                if (direction == View.FOCUS_LEFT) {
                    val position = S(focused)
                    if (position == RecyclerView.NO_POSITION) return null
                    val columns = Q.coerceAtLeast(1)
                    // Only the first column hands focus to the secondary list. With columns = 5,
                    // positions 0, 5 and 10 do; position 7 does not.
                    if (position % columns != 0) return null
                    if (posterOnlyLayout) {
                        return focused
                    }
                    // Remembered so focus can come back to this card.
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                    updateSecondarySelectionSafely(selectedCategoryId)
                    focusSelectedSecondary()
                    return focused
                }
                if (direction == View.FOCUS_RIGHT) {
                    val position = S(focused)
                    if (position == RecyclerView.NO_POSITION) return null
                    val columns = Q.coerceAtLeast(1)
                    val itemCount = Q()
                    if (itemCount <= 0) return focused
                    // A card is on the right edge if it is in the last column or is the last item.
                    // With columns = 5 and itemCount = 12, positions 4, 9 and 11 qualify.
                    val rightEdge = position % columns == columns - 1 || position == itemCount - 1
                    if (!rightEdge) return null
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                    if (usesCategoryPaging()) {
                        showPageJumpDialog()
                    }
                    return focused
                }
                if (direction != View.FOCUS_DOWN && direction != View.FOCUS_UP) return null
                val position = S(focused)
                if (position == RecyclerView.NO_POSITION) return null
                val columns = Q.coerceAtLeast(1)
                val itemCount = Q()
                // An empty grid keeps focus where it is.
                if (itemCount <= 0) return focused
                if (direction == View.FOCUS_DOWN) {
                    val nextRowPosition = position + columns
                    // Moving down past the last row asks for the next page
                    if (nextRowPosition >= itemCount) {
                        // With columns = 5 and itemCount = 12, moving down from position 8 gives
                        // 13. That requests the next page, and focus is clamped to 11.
                        loadNextCategoryPage(true)
                    }
                    val targetPosition = if (nextRowPosition > itemCount - 1) itemCount - 1 else nextRowPosition
                    if (targetPosition != position) {
                        navigatePosterTo(targetPosition, focused.height, position)
                    }
                } else {
                    val currentRow = position / columns
                    // From the first row, a paged category loads the previous page. A poster-only
                    // layout keeps focus. Otherwise default handling may move focus out of the
                    // grid.
                    if (currentRow == 0 || position < columns) {
                        if (categoryPager.current != null && usesCategoryPaging()) {
                            loadPreviousCategoryPage(true)
                            return focused
                        }
                        if (posterOnlyLayout) {
                            return focused
                        }
                        return null
                    }
                    // currentRow is at least 1 here, so the clamp to 0 never changes the result.
                    val targetPosition = (position - columns).let { if (it < 0) 0 else it }
                    navigatePosterTo(targetPosition, focused.height, position)
                }
                return focused
            }

            override fun s0(
                parent: RecyclerView,
                state: d0_2,
                child: View
            ): Boolean {
                return true
            }

            override fun z0(
                parent: RecyclerView,
                child: View,
                rect: Rect,
                immediate: Boolean,
                focusedChildVisible: Boolean
            ): Boolean {
                return false
            }
        }
        b.rvPoster.layoutManager = posterGridLayoutManager
        b.rvPoster.adapter = posterAdapter
        b.rvPoster.i(GridItemDecoration(0, this))
        b.rvPoster.j(VodScrollListener(0, this))

        b.btnPageJump.setOnClickListener(ViewClickDispatcher(this, 1))
        b.btnGridAction.setOnClickListener(ViewClickDispatcher(this, 2))
        b.rvPoster.setOnKeyListener(KeyDispatcher(2, this))
    }

    companion object {
        private fun renderPostersAfterLayout(fragment: VodCategoryPlaylistFragment, clearFocus: Boolean) {
            // The posted call may run after the binding is cleared, and then it does nothing.
            val currentBinding = fragment._b ?: return
            fragment.updatePosterSpanByHomeReference()
            val posterRecycler = currentBinding.rvPoster
            posterRecycler.j0(0)

            // Touch devices and callers that keep focus skip moving focus to the first card.
            if (!clearFocus || fragment.isTouchDevice()) return
            if (!posterRecycler.hasFocus()) {
                posterRecycler.requestFocus()
            }
            posterRecycler.J(0)?.a?.requestFocus()
        }

        private fun setImmersivePosterModeAfterLayout(fragment: VodCategoryPlaylistFragment) {
            // The posted call may run after the binding is cleared, and then it does nothing.
            val currentBinding = fragment._b ?: return
            val posterRecycler = currentBinding.rvPoster
            // Reserve bottom space of 60% of the list height
            val anchorPadding = (posterRecycler.height * 0.6f).toInt().coerceAtLeast(0)
            posterRecycler.setPadding(
                posterRecycler.paddingLeft,
                posterRecycler.paddingTop,
                posterRecycler.paddingRight,
                anchorPadding
            )
            // The pending anchor is applied only after the padding exists, so the target can
            // scroll that far.
            fragment.applyPendingPosterAnchorIfAny()
        }
    }
}
