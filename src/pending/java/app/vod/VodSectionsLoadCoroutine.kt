/*
 * Loads VOD sections for a view model, using a cache entry plus SectionsFetcher when a cache store
 * exists and an EmptyFlow otherwise.
 */
package app.vod

import app.cacheflow.CachedFlow
import app.data.CacheLoader
import app.flow.EmptyFlow
import app.belroria.ResultSuccess
import app.repository.SectionsFetcher

internal suspend fun loadVodSections(
    owner: VodViewModel,
    gen: Long
) {
    val scope = owner.content.activeScope()
    val store = owner.content.cacheStore
    val flow = if (store != null) {
        CachedFlow(
            source = CacheLoader(
                source = store.cache.observe(store.cacheFileKey("vod_sections")),
                store = store,
                mode = 1,
            ),
            strategy = 4,
            fetcher = SectionsFetcher(owner.content, scope),
        )
    } else {
        EmptyFlow(3)
    }
    // A result is skipped if sectionsInvalidationGen has moved past gen or if it is not a success,
    // so only the latest load's list reaches sectionsState.
    flow.collect { result ->
        if (gen != owner.sectionsInvalidationGen) return@collect
        if (result !is ResultSuccess) return@collect
        owner.sectionsState.f(result.data.list)
    }
}
