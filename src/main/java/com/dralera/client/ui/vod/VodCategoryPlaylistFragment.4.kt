package com.dralera.client.ui.vod

import J3.l_2
import android.content.Intent
import android.content.res.Configuration
import android.widget.Toast
import androidx.fragment.app.B_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a_2
import com.dralera.client.R
import com.dralera.client.ui.search.SearchActivity
import databinding.VodCategoryPlaylistBinding
import app.cache.FetchTrigger
import app.belroria.RequestRegistry
import vod.LoadAllBundlesRequest
import vod.LoadCategoryGenresRequest
import app.vod.VodCardAdapter
import vod.VodNavActionType
import app.vod.VodNavAdapter
import app.vod.VodNavItem

/**
 * Drives the VOD category page: bundles in the primary list, categories and a row of actions in
 * the secondary list, filter chips and a poster grid. It also moves remote or keyboard focus
 * between them.
 */
open class VodCategoryPlaylistFragment : B_2() {

    /**
     * Nullable backing field. `b` throws while it is null, so callbacks that run later from a post
     * read `_b` and stop quietly.
     */
    var _b: VodCategoryPlaylistBinding? = null
    val b: VodCategoryPlaylistBinding get() = _b!!
    lateinit var pageRequests: RequestRegistry

    lateinit var primaryAdapter: VodNavAdapter
    lateinit var secondaryAdapter: VodNavAdapter
    private lateinit var secondaryActionsAdapter: VodNavAdapter
    lateinit var posterAdapter: VodCardAdapter

    var selectedBundleId: Long? = null
    var selectedCategoryId: Long? = null
    var selectedTypeKey: String? = null
    var filterGenres: List<String> = emptyList()
    var lastPosterFocusPosition = 0
    var restorePosterFocusOnRight = false
    private var immersivePosterMode = false
    var isFilterPageMode = false
    var isHomeRecommendMode = false
    var categoryPageFailed = false
    /**
     * Copied into each genre request when it is enqueued (see loadCategoryGenres).
     */
    var loadThirdAndPostersToken = 0L
    /**
     * Poster position still waiting to be anchored. NO_POSITION means none is pending.
     */
    var pendingPosterTargetPosition = RecyclerView.NO_POSITION
    private var pendingPosterRowHeightHint = 0
    private var posterSpanCount = 0

    /**
     * Scrolls first so row 0 gets laid out, then focuses on the next frame. If the holder is still
     * missing, one more frame is tried before giving up.
     */
    fun focusFirstPrimary() {
        if (primaryAdapter.items.isEmpty()) return
        val layoutManager = b.primaryList.layoutManager as? LinearLayoutManager
        layoutManager?.p1(
            0,
            b.primaryList.paddingTop,
        )
        b.primaryList.post {
            b.primaryList.requestFocus()
            val holder = b.primaryList.J(0)
            if (holder != null) {
                holder.a.requestFocus()
            } else {
                b.primaryList.post {
                    b.primaryList.J(0)?.a?.requestFocus()
                }
            }
        }
    }

    private fun focusSelectedPrimary() {
        val index = primaryAdapter.indexOfId(selectedBundleId)
        if (index == -1) return
        val layoutManager = b.primaryList.layoutManager as? LinearLayoutManager
        layoutManager?.p1(
            index,
            b.primaryList.paddingTop,
        )
        b.primaryList.post {
            b.primaryList.J(index)?.a?.requestFocus()
        }
    }

    /**
     * -1001L and -1002L are looked up as item ids in the actions adapter, not in the category
     * list.
     */
    private fun focusFirstSecondary() {
        focusSecondaryAction(-1001L)
    }

    /**
     * Order matters: poster-only layout wins over recommend mode, which wins over filter mode.
     * Only otherwise is the selected category focused.
     */
    fun focusSelectedSecondary() {
        if (posterOnlyLayout) {
            b.posterGrid.post {
                val grid = _b?.posterGrid ?: return@post
                // coerceAtLeast(0) keeps a negative stored position out of the lookup. If that
                // poster has no view, the grid itself takes focus.
                val view = grid.J(lastPosterFocusPosition.coerceAtLeast(0))?.a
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
            _b?.secondaryActionsList?.J(index)?.a?.requestFocus()
        }
    }

    fun focusSecondaryCategoryAt(index: Int) {
        // Retries on later frames while the row has no view holder yet.
        fun focusTarget(position: Int, attemptsLeft: Int) {
            val list = _b?.secondaryList ?: return
            val holder = list.J(position)
            if (holder != null) {
                holder.a.requestFocus()
            } else if (attemptsLeft > 0) {
                list.post {
                    focusTarget(position, attemptsLeft - 1)
                }
            }
        }

        // An out-of-range index is ignored, so an empty list never scrolls.
        if (index < 0 || index >= secondaryAdapter.items.size) return
        val layoutManager = b.secondaryList.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisible =
                layoutManager.c1(0, layoutManager.H(), true, false)?.let(a_2::S) ?: RecyclerView.NO_POSITION
            val lastVisible =
                layoutManager.c1(layoutManager.H() - 1, -1, true, false)?.let(a_2::S) ?: RecyclerView.NO_POSITION
            // Scrolls only when index falls outside firstVisible..lastVisible. When no child is
            // found both are NO_POSITION (-1), so any index of 0 or more scrolls.
            if (index > lastVisible || firstVisible > index) {
                b.secondaryList.j0(index)
            }
        }
        b.secondaryList.post {
            // Allows two extra frames for the holder to appear, three tries in all.
            focusTarget(index, 2)
        }
    }

    fun focusPosterFromSecondary() {
        // A failed category page is retried before focus moves, so the grid can fill.
        if (usesCategoryPaging() && categoryPageFailed) {
            loadNextCategoryPage(true)
        }
        if (canMoveFocusToPoster()) {
            val targetIndex = if (restorePosterFocusOnRight) {
                // Clamps the restored position to the poster range. On an empty list lastIndex is
                // -1, so the range becomes 0..0.
                lastPosterFocusPosition.coerceIn(0, (posterAdapter.items.lastIndex).coerceAtLeast(0))
            } else {
                0
            }
            val layoutManager = b.posterGrid.layoutManager as? GridLayoutManager
            // Falls back to the cached posterSpanCount; if that is 0, the target is treated as row
            // 0. Example: index 7 with 4 spans is row 1, so immersive mode is switched on.
            val spanCount = layoutManager?.Q?.coerceAtLeast(1) ?: posterSpanCount
            val rowIndex = if (spanCount > 0) targetIndex / spanCount else 0
            // The first row leaves immersive mode and scrolls directly. Later rows are anchored
            // through the pending target instead.
            if (rowIndex == 0) {
                if (immersivePosterMode) {
                    setImmersivePosterMode(false)
                }
                b.posterGrid.j0(targetIndex)
            } else {
                if (!immersivePosterMode) {
                    setImmersivePosterMode(true)
                }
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
            // Runs after layout. The grid is focused first so focus stays inside it when the
            // poster view is not available yet.
            b.posterGrid.post {
                b.posterGrid.requestFocus()
                b.posterGrid.J(targetIndex)?.a?.requestFocus()
            }
        } else {
            focusSelectedSecondary()
        }
    }

    /**
     * Returns true when the action was consumed. RECOMMEND returns false and is left to the
     * caller.
     */
    fun handleSecondaryAction(item: VodNavItem): Boolean {
        return when (item.type) {
            VodNavActionType.SEARCH -> {
                startActivity(Intent(requireContext(), SearchActivity::class.java))
                true
            }
            VodNavActionType.RECOMMEND -> false
            VodNavActionType.FILTER -> {
                enterFilterPageMode()
                focusActiveFilterChipFromSecondary()
                true
            }
        }
    }

    fun focusActiveFilterChipFromSecondary(): Boolean {
        enterFilterPageMode()
        // With neither chip row populated, a toast is shown and focus stays where it is.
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
        // Region chips take precedence. Among type chips, the one tagged with selectedTypeKey is
        // preferred, then the first.
        if (regionChips.isNotEmpty()) {
            return regionChips.first().requestFocus()
        }
        val typeChips = filterChips(b.typeChipRow)
        val target = typeChips.firstOrNull { view -> view.tag == selectedTypeKey }
            ?: typeChips.firstOrNull()
            ?: return false
        return target.requestFocus()
    }

    fun isTouchDevice(): Boolean {
        // A missing view and context count as non-touch, and as not portrait in isPortraitLayout.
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

    private fun loadAll(userInitiated: Boolean) {
        pageRequests.enqueue(
            "bundles",
            if (userInitiated) FetchTrigger.USER_INITIATED else FetchTrigger.BACKGROUND,
            LoadAllBundlesRequest(this, userInitiated, null),
        )
    }

    private fun loadCategoryGenres(categoryId: Long, userInitiated: Boolean) {
        // The token is read now, so a later change to loadThirdAndPostersToken is not seen by this
        // request.
        val selectionToken = loadThirdAndPostersToken
        pageRequests.enqueue(
            "genres",
            FetchTrigger.BACKGROUND,
            LoadCategoryGenresRequest(this, userInitiated, categoryId, selectionToken, null),
        )
    }

    private fun loadCountryPosters(country: String) {
        // The type key is passed only when it is one of filterGenres; otherwise null.
        loadStructuredPosters(country, selectedTypeKey.takeIf { it in filterGenres })
    }

    suspend fun <T> loadFilterCategories(ids: List<Long>, loader: suspend (Long) -> T): List<T> {
        return l_2.y(ids).map { id -> loader(id) }
    }

    /**
     * Matches the listed names after trimming, exactly or as substrings. The English forms are
     * compared lowercased.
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
        // Exact match against RECOMMEND_CATEGORY_NAMES, or any name containing the listed
        // substring.
        return normalized in RECOMMEND_CATEGORY_NAMES || normalized.contains("\u63a8\u8350")
    }
    /**
     * Substring match, so any name containing one of these entries counts.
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

    private companion object {
        private val RECOMMEND_CATEGORY_NAMES = setOf(
            "\u9996\u9875\u63a8\u8350",
            "\u4e16\u754c\u676f\u63a8\u8350",
        )
    }
}
