/*
 * Prefills the activity's vodPersonSnapshotCache with cast names and directors for entries of the
 * category repository's VOD list, so that searching by person can use data already in memory. Each
 * entry is filled from a cached detail when one exists, or else from a detail load through the
 * repository, with a 120 ms pause after each load. Once 24 details have been loaded, the remaining
 * entries are skipped. Failures are logged and never thrown.
 */
package app.ui.search

import android.util.Log
import app.helpers.AppUtils
import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.delay

internal object SearchPersonIndexWarmer {
    suspend fun warm(activity: SearchActivity) {
        val sampleVod = runCatching {
            AppUtils.getAppContainer(activity).categoryRepository.loadVodList(null)
        }.onFailure { error ->
            Log.w("BackTrace", "warmup search person index: load vod list failed", error)
        }.getOrDefault(emptyList())

        // A failed list load becomes an empty list here, so the cache is left untouched.
        if (sampleVod.isEmpty()) return

        val limit = 24
        var sampled = 0
        for (vod in sampleVod) {
            // Because this uses continue and not break, entries after the limit are still iterated
            // but ignored, including those that have a cached detail.
            if (sampled >= limit) continue
            // A detail returned by the first lookup is indexed without a delay and without counting toward the limit.
            val cachedDetail = runCatching {
                AppUtils.getAppContainer(activity).categoryRepository.getCachedVodDetail(vod.id)
            }.getOrNull()
            if (cachedDetail != null) {
                activity.vodPersonSnapshotCache[vod.id] = PersonSnapshot(
                    cachedDetail.castMembers.orEmpty().map { person -> person.name },
                    cachedDetail.directors.orEmpty()
                )
                continue
            }
            // A failed load is logged and skipped without counting toward the limit and without
            // the delay.
            val detail = runCatching {
                AppUtils.getAppContainer(activity).categoryRepository.loadVodDetail(vod.id)
            }.onFailure { error ->
                Log.w(
                    "BackTrace",
                    "warmup search person index: hydrate failed vodId=${vod.id}",
                    error
                )
            }.getOrNull() ?: continue

            sampled++
            activity.vodPersonSnapshotCache[vod.id] = PersonSnapshot(
                detail.castMembers.orEmpty().map { person -> person.name },
                detail.directors.orEmpty()
            )

            // Spaces out the repository loads; cached hits skip this pause.
            delay(120)
        }
    }
}
