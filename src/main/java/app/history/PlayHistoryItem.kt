package app.history

/** A watched VOD title of the history list; [priority] orders the list (highest first). */
data class PlayHistoryItem(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val posterUrl: String? = null,
    @JvmField val episodeIndex: Int? = null,
    @JvmField val positionMs: Long = 0L,
    @JvmField val durationMs: Long = 0L,
    @JvmField val updatedAt: Long = 0L,
    @JvmField val priority: Long = 0L,
    /** A file of the entry in the app's files, removed with it (ActivityBackgroundTask kind 1). */
    @JvmField val fileName: String? = null,
) {
    companion object {
        /** A copy of [item]; [fileName] replaces its file unless bit 8 of [mask] keeps it (VodItemDiffCallback). */
        @JvmStatic
        fun copyWithDefaults(item: PlayHistoryItem, fileName: String?, mask: Int): PlayHistoryItem =
            item.copy(fileName = if (mask and 256 != 0) item.fileName else fileName)
    }
}
