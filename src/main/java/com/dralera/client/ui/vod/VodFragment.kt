/*
 * Shows a vertical list of recommend rows with category chips inside it. The data comes from the
 * view model's uiState and bundles flows. Without a bundle id, the API sections are shown as they
 * arrive. With a bundle id, the bundle's categories are matched against the API sections by id or
 * normalized title. Matched categories become rows and unmatched ones become chips. Every data
 * change ends in renderTopMenuSections, which compares render keys so the adapter only gets new
 * lists when something visible changed. onViewCreated must create pageRequests and the adapters
 * before any load or collector runs, and onDestroyView cancels jobs and resets per-view state.
 */
package com.dralera.client.ui.vod

import com.dralera.client.R
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayout
import com.dralera.client.ui.MainActivity
import databinding.FragmentVodBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.RecommendSection
import model.SectionItem
import model.VodBundle
import model.VodCategory
import model.VodItem
import navigation.PrimaryContentFocusable
import paging.PageRequestScheduler
import request.RequestPriority
import vodui.CategoryChip
import vodui.RecommendRecognitionState
import vodui.VodGridAdapter
import vodui.VodSectionsAdapter
import app.vod.FocusTargetListener
import app.vod.FragmentActionDispatcher
import app.vod.VodViewModel
import app.vod.loadRecommendItems
import java.util.Locale
import kotlin.math.abs

/**
 * Serves as the app's primary content screen through PrimaryContentFocusable:
 * refreshFromTopMenuDoubleClick reloads the page, requestPrimaryContentFocus moves focus into the
 * first visible list, and primaryContentFocusView returns null.
 */
class VodFragment : Fragment(), PrimaryContentFocusable {

    /**
     * Starts false and is passed as the network flag for the first load in onViewCreated;
     * loadBundleCategories also ORs it into fetchThroughNetwork.
     */
    private var homeOnlineProbeEnabled = false

    val vm: VodViewModel by viewModels { defaultViewModelProviderFactory }
    /**
     * Rebuilt in each onViewCreated on the view lifecycle scope, so queued requests end with the
     * view; it must exist before loadBundleCategories or loadHomeRecommendRows run.
     */
    private lateinit var pageRequests: PageRequestScheduler
    /**
     * Is null outside the onCreateView to onDestroyView window; code that can run late, such as
     * posted runnables and coroutine callbacks, reads _b and returns on null instead of using b,
     * which throws then.
     */
    private var _b: FragmentVodBinding? = null
    val b: FragmentVodBinding get() = _b!!

    private var currentFilter: String? = null
    private var currentBundleId: Long? = null
    private var currentBundleTitle: String? = null
    /**
     * Holds the single collector of vm.bundles; a non-null value makes
     * ensureBundleCategoriesObserver skip starting another.
     */
    private var bundleCategoriesObserveJob: Job? = null
    private var currentCategoryId: Long? = null
    /**
     * Read from the arguments; when true, non-touch home mode shows every lower row without
     * waiting for a reveal.
     */
    var showAllRecommendRows = false
    /**
     * Holds the snapshot's cleaned categories (positive id, non-blank name, unique id);
     * recognition splits it into bundleCategories (chips) and recommendCategories (rows).
     */
    private var rawBundleCategories: List<VodCategory> = emptyList()
    private var bundleCategories: List<VodCategory> = emptyList()
    private var recommendCategories: List<VodCategory> = emptyList()
    /**
     * Recognition and snapshot handling keep this either null or the id of an entry in
     * bundleCategories, falling back to the first chip.
     */
    private var selectedBundleCategoryId: Long? = null
    private lateinit var adapter: VodGridAdapter
    private lateinit var sectionsAdapter: VodSectionsAdapter
    private var remoteFocusModeEnabled = false
    /**
     * Set from each uiState emission and cleared when a bundle snapshot leaves no chip categories.
     */
    var all: List<VodItem> = emptyList()
    var latestApiSections: List<RecommendSection> = emptyList()
    var latestGroupedDisplaySections: List<RecommendSection> = emptyList()
    var homeRecommendDisplaySections: List<RecommendSection> = emptyList()
    /**
     * Counts how many lower rows non-touch home mode shows; triggerLowerRowsReveal sets it to
     * Int.MAX_VALUE and revealMoreLowerRows raises it by two.
     */
    var lowerRowsRevealCount: Int = 0
    var lowerRowsRevealStarted: Boolean = false
    var isHeroImmersiveMode = false
    var lastImmersiveFocusTarget: View? = null
    /**
     * Increased on each loadHomeRecommendRows call; a request callback whose captured token
     * differs from this value drops its result.
     */
    var homeRecommendLoadToken: Long = 0L
    private var homeRecommendLoadJob: Job? = null
    private var lowerRowsRevealJob: Job? = null
    /**
     * Both render keys are reset to null in onDestroyView, so the first render on a new view
     * always submits to the adapter.
     */
    private var lastSectionsRenderKey: String? = null
    private var lastSecondaryRenderKey: String? = null
    /**
     * Set by openBundleCategoryPlaylist so the view teardown caused by that navigation leaves the
     * top chrome as it is.
     */
    private var suppressTopChromeRestoreOnDestroy: Boolean = false
    /**
     * Set by loadBundleCategories; the next applied bundle snapshot then starts the top sections
     * load and clears both pending flags.
     */
    private var pendingBundleContentReload: Boolean = false
    private var pendingBundleContentForceRefresh: Boolean = false
    /**
     * When true, requestBundleTopSectionsLoad also starts per-category row loads through
     * loadHomeRecommendRows.
     */
    private var recommendSplitMode: Boolean = false
    private var recommendRecognitionState: RecommendRecognitionState = RecommendRecognitionState.IDLE
    private var recognizedRecommendSections: List<RecommendSection> = emptyList()
    /**
     * Exact trimmed names that isRecommendRowCategory accepts; any name containing "推荐" is
     * accepted too.
     */
    private val homeRecommendSectionNames = setOf(
        "首页推荐",
        "世界杯推荐",
        "最新电影",
        "最新电视剧",
        "综艺推荐"
    )

    companion object {
        private const val ARG_INITIAL_FILTER = "initial_filter"
        private const val ARG_BUNDLE_ID = "bundle_id"
        private const val ARG_BUNDLE_TITLE = "bundle_title"
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_SHOW_ALL_RECOMMEND_ROWS = "show_all_recommend_rows"

        /** Focuses a list's first item, or the list while it has none laid out (RecyclerFocusRunnable case 1). */
        @JvmStatic
        fun focusRecycler(recyclerView: RecyclerView) {
            // findViewHolderForAdapterPosition gives null while position 0 is not laid out or the
            // adapter is empty, so the list itself takes focus then.
            val first = recyclerView.findViewHolderForAdapterPosition(0)?.itemView
            if (first != null) first.requestFocus() else recyclerView.requestFocus()
        }

        /** Pull-to-refresh of the grid (FragmentActionDispatcher case 0): the page loads again. */
        @JvmStatic
        fun handleRefresh(fragment: VodFragment) = fragment.refreshCurrentPage()

        /** Pull-to-refresh of the top rail (FragmentActionDispatcher's other case): the page loads again. */
        @JvmStatic
        fun handleSecondaryRefresh(fragment: VodFragment) = fragment.refreshCurrentPage()
    }

    /**
     * Builds the binding by hand: each required view is looked up in a fixed order, and the first
     * one that is missing ends the method with an exception.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_vod, container, false)
        // Always holds the id being checked next, so the exception below names the first view the
        // layout lacks.
        var missingId = R.id.vod_bundle_chips_row
        val bundleChipsRow = ViewBindings.findChildViewById<FlexboxLayout>(v, R.id.vod_bundle_chips_row)
        if (bundleChipsRow != null) {
            missingId = R.id.vod_content_frame
            val contentFrame = ViewBindings.findChildViewById<FrameLayout>(v, R.id.vod_content_frame)
            if (contentFrame != null) {
                missingId = R.id.recycler_horizontal_sections
                val recyclerHorizontalSections = ViewBindings.findChildViewById<RecyclerView>(v, R.id.recycler_horizontal_sections)
                if (recyclerHorizontalSections != null) {
                    missingId = R.id.recycler_vertical_grid
                    val recyclerVerticalGrid = ViewBindings.findChildViewById<RecyclerView>(v, R.id.recycler_vertical_grid)
                    if (recyclerVerticalGrid != null) {
                        missingId = R.id.swipe_refresh_grid
                        val swipeRefreshGrid = ViewBindings.findChildViewById<SwipeRefreshLayout>(v, R.id.swipe_refresh_grid)
                        if (swipeRefreshGrid != null) {
                            missingId = R.id.swipe_refresh_top_rail
                            val swipeRefreshTopRail = ViewBindings.findChildViewById<SwipeRefreshLayout>(v, R.id.swipe_refresh_top_rail)
                            if (swipeRefreshTopRail != null) {
                                missingId = R.id.pagination_info
                                val paginationInfo = ViewBindings.findChildViewById<TextView>(v, R.id.pagination_info)
                                if (paginationInfo != null) {
                                    // The root is cast to LinearLayout, so the layout's root must
                                    // be a LinearLayout or this throws ClassCastException.
                                    _b = FragmentVodBinding(
                                        v as LinearLayout,
                                        bundleChipsRow,
                                        contentFrame,
                                        recyclerHorizontalSections,
                                        recyclerVerticalGrid,
                                        swipeRefreshGrid,
                                        swipeRefreshTopRail,
                                        paginationInfo,
                                    )
                                    return b.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Restores the top chrome unless a playlist navigation asked not to. It then cancels every job
     * and resets reveal, recognition and render state, so a recreated view starts from scratch
     * while the fragment instance survives on the back stack.
     */
    override fun onDestroyView() {
        if (!suppressTopChromeRestoreOnDestroy) {
            (activity as? MainActivity)?.setTopChromeVisible(true)
        }
        isHeroImmersiveMode = false
        lastImmersiveFocusTarget = null
        homeRecommendLoadJob?.cancel()
        homeRecommendLoadJob = null
        // The job reference must be nulled as well as cancelled; otherwise
        // ensureBundleCategoriesObserver would see a non-null job on the next view and never
        // collect bundles again.
        bundleCategoriesObserveJob?.cancel()
        bundleCategoriesObserveJob = null
        lowerRowsRevealJob?.cancel()
        lowerRowsRevealJob = null
        lowerRowsRevealStarted = false
        lowerRowsRevealCount = 0
        homeRecommendDisplaySections = emptyList()
        recognizedRecommendSections = emptyList()
        recommendRecognitionState = RecommendRecognitionState.IDLE
        lastSectionsRenderKey = null
        lastSecondaryRenderKey = null
        pendingBundleContentReload = false
        pendingBundleContentForceRefresh = false
        suppressTopChromeRestoreOnDestroy = false
        super.onDestroyView()
        // Cleared after super so nothing that runs during super's teardown meets a null binding.
        _b = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pageRequests = PageRequestScheduler(viewLifecycleOwner.lifecycleScope)
        suppressTopChromeRestoreOnDestroy = false
        currentFilter = arguments?.getString(ARG_INITIAL_FILTER)
        // Bundle.getLong returns 0 for a missing key, so containsKey separates "no bundle" (null)
        // from an id of 0.
        currentBundleId = arguments?.takeIf { it.containsKey(ARG_BUNDLE_ID) }?.getLong(ARG_BUNDLE_ID)
        currentBundleTitle = arguments?.getString(ARG_BUNDLE_TITLE)
        showAllRecommendRows = arguments?.getBoolean(ARG_SHOW_ALL_RECOMMEND_ROWS, false) ?: false
        currentCategoryId = arguments?.takeIf { it.containsKey(ARG_CATEGORY_ID) }?.getLong(ARG_CATEGORY_ID)

        // ---- adapters ----
        adapter = VodGridAdapter(onItemClick = { item: VodItem -> openDetail(item) })
        // The first callback handles item clicks. Negative ids mark placeholder cards
        // (placeholderHeroItems uses -1 to -n, the status card -1000001), so in bundle mode a
        // click on one reveals the lower rows instead of opening a detail page.
        sectionsAdapter = VodSectionsAdapter(
            { item: SectionItem ->
                if (item.id < 0L) {
                    if (isHomeRecommendMode()) {
                        triggerLowerRowsReveal("touch-placeholder")
                    }
                } else {
                    VodDetailActivity.openDetail(requireContext(), item.id)
                }
            },
            { chip: CategoryChip -> openBundleCategoryPlaylist(chip.id, chip.name) },
            FocusTargetListener(this),
            { _: View, hasFocus: Boolean ->
                if (hasFocus && isHomeRecommendMode()) {
                    triggerLowerRowsReveal("focus")
                }
            },
            { returnToCurrentPageButton() },
            true,
        )

        // Compared with == true, so a missing or different host activity counts as false.
        val remoteFocus = (activity as? MainActivity)?.isRemoteFocusModeForTouchEnabled() == true
        remoteFocusModeEnabled = remoteFocus
        // The grid adapter is only rebound when the flag actually changes, which avoids a full
        // notifyDataSetChanged on every view creation.
        if (adapter.remoteFocusModeEnabled != remoteFocus) {
            adapter.remoteFocusModeEnabled = remoteFocus
            adapter.notifyDataSetChanged()
        }
        sectionsAdapter.setRemoteFocusModeEnabled(remoteFocusModeEnabled)

        // returnToCurrentPageButton returns true whenever the host is MainActivity, and then back
        // is consumed. Otherwise the callback disables itself before re-dispatching so the
        // dispatcher does not call it again, then enables itself for the next press.
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (returnToCurrentPageButton()) return
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        // ---- vertical grid ----
        b.recyclerVerticalGrid.layoutManager = GridLayoutManager(requireContext(), calcSpan())
        b.recyclerVerticalGrid.adapter = adapter
        b.recyclerVerticalGrid.setHasFixedSize(false)
        b.recyclerVerticalGrid.itemAnimator = null
        b.recyclerVerticalGrid.setItemViewCacheSize(8)
        b.recyclerVerticalGrid.isFocusableInTouchMode = remoteFocusModeEnabled

        // ---- top sections ----
        b.recyclerHorizontalSections.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false,
        ).apply {
            initialPrefetchItemCount = 4
        }
        b.recyclerHorizontalSections.adapter = sectionsAdapter
        b.recyclerHorizontalSections.isNestedScrollingEnabled = false
        b.recyclerHorizontalSections.setHasFixedSize(false)
        b.recyclerHorizontalSections.itemAnimator = null
        b.recyclerHorizontalSections.setItemViewCacheSize(8)
        b.recyclerHorizontalSections.isFocusableInTouchMode = remoteFocusModeEnabled
        // Scrolling down to the very bottom reveals two more lower rows through
        // revealMoreLowerRows.
        b.recyclerHorizontalSections.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    revealMoreLowerRows()
                }
            }
        })

        // Chips are drawn by sectionsAdapter (submitCategoryChips), so this row stays hidden;
        // rendering hides it again.
        b.bundleChipsRow.visibility = View.GONE

        // Per the companion comments, case 0 ends in handleRefresh and the other case in
        // handleSecondaryRefresh, and both reload through refreshCurrentPage.
        b.swipeRefreshGrid.setOnRefreshListener(FragmentActionDispatcher(this, 0))
        b.swipeRefreshTopRail.setOnRefreshListener(FragmentActionDispatcher(this, 1))

        // Each emission stores the items and sections, re-runs recognition against the stored
        // bundle categories, and re-renders; whether or not the load failed, both refresh spinners
        // are stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.uiState.collect { state ->
                all = state.items
                latestApiSections = state.sections
                applyBundleCategoryRecognition()
                renderTopMenuSections()
                if (state.failed) {
                    showRefreshFailure()
                } else {
                    _b?.swipeRefreshGrid?.isRefreshing = false
                    _b?.swipeRefreshTopRail?.isRefreshing = false
                }
            }
        }

        // In bundle mode the categories load first; the pending flag set there makes the snapshot
        // handler start the top sections load.
        if (currentBundleId != null) {
            loadBundleCategories(homeOnlineProbeEnabled)
        } else {
            // The home's rows are the API sections, so they load unless one category is shown.
            vm.loadVods(
                homeOnlineProbeEnabled,
                currentFilter,
                currentCategoryId,
                currentCategoryId != null,
                false,
            )
        }
    }

    /**
     * Without a bundle every API section counts as recognized; with a bundle only the sections
     * matched by applyBundleCategoryRecognition do, and nothing counts until API sections exist.
     */
    fun resolveRecognizedRecommendSections(): List<RecommendSection> {
        if (latestApiSections.isEmpty()) return emptyList()
        if (currentBundleId == null) return latestApiSections
        return recognizedRecommendSections
    }

    /**
     * True exactly when a bundle id is set, so hero padding, placeholder clicks, the lower-row
     * reveal and the portrait split only apply in bundle mode.
     */
    fun isHomeRecommendMode(): Boolean = currentBundleId != null

    /**
     * Trims before testing, so "  综艺推荐 " matches the set; any other name matches if it contains
     * "推荐".
     */
    private fun isRecommendRowCategory(name: String): Boolean {
        val clean = name.trim()
        return clean in homeRecommendSectionNames || clean.contains("推荐")
    }

    /**
     * Prefers the binding's resources and falls back to the fragment context; with neither
     * available it answers false.
     */
    private fun isPortraitTouchMode(): Boolean {
        val configuration = _b?.root?.resources?.configuration
            ?: context?.resources?.configuration
            ?: return false
        return isTouchDevice() && configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun isTouchDevice(): Boolean {
        val configuration = _b?.root?.resources?.configuration
            ?: context?.resources?.configuration
            ?: return false
        // Every touchscreen value except TOUCHSCREEN_NOTOUCH counts as touch, including
        // TOUCHSCREEN_UNDEFINED.
        return configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH
    }

    /**
     * Splits the bundle's categories into recommend rows and chips by matching them against the
     * latest API sections, and sets the recognition state the render reads. Example: categories 5
     * "电影" and 7 "Sports " against sections with id 5 and with title "sports". Category 5 matches
     * by id and category 7 by normalized name, so both become rows, no chips remain, and the state
     * is MATCHED.
     */
    fun applyBundleCategoryRecognition() {
        val bid = currentBundleId
        if (bid == null) {
            recommendRecognitionState = RecommendRecognitionState.IDLE
            recognizedRecommendSections = emptyList()
            return
        }
        // A bundle with no usable categories cannot match anything, so the render shows the "no
        // content" placeholder.
        if (rawBundleCategories.isEmpty()) {
            bundleCategories = emptyList()
            recommendCategories = emptyList()
            recognizedRecommendSections = emptyList()
            recommendRecognitionState = RecommendRecognitionState.NO_MATCH
            return
        }
        // API sections have not arrived yet: every category is shown as a chip for now, and the
        // state MATCHING makes the render show the loading placeholder.
        if (latestApiSections.isEmpty()) {
            bundleCategories = rawBundleCategories
            recommendCategories = emptyList()
            recognizedRecommendSections = emptyList()
            recommendRecognitionState = RecommendRecognitionState.MATCHING
            val selectedCid = selectedBundleCategoryId
            if (selectedCid != null && rawBundleCategories.none { it.id == selectedCid }) {
                selectedBundleCategoryId = null
            }
            selectedBundleCategoryId = selectedBundleCategoryId ?: rawBundleCategories.firstOrNull()?.id
            return
        }

        // When sections repeat an id or a normalized title, the later section overwrites the
        // earlier one in these maps.
        val sectionById = LinkedHashMap<Long, RecommendSection>()
        latestApiSections.forEach { sectionById[it.id] = it }
        val sectionByName = LinkedHashMap<String, RecommendSection>()
        latestApiSections.forEach { section ->
            sectionByName[normalizeRecognitionKey(section.title)] = section
        }

        // recognized and mapped keep the same order. An id match wins over a name match, and
        // mapNotNull drops nothing because the filter admitted only categories with a match. Two
        // categories that hit one section both map to that section.
        val recognized = rawBundleCategories.filter { category ->
            sectionById[category.id] != null ||
                sectionByName[normalizeRecognitionKey(category.name)] != null
        }
        val mapped = recognized.mapNotNull { category ->
            sectionById[category.id] ?: sectionByName[normalizeRecognitionKey(category.name)]
        }

        recognizedRecommendSections = mapped
        recommendCategories = recognized
        // Chips are exactly the categories that matched no section, so a category is never both a
        // row and a chip.
        bundleCategories = rawBundleCategories.filter { category ->
            sectionById[category.id] == null &&
                sectionByName[normalizeRecognitionKey(category.name)] == null
        }
        recommendRecognitionState = if (recognizedRecommendSections.isNotEmpty()) {
            RecommendRecognitionState.MATCHED
        } else {
            RecommendRecognitionState.NO_MATCH
        }

        // A selection that became a row or left the bundle is dropped and replaced by the first
        // chip, or by null when there are no chips.
        val selectedCid = selectedBundleCategoryId
        if (selectedCid != null && bundleCategories.none { it.id == selectedCid }) {
            selectedBundleCategoryId = null
        }
        selectedBundleCategoryId = selectedBundleCategoryId ?: bundleCategories.firstOrNull()?.id
    }

    private fun normalizeRecognitionKey(raw: String?): String {
        // Lowercasing with Locale.ROOT keeps matching independent of the device language, for
        // example the Turkish dotted and dotless i.
        return raw.orEmpty().trim().lowercase(Locale.ROOT)
    }

    private fun ensureBundleCategoriesObserver() {
        // Checks only whether a job reference exists, not whether it is still active;
        // onDestroyView nulls it so the next view can collect again.
        if (bundleCategoriesObserveJob != null) return
        bundleCategoriesObserveJob = viewLifecycleOwner.lifecycleScope.launch {
            vm.bundles.collect { bundles ->
                val bundleId = currentBundleId ?: return@collect
                applyBundleCategoriesSnapshot(bundleId, bundles)
            }
        }
    }

    /**
     * Applies one bundles emission to this view. It is ignored once the view is gone or when the
     * snapshot is for a bundle other than the current one.
     */
    fun applyBundleCategoriesSnapshot(snapshotId: Long, snapshotList: List<VodBundle>) {
        if (!isAdded || _b == null) return
        val bundleId = currentBundleId
        if (bundleId == null || bundleId != snapshotId) return

        val row = snapshotList.firstOrNull { it.id == snapshotId }
        // Keeps categories with positive ids and non-blank names, and keeps only the first entry
        // for each repeated id.
        rawBundleCategories = (row?.categories ?: emptyList())
            .asSequence()
            .filter { it.id > 0L && !it.name.isBlank() }
            .distinctBy { it.id }
            .toList()
        applyBundleCategoryRecognition()
        // With no chip categories left, the chips and item list are cleared; the render then shows
        // the recognized rows or a status placeholder.
        if (bundleCategories.isEmpty()) {
            b.bundleChipsRow.visibility = View.GONE
            sectionsAdapter.submitCategoryChips(emptyList(), null)
            selectedBundleCategoryId = null
            all = emptyList()
            renderTopMenuSections()
        } else {
            // Keeps the current chip if it still exists, otherwise selects the first chip; the
            // else branch guarantees at least one.
            selectedBundleCategoryId = selectedBundleCategoryId?.takeIf { id ->
                bundleCategories.any { it.id == id }
            } ?: bundleCategories.first().id
            // Evaluated for diagnostics only; the result is not used.
            bundleCategories.joinToString { "${it.id}:${it.name}" }
            rebuildBundleCategoryChips()
            // Sections loaded before this snapshot show as it recognizes them.
            renderTopMenuSections()
        }

        // Runs the top sections load that loadBundleCategories deferred, so that load starts only
        // after the categories are known. The force flag is used and then cleared together with
        // the pending flag.
        if (pendingBundleContentReload) {
            requestBundleTopSectionsLoad(pendingBundleContentForceRefresh)
            pendingBundleContentReload = false
            pendingBundleContentForceRefresh = false
        }
    }

    private fun loadBundleCategories(
        forceServerRefresh: Boolean,
        allowFallbackToSearchIfEmpty: Boolean = true,
    ) {
        val bundleId = currentBundleId ?: return
        // A user refresh or the probe flag sends the request through the network at user-initiated
        // priority; otherwise it runs at background priority.
        val fetchThroughNetwork = forceServerRefresh || homeOnlineProbeEnabled
        // The force flag is ORed in, so a forced refresh queued before the snapshot arrives is not
        // weakened by a later normal call.
        if (allowFallbackToSearchIfEmpty) {
            pendingBundleContentReload = true
            pendingBundleContentForceRefresh =
                pendingBundleContentForceRefresh || fetchThroughNetwork
        }

        ensureBundleCategoriesObserver()
        // Set before the request so renders in the meantime show the loading placeholder.
        recommendRecognitionState = RecommendRecognitionState.MATCHING
        pageRequests.request(
            "bundles",
            if (fetchThroughNetwork) RequestPriority.USER_INITIATED else RequestPriority.BACKGROUND,
        ) {
            vm.loadBundles(fetchThroughNetwork, bundleId)
        }
    }

    private fun requestBundleTopSectionsLoad(forceServerRefresh: Boolean) {
        if (recommendSplitMode) {
            // Passes the force flag and its negation as the two arguments; split mode also loads
            // the per-category recommend rows.
            vm.loadTopSections(forceServerRefresh, !forceServerRefresh)
            loadHomeRecommendRows(forceServerRefresh)
        } else {
            vm.loadTopSections(forceServerRefresh, !forceServerRefresh)
        }
    }

    /**
     * Sends the chip list and selection to the adapter and records the key renderTopMenuSections
     * compares; unlike syncBundleCategoryChipSelection, it also hides the separate chip row.
     */
    private fun rebuildBundleCategoryChips() {
        val secondItems = bundleCategories.map { CategoryChip(it.id, it.name, it.icon) }
        sectionsAdapter.submitCategoryChips(secondItems, selectedBundleCategoryId)
        lastSecondaryRenderKey = buildSecondaryRenderKey(secondItems, selectedBundleCategoryId)
        b.bundleChipsRow.visibility = View.GONE
    }

    private fun syncBundleCategoryChipSelection() {
        val secondItems = bundleCategories.map { CategoryChip(it.id, it.name, it.icon) }
        sectionsAdapter.submitCategoryChips(secondItems, selectedBundleCategoryId)
        lastSecondaryRenderKey = buildSecondaryRenderKey(secondItems, selectedBundleCategoryId)
    }

    /**
     * Builds a ten-card row: one titled status card with id -1000001 plus nine blank cards with
     * ids -1 to -9, all negative so clicks reveal rows instead of opening details.
     */
    private fun buildRecommendStatusPlaceholderSection(title: String): RecommendSection {
        val items = listOf(SectionItem(id = -1000001L, title = title)) + placeholderHeroItems(9)
        return RecommendSection(-1000L, title, items)
    }

    /**
     * Without a bundle the API sections pass through unchanged. In bundle mode the first
     * recognized section becomes the hero row padded to HERO_VISIBLE_COUNT cards, and empty lower
     * rows are dropped. Touch devices see every row, with the hero split into two rows in
     * portrait. Non-touch devices see only the hero until the reveal starts. Example: a hero with
     * 3 items gets placeholders -1 to -7, and three lower rows show in full once
     * lowerRowsRevealCount is Int.MAX_VALUE.
     */
    private fun buildSectionsForRender(): List<RecommendSection> {
        if (currentBundleId == null) {
            return latestApiSections
        }
        val real = resolveRecognizedRecommendSections()
        if (real.isEmpty()) {
            return when (recommendRecognitionState) {
                RecommendRecognitionState.MATCHING ->
                    listOf(buildRecommendStatusPlaceholderSection("正在获取推荐内容"))
                RecommendRecognitionState.NO_MATCH ->
                    listOf(buildRecommendStatusPlaceholderSection("未获取到推荐内容"))
                else -> emptyList()
            }
        }
        if (!isHomeRecommendMode()) {
            return real
        }
        val hero = real.first()
        val heroItems = hero.items.take(HERO_VISIBLE_COUNT)
        // Goes negative when the hero has more than ten items; coerceAtLeast(0) turns that into no
        // placeholders.
        val heroNeedPh = HERO_VISIBLE_COUNT - hero.items.size
        val heroFull = (heroItems + placeholderHeroItems(heroNeedPh.coerceAtLeast(0)))
            .take(HERO_VISIBLE_COUNT)
        val heroSection = hero.copy(items = heroFull)
        val lower = real.drop(1).filter { it.items.isNotEmpty() }
        if (isTouchDevice()) {
            return if (isPortraitTouchMode()) {
                splitPortraitHomeRecommendSections(listOf(heroSection) + lower)
            } else {
                listOf(heroSection) + lower
            }
        }
        // Rows stay hidden unless showAllRecommendRows is set or a reveal has started with a
        // positive count; scroll increments made before a reveal starts do not show rows here.
        if (!showAllRecommendRows && (!lowerRowsRevealStarted || lowerRowsRevealCount <= 0)) {
            return listOf(heroSection)
        }
        if (showAllRecommendRows) {
            return listOf(heroSection) + lower
        }
        return listOf(heroSection) + lower.take(lowerRowsRevealCount.coerceAtMost(lower.size))
    }

    /**
     * Builds a hero row from preferredHero or the first section, padded or cut to ten cards. The
     * title falls back to the first section's title and then to "推荐", and the id falls back to 1.
     * Lower rows always come from sections after index 0, even when preferredHero is a different
     * section.
     */
    private fun ensureHeroSectionLayout(
        sections: List<RecommendSection>,
        preferredHero: RecommendSection? = null,
    ): List<RecommendSection> {
        val hero = preferredHero ?: sections.firstOrNull()
        // Returns early only when there is neither a preferred hero nor any section.
        if (hero == null && sections.isEmpty()) return emptyList()
        val heroSource = hero?.items ?: emptyList()
        val heroFull = (heroSource.take(HERO_VISIBLE_COUNT) +
            placeholderHeroItems((HERO_VISIBLE_COUNT - heroSource.size).coerceAtLeast(0)))
            .take(HERO_VISIBLE_COUNT)
        val heroTitle = hero?.title?.takeIf { !it.isBlank() }
            ?: sections.firstOrNull()?.title?.takeIf { !it.isBlank() }
            ?: "推荐"
        val heroSection = RecommendSection(hero?.id ?: 1L, heroTitle, heroFull)
        val lower = sections.drop(1).filter { it.items.isNotEmpty() }
        if (lower.isNotEmpty()) {
            return listOf(heroSection) + lower
        }
        return listOf(heroSection)
    }

    /**
     * Splits the hero's first ten items into at most two rows of five with ids -2000 and -2001.
     * Only the first row keeps the title, and a spacer row with id -2002 follows when there are
     * two rows. Example: 7 items give rows of 5 and 2 plus the spacer; 3 items give one row and no
     * spacer. The hero built in buildSectionsForRender always has exactly ten items, so that path
     * always yields two rows.
     */
    private fun splitPortraitHomeRecommendSections(sections: List<RecommendSection>): List<RecommendSection> {
        val hero = sections.firstOrNull() ?: return sections
        val heroItems = hero.items.take(HERO_VISIBLE_COUNT)
        if (heroItems.isEmpty()) return sections
        val rows = heroItems.chunked(5).take(2).mapIndexed { index, chunk ->
            hero.copy(
                id = -2000L - index,
                title = if (index == 0) hero.title else "",
                items = chunk,
            )
        }
        val spacer = hero.copy(id = -2002L, title = "", items = emptyList())
        return if (rows.size >= 2) {
            listOf(rows[0], rows[1], spacer) + sections.drop(1)
        } else {
            rows + sections.drop(1)
        }
    }

    /**
     * Ids run -1, -2, … -count with blank titles; a count of zero or less gives no items.
     */
    private fun placeholderHeroItems(count: Int): List<SectionItem> {
        if (count <= 0) return emptyList()
        return (0 until count).map { index ->
            SectionItem(id = -(index + 1).toLong(), title = "")
        }
    }

    /**
     * A section's key covers its id, title, card count and the first and last card ids, so a
     * change confined to middle cards with the same ends and count does not resubmit.
     */
    private fun buildSectionRenderKey(sections: List<RecommendSection>): String =
        if (sections.isEmpty()) "empty"
        else sections.joinToString("#") { s ->
            val cards = s.items.size
            val first = s.items.firstOrNull()
            val last = s.items.lastOrNull()
            "${s.id}|${s.title}|c=$cards|f=${first?.id}|l=${last?.id}"
        }

    /**
     * Produces a key like "7@7:Movies:icon|9:News:icon"; it changes when the selection or any
     * chip's id, name or icon changes.
     */
    private fun buildSecondaryRenderKey(items: List<CategoryChip>, selectedId: Long?): String {
        val itemsKey = items.joinToString("|") { "${it.id}:${it.name}:${it.icon}" }
        return "$selectedId@$itemsKey"
    }

    /**
     * Converts the width to dp. Example: 1920 px at density 2.0 is 960 dp, which gives 5 columns.
     */
    private fun calcSpan(): Int {
        val displayMetrics = resources.displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        return when {
            widthDp >= 1100f -> 6
            widthDp >= 800f -> 5
            widthDp >= 600f -> 4
            else -> 3
        }
    }

    /**
     * Truncates toward zero; for example, 8 dp at density 2.625 becomes 21 px.
     */
    private fun getDp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Runs once per view: later calls return until onDestroyView clears the started flag. The
     * count becomes Int.MAX_VALUE so every lower row shows, and the coroutine checks the binding
     * and mode again before rendering.
     */
    fun triggerLowerRowsReveal(@Suppress("UNUSED_PARAMETER") reason: String) {
        if (!isHomeRecommendMode()) return
        if (lowerRowsRevealStarted) return

        lowerRowsRevealStarted = true
        lowerRowsRevealCount = Int.MAX_VALUE
        lowerRowsRevealJob?.cancel()
        lowerRowsRevealJob = viewLifecycleOwner.lifecycleScope.launch {
            if (_b == null || !isHomeRecommendMode()) return@launch
            renderTopMenuSections()
        }
    }

    /**
     * Raises the count by two, capped at the number of non-empty lower rows; with 5 such rows it
     * goes 0, 2, 4, 5. After triggerLowerRowsReveal the count is already Int.MAX_VALUE, so this
     * returns at once.
     */
    fun revealMoreLowerRows() {
        val lowerValid = resolveRecognizedRecommendSections().drop(1).count { it.items.isNotEmpty() }
        if (lowerRowsRevealCount >= lowerValid) return
        lowerRowsRevealCount = (lowerRowsRevealCount + 2).coerceAtMost(lowerValid)
        renderTopMenuSections()
    }

    private fun applyHomeRecommendFallbackGrid() {
        renderTopMenuSections()
    }

    /**
     * Loads one row per recommend category through pageRequests. Requests keyed for categories no
     * longer shown are cancelled, sections for dropped categories are removed, and each result is
     * merged into homeRecommendDisplaySections in category order before rendering. Results from an
     * older call are discarded by the token check.
     */
    private fun loadHomeRecommendRows(forceRefresh: Boolean) {
        homeRecommendLoadJob?.cancel()
        // Captured by every request started below; a later call raises the counter and makes these
        // results stale.
        val token = ++homeRecommendLoadToken
        val requestedCategories = recommendCategories

        // Drop pending recommend requests whose category is no longer shown.
        val activeKeys = requestedCategories.map { "recommend-${it.id}" }.toSet()
        pageRequests.activeRequests.keys
            .filter { key -> key.startsWith("recommend-") && key !in activeKeys }
            .forEach { key -> pageRequests.cancel(key) }
        if (requestedCategories.isEmpty()) {
            homeRecommendDisplaySections = emptyList()
            renderTopMenuSections()
            return
        }
        val requestedIds = requestedCategories.map { it.id }.toSet()
        // Drops rows whose category left the requested set, and keeps the others while their
        // reload is in flight.
        homeRecommendDisplaySections = homeRecommendDisplaySections.filter { it.id in requestedIds }

        requestedCategories.forEach { category ->
            pageRequests.request(
                "recommend-${category.id}",
                if (forceRefresh) RequestPriority.USER_INITIATED else RequestPriority.BACKGROUND,
            ) {
                val items = vm.loadRecommendItems(category.id, forceRefresh)
                // Also stops when the view has been destroyed since the request started.
                if (homeRecommendLoadToken != token || _b == null) return@request
                val section = RecommendSection(category.id, category.name, items.map { toSectionItem(it) })
                val others = homeRecommendDisplaySections.filter { it.id != category.id }
                // Sorted by the category's position in the requested list, so rows keep that order
                // no matter which request finishes first.
                homeRecommendDisplaySections = (others + section).sortedBy { shown ->
                    requestedCategories.indexOfFirst { it.id == shown.id }
                }
                renderTopMenuSections()
            }
        }
    }

    /**
     * Every state change ends here. The adapter gets new sections and chips only when their render
     * keys differ from the last submitted ones, while the portrait flag is set on every call. The
     * section list is shown only when it has rows, and the other containers stay hidden.
     */
    fun renderTopMenuSections() {
        val binding = _b ?: return

        val displaySections = buildSectionsForRender()
        // Evaluated for diagnostics only; the results are not used.
        displaySections.take(6).joinToString(" | ") { section ->
            "${section.title}[${section.items.size}]"
        }
        displaySections.size
        displaySections.firstOrNull()?.items?.firstOrNull()?.imageUrl

        val nextSectionsRenderKey = buildSectionRenderKey(displaySections)
        if (nextSectionsRenderKey != lastSectionsRenderKey) {
            sectionsAdapter.setPortraitTouchMode(isPortraitTouchMode() && isHomeRecommendMode())
            sectionsAdapter.submitSections(displaySections)
            lastSectionsRenderKey = nextSectionsRenderKey
        } else {
            sectionsAdapter.setPortraitTouchMode(isPortraitTouchMode() && isHomeRecommendMode())
        }
        val secondItems = bundleCategories.map { CategoryChip(it.id, it.name, it.icon) }
        val nextSecondaryRenderKey = buildSecondaryRenderKey(secondItems, selectedBundleCategoryId)
        if (nextSecondaryRenderKey != lastSecondaryRenderKey) {
            sectionsAdapter.submitCategoryChips(secondItems, selectedBundleCategoryId)
            lastSecondaryRenderKey = nextSecondaryRenderKey
        }
        binding.swipeRefreshTopRail.visibility = if (displaySections.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerHorizontalSections.visibility = if (displaySections.isEmpty()) View.GONE else View.VISIBLE
        binding.bundleChipsRow.visibility = View.GONE
        binding.contentFrame.visibility = View.GONE
        binding.recyclerVerticalGrid.visibility = View.GONE
        binding.paginationInfo.visibility = View.GONE
    }

    /**
     * Centers only in hero immersive mode and only for a view that is attached to the window.
     */
    private fun requestDeterministicCentering(primaryItemView: View) {
        if (_b == null) return
        if (!isHeroImmersiveMode || !primaryItemView.isAttachedToWindow) return
        centerTargetInSections(primaryItemView)
    }

    private fun applyFilter() {
        renderTopMenuSections()
    }

    /**
     * Scrolls the section list by the distance between the target's center and the list's center.
     * Example: list height 1000 and target center at y 700 give delta 200, which scrolls down 200
     * px. A gap within 8 dp is ignored so small offsets cause no movement.
     */
    fun centerTargetInSections(targetView: View) {
        if (_b == null) return
        val container = b.recyclerHorizontalSections
        if (container.height <= 0) return

        // Starts in the target's own coordinates; offsetDescendantRectToMyCoords moves the rect
        // into the container's coordinates.
        val bounds = Rect(0, 0, targetView.width, targetView.height)
        container.offsetDescendantRectToMyCoords(targetView, bounds)
        val delta = bounds.centerY() - container.height / 2

        if (abs(delta) <= getDp(8)) return

        container.stopScroll()
        container.scrollBy(0, delta)
    }

    /**
     * Scrolls both lists to the top at once and again after a post, so the jump still applies if a
     * layout pass was pending.
     */
    private fun resetHomeRecommendContentToTop() {
        if (!isHomeRecommendMode()) return
        b.recyclerHorizontalSections.stopScroll()
        b.recyclerVerticalGrid.stopScroll()
        (b.recyclerHorizontalSections.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        (b.recyclerVerticalGrid.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
        b.recyclerHorizontalSections.post {
            val binding = _b ?: return@post
            (binding.recyclerHorizontalSections.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            (binding.recyclerVerticalGrid.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Shows the top chrome, scrolls the content to the top and posts focus to the bottom menu. It
     * returns true whenever the host is MainActivity, which is how the back callback consumes the
     * press.
     */
    fun returnToCurrentPageButton(): Boolean {
        val mainActivity = activity as? MainActivity ?: return false
        mainActivity.setTopChromeVisible(true)
        resetHomeRecommendContentToTop()
        b.root.post { mainActivity.focusBottomMenu() }
        return true
    }

    fun showRefreshFailure() {
        _b?.swipeRefreshGrid?.isRefreshing = false
        _b?.swipeRefreshTopRail?.isRefreshing = false
    }

    /**
     * Marks the chip as selected and opens the category's playlist in the host container, on the
     * back stack so back returns here. The suppress flag stops the coming view teardown from
     * showing the top chrome again.
     */
    fun openBundleCategoryPlaylist(categoryId: Long, @Suppress("UNUSED_PARAMETER") title: String) {
        val bundleId = currentBundleId ?: return
        selectedBundleCategoryId = categoryId
        syncBundleCategoryChipSelection()
        suppressTopChromeRestoreOnDestroy = true
        val playlistFragment = VodCategoryPlaylistFragment().apply {
            arguments = Bundle().apply {
                putLong("bundle_id", bundleId)
                putLong("category_id", categoryId)
            }
        }
        parentFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.main_fragment_host, playlistFragment)
            .addToBackStack("vod_category_playlist")
            .commit()
    }

    /**
     * Grid items open details through this intent with a "vod_id" extra; section cards use
     * VodDetailActivity.openDetail instead.
     */
    fun openDetail(item: VodItem) {
        val intent = Intent(requireContext(), VodDetailActivity::class.java)
        intent.putExtra("vod_id", item.id)
        startActivity(intent)
    }

    /**
     * Passes the fields by position, so their order must match SectionItem's constructor
     * parameters.
     */
    fun toSectionItem(item: VodItem): SectionItem {
        return SectionItem(
            item.id,
            item.title,
            item.poster,
            item.remarks,
            item.year,
            item.area,
            item.imageUrl,
            item.typeName,
            item.score,
            item.actors,
            item.director,
            item.updateTime,
            item.playCount,
        )
    }

    /**
     * In bundle mode the reload forces the network and marks the top sections load as forced once
     * the snapshot arrives; otherwise the items load from the network with the category flag
     * false.
     */
    private fun refreshCurrentPage() {
        if (currentBundleId != null) {
            loadBundleCategories(true)
        } else {
            vm.loadVods(true, currentFilter, currentCategoryId, false, false)
        }
    }

    /**
     * Depth-first search for the first shown, focusable descendant. A RecyclerView is never
     * returned itself. Another ViewGroup is returned only when none of its children qualified and
     * it is focusable and not a FrameLayout, ScrollView or HorizontalScrollView. Hidden subtrees
     * are skipped.
     */
    private fun findPreferredFocusableTarget(view: View): View? {
        if (!view.isShown) return null
        if (view is RecyclerView) {
            for (index in 0 until view.childCount) {
                val target = findPreferredFocusableTarget(view.getChildAt(index))
                if (target != null) return target
            }
            return null
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val target = findPreferredFocusableTarget(view.getChildAt(index))
                if (target != null) return target
            }
            if (view.isFocusable && view !is FrameLayout && view !is ScrollView && view !is HorizontalScrollView) {
                return view
            }
            return null
        }
        return if (view.isFocusable) view else null
    }

    /**
     * Returns the focusable view whose tag equals categoryId. Without one, it returns the first
     * focusable view tagged with any Long; with a null id, that first tagged view is the result.
     */
    private fun findSecondaryCategoryFocusTarget(view: View, categoryId: Long?): View? {
        if (!view.isShown) return null
        if (categoryId != null && view.tag == categoryId && view.isFocusable) return view
        if (view is ViewGroup) {
            var fallback: View? = null
            for (index in 0 until view.childCount) {
                val target = findSecondaryCategoryFocusTarget(view.getChildAt(index), categoryId)
                if (target != null) {
                    if (categoryId != null && target.tag == categoryId) return target
                    if (fallback == null) fallback = target
                }
            }
            if (fallback != null) return fallback
        }
        return if (view.isFocusable && view.tag is Long) view else null
    }

    /**
     * Tries the primary card first, then the first item of the row list. When that item is not
     * laid out yet, the focus request is posted and true is still returned, so callers stop
     * looking for other targets.
     */
    private fun requestTopSectionPrimaryCardFocus(view: View): Boolean {
        val primaryCard = view.findViewById<View>(R.id.vod_primary_card)
        if (primaryCard != null && primaryCard.isShown && primaryCard.requestFocus()) return true
        val row = view.findViewById<RecyclerView>(R.id.vod_section_row_list) ?: return false
        row.scrollToPosition(0)
        val firstItem = row.findViewHolderForAdapterPosition(0)?.itemView
        if (firstItem != null && firstItem.isShown && firstItem.requestFocus()) return true
        row.post { row.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
        return true
    }

    override fun refreshFromTopMenuDoubleClick() {
        if (_b != null && isAdded) {
            refreshCurrentPage()
        }
    }

    /**
     * Each branch waits for two posts: the first lets the list scroll to position 0, and the
     * second waits for that layout so holder 0 exists. The sections try the primary card, then the
     * selected chip, then any preferred focusable, then the item itself. The method returns true
     * as soon as the work is posted, before focus is known.
     */
    override fun requestPrimaryContentFocus(): Boolean {
        val binding = _b ?: return false
        val sections: View = binding.recyclerHorizontalSections
        if (sections.visibility == View.VISIBLE) {
            sections.post {
                val recycler = _b?.recyclerHorizontalSections ?: return@post
                recycler.scrollToPosition(0)
                recycler.post {
                    val itemView = _b?.recyclerHorizontalSections
                        ?.findViewHolderForAdapterPosition(0)?.itemView ?: return@post
                    if (requestTopSectionPrimaryCardFocus(itemView)) return@post
                    val chip = findSecondaryCategoryFocusTarget(itemView, selectedBundleCategoryId)
                    if (chip != null && chip.requestFocus()) return@post
                    val preferred = findPreferredFocusableTarget(itemView)
                    if (preferred != null && preferred.requestFocus()) return@post
                    itemView.requestFocus()
                }
            }
            return true
        }
        val grid: View = binding.recyclerVerticalGrid
        if (grid.visibility == View.VISIBLE) {
            grid.post {
                val recycler = _b?.recyclerVerticalGrid ?: return@post
                recycler.scrollToPosition(0)
                recycler.post {
                    val itemView = _b?.recyclerVerticalGrid
                        ?.findViewHolderForAdapterPosition(0)?.itemView ?: return@post
                    (findPreferredFocusableTarget(itemView) ?: itemView).requestFocus()
                }
            }
            return true
        }
        return false
    }

    /**
     * May run before the view exists; the value is stored, but onViewCreated replaces it with the
     * host activity's setting. Once the adapters exist, both adapters and both lists are updated.
     */
    fun setRemoteFocusModeEnabled(remoteFocusModeEnabled: Boolean) {
        this.remoteFocusModeEnabled = remoteFocusModeEnabled
        if (!::adapter.isInitialized || !::sectionsAdapter.isInitialized) return
        if (adapter.remoteFocusModeEnabled != remoteFocusModeEnabled) {
            adapter.remoteFocusModeEnabled = remoteFocusModeEnabled
            adapter.notifyDataSetChanged()
        }
        sectionsAdapter.setRemoteFocusModeEnabled(remoteFocusModeEnabled)
        _b?.recyclerVerticalGrid?.isFocusableInTouchMode = remoteFocusModeEnabled
        _b?.recyclerHorizontalSections?.isFocusableInTouchMode = remoteFocusModeEnabled
    }

    override fun primaryContentFocusView(): View? = null
}

/**
 * Number of cards in the hero row; the portrait split turns these into two rows of five.
 */
private const val HERO_VISIBLE_COUNT = 10
