package app.live

import model.Channel

/** A channel row of the live fragment's list. */
data class ChannelItem(@JvmField val channel: Channel)
