/*
 * Loads items for a country and genre filter across several categories and applies them only if
 * the request is still the latest. invoke fetches through a VodCategoryFetcher, then applyLoaded
 * flattens and deduplicates the result. handleFailure rolls the selection back to the origin
 * values, and finish runs last to stop the loading indicators. Every fragment write needs the
 * binding to exist and requestToken to match countryLoadToken, so a request that finishes late
 * changes nothing.
 */
package app.vod

import com.dralera.client.R
import android.util.Log
import android.widget.Toast
import app.helpers.AppUtils
import model.VodItem
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException

class VodCountryFilterLoader(
    private val fragment: VodCategoryPlaylistFragment,
    private val categories: List<*>,
    private val requestToken: Long,
    private val selectedCategoryId: Long,
    private val country: String?,
    private val genre: String?,
    private val originCountry: String?,
    private val originGenre: String?,
    private val originRegion: Long?
) {
    suspend operator fun invoke() {
        // Entries of categories that are not Long are dropped by filterIsInstance before fetching.
        try {
            val context = fragment.requireContext()
            val repo = AppUtils.getAppContainer(context).categoryRepository
            // Items are fetched with country and genre as the region and type
            // filters.
            val loaded = fragment.loadFilterCategories(
                categories.filterIsInstance<Long>(),
                VodCategoryFetcher(repo, country, genre)
            )
            applyLoaded(loaded)
        } catch (e: Exception) {
            handleFailure(e)
        } finally {
            finish()
        }
    }

    private fun applyLoaded(loaded: Any?) {
        @Suppress("UNCHECKED_CAST")
        // One list per category, taken together.
        val list = (loaded as Iterable<*>).flatMap { (it as Iterable<*>).filterIsInstance<VodItem>() }
        // Deduplication keeps the first item for each id across all lists. For example, lists with
        // ids [1, 2] and [2, 3] give items 1, 2, 3 in that order.
        val seen = HashSet<Long>()
        val deduplicated = list.filter { item ->
            seen.add(item.id)
        }

        if (fragment._binding != null && requestToken == fragment.countryLoadToken) {
            // A matching token is not enough on its own: the category chosen when the request
            // started must still be selected. A null genre is stored as "__all__" in both the
            // selected and the applied keys.
            if (fragment.selectedCategoryId == selectedCategoryId) {
                fragment.selectedCountry = country
                fragment.selectedTypeKey = genre ?: "__all__"
                fragment.selectedSectionKey = fragment.selectedTypeKey
                fragment.countryItems = deduplicated
                fragment.appliedCountry = country
                fragment.appliedGenre = genre ?: "__all__"
                fragment.rebuildYearChips()
                fragment.applyFilters(false)
            }
        }
    }

    /**
     * finish runs from the finally block after success, failure or cancellation, including after
     * handleFailure rethrows.
     */
    private fun finish() {
        if (fragment._binding != null && requestToken == fragment.countryLoadToken) {
            fragment.isPosterLoading = false
            fragment.binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun handleFailure(e: Exception) {
        if (e is CancellationException) throw e
        if (fragment._binding != null && requestToken == fragment.countryLoadToken) {
            fragment.selectedCountry = originCountry
            fragment.selectedTypeKey = originGenre ?: "__all__"
            fragment.selectedSectionKey = fragment.selectedTypeKey
            fragment.selectedRegionCategoryId = originRegion
            // The region chips are resynced to the restored country, or to the restored region id
            // when the country is null.
            fragment.syncFilterChipSelection(fragment.binding.regionChipRow, fragment.selectedCountry ?: fragment.selectedRegionCategoryId)
            fragment.syncThirdSelection()
            Log.w("VodCategoryPlaylist", "Failed to load VOD structured filter", e)
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.vod_load_failed_retry), Toast.LENGTH_LONG).show()
            throw e
        }
    }
}
