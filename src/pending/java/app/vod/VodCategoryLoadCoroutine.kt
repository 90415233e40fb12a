/*
 * Loads the VOD fragment's category bundles for the repository's current scope and passes each
 * emission to a VodFlowCollector. With a cache store, a CachedFlow reads the scope-keyed cache
 * entry and fetches through CategoryBundleFetcher; without a store, an EmptyFlow is collected
 * instead.
 */
package app.vod

import app.cacheflow.CachedFlow
import app.data.CacheLoader
import app.flow.EmptyFlow
import app.helpers.appContainer
import app.repository.CategoryBundleFetcher
import com.dralera.client.ui.vod.VodFragment

/** 分类 Tab：加载点播分类分区。 */
suspend fun loadVodCategories(fragment: VodFragment) {
    // requireContext throws if the fragment is not attached, so this must run while it is
    // attached.
    val context = fragment.requireContext()
    val categoryRepository = context.appContainer.categoryRepository
    val scope = categoryRepository.currentScope()
    val store = categoryRepository.cacheStore
    val flow = if (store != null) {
        CachedFlow(
            source = CacheLoader(
                source = store.cache.observe("vod_category_bundles_$scope"),
                store = store,
                mode = 0,
            ),
            strategy = 4,
            fetcher = CategoryBundleFetcher(
                categoryRepository = categoryRepository,
                scope = scope,
            ),
        )
    } else {
        EmptyFlow(3)
    }
    flow.collect(VodFlowCollector(fragment, 0))
}
