/*
 * Loads one channel's day schedule into viewModel.events, showing a locally cached list first when
 * there is one and then the remote list. The version argument is compared with
 * viewModel.currentVersion before each publish, so once a newer request exists this one drops its
 * results. scheduleCache is written on both paths, while fetchTimes is written only after a remote
 * success.
 */
package app.epg

import app.cache.ApiException
import app.belroria.ResultError
import app.belroria.ResultSuccess
import kotlin.coroutines.cancellation.CancellationException

class ProgramGroupLoader(
    private val cachedSchedule: DayEpgSchedule?,
    private val viewModel: EpgViewModel,
    private val channelId: Long,
    private val forceRefresh: Boolean,
    private val version: Long,
    )
{
    /**
     * A non-null cachedSchedule skips the local cache and always goes on to the remote fetch.
     */
    suspend operator fun invoke()
    {
        var fallback = cachedSchedule

        if (fallback == null) {
            // A failing cache read is treated like an empty cache and falls through to the remote
            // fetch.
            val cachedPrograms = runCatching { viewModel.repository.fetchCached(channelId) }.getOrNull()
            if (!cachedPrograms.isNullOrEmpty()) {
                // 先用本地缓存的节目建节目单并立即显示
                val schedule = viewModel.buildSchedule(cachedPrograms)
                fallback = schedule
                viewModel.scheduleCache[channelId] = schedule  // 只写 schedule，不写 fetchTimes
                // A stale request still leaves its schedule in scheduleCache, but it stops before
                // publishing or fetching remotely.
                if (version != viewModel.currentVersion) return
                viewModel.events.value = ResultSuccess(schedule)
                if (!forceRefresh) return              // 秒开路径，不拉远端
            }
        }

        runCatching { viewModel.repository.fetchRemote(channelId) }.onSuccess { programs ->
            // 只有仍是最新请求时才更新
            if (version != viewModel.currentVersion) return@onSuccess
            val schedule = viewModel.buildSchedule(programs)
            viewModel.scheduleCache[channelId] = schedule
            viewModel.fetchTimes[channelId] = System.currentTimeMillis()
            viewModel.events.value = ResultSuccess(schedule)
        }.onFailure { e ->
            if (e is CancellationException) throw e
            if (version != viewModel.currentVersion) return@onFailure
            val shown = fallback
            // The schedule passed in or just read from cache is shown again, so an error appears
            // only when no schedule was available.
            if (shown != null) {
                viewModel.events.value = ResultSuccess(shown)
            } else {
                // Only ApiException supplies a code; any other error reports null.
                val code = if (e is ApiException) e.code else null
                viewModel.events.value = ResultError(code, e.message ?: "拉取节目单失败")
            }
        }
    }
}
