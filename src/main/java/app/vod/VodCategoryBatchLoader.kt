/*
 * Two suspendable loaders share one call shape: each is built with its inputs and run once through
 * invoke. FromPreviousPage reads a category page on the IO dispatcher and hands both halves of the
 * result to the fragment. LoadTypeData fetches type or subtype data into the controller's state.
 * Both let cancellation pass through and rethrow real failures after recording them.
 */
package app.vod

import com.dralera.client.R
import android.util.Log
import android.widget.Toast
import app.helpers.AppUtils
import app.belroria.ResultSuccess
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

sealed interface VodCategoryBatchLoader {
    suspend operator fun invoke()

    class FromPreviousPage(
        private val fragment: VodCategoryPlaylistFragment,
        private val page: PageRequest,
        private val reveal: Boolean
    ) : VodCategoryBatchLoader {
        override suspend fun invoke() {
            try {
                val context = fragment.requireContext()
                val repo = AppUtils.getAppContainer(context).categoryRepository
                val result = withContext(Dispatchers.IO) {
                    repo.loadCategoryPage(page.category.id, page.pageNumber, page.category.key, false)
                }
                fragment.applyPreviousCategoryPage(
                    page,
                    result.first,
                    result.second,
                    reveal
                )
            } catch (e: Exception) {
                // Cancellation is rethrown first so that a cancelled coroutine is not counted as a
                // failed page.
                if (e is CancellationException) throw e
                // A failure for a destroyed view, or for a page that is no longer current, is
                // swallowed and invoke returns normally. Only a live, current page records the
                // failure, clears the reveal request and rethrows.
                if (fragment._binding != null && fragment.categoryPager.isCurrent(page)) {
                    fragment.previousCategoryPageFailed = true
                    fragment.previousCategoryPageRevealRequested = false
                    Log.w("VodCategoryPlaylist", "Failed previous VOD page ${page.pageNumber}", e)
                    Toast.makeText(fragment.requireContext(), R.string.vod_load_failed, Toast.LENGTH_LONG).show()
                    throw e
                }
            }
        }
    }

    class LoadTypeData(
        private val controller: VodSectionsController,
        private val loadTypes: Boolean,
        private val dictId: String
    ) : VodCategoryBatchLoader {
        override suspend fun invoke() {
            val result = try {
                Result.success(
                    if (loadTypes) {
                        // The same dictId feeds either call: loadTypes true picks fetchTypes and
                        // false picks fetchSubTypes.
                        controller.repository.fetchTypes(dictId)
                    } else {
                        controller.repository.fetchSubTypes(dictId)
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            // The list is published before the error state is cleared. Neither is touched on
            // failure, so a failed fetch leaves the previous list in place.
            result.onSuccess { items ->
                controller.typeDataListState.value = ResultSuccess(items)
                controller.typeDataErrorState.value = null
            }
            result.exceptionOrNull()?.let { controller.handleError(it) }
            // After the error has been handled it is still passed on to the caller.
            result.getOrThrow()
        }
    }
}
