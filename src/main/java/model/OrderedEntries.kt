package model

/** An entry of a list the server orders by [sortOrder] (lowest first). */
data class OrderedEntry(@JvmField val id: Long = 0L, @JvmField val name: String = "", @JvmField val sortOrder: Int = 0)

/** An entry of a ranking, ordered by [sortOrder] (lowest first). */
data class RankedEntry(@JvmField val id: Long = 0L, @JvmField val name: String = "", @JvmField val sortOrder: Int = 0)
