package com.dralera.client.ui.vod

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dralera.client.R
import databinding.VodCategoryPlaylistBinding
import kotlinx.coroutines.Job
import model.SecondCategory
import model.SectionItem
import model.SectionItem2
import model.VodItem
import model.VodSection
import app.vod.FocusRow
import vodui.GenreSections
import vodui.RegionOption
import app.vod.SortOrder

class VodCategoryPlaylistFragment : Fragment() {
    var _binding: VodCategoryPlaylistBinding? = null
    var appliedCountry: String? = null
    var appliedRegionCategoryId: Long? = null
    var countryItems: List<VodItem>? = null
    private var countryLoadJob: Job? = null
    var countryLoadToken: Long = 0L
    private var defaultCategoryIdInBundle: Long? = null
    private var filterAllCategories: Boolean = false
    var isFilterPageMode: Boolean = false
    var isPosterLoading: Boolean = false
    private var isSecondaryDropdownExpanded: Boolean = false
    var lastPosterFocusPosition: Int = 0
    var loadedCategoryId: Long? = null
    var restorePosterFocusOnRight: Boolean = false

    private lateinit var sectionAdapter: FocusRow

    var selectedCategoryId: Long? = null
    var selectedCountry: String? = null
    var selectedRegionCategoryId: Long? = null
    var selectedSectionKey: String? = null
    private var secondCategories: List<SecondCategory> = emptyList()
    var selectedTypeKey: String? = null
    private var selectedYear: String? = null
    private var selectedSortMode: SortOrder? = null
    var filterGenres: List<String> = emptyList()
    var categoryGenres: List<String> = emptyList()

    private fun onRegionChipClick(
        option: RegionOption,
    ) {
        val country = option.country
        // Mixes types on purpose: a country string never equals a Long region id, so a
        // country-less chip counts as already selected only when both selectedCountry and
        // selectedRegionCategoryId are null.
        val currentSelection: Any? = selectedCountry ?: selectedRegionCategoryId
        // A repeat tap is ignored only if the category on screen is still the selected one. For
        // the country-less chip, "show all" must also already be on.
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
        // Cancels any running country load and moves the token past its old value before the
        // country state is cleared.
        countryLoadToken += 1L
        selectedCountry = null
        countryItems = null
        appliedCountry = null
        appliedRegionCategoryId = null
        selectedRegionCategoryId = null
        // Read before filterAllCategories is forced to true, so the reload test below can tell
        // that a filter was active until this tap.
        val wasFiltering = !filterAllCategories
        filterAllCategories = true
        syncFilterChipSelection(binding.regionChipRow, selectedRegionCategoryId)
        val defaultId = defaultCategoryIdInBundle
        // Reloads only when a default category exists and something differs. Otherwise the posters
        // already on screen are filtered again without a fetch.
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
            // In filter-page mode a type key that is one of the filter genres goes through the
            // structured loader instead of local filtering.
            if (isFilterPageMode && filterGenres.contains(selectedTypeKey)) {
                loadStructuredPosters(null, selectedTypeKey)
            } else {
                applyFilters(false)
            }
        }
    }

    private fun onSortChipClick(
        mode: SortOrder,
    ) {
        selectedSortMode = mode
        syncFilterChipSelection(binding.sortChipRow, selectedSortMode)
        applyFilters(false)
    }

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

        // Pinning happens after every chip is added, then selection is synced once over the
        // finished row.
        pinFirstFilterChip(binding.sortChipRow)
        syncFilterChipSelection(binding.sortChipRow, selectedSortMode)
    }

    private fun onThirdChipClick(
        section: SectionItem,
    ) {
        selectedSectionKey = section.key
        syncThirdSelection()
        applySectionItems()
    }

    private fun rebuildThirdChips(sectionItems: List<SectionItem>) {
        binding.thirdChipRow.removeAllViews()
        // With no sections there is nothing to select, and immersive poster mode is turned off.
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

            // Focus and scroll are captured before the chips are removed, because the focused
            // views are destroyed by the rebuild.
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
            // Posted so the scroll lands after the new chips are laid out. _binding is read again
            // because the view may be gone by then.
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

    fun rebuildYearChips() {
        val nextYears = buildYearOptions()
        val existing = filterChips(binding.yearChipRow)
        // Only tags are compared, so a changed label with the same tags keeps the old chips.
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
        // Focus is restored only if a year chip held it, so a rebuild never pulls focus away from
        // elsewhere.
        val wasFocusingChips = existing.any { it.hasFocus() }
        val posterScrollX = binding.yearChipScroll.scrollX
        clearFilterChips(binding.yearChipRow)
        // An empty list leaves the row empty, with no pinned chip and no selection sync.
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

    private fun refreshSecondaryDropdownTitle() {
        if (!isPortraitLayout()) return
        // Falls back to the fixed label when no category is selected or the id is not in
        // secondCategories.
        val name = selectedCategoryId?.let { id ->
            secondCategories.firstOrNull { it.id == id }?.name
        } ?: "小分类"
        binding.secondaryDropdownTitle.text = "$name${if (isSecondaryDropdownExpanded) " ▲" else " ▼"}"
    }

    fun renderHomeRecommendSections(rawSectionItems: List<SectionItem>) {
        val sections = rawSectionItems
            .filter { section -> section.items.isNotEmpty() }
            .mapIndexed { index, section ->
                VodSection(
                    index = index + 1L,
                    name = section.title,
                    videos = section.items.map { video ->
                        SectionItem2(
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
        // Driven by the unsplit sections, so the split portrait rows do not change whether the
        // empty view shows.
        binding.emptyView.visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
        if (displaySections.isNotEmpty()) {
            // Runs after the adapter has taken the new sections. _binding is checked because the
            // view may be destroyed before the post runs.
            binding.sectionList.post {
                val currentBinding = _binding ?: return@post
                val list = currentBinding.sectionList
                list.j0(0)
                updateCategoryStats()
                // Focus is claimed only on non-touch devices, where list focus drives navigation.
                if (!isTouchDevice()) {
                    list.requestFocus()
                    list.J(0)?.a?.requestFocus()
                }
            }
        }
    }
}
