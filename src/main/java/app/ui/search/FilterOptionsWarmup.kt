/*
 * Preloads filter options with no bundle id through the app container's category repository; any
 * failure is logged as a warning and never rethrown.
 */
package app.ui.search

import android.util.Log
import app.helpers.AppUtils
import com.dralera.client.ui.search.SearchActivity

class FilterOptionsWarmup(
    private val activity: SearchActivity
) {
    suspend operator fun invoke() {
        runCatching {
            AppUtils.getAppContainer(activity).categoryRepository.loadFilterOptions(false, bundleId = null)
        }.onFailure { throwable ->
            Log.w("BackTrace", "warmup filter options failed", throwable)
        }
    }
}
