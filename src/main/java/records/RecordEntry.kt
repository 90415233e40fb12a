package records

/** A record of a list shown newest first: the higher [sortOrder], the earlier it stands. */
data class RecordEntry(@JvmField val id: Long = 0L, @JvmField val title: String = "", @JvmField val sortOrder: Long = 0L)
