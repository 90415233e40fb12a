/*
 * Returns a coroutine block that starts playback of one VOD item. It fetches the item's detail and
 * episode list from the category repository, passes them with the saved playback memory to
 * choosePlayback, and opens PlayerActivity with the chosen target. If there is no target, it shows
 * a toast instead. Cancellation is rethrown, while any other failure is logged and reported with a
 * toast.
 */
package app.vod

import com.dralera.client.R
import android.util.Log
import android.widget.Toast
import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.Love69VodCategoryFragment
import data.EpisodeSelection
import kotlinx.coroutines.CoroutineScope
import model.VodItem
import kotlin.coroutines.cancellation.CancellationException

/**
 * 点播启动块：先取详情，再取剧集，按播放记忆选出播放目标后打开 PlayerActivity。
 * 取消异常继续抛出，其他异常记录日志并提示。
 */
fun startVod(
    fragment: Love69VodCategoryFragment,
    item: VodItem
): suspend CoroutineScope.() -> Unit = {
    try {
        val context = fragment.requireContext()
        val repository = AppUtils.getAppContainer(context).categoryRepository
        // Detail and episodes are fetched one after the other, and a failure in either lands in
        // the generic catch below.
        val detail = repository.getDetail(item.id)
        val episodes = repository.getEpisodes(item.id)
        // Memory is keyed by the id returned in the detail rather than the list item's id.
        val target = choosePlayback(detail, episodes, loadPlaybackMemory(context, detail.id))
        if (target == null) {
            Toast.makeText(context, R.string.vod_start_unavailable, Toast.LENGTH_LONG).show()
        } else {
            // The poster falls back in order: horizontal poster, then poster, then posterUrl().
            val poster = detail.horizontalPoster ?: detail.poster ?: detail.posterUrl()
            // 选中的是剧集时，带上该集的序号
            val selection = target.selection as? EpisodeSelection
            val episodeNumber = if (selection != null) {
                // Null when the selected episode id is not in the list, and the player gets no
                // episode number.
                episodes.firstOrNull { it.id == selection.episodeId }?.number
            } else {
                null
            }
            PlayerActivity.start(
                context = context,
                selection = target.selection,
                title = target.title,
                url = target.url,
                startPositionMs = target.positionMs,
                posterUrl = poster,
                episodeNumber = episodeNumber
            )
        }
    } catch (e: CancellationException) {
        // CancellationException is an Exception, so without this rethrow the next catch would
        // swallow coroutine cancellation and show a failure toast.
        throw e
    } catch (e: Exception) {
        Log.e("Love69VodCategory", "Failed to start VOD " + item.id, e)
        Toast.makeText(fragment.requireContext(), "加载失败，请稍后重试", Toast.LENGTH_LONG).show()
    }
}
