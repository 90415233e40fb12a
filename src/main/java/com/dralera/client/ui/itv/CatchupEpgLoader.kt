/*
 * Hands catch-up EPG loading for a channel straight to loadChannelEpg.
 */
package com.dralera.client.ui.itv

import app.model.Channel

internal suspend fun CorexCatchupActivity.loadCatchupEpg(channel: Channel) {
    loadChannelEpg(channel)
}
