/*
 * Loads one page of a category into the fragment. It first checks that the request is still
 * current, then shows a loading indicator, reads the page on the IO dispatcher and passes it to
 * the fragment with the append flag. Failures go through handleFailure, which reports them only
 * for a live, current request.
 */
package app.vod

import com.dralera.client.R
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import app.data.CategoryRepository
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class VodCategoryPageLoader(
    private val fragment: VodCategoryPlaylistFragment,
    private val request: PageRequest,
    private val repository: CategoryRepository,
    private val forceRefresh: Boolean,
    private val append: Boolean
) {
    suspend operator fun invoke() {
        if (!fragment.categoryPager.isCurrent(request)) return
        fragment.categoryPageFailed = false
        // Page 1 uses the poster-loading flag and the swipe refresh spinner and hides the status
        // text, while later pages show the loading text instead. For example, pageNumber 3 gives
        // isRefreshing false and tvPageStatus VISIBLE.
        fragment.isPosterLoading = request.pageNumber == 1
        fragment.binding.swipeRefresh.isRefreshing = request.pageNumber == 1
        fragment.binding.tvPageStatus.setText(R.string.vod_loading)
        fragment.binding.tvPageStatus.visibility = if (request.pageNumber > 1) View.VISIBLE else View.GONE
        val start = SystemClock.elapsedRealtime()
        try {
            val page = withContext(Dispatchers.IO) {
                repository.loadCategoryPage(request.category.id, request.pageNumber, request.category.key, forceRefresh)
            }
            // When showCategoryPage returns false, invoke stops here and leaves the loading
            // indicators as they are.
            if (!fragment.showCategoryPage(request, page.first, page.second, append)) return
            val elapsed = SystemClock.elapsedRealtime() - start
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    private fun handleFailure(e: Exception) {
        if (e is CancellationException) throw e
        // Stale failures are swallowed. A current one resets both indicators, shows the failure
        // text, logs, toasts and rethrows.
        if (fragment._binding != null && fragment.categoryPager.isCurrent(request)) {
            fragment.categoryPageFailed = true
            fragment.isPosterLoading = false
            fragment.binding.swipeRefresh.isRefreshing = false
            fragment.binding.tvPageStatus.setText(R.string.vod_load_failed)
            fragment.binding.tvPageStatus.visibility = View.VISIBLE
            Log.w("VodCategoryPlaylist", "Failed to load VOD category ${request.category.id} page ${request.pageNumber}", e)
            Toast.makeText(fragment.requireContext(), R.string.vod_load_failed, Toast.LENGTH_LONG).show()
            throw e
        }
    }
}
