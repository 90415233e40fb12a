/*
 * Loads the program guide for one channel, then caches it and shows it in the player's bottom
 * menu; on failure the last programs stay and a warning is logged.
 */
package app.playback

import android.util.Log
import app.helpers.AppUtils
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException

suspend fun refreshPlayerEpg(channelId: Long, activity: PlayerActivity) {
    runCatching {
        AppUtils.getAppContainer(activity).liveTvRepo.loadPrograms(channelId)
    }.onSuccess { programs ->
        if (channelId == activity.resolveBottomMenuEpgChannelId() && !activity.playbackStopped) {
            // The guard above applies a late result only if the bottom menu still targets this
            // channel and playback continues.
            activity.bottomMenuProgramsCache.put(channelId, programs)
            activity.bottomMenuPrograms = programs
            activity.updateBottomMenuProgramTexts(programs)
        }
    }.onFailure { error ->
        if (error is CancellationException) throw error
        Log.w("PlayerActivity", "player EPG refresh failed; retaining last successful programs", error)
    }
}
