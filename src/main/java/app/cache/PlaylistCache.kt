package app.cache

import model.Channel

/** A group of channels of the signed-in account's lineup. */
class ChannelGroup(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val items: List<Channel> = emptyList(),
)

/**
 * The account's playlists kept for this process: the live-only playback list (the channels a live-only account
 * may watch) and the other channel groups. Cleared on every sign-in.
 */
class PlaylistCache {
    @Volatile private var onlyLivePlayback: List<Channel> = emptyList()
    @Volatile private var groups: List<ChannelGroup> = emptyList()

    fun getOnlyLivePlayback(): List<Channel> = onlyLivePlayback

    fun setOnlyLivePlayback(channels: List<Channel>) {
        onlyLivePlayback = channels
    }

    fun getGroups(): List<ChannelGroup> = groups

    fun setGroups(value: List<ChannelGroup>) {
        groups = value
    }

    fun clear() {
        onlyLivePlayback = emptyList()
        groups = emptyList()
    }
}
