package com.dralera.client.ui.vod

import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.VodCategoryPlaylistBinding
import app.login.FocusChangeHandler
import app.login.MultiCaseLambda
import app.login.SearchBoxKeyListener
import app.login.SearchBoxTouchListener
import keyboard.KeyboardUtil
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import model.BundleCategoriesSnapshot
import model.SecondCategory
import model.SectionItem
import model.VodItem
import app.belroria.RequestRegistry
import app.cache.FetchTrigger
import theme.ThemeAttrs
import vod.CategoryPager
import app.vod.PageRequest
import vod.SecondaryCategoryAction
import vod.SecondaryCategoryAdapter
import vod.SecondaryCategoryFocusAction
import app.vod.VodCardAdapter

open class VodCategoryPlaylistFragment : Fragment() {

    var _b: VodCategoryPlaylistBinding? = null

    var sections: List<SectionItem> = emptyList()
    lateinit var posterAdapter: VodCardAdapter
    var selectedCategoryId: Long? = null
    var loadedCategoryId: Long? = null
    val categoryPager = CategoryPager()
    var allItemsInCategory: List<VodItem> = emptyList()
    var bundles: List<BundleCategoriesSnapshot> = emptyList()
    private var secondCategories: List<SecondCategory> = emptyList()
    var isPosterLoading = false
    var isHomeRecommendMode = false
    var categoryPageFailed = false
    private var categorySwitchStartedAt = 0L
    var pageJumpDialog: AlertDialog? = null
    private var posterSpanCount = 0
    var restorePosterFocusOnRight = false
    var lastPosterFocusPosition = 0
    private var posterRightEdgeRepeatLocked = false

    lateinit var pageRequests: RequestRegistry

    private var secondaryDropdownPopup: PopupWindow? = null

    private fun createSecondaryAdapter(): SecondaryCategoryAdapter =
        SecondaryCategoryAdapter(
            SecondaryCategoryAction(this, 5),
            SecondaryCategoryFocusAction(this, 1),
            SecondaryCategoryAction(this, 6),
            29f,
            true,
        )

    // Spreads the free height of the secondary list evenly between the visible items.
    private fun updateSecondaryListGap(
        view: View,
        top: Int,
        bottom: Int,
        itemExtentPx: Int,
        secondaryListGapPx: Ref.IntRef,
    ) {
        val density = resources.displayMetrics.density
        val slotPaddingPx = 56f * density
        // Example at density 2: slot padding is 112px; a 584px span leaves 528px, and with 20px
        // items that fits round(528 / 132) = 4 slots.
        val availableHeight = bottom - top - slotPaddingPx / 2f
        val visibleCount = (availableHeight / (itemExtentPx + slotPaddingPx)).roundToInt()
        if (visibleCount < 1) return
        // Continuing the example: 528 / 4 - 112 = 20px, inside the 8px to 32px range allowed
        // below, so it is applied.
        val gap = (availableHeight / visibleCount - slotPaddingPx).roundToInt()
        val minGap = (4 * density).roundToInt()
        // Gaps outside 4dp to 16dp, or equal to the current one, leave the list untouched.
        if (gap <= (16 * density).roundToInt() && minGap <= gap && gap != secondaryListGapPx.element) {
            secondaryListGapPx.element = gap
            // Posted rather than called directly, so it runs outside the current callback.
            view.post { (view as? RecyclerView)?.R() }
        }
    }

    // D-pad navigation inside the poster grid, including paging at the top/bottom edges.
    private fun onPosterListKey(keyCode: Int, event: KeyEvent): Boolean {
        if (isHomeRecommendMode) return false
        // Releasing DPAD_RIGHT always clears the right-edge lock.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            posterRightEdgeRepeatLocked = false
            return false
        }
        if (event.action != KeyEvent.ACTION_DOWN) return false
        val focusedItem = b.rvPoster.findFocus()?.let { focused -> b.rvPoster.findContainingItemView(focused) }
        val position = if (focusedItem != null) RecyclerView.M(focusedItem) else -1
        val itemHeight = focusedItem?.height ?: 0
        // Falls back to posterSpanCount when the layout manager is not a grid or reports zero
        // spans.
        val spanCount = (b.rvPoster.layoutManager as? GridLayoutManager)
            ?.let { manager -> manager.spanCount.takeIf { count -> count > 0 } ?: posterSpanCount }
            ?: posterSpanCount
        val itemCount = posterAdapter.items.size
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                posterRightEdgeRepeatLocked = false
                if (position == -1) return false
                // On the top row, UP loads the previous page when one exists; otherwise
                // poster-only layouts consume the key so focus stays in the grid.
                if (spanCount > 0 && position / spanCount == 0) {
                    if (usesCategoryPaging() && categoryPager.previousPageRequest() != null) {
                        loadPreviousCategoryPage(true)
                        return true
                    }
                    return posterOnlyLayout
                }
                navigatePosterTo((position - spanCount).coerceAtLeast(0), itemHeight, position)
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                posterRightEdgeRepeatLocked = false
                if (position == -1 || itemCount == 0) {
                    // With nothing focused or no items, DOWN only retries after a failed page
                    // load.
                    if (usesCategoryPaging() && categoryPageFailed) {
                        loadNextCategoryPage(true)
                        return true
                    }
                    return false
                }
                var target = position + spanCount
                // Example: 5 spans, 12 items, focus at 9 gives target 14, which requests the next
                // page and then clamps to 11.
                if (target >= itemCount) {
                    loadNextCategoryPage(true)
                }
                target = target.coerceAtMost(itemCount - 1)
                // Already on the last item: the key is consumed so focus does not leave the grid.
                if (target == position) return true
                navigatePosterTo(target, itemHeight, position)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                posterRightEdgeRepeatLocked = false
                // LEFT leaves the grid only from the first column.
                if (position == -1 || spanCount <= 0 || position % spanCount != 0) return false
                // Poster-only layouts have no secondary list to move to, so the key is swallowed.
                if (posterOnlyLayout) return true
                if (position != -1) {
                    // Remembered so moving RIGHT from the secondary list can return to this
                    // poster.
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                }
                updateSecondarySelectionSafely(selectedCategoryId)
                focusSelectedSecondary()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (position == -1 || itemCount == 0) return false
                // The last item counts as a right edge even when its row is not full.
                val atRightEdge = position % spanCount == spanCount - 1 || position == itemCount - 1
                if (posterRightEdgeRepeatLocked && atRightEdge) return true
                if (atRightEdge) {
                    // Only the first press opens the page dialog; auto-repeat is ignored, and the
                    // edge key is consumed either way.
                    if (event.repeatCount == 0 && usesCategoryPaging()) {
                        showPageJumpDialog()
                    }
                    return true
                }
                posterRightEdgeRepeatLocked = false
                return false
            }
            else -> return false
        }
        return true
    }

    private fun setupPortraitTouchModeUiIfNeeded() {
        val isPortrait = isPortraitLayout()
        val isTouchMode = isPortraitTouchMode()
        val wasSecondaryColumnVisible = _b?.secondaryDropdown?.visibility == View.VISIBLE
        // Outside portrait the dropdown is never shown.
        if (!isPortraitLayout()) {
            b.secondaryDropdown.visibility = View.GONE
            applyHeaderModeVisibility()
            val isSecondaryColumnVisibleNow = b.secondaryDropdown.visibility == View.VISIBLE
            return
        }
        // In portrait the side panel is replaced by the dropdown.
        b.secondaryPanel.visibility = View.GONE
        b.secondaryPanelDivider.visibility = View.GONE
        applyHeaderModeVisibility()
        b.contentContainer.setPadding(
            b.contentContainer.paddingLeft,
            0,
            b.contentContainer.paddingRight,
            b.contentContainer.paddingBottom,
        )
        b.secondaryDropdown.visibility = View.VISIBLE
        (b.posterContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = (resources.displayMetrics.scaledDensity * 23f).roundToInt()
            b.posterContainer.layoutParams = lp
        }
        b.secondaryDropdown.setOnClickListener {
            // With no secondary categories the dropdown click does nothing; otherwise each click
            // toggles the popup.
            if (secondCategories.isEmpty()) return@setOnClickListener
            if (secondaryDropdownPopup?.isShowing == true) {
                dismissSecondaryDropdownMenu()
            } else {
                showSecondaryDropdownMenu()
            }
        }
        refreshSecondaryDropdownTitle()
        val isSecondaryColumnVisible = b.secondaryDropdown.visibility == View.VISIBLE
        val isPosterContainerVisible = b.posterContainer.visibility == View.VISIBLE
        // Posted so the span is computed after the new visibility and margins are laid out.
        b.rvPoster.post { updatePosterSpanByHomeReference() }
    }

    private fun shouldUseHomeRecommendMode(bundle: BundleCategoriesSnapshot?, categoryId: Long?): Boolean {
        if (posterOnlyLayout) return false
        val bundleName = bundle?.name?.let { bundleName -> bundleName.trim() }
        // The bundle's trimmed name must match the label exactly, and a secondary category with
        // the same label must exist.
        if (bundleName != "首页推荐") return false
        if (secondCategories.isEmpty()) return false
        if (secondCategories.none { category -> category.name.trim() == "首页推荐" }) return false
        val firstCategoryId = bundle?.categories
            ?.firstOrNull { secondCategory -> secondCategory.id > 0L && secondCategory.name.trim() == "首页推荐" }
            ?.id
        // If the bundle has no positive-id category with that label, any selection qualifies.
        if (firstCategoryId == null) return true
        // The argument wins over the current selection; with neither set the mode is used.
        val effectiveCategoryId = categoryId ?: selectedCategoryId ?: return true
        return effectiveCategoryId == firstCategoryId
    }

    private fun shouldUseThreeColumnsInPortrait(): Boolean {
        val displayMetrics = _b?.root?.resources?.displayMetrics
            ?: context?.resources?.displayMetrics
            ?: return false
        val widthPixels = displayMetrics.widthPixels.toFloat()
        val heightPixels = displayMetrics.heightPixels.toFloat()
        // Guards the division against unmeasured metrics.
        if (widthPixels <= 0f || heightPixels <= 0f) return false
        // Strictly narrower than 9:16: 1080x2400 (0.45) qualifies, 1080x1920 (0.5625) does not.
        return (widthPixels / heightPixels) < (9f / 16f)
    }

    private fun showCategoryPage(
        request: PageRequest,
        items: List<VodItem>,
        totalItems: Int,
        restoreSelection: Boolean,
        trackSwitchTime: Boolean = false,
    ): Boolean {
        val currentBinding = _b ?: return false
        val page = request.page
        // Responses for an older request, or for any page other than the next expected one, are
        // dropped here and return false, so late or out-of-order loads never append.
        if (!categoryPager.isCurrent(request) || page != categoryPager.nextPage) return false
        val knownIds = categoryPager.items.mapTo(HashSet()) { item -> item.id }
        // HashSet.add returns false for an id already present, which drops items already shown and
        // repeats within the same batch.
        val deduplicatedItems = items.filter { item -> knownIds.add(item.id) }
        categoryPager.items = categoryPager.items + deduplicatedItems
        // itemPages stays parallel to items, one page number per kept item.
        categoryPager.itemPages = categoryPager.itemPages + List(deduplicatedItems.size) { page }
        categoryPager.nextPage += 1
        categoryPager.totalPages = CategoryPager.pageCount(totalItems)
        // A negative total is stored as 0.
        categoryPager.totalCount = totalItems.coerceAtLeast(0)
        // Assumes 50 items per page: page 3 with 160 total gives 150 < 160, so more remain; with
        // 150 total paging stops. An empty batch also stops paging.
        categoryPager.hasMore = items.isNotEmpty() && page.toLong() * 50 < totalItems
        allItemsInCategory = categoryPager.items
        loadedCategoryId = request.category.id

        currentBinding.tvPageStatus.visibility = View.GONE
        isPosterLoading = false
        currentBinding.swipeRefresh.isRefreshing = false
        updatePageJumpButton()

        val rvPoster = currentBinding.rvPoster
        if (page == 1) {
            renderPosters(categoryPager.items, restoreSelection)
            if (trackSwitchTime) {
                val startedAt = categorySwitchStartedAt
                if (startedAt > 0L) {
                    // Switch time is reported at the first draw after the new posters are
                    // rendered, not when data arrives.
                    rvPoster.doOnPreDraw {
                        trackCategoryPageFetchComplete(request, startedAt)
                    }
                }
            }
        } else {
            appendCategoryPosters(request)
        }
        // Posted so the next-page prefetch runs after this layout pass.
        rvPoster.post { prefetchCategoryPage() }
        return true
    }

    fun showLoadFailure(error: Throwable) {
        // The error text appears only when nothing at all is loaded; otherwise cached content
        // stays and the failure is just logged.
        if (allItemsInCategory.isEmpty() && sections.isEmpty() && bundles.isEmpty()) {
            b.tvError.text = "加载失败: ${error.message ?: "未知错误"}"
            b.tvError.visibility = View.VISIBLE
            return
        }
        Log.w("VodCategoryPlaylist", "load failed while cached content remains visible", error)
    }

    private fun showPageJumpDialog() {
        // At most one dialog at a time, and only once a total page count is known.
        if (!usesCategoryPaging() || categoryPager.totalPages <= 0 || pageJumpDialog != null) return
        val jumpView = layoutInflater.inflate(com.dralera.client.R.layout.dialog_vod_page_jump, null)
        val pageInput = jumpView.findViewById<EditText>(com.dralera.client.R.id.pageInput)
        val confirmButton = jumpView.findViewById<Button>(com.dralera.client.R.id.confirmButton)
        val titleView = jumpView.findViewById<TextView>(com.dralera.client.R.id.titleView)
        val summaryView = jumpView.findViewById<TextView>(com.dralera.client.R.id.summaryView)
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmButton.textSize * 2)
        // The title takes the button's already doubled pixel size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmButton.textSize)
        summaryView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            confirmButton.textSize / resources.displayMetrics.scaledDensity - 2,
        )
        summaryView.text = getString(com.dralera.client.R.string.vod_page_dialog_summary, categoryPager.totalPages)
        pageInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, pageInput.textSize * 4 / resources.displayMetrics.scaledDensity - 4)
        val inputActive = Ref.BooleanRef()
        val startFocusTap = MultiCaseLambda(1, pageInput)
        KeyboardUtil.prepareEditText(pageInput)
        pageInput.setOnTouchListener(SearchBoxTouchListener(inputActive, pageInput, startFocusTap))
        pageInput.setOnKeyListener(SearchBoxKeyListener(true, inputActive, pageInput, startFocusTap))
        val previousFocusListener = pageInput.onFocusChangeListener
        pageInput.onFocusChangeListener =
            FocusChangeHandler(previousFocusListener, inputActive, pageInput, startFocusTap, 0)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(jumpView)
            .create()
        pageJumpDialog = dialog
        // Blocks repeated submits while a jump is in flight.
        var loading = false
        confirmButton.setOnClickListener {
            if (loading) return@setOnClickListener
            val requestedPage = pageInput.text.toString().trim().toIntOrNull()
            val category = categoryPager.category
            // Only pages 1..totalPages are accepted, and only then is a new request number taken.
            val request = if (requestedPage != null && category != null && requestedPage in 1..categoryPager.totalPages) {
                PageRequest(++categoryPager.requestCounter, category, requestedPage)
            } else {
                null
            }
            if (request == null) {
                pageInput.error = getString(com.dralera.client.R.string.vod_page_dialog_range_error, categoryPager.totalPages)
                pageInput.requestFocus()
                return@setOnClickListener
            }
            // Pending poster loads are cancelled so they cannot land on top of the jumped-to page.
            pageRequests.cancel("posters")
            categoryPageFailed = false
            isPosterLoading = false
            b.swipeRefresh.isRefreshing = false
            b.tvPageStatus.isVisible = false
            pageInput.error = null
            loading = true
            confirmButton.isEnabled = false
            pageInput.isEnabled = false
            pageRequests.launch("page-jump", FetchTrigger.USER_INITIATED) {
                // Success closes the dialog; failure re-enables input for another attempt.
                if (jumpToCategoryPage(request)) {
                    dialog.dismiss()
                } else {
                    loading = false
                    confirmButton.isEnabled = true
                    pageInput.isEnabled = true
                }
            }
        }
        pageInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The IME Done action goes through the same validation as the button.
                confirmButton.performClick()
                true
            } else {
                false
            }
        }
        // Dismissing cancels a pending jump and clears the field only if it still refers to this
        // dialog.
        dialog.setOnDismissListener {
            pageRequests.cancel("page-jump")
            if (pageJumpDialog === dialog) {
                pageJumpDialog = null
            }
        }
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.show()
        dialog.window?.apply {
            val dialogContext = dialog.context
            val background = ThemeAttrs.resolveOrThrow(
                dialogContext,
                "VodCategoryPlaylist",
                com.dralera.client.R.attr.searchDialogBackground,
            )
            val backgroundDrawable = GradientDrawable().apply {
                val resourceId = background.resourceId
                // The attribute may point to a color resource or hold an inline color value.
                setColor(if (resourceId != 0) ContextCompat.getColor(dialogContext, resourceId) else background.data)
                cornerRadius = 5f * resources.displayMetrics.density
            }
            setBackgroundDrawable(backgroundDrawable)
        }
        pageInput.requestFocus()
    }
}
