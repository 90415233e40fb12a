package app.vod

/** A category chip of a [FocusRow]: its id (null for the row's "all" chip) and its name. */
data class RowCategoryChip(
    @JvmField val id: Long?,
    @JvmField val name: String,
)
