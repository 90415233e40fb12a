/*
 * Pushes one channel's favorite change to the remote repository. Only after that succeeds does it
 * reload the favorite IDs into the activity and adapter, and refresh the filtered list and focus
 * when the favorites filter is on. A bubble message is shown either way.
 */
package app.playback

import android.content.Context
import androidx.media3.common.util.UnstableApi
import app.helpers.AppUtils
import app.model.Channel
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

@UnstableApi
internal class FavoriteSyncTask(
    private val activity: PlayerActivity,
    private val channel: Channel,
    private val unfavorite: Boolean,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets an instance be passed straight to a coroutine builder; the scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    // 写远端收藏，成功后再更新本地状态与浮层。
    suspend fun run() {
        runCatching {
            AppUtils.getAppContainer(activity).liveTvRepo.setFavorite(
                channel.id,
                !unfavorite,
            )
        }.onSuccess {
            val prefs = activity.getSharedPreferences("live_channel_favorites", Context.MODE_PRIVATE)
            // IDs are reloaded from preferences rather than edited in memory, and non-numeric
            // entries are dropped, so {"12","x","7"} gives {12, 7}.
            val favoriteIds = prefs.getStringSet("favorite_channel_ids", emptySet()).orEmpty()
                .mapNotNull { it.toLongOrNull() }
                .toSet()
            activity.favoriteChannelIds = favoriteIds
            activity.channelAdapter.updateFavoriteIds(activity.favoriteChannelIds)
            if (activity.channelFilter == "__favorites__") {
                activity.applyChannelFilter()
                activity.keepFocusOnChannel(channel.id, position)
            }
            activity.showFavoriteBubble(if (unfavorite) "已取消收藏: " + channel.name else "已收藏: " + channel.name)
        }.onFailure {
            // runCatching also catches cancellation, so it is rethrown here to keep a cancelled
            // job from showing the failure bubble.
            if (it is CancellationException) throw it
            activity.showFavoriteBubble("收藏同步失败，请稍后再试")
        }
    }
}
