package app.model

/** A singer of the KTV artist list. */
data class ArtistItem(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val region: String? = null,
    @JvmField val avatarUrl: String? = null,
)

/** A song row of a KTV list (a singer's songs). */
data class SongItem(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val artist: String? = null,
)
