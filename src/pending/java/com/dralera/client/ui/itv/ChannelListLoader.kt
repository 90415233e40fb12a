/*
 * Fills the home screen's hot list from one category and turns playback targets into a stream
 * address. loadChannelList loads the category, picks one sub-category and submits display items to
 * hotAdapter. If loading fails, the error is rethrown once rendering has been skipped.
 * resolvePlaybackSource branches on the target type and fetches movie, series or catch-up data
 * through api. It keeps a play URL only when isPlayableUrl accepts it. resolveSource passes its
 * arguments on to playbackResolver.
 */
package com.dralera.client.ui.itv

import app.cache.CachedFlow
import app.helpers.AppUtils
import app.media.CatchupTarget
import app.media.EpisodeSelection
import app.media.LiveTarget
import app.media.MovieSelection
import app.media.PlaybackTarget
import app.media.ResolvedSource
import app.media.TimeshiftTarget
import app.model.SecondCategory
import app.playback.PlayerViewModel
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ItvHomeActivity.loadChannelList(
    category: SecondCategory,
    selectedEpgChannel: DisplayItem?
) {
    // Cancellation is rethrown at once; any other exception is held so onSuccess does nothing and
    // getOrThrow raises it.
    val result = try {
        Result.success(
            AppUtils.getAppContainer(this).categoryRepository.loadCategory(category.id, false, true)
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    result.onSuccess { detail ->
        // Prefer the catch-all sub-category, otherwise the first one
        val allCategory = detail.subCategories.firstOrNull { it.id == "__all__" }
            ?: detail.subCategories.firstOrNull()
        // The selected EPG channel leads, followed by at most ten channels of that sub-category
        hotAdapter.submit(
            (if (selectedEpgChannel != null) listOf(selectedEpgChannel) else emptyList()) +
                (allCategory?.channels ?: emptyList()).take(10).map { channel ->
                    val number = channel.displayNumber ?: channel.number
                    DisplayItem(channel.id, channel.name, number)
                }
        )
    }.getOrThrow()
}

internal suspend fun CachedFlow.resolvePlaybackSource(
    target: PlaybackTarget,
    source: String
): ResolvedSource? {
    // Timeshift targets always give null, and the other branches give null when no URL passes
    // isPlayableUrl.
    return when (target) {
        is LiveTarget -> resolveLive(target, source)
        is TimeshiftTarget -> null
        is MovieSelection -> {
            val detail = api.getMovieDetail(target.movieId)
            detail.playUrl?.takeIf(this::isPlayableUrl)?.let {
                ResolvedSource(sourceUrl = it, vodDetail = detail)
            }
        }
        is EpisodeSelection -> {
            val episodes = api.getSeriesEpisodes(target.seriesId)
            // An episode id missing from the list yields null, even though the episodes were
            // fetched.
            episodes.firstOrNull { it.id == target.episodeId }
                ?.playUrl
                ?.takeIf(this::isPlayableUrl)
                ?.let { ResolvedSource(sourceUrl = it, seriesEpisodes = episodes) }
        }
        is CatchupTarget -> {
            api.getCatchupSource(target.channelId, target.startTimeUnix)
                .playUrl
                .takeIf(this::isPlayableUrl)
                ?.let { ResolvedSource(sourceUrl = it) }
        }
    }
}

internal suspend fun PlayerViewModel.resolveSource(target: PlaybackTarget, source: String): ResolvedSource? {
    return playbackResolver(target, source)
}
