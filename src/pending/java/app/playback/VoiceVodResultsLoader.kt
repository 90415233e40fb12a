/*
 * Searches the category repository for a voice query and shows at most 20 matches in the
 * activity's results adapter. When any matches are found, it then queues a focus task on the list.
 */
package app.playback

import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppUtils
import app.vod.RecyclerFocusRunnable
import com.dralera.client.ui.live.PlayerActivity

@UnstableApi
internal class VoiceVodResultsLoader(
    private val activity: PlayerActivity,
    private val resultsView: RecyclerView,
    private val query: String,
) {
    // 按语音词搜片名并刷新结果列表。
    suspend fun run() {
        val matches = runCatching {
            AppUtils.appContainer(activity).categoryRepository
                .search(query)
                .take(20)
        }.getOrElse { emptyList() }

        val adapter = activity.voiceVodResultsAdapter
        if (adapter != null) {
            adapter.items = matches
            adapter.notifyDataSetChanged()
        }
        if (matches.isNotEmpty()) resultsView.post(RecyclerFocusRunnable(4, resultsView))
    }
}
