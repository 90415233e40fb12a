package app.ipc

/** A song of the KTV catalogue (lists, search, the lineup). */
data class KtvSong(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val artist: String? = null,
    @JvmField val region: String? = null,
    @JvmField val tag: String? = null,
    @JvmField val coverUrl: String? = null,
    @JvmField val purchased: Boolean = false,
)
