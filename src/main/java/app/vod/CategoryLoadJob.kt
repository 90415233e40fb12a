/*
 * Loads a category's sections for the category page, with one repository call per id, and applies
 * the merged result to the fragment only while the load is still current. CategoryLoadJob wraps
 * the suspend loader as the page's request block, and CategorySections carries the merged
 * sections. The success path and the failure path both check the load token, the selected category
 * and the view binding first, so a stale load or one whose view is gone leaves the UI untouched.
 * The failure is then rethrown to the caller.
 */
package app.vod

import app.helpers.AppUtils
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException

private suspend fun VodCategoryPlaylistFragment.loadCategoryJob(
    categoryIds: List<Long>,
    categoryId: Long,
    forceReload: Boolean,
    loadToken: Long,
    expectedCategoryId: Long,
    updateFilterRows: Boolean,
    applyFiltersFlag: Boolean,
) {
    (_b ?: return).swipeRefresh.isRefreshing = true
    val result = try {
        val repo = AppUtils.getAppContainer(requireContext()).categoryRepository
        // The ids load one after another, and their sections are joined in id order; an empty id
        // list gives a successful load with no sections.
        val merged = categoryIds.toList().flatMap { id ->
            repo.loadSections(id, forceReload, false).sections
        }
        Result.success(CategorySections(categoryId, "", merged))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    result.getOrNull()?.let { categorySections ->
        if (loadToken != loadThirdAndPostersToken) return@let
        if (selectedCategoryId != expectedCategoryId) return@let
        val b = _b ?: return@let
        b.swipeRefresh.isRefreshing = false
        val sectionsList = categorySections.sections
        // In home-recommend mode only sections that have items are rendered: for example, with
        // three sections of which one has items, one section is rendered. If no section has items,
        // the normal poster path below runs instead.
        if (isHomeRecommendMode) {
            val nonBlankSections = sectionsList.filter { it.items.isNotEmpty() }
            if (nonBlankSections.isNotEmpty()) {
                renderHomeRecommendSections(nonBlankSections)
                isPosterLoading = false
                return@let
            }
        }
        sections = sectionsList
        val allSection = sectionsList.firstOrNull { it.key == "__all__" }
        // Without an "__all__" section, merge every section's items, keeping the first of each id.
        val posters = allSection?.items
            ?: sectionsList.flatMap { it.items }.distinctBy { it.id }
        // For example, with no "__all__" section, section A holding items [1,2] and section B
        // holding [2,3] give posters [1,2,3], with item 2 taken from A.
        allItemsInCategory = posters
        loadedCategoryId = categoryId
        // The filter rows and the applied region are set before applyFilters, which then works on
        // the new allItemsInCategory.
        updateFilterRowsAfterLoad(updateFilterRows)
        appliedRegionCategoryId = selectedRegionCategoryId
        applyFilters(applyFiltersFlag)
        isPosterLoading = false
        if (activeGenres().contains(selectedTypeKey)) {
            loadStructuredPosters(null, selectedTypeKey)
        }
    }
    // Runs the same staleness checks as the success path, so only the current load shows its
    // error.
    result.exceptionOrNull()?.let { error ->
        if (error is CancellationException) throw error
        if (loadToken != loadThirdAndPostersToken) return@let
        if (selectedCategoryId != expectedCategoryId) return@let
        val b = _b ?: return@let
        b.swipeRefresh.isRefreshing = false
        showLoadFailure(error)
        isPosterLoading = false
    }

    // Returns normally on success; on failure it rethrows the error after the UI has already shown
    // it.
    result.getOrThrow()
}

/** The sections of a category load: [categoryId], its name and the sections ("__all__" first when the server sends it). */
data class CategorySections(
    @JvmField val categoryId: Long,
    @JvmField val name: String,
    @JvmField val sections: List<model.SectionItem>,
) {
    /**
     * Returns the same list as sections.
     */
    val categories: List<model.SectionItem> get() = sections
}

/** The "posters" request of the category page: loadCategoryJob run by the page's RequestRegistry. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun CategoryLoadJob(
    fragment: VodCategoryPlaylistFragment,
    categoryIds: List<Long>,
    categoryId: Long,
    updateFilterRows: Boolean,
    loadToken: Long,
    expectedCategoryId: Long,
    forceReload: Boolean,
    applyFiltersFlag: Boolean,
    completion: Any?,
): Function1<Any?, Any?> = vod.requestBlock {
    // The arguments are passed in the loader's own parameter order, which differs from this
    // function's.
    fragment.loadCategoryJob(categoryIds, categoryId, forceReload, loadToken, expectedCategoryId, updateFilterRows, applyFiltersFlag)
}
