package channels

/** An entry of the live fragment's channel list that a key (the group it was picked under) selects. */
data class ChannelEntry(@JvmField val channelId: Long, @JvmField val name: String)
