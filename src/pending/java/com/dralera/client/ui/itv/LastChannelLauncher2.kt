/*
 * Opens the live player on the stored last channel with no transition animation. A positive
 * channel id is first written to the live_channel_memory preferences.
 */
package com.dralera.client.ui.itv

import android.content.Context
import app.helpers.AppUtils
import app.media.LiveTarget
import app.playback.PlaybackPrefs
import com.dralera.client.ui.live.PlayerActivity

internal suspend fun ItvHomeActivity.launchLastChannel() {
    val container = AppUtils.getAppContainer(this)
    val lastChannelId = PlaybackPrefs.loadLastChannelId(this, container.categoryRepository)
    // Remember the channel so the player can restore it
    if (lastChannelId > 0L) {
        // commit() writes synchronously, so the id is stored before the player starts; a
        // non-positive id still goes to LiveTarget.
        getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
            .edit()
            .putLong("last_channel_id", lastChannelId)
            .commit()
    }
    PlayerActivity.launch(
        activity = this,
        target = LiveTarget(channelId = lastChannelId),
        title = "直播",
        useMemoryLastChannel = true
    )
    overridePendingTransition(0, 0)
}
