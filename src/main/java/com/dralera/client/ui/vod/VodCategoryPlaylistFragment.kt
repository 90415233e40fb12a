/*
 * Drives a video-on-demand browser screen for TV and phone. It shows a primary list of bundles, a
 * secondary list of the categories in each bundle, genre chips, and a filter page with region,
 * type, year and sort chip rows. Content is either a poster grid that pages through a category or,
 * for a home-recommend bundle, a vertical list of sections. Requests queued on a RequestRegistry
 * under names such as "bundles", "posters", "previous-posters", "genres", "structured",
 * "filter-options" and "page-jump" feed the selection fields, the CategoryPager and the adapters;
 * each new load removes the older entries or outdates them through loadThirdAndPostersToken,
 * countryLoadToken and posterSubmissionToken. onCreateView must set the binding and onViewCreated
 * must build the registry and the adapters before anything is queued, and the first load is posted
 * to run after the first layout.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belroria.RequestRegistry
import app.cache.FetchTrigger
import app.login.DispatchClickListener
import app.login.FocusChangeHandler
import app.login.MultiCaseLambda
import app.login.SearchBoxKeyListener
import app.login.SearchBoxTouchListener
import app.ui.search.LayoutChangeAction
import app.vod.BackgroundTaskCoroutine
import app.vod.CategoryLifecycleCollector
import app.vod.CategoryLoadJob
import app.vod.CategoryPageRequest
import app.vod.FadingEdgeDrawable
import app.vod.FilterOption
import app.vod.FocusRow
import app.vod.GridItemDecoration
import app.vod.ItemComparator
import app.vod.KeyNavigationHandler
import app.vod.NoOpCallback
import app.vod.PageRequest
import app.vod.SortOrder
import app.vod.SpacingDecoration
import app.vod.TextStyle
import app.vod.ViewClickDispatcher
import app.vod.CategoryBundleTask
import app.vod.DeferredFragmentAction
import app.vod.VodCardAdapter
import app.vod.VodCategoryActions
import app.vod.VodCategoryBatchLoader
import app.vod.VodCategoryPageLoader
import app.vod.VodCountryFilterLoader
import app.vod.VodNavAdapter
import app.vod.VodNavItem
import app.vod.VodNavType
import app.vod.WIDE_TITLE_STYLE
import app.vod.VodScrollListener
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.search.SearchActivity
import databinding.VodCategoryPlaylistBinding
import app.helpers.AppUtils
import java.text.NumberFormat
import java.util.Locale
import keyboard.KeyboardUtil
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.data.AppSettings
import model.BundleCategoriesSnapshot
import model.SecondCategory
import model.SectionItem
import model.VodSectionItem
import model.VodItem
import model.VodSection
import popup.applyPopupDefaults
import popup.popupBackground
import theme.ThemeAttrs
import theme.getResourceColor
import viewstyle.MenuOverlayStyles
import vod.CategoryPager
import vod.LoadAllBundlesRequest
import vod.requestBlock
import vod.LoadCategoryGenresRequest
import vodui.GenreSections

/**
 * Open so that a subclass can override posterOnlyLayout. When that is true, the bundle and
 * category panels, the header row and every chip row are hidden, the span is fixed at 5,
 * home-recommend mode is never chosen and focus cannot leave the grid to the left.
 */
open class VodCategoryPlaylistFragment : Fragment() {
    /**
     * Entry points for listener, animation and runnable objects that hold the fragment. They can
     * fire after the view is gone, so most of the ones that forward to the fragment test _b before
     * calling its private methods.
     */
    companion object {
        // app/ui/search's ViewRunnable kind 2 names this for this screen.
        /** A row posted to take focus once laid out. */
        @JvmStatic
        fun handleRowFocus(view: View) {
            // Skipping detached or already focused rows keeps a late post from requesting focus on
            // a removed view or requesting it again.
            if (view.isAttachedToWindow && !view.hasFocus()) view.requestFocus()
        }

        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_BUNDLE_ID = "bundle_id"
        private const val TAG = "VodCategoryPlaylist"
        /**
         * The same two values are written as literals in buildSecondaryItems, enterFilterPageMode,
         * focusFirstSecondary and focusSelectedSecondary, and the action rows are found by them,
         * so the constants and those literals must stay equal.
         */
        private const val ACTION_SEARCH_ID = -1001L
        private const val ACTION_FILTER_ID = -1002L
        /**
         * These sizes match literals used further down: 56 dp in updateSecondaryListGap and the
         * dropdown rows, 9 dp for the secondary spacing in setupList, 89 dp in
         * secondaryPanelExtraWidthPx, 29 sp in the VodNavAdapter constructors and 23 sp for chip
         * text. Changing one of them means changing its literal as well.
         */
        private const val SECONDARY_ROW_HEIGHT_DP = 56f
        private const val SECONDARY_ROW_GAP_DP = 9f
        private const val SECONDARY_PANEL_EXTRA_WIDTH_DP = 89f
        private const val SECONDARY_TEXT_SIZE_SP = 29f
        private const val THIRD_CHIP_TEXT_SIZE_SP = 23f
        private const val POSTER_ROW_GAP_REDUCTION_DP = 25f
        private const val POSTER_COLUMN_GAP_EXTRA_DP = 17.5f
        /**
         * isRecommendCategoryName drops categories whose trimmed name is in this set, or contains
         * a further fixed substring, so these never appear in the secondary list.
         */
        private val RECOMMEND_CATEGORY_NAMES = setOf("首页推荐", "世界杯推荐")
        /**
         * Counted in rows. prefetchCategoryPage asks for the next page once the last visible item
         * is within spanCount * 3 items of the end; with 5 columns and 50 items loaded that
         * happens from position 35 on.
         */
        private const val PRELOAD_THRESHOLD = 3
        /**
         * Reached from renderPosters through the posted DeferredFragmentAction (case 0, via
         * postRenderPosters) after the new items are in the adapter, so the span fitted here uses
         * the grid's laid-out width.
         */
        private fun renderPostersAfterLayout(fragment: VodCategoryPlaylistFragment, clearFocus: Boolean) {
            val currentBinding = fragment._b ?: return
            fragment.updatePosterSpanByHomeReference()
            val posterRecycler = currentBinding.rvPoster
            // Every full render starts at the top. On a touch device, or when the caller does not
            // ask to reset focus, nothing more happens.
            posterRecycler.scrollToPosition(0)

            if (!clearFocus || fragment.isTouchDevice()) return
            if (!posterRecycler.hasFocus()) {
                posterRecycler.requestFocus()
            }
            // If position 0 has no view holder yet, only the list itself has asked for focus,
            // which still keeps the d-pad inside the grid.
            posterRecycler.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }

        private fun setImmersivePosterModeAfterLayout(fragment: VodCategoryPlaylistFragment) {
            val currentBinding = fragment._b ?: return
            val posterRecycler = currentBinding.rvPoster
            // Reserve bottom space of 60% of the list height
            val anchorPadding = (posterRecycler.height * 0.6f).toInt().coerceAtLeast(0)
            // The bottom padding leaves room to scroll late rows up to the middle offset that
            // applyPosterAnchorScroll asks for; a list 1000 px high gets 600 px.
            posterRecycler.setPadding(
                posterRecycler.paddingLeft,
                posterRecycler.paddingTop,
                posterRecycler.paddingRight,
                anchorPadding
            )
            // The pending anchor is applied only after the padding is set, because the middle
            // offset for the last rows is reachable only once that room exists.
            fragment.applyPendingPosterAnchorIfAny()
        }

        /** The dropdown's popup was dismissed: the expanded state and its button go back to closed. */
        @JvmStatic
        fun showSecondaryDropdownMenuDeferred(fragment: VodCategoryPlaylistFragment) {
            // The dismissal runs later from the root view's message queue, and the second binding
            // test covers a view destroyed in between.
            fragment._b?.root?.post { if (fragment._b != null) fragment.dismissSecondaryDropdownMenu() }
        }

        /** A region chip was clicked (DispatchClickListener case 7). */
        @JvmStatic
        fun onRegionChipClick(option: FilterOption, fragment: VodCategoryPlaylistFragment, view: View) {
            if (fragment._b != null) fragment.onRegionChipClick(option)
        }

        /** A year chip was clicked (DispatchClickListener case 9). */
        @JvmStatic
        fun onYearChipClick(fragment: VodCategoryPlaylistFragment, value: String, view: View) {
            if (fragment._b != null) fragment.onYearChipClick(value)
        }

        /** A sort chip was clicked (DispatchClickListener case 8). */
        @JvmStatic
        fun onSortChipClicked(fragment: VodCategoryPlaylistFragment, mode: SortOrder, view: View) {
            if (fragment._b != null) fragment.onSortChipClick(mode)
        }

        /** A category of the portrait dropdown was chosen (DispatchClickListener case 10). */
        @JvmStatic
        fun onSecondaryCategoryMenuItemClicked(fragment: VodCategoryPlaylistFragment, category: SecondCategory, view: View) {
            if (fragment._b == null) return
            fragment.selectSecondaryCategory(category.id)
            // The dismissal comes after the selection on purpose: dismissSecondaryDropdownMenu
            // refreshes the dropdown title from selectedCategoryId, so the title already names the
            // chosen category.
            fragment.dismissSecondaryDropdownMenu()
        }

        /** The portrait-touch controls were used: the layout is fitted to the orientation again. */
        @JvmStatic
        fun forwardPortraitTouchModeUi(fragment: VodCategoryPlaylistFragment, view: View) {
            if (fragment._b != null) fragment.setupPortraitTouchModeUiIfNeeded()
        }

        /** The posted poster render (DeferredFragmentAction case 0). */
        @JvmStatic
        fun postRenderPosters(fragment: VodCategoryPlaylistFragment, clearFocus: Boolean) = renderPostersAfterLayout(fragment, clearFocus)

        /** The dropdown button's pulse ended: after an expand it settles back to its size (DeferredFragmentAction case 1). */
        @JvmStatic
        fun onSecondaryDropdownAnimationEnd(fragment: VodCategoryPlaylistFragment, expanded: Boolean) {
            // A collapse animates straight to scale 1, so only the 1.04 pulse of an expand needs
            // the way back.
            if (expanded) fragment._b?.secondaryDropdownButton?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(120L)?.start()
        }

        /** A posted primary selection (CategoryBundleTask case 0), once the list is laid out. */
        @JvmStatic
        fun updatePrimarySelection(fragment: VodCategoryPlaylistFragment, selectedId: Long?) {
            if (fragment._b != null) fragment.updatePrimarySelectionSafely(selectedId)
        }

        /** A posted secondary selection (CategoryBundleTask case 1), once the list is laid out. */
        @JvmStatic
        fun updateSecondarySelection(fragment: VodCategoryPlaylistFragment, selectedId: Long?) {
            if (fragment._b != null) fragment.updateSecondarySelectionSafely(selectedId)
        }

        /** Scrolls the poster grid so that [position] stands [offset] pixels from its top (PositionRunnable). */
        @JvmStatic
        fun scrollToPosition(position: Int, fragment: VodCategoryPlaylistFragment, offset: Int) {
            // GridLayoutManager extends LinearLayoutManager, so the cast also succeeds for the
            // poster grid; with any other manager the call does nothing.
            val grid = fragment._b?.posterGrid ?: return
            (grid.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
        }

        /** The page button of the header opens the page jump. */
        @JvmStatic
        fun onListSetupClicked(fragment: VodCategoryPlaylistFragment, view: View) {
            if (fragment._b != null) fragment.showPageJumpDialog()
        }

        /** The grid button of the header switches the filter page on or off. */
        @JvmStatic
        fun onSetupListClick(fragment: VodCategoryPlaylistFragment, view: View) {
            if (fragment._b == null) return
            if (fragment.isFilterPageMode) fragment.exitFilterPageMode() else fragment.enterFilterPageMode()
        }

        /** The secondary list's layout changed: its item gap is fitted to the new height. */
        @JvmStatic
        fun onSetupListLayoutChange(
            fragment: VodCategoryPlaylistFragment,
            itemExtentPx: Int,
            gapRef: Ref.IntRef,
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            // Only a change in height refits the gap; a move or a change of width leaves the
            // decoration as it is.
            if (bottom - top != oldBottom - oldTop) fragment.updateSecondaryListGap(view, top, bottom, itemExtentPx, gapRef)
        }

        // The cases of app/ui/search/DelayedRunner and app/vod/EditorActionDispatcher that reach this screen.
        /** Scrolls the poster grid to [position] at [offset], retried on later frames while it is not laid out. */
        @JvmStatic
        fun scrollToPositionDelayed(fragment: VodCategoryPlaylistFragment, position: Int, offset: Int, attempt: Int) {
            val grid = fragment._b?.posterGrid ?: return
            val manager = grid.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager ?: return
            manager.scrollToPositionWithOffset(position, offset)
            // Retries while the target has no view holder. A first call with attempt 0 can post
            // five more tries, so the scroll is issued at most six times, each one posted to the
            // grid's queue.
            if (grid.findViewHolderForAdapterPosition(position) == null && attempt < 5) {
                grid.post(app.ui.search.DelayedRunner(fragment, position, offset, attempt + 1, 1))
            }
        }

        /** The page-jump field's Done goes through the jump button. */
        @JvmStatic
        fun forwardPageJumpKeyEvent(confirm: android.widget.Button, view: android.widget.TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
            // Other editor actions return false, so the field keeps its default handling for them.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            confirm.performClick()
            return true
        }

        // app/ui/search's ClickAction kind 1, the page-jump dialog's button (handed on from showPageJumpDialog);
        // a disabled button means a jump is in flight, so a repeated submit is blocked.
        /** Jumps to the typed page when it is within 1..totalPages; success closes the dialog, failure re-enables the input. */
        @JvmStatic
        fun submitPageJump(
            @Suppress("UNUSED_PARAMETER") inputActive: Ref.BooleanRef, pageInput: EditText, fragment: VodCategoryPlaylistFragment,
            confirmButton: Button, dialog: AlertDialog, @Suppress("UNUSED_PARAMETER") view: View,
        ) {
            if (!confirmButton.isEnabled) return
            // Blank or non-numeric text gives null and takes the same path as an out-of-range
            // page.
            val requestedPage = pageInput.text.toString().trim().toIntOrNull()
            val category = fragment.categoryPager.category
            // For example, with 12 pages both "0" and "13" are rejected and the error quotes 12. A
            // null category is rejected the same way.
            val request = if (requestedPage != null && category != null && requestedPage in 1..fragment.categoryPager.totalPages) {
                // The pre-increment gives each jump a fresh number. jumpToCategoryPage copies it
                // into the pager's generation, so PageRequests built afterwards in
                // loadNextCategoryPage carry the jump's number.
                PageRequest(++fragment.categoryPager.requestCounter, category, requestedPage)
            } else {
                null
            }
            if (request == null) {
                pageInput.error = fragment.getString(com.dralera.client.R.string.vod_page_dialog_range_error, fragment.categoryPager.totalPages)
                pageInput.requestFocus()
                return
            }
            // The "posters" entry and the failure and loading flags are cleared before the jump
            // starts, because loadNextCategoryPage refuses to run while either the entry or the
            // failure flag is set.
            fragment.pageRequests.remove("posters")
            fragment.categoryPageFailed = false
            fragment.isPosterLoading = false
            fragment.b.swipeRefresh.isRefreshing = false
            fragment.b.tvPageStatus.isVisible = false
            pageInput.error = null
            // Both controls stay disabled while the jump runs; the isEnabled test at the top of
            // this method depends on that to block a second submit.
            confirmButton.isEnabled = false
            pageInput.isEnabled = false
            // The block runs under "page-jump", which the dialog's dismiss listener removes. On
            // success the dialog closes; on failure the controls are enabled again so the page can
            // be corrected or retried.
            fragment.pageRequests.enqueue("page-jump", FetchTrigger.USER_INITIATED, requestBlock {
                if (fragment.jumpToCategoryPage(request)) {
                    dialog.dismiss()
                } else {
                    confirmButton.isEnabled = true
                    pageInput.isEnabled = true
                }
            })
        }
    }

    // The view lifecycle that starts the page: the binding, the request registry of the view, the
    // bundle and category handed in by VodFragment, the lists, and the first load after layout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is stored in _b before returning, so b and binding work from onViewCreated
        // on. They throw once onDestroyView has set the field to null.
        val binding = VodCategoryPlaylistBinding.inflate(inflater, container, false)
        _b = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry lives in the view lifecycle's scope and must exist before anything is
        // queued. pageRequests is lateinit, and cancelLoadThirdAndPosters tests isInitialized
        // before touching it.
        pageRequests = RequestRegistry(viewLifecycleOwner.lifecycleScope)
        // The requests run while the view is resumed, with the page's retry and slow-network notices.
        viewLifecycleOwner.lifecycleScope.launch { CategoryLifecycleCollector(this@VodCategoryPlaylistFragment).run() }
        // containsKey matters because getLong returns 0 for a missing key, and 0 would otherwise
        // become a bundle or category id.
        arguments?.let { args ->
            if (args.containsKey(ARG_BUNDLE_ID)) selectedBundleId = args.getLong(ARG_BUNDLE_ID)
            if (args.containsKey(ARG_CATEGORY_ID)) selectedCategoryId = args.getLong(ARG_CATEGORY_ID)
        }
        applyHostChromeForPlaylist()
        // setupList must run before any code that touches the lateinit adapters and the grid's
        // layout manager. setupPortraitTouchModeUiIfNeeded then fits the panels to the
        // orientation.
        setupList()
        setupPortraitTouchModeUiIfNeeded()
        b.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }
        b.rvPoster.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> onPosterGridLaidOut() }
        // Posting delays the first bundle load until after the first layout pass.
        // runDeferredInitialLoad checks isAdded and the binding again, because the view can be
        // gone by then.
        view.post { runDeferredInitialLoad() }
    }

    override fun onResume() {
        super.onResume()
        hideTransitionMaskOnResume()
    }

    override fun onDestroyView() {
        // The dialog and the popup are closed while the binding still exists, since
        // dismissSecondaryDropdownMenu reaches b through the title refresh and the button
        // animation. _b is cleared last, so posted work and the static entry points that test it
        // stop after that.
        pageJumpDialog?.dismiss()
        dismissSecondaryDropdownMenu()
        super.onDestroyView()
        _b = null
    }



    /**
     * Together with isHomeRecommendMode this decides usesCategoryPaging. It also switches the
     * header between the genre chip row and the region, type, year and sort rows.
     */
    var isFilterPageMode = false
    @JvmField var isHomeRecommendMode = false
    /**
     * Adapter position of the poster that last held focus when focus left the grid.
     * focusPosterFromSecondary returns there when restorePosterFocusOnRight is set, and a
     * prepended previous page shifts the position by the number of items added.
     */
    @JvmField var lastPosterFocusPosition = 0
    /**
     * Row height handed from navigatePosterTo to the posted anchor scroll; 0 means the scroll
     * measures a row itself.
     */
    private var pendingPosterRowHeightHint = 0
    private var isSecondaryDropdownExpanded = false
    /**
     * While previousCategoryPageFailed is true, loadPreviousCategoryPage may start again even
     * though a "previous-posters" entry exists. previousCategoryPageRevealRequested asks
     * applyPreviousCategoryPage to show the last prepended row instead of keeping the current item
     * in place.
     */
    var previousCategoryPageFailed = false
    var previousCategoryPageRevealRequested = false

    val posterColumnGapScale = 1.0f
    private val categoryPosterTextStyle: TextStyle = WIDE_TITLE_STYLE
    /**
     * True while the header is hidden and rows are anchored at mid-height. setImmersivePosterMode
     * is its only writer and never sets it to true on a touch device.
     */
    private var immersivePosterMode = false
    /**
     * Null from onDestroyView on. Posted code and the static entry points read this nullable
     * field, while b and binding assert that it is set.
     */
    @JvmField var _b: VodCategoryPlaylistBinding? = null
    var bundles: List<BundleCategoriesSnapshot> = emptyList()
    private var secondCategories: List<SecondCategory> = emptyList()
    var sections: List<SectionItem> = emptyList()
    var allItemsInCategory: List<VodItem> = emptyList()
    var loadedCategoryId: Long? = null
    lateinit var pageRequests: RequestRegistry
    var pageJumpDialog: AlertDialog? = null
    /**
     * Bumped by every cancel and by every loadThirdAndPosters. The value current when a genre or
     * poster load starts is handed to LoadCategoryGenresRequest and CategoryLoadJob.
     */
    var loadThirdAndPostersToken: Long = 0
    var filterOptionsLoaded = false
    private var filterOptionsJob: Job? = null
    var categoryPageFailed = false
    var categoryGenresLoadedId: Long? = null
    private var categoryGenresJob: Job? = null
    /**
     * Holds the paged category state: the items in order, the page of each item, the first and
     * next page numbers, the totals, whether more pages exist, and the generation of the current
     * paging.
     */
    val categoryPager = CategoryPager()
    /**
     * The "selected" values follow the chips at once, while the "applied" ones describe the
     * posters on screen. When structured genre options are loaded, applyFilters leaves the posters
     * alone while the two differ.
     */
    var selectedCountry: String? = null
    var appliedCountry: String? = null
    var selectedRegionCategoryId: Long? = null
    var appliedRegionCategoryId: Long? = null
    /**
     * Posters returned for a country or genre filter. It is null when no such filter is active,
     * and applyFilters then works from the section or category items.
     */
    var countryItems: List<VodItem>? = null
    private var countryLoadJob: Job? = null
    /**
     * Bumped whenever a country or genre load starts or is abandoned; loadStructuredPosters passes
     * the new value to VodCountryFilterLoader.
     */
    var countryLoadToken: Long = 0
    var selectedSectionKey: String? = null
    var regionCountries: List<String> = emptyList()
    var filterGenres: List<String> = emptyList()
    var categoryGenres: List<String> = emptyList()
    /**
     * "__all__" is the sentinel for no genre or section. selectedTypeKey, selectedSectionKey and
     * the section keys use the same value.
     */
    var appliedGenre: String = "__all__"

    var isPosterLoading = false
    private var categorySwitchStartedAt = 0L
    var selectedBundleId: Long? = null

    private var defaultCategoryIdInBundle: Long? = null
    lateinit var primaryAdapter: VodNavAdapter
    var selectedCategoryId: Long? = null
    lateinit var secondaryAdapter: VodNavAdapter

    private lateinit var secondaryActionsAdapter: VodNavAdapter
    private lateinit var sectionAdapter: FocusRow
    lateinit var posterAdapter: VodCardAdapter
    private lateinit var posterGridLayoutManager: GridLayoutManager
    /**
     * Incremented by every outside call of submitPosterSafely. A submission deferred past a layout
     * pass is applied only if no newer one has started.
     */
    private var posterSubmissionToken: Long = 0L
    private var loadThirdAndPostersJob: Job? = null
    /**
     * Starts at 5. updatePosterSpanByHomeReference keeps it between 2 and 5, or at 3 or 4 in
     * portrait touch mode, and copies it into the grid's GridLayoutManager.
     */
    private var posterSpanCount = 5
    open val posterOnlyLayout: Boolean = false
    /**
     * Reset by up, down and left and by the release of right. While it is true, a right press at
     * the right edge is swallowed.
     */
    private var posterRightEdgeRepeatLocked = false
    /**
     * NO_POSITION, which RecyclerView defines as -1, means no anchor is pending; some code
     * compares with -1 directly.
     */
    var pendingPosterTargetPosition = RecyclerView.NO_POSITION
    /**
     * When true, loads ask for every secondary category id instead of only the selected one.
     * Entering the filter page and clicking the region "all" chip set it.
     */
    private var filterAllCategories = false
    /**
     * Genre key used for the paging filter and for chip selection. selectedSectionKey mostly
     * follows it, and rebuildThirdChips and onThirdChipClick update only selectedSectionKey.
     */
    var selectedTypeKey: String = "__all__"
    /**
     * The default literal here is also the first entry of buildYearOptions and the no-filter case
     * of filterByYear and yearChipText, so all of them must match.
     */
    private var selectedYear: String = "不限年份"
    private var selectedSortMode: SortOrder = SortOrder.DEFAULT
    private var secondaryDropdownPopup: PopupWindow? = null
    /**
     * The filter page uses the genres of the loaded filter options; other modes use the genres of
     * the selected category.
     */
    fun activeGenres(): List<String> {
        return if (isFilterPageMode) filterGenres else categoryGenres
    }
    @JvmField var restorePosterFocusOnRight = false
    @JvmField var secondaryKeyNavigated = false

    /**
     * Any running scale animation is cancelled first, so quick toggles do not stack. An expand
     * grows to 1.04 and its end action (DeferredFragmentAction case 1) shrinks it back, while a
     * collapse simply ends at 1.
     */
    private fun animateSecondaryDropdownButton(expanded: Boolean) {
        b.secondaryDropdownButton.animate().cancel()
        val scale = if (expanded) 1.04f else 1f
        b.secondaryDropdownButton.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(120L)
            .withEndAction(DeferredFragmentAction(expanded, this))
            .start()
    }

    /**
     * Appends only the pager items the adapter does not hold yet, which relies on the adapter list
     * being a prefix of categoryPager.items. Requests the pager no longer accepts, and non-paging
     * modes, are ignored.
     */
    private fun appendCategoryPosters(request: PageRequest) {
        val binding = _b ?: return
        if (!categoryPager.accepts(request) || !usesCategoryPaging()) return
        // While contentList.isComputingLayout is true the append is not dropped: it is posted and retried on a
        // later pass.
        if (binding.contentList.isComputingLayout) {
            binding.contentList.post { appendCategoryPosters(request) }
            return
        }
        // For example, with 50 posters shown and 100 items in the pager, items 50 to 99 are
        // appended and announced as one range inserted at 50.
        val start = posterAdapter.items.size
        val remaining = categoryPager.items.drop(start)
        if (remaining.isEmpty()) return
        posterAdapter.items = posterAdapter.items + remaining
        posterAdapter.notifyItemRangeInserted(start, remaining.size)
    }

    /**
     * In paging mode the loaded pages are shown as they are, without the local year and sort
     * filters, and only once the selected category is the loaded one. Otherwise the source list is
     * narrowed by country, then by year, then sorted.
     */
    fun applyFilters(immediate: Boolean) {
        if (usesCategoryPaging()) {
            if (loadedCategoryId == selectedCategoryId) {
                renderPosters(categoryPager.items, immediate)
            }
            return
        }
        if (loadedCategoryId != selectedCategoryId) return
        // While a structured load has not caught up with the selected country or genre, the
        // posters on screen stay as they are.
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
        // The country items are used whole when structured genre options are loaded, when no
        // specific section is chosen, or when there are no sections. Otherwise they are cut to the
        // ids of the chosen section: a country list of 40 posters, 12 of which are in that
        // section, gives 12.
        val countryFiltered = countryItems?.let { countryItems ->
            if (structuredGenreOptionsLoaded() || selectedTypeKey == "__all__" || sections.isEmpty()) {
                countryItems
            } else {
                val selectedIds = source.mapTo(HashSet()) { it.id }
                countryItems.filter { it.id in selectedIds }
            }
        } ?: source
        renderPosters(
            sortItems(filterByYear(countryFiltered)),
            immediate
        )
    }

    /**
     * The poster-only layout hides every row. The filter page shows a chip row only when
     * filterChips finds a chip in it, counting the pinned first chip. The normal page shows just
     * the genre row. The stats are refreshed in every case.
     */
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

    /**
     * The poster-only layout always uses the poster grid. Home-recommend mode swaps contentList to
     * a vertical list fed by sectionAdapter and hides the chip rows. Other modes put the grid back
     * and show the side panel in landscape or the dropdown in portrait.
     */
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
            // The filter-page flag is cleared directly, without the header refresh that
            // exitFilterPageMode does.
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

    /**
     * Runs from the list's message queue. The target and hint are cleared before the scroll, so a
     * second call posted for the same target finds nothing to do. A positive hint present at run
     * time wins over the one captured here.
     */
    private fun applyPendingPosterAnchorIfAny() {
        val binding = _b ?: return
        if (pendingPosterTargetPosition == RecyclerView.NO_POSITION) return
        val heightHint = pendingPosterRowHeightHint
        binding.contentList.post {
            val currentBinding = _b ?: return@post
            val target = pendingPosterTargetPosition
            if (target == RecyclerView.NO_POSITION) return@post
            val resolvedHeightHint = pendingPosterRowHeightHint.takeIf { it > 0 } ?: heightHint
            pendingPosterTargetPosition = RecyclerView.NO_POSITION
            pendingPosterRowHeightHint = 0
            applyPosterAnchorScroll(target, resolvedHeightHint)
            currentBinding.contentList.findViewHolderForAdapterPosition(target)?.itemView?.requestFocus()
        }
    }

    // Scrolls so that the row holding the position sits in the middle of the viewport;
    // retries after layout while the sizes are not known yet.
    private fun applyPosterAnchorScroll(position: Int, heightHint: Int, retry: Int = 0) {
        val binding = _b ?: return
        val recyclerView = binding.posterList
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // Rows follow from the span: with 5 columns, position 13 lies in row 2, whose first item
        // is 10. Row 0 is simply scrolled to the very top.
        val spanCount = layoutManager.spanCount.coerceAtLeast(1)
        val rowIndex = position / spanCount
        val rowStart = rowIndex * spanCount
        if (rowIndex == 0) {
            layoutManager.scrollToPositionWithOffset(0, 0)
            return
        }

        val viewportHeight = recyclerView.height
        // The row height comes from the hint; failing that, from the laid-out first item of the
        // row, then item 0, then any attached child with a height.
        val rowHeight = heightHint.takeIf { it > 0 }
            ?: layoutManager.findViewByPosition(rowStart)?.height
            ?: layoutManager.findViewByPosition(0)?.height
            ?: (0 until recyclerView.childCount)
                .mapNotNull { recyclerView.getChildAt(it)?.height }
                .firstOrNull { it > 0 }
                ?: 0
        // Before layout the sizes are 0. Three retries are posted, after which the row is placed
        // at the top without centring.
        if (viewportHeight <= 0 || rowHeight <= 0) {
            if (retry >= 3) {
                layoutManager.scrollToPositionWithOffset(rowStart, 0)
                return
            }
            recyclerView.post {
                applyPosterAnchorScroll(position, heightHint, retry + 1)
            }
            return
        }

        // For example, a 900 px viewport with 300 px rows gives an offset of 300, which puts the
        // row in the middle.
        layoutManager.scrollToPositionWithOffset(rowStart, (viewportHeight - rowHeight) / 2)
    }

    /**
     * Puts the page just before the first loaded page in front of the list and keeps the view
     * steady. The same item stays at the same offset, or, on a reveal request, the last prepended
     * row is shown; focus can follow one row up into the new items.
     */
    fun applyPreviousCategoryPage(
        request: PageRequest,
        items: List<VodItem>,
        total: Int,
        revealFirstPrepended: Boolean
    ) {
        val binding = _b ?: return
        if (!categoryPager.isActive(request) || !usesCategoryPaging()) return
        val recyclerView = binding.posterList
        // RecyclerView does not allow adapter changes during a layout pass, so the whole call is
        // posted again with the same arguments.
        if (recyclerView.isComputingLayout || recyclerView.hasPendingAdapterUpdates()) {
            recyclerView.post {
                applyPreviousCategoryPage(request, items, total, revealFirstPrepended)
            }
            return
        }
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // The first visible item, its offset below the padding and the focused position are
        // captured before the insert, because every position shifts by the prepended count
        // afterwards.
        val firstVisible = layoutManager.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: 0
        val oldFirstView = layoutManager.findViewByPosition(firstVisible)
        val oldTopOffset = oldFirstView?.let { layoutManager.getDecoratedTop(it) - recyclerView.paddingTop } ?: 0
        val oldFocus = recyclerView.findFocus()?.let { recyclerView.findContainingItemView(it) }
        val oldFocusedPosition = oldFocus?.let { child ->
            recyclerView.getChildAdapterPosition(child).takeIf { it >= 0 } ?: firstVisible
        } ?: firstVisible
        val oldCount = categoryPager.items.size
        val page = request.page
        // Only the page right before firstPage, page 1 or above, with items, for the still-active
        // request, is accepted; with firstPage 4 only page 3 fits. A rejected reply that is the
        // pager's outstanding previous request marks the failure and shows a toast. Other replies
        // are dropped silently.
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
        val newItems = items.filter { knownIds.add(it.id) }
        categoryPager.items = newItems + categoryPager.items
        // itemPages keeps one entry per item, in the same order as items.
        categoryPager.itemPages = List(newItems.size) { page } + categoryPager.itemPages
        categoryPager.firstPage = page
        // A negative total is stored as a count of 0.
        categoryPager.totalPages = CategoryPager.pageCount(total)
        categoryPager.totalCount = if (total < 0) 0 else total

        // Counted after deduplication, so only new items shift the positions.
        val prependedCount = categoryPager.items.size - oldCount
        allItemsInCategory = categoryPager.items
        val prependedItems = allItemsInCategory.take(prependedCount)
        if (prependedItems.isNotEmpty()) {
            posterAdapter.items = prependedItems + posterAdapter.items
            posterAdapter.notifyItemRangeInserted(0, prependedItems.size)
        }
        // The saved and pending positions move together with their items.
        lastPosterFocusPosition += prependedCount
        if (pendingPosterTargetPosition != -1) {
            pendingPosterTargetPosition += prependedCount
        }

        // For a reveal at the top, 50 prepended items in 5 columns give target 45, the first item
        // of the last new row. Otherwise the old first visible item, now at firstVisible + 50,
        // keeps its old offset.
        val targetPosition = if (previousCategoryPageRevealRequested && firstVisible == 0 && prependedCount > 0) {
            (prependedCount - layoutManager.spanCount).coerceAtLeast(0)
        } else {
            firstVisible + prependedCount
        }
        previousCategoryPageRevealRequested = false
        layoutManager.scrollToPositionWithOffset(targetPosition, oldTopOffset)

        // Focus is moved only when the grid holds it. An item focused at 2 becomes 52 after 50
        // items are added, and navigatePosterTo aims one row higher, at 47, after checking in the
        // post that the view and the request are still live.
        if (revealFirstPrepended && prependedCount > 0 && recyclerView.hasFocus()) {
            val newFocusedPosition = oldFocusedPosition + prependedCount
            val targetAfterOffset = newFocusedPosition - layoutManager.spanCount
            val safeTarget = targetAfterOffset.coerceAtLeast(0)
            recyclerView.post {
                if (_b != null && categoryPager.isActive(request)) {
                    navigatePosterTo(safeTarget, oldFocus?.height ?: 0, newFocusedPosition)
                }
            }
        }
        updateCategoryStats()
    }

    /**
     * Home-recommend mode shows sections, not filtered posters, so there is nothing to filter
     * again.
     */
    private fun applySectionItems(reset: Boolean = true) {
        if (isHomeRecommendMode) return
        applyFilters(reset)
    }

    /**
     * Applies only on touch devices or in the poster-only layout. The outer content stops
     * clipping, while the poster container and the list's parent clip again; the list keeps
     * clipping to its padding except in the poster-only layout.
     */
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

    /**
     * The bundle is looked up by selectedBundleId, while the bundleId argument is matched against
     * that bundle's category ids to choose the starting category, falling back to the first one.
     * Running loads are cancelled first through cancelLoadThirdAndPosters.
     */
    fun bindSecondaryByBundle(bundleId: Long?, skipAutoFocus: Boolean = false, keepCurrentPosters: Boolean = false) {
        cancelLoadThirdAndPosters()
        val bundle = bundles.firstOrNull { it.id == selectedBundleId }
        // Keeps categories with a positive id and a non-blank name, drops recommend names, and
        // keeps the first of each repeated id.
        secondCategories = bundle?.categories.orEmpty()
            .filter { it.id > 0 && it.name.isNotBlank() }
            .filterNot { isRecommendCategoryName(it.name) }
            .distinctBy { it.id }
        isHomeRecommendMode = shouldUseHomeRecommendMode(bundle, bundleId)
        applyHomeRecommendModeUi()
        updatePrimarySelectionSafely(selectedBundleId)

        // A bundle without usable categories empties the secondary list, the chips and the grid,
        // and nothing is loaded.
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
        // Kept as the category that the filter page and the region "all" chip fall back to.
        defaultCategoryIdInBundle = secondCategories.firstOrNull()?.id

        if (isHomeRecommendMode) {
            secondaryAdapter.setItems(emptyList(), null)
        } else {
            refreshSecondaryDropdownTitle()
            secondaryAdapter.setItems(
                buildSecondaryItems().filter { it.type == VodNavType.CATEGORY },
                selectedCategoryId
            )
            b.secondaryList.scrollToPosition(0)
        }

        // In paging mode restartCategoryPages clears the adapter itself, so the cleared list is
        // submitted only in the other modes.
        clearPosterForCategorySwitch(submitClearedPosterList = !usesCategoryPaging())
        loadThirdAndPosters(keepCurrentPosters, skipAutoFocus)
        // Focus moves to the selected category only when the caller allows it, home mode and
        // portrait touch mode are off, and the overlay panel is not showing.
        if (!isHomeRecommendMode && !skipAutoFocus && !isPortraitTouchMode() && b.overlayPanel.visibility != View.VISIBLE) {
            focusSelectedSecondary()
        }
    }

    /**
     * The first option has a null country and means no region. distinctBy on the label keeps the
     * first of equal labels, so a region string equal to that label is dropped.
     */
    private fun buildRegionOptions(): List<FilterOption> {
        val regions = regionCountries
        val fixed = mutableListOf(FilterOption("不限区域", null))
        regions
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .forEach { fixed.add(FilterOption(it, it)) }
        return fixed.distinctBy { it.label }
    }

    /**
     * The two action rows come first, with the ids of ACTION_SEARCH_ID and ACTION_FILTER_ID.
     * setupList keeps only these in the actions list, and bindSecondaryByBundle keeps only the
     * categories.
     */
    private fun buildSecondaryItems(): List<VodNavItem> {
        val special = listOf(
            VodNavItem(
                -1001L,
                getString(R.string.vod_filter_search),
                VodNavType.SEARCH,
                android.R.drawable.ic_menu_search as Int?
            ),
            VodNavItem(
                -1002L,
                getString(R.string.vod_filter_settings),
                VodNavType.FILTER,
                android.R.drawable.ic_menu_sort_by_size as Int?
            )
        )
        val categories = secondCategories.map { category ->
            VodNavItem(category.id, category.name, VodNavType.CATEGORY, null as Int?)
        }
        return special + categories
    }

    /**
     * The chip's tag is the section key, which syncThirdSelection and the focus restore in
     * rebuildTypeChips compare against.
     */
    private fun buildSectionChip(section: SectionItem, layout: LinearLayout): TextView {
        return (LayoutInflater.from(requireContext())
            .inflate(R.layout.item_filter_chip, layout, false) as TextView)
            .apply {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.bottomMargin = 0
                    params.topMargin = 0
                    layoutParams = params
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                text = sectionChipTitle(section)
                tag = section.key
                isSelected = section.key == selectedTypeKey
                setOnClickListener {
                    // Paging restarts the pages with the new key. Clicking the selected chip again
                    // does nothing unless the last page load failed, in which case the click is a
                    // retry.
                    if (usesCategoryPaging()) {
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

    /**
     * For example, items with years 2021, 2019, 2019, 0 and null give "2021" and "2019" after the
     * default entry, followed by the four fixed ranges. A selected year missing from the data is
     * appended so that its chip stays.
     */
    private fun buildYearOptions(): List<String> {
        val source = allItemsInCategory + (countryItems ?: emptyList())
        val selected = selectedYear
        val exactYears = source.mapNotNull { it.year?.takeIf { value -> value > 0 } }
            .distinct()
            .sortedDescending()
            .map(Int::toString)
        val ranges = listOf("2021-2000", "90年代", "80年代", "70年代及更早")
        return buildList {
            add("不限年份")
            addAll(exactYears)
            addAll(ranges)
            if (selected != "不限年份" && selected !in this) add(selected)
        }
    }

    /**
     * Lines the popup rows' text up with the button's text: a padding of 16, an icon of 24 and a
     * drawable padding of 8 give 48 px.
     */
    private fun calcSecondaryDropdownTextStartPadding(): Int {
        val basePadding = b.secondaryDropdownButton.paddingLeft
        val leftDrawable = b.secondaryDropdownButton.compoundDrawablesRelative.firstOrNull()
        val iconWidth = leftDrawable?.intrinsicWidth ?: 0
        val drawablePadding = b.secondaryDropdownButton.compoundDrawablePadding
        return basePadding + iconWidth + drawablePadding
    }

    /**
     * Focus may enter the content only when something is shown and no load is running.
     * isPosterLoading stays true from a category switch until a page or a structured result clears
     * it.
     */
    fun canMoveFocusToPoster(): Boolean {
        val hasItems = if (isHomeRecommendMode) sectionAdapter.itemCount > 0 else posterAdapter.items.size > 0
        return !isPosterLoading && hasItems
    }

    /**
     * Resets all loading state of the current selection. It drops the registry entries,
     * invalidates the pager, cancels the jobs held here, clears the country and genre filters, and
     * bumps both tokens so that results still outstanding carry outdated values. The isInitialized
     * tests let it run before the registry or the poster adapter exist.
     */
    private fun cancelLoadThirdAndPosters() {
        previousCategoryPageFailed = false
        previousCategoryPageRevealRequested = false
        if (::pageRequests.isInitialized) {
            pageRequests.remove("previous-posters")
        }
        pageJumpDialog?.dismiss()
        if (::posterAdapter.isInitialized) {
            posterAdapter.releasePosterLoads()
        }
        if (::pageRequests.isInitialized) {
            pageRequests.remove("posters")
            pageRequests.remove("genres")
            pageRequests.remove("structured")
        }
        categoryPager.invalidate(null)
        updateCategoryStats()
        categoryPageFailed = false
        _b?.categoryPageFailedView?.visibility = View.GONE
        categoryGenresJob?.cancel()
        categoryGenresJob = null
        categoryGenres = emptyList()
        categoryGenresLoadedId = null
        countryLoadJob?.cancel()
        countryLoadJob = null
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
            view.layoutParams = params
        }
    }

    /**
     * The pinned first chip lives in the fixed host, so it is removed there too;
     * pinFirstFilterChip only pins into an empty host.
     */
    private fun clearFilterChips(parent: LinearLayout) {
        fixedFilterHost(parent)?.removeAllViews()
        parent.removeAllViews()
    }

    /**
     * Marks a load as running and empties the category data and the grid. With clearSecondary true
     * the chip rows are kept, which enterFilterPageMode and the region "all" chip rely on.
     */
    private fun clearPosterForCategorySwitch(clearSecondary: Boolean = false, submitClearedPosterList: Boolean = true) {
        isPosterLoading = true
        setImmersivePosterMode(false)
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
        if (isHomeRecommendMode) {
            sectionAdapter.submit(emptyList())
        } else if (submitClearedPosterList) {
            submitPosterSafely(emptyList())
        }
        b.posterEmptyView.visibility = View.GONE
        b.posterGrid.scrollToPosition(0)
    }

    /**
     * The new width only takes effect after layout, so the span, the row sizes and the filtering
     * are redone in a post.
     */
    fun collapsePrimaryPanel() {
        b.primaryPanel.visibility = View.GONE
        b.posterGrid.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    fun expandPrimaryPanel() {
        if (posterOnlyLayout) return
        b.primaryPanel.visibility = View.VISIBLE
        b.posterGrid.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    /**
     * The popup's own dismiss listener calls this method, so it is cleared before dismissing. When
     * the popup has already closed by itself, isShowing is false. The expanded flag makes repeated
     * calls stop after the first reset.
     */
    private fun dismissSecondaryDropdownMenu() {
        secondaryDropdownPopup?.let { popup ->
            if (popup.isShowing) {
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
        // The first item of the row stands for the whole row.
        val itemPos = (targetPos / rowSpan) * rowSpan
        val rowView = gridLayoutManager.findViewByPosition(itemPos)
        val viewportTop = gridView.paddingTop
        val viewportBottom = gridView.height - gridView.paddingBottom
        val viewTop = rowView?.let { gridLayoutManager.getDecoratedTop(it) }
        val viewBottom = rowView?.let { gridLayoutManager.getDecoratedBottom(it) }
        val fullyVisible = viewTop != null && viewBottom != null &&
            viewTop >= viewportTop && viewBottom <= viewportBottom
        if (fullyVisible) return

        // Without a row view, the height comes from the hint, or else from the smallest attached
        // child.
        val rowHeight = if (rowView != null) {
            gridLayoutManager.getDecoratedMeasuredHeight(rowView)
        } else {
            fallbackRowHeight.takeIf { it > 0 }
                ?: (0 until gridView.childCount).mapNotNull {
                    gridView.getChildAt(it)?.height?.takeIf { h -> h > 0 }
                }.minOrNull()
        }
        // Three retries are posted while the grid or the row has no size. After that, a grid that
        // has a height simply places the row at the top padding.
        if (gridView.height <= 0 || rowHeight == null || rowHeight <= 0) {
            if (attempt < 3) {
                gridView.post { ensurePosterRowVisible(targetPos, fallbackRowHeight, previousPos, attempt + 1) }
            } else if (gridView.height > 0) {
                gridLayoutManager.scrollToPositionWithOffset(itemPos, viewportTop)
            }
            return
        }

        // A row cut off at the top is aligned to the top. A row cut off at the bottom, or any move
        // to a position at or after the previous one, is aligned to the bottom: a 1000 px viewport
        // without padding and 300 px rows give offset 700. A row taller than the viewport falls
        // back to the top.
        val shouldAlignTop = viewTop != null && viewTop < viewportTop
        val shouldAlignBottom = (viewBottom != null && viewBottom > viewportBottom) ||
            targetPos >= previousPos
        val targetPadding = if (shouldAlignTop || !shouldAlignBottom) {
            viewportTop
        } else {
            val bottomAlignedTop = viewportBottom - rowHeight
            bottomAlignedTop.takeIf { it >= viewportTop } ?: viewportTop
        }
        gridLayoutManager.scrollToPositionWithOffset(itemPos, targetPadding)
    }

    /**
     * The chip panels lose their background and get the overlay foreground from MenuOverlayStyles:
     * the touch variant in portrait touch mode, the default one otherwise. Below API 21 only the
     * transparent backgrounds are set.
     */
    private fun ensureThirdMenuOverlay() {
        b.thirdChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.regionChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.typeChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.yearChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        b.sortChipPanel.setBackgroundColor(android.graphics.Color.TRANSPARENT)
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

    /**
     * Resets every filter to its default, picks the bundle's default category and marks the filter
     * action as selected. It then loads the filter options once and the posters of all categories;
     * since usesCategoryPaging is now false, loadThirdAndPosters takes its non-paging path.
     * clearSecondary = true keeps the chip rows, which are then re-synced.
     */
    fun enterFilterPageMode() {
        if (isFilterPageMode) return
        isFilterPageMode = true
        filterAllCategories = true
        selectedCategoryId = defaultCategoryIdInBundle
        selectedRegionCategoryId = null
            selectedTypeKey = "__all__"
        selectedSectionKey = "__all__"
        selectedYear = "不限年份"
        selectedSortMode = SortOrder.DEFAULT
        b.regionChipScroll.scrollTo(0, 0)
        b.typeChipScroll.scrollTo(0, 0)
        b.yearChipScroll.scrollTo(0, 0)
        b.sortChipScroll.scrollTo(0, 0)

        updateSecondarySelectionSafely(-1002L)
        clearPosterForCategorySwitch(clearSecondary = true)
        syncFilterChipSelection(b.regionChipRow, null)
        syncThirdSelection()
        syncFilterChipSelection(b.yearChipRow, selectedYear)
        syncFilterChipSelection(b.sortChipRow, selectedSortMode)
        applyHeaderModeVisibility()
        loadFilterOptions()
        loadThirdAndPosters(false, false)
    }

    /**
     * Only the flags and the header change. selectSecondaryCategory, one of its callers, reloads
     * the posters when the filter page was open.
     */
    fun exitFilterPageMode() {
        if (!isFilterPageMode) return
        isFilterPageMode = false
        filterAllCategories = false
        applyHeaderModeVisibility()
    }

    /**
     * The ranges are inclusive, and a null year never matches them. An exact year is compared as a
     * number, so a selection that is not a number matches nothing; "2019" keeps only items from
     * 2019.
     */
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

    /**
     * The pinned chip, if any, comes first, so the indexes here follow the visible order that
     * rebuildYearChips and rebuildTypeChips compare.
     */
    private fun filterChips(parent: LinearLayout): List<View> {
        return buildList {
            fixedFilterHost(parent)?.getChildAt(0)?.let { add(it) }
            for (i in 0 until parent.childCount) add(parent.getChildAt(i))
        }
    }

    /**
     * The genre row has no fixed host, so filterChips and pinFirstFilterChip see only its own
     * children.
     */
    private fun fixedFilterHost(parent: LinearLayout): ViewGroup? {
        return when (parent) {
            b.regionChipRow -> b.regionChipFixedHost
            b.typeChipRow -> b.typeChipFixedHost
            b.yearChipRow -> b.yearChipFixedHost
            b.sortChipRow -> b.sortChipFixedHost
            else -> null
        }
    }
    /**
     * Both getters assert that the view exists and throw once onDestroyView has run; posted code
     * uses _b or _binding instead.
     */
    val b: VodCategoryPlaylistBinding get() = _b!!
    val binding: VodCategoryPlaylistBinding get() = _b!!

    /**
     * The list is scrolled first and focus is requested in a post, with a second post when item 0
     * is still not bound.
     */
    fun focusFirstPrimary() {
        if (primaryAdapter.items.isEmpty()) return
        val layoutManager = b.primaryList.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(
            0,
            b.primaryList.paddingTop,
        )
        b.primaryList.post {
            b.primaryList.requestFocus()
            val holder = b.primaryList.findViewHolderForAdapterPosition(0)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else {
                b.primaryList.post {
                    b.primaryList.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                }
            }
        }
    }

    /**
     * Nothing happens when the bundle is not in the list.
     */
    private fun focusSelectedPrimary() {
        val index = primaryAdapter.indexOfId(selectedBundleId)
        if (index == -1) return
        val layoutManager = b.primaryList.layoutManager as? LinearLayoutManager
        layoutManager?.scrollToPositionWithOffset(
            index,
            b.primaryList.paddingTop,
        )
        b.primaryList.post {
            b.primaryList.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }
    }

    private fun focusFirstSecondary() {
        focusSecondaryAction(-1001L)
    }

    /**
     * The poster-only layout returns to the remembered poster, or to the grid. Home mode hands
     * focus to the content, the filter page focuses the filter action, and otherwise the selected
     * category row gets it.
     */
    fun focusSelectedSecondary() {
        if (posterOnlyLayout) {
            b.posterGrid.post {
                val grid = _b?.posterGrid ?: return@post
                val view = grid.findViewHolderForAdapterPosition(lastPosterFocusPosition.coerceAtLeast(0))?.itemView
                if (view != null) {
                    view.requestFocus()
                    return@post
                }
                grid.requestFocus()
            }
            return
        }
        if (isHomeRecommendMode) {
            focusPosterFromSecondary()
            return
        }
        if (isFilterPageMode) {
            focusSecondaryAction(-1002L)
            return
        }
        val index = secondaryAdapter.indexOfId(selectedCategoryId)
        if (index == -1) return
        focusSecondaryCategoryAt(index)
    }

    fun focusSecondaryAction(itemId: Long) {
        val index = secondaryActionsAdapter.indexOfId(itemId)
        if (index == -1) return
        b.secondaryActionsList.post {
            _b?.secondaryActionsList?.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }
    }

    /**
     * The list is scrolled only when the row is not fully visible. The lookup then runs in a post
     * and is retried up to twice more while the holder is missing.
     */
    fun focusSecondaryCategoryAt(index: Int) {
        // Retries on later frames while the row has no view holder yet.
        fun focusTarget(position: Int, attemptsLeft: Int) {
            val list = _b?.secondaryList ?: return
            val holder = list.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else if (attemptsLeft > 0) {
                list.post {
                    focusTarget(position, attemptsLeft - 1)
                }
            }
        }

        if (index < 0 || index >= secondaryAdapter.items.size) return
        val layoutManager = b.secondaryList.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisible =
                layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisible =
                layoutManager.findLastCompletelyVisibleItemPosition()
            if (index > lastVisible || firstVisible > index) {
                b.secondaryList.scrollToPosition(index)
            }
        }
        b.secondaryList.post {
            focusTarget(index, 2)
        }
    }

    /**
     * In paging mode a failed page is retried first. Focus then enters at the remembered position,
     * clamped to the list, or at 0. The first row is shown with the header; any later row turns
     * immersive mode on and is anchored at mid-height.
     */
    fun focusPosterFromSecondary() {
        if (usesCategoryPaging() && categoryPageFailed) {
            loadNextCategoryPage(true)
        }
        if (canMoveFocusToPoster()) {
            val targetIndex = if (restorePosterFocusOnRight) {
                lastPosterFocusPosition.coerceIn(0, (posterAdapter.items.lastIndex).coerceAtLeast(0))
            } else {
                0
            }
            val layoutManager = b.posterGrid.layoutManager as? GridLayoutManager
            val spanCount = layoutManager?.spanCount?.coerceAtLeast(1) ?: posterSpanCount
            val rowIndex = if (spanCount > 0) targetIndex / spanCount else 0
            if (rowIndex == 0) {
                if (immersivePosterMode) {
                    setImmersivePosterMode(false)
                }
                b.posterGrid.scrollToPosition(targetIndex)
            } else {
                if (!immersivePosterMode) {
                    setImmersivePosterMode(true)
                }
                // setImmersivePosterMode refuses on touch devices, so the flag is read again;
                // without immersive mode the row is only made visible.
                if (immersivePosterMode) {
                    pendingPosterTargetPosition = targetIndex
                    pendingPosterRowHeightHint = 0
                    applyPendingPosterAnchorIfAny()
                } else {
                    pendingPosterTargetPosition = RecyclerView.NO_POSITION
                    pendingPosterRowHeightHint = 0
                    ensurePosterRowVisible(targetIndex, 0, 0)
                }
            }
            b.posterGrid.post {
                b.posterGrid.requestFocus()
                b.posterGrid.findViewHolderForAdapterPosition(targetIndex)?.itemView?.requestFocus()
            }
        } else {
            focusSelectedSecondary()
        }
    }

    /**
     * Returns whether the item was handled; categories return false so that they are not consumed
     * here.
     */
    fun handleSecondaryAction(item: VodNavItem): Boolean {
        return when (item.type) {
            VodNavType.SEARCH -> {
                startActivity(Intent(requireContext(), SearchActivity::class.java))
                true
            }
            VodNavType.CATEGORY -> false
            VodNavType.FILTER -> {
                enterFilterPageMode()
                focusActiveFilterChipFromSecondary()
                true
            }
        }
    }

    /**
     * Fails with a toast when there are neither region nor type chips. Otherwise focus goes to the
     * first region chip, or else to the type chip matching selectedTypeKey, or else to the first
     * type chip.
     */
    fun focusActiveFilterChipFromSecondary(): Boolean {
        enterFilterPageMode()
        if (filterChips(b.regionChipRow).isEmpty() && filterChips(b.typeChipRow).isEmpty()) {
            Toast.makeText(
                requireContext(),
                getString(R.string.filter_empty),
                Toast.LENGTH_SHORT,
            ).show()
            return false
        }
        setImmersivePosterMode(false)
        applyHeaderModeVisibility()
        val regionChips = filterChips(b.regionChipRow)
        if (regionChips.isNotEmpty()) {
            return regionChips.first().requestFocus()
        }
        val typeChips = filterChips(b.typeChipRow)
        val target = typeChips.firstOrNull { view -> view.tag == selectedTypeKey }
            ?: typeChips.firstOrNull()
            ?: return false
        return target.requestFocus()
    }

    /**
     * Reads the configuration of the view, or else of the context; with neither the device counts
     * as non-touch. isPortraitLayout works the same way.
     */
    fun isTouchDevice(): Boolean {
        val resourceConfiguration = _b?.root?.resources?.configuration
            ?: context?.resources?.configuration
            ?: return false
        return resourceConfiguration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH
    }

    private fun isPortraitLayout(): Boolean {
        val resourceConfiguration = _b?.root?.resources?.configuration
            ?: context?.resources?.configuration
            ?: return false
        return resourceConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun isPortraitTouchMode(): Boolean {
        return isTouchDevice() && isPortraitLayout()
    }

    /**
     * userInitiated picks the trigger handed in with the "bundles" request.
     */
    private fun loadAll(userInitiated: Boolean) {
        pageRequests.enqueue(
            "bundles",
            if (userInitiated) FetchTrigger.USER_INITIATED else FetchTrigger.BACKGROUND,
            LoadAllBundlesRequest(this, userInitiated, null),
        )
    }

    /**
     * The token is read now, so the request carries the selection that was current when it
     * started.
     */
    private fun loadCategoryGenres(categoryId: Long, userInitiated: Boolean) {
        val selectionToken = loadThirdAndPostersToken
        pageRequests.enqueue(
            "genres",
            FetchTrigger.BACKGROUND,
            LoadCategoryGenresRequest(this, userInitiated, categoryId, selectionToken, null),
        )
    }

    /**
     * The genre is passed only when it is one of the filter genres; any other section key becomes
     * a null genre.
     */
    private fun loadCountryPosters(country: String) {
        loadStructuredPosters(country, selectedTypeKey.takeIf { it in filterGenres })
    }

    /**
     * Loads one id at a time, in order of first appearance, and loads a repeated id only once.
     */
    suspend fun <T> loadFilterCategories(ids: List<Long>, loader: suspend (Long) -> T): List<T> {
        return ids.distinct().map { id -> loader(id) }
    }

    /**
     * The name is trimmed first. The escaped names count when equal or contained, and the English
     * words are compared after lowercase(), which does not depend on the device locale.
     */
    fun isHomeBundleName(bundleName: String): Boolean {
        val trimmed = bundleName.trim()
        val normalized = trimmed.lowercase()
        return trimmed == "\u9996\u9875" ||
            trimmed == "\u4e3b\u9875" ||
            trimmed == "\u9996\u9801" ||
            trimmed == "\u4e3b\u9801" ||
            trimmed.contains("\u9996\u9875") ||
            trimmed.contains("\u4e3b\u9875") ||
            trimmed.contains("\u9996\u9801") ||
            trimmed.contains("\u4e3b\u9801") ||
            normalized == "home" ||
            normalized == "homepage" ||
            normalized == "main" ||
            normalized.contains("home page") ||
            normalized.contains("homepage")
    }

    private fun isRecommendCategoryName(categoryName: String): Boolean {
        val normalized = categoryName.trim()
        return normalized in RECOMMEND_CATEGORY_NAMES || normalized.contains("\u63a8\u8350")
    }
    /**
     * Any substring match counts, so a name that merely contains one of the fixed strings is a
     * region. selectSecondaryCategory and resetFilterSelectionsByCurrentData use this to preselect
     * the region filter.
     */
    private fun isRegionName(name: String): Boolean {
        return listOf(
            "\u5927\u9646",
            "\u5927\u9678",
            "\u5185\u5730",
            "\u5167\u5730",
            "\u56fd\u4ea7",
            "\u570b\u7522",
            "\u4e2d\u56fd",
            "\u4e2d\u570b",
            "\u534e\u8bed",
            "\u83ef\u8a9e",
            "\u7f8e\u56fd",
            "\u7f8e\u570b",
            "\u6b27\u7f8e",
            "\u6b50\u7f8e",
            "\u65e5\u97e9",
            "\u65e5\u97d3",
            "\u6e2f\u53f0",
            "\u65e5\u672c",
            "\u97e9\u56fd",
            "\u97d3\u570b",
            "\u9999\u6e2f",
            "\u53f0\u6e7e",
            "\u53f0\u7063",
            "\u81fa\u7063",
            "\u6cd5\u56fd",
            "\u6cd5\u570b",
            "\u82f1\u56fd",
            "\u82f1\u570b",
            "\u6cf0\u56fd",
            "\u6cf0\u570b",
            "\u897f\u73ed\u7259",
            "\u5fb7\u56fd",
            "\u5fb7\u570b",
            "\u610f\u5927\u5229",
            "\u7fa9\u5927\u5229",
            "\u5370\u5ea6",
            "\u4fc4\u7f57\u65af",
            "\u4fc4\u7f85\u65af",
            "\u52a0\u62ff\u5927",
            "\u6fb3\u5927\u5229\u4e9a",
            "\u6fb3\u5927\u5229\u4e9e",
            "\u65b0\u52a0\u5761",
            "\u9a6c\u6765\u897f\u4e9a",
            "\u99ac\u4f86\u897f\u4e9e",
            "\u5370\u5c3c",
            "\u5370\u5ea6\u5c3c\u897f\u4e9a",
            "\u8d8a\u5357",
            "\u83f2\u5f8b\u5bbe",
            "\u83f2\u5f8b\u8cd3",
            "\u5df4\u897f",
            "\u58a8\u897f\u54e5",
            "\u5730\u533a",
            "\u5730\u5340",
        ).any { region -> name.contains(region) }
    }

    /**
     * Loads at most once: the flag stops later calls after a success, and the job key stops a
     * second load running at the same time.
     */
    private fun loadFilterOptions() {
        if (filterOptionsLoaded || pageRequests.jobs.containsKey("filter-options")) {
            return
        }
        pageRequests.enqueue(
            "filter-options",
            FetchTrigger.BACKGROUND,
            requestBlock { BackgroundTaskCoroutine(this, 0)() }
        )
    }

    /**
     * Requests the pager's next page. It returns while a page load runs unless this is a retry
     * after a failure, and after a failure unless it is a retry. A cached page is shown at once; a
     * first page clears the grid before the fetch.
     */
    private fun loadNextCategoryPage(
        retryFailed: Boolean = false,
        restartList: Boolean = false,
        bypassCache: Boolean = false
    ) {
        if (_b == null || !usesCategoryPaging()) {
            return
        }
        if (pageRequests.jobs.containsKey("posters") && (!retryFailed || !categoryPageFailed)) {
            return
        }
        if (categoryPageFailed && !retryFailed) {
            return
        }
        // Nothing is requested without a source or without more pages; the request carries the
        // pager's current generation.
        val request = categoryPager.nextSource
            ?.takeIf { categoryPager.hasMore }
            ?.let { PageRequest(categoryPager.generation, it, categoryPager.nextPage) }
            ?: return
        categoryPageFailed = false
        val repository = AppUtils.getAppContainer(requireContext()).categoryRepository
        val page = request.page
        val cached = if (bypassCache) {
            null
        } else {
            val source = request.source
            val cacheKey = repository.pageCacheKey(source.scope, source.filter, page)
            repository.pageCache.get(cacheKey)
        }
        // The cached page goes through showCategoryPage with trackSwitchTime true, so a category
        // switch served from the cache is timed as well.
        if (cached != null) {
            showCategoryPage(request, cached.items, cached.total, restartList, true)
            return
        }
        if (page == 1) {
            submitPosterSafely(emptyList())
            b.posterGrid.scrollToPosition(0)
        }
        pageRequests.enqueue(
            "posters",
            FetchTrigger.USER_INITIATED,
            requestBlock { VodCategoryPageLoader(this, request, repository, bypassCache, restartList)() }
        )
    }

    /**
     * Blocked while the page-jump dialog is open. A reveal request is recorded before the
     * duplicate check, so a page already in flight is still revealed when it arrives.
     */
    fun loadPreviousCategoryPage(
        ensureHistoryLoaded: Boolean = false,
        revealLastPage: Boolean = false
    ) {
        if (_b == null || !usesCategoryPaging() || pageJumpDialog != null) {
            return
        }
        if (revealLastPage) {
            previousCategoryPageRevealRequested = true
        }
        if (pageRequests.jobs.containsKey("previous-posters") && !previousCategoryPageFailed) {
            return
        }
        val source = categoryPager.previousPageRequest() ?: return
        previousCategoryPageFailed = false
        pageRequests.enqueue(
            "previous-posters",
            FetchTrigger.USER_INITIATED,
            requestBlock { VodCategoryBatchLoader.FromPreviousPage(this, source, ensureHistoryLoaded)() }
        )
    }

    /**
     * Requires the selected category to be loaded; otherwise only a toast is shown. The previous
     * load is cancelled and a new token taken, and the applied values from before travel with the
     * request. With neither country nor genre, the filter is cleared and applied locally instead.
     */
    fun loadStructuredPosters(
        country: String?,
        genre: String?
    ) {
        val categoryId = selectedCategoryId ?: return
        if (loadedCategoryId != categoryId) {
            Toast.makeText(requireContext(), getString(R.string.vod_filters_loading), Toast.LENGTH_SHORT)
                .show()
            return
        }
        countryLoadJob?.cancel()
        pageRequests.remove("structured")
        countryLoadToken += 1L
        val requestToken = countryLoadToken
        val originCountry = appliedCountry
        val originGenre = appliedGenre
        val originRegion = appliedRegionCategoryId
        val requestCategoryIds = if (filterAllCategories) {
            secondCategories.map { it.id }
        } else {
            listOf(categoryId)
        }
        selectedCountry = country
        selectedTypeKey = genre ?: "__all__"
        selectedSectionKey = selectedTypeKey
        // A region category id is kept only when no country is chosen, since a country replaces
        // it.
        selectedRegionCategoryId = if (country == null) appliedRegionCategoryId else null
        syncFilterChipSelection(b.regionChipRow, if (country == null) selectedRegionCategoryId else country)
        syncThirdSelection()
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
            requestBlock {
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
                )()
            }
        )
    }

    /**
     * Cancels everything for the old selection and takes a fresh token. Paging mode resets the
     * filters, restarts the pages and loads the genres. Other modes load the filter options or the
     * genres (neither in home mode) and queue one CategoryLoadJob for the selected category or,
     * with filterAllCategories, for all of them.
     */
    private fun loadThirdAndPosters(
        userInitiated: Boolean,
        restartList: Boolean = true,
        forceRefresh: Boolean = false
    ) {
        val categoryId = selectedCategoryId ?: return
        cancelLoadThirdAndPosters()
        loadThirdAndPostersToken += 1L
        val requestToken = loadThirdAndPostersToken
        if (usesCategoryPaging()) {
            resetFilterSelectionsByCurrentData()
            restartCategoryPages(restartList, userInitiated)
            rebuildTypeChips()
            applyHeaderModeVisibility()
            loadCategoryGenres(categoryId, userInitiated)
            return
        }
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

    /**
     * The first row leaves immersive mode and scrolls to the top. Later rows become the pending
     * anchor and either turn immersive mode on, whose post applies the anchor, or apply it at
     * once; when immersive mode is refused, the row is only made visible. Focus follows in a post
     * and is retried once.
     */
    private fun navigatePosterTo(
        position: Int,
        immersiveItemHeight: Int = 0,
        fallbackAnchorPosition: Int = position
    ) {
        val b = _b ?: return
        val gridLayoutManager = b.posterGrid.layoutManager as? GridLayoutManager ?: return
        val spanCount = gridLayoutManager.spanCount.coerceAtLeast(1)
        val rowIndex = position / spanCount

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
            if (!immersivePosterMode) {
                ensurePosterRowVisible(position, immersiveItemHeight, fallbackAnchorPosition)
            }
        }
        b.posterGrid.post {
            val grid = _b?.posterGrid ?: return@post
            val holder = grid.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else {
                // The target row may not be laid out yet; retry on the next frame.
                grid.post { _b?.posterGrid?.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
            }
        }
    }

    private fun hideTransitionMaskOnResume() {
        (activity as? MainActivity)?.hideCategoryTransitionMask(true)
    }

    /**
     * Pulling down loads the page before the first one, when there is one, and reveals its last
     * row; otherwise all bundles are reloaded as a user request.
     */
    private fun onSwipeRefresh() {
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

    /**
     * Moves the row's first chip into the row's fixed host, keeping its size and margins and
     * centring it vertically. Rows without a host are left alone.
     */
    private fun pinFirstFilterChip(chipRow: LinearLayout) {
        val fixedHost = fixedFilterHost(chipRow) ?: return
        // Already pinned for this chip row: do not re-pin on later syncs.
        if (fixedHost.childCount > 0) return
        val child = chipRow.getChildAt(0) ?: return
        val params = child.layoutParams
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

    /**
     * Does nothing outside paging mode, while the page-jump dialog is open, while adapter updates
     * are pending, or when nothing more is left to load.
     */
    fun prefetchCategoryPage() {
        val b = _b ?: return
        if (!usesCategoryPaging() || pageJumpDialog != null || b.posterGrid.hasPendingAdapterUpdates()) return
        val layoutManager = b.posterGrid.layoutManager as? GridLayoutManager ?: return
        val lastPosition = layoutManager.findLastVisibleItemPosition()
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

    /**
     * Rebuilds the region chips from regionCountries, keeps focus on the chip with the same tag,
     * and pins the first chip. Clicks go through DispatchClickListener case 7 to
     * onRegionChipClick.
     */
    fun rebuildRegionChips() {
        val selectedFilter: Any? = selectedCountry ?: selectedRegionCategoryId
        val focusedTag = filterChips(b.regionChipRow).firstOrNull { it.hasFocus() }?.tag
        val hadFocus = filterChips(b.regionChipRow).any { it.hasFocus() }
        clearFilterChips(b.regionChipRow)
        val options = buildRegionOptions()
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
    var _binding: VodCategoryPlaylistBinding?
        get() = _b
        set(value) { _b = value }

    /**
     * Clicking the chip already chosen does nothing once the category is loaded (for the "all"
     * chip, only while all categories are filtered). A country loads its posters. The "all" chip
     * clears the region filter and either switches to the bundle's default category with a forced
     * refresh, or filters again in place when that category is already loaded.
     */
    private fun onRegionChipClick(
        option: FilterOption,
    ) {
        val country = option.country
        val currentSelection: Any? = selectedCountry ?: selectedRegionCategoryId
        if (country == currentSelection &&
            (country != null || filterAllCategories) &&
            loadedCategoryId == selectedCategoryId
        ) {
            return
        }
        if (country != null) {
            loadCountryPosters(country)
            return
        }
        // The chip without a country clears the region filter and falls back to the default category.
        countryLoadJob?.cancel()
        countryLoadToken += 1L
        selectedCountry = null
        countryItems = null
        appliedCountry = null
        appliedRegionCategoryId = null
        selectedRegionCategoryId = null
        // The old flag is captured before it is overwritten, because a change of
        // filterAllCategories also requires a reload.
        val wasFiltering = !filterAllCategories
        filterAllCategories = true
        syncFilterChipSelection(binding.regionChipRow, selectedRegionCategoryId)
        val defaultId = defaultCategoryIdInBundle
        if (defaultId != null &&
            (wasFiltering || defaultId != selectedCategoryId || loadedCategoryId != defaultId)
        ) {
            selectedCategoryId = defaultId
            updateSecondarySelectionSafely(defaultId)
            restorePosterFocusOnRight = false
            lastPosterFocusPosition = 0
            clearPosterForCategorySwitch(true)
            loadThirdAndPosters(false, false, true)
        } else {
            isPosterLoading = false
            binding.swipeRefresh.isRefreshing = false
            if (isFilterPageMode && filterGenres.contains(selectedTypeKey)) {
                loadStructuredPosters(null, selectedTypeKey)
            } else {
                applyFilters(false)
            }
        }
    }

    /**
     * Sorting happens locally through applyFilters; no request is queued.
     */
    private fun onSortChipClick(
        mode: SortOrder,
    ) {
        selectedSortMode = mode
        syncFilterChipSelection(binding.sortChipRow, selectedSortMode)
        applyFilters(false)
    }

    /**
     * The three orders are fixed, and the first (default) chip is the one pinned.
     */
    private fun rebuildSortChips() {
        clearFilterChips(binding.sortChipRow)
        val options = listOf(
            Pair(SortOrder.DEFAULT, getString(R.string.poster_filter_default)),
            Pair(SortOrder.LATEST, getString(R.string.poster_filter_latest)),
            Pair(SortOrder.RATING, getString(R.string.poster_filter_rating))
        )

        val inflater = LayoutInflater.from(requireContext())
        for (option in options) {
            val mode = option.first
            val label = option.second
            val chip = inflater.inflate(R.layout.poster_filter_chip, binding.sortChipRow, false) as TextView
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            clearChipVerticalMargins(chip)
            chip.text = label
            chip.tag = mode
            chip.isSelected = mode == selectedSortMode
            chip.setOnClickListener { onSortChipClick(mode) }
            binding.sortChipRow.addView(chip)
        }

        pinFirstFilterChip(binding.sortChipRow)
        syncFilterChipSelection(binding.sortChipRow, selectedSortMode)
    }

    /**
     * Only selectedSectionKey changes here; applySectionItems then filters again and does nothing
     * in home mode.
     */
    private fun onThirdChipClick(
        section: SectionItem,
    ) {
        selectedSectionKey = section.key
        syncThirdSelection()
        applySectionItems()
    }

    /**
     * An empty list clears the key and leaves immersive mode. Otherwise the key is kept if it is
     * still present, or else becomes "__all__", or else the first section.
     */
    private fun rebuildThirdChips(sectionItems: List<SectionItem>) {
        binding.thirdChipRow.removeAllViews()
        if (sectionItems.isEmpty()) {
            selectedSectionKey = null
            setImmersivePosterMode(false)
            return
        }
        // Keep the current section if it still exists, else prefer "__all__", else the first one.
        val nextSelected = selectedSectionKey?.takeIf { key -> sectionItems.any { it.key == key } }
            ?: sectionItems.firstOrNull { it.key == "__all__" }?.key
            ?: sectionItems.first().key
        selectedSectionKey = nextSelected

        val inflater = LayoutInflater.from(requireContext())
        for (item in sectionItems) {
            val chip = inflater.inflate(R.layout.poster_filter_chip, binding.thirdChipRow, false) as TextView
            (chip.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.bottomMargin = 0
                lp.topMargin = 0
                chip.layoutParams = lp
            }
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            chip.text = sectionChipTitle(item)
            chip.tag = item.key
            chip.isSelected = item.key == selectedSectionKey
            chip.setOnClickListener { onThirdChipClick(item) }
            binding.thirdChipRow.addView(chip)
        }
    }

    /**
     * Both genre rows are compared with the sections built from their genre lists. The first row
     * that differs rebuilds both rows, restores focus by key and the type row's scroll, and
     * returns. When neither differs, only the selection is synced.
     */
    fun rebuildTypeChips() {
        val thirdItems = GenreSections.fromGenres(categoryGenres)
        val typeItems = GenreSections.fromGenres(filterGenres)

        for (layout in listOf(binding.thirdChipRow, binding.typeChipRow)) {
            val items = if (layout == binding.typeChipRow) typeItems else thirdItems
            val chips = filterChips(layout)
            // Nothing to rebuild while the row already shows these sections.
            if (chips.size == items.size &&
                items.indices.all { index ->
                    val chip = chips[index]
                    chip is TextView && chip.tag == items[index].key && chip.text.toString() == sectionChipTitle(items[index])
                }
            ) {
                continue
            }

            val focusedKey = filterChips(binding.typeChipRow).firstOrNull { it.hasFocus() }?.tag
            val focusedThirdKey = filterChips(binding.thirdChipRow).firstOrNull { it.hasFocus() }?.tag
            val posterScrollX = binding.typeChipScroll.scrollX
            binding.thirdChipRow.removeAllViews()
            clearFilterChips(binding.typeChipRow)
            for (item in thirdItems) {
                binding.thirdChipRow.addView(buildSectionChip(item, binding.thirdChipRow))
            }
            for (item in typeItems) {
                binding.typeChipRow.addView(buildSectionChip(item, binding.typeChipRow))
            }
            pinFirstFilterChip(binding.typeChipRow)
            syncThirdSelection()

            if (focusedKey != null) {
                filterChips(binding.typeChipRow)
                    .firstOrNull { it.tag == focusedKey }
                    ?.requestFocus()
            }
            if (focusedThirdKey != null) {
                filterChips(binding.thirdChipRow)
                    .firstOrNull { it.tag == focusedThirdKey }
                    ?.requestFocus()
            }
            binding.typeChipScroll.post { _binding?.typeChipScroll?.scrollTo(posterScrollX, 0) }
            return
        }

        syncThirdSelection()
    }

    private fun onYearChipClick(
        value: String,
    ) {
        selectedYear = value
        syncFilterChipSelection(binding.yearChipRow, selectedYear)
        applyFilters(false)
    }

    /**
     * The chips are rebuilt only when the option list changed; comparing tags keeps the chips,
     * focus and scroll when only the selection moved.
     */
    fun rebuildYearChips() {
        val nextYears = buildYearOptions()
        val existing = filterChips(binding.yearChipRow)
        var structureChanged = existing.size != nextYears.size
        if (!structureChanged) {
            for (i in nextYears.indices) {
                val chip = existing[i]
                if (chip.tag != nextYears[i]) {
                    structureChanged = true
                    break
                }
            }
        }

        if (!structureChanged) {
            syncFilterChipSelection(binding.yearChipRow, selectedYear)
            return
        }

        val focusedTag = existing.firstOrNull { it.hasFocus() }?.tag
        val wasFocusingChips = existing.any { it.hasFocus() }
        val posterScrollX = binding.yearChipScroll.scrollX
        clearFilterChips(binding.yearChipRow)
        if (nextYears.isEmpty()) return
        val inflater = LayoutInflater.from(requireContext())
        for (year in nextYears) {
            val chip = inflater.inflate(R.layout.poster_filter_chip, binding.yearChipRow, false) as TextView
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            clearChipVerticalMargins(chip)
            chip.text = yearChipText(year)
            chip.tag = year
            chip.isSelected = year == selectedYear
            chip.setOnClickListener { onYearChipClick(year) }
            binding.yearChipRow.addView(chip)
        }
        pinFirstFilterChip(binding.yearChipRow)
        syncFilterChipSelection(binding.yearChipRow, selectedYear)
        if (wasFocusingChips) {
            filterChips(binding.yearChipRow)
                .firstOrNull { it.tag == focusedTag }
                ?.requestFocus()
        }
        binding.yearChipScroll.post { _binding?.yearChipScroll?.scrollTo(posterScrollX, 0) }
    }

    /**
     * Portrait only; the arrow shows whether the popup is open.
     */
    private fun refreshSecondaryDropdownTitle() {
        if (!isPortraitLayout()) return
        val name = selectedCategoryId?.let { id ->
            secondCategories.firstOrNull { it.id == id }?.name
        } ?: "小分类"
        binding.secondaryDropdownTitle.text = "$name${if (isSecondaryDropdownExpanded) " ▲" else " ▼"}"
    }

    /**
     * Empty sections are dropped and the rest get ids 1, 2 and so on, in order; a missing backdrop
     * falls back to the poster. In portrait touch mode the first section is split into rows. The
     * empty view depends on the sections before the split, and focus goes to the first row only on
     * non-touch devices.
     */
    fun renderHomeRecommendSections(rawSectionItems: List<SectionItem>) {
        val sections = rawSectionItems
            .filter { section -> section.items.isNotEmpty() }
            .mapIndexed { index, section ->
                VodSection(
                    id = index + 1L,
                    name = section.title,
                    items = section.items.map { video ->
                        VodSectionItem(
                            video.id,
                            video.title,
                            video.coverUrl,
                            video.isSeries,
                            video.category,
                            video.posterUrl,
                            video.backdropUrl ?: video.posterUrl,
                            video.year,
                            video.score,
                            video.remark,
                            video.episodeCount,
                            video.isFinished,
                            video.totalEpisodes
                        )
                    }
                )
            }
        val displaySections = if (isPortraitTouchMode()) {
            splitPortraitHomeRecommendRows(sections)
        } else {
            sections
        }
        sectionAdapter.setPortraitTouchMode(isPortraitTouchMode())
        sectionAdapter.submitSections(displaySections)
        binding.emptyView.visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
        if (displaySections.isNotEmpty()) {
            binding.sectionList.post {
                val currentBinding = _binding ?: return@post
                val list = currentBinding.sectionList
                list.scrollToPosition(0)
                updateCategoryStats()
                if (!isTouchDevice()) {
                    list.requestFocus()
                    list.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                }
            }
        }
    }

    /**
     * Decides from the state before the change whether posters must load: when leaving the filter
     * page, on the first selection, for a new category, or when the category has neither a running
     * page load nor loaded content. Reselecting a loaded category only moves the highlight. A
     * category with a region name becomes the region filter.
     */
    fun selectSecondaryCategory(categoryId: Long) {
        val previousSelectedCategory = selectedCategoryId
        val alreadyLoadedCategory = loadedCategoryId
        val previousFilterMode = isFilterPageMode
        val pagedPostersAlreadyLoaded = usesCategoryPaging() &&
            pageRequests.jobs.containsKey("posters") &&
            !categoryPageFailed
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
        updateSecondarySelectionSafely(categoryId)
        if (!shouldLoadPoster) return
        categorySwitchStartedAt = SystemClock.elapsedRealtime()
        restorePosterFocusOnRight = false
        lastPosterFocusPosition = 0
        clearPosterForCategorySwitch(submitClearedPosterList = !usesCategoryPaging())
        b.headerScroll.scrollTo(0, 0)
        loadThirdAndPosters(userInitiated = false)
    }

    /**
     * In home mode the section adapter gets an empty item list and only the empty text is updated.
     * Otherwise immersive mode ends, the list is submitted, row sizes are reset before the next
     * draw, and renderPostersAfterLayout runs in a post when there are items.
     */
    fun renderPosters(items: List<VodItem>, clearFocus: Boolean = true) {
        b.tvEmpty.setText(R.string.vod_empty)
        if (isHomeRecommendMode) {
            sectionAdapter.submitItems(emptyList())
            b.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            return
        }

        setImmersivePosterMode(false)
        submitPosterSafely(items)
        b.rvPoster.doOnPreDraw { resetPosterRowsForWidthChange() }

        b.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        if (items.isNotEmpty()) {
            b.rvPoster.post(DeferredFragmentAction(this, clearFocus))
        }
    }

    /**
     * Prefers the "__all__" section, then the first section, then "__all__"; year and sort go back
     * to their defaults. The region id is set only when a single category is shown and its name is
     * a region.
     */
    private fun resetFilterSelectionsByCurrentData() {
        val typeKey = sections.firstOrNull { it.key == "__all__" }?.key
            ?: sections.firstOrNull()?.key
            ?: "__all__"
        selectedTypeKey = typeKey
        selectedSectionKey = typeKey
        selectedYear = "不限年份"
        selectedSortMode = SortOrder.DEFAULT
        var regionCategoryId: Long? = null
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

    /**
     * Clearing the cached size and setting the adapter again makes the grid measure its rows anew;
     * nothing happens while another adapter is attached.
     */
    private fun resetPosterRowsForWidthChange() {
        val currentBinding = _b ?: return
        val posterRecycler = currentBinding.rvPoster
        if (posterRecycler.adapter !== posterAdapter) return
        posterAdapter.rowSizeCache?.cachedSize = 0
        // Re-attaching the adapter forces the rows to be measured again
        posterRecycler.adapter = posterAdapter
    }

    /**
     * The given id wins when it is in the list; otherwise the category with the fixed recommend
     * name, or else the first one, which requires a non-empty list.
     */
    private fun resolveHomeRecommendCategoryId(categoryId: Long?): Long {
        if (categoryId != null && secondCategories.any { it.id == categoryId }) {
            return categoryId
        }
        return secondCategories.firstOrNull { it.name.trim() == "首页推荐" }?.id
            ?: secondCategories.first().id
    }

    /**
     * Starts paging over. The pager is reset for the selected category with the type key
     * ("__all__" meaning no filter), position state is cleared, and the first page is requested,
     * bypassing the cache when forceRefresh is true.
     */
    private fun restartCategoryPages(requestPosterFocus: Boolean = false, forceRefresh: Boolean = false) {
        pageJumpDialog?.dismiss()
        val categoryId = selectedCategoryId ?: return
        posterAdapter.clearItems()
        pageRequests.remove("posters")
        val typeKey = selectedTypeKey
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
        loadNextCategoryPage(restartList = true, bypassCache = forceRefresh)
    }

    /**
     * For example, at density 2 the panel adds 178 px; a hidden panel adds nothing.
     */
    fun secondaryPanelExtraWidthPx(): Int {
        val currentBinding = _b ?: return 0
        if (currentBinding.secondaryPanel.visibility != View.VISIBLE) return 0
        return (currentBinding.root.resources.displayMetrics.density * 89f).roundToInt()
    }

    private fun sectionChipTitle(section: SectionItem): String {
        return if (section.key == "__all__") {
            getString(R.string.vod_section_all)
        } else {
            section.title
        }
    }

    /**
     * Portrait touch mode never uses immersive mode and resets the bottom padding; other touch
     * devices are forced to false. Nothing happens when the flag and the header already agree.
     * Leaving shows the header again with a 20 sp top padding; entering hides it, drops the top
     * padding and sets the bottom padding in a post. The poster-only layout keeps its top padding
     * in both cases.
     */
    private fun setImmersivePosterMode(immersivePosterMode: Boolean) {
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
        val actionsLayoutManager = LinearLayoutManager(requireContext())
        actionsLayoutManager.isItemPrefetchEnabled = true
        b.rvSecondaryActions.layoutManager = actionsLayoutManager
        b.rvSecondaryActions.adapter = secondaryActionsAdapter
        // The actions list shows every secondary entry that is not a category
        secondaryActionsAdapter.items = buildSecondaryItems().filter { it.type != VodNavType.CATEGORY }
        secondaryActionsAdapter.selectedId = null
        secondaryActionsAdapter.notifyDataSetChanged()

        b.rvSecondary.layoutManager = LinearLayoutManager(requireContext())
        b.rvSecondary.adapter = secondaryAdapter
        val secondarySpacingPx = (resources.displayMetrics.density * 9f).roundToInt()
        val secondarySpacingTopPx = SpacingDecoration(secondarySpacingPx, 1)

        // The IntRef is shared by the secondary list's GridItemDecoration and its
        // LayoutChangeAction, so a gap written by updateSecondaryListGap is what the decoration
        // reads after the invalidation.
        val secondaryPaddingRef = Ref.IntRef()
        secondaryPaddingRef.element = secondarySpacingPx
        val horizontalSpacingDecoration = GridItemDecoration(1, secondaryPaddingRef)

        b.rvSecondary.addItemDecoration(horizontalSpacingDecoration)
        b.secondaryPanel.setOnHorizontalSwipe(VodCategoryActions(this, 2))

        b.rvSecondaryActions.addItemDecoration(secondarySpacingTopPx)
        b.rvPrimary.addItemDecoration(secondarySpacingTopPx)

        b.rvSecondary.addOnLayoutChangeListener(LayoutChangeAction(this, secondarySpacingPx, secondaryPaddingRef))

        posterAdapter = VodCardAdapter(
            categoryPosterTextStyle,
            true,
            VodCategoryActions(this, 3),
        )
        sectionAdapter = FocusRow(
            VodCategoryActions(this, 4),
            NoOpCallback.INSTANCE,
            null,
            null,
            null,
            true
        )
        // Focus searches from a poster are handled here. Left from the first column leaves for the
        // category list, right at the end of a row opens the page jump, down past the last row
        // loads the next page, and up from the first row loads the previous one. Returning focused
        // keeps focus in place while the fragment moves it.
        posterGridLayoutManager = object : GridLayoutManager(requireContext(), posterSpanCount) {
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                if (direction == View.FOCUS_LEFT) {
                    val position = getPosition(focused)
                    if (position == RecyclerView.NO_POSITION) return null
                    val columns = spanCount.coerceAtLeast(1)
                    if (position % columns != 0) return null
                    if (posterOnlyLayout) {
                        return focused
                    }
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                    updateSecondarySelectionSafely(selectedCategoryId)
                    focusSelectedSecondary()
                    return focused
                }
                if (direction == View.FOCUS_RIGHT) {
                    val position = getPosition(focused)
                    if (position == RecyclerView.NO_POSITION) return null
                    val columns = spanCount.coerceAtLeast(1)
                    val itemCount = this.itemCount
                    if (itemCount <= 0) return focused
                    // The last item counts as a right edge even in the middle of a row.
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
                val position = getPosition(focused)
                if (position == RecyclerView.NO_POSITION) return null
                val columns = spanCount.coerceAtLeast(1)
                val itemCount = this.itemCount
                if (itemCount <= 0) return focused
                if (direction == View.FOCUS_DOWN) {
                    val nextRowPosition = position + columns
                    // Moving down past the last row asks for the next page
                    if (nextRowPosition >= itemCount) {
                        loadNextCategoryPage(true)
                    }
                    // For example, with 23 items in 5 columns, down from 21 gives 26, so 22
                    // becomes the target and the next page is requested.
                    val targetPosition = if (nextRowPosition > itemCount - 1) itemCount - 1 else nextRowPosition
                    if (targetPosition != position) {
                        navigatePosterTo(targetPosition, focused.height, position)
                    }
                } else {
                    val currentRow = position / columns
                    if (currentRow == 0 || position < columns) {
                        if (categoryPager.previousPageRequest() != null && usesCategoryPaging()) {
                            loadPreviousCategoryPage(true)
                            return focused
                        }
                        if (posterOnlyLayout) {
                            return focused
                        }
                        return null
                    }
                    val targetPosition = (position - columns).let { if (it < 0) 0 else it }
                    navigatePosterTo(targetPosition, focused.height, position)
                }
                return focused
            }

            override fun onRequestChildFocus(
                parent: RecyclerView,
                state: RecyclerView.State,
                child: View,
                focused: View?
            ): Boolean {
                // Returning true tells RecyclerView that focus scrolling is handled here, so it
                // does not scroll the focused child into view itself.
                return true
            }

            override fun requestChildRectangleOnScreen(
                parent: RecyclerView,
                child: View,
                rect: Rect,
                immediate: Boolean,
                focusedChildVisible: Boolean
            ): Boolean {
                // Returning false turns off the automatic scroll to a requested rectangle, so grid
                // scrolling goes through navigatePosterTo and the anchor methods.
                return false
            }
        }
        b.rvPoster.layoutManager = posterGridLayoutManager
        b.rvPoster.adapter = posterAdapter
        b.rvPoster.addItemDecoration(GridItemDecoration(0, this))
        b.rvPoster.addOnScrollListener(VodScrollListener(0, this))

        b.btnPageJump.setOnClickListener(ViewClickDispatcher(this, 1))
        b.btnGridAction.setOnClickListener(ViewClickDispatcher(this, 2))
        b.rvPoster.setOnKeyListener { _, keyCode, event -> onPosterListKey(keyCode, event) }
    }

    private fun createSecondaryAdapter(fragment: VodCategoryPlaylistFragment): VodNavAdapter =
        VodNavAdapter(
            VodCategoryActions(fragment, 5),
            KeyNavigationHandler(fragment, 1),
            VodCategoryActions(fragment, 6),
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
        val availableHeight = bottom - top - slotPaddingPx / 2f
        val visibleCount = (availableHeight / (itemExtentPx + slotPaddingPx)).roundToInt()
        if (visibleCount < 1) return
        val gap = (availableHeight / visibleCount - slotPaddingPx).roundToInt()
        val minGap = (4 * density).roundToInt()
        if (gap <= (16 * density).roundToInt() && minGap <= gap && gap != secondaryListGapPx.element) {
            secondaryListGapPx.element = gap
            view.post { (view as? RecyclerView)?.invalidateItemDecorations() }
        }
    }

    // D-pad navigation inside the poster grid, including paging at the top/bottom edges.
    private fun onPosterListKey(keyCode: Int, event: KeyEvent): Boolean {
        if (isHomeRecommendMode) return false
        // Releasing right clears the edge lock, so the next press can act again.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            posterRightEdgeRepeatLocked = false
            return false
        }
        if (event.action != KeyEvent.ACTION_DOWN) return false
        val focusedItem = b.rvPoster.findFocus()?.let { focused -> b.rvPoster.findContainingItemView(focused) }
        val position = if (focusedItem != null) b.rvPoster.getChildAdapterPosition(focusedItem) else -1
        val itemHeight = focusedItem?.height ?: 0
        val spanCount = (b.rvPoster.layoutManager as? GridLayoutManager)
            ?.let { manager -> manager.spanCount.takeIf { count -> count > 0 } ?: posterSpanCount }
            ?: posterSpanCount
        val itemCount = posterAdapter.items.size
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                posterRightEdgeRepeatLocked = false
                if (position == -1) return false
                // Up in the first row loads a previous page when paging has one; otherwise the key
                // is consumed only in the poster-only layout.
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
                // Without a focused item, down can still retry a failed page.
                if (position == -1 || itemCount == 0) {
                    if (usesCategoryPaging() && categoryPageFailed) {
                        loadNextCategoryPage(true)
                        return true
                    }
                    return false
                }
                var target = position + spanCount
                if (target >= itemCount) {
                    loadNextCategoryPage(true)
                }
                target = target.coerceAtMost(itemCount - 1)
                // On the last item down changes nothing but is still consumed.
                if (target == position) return true
                navigatePosterTo(target, itemHeight, position)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                posterRightEdgeRepeatLocked = false
                // Left is handled only in the first column; in the poster-only layout it is
                // consumed so focus stays in the grid.
                if (position == -1 || spanCount <= 0 || position % spanCount != 0) return false
                if (posterOnlyLayout) return true
                if (position != -1) {
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                }
                updateSecondarySelectionSafely(selectedCategoryId)
                focusSelectedSecondary()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (position == -1 || itemCount == 0) return false
                val atRightEdge = position % spanCount == spanCount - 1 || position == itemCount - 1
                if (posterRightEdgeRepeatLocked && atRightEdge) return true
                if (atRightEdge) {
                    // The dialog opens only on the first press, not on key repeats.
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

    /**
     * In landscape the dropdown is hidden. In portrait the side panel and divider are hidden, the
     * content padding and the poster margin are set, the dropdown toggles the popup, and the span
     * is refitted after layout.
     */
    private fun setupPortraitTouchModeUiIfNeeded() {
        val isPortrait = isPortraitLayout()
        val isTouchMode = isPortraitTouchMode()
        val wasSecondaryColumnVisible = _b?.secondaryDropdown?.visibility == View.VISIBLE
        if (!isPortraitLayout()) {
            b.secondaryDropdown.visibility = View.GONE
            applyHeaderModeVisibility()
            val isSecondaryColumnVisibleNow = b.secondaryDropdown.visibility == View.VISIBLE
            return
        }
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
        b.rvPoster.post { updatePosterSpanByHomeReference() }
    }

    /**
     * Requires a bundle with the recommend name that holds a category of the same name. When a
     * first recommend category is known, the chosen category must be that one; otherwise the mode
     * applies.
     */
    private fun shouldUseHomeRecommendMode(bundle: BundleCategoriesSnapshot?, categoryId: Long?): Boolean {
        if (posterOnlyLayout) return false
        val bundleName = bundle?.name?.let { bundleName -> bundleName.trim() }
        if (bundleName != "首页推荐") return false
        if (secondCategories.isEmpty()) return false
        if (secondCategories.none { category -> category.name.trim() == "首页推荐" }) return false
        val firstCategoryId = bundle?.categories
            ?.firstOrNull { secondCategory -> secondCategory.id > 0L && secondCategory.name.trim() == "首页推荐" }
            ?.id
        if (firstCategoryId == null) return true
        val effectiveCategoryId = categoryId ?: selectedCategoryId ?: return true
        return effectiveCategoryId == firstCategoryId
    }

    /**
     * For example, 1080 × 2400 is 0.45 wide per unit of height, below 0.5625, so 3 columns; 1080 ×
     * 1920 is exactly 0.5625 and gets 4.
     */
    private fun shouldUseThreeColumnsInPortrait(): Boolean {
        val displayMetrics = _b?.root?.resources?.displayMetrics
            ?: context?.resources?.displayMetrics
            ?: return false
        val widthPixels = displayMetrics.widthPixels.toFloat()
        val heightPixels = displayMetrics.heightPixels.toFloat()
        if (widthPixels <= 0f || heightPixels <= 0f) return false
        return (widthPixels / heightPixels) < (9f / 16f)
    }

    /**
     * Accepts only the current request for exactly the next page, appends its new items and
     * updates the totals. Page 1 renders the list and later pages append; a prefetch check is
     * posted afterwards.
     */
    fun showCategoryPage(
        request: PageRequest,
        items: List<VodItem>,
        totalItems: Int,
        restoreSelection: Boolean,
        trackSwitchTime: Boolean = false,
    ): Boolean {
        val currentBinding = _b ?: return false
        val page = request.page
        if (!categoryPager.isCurrent(request) || page != categoryPager.nextPage) return false
        val knownIds = categoryPager.items.mapTo(HashSet()) { item -> item.id }
        val deduplicatedItems = items.filter { item -> knownIds.add(item.id) }
        categoryPager.items = categoryPager.items + deduplicatedItems
        categoryPager.itemPages = categoryPager.itemPages + List(deduplicatedItems.size) { page }
        categoryPager.nextPage += 1
        categoryPager.totalPages = CategoryPager.pageCount(totalItems)
        categoryPager.totalCount = totalItems.coerceAtLeast(0)
        // More pages exist while the page had items and page × 50 is below the total. With 120
        // items, page 2 gives 100 < 120, while page 3 gives 150 and stops. The product is computed
        // as a Long.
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
                    rvPoster.doOnPreDraw {
                        trackCategoryPageFetchComplete(request, startedAt)
                    }
                }
            }
        } else {
            appendCategoryPosters(request)
        }
        rvPoster.post { prefetchCategoryPage() }
        return true
    }

    /**
     * An error text appears only when nothing at all is loaded; otherwise the content stays and
     * the failure is only logged.
     */
    fun showLoadFailure(error: Throwable) {
        if (allItemsInCategory.isEmpty() && sections.isEmpty() && bundles.isEmpty()) {
            b.tvError.text = "加载失败: ${error.message ?: "未知错误"}"
            b.tvError.visibility = View.VISIBLE
            return
        }
        Log.w("VodCategoryPlaylist", "load failed while cached content remains visible", error)
    }

    /**
     * Opens only in paging mode, with a known page count and no dialog already showing.
     */
    private fun showPageJumpDialog() {
        if (!usesCategoryPaging() || categoryPager.totalPages <= 0 || pageJumpDialog != null) return
        val jumpView = layoutInflater.inflate(com.dralera.client.R.layout.dialog_vod_page_jump, null)
        val pageInput = jumpView.findViewById<EditText>(com.dralera.client.R.id.pageInput)!!
        val confirmButton = jumpView.findViewById<Button>(com.dralera.client.R.id.confirmButton)!!
        val titleView = jumpView.findViewById<TextView>(com.dralera.client.R.id.titleView)!!
        val summaryView = jumpView.findViewById<TextView>(com.dralera.client.R.id.summaryView)!!
        // The sizes derive from the button: its size doubles, the title takes the new size, and
        // the summary is 2 sp smaller in sp. For example, 24 px at scaled density 2 becomes 48 px
        // and the summary 22 sp. The input gets four times its px size in sp minus 4, so 20 px
        // gives 36 sp.
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, confirmButton.textSize * 2)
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
        // The button's click goes through ClickAction kind 1 into submitPageJump.
        confirmButton.setOnClickListener(app.ui.search.ClickAction(1, pageInput, inputActive, this, confirmButton, dialog))
        pageInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmButton.performClick()
                true
            } else {
                false
            }
        }
        // Dismissal drops the "page-jump" request and clears the field only for this dialog, so a
        // newer dialog stays recorded.
        dialog.setOnDismissListener {
            pageRequests.remove("page-jump")
            if (pageJumpDialog === dialog) {
                pageJumpDialog = null
            }
        }
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.show()
        dialog.window?.apply {
            val dialogContext = dialog.context
            // An attribute that holds a resource id is read as a color resource; otherwise its raw
            // data is the color.
            val background = ThemeAttrs.resolveOrThrow(
                dialogContext,
                "VodCategoryPlaylist",
                com.dralera.client.R.attr.searchDialogBackground,
            )
            val backgroundDrawable = GradientDrawable().apply {
                val resourceId = background.resourceId
                setColor(if (resourceId != 0) ContextCompat.getColor(dialogContext, resourceId) else background.data)
                cornerRadius = 5f * resources.displayMetrics.density
            }
            setBackgroundDrawable(backgroundDrawable)
        }
        pageInput.requestFocus()
    }

    /**
     * DEFAULT keeps the loaded order.
     */
    private fun sortItems(items: List<VodItem>): List<VodItem> {
        return when (selectedSortMode) {
            SortOrder.DEFAULT -> items
            SortOrder.LATEST -> items.sortedWith(ItemComparator(3))
            SortOrder.RATING -> items.sortedWith(ItemComparator(4))
        }
    }

    // Splits the first section's items into up to two rows of five for the portrait home layout.
    private fun splitPortraitHomeRecommendRows(sections: List<VodSection>): List<VodSection> {
        val hero = sections.firstOrNull() ?: return sections
        val heroItems = hero.items.take(10)
        if (heroItems.isEmpty()) return sections
        val split = heroItems.chunked(5).take(2).mapIndexed { index, rowItems ->
            VodSection(
                id = -1_000L - index,
                name = if (index == 0) hero.name else "",
                items = rowItems
            )
        }
        return split + sections.drop(1)
    }

    /**
     * On the filter page this means the filter options were loaded; otherwise, that the loaded
     * genres belong to the selected category.
     */
    private fun structuredGenreOptionsLoaded(): Boolean {
        return if (isFilterPageMode) filterOptionsLoaded else categoryGenresLoadedId == selectedCategoryId
    }

    // Only the most recent submission token is applied; older ones are dropped.
    private fun submitPosterSafely(items: List<VodItem>, token: Long = ++posterSubmissionToken) {
        if (token != posterSubmissionToken) return
        if (b.posterList.isComputingLayout) {
            b.posterList.post {
                if (_b != null) submitPosterSafely(items, token) else Unit
            }
            return
        }
        posterAdapter.releasePosterLoads()
        posterAdapter.items = items
        posterAdapter.notifyDataSetChanged()
    }

    fun syncFilterChipSelection(layout: LinearLayout, selectedTag: Any?) {
        filterChips(layout).forEach { chip -> chip.isSelected = chip.tag == selectedTag }
    }

    /**
     * Besides both chip rows, the direct children of the type container are synced too.
     */
    fun syncThirdSelection() {
        for (i in 0 until b.typeChipContainer.childCount) {
            val chip = b.typeChipContainer.getChildAt(i)
            chip.isSelected = chip.tag == selectedTypeKey
        }
        syncFilterChipSelection(b.typeChipRow, selectedTypeKey)
        syncFilterChipSelection(b.thirdChipRow, selectedTypeKey)
    }

    /**
     * The page shown is the one of the first visible item. Portrait touch mode writes the stats
     * into the header title and hides both stat texts. Otherwise one stat text is shown, the top
     * one in immersive mode or else the header one, and only when paging is enabled in the
     * settings.
     */
    fun updateCategoryStats() {
        val localBinding = _b ?: return
        val total = categoryPager.totalCount
        val firstVisible = (localBinding.posterList.layoutManager as? GridLayoutManager)
            ?.findFirstVisibleItemPosition()
            ?.takeIf { it >= 0 }
            ?: 0
        val page = categoryPager.pageNumbers.getOrNull(firstVisible) ?: 0
        val selectedText = secondCategories
            .firstOrNull { it.id == selectedCategoryId }
            ?.name
        val isIndependentHeaderRendered = renderIndependentCategoryHeader(
            selectedText ?: "",
            total,
            page,
            categoryPager.pageCount,
            usesCategoryPaging() && total != null && AppSettings.current().categoryPagingEnabled
        )
        if (isIndependentHeaderRendered) {
            localBinding.tvCategoryStats.visibility = View.GONE
            localBinding.tvImmersiveStats.visibility = View.GONE
            return
        }
        val topScrim = localBinding.tvImmersiveStats
        // The scrim drawable is created once and then kept.
        if (topScrim.background !is FadingEdgeDrawable) {
            val density = resources.displayMetrics.density
            topScrim.background = FadingEdgeDrawable(
                10 * density,
                32 * density,
                12 * density
            )
        }
        val hasPaging = usesCategoryPaging() && total != null && AppSettings.current().categoryPagingEnabled
        val topVisible = immersivePosterMode
        val statText = if (topVisible) localBinding.tvImmersiveStats else localBinding.tvCategoryStats
        val hiddenStatText = if (topVisible) localBinding.tvCategoryStats else localBinding.tvImmersiveStats
        hiddenStatText.visibility = View.GONE
        statText.visibility = if (hasPaging && (topVisible || posterOnlyLayout || localBinding.thirdChipScroll.visibility == View.VISIBLE)) View.VISIBLE else View.GONE
        if (statText.visibility != View.VISIBLE || total == null) return

        statText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)

        val chipText = secondCategories.firstOrNull { it.id == selectedCategoryId }?.name
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: getString(R.string.movie)

        val locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()
        statText.text = getString(
            R.string.category_item_stats,
            chipText,
            NumberFormat.getIntegerInstance(locale).format(total),
            page,
            categoryPager.pageCount
        )
    }

    /**
     * Without safe genre filtering, all selections reset and all rows are rebuilt. With it, the
     * type key survives when a genre or section still has it; otherwise it becomes "__all__", the
     * first section, or "__all__".
     */
    fun updateFilterRowsAfterLoad(safeGenreFiltering: Boolean) {
        if (!safeGenreFiltering) {
            resetFilterSelectionsByCurrentData()
            rebuildFilterRows()
            return
        }
        var keepSection: String? = selectedTypeKey
        if (filterGenres.contains(keepSection) || sections.any { it.key == keepSection }) {
            // keep current section
        } else {
            keepSection = null
        }
        if (keepSection == null) {
            keepSection = sections.firstOrNull { it.key == "__all__" }?.key
            if (keepSection == null) {
                keepSection = sections.firstOrNull()?.key
            }
            keepSection = keepSection ?: "__all__"
        }
        selectedTypeKey = keepSection
        selectedSectionKey = keepSection
        rebuildTypeChips()
        rebuildYearChips()
        syncFilterChipSelection(b.regionChipRow, selectedRegionCategoryId)
        applyHeaderModeVisibility()
    }

    /**
     * Shown for a selected category in paging mode, and enabled only when there are pages and no
     * load is running.
     */
    fun updatePageJumpButton() {
        val localBinding = _b ?: return
        val shouldShow = usesCategoryPaging() && selectedCategoryId != null
        localBinding.btnPageJump.visibility = if (shouldShow) View.VISIBLE else View.GONE
        localBinding.btnPageJump.isEnabled = categoryPager.pageCount > 0 && !isPosterLoading
        updateCategoryStats()
    }

    /**
     * The poster-only layout uses 5 columns and portrait touch mode 3 or 4; otherwise the span
     * makes posters as wide as home tiles. For example, a 1920 px screen at density 2 is 960 dp,
     * so home uses 4 columns of 480 px; a grid 1400 px wide plus 178 px for the panel gives 3.29,
     * rounded to 3 and kept within 2..5.
     */
    private fun updatePosterSpanByHomeReference() {
        val localBinding = _b ?: return
        if (isHomeRecommendMode) return
        if (posterOnlyLayout) {
            posterSpanCount = 5
            (localBinding.posterList.layoutManager as? GridLayoutManager)?.spanCount = posterSpanCount
            localBinding.posterList.invalidateItemDecorations()
            return
        }
        if (isPortraitTouchMode()) {
            val desiredSpan = if (shouldUseThreeColumnsInPortrait()) 3 else 4
            if (posterSpanCount != desiredSpan) {
                posterSpanCount = desiredSpan
                (localBinding.posterList.layoutManager as? GridLayoutManager)?.spanCount = posterSpanCount
            }
            return
        }
        val contentWidth = localBinding.posterList.width
        if (contentWidth <= 0) return
        val metrics = localBinding.root.resources.displayMetrics
        val effectiveWidth = contentWidth + secondaryPanelExtraWidthPx()
        val screenDp = metrics.widthPixels / metrics.density
        // Match the home screen's tile width so both screens show posters at the same size.
        val homeTileWidth = metrics.widthPixels.toFloat() / calcHomeSpanByScreenWidth(screenDp)
        val newSpan = (effectiveWidth / homeTileWidth)
            .roundToInt()
            .coerceIn(2, 5)
        localBinding.posterList.invalidateItemDecorations()
        if (newSpan == posterSpanCount) return
        posterSpanCount = newSpan
        (localBinding.posterList.layoutManager as? GridLayoutManager)?.spanCount = posterSpanCount
    }

    /**
     * RecyclerView rejects adapter changes during a layout pass, so the selection is posted
     * through CategoryBundleTask and applied on a later pass.
     */
    private fun updatePrimarySelectionSafely(selectedId: Long?) {
        if (b.primaryList.isComputingLayout) {
            b.primaryList.post(CategoryBundleTask(this, selectedId, 0))
            return
        }
        primaryAdapter.setSelectedId(selectedId)
    }

    private fun updateSecondarySelectionSafely(selectedId: Long?) {
        if (b.secondaryList.isComputingLayout) {
            b.secondaryList.post(CategoryBundleTask(this, selectedId, 1))
            return
        }
        secondaryAdapter.setSelectedId(selectedId)
    }

    /**
     * Paging covers every mode except the filter page and home-recommend mode.
     */
    private fun usesCategoryPaging(): Boolean {
        return !isFilterPageMode && !isHomeRecommendMode
    }

    private fun yearChipText(year: String): String {
        return when (year) {
            "70年代及更早" -> getString(R.string.year_70s_or_earlier)
            "80年代" -> getString(R.string.year_80s)
            "90年代" -> getString(R.string.year_90s)
            "不限年份" -> getString(R.string.all)
            else -> year
        }
    }

    /**
     * Builds one row per category, with the text start lined up with the button's text, in a
     * focusable popup as wide as the anchor, or 160 dp while the anchor has no width yet. However
     * the popup closes, its dismiss listener resets the state.
     */
    private fun showSecondaryDropdownMenu() {
        if (secondCategories.isEmpty()) return
        dismissSecondaryDropdownMenu()
        val context = requireContext()
        val rowHeightPx = (56f * resources.displayMetrics.density).roundToInt()
        val rowHorizontalPaddingPx = (12f * resources.displayMetrics.density).roundToInt()
        val rowTextStartPaddingPx = calcSecondaryDropdownTextStartPadding()
        val rowContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_card)
        }
        for (category in secondCategories) {
            rowContainer.addView(
                TextView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        rowHeightPx
                    )
                    text = category.name
                    textSize = 23f
                    setTextColor(getResourceColor(resources))
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    setPadding(
                        rowTextStartPaddingPx,
                        0,
                        rowHorizontalPaddingPx,
                        0
                    )
                    setSingleLine(true)
                    ellipsize = TextUtils.TruncateAt.END
                    setOnClickListener {
                        selectSecondaryCategory(category.id)
                        dismissSecondaryDropdownMenu()
                    }
                }
            )
        }
        val anchor = b.btnSecondaryDropdown
        val popupWidth = if (anchor.width > 0) {
            anchor.width
        } else {
            (160f * resources.displayMetrics.density).roundToInt()
        }
        val popup = PopupWindow(
            rowContainer,
            popupWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(popupBackground(resources))
            applyPopupDefaults()
            animationStyle = android.R.style.Animation_Dialog
            setOnDismissListener {
                dismissSecondaryDropdownMenu()
            }
        }
        secondaryDropdownPopup = popup
        isSecondaryDropdownExpanded = true
        refreshSecondaryDropdownTitle()
        animateSecondaryDropdownButton(true)
        popup.showAsDropDown(anchor, 0, 0)
    }

    // --- members the parts call that no part held ---

    /** Opens the detail of a poster. */
    fun openPoster(item: VodItem) {
        startActivity(Intent(requireContext(), VodDetailActivity::class.java).putExtra("vod_id", item.id))
    }

    /** Shows the primary (bundle) panel and moves focus into it. */
    fun requestPrimaryPanelFocus() {
        if (_b == null) return
        expandPrimaryPanel()
        focusFirstPrimary()
    }

    /**
     * Loads page [request] of the category in place of the pages shown (the page jump): the grid
     * then holds that page alone and paging goes on from it. False when the load failed.
     */
    suspend fun jumpToCategoryPage(request: PageRequest): Boolean {
        val repository = AppUtils.getAppContainer(requireContext()).categoryRepository
        // Cancellation is rethrown so that the coroutine stops normally. Any other error becomes a
        // toast and false, which enables the dialog's controls again.
        val page = try {
            repository.loadCategoryPage(request.category.id, request.page, request.category.key, false)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Failed to jump to VOD page ${request.page}", e)
            if (_b != null) Toast.makeText(requireContext(), R.string.vod_load_failed, Toast.LENGTH_LONG).show()
            return false
        }
        // After the suspension the view may be gone or the category may have changed; in either
        // case nothing is written.
        if (_b == null || categoryPager.category != request.category) return false
        val (items, total) = page
        // The pager is rewritten to hold only this page. For example, a jump to page 5 of 12 sets
        // firstPage 5 and nextPage 6, and hasMore is true.
        categoryPager.current = request
        categoryPager.generation = request.generation
        categoryPager.items = items
        categoryPager.itemPages = List(items.size) { request.page }
        categoryPager.firstPage = request.page
        categoryPager.nextPage = request.page + 1
        categoryPager.totalCount = total.coerceAtLeast(0)
        categoryPager.totalPages = CategoryPager.pageCount(total)
        categoryPager.hasMore = request.page < categoryPager.totalPages
        previousCategoryPageFailed = false
        allItemsInCategory = items
        lastPosterFocusPosition = 0
        renderPosters(items, true)
        updatePageJumpButton()
        return true
    }

    /** Logs how long a category switch took until its first page was drawn. */
    private fun trackCategoryPageFetchComplete(request: PageRequest, startedAt: Long) {
        val elapsed = SystemClock.elapsedRealtime() - startedAt
        Log.i(TAG, "VOD category ${request.category.id} page ${request.page} shown after ${elapsed}ms")
        // Reset to zero so that later pages do not log again; showCategoryPage times a switch only
        // while this value is positive.
        categorySwitchStartedAt = 0L
    }

    /**
     * The phone layout shows the category's stats in its own header line; on the TV layout the stat
     * texts show them (false).
     */
    private fun renderIndependentCategoryHeader(title: String, total: Int?, page: Int, pageCount: Int, paged: Boolean): Boolean {
        // Only portrait touch mode has the separate header line.
        if (!isPortraitTouchMode()) return false
        val binding = _b ?: return false
        binding.headerTitle.visibility = View.VISIBLE
        binding.headerTitle.text = if (total == null) {
            title
        } else if (paged) {
            getString(R.string.category_item_stats, title, NumberFormat.getIntegerInstance().format(total), page, pageCount)
        } else {
            "$title · $total"
        }
        return true
    }

    /** The home screens' tile columns for a screen [screenDp] wide (the grid matches their tile width). */
    private fun calcHomeSpanByScreenWidth(screenDp: Float): Int = when {
        screenDp >= 1600f -> 6
        screenDp >= 1100f -> 5
        screenDp >= 800f -> 4
        else -> 3
    }
}
