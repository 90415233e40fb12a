package vod

import app.helpers.AppUtils
import app.vod.VodNavItem
import app.vod.VodNavType
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import model.BundleCategoriesSnapshot

// The page requests of the VOD category page. RequestRegistry (Java) runs a request as a
// Function1 over the continuation, which is what a suspend block compiles to.

@Suppress("UNCHECKED_CAST")
fun requestBlock(block: suspend () -> Unit): Function1<Any?, Any?> = block as Function1<Any?, Any?>

/**
 * Loads the bundles: the kept ones first on a background load, then the server's; fills the
 * primary list and binds the selected bundle's categories.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun LoadAllBundlesRequest(fragment: VodCategoryPlaylistFragment, userInitiated: Boolean, completion: Any?): Function1<Any?, Any?> =
    requestBlock {
        val repository = AppUtils.getAppContainer(fragment.requireContext()).categoryRepository
        if (!userInitiated) repository.cachedCategories()?.let { applyBundles(fragment, it) }
        applyBundles(fragment, repository.refreshCategories(true))
    }

private fun applyBundles(fragment: VodCategoryPlaylistFragment, loaded: List<BundleCategoriesSnapshot>) {
    if (fragment._b == null) return
    val bundles = loaded.sortedBy { it.sortOrder }
    fragment.bundles = bundles
    // The bundle handed in stays selected while it is still offered; else the first one.
    val selected = fragment.selectedBundleId?.takeIf { id -> bundles.any { it.id == id } } ?: bundles.firstOrNull()?.id
    fragment.selectedBundleId = selected
    fragment.primaryAdapter.setItems(bundles.map { VodNavItem(it.id, it.name, VodNavType.CATEGORY, null as Int?) }, selected)
    fragment.bindSecondaryByBundle(fragment.selectedCategoryId, false, false)
}

/**
 * Loads the genres of [categoryId] into the page; the chips are rebuilt only while the category
 * selection that asked ([selectionToken]) is still the current one.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun LoadCategoryGenresRequest(
    fragment: VodCategoryPlaylistFragment,
    userInitiated: Boolean,
    categoryId: Long,
    selectionToken: Long,
    completion: Any?,
): Function1<Any?, Any?> = requestBlock {
    val repository = AppUtils.getAppContainer(fragment.requireContext()).categoryRepository
    val options = repository.loadVodFilterOptions(userInitiated, categoryId)
    if (fragment._b == null || fragment.loadThirdAndPostersToken != selectionToken) return@requestBlock
    fragment.categoryGenres = options.genres.map { it.trim() }.filter { it.isNotEmpty() }.distinct()
    fragment.categoryGenresLoadedId = categoryId
    fragment.rebuildTypeChips()
    fragment.applyHeaderModeVisibility()
    fragment.applyFilters(false)
}
