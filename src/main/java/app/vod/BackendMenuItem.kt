package app.vod

/**
 * A slot of the Aurora VOD screen built from a server bundle: its id, its first category (null when
 * it has none), its name and the line under it.
 */
data class BackendMenuItem(
    @JvmField val id: Long,
    @JvmField val firstChildId: Long?,
    @JvmField val name: String,
    @JvmField val detail: String?,
)
