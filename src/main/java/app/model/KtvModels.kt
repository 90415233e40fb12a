package app.model

/** The KTV song as the screens under app.model name it. */
typealias KtvSong = app.ipc.KtvSong

/** The authorised playback of a song (ktv/state): its id and stream; a song not purchased gets 4040 instead. */
data class KtvPlayback(
    @JvmField val songId: Long = 0L,
    @JvmField val url: String? = null,
    @JvmField val backupUrl: String? = null,
)

/** Whether the account has KTV, and the filters of its lists. */
data class KtvMeta(
    @JvmField val enabled: Boolean = false,
    @JvmField val regions: List<String> = emptyList(),
    @JvmField val tags: List<String> = emptyList(),
)

/** A page of songs and the total of the list. */
data class KtvPage(
    @JvmField val items: List<app.ipc.KtvSong> = emptyList(),
    @JvmField val total: Int = 0,
)

/** A song list query: [mode] "hot" or "new", optional region, tag or singer. */
data class KtvSongQuery(
    @JvmField val page: Int = 1,
    @JvmField val mode: String = "hot",
    @JvmField val region: String? = null,
    @JvmField val tag: String? = null,
    @JvmField val artistId: Long? = null,
)

/** A singer of the KTV catalogue. */
data class KtvArtist(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val region: String? = null,
    @JvmField val gender: String? = null,
    @JvmField val songCount: Int = 0,
)

/** A page of singers and the total of the list. */
data class KtvArtistPage(
    @JvmField val items: List<KtvArtist> = emptyList(),
    @JvmField val total: Int = 0,
)

/** The singers' list query: optional region and gender, 1-based page. */
data class KtvArtistQuery(
    @JvmField val region: String? = null,
    @JvmField val page: Int = 1,
    @JvmField val gender: String? = null,
)
