package com.dralera.client.ui.vod

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dralera.client.R
import databinding.VodCategoryPlaylistBinding
import model.AppSettings
import model.SecondCategory
import model.SectionItem
import model.VodItem
import model.VodSection
import popup.applyPopupDefaults
import popup.popupBackground
import theme.getResourceColor
import vod.CategoryAdapter
import vod.CategoryPager
import app.vod.FadingEdgeDrawable
import app.vod.ItemComparator
import app.vod.TextStyle
import app.vod.VodCardAdapter
import vod.VodSortMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

open class VodCategoryPlaylistFragment : Fragment() {
    var _b: VodCategoryPlaylistBinding? = null

    lateinit var primaryAdapter: CategoryAdapter
    lateinit var secondaryAdapter: CategoryAdapter
    lateinit var posterAdapter: VodCardAdapter

    private var secondCategories: List<SecondCategory> = emptyList()
    var sections: List<SectionItem> = emptyList()
    var filterGenres: List<String> = emptyList()

    var selectedCategoryId: Long? = null
    var selectedRegionCategoryId: Long? = null
    var selectedSectionKey: String? = null
    var selectedTypeKey: String? = null
    private var selectedSortMode: VodSortMode = VodSortMode.DEFAULT

    var categoryGenresLoadedId: Long? = null
    var filterOptionsLoaded: Boolean = false
    var isFilterPageMode: Boolean = false
    var isHomeRecommendMode: Boolean = false
    var isPosterLoading: Boolean = false
    private var immersivePosterMode: Boolean = false

    val categoryPager = CategoryPager()
    open val posterColumnGapScale: Float = 0.70f
    open val categoryPosterTextStyle: TextStyle = TextStyle()
    open var posterOnlyLayout: Boolean = false

    private var posterSubmissionToken: Long = 0L
    private var posterSpanCount = 5
    private var isSecondaryDropdownExpanded = false
    private var secondaryDropdownPopup: PopupWindow? = null

    private fun sortItems(items: List<VodItem>): List<VodItem> {
        return when (selectedSortMode) {
            VodSortMode.DEFAULT -> items
            VodSortMode.RATING_DESC -> items.sortedWith(ItemComparator(3))
            VodSortMode.YEAR_DESC -> items.sortedWith(ItemComparator(4))
        }
    }

    // Splits the first section's items into up to two rows of five for the portrait home layout.
    private fun splitPortraitHomeRecommendRows(sections: List<VodSection>): List<VodSection> {
        // An empty input, or a first section with no items, is returned unchanged.
        val hero = sections.firstOrNull() ?: return sections
        val heroItems = hero.items.take(10)
        if (heroItems.isEmpty()) return sections
        // A first section with 12 items gives rows of 5 and 5, and one with 7 gives rows of 5 and
        // 2. The rows get ids -1000 and -1001, and only the first keeps the section name.
        val split = heroItems.chunked(5).take(2).mapIndexed { index, rowItems ->
            VodSection(
                id = -1_000L - index,
                name = if (index == 0) hero.name else "",
                items = rowItems
            )
        }
        return split + sections.drop(1)
    }

    private fun structuredGenreOptionsLoaded(): Boolean {
        // Outside filter mode, genres count as loaded only if they were loaded for the selected
        // category. A null id on both sides also compares equal.
        return if (isFilterPageMode) filterOptionsLoaded else categoryGenresLoadedId == selectedCategoryId
    }

    // Only the most recent submission token is applied; older ones are dropped.
    private fun submitPosterSafely(items: List<VodItem>, token: Long = ++posterSubmissionToken) {
        if (token != posterSubmissionToken) return
        // While this check is true, the same items and token are posted back to the list's queue
        // instead of being applied now.
        if (b.posterList.S()) {
            b.posterList.post {
                // A null binding means the view was destroyed before the posted retry ran, so the
                // retry is skipped.
                if (_b != null) submitPosterSafely(items, token) else Unit
            }
            return
        }
        posterAdapter.releasePosterLoads()
        posterAdapter.items = items
        posterAdapter.d()
    }

    fun syncFilterChipSelection(layout: LinearLayout, selectedTag: Any?) {
        filterChips(layout).forEach { chip -> chip.isSelected = chip.tag == selectedTag }
    }

    fun syncThirdSelection() {
        for (i in 0 until b.typeChipContainer.childCount) {
            val chip = b.typeChipContainer.getChildAt(i)
            chip.isSelected = chip.tag == selectedTypeKey
        }
        syncFilterChipSelection(b.typeChipRow, selectedTypeKey)
    }

    fun updateCategoryStats() {
        val localBinding = _b ?: return
        val total = categoryPager.totalCount
        // A missing grid manager or a negative position falls back to position 0, and an unknown
        // page falls back to 0.
        val firstVisible = (localBinding.posterList.layoutManager as? GridLayoutManager)
            ?.Z0()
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
        // An independent header replaces both stat texts.
        if (isIndependentHeaderRendered) {
            localBinding.tvCategoryStats.visibility = View.GONE
            localBinding.tvImmersiveStats.visibility = View.GONE
            return
        }
        val topScrim = localBinding.tvImmersiveStats
        // The scrim drawable is built once and reused. Sizes are in dp, so density 2 gives 20, 64
        // and 24 px.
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
        // Stats need paging and a known total, and only show in immersive mode, poster-only
        // layout, or with the third chip row visible.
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

    fun updateFilterRowsAfterLoad(safeGenreFiltering: Boolean) {
        if (!safeGenreFiltering) {
            resetFilterSelectionsByCurrentData()
            rebuildFilterRows()
            return
        }
        // The current type key is kept if it is a known genre or section key. Otherwise "__all__"
        // is preferred, then the first section, then "__all__" even when no section has that key.
        var keepSection = selectedTypeKey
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
        // Type and section selection are kept identical after a load.
        selectedTypeKey = keepSection
        selectedSectionKey = keepSection
        rebuildTypeChips()
        rebuildYearChips()
        syncFilterChipSelection(b.regionChipRow, selectedRegionCategoryId)
        applyHeaderModeVisibility()
    }

    fun updatePageJumpButton() {
        val localBinding = _b ?: return
        val shouldShow = usesCategoryPaging() && selectedCategoryId != null
        localBinding.btnPageJump.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // The button stays disabled while posters load or when there are no pages.
        localBinding.btnPageJump.isEnabled = categoryPager.pageCount > 0 && !isPosterLoading
        updateCategoryStats()
    }

    private fun updatePosterSpanByHomeReference() {
        val localBinding = _b ?: return
        // Home recommend mode keeps its own span count.
        if (isHomeRecommendMode) return
        if (posterOnlyLayout) {
            // Poster-only layout always uses 5 columns.
            posterSpanCount = 5
            (localBinding.posterList.layoutManager as? GridLayoutManager)?.C1(posterSpanCount)
            localBinding.posterList.R()
            return
        }
        if (isPortraitTouchMode()) {
            val desiredSpan = if (shouldUseThreeColumnsInPortrait()) 3 else 4
            // The layout manager is only touched when the portrait span actually changes.
            if (posterSpanCount != desiredSpan) {
                posterSpanCount = desiredSpan
                (localBinding.posterList.layoutManager as? GridLayoutManager)?.C1(posterSpanCount)
            }
            return
        }
        val contentWidth = localBinding.posterList.width
        // Nothing is computed until the list has a measured width.
        if (contentWidth <= 0) return
        val metrics = localBinding.root.resources.displayMetrics
        val effectiveWidth = contentWidth + secondaryPanelExtraWidthPx()
        val screenDp = metrics.widthPixels / metrics.density
        // Match the home screen's tile width so both screens show posters at the same size.
        val homeTileWidth = metrics.widthPixels.toFloat() / calcHomeSpanByScreenWidth(screenDp)
        val newSpan = (effectiveWidth / homeTileWidth)
            .roundToInt()
            .coerceIn(2, 5)
        localBinding.posterList.R()
        if (newSpan == posterSpanCount) return
        posterSpanCount = newSpan
        (localBinding.posterList.layoutManager as? GridLayoutManager)?.C1(posterSpanCount)
    }

    private fun updatePrimarySelectionSafely(selectedId: Long?) {
        if (b.primaryList.S()) {
            b.primaryList.post {
                if (_b != null) updatePrimarySelectionSafely(selectedId) else Unit
            }
            return
        }
        primaryAdapter.setSelectedId(selectedId)
    }

    private fun updateSecondarySelectionSafely(selectedId: Long?) {
        if (b.secondaryList.S()) {
            b.secondaryList.post {
                if (_b != null) updateSecondarySelectionSafely(selectedId) else Unit
            }
            return
        }
        secondaryAdapter.setSelectedId(selectedId)
    }

    private fun usesCategoryPaging(): Boolean {
        // Paging applies only to plain category browsing.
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

    private fun showSecondaryDropdownMenu() {
        if (secondCategories.isEmpty()) return
        // Any open menu is closed first, so only one popup is ever tracked.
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
        // Before layout the anchor width is 0, so 160 dp is used, which is 480 px at density 3.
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
            // Every dismissal, including outside taps, runs the same cleanup.
            setOnDismissListener {
                dismissSecondaryDropdownMenu()
            }
        }
        // State is recorded before showing, so the title and button animation reflect the open
        // menu.
        secondaryDropdownPopup = popup
        isSecondaryDropdownExpanded = true
        refreshSecondaryDropdownTitle()
        animateSecondaryDropdownButton(true)
        popup.showAsDropDown(anchor, 0, 0)
    }
}
