package com.dralera.client.ui.itv

import android.content.Context
import com.dralera.client.ClientApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The live channel the grid homes remember for direct live playback ("live_channel_memory", written when a channel
 * plays): the account's live list ([LiveTargets.playlistId], 1 once a channel was played), the channel and its
 * category.
 */
object ItvPlaybackMemory {
    data class LiveTargets(val playlistId: Long, val streamId: String, val categoryId: String?)

    suspend fun currentLiveTargets(): LiveTargets = currentLiveTargets(ClientApp.instance)

    suspend fun currentLiveTargets(context: Context): LiveTargets = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
        val channelId = prefs.getLong("last_channel_id", 0L)
        if (channelId <= 0L) {
            LiveTargets(0L, "", null)
        } else {
            LiveTargets(1L, channelId.toString(), prefs.getString("last_category_key", null))
        }
    }
}
