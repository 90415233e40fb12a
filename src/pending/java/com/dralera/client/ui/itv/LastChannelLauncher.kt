/*
 * Reopens live playback on the remembered channel. The last channel id comes from PlaybackPrefs
 * using the app's category repository. A positive id is written synchronously to a private
 * preference before PlayerActivity starts in direct playback mode.
 */
package com.dralera.client.ui.itv

import android.content.Context
import com.dralera.client.ui.live.PlayerActivity
import app.helpers.AppUtils
import playback.LiveTarget
import app.playback.PlaybackPrefs

internal object LastChannelLauncher {
    suspend fun launch(activity: CorexHomeActivity) {
        val categoryRepository = AppUtils.getAppContainer(activity).categoryRepository
        val currentChannelId = PlaybackPrefs.readLastChannelId(activity, categoryRepository)
        // The id is stored only when positive, but the player launches with it either way.
        if (currentChannelId > 0L) {
            activity.getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
                .edit().putLong("last_channel_id", currentChannelId).commit()
        }
        PlayerActivity.launch(activity, LiveTarget(currentChannelId), "\u76f4\u64ad", null, null, directPlayback = true)
    }
}
